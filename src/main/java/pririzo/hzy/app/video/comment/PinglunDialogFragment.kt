/*
 * Shows a bottom dialog for writing a comment or reply with text, emoji and at-mentions, and hands
 * the result to mOnDismissListener. Arguments set in newInstance are read back in onCreate; an
 * optional user to mention arrives as a sticky EventBus event, and onStart clears every sticky
 * event afterwards. Keyboard visibility callbacks reach showKeyBoard, which stores the keyboard
 * height and gives the emoji panel the same height, while a repeating timer started in onResume
 * keeps requesting layout of the root. Sending runs content checks before the listener receives
 * content and mention ids, and on destroy the current draft is passed back.
 */
package pririzo.hzy.app.video.comment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class PinglunDialogFragment : BaseDialogFragment() {
    /**
     * objectType, objectId and replyId are not used by the dialog itself; they are passed
     * unchanged to onConfirmClick on send.
     */
    private var objectType: Int=0
    private var objectId: Int=0
    private var replyId: Int=0
    /**
     * Holds the draft: it is restored into comment_edit in initView and replaced with the edit's
     * current text in onDestroyAct.
     */
    private var contentComment: String = ""
    private var contentHint: String = ""
    /**
     * Controls three dismissal paths: touch outside, the back key and a tap on view_temp_comment.
     */
    private var isCancel: Boolean = true
    private var isAteClick: Boolean = false
    private var needAte: Boolean = false
    /**
     * Set in onPause so the next showKeyBoard callback is ignored and only clears the flag.
     */
    private var isPause: Boolean = false
    private var mFragment: EmojiFragment? = null
    private var timerUtilTime: TimerUtil? = null
    private var keyBoardUtil: KeyBoardUtil? = null
    private var isShowKeyBoard = false
    private var isDismissByHideKeyboard = false
    /**
     * Delay and period passed to TimerUtil.startTimer, which drives the periodic root re-layout.
     */
    private val requestTimeDelayDuration: Long = 100
    private val requestTimePeriodDuration: Long = 100
    private var ateId: String = ""
    /**
     * Filled by the sticky eventInfo subscriber; used to prefill a mention in initView and sent
     * with the comment only when a mention id exists.
     */
    private var userInfo: PersonInfoBean? = null

    companion object {
        /**
         * Keys written to the bundle must match those read in onCreate. A non-null ateUserInfo is
         * posted as a sticky event before the fragment exists, so a later subscriber still
         * receives it.
         */
        fun newInstance(
            objectType: Int,
            objectId: Int,
            replyId: Int,
            content: String,
            contentHint: String,
            isClearAlpha: Boolean = false,
            ateUserInfo: PersonInfoBean? = null,
            needAte: Boolean = false,
            isCancel: Boolean = true
        ): PinglunDialogFragment {
            if (ateUserInfo != null) {
                val obj = AteUserInfoEvent()
                obj.userInfo = ateUserInfo
                EventBusUtil.postSticky(obj)
            }
            val fragment = PinglunDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectType", objectType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("replyId", replyId)
            bundle.putString("contentHint", contentHint)
            bundle.putString("content", content)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            bundle.putBoolean("needAte", needAte)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults: isCancel true, ids 0, empty strings,
        // flags false.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            // isClearAlpha is an inherited field, not declared in this class.
            isClearAlpha = arguments!!.getBoolean("isClearAlpha")
            contentComment = arguments!!.getString("content")?:""
            contentHint = arguments!!.getString("contentHint")?:""
            objectType = arguments!!.getInt("objectType")
            objectId = arguments!!.getInt("objectId")
            replyId = arguments!!.getInt("replyId")
            needAte = arguments!!.getBoolean("needAte")
        }
    }

    /**
     * Being sticky, this receives the last posted AteUserInfoEvent even if it was posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(infoEvent: AteUserInfoEvent) {
        userInfo = infoEvent.userInfo
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the root only the first time the fragment becomes visible after its view exists,
        // so a repeated visibility change does not rebuild it.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }
    private fun addOnSoftKeyBoardVisibleListener(view: View) {
        // Created lazily so repeated calls reuse one instance; passing this routes the callbacks
        // to showKeyBoard.
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(
            mContext, view, this
        )
    }

    /**
     * Only the shown case changes layout. When the keyboard hides, the panel keeps its last
     * height, so the space stays reserved for the emoji fragment.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show(
            "onKeyboardHeightChanged===isShow:$isShow===height:$height",
            "软键盘"
        )
        if (isPause) {
            isPause = false
            return
        }
        isShowKeyBoard = isShow
        if (isShow) {
            setHeightFull()

            // The height is stored globally so setHeightEmojiInit can size the panel before the
            // keyboard opens in a later dialog. For example, a reported height of 800 sets
            // flAction to 800.
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            mView.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
        }
    }

    /**
     * A back press inside the edit closes the dialog, but only after the root has been built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(infoEvent: MsgEditText.BackPressedEvent) {
        if (!isInitRoot()) return
        dismiss()
    }

    private fun setHeightFull() {
        mView.findViewById<FrameLayout>(R.id.flAction_parent).visibility = View.VISIBLE
        // ADJUST_NOTHING is set on both the activity and dialog windows so the keyboard overlays
        // the content instead of resizing it; the visible flAction panel fills that space.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onDestroyAct() {
        // Timer and listener are released before the root check, so they are released even when
        // the view was never built.
        cancelTimeUtil()
        keyBoardUtil?.removeListener()
        if (!isInitRoot()) return
        // The listener receives the unsent text as a draft, which may be empty.
        contentComment = mView.findViewById<MsgEditText>(R.id.comment_edit)?.text?.toString() ?: ""
        mOnDismissListener?.onConfirmClick(contentComment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Inserts the mention span, then waits for the next layout pass before reopening the
        // keyboard.
        if (event.type == 6) {
            //@某人的回调
            mView.findViewById<MsgEditText>(R.id.comment_edit).addAtSpan(
                event.ateValue,
                event.ateName,
                event.ateId.toString()
            )
            mView.findViewById<MsgEditText>(R.id.comment_edit).getViewTreeObserver()
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mView.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
                        // The listener removes itself on its first call so it runs once per
                        // mention.
                        mView.findViewById<MsgEditText>(R.id.comment_edit).getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                        mView.findViewById<MsgEditText>(R.id.comment_edit).postDelayed({
                            EditTextUtil.showSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit))
                        }, 100)
                    }

                })

        }
    }

    override fun initView(mView: View) {
        initTimeUtil()
        addOnSoftKeyBoardVisibleListener(mView.findViewById<LinearLayout>(R.id.root_layout))
        setHeightEmojiInit()
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true, consuming the event, only for back when the dialog is not cancelable;
        // otherwise the dialog handles back normally.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<View>(R.id.view_temp_comment)
            .setOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (isCancel) dismiss()
                }
                // Returning false lets the touch continue to the views below after any dismissal.
                false
            }

        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        //限制500字
        mView.findViewById<MsgEditText>(R.id.comment_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (needAte) {
                    if (count == 1) {
                        s[mView.findViewById<MsgEditText>(R.id.comment_edit).selectionEnd - 1]
                    }

                }
            }

            // Reaching 500 characters only shows a toast; the text is not cut here.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.length >= 500) {
                        mContext.showToast("最多输入500字")
                    }
                }
                LogUtil.show("afterTextChanged正则匹配  comment_edit.text：" + mView.findViewById<MsgEditText>(R.id.comment_edit).text)

                if (s != null) {
                    if (!TextUtils.isEmpty(mView.findViewById<MsgEditText>(R.id.comment_edit).text)) {
                        // Every ForegroundColorSpan is removed, then
                        // AppUtil.setMatchContentLimitNum recolors matches with red_f0, so the
                        // highlights follow the current text on each edit.
                        val spans: Array<out ForegroundColorSpan>? =
                            mView.findViewById<MsgEditText>(R.id.comment_edit).text?.getSpans(
                                0, mView.findViewById<MsgEditText>(R.id.comment_edit).text!!
                                    .length, ForegroundColorSpan::class.java
                            )
                        if (spans != null) {
                            for (span in spans) {
                                mView.findViewById<MsgEditText>(R.id.comment_edit).text?.removeSpan(
                                    span
                                )
                            }
                        }
                        AppUtil.setMatchContentLimitNum(
                            mContext, mView.findViewById<MsgEditText>(R.id.comment_edit).text, s,
                            R.color.red_f0
                        )
                    }
                }
            }

        })
        // The restored draft puts the cursor at its end, e.g. a 12-character draft gets selection
        // 12.
        if (contentComment.isNotEmpty()) {
            mView.findViewById<MsgEditText>(R.id.comment_edit)?.setText(contentComment)
            mView.findViewById<MsgEditText>(R.id.comment_edit)?.setSelection(contentComment.length)
        }
        mView.findViewById<MsgEditText>(R.id.comment_edit)?.setHint(contentHint)
        mView.findViewById<ImageButton>(R.id.ate_comment).visibility =
            if (needAte) View.VISIBLE else View.GONE
        mView.findViewById<ImageButton>(R.id.ate_comment).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            isAteClick = true
        }
        mFragment = EmojiFragment.newInstance(false, true)
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun clickItem(type: Int) {

            }

            // Inserts the emoji at the cursor, then sets the selection again from selectionStart.
            override fun emojiClick(emoji: String) {
                mView.findViewById<MsgEditText>(R.id.comment_edit)
                    .getEditableText()
                    .insert(mView.findViewById<MsgEditText>(R.id.comment_edit).getSelectionStart(), emoji)
                mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(
                    mView.findViewById<MsgEditText>(R.id.comment_edit).getSelectionStart()
                )
            }

            // Sends an up event and then a down event for the delete key to the edit's own
            // handlers, so emoji deletion goes through the same key handling as a typed delete.
            override fun emojiDelete() {
                val keyUp =
                    KeyEvent(
                        KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL)
                val keyDown =
                    KeyEvent(
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)
                mView.findViewById<MsgEditText>(R.id.comment_edit).onKeyUp(KeyEvent.KEYCODE_DEL, keyUp)
                mView.findViewById<MsgEditText>(R.id.comment_edit).onKeyDown(
                    KeyEvent.KEYCODE_DEL,
                    keyDown)
            }
        })
        // 添加表情键盘fragment
        childFragmentManager.beginTransaction()
            .add(R.id.fl_emojiFragment, mFragment!!, EmojiFragment::class.java.name)
            .commitNowAllowingStateLoss()
        mView.findViewById<ImageButton>(R.id.emoji_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Toggles the keyboard; because hiding it does not shrink flAction, the emoji fragment
            // stays visible in that space.
            EditTextUtil.toggleSoft(mContext)
        }
        // Prefills the mention after a 100 delay, then opens the keyboard on the edit.
        userInfo?.let {info->
            mView.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed({
                mView.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
                mView.findViewById<MsgEditText>(R.id.comment_edit).addAtSpan("@", info.realNickname, info.userId.toString())
                EditTextUtil.showSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit))
            }, 100)


        }

        // Checks run in order: forbidden words, empty text, then a true result from
        // setMatchContentLimitNum. The first failing check shows its toast and stops the send.
        mView.findViewById<TextViewApp>(R.id.send_comment).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val content = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
            if (MinganciUtil.isContainMinganci(mContext, content)) {
                mContext.showToast("含违禁内容请重新输入")
            } else if (TextUtils.isEmpty(content)) {
                mContext.showToast("内容不能为空")
            } else if (AppUtil.setMatchContentLimitNum(
                    mContext,
                    mView.findViewById<MsgEditText>(R.id.comment_edit).text,
                    mView.findViewById<MsgEditText>(R.id.comment_edit).getEditableText(),
                    R.color.red_f0
                )
            ) {
                mContext.showToast("不允许连续出现4位及以上数字，请修改")
            } else {
                requestSendCommentReply(content)
            }
        }
    }

    /**
     * Each period calls requestLayout on root_layout, but only once the root has been built.
     */
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if(isInitRoot()){

                    LogUtil.show("mView.root_layout.requestLayout", "keyboardHeight")

                    mView.findViewById<LinearLayout>(R.id.root_layout).requestLayout()
                }
            }
        })
    }

    private fun startTimeUtil() {
        // Cancelling first keeps a restart from running two schedules at once.
        cancelTimeUtil()
        timerUtilTime?.startTimer(
            mContext, requestTimeDelayDuration, requestTimePeriodDuration
        )
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    override fun onStart() {
        super.onStart()
        // Clearing all sticky events here means an AteUserInfoEvent is delivered to this dialog
        // and not replayed to later subscribers.
        EventBusUtil.removeAllSticky()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Stops the timer and marks the pause so the keyboard callback caused by pausing does not
     * reset the layout.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        isPause = true
        destroyActOnPause()
    }

    /**
     * Returning false keeps the base class from destroying the activity on pause.
     */
    override fun isDestroyActOnPause(): Boolean = false

    /**
     * After a 100 delay, reopens the keyboard and restarts the re-layout timer, undoing what
     * onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        LogUtil.show("onResume====", "location")
        mView.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed({

            mView.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
            EditTextUtil.showSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit))
            startTimeUtil()
        }, 100)
    }

    override fun retry() {
        super.retry()
    }

    /**
     * 请求发送回复评论
     */
    private fun requestSendCommentReply(content: String) {
        // When isNoLoginToLogin returns false, nothing is sent and the dialog stays open.
        if (!mContext.isNoLoginToLogin()) return
        // getUserIdString collects the mention ids from the edit; an empty or null-like result is
        // normalized to "".
        ateId = mView.findViewById<MsgEditText>(R.id.comment_edit).getUserIdString()
        if (TextUtils.isEmpty(ateId)) {
            ateId = ""
            LogUtil.show("============没有ate")
        } else {
            LogUtil.show("============$ateId")
        }
        // userInfo is passed only when the text still carries a mention id; otherwise null is
        // sent.
        mOnDismissListener?.onConfirmClick(
            objectId, replyId, content,
            ateId, objectType,if(ateId.isNotEmpty()) userInfo else null
        )
        dismiss()
    }

    /**
     * When no keyboard height has been stored yet (0), the panel keeps its layout defaults.
     */
    private fun setHeightEmoji() {
        // 设置弹出键盘高度后让出表情键盘
        if (StringUtil.getKeyBoardHeight() == 0) {
            return
        }
        mView.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
        val layoutParams = mView.findViewById<FrameLayout>(R.id.flAction).layoutParams
        layoutParams.height = StringUtil.getKeyBoardHeight()
        mView.findViewById<FrameLayout>(R.id.flAction).layoutParams = layoutParams
    }

    /**
     * Same sizing as setHeightEmoji, run from initView so a height stored by an earlier dialog
     * applies before any keyboard callback.
     */
    private fun setHeightEmojiInit() {
        // 设置弹出键盘高度后让出表情键盘
        if (StringUtil.getKeyBoardHeight() == 0) {
            return
        }
        mView.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
        val layoutParams = mView.findViewById<FrameLayout>(R.id.flAction).layoutParams
        layoutParams.height = StringUtil.getKeyBoardHeight()
        mView.findViewById<FrameLayout>(R.id.flAction).layoutParams = layoutParams
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.comment_item_comment_bot
    /**
     * Sticky event carrying the user to mention from newInstance to the subscriber.
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

}
