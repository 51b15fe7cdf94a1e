package pririzo.hzy.app.custom

import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_chat_group.*
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.mine.UpdateUserInfoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.video.VideoPlayFragmentActivity

/**
 * Group chat screen. It receives keyboard height changes as a KeyboardHeightProvider observer,
 * because the window is set never to resize for the soft keyboard.
 */
class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private var conversationId = ""
    private var mAdapter: ChatRecyclerAdapterCustom? = null
    private val mList = ArrayList<ChatInfoBean>()
    private var manager: MediaManager? = null
    private var chatRecyclerData: ChatRecyclerDataCustom? = null
    //高德
    private var city = ""//城市名称

    //自定义软键盘
    private var mFragment: EmojiFragment? = null
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListChangyongyu = ArrayList<KindInfoBean>()

    //软键盘高度变化监听器
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var widthText = 0

    override fun initView() {
        // Clears the floating message info and stops the floating view while this chat screen is
        // open.
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()
        // The city is looked up only when none is set yet.
        if (city.isEmpty()) {
            city = getCity(mContext)
        }
        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(findViewById(R.id.recycler_view_changyongyu_top), mListChangyongyu)
        mListChangyongyu.clear()
        val strData = arrayOf(
                "你好\uD83C\uDF39",
                "很高兴认识你",
                "交个朋友吧"
        )
        // The range 0..2 is tied to the three entries in strData. Adding a phrase means widening
        // it, or it is silently skipped.
        for (i in 0..2) {
            val bean1 = KindInfoBean()
            bean1.name = (strData[i])
            mListChangyongyu.add(bean1)
        }
        mAdapterChangyongyu?.notifyDataSetChanged()
        manager = MediaManager(CompletionListener(this))
        viewSetLayoutParamsMarginLinear(findViewById(R.id.view_temp), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        immersionBar()?.run {
            statusBarDarkFont(true, 0.2f).keyboardEnable(false, 50).fitsSystemWindows(false).transparentStatusBar().init()
        }
        // With ADJUST_NOTHING the layout is not pushed up by the keyboard. The keyboard height
        // comes only through the provider started below, so these two settings must change
        // together.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this).also { it.start() }
        add_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) {
                return@setOnClickListener
            } else if (yuyin_img.visibility == View.GONE) {
                AppUtil.dismissSoftInputKeyboard(mContext)
                more_img.visibility = View.VISIBLE
                yuyin_img.visibility = View.VISIBLE
                jianpan_emoji_img.visibility = View.GONE
                chat_changyongyu_layout.visibility = View.GONE
                voice_text.visibility = View.GONE
                chat_edit_layout.visibility = View.VISIBLE
                changyongyu_parent_layout.visibility = if (isKefu() || isKefuSelf()) View.VISIBLE else View.VISIBLE
                emoji_layout.visibility = View.GONE
            } else {
                initBothSelector()
            }
        }
        jianpan_emoji_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            if (emoji_layout.visibility == View.GONE) {
                AppUtil.dismissSoftInputKeyboard(mContext)
                more_img.visibility = View.GONE
                jianpan_emoji_img.visibility = View.VISIBLE
                yuyin_img.visibility = View.VISIBLE
                chat_changyongyu_layout.visibility = View.VISIBLE
                changyongyu_parent_layout.visibility = if (isKefu() || isKefuSelf()) View.GONE else View.VISIBLE
                voice_text.visibility = View.GONE
                chat_edit_layout.visibility = View.VISIBLE
                emoji_layout.visibility = View.VISIBLE
            } else {
                AppUtil.showSoftInputKeyboard(mContext)
                more_img.visibility = View.VISIBLE
                emoji_layout.visibility = View.GONE
            }
        }
        yuyin_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            if (voice_text.visibility == View.GONE) {
                AppUtil.dismissSoftInputKeyboard(mContext)
                more_img.visibility = View.VISIBLE
                emoji_layout.visibility = View.VISIBLE
                voice_text.visibility = View.VISIBLE
                jianpan_emoji_img.visibility = View.VISIBLE
                chat_edit_layout.visibility = View.GONE
                yuyin_img.visibility = View.GONE
                chat_changyongyu_layout.visibility = View.GONE
                changyongyu_parent_layout.visibility = if (isKefu() || isKefuSelf()) View.GONE else View.VISIBLE
            } else {
                AppUtil.showSoftInputKeyboard(mContext)
            }
        }
        voice_text.setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                // toInt truncates toward zero, so 2.9 s is sent as 2. A null file path sends
                // nothing.
                val audioSec = audioSeconds.toInt()
                LogUtil.show("===============录音完成====$audioSeconds========$audioSec=======$audioFilePath", "record")
                audioFilePath?.let { requestSendVoice(it, audioSec) }
            }
        })
        // Both branches hide the phrase bar. They differ only in whether action_info_layout is
        // shown.
        if (isKefu() || isKefuSelf()) {
            changyongyu_parent_layout.visibility = View.GONE
            action_info_layout.visibility = View.GONE
            lianxi_kefu_tip_text.visibility = View.GONE
            pinglun_text_layout.visibility = View.VISIBLE
        } else {
            changyongyu_parent_layout.visibility = View.GONE
            action_info_layout.visibility = View.VISIBLE
            lianxi_kefu_tip_text.visibility = View.GONE
            pinglun_text_layout.visibility = View.VISIBLE
        }
        lianxi_kefu_tip_text.setOnClickListener { view: View ->
            more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
            AppUtil.dismissSoftInputKeyboard(mContext)
            more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
            add_img.visibility = View.VISIBLE
            yuyin_img.visibility = View.VISIBLE
            more_img.visibility = View.VISIBLE
            chat_changyongyu_layout.visibility = View.GONE
            chat_edit_layout.visibility = View.VISIBLE
        }
        rengongkefu_tip_text.visibility = if (isKefu()) View.VISIBLE else View.GONE
        // The more button is hidden when isKefu() is true.
        more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
        more_img.setOnClickListener { view: View ->
            AppUtil.dismissSoftInputKeyboard(mContext)
            chat_edit_layout.visibility = View.GONE
            emoji_layout.visibility = View.VISIBLE
            chat_changyongyu_layout.visibility = View.VISIBLE
            changyongyu_parent_layout.visibility = if (isKefu() || isKefuSelf()) View.GONE else View.VISIBLE
            more_select_layout.visibility = View.GONE
        }
        chatRecyclerData = ChatRecyclerDataCustom().also {
            // conversationId is passed as it stands when initView runs. The final true and the
            // shared manager go to the list setup.
            mAdapter = it.initData(mContext, recycler_view, mList, conversationId, object : ChatRecyclerDataCustom.ChatDataListener {
                        override fun clickItem(params: BaseParams) {
                            // requestType picks the action, and valueDataList[0] must be the
                            // expected bean type. An empty list or a wrong type does nothing.
                            // Types not listed fall through to the empty else branch.
                            when (params.requestType) {
                                1 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        UserInfoActivity.newInstance(mContext, bean.sendUserId)
                                    }
                                }
                                2 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        ShowMapAddressActivity.newInstance(mContext, bean.chatInfoExtBean.addressInfo.latitude, bean.chatInfoExtBean.addressInfo.longitude, bean.chatInfoExtBean.addressInfo)
                                    }
                                }
                                3 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is DataInfoBean) {
                                        val dataList = ArrayList<Any>()
                                        dataList.add(bean)
                                        val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                                        event.setListInfo(dataList)
                                        event.isLocalVod = true
                                        VideoPlayFragmentActivity.newInstance(mContext, -1, event)
                                    }
                                }
                                4 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        requestRetrySendChat(bean)
                                    }
                                }
                                6 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        if (bean.chatInfoExtBean != null && bean.chatInfoExtBean.redPacketInfo != null) {
                                            // A packet is claimed only while status is 0 and no
                                            // receive record belongs to the current user. In every
                                            // other case the status is refreshed and dialog mode 0
                                            // is shown.
                                            if (bean.chatInfoExtBean.redPacketInfo.status == 0 && (bean.chatInfoExtBean.redPacketInfo.receiveRecordInfo == null || bean.chatInfoExtBean.redPacketInfo.receiveRecordInfo.userId != getUserId(mContext))) {
                                                requestGetHongbao(bean.chatInfoExtBean.redPacketInfo, bean)
                                            } else {
                                                requestUpdateHongbaoStatus(bean.chatInfoExtBean.redPacketInfo, bean)
                                                openHongbaoJinbiDialog2(10.0, 0)
                                            }
                                        }
                                    }
                                }
                                7 -> if (params.valueDataList.isNotEmpty()) {
                                    val bean = params.valueDataList[0]
                                    if (bean is ChatInfoBean) {
                                        if (bean.chatInfoExtBean != null && bean.chatInfoExtBean.redPacketInfo != null) {
                                            // && binds tighter than ||, so this reads status != 0
                                            // || (record != null && record.userId == current
                                            // user). That is the exact negation of the claim
                                            // condition in case 6.
                                            if (bean.chatInfoExtBean.redPacketInfo.status != 0 || bean.chatInfoExtBean.redPacketInfo.receiveRecordInfo != null && bean.chatInfoExtBean.redPacketInfo.receiveRecordInfo.userId == getUserId(mContext)) {
                                                requestUpdateHongbaoStatus(bean.chatInfoExtBean.redPacketInfo, bean)
                                                openHongbaoJinbiDialog2(10.0, 1)
                                            } else {
                                                openHongbaoJinbiDialog2(10.0, 3)
                                            }
                                        }
                                    }
                                }
                                10 -> if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                                    UpdateUserInfoActivity.newInstance(mContext)
                                }
                                else -> {}
                            }
                        }
                    }, manager, true)
        }
        ViewUtil.initSrlRecycler(srl, recycler_view, true, false)
        // Pull-to-refresh and load-more both run the same initData.
        srl.setOnRefreshListener { initData() }
        srl.setOnLoadmoreListener { initData() }
        fasong_sixin.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            requestSendText(chat_edit.text.toString().trim { it <= ' ' })
        }
        // While a finger is down, the parent may not intercept the touch, so the edit box can
        // scroll its own text. Returning false lets the EditText still handle the event normally.
        chat_edit.setOnTouchListener { view1: View, motionEvent: MotionEvent ->
            view1.parent.requestDisallowInterceptTouchEvent(true)
            // ACTION_MASK strips the pointer index bits, so an up event is matched whatever
            // pointer index it carries.
            if (motionEvent.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view1.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        changyongyu_tip_layuot.setOnClickListener { view: View ->
            if (chat_changyongyu_layout.visibility == View.GONE) {
                chat_changyongyu_layout.visibility = View.VISIBLE
                val drawable = changyongyu_tip_img.drawable
                // Only this path guards against a null drawable. The other toggles pass
                // changyongyu_tip_img.drawable directly.
                if (drawable != null) {
                    animatorRotation(drawable, 0, 180, 1).showDrawable()
                }
            }
        }
        // The branch is chosen by the label text, not by a flag. "常用语" toggles the phrase panel;
        // any other label sends the typed text.
        changyuyu_text.setOnClickListener { view: View ->
            if (changyuyu_text.text.toString().trim() == "常用语") {
                if (chat_changyongyu_layout.visibility == View.GONE) {
                    chat_changyongyu_layout.visibility = View.VISIBLE
                    animatorRotation(changyongyu_tip_img.drawable, 180, 0, 2).showDrawable()
                } else {
                    chat_changyongyu_layout.visibility = View.GONE
                    animatorRotation(changyongyu_tip_img.drawable, 0, 180, 2).showDrawable()
                }
            } else {
                // The trim predicate drops every char at or below U+0020 from both ends.
                // Whitespace-only input therefore counts as empty.
                val message = chat_edit.text.toString().trim { it <= ' ' }
                if (message.isEmpty()) {
                    mContext.showToast("请输入聊天内容")
                    return@setOnClickListener
                }
                if (isNeedRenzheng()) {
                    return@setOnClickListener
                }
                // Input over 500 chars is cut rather than rejected; for example, a 620-char
                // message sends only chars 0 to 499.
                requestSendText(if (message.length > 500) message.substring(0, 500) else message)
            }
        }
        fasong_text.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            val message = chat_edit.text.toString().trim { it <= ' ' }
            if (message.isEmpty()) {
                mContext.showToast("请输入聊天内容")
                return@setOnClickListener
            }
            requestSendText(if (message.length > 500) message.substring(0, 500) else message)
        }
        changyongyu_tip_img.setOnClickListener { view: View ->
            if (chat_changyongyu_layout.visibility == View.GONE) {
                chat_changyongyu_layout.visibility = View.VISIBLE
                animatorRotation(changyongyu_tip_img.drawable, 180, 0, 2).showDrawable()
            } else {
                chat_changyongyu_layout.visibility = View.GONE
                animatorRotation(changyongyu_tip_img.drawable, 0, 180, 2).showDrawable()
            }
        }
        fasong_sixin.visibility = View.GONE
        fasong_text.visibility = View.GONE
        changyongyu_tip_img.visibility = View.GONE
        changyuyu_text.visibility = View.VISIBLE
        changyuyu_text.text = "常用语"
        viewSetLayoutParamsMarginFrame(chat_edit_layout, 0, 0, 0, 0)
        // measure(0, 0) passes UNSPECIFIED for both axes. This gives the button's natural width
        // even though it was just set to GONE, where it would otherwise lay out at zero.
        fasong_sixin.measure(0, 0)
        widthText = fasong_sixin.measuredWidth
        LogUtil.show("widthText：$widthText", "widthText")
        chat_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                LogUtil.show("afterTextChanged正则匹配  chat_edit.text：" + chat_edit.text)
                if (editable != null) {
                    if (!chat_edit.text.isNullOrEmpty()) {
                        // All ForegroundColorSpans are cleared on every change before
                        // setMatchContentLimitNum runs. Only colour applied by that call survives,
                        // and spans do not pile up across edits.
                        val foregroundColorSpans = chat_edit.text!!.getSpans(0, chat_edit.text!!.length, ForegroundColorSpan::class.java)
                        if (foregroundColorSpans != null && foregroundColorSpans.isNotEmpty()) {
                            for (span in foregroundColorSpans) {
                                chat_edit.text!!.removeSpan(span)
                            }
                        }
                        AppUtil.setMatchContentLimitNum(mContext, chat_edit.text, editable, R.color.red_f0)
                    }
                }
                if (editable != null) {
                    // changyuyu_text is both the phrase toggle and a send button. Its label is the
                    // state that the click handler compares against "常用语", so the label here and
                    // the literal in that handler must match.
                    changyuyu_text.text = if (editable.isEmpty()) "常用语" else "发送"
                    fasong_text.visibility = if (editable.isEmpty()) View.GONE else View.VISIBLE
                    if (editable.isNotEmpty()) {
                        changyuyu_text.visibility = View.VISIBLE
                        changyongyu_tip_img.visibility = View.GONE
                    }
                    // The toast repeats on every change while the length is 500 or more. The text
                    // itself is only cut when it is sent.
                    if (editable.length >= 500) {
                        this@ChatGroupActivityCustom.showToast("最多输入500字")
                    }
                }
            }
        })
        tupian_select_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            //相册选择
            initBothSelector()
        }
        jinbi_select_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            //发送红包
            val taskPosition = 0
            ChatRedpacketActivityCustom.newInstance(mContext, conversationId, taskPosition)
        }
        gengduo_select_img.setOnClickListener {
            //更多
        }
        shipin_select_img.setOnClickListener {
        }
        liwu_select_img.setOnClickListener { view: View ->
            if (isNeedRenzheng()) return@setOnClickListener
            //礼物
            ChatGiftActivityCustom.newInstance(mContext, conversationId)
        }
        // The emoji fragment is created with the same isKefu() || isKefuSelf() flag that hides the
        // phrase bar elsewhere.
        mFragment = EmojiFragment.newInstance(isKefu() || isKefuSelf())
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // The emoji is inserted at selectionStart. If a range is selected, the selected
                // text is kept rather than replaced.
                chat_edit.editableText.insert(chat_edit.selectionStart, emoji)
                chat_edit.setSelection(chat_edit.selectionStart)
            }

            override fun emojiDelete() {
                // Deletion is sent as DEL key events, so the EditText's own key handling decides
                // what to remove instead of the text being edited directly.
                val upEvent = KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL)
                val downEvent = KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)
                chat_edit.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
                chat_edit.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent)
            }

            override fun clickItem(type: Int) {
                when (type) {
                    EmojiFragment.TYPE_TUPIAN -> {
                        if (isNeedRenzheng()) return
                        //相册选择
                        initBothSelector()
                    }
                    EmojiFragment.TYPE_PAIZHAO -> {
                        if (isNeedRenzheng()) return
                        VodCameraActivity.newInstance(mContext)
                        //拍摄
                    }
                    EmojiFragment.TYPE_JIAOHUANWX, EmojiFragment.TYPE_BANGWO_YUETA, EmojiFragment.TYPE_BIAODA_HAOGAN -> {}
                    EmojiFragment.TYPE_WEIZHI -> {
                        if (isNeedRenzheng()) return
                        //位置
                        SearchAddressActivity.newInstance(mContext, if (city.isEmpty()) if (getCity(mContext) == "全国") "北京市" else getCity(mContext) else city, mContext.hashCode().toString())
                    }
                    EmojiFragment.TYPE_CHANGYONGYU_TIANJIA -> {}
                    EmojiFragment.TYPE_CHANGYONGYU_XIUGAI -> {}
                }
            }

            override fun clickChangyongyu(info: KindInfoBean) {
                if (isNeedRenzheng()) return
                requestSendText(info.name)
            }
        })
        // A synchronous commit attaches the fragment before initView returns. Allowing state loss
        // avoids the exception thrown when state has already been saved. mFragment was assigned
        // just above, so !! cannot fail here.
        supportFragmentManager.beginTransaction()
                .add(R.id.emoji_layout, mFragment!!, EmojiFragment::class.java.name)
                .commitNowAllowingStateLoss()
        // Touching the message list collapses the emoji panel. Returning false keeps scrolling
        // working.
        recycler_view.setOnTouchListener { view, motionEvent ->
            if (emoji_layout.visibility == View.VISIBLE) {
                emoji_layout.visibility = View.GONE
                setOrientationSelect(false)
            }
            false
        }
        initData()
    }

    /**
     * Holds the activity only through a WeakReference, so a MediaPlayer that outlives the screen
     * does not keep it in memory. If the activity has been collected, playback completion does
     * nothing.
     */
    private class CompletionListener constructor(activity: ChatGroupActivityCustom) : MediaPlayer.OnCompletionListener {
        private val weakReference: WeakReference<ChatGroupActivityCustom>

        override fun onCompletion(mediaPlayer: MediaPlayer?) {
            val activity = weakReference.get()
            activity?.stopPlay()
        }

        init {
            weakReference = WeakReference(activity)
        }
    }
}
