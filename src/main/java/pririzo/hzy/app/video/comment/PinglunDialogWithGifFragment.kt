/*
 * A bottom-anchored dialog for writing a comment or reply, with a text box, an emoji and photo
 * panel hosted as a child EmojiFragment, and a send button that hands back the text, target ids
 * and mentioned user ids through mOnDismissListener. newInstance packs the options into arguments,
 * and onCreate reads them back. An optional user to mention travels as a sticky EventBus event;
 * eventInfo stores it, and initView echoes it as an @ span. The keyboard listener records the
 * keyboard height, and setHeightEmoji sizes the panel to that height so the keyboard and panel
 * swap in the same space. On destroy, the remaining text is returned so the caller can keep a
 * draft.
 */
package pririzo.hzy.app.video.comment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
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
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class PinglunDialogWithGifFragment : BaseDialogFragment() {
    /**
     * When true, touches outside the dialog and the back key may dismiss it. The key listener
     * returns !isCancel, so a false return lets the back key through.
     */
    private var isCancel: Boolean = true
    private var contentHint: String = ""
    private var contentComment: String = ""
    /**
     * Set in onPause so the next showKeyBoard callback is swallowed once. The keyboard closing
     * during a pause then changes neither isShowKeyBoard nor the panel height.
     */
    private var isPause: Boolean = false

    private var keyBoardUtil: KeyBoardUtil? = null

    private var isAteClick: Boolean = false
    private var mFragment: EmojiFragment? = null
    /**
     * When true, the panel area is kept visible and both windows use SOFT_INPUT_ADJUST_NOTHING.
     * Both panel buttons set it to true, and onResume reopens the keyboard only while it is false.
     */
    private var isOpenPhoto: Boolean = false
    private var isDismissByHideKeyboard: Boolean = false//是否是隐藏键盘导致的dismiss
    private var isShowKeyBoard: Boolean = false
    private var objectType: Int = 0
    private var objectId: Int = 0
    private var replyId: Int = 0
    /**
     * Filled from getUserIdString just before sending. An empty value means nobody is mentioned,
     * and userInfo is then left out of the callback.
     */
    private var ateId: String = ""
    private var needAte: Boolean = false
    private var isFromGuangbo: Boolean = false
    private var userInfo: PersonInfoBean? = null
    private var timerUtilTime: TimerUtil? = null
    /**
     * Passed to startTimer as its delay and period for the relayout timer built in initTimeUtil.
     */
    private val requestTimeDelayDuration: Long = 100
    private val requestTimePeriodDuration: Long = 100
    /**
     * Runs the delayed task queued by loadDelayKeyboard. It is destroyed before each switch to the
     * panel and in onDestroyAct.
     */
    private var executorObjInstanceKeyboard: ExecutorObjInstance? = null

    override fun getLayoutId(): Int {
        return R.layout.comment_item_comment_bot_with_gif
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Carries the user to mention. It is posted as a sticky event, so it still reaches eventInfo
     * when this fragment subscribes after the post.
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    companion object {
        fun newInstance(
            objectType: Int, objectId: Int, replyId: Int, content: String, contentHint: String,
            isClearAlpha: Boolean = false,
            ateUserInfo: PersonInfoBean? = null,//发表评论里面@的人
            isFromGuangbo: Boolean = false,//是否是从广播页面过来的
            isOpenPhoto: Boolean = true,
            needAte: Boolean = false,
            isCancel: Boolean = true
        ): PinglunDialogWithGifFragment {
            // The mentioned user goes through the bus and not the Bundle. onStart later removes
            // all sticky events, so a later dialog does not pick up the same user.
            if (ateUserInfo != null) {
                val ateUserInfoEvent = AteUserInfoEvent()
                ateUserInfoEvent.userInfo = ateUserInfo
                hzy.app.networklibrary.util.EventBusUtil.postSticky(ateUserInfoEvent)
            }
            val fragment = PinglunDialogWithGifFragment()
            val bundle = Bundle()
            bundle.putInt("objectType", objectType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("replyId", replyId)
            bundle.putString("contentHint", contentHint)
            bundle.putString("content", content)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            bundle.putBoolean("isFromGuangbo", isFromGuangbo)
            bundle.putBoolean("needAte", needAte)
            bundle.putBoolean("isOpenPhoto", isOpenPhoto)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment

        }

    }

    /**
     * If there are no arguments, the field defaults stay, for example isCancel stays true.
     * isClearAlpha is written here but declared in the base class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isClearAlpha = it.getBoolean("isClearAlpha")
            contentComment = it.getString("content") ?: ""
            contentHint = it.getString("contentHint") ?: ""
            objectType = it.getInt("objectType")
            objectId = it.getInt("objectId")
            replyId = it.getInt("replyId")
            isOpenPhoto = it.getBoolean("isOpenPhoto")
            needAte = it.getBoolean("needAte")
            isFromGuangbo = it.getBoolean("isFromGuangbo")
        }
    }

    /**
     * Sticky subscriber that stores the user to mention. initView reads userInfo to insert the @
     * span.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AteUserInfoEvent) {
        userInfo = event.userInfo
    }

    /**
     * Builds the layout lazily, but only once the view exists and the root has not yet been
     * initialised. This prevents initRootLayout and initData from running twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        //判断是否显示 && 是否已经初始化过数据
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    private fun addOnSoftKeyBoardVisibleListener(view: View) {
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this)
    }

    /**
     * Called by KeyBoardUtil, which was registered with this fragment in
     * addOnSoftKeyBoardVisibleListener. When the keyboard shows, its height is stored and the
     * panel is resized to it. For example, a reported 830 px makes flAction 830 px tall, so
     * opening the panel later fills the same space. Deselecting emoji_img marks keyboard mode.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("onKeyboardHeightChanged===isShow:" + isShow + "===height:" + height, "软键盘")
        if (isPause) {
            isPause = false
            return
        }
        isShowKeyBoard = isShow
        if (isShow) {
            setHeightFull()
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            mView.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
        }
    }

    /**
     * MsgEditText posts this event on a back press. The dialog is dismissed only when its root is
     * built, so an event arriving before initialisation is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MsgEditText.BackPressedEvent) {
        if (!isInitRoot()) {
            return
        }
        dismiss()
    }

    /**
     * Does something only in panel mode. ADJUST_NOTHING is set on both the activity window and the
     * dialog window, so the keyboard overlays the panel instead of resizing the layout.
     */
    private fun setHeightFull() {
        if (isOpenPhoto) {
            mView.findViewById<FrameLayout>(R.id.flAction_parent).visibility = View.VISIBLE
            mContext.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
            dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }
    }

    /**
     * Stops the timer and the delayed task and removes the keyboard listener. It then reads the
     * current text and passes it to onConfirmClick(String), so the caller can restore it later
     * through newInstance's content.
     */
    override fun onDestroyAct() {
        cancelTimeUtil()
        executorObjInstanceKeyboard?.destroy()
        keyBoardUtil?.removeListener()
        if (isInitRoot()) {
            contentComment = mView.findViewById<MsgEditText>(R.id.comment_edit)?.text?.toString() ?: ""
            mOnDismissListener?.onConfirmClick(contentComment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Type 6 inserts a mention span. The global-layout listener removes itself, so it runs once,
     * after the span has been laid out. It then reopens the keyboard after 100 ms and schedules
     * the photo layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        if (event.type == 6) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).addAtSpan(
                event.ateValue,
                event.ateName,
                event.ateId.toString()
            )
            mView.findViewById<MsgEditText>(R.id.comment_edit).viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mView.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
                    mView.findViewById<MsgEditText>(R.id.comment_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    mView.findViewById<MsgEditText>(R.id.comment_edit).postDelayed({
                        EditTextUtil.showSoft(mContext, mView.findViewById(R.id.comment_edit))
                    }, 100)
                    loadDelayKeyboard()
                }
            })
        }
    }


    /**
     * The timer and keyboard listener are set up first. setHeightEmojiInit then uses a height
     * already stored by an earlier showKeyBoard call, if there is one.
     */
    override fun initView(mView: View) {
        executorObjInstanceKeyboard = ExecutorObjInstance()
        initTimeUtil()
        addOnSoftKeyBoardVisibleListener(mView.findViewById<LinearLayout>(R.id.root_layout))
        setHeightEmojiInit()
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true, which consumes the back key, only when isCancel is false. This blocks
        // dismissal by back press.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            return@OnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancel
            } else {
                false
            }
        })
        // ACTION_DOWN on the area above the input dismisses the dialog when it is cancellable.
        // Returning false lets the touch continue to other handlers.
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            return@setOnTouchListener false
        }
        mView.findViewById<TextViewApp>(R.id.title_text).text =
            if (isFromGuangbo) "发广播" else "说点什么"

        //关闭按钮
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        //底部输入框
        mView.findViewById<MsgEditText>(R.id.comment_edit)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Only shows a warning at 500 or more characters. Nothing is truncated here.
                    if (editable != null && editable.length >= 500) {
                        mContext.showToast("最多输入500字")
                    }
                    LogUtil.show("afterTextChanged正则匹配  comment_edit.text：" + mView.findViewById<MsgEditText>(R.id.comment_edit).text)
                    if (editable != null && !mView.findViewById<MsgEditText>(R.id.comment_edit).text.isNullOrEmpty()) {
                        // On each edit, every ForegroundColorSpan is removed before
                        // setMatchContentLimitNum recolours matches in red_f0. This stops old
                        // highlights from staying on text that no longer matches.
                        val styleNew =
                            mView.findViewById<MsgEditText>(R.id.comment_edit)?.text!!.getSpans(
                                0,
                                mView.findViewById<MsgEditText>(R.id.comment_edit).text!!.length,
                                ForegroundColorSpan::class.java
                            )
                        if (!styleNew.isNullOrEmpty()) {
                            for (model in styleNew) {
                                mView.findViewById<MsgEditText>(R.id.comment_edit)?.text!!.removeSpan(
                                    model
                                )
                            }
                        }
                        AppUtil.setMatchContentLimitNum(
                            mContext,
                            mView.findViewById<MsgEditText>(R.id.comment_edit).text,
                            editable,
                            R.color.red_f0
                        )
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (needAte) {
                        if (count == 1 && s[mView.findViewById<MsgEditText>(R.id.comment_edit).selectionEnd - 1] == '@'
                        ) {
                        }
                    }
                }
            })
        // Restores a draft passed through newInstance and puts the cursor at its end. For example,
        // a draft "hello" gives a selection of 5.
        if (this.contentComment.isNotEmpty()) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).setText(this.contentComment)
            mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(this.contentComment.length)
        }
        mView.findViewById<MsgEditText>(R.id.comment_edit).hint = this.contentHint

        //@按钮
        mView.findViewById<ImageButton>(R.id.ate_comment).visibility = View.GONE
        mView.findViewById<ImageButton>(R.id.ate_comment).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            isAteClick = true
        }

        //表情面板
        mFragment = EmojiFragment.newInstance(false, true, true)
        // An emoji is inserted at selectionStart, and the cursor is then collapsed to the current
        // selectionStart.
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                mView.findViewById<MsgEditText>(R.id.comment_edit).editableText.insert(
                    mView.findViewById<MsgEditText>(R.id.comment_edit).selectionStart,
                    emoji
                )
                mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(mView.findViewById<MsgEditText>(R.id.comment_edit).selectionStart)
            }

            override fun clickItem(type: Int) {
            }

            // Deletes by sending DEL key events to the edit text, so removal works as it does from
            // the keyboard's backspace.
            override fun emojiDelete() {
                val down = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val up = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                mView.findViewById<MsgEditText>(R.id.comment_edit)
                    .onKeyUp(KeyEvent.KEYCODE_DEL, down)
                mView.findViewById<MsgEditText>(R.id.comment_edit)
                    .onKeyDown(KeyEvent.KEYCODE_DEL, up)
            }

            // Hands the picked item to the caller through onConfirmClick(0, info), then closes the
            // dialog.
            override fun clickPhoto(info: KindInfoBean) {
                mOnDismissListener?.onConfirmClick(0, info)
                dismiss()
            }
        })
        // The commit runs synchronously, so mFragment is attached before the panel branch below
        // and the button handlers query its layouts.
        childFragmentManager.beginTransaction()
            .add(R.id.action_bot, mFragment!!, EmojiFragment::class.java.name)
            .commitNowAllowingStateLoss()

        // When opened in panel mode, any pending delayed task is cancelled, the panel is shown at
        // the stored height and the keyboard is hidden.
        if (isOpenPhoto) {
            setHeightFull()
            executorObjInstanceKeyboard?.destroy()
            setHeightEmoji()
            EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.comment_edit))
            AppUtil.hideInput(mContext)
        }

        // Touching the input opens the keyboard normally. The photo layout is also scheduled for
        // 300 ms later, so the panel behind the keyboard has content when it is revealed.
        mView.findViewById<MsgEditText>(R.id.comment_edit).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                loadDelayKeyboard()
            }
            return@setOnTouchListener false
        }

        //键盘切换按钮
        mView.findViewById<ImageButton>(R.id.emoji_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mFragment != null) {
                isOpenPhoto = true
                // The panel is already showing, so what happens depends on which sub-layout of the
                // child fragment is visible.
                if (mView.findViewById<FrameLayout>(R.id.flAction_parent).visibility == View.VISIBLE) {
                    // If the photo, changyongyu or shipin layout is visible, the keyboard is
                    // hidden, the panel stays and shipin is hidden.
                    if (mFragment!!.getPhotoInfoVisibility() == View.VISIBLE || mFragment!!.getChangyongyuVisibility() == View.VISIBLE || mFragment!!.getShipinVisibility() == View.VISIBLE) {
                        executorObjInstanceKeyboard?.destroy()
                        setHeightFull()
                        setHeightEmoji()
                        EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.comment_edit))
                        AppUtil.hideInput(mContext)
                        mFragment?.setShipinLayoutGone()
                        return@setOnClickListener
                    }
                    // The panel is visible but none of those layouts are, so the keyboard is
                    // toggled instead and the photo layout is scheduled.
                    EditTextUtil.toggleSoft(mContext)
                    loadDelayKeyboard()
                    return@setOnClickListener
                }
                // The panel is hidden, so the keyboard is hidden and the panel is shown at
                // keyboard height.
                executorObjInstanceKeyboard?.destroy()
                setHeightFull()
                setHeightEmoji()
                EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.comment_edit))
                AppUtil.hideInput(mContext)
                mFragment?.setShipinLayoutGone()
            }
        }

        //图片选择按钮
        mView.findViewById<ImageButton>(R.id.gif_photo_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mFragment != null) {
                isOpenPhoto = true
                // If the photo layout is already visible inside the shown panel, a second tap
                // toggles the keyboard back.
                if (mFragment!!.getPhotoInfoVisibility() == View.VISIBLE && mView.findViewById<FrameLayout>(R.id.flAction_parent).visibility == View.VISIBLE) {
                    EditTextUtil.toggleSoft(mContext)
                    loadDelayKeyboard()
                    return@setOnClickListener
                }

                // Otherwise the delayed task is cancelled, the panel replaces the keyboard and the
                // photo layout is made visible.
                executorObjInstanceKeyboard?.destroy()
                setHeightFull()
                setHeightEmoji()
                EditTextUtil.hideSoft(mContext, mView.findViewById(R.id.comment_edit))
                AppUtil.hideInput(mContext)
                mFragment?.setPhotoInfoLayoutVisible()
            }
        }

        //喇叭点击
        mView.findViewById<FrameLayout>(R.id.laba_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Calls the callback with no arguments, then dismisses the dialog.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

        //ate用户回显
        userInfo?.let {
            mView.findViewById<LinearLayout>(R.id.comment_layout_real)
                .postDelayed({
                    mView.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
                    mView.findViewById<MsgEditText>(R.id.comment_edit).addAtSpan(
                        "@",
                        it.realNickname,
                        it.userId.toString()
                    )
                    EditTextUtil.showSoft(mContext, mView.findViewById(R.id.comment_edit))
                    loadDelayKeyboard()
                }, 100)
        }

        //发送
        mView.findViewById<FrameLayout>(R.id.send_comment).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val content = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
            if (MinganciUtil.isContainMinganci(mContext, content)) {
                //包含敏感词
                mContext.showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)) {
                mContext.showToast("内容不能为空")
                return@setOnClickListener
            }
            val isContainError = AppUtil.setMatchContentLimitNum(
                mContext,
                mView.findViewById<MsgEditText>(R.id.comment_edit).text,
                mView.findViewById<MsgEditText>(R.id.comment_edit).editableText,
                R.color.red_f0
            )
            if (isContainError) {
                mContext.showToast("不允许连续出现4位及以上数字，请修改")
                return@setOnClickListener
            }
            requestSendCommentReply(content)
        }
    }

    /**
     * Does nothing before the root is built. Otherwise it makes the photo layout visible 300 ms
     * later through executorObjInstanceKeyboard, so destroying that instance can cancel the task.
     */
    private fun loadDelayKeyboard() {
        if (!isInitRoot()) {
            return
        }
        executorObjInstanceKeyboard?.delayInvoke(mContext, 300, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mFragment?.setPhotoInfoLayoutVisible()
            }
        })
    }

    /**
     * Each tick requests a layout of root_layout, but only while the root is initialised.
     */
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (isInitRoot()) {
                    LogUtil.show("mView.root_layout.requestLayout", "keyboardHeight")
                    mView.findViewById<LinearLayout>(R.id.root_layout).requestLayout()
                }
            }
        })
    }

    /**
     * Cancels first so that only one timer runs. It is started from onResume after the keyboard is
     * reopened.
     */
    private fun startTimeUtil() {
        cancelTimeUtil()
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * Clears sticky events and then passes WRAP_CONTENT, bottom gravity, MATCH_PARENT and the
     * AnimToUp style to setDialogHeight.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        setDialogHeight(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM,
            ViewGroup.LayoutParams.MATCH_PARENT,
            R.style.AnimToUp,
            0,
            0,
            false
        )
    }

    /**
     * isPause is set before the keyboard hides, so showKeyBoard ignores that single callback. The
     * relayout timer is cancelled here.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        isPause = true
        destroyActOnPause()
    }


    /**
     * Only outside panel mode: after 100 ms, the keyboard is reopened, the photo layout is
     * scheduled and the relayout timer is started.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        LogUtil.show("onResume====", "location")
        if (!isOpenPhoto) {
            mView.findViewById<LinearLayout>(R.id.comment_layout_real)
                .postDelayed({
                    mView.findViewById<ImageButton>(R.id.emoji_img).isSelected = false
                    EditTextUtil.showSoft(mContext, mView.findViewById(R.id.comment_edit))
                    loadDelayKeyboard()
                    startTimeUtil()
                }, 100)
        }
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun retry() {
        super.retry()

    }

    private fun initData() {

    }

    /**
     * Stops if isNoLoginToLogin returns false.
     */
    private fun requestSendCommentReply(content: String) {
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        ateId = mView.findViewById<MsgEditText>(R.id.comment_edit).getUserIdString()
        // TextUtils.isEmpty is also true for null, so ateId always ends up as a non-null string.
        // userInfo is passed only when somebody is mentioned.
        if (TextUtils.isEmpty(ateId)) {
            ateId = ""
            LogUtil.show("============没有ate")
        } else {
            LogUtil.show("============$ateId")
        }
        mOnDismissListener?.onConfirmClick(objectId, replyId, content, ateId, objectType, if (ateId.isNotEmpty()) userInfo else null)//回调
        dismiss()
    }

    /**
     * A stored height of 0 means no keyboard height has been recorded yet. In that case the panel
     * keeps its current size and visibility.
     */
    private fun setHeightEmoji() {
        val emojiHeight = StringUtil.getKeyBoardHeight()
        if (emojiHeight != 0) {
            mView.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            val layoutParams: ViewGroup.LayoutParams = mView.findViewById<FrameLayout>(R.id.flAction).getLayoutParams()
            layoutParams.height = emojiHeight
            mView.findViewById<FrameLayout>(R.id.flAction).layoutParams = layoutParams
        }

    }

    /**
     * Uses the same steps as setHeightEmoji and is called from initView. A height stored by an
     * earlier showKeyBoard call sizes the panel before the keyboard first appears.
     */
    private fun setHeightEmojiInit() {
        val emojiHeight = StringUtil.getKeyBoardHeight()
        if (emojiHeight != 0) {
            mView.findViewById<FrameLayout>(R.id.flAction).visibility = View.VISIBLE
            val layoutParams: ViewGroup.LayoutParams = mView.findViewById<FrameLayout>(R.id.flAction).getLayoutParams()
            layoutParams.height = emojiHeight
            mView.findViewById<FrameLayout>(R.id.flAction).layoutParams = layoutParams
        }
    }

}
