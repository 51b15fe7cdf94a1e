package pririzo.hzy.app.custom

import android.media.MediaPlayer
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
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
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_chat_custom.*
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.mine.UpdateUserInfoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.shejiao.DongtaiInfoActivity
import pririzo.hzy.app.video.VideoPlayFragmentActivity

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private var widthText = 0
    private lateinit var chatRecyclerData: ChatRecyclerDataCustom
    lateinit var mAdapter: ChatRecyclerAdapterCustom
    private var mFragment: EmojiFragment? = null
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider
    private lateinit var manager: MediaManager
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListChangyongyu = ArrayList<KindInfoBean>()

    var conversationId = ""
    val mList = ArrayList<ChatInfoBean>()
    private var city = ""
    var toUserInfo: PersonInfoBean? = null
    private var voiceMinutesGold: Double = 0.toDouble()
    private var videoMinutesGold: Double = 0.toDouble()

    // Holds the activity weakly so a finished playback does not keep it alive
    private class CompletionListener(activity: ChatActivityCustom) : MediaPlayer.OnCompletionListener {
        private val weakReference = WeakReference(activity)

        override fun onCompletion(mp: MediaPlayer?) {
            weakReference.get()?.stopPlay()
        }
    }

    override fun initView() {
        // While this chat is open, the floating message view is stopped and its chat info cleared.
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()

        // The city is looked up only once and then reused.
        if (city.length == 0)
            city = getCity(mContext)

        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(recycler_view_changyongyu_top, mListChangyongyu)
        // The list is cleared first so the three default phrases are never duplicated. The adapter
        // already holds this list, so a notify is enough afterwards.
        mListChangyongyu.clear()
        val ss = arrayOf("你好🌹", "很高兴认识你", "交个朋友吧")
        for (i in 0..2) {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.name = ss[i]
            mListChangyongyu.add(kindInfoBean)
        }
        mAdapterChangyongyu?.notifyDataSetChanged()

        // Playback completion stops play through the weakly held activity.
        manager = MediaManager(CompletionListener(this))

        // The status bar is transparent and the window does not fit system windows, so this
        // spacer's top margin equals the status bar height to keep content below it.
        view_temp.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        immersionBar()?.statusBarDarkFont(true, 0.2f)?.keyboardEnable(false, 50)?.fitsSystemWindows(false)
                ?.transparentStatusBar()?.init()

        // The window is never resized or panned for the keyboard, so panel heights depend on
        // KeyboardHeightProvider reporting the keyboard height to this activity.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        setHeightEmojiInit()
        // This activity is the observer, so keyboard height changes arrive through its
        // KeyboardHeightObserver callback.
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider.start()

        add_img.setOnClickListener {
            chat_edit_layout.visibility = View.GONE
            val enter = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in)
            // The panel toggles between VISIBLE and INVISIBLE, so it keeps its space. The
            // animation plays in both directions.
            if (add_layout.visibility == View.VISIBLE) {
                add_layout.visibility = View.INVISIBLE
            } else {
                add_layout.visibility = View.VISIBLE
            }
            add_layout.startAnimation(enter)
            ViewUtil.hideKeyboardActivity(mContext, add_img)
        }
        jianpan_emoji_img.setOnClickListener {
            add_layout.visibility = View.GONE
            emoji_layout.visibility = View.GONE
            // With the voice icon showing, this returns to text input. Otherwise it shows the
            // emoji panel.
            if (yuyin_img.visibility == View.VISIBLE) {
                chat_edit_layout.visibility = View.VISIBLE
                voice_layout.visibility = View.GONE
                yuyin_img.visibility = View.GONE
                jianpan_emoji_img.visibility = View.GONE
            } else {
                yuyin_img.visibility = View.VISIBLE
                emoji_layout.visibility = View.VISIBLE
            }
            ViewUtil.hideKeyboardActivity(mContext, jianpan_emoji_img)
        }
        yuyin_img.setOnClickListener {
            add_layout.visibility = View.GONE
            emoji_layout.visibility = View.GONE
            // This switches between text input and the hold-to-record voice button.
            if (chat_edit_layout.visibility == View.VISIBLE) {
                jianpan_emoji_img.visibility = View.VISIBLE
                yuyin_img.visibility = View.GONE
                voice_layout.visibility = View.VISIBLE
                chat_edit_layout.visibility = View.GONE
            } else {
                chat_edit_layout.visibility = View.VISIBLE
                voice_layout.visibility = View.GONE
            }
            ViewUtil.hideKeyboardActivity(mContext, yuyin_img)
        }

        // 录音完成回调
        voice_text.setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
            override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                // The duration is truncated, for example 2.9 s becomes 2. A null file path sends
                // nothing.
                val seconds = audioSeconds.toInt()
                LogUtil.show("===============录音完成====$audioSeconds========" + seconds + "=======" + audioFilePath, "record")
                audioFilePath?.let {
                    requestSendVoice(it, seconds)
                }
            }
        })

        changyongyu_parent_layout.visibility = View.GONE
        header_icon.visibility = View.VISIBLE
        action_info_layout.visibility = View.VISIBLE
        lianxi_kefu_tip_text.visibility = View.GONE
        pinglun_text_layout.visibility = View.VISIBLE

        shipin_select_img.visibility = View.VISIBLE
        liwu_select_img.visibility = View.VISIBLE

        lianxi_kefu_tip_text.setOnClickListener {}
        // The more button is hidden only in customer-service chats.
        more_img.visibility = if (isKefu()) View.GONE else View.VISIBLE
        more_img.setOnClickListener {
        }

        chatRecyclerData = ChatRecyclerDataCustom()
        mAdapter = chatRecyclerData.initData(mContext, recycler_view, mList, conversationId, object : ChatRecyclerDataCustom.ChatDataListener {
            // The first element of valueDataList is dispatched by requestType. An empty list, or
            // an element of the wrong type, is ignored. Types 3, 11 and 12 expect DataInfoBean;
            // the others expect ChatInfoBean.
            override fun clickItem(params: BaseParams) {
                when (params.requestType) {
                    1 -> { // 头像
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean)
                                UserInfoActivity.newInstance(mContext, obj.sendUserId)
                        }
                    }
                    2 -> { // 地址
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean)
                                ShowMapAddressActivity.newInstance(mContext
                                        , obj.chatInfoExtBean.addressInfo.latitude
                                        , obj.chatInfoExtBean.addressInfo.longitude
                                        , obj.chatInfoExtBean.addressInfo
                                )
                        }
                    }
                    3 -> { // 视频
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is DataInfoBean) {
                                val list = ArrayList<Any>()
                                list.add(obj)
                                val params = VideoPlayFragmentActivity.VodRequestParamsEvent()
                                params.listInfo = list
                                params.isLocalVod = true
                                VideoPlayFragmentActivity.newInstance(mContext, -1, params)

                            }
                        }
                    }
                    4 -> { // 重试
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean) {
                                requestRetrySendChat(obj)
                            }
                        }
                    }
                    5 -> { // 音视频
                        if (params.valueDataList.isNotEmpty() && params.valueDataList[0] is ChatInfoBean) {
                            val dialog = ChatYuyinshipinDialogFragment.newInstance(videoMinutesGold, voiceMinutesGold, toUserInfo)
                            dialog.setMOnDismissListener {
                                // The dialog reports 0 for voice. Any other value starts video.
                                if (it == 0) { // 语音
                                    JuliActivity.newInstanceFromVoice(mContext, toUserInfo)
                                } else { // 视频
                                    JuliActivity.newInstanceFromVideo(mContext, toUserInfo)
                                }
                            }
                            dialog.show(mContext.supportFragmentManager, ChatYuyinshipinDialogFragment::class.java.name)
                        }
                    }
                    6 -> { // 抢红包
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean && obj.chatInfoExtBean != null && obj.chatInfoExtBean.redPacketInfo != null) {
                                // The red packet amount comes from the message extension. Messages
                                // without an extension or packet are ignored.
                                openHongbaoJinbiDialog2(obj.chatInfoExtBean.redPacketInfo.money, 2)
                            }
                        }
                    }
                    7 -> { // 领取金币
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean && obj.chatInfoExtBean != null && obj.chatInfoExtBean.redPacketInfo != null) {
                                openHongbaoJinbiDialog2(obj.chatInfoExtBean.redPacketInfo.money, 3)
                            }
                        }
                    }
                    10 -> { // 认证
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is ChatInfoBean) {
                                UpdateUserInfoActivity.newInstance(mContext)
                            }
                        }
                    }
                    11 -> { // 私密
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is DataInfoBean) {
                                requestIsNeedPassword(obj)
                            }
                        }
                    }
                    12 -> { // 社区
                        if (params.valueDataList.isNotEmpty()) {
                            val obj = params.valueDataList[0]
                            if (obj is DataInfoBean) {
                                DongtaiInfoActivity.newInstance(mContext, obj.postId)
                            }
                        }
                    }
                }
            }
        }, manager)
        ViewUtil.initSrlRecycler(srl, recycler_view, true, false)
        // Pull-to-refresh reloads through initData. Load-more does nothing.
        srl.setOnRefreshListener {
            initData()
        }
        srl.setOnLoadmoreListener {
        }

        fasong_sixin.setOnClickListener {
        }
        chat_edit.setOnTouchListener(View.OnTouchListener { _, _ ->
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // 更新UI操作
                    runOnUiThread {
                        recycler_view.adapter?.notifyDataSetChanged()
                    }
                }
            }, 300)
            // Returning false leaves the touch unconsumed, so the EditText still takes focus and
            // places the cursor.
            false
        })
        changyongyu_tip_layuot.setOnClickListener {
            changyuyu_text.visibility = View.VISIBLE
            changyongyu_parent_layout.visibility = View.VISIBLE
            changyongyu_tip_img.visibility = View.VISIBLE
        }
        changyuyu_text.setOnClickListener {
            // Trimming only decides whether to send. The untrimmed text is what gets sent here,
            // unlike the send button below.
            if (chat_edit.text.toString().trim().length > 0) {
                requestSendText(chat_edit.text.toString())
                chat_edit.setText("")
            } else {
                changyuyu_text.visibility = View.VISIBLE
                changyongyu_parent_layout.visibility = View.VISIBLE
                changyongyu_tip_img.visibility = View.VISIBLE
            }
            ViewUtil.hideKeyboardActivity(mContext, it)
        }
        fasong_text.setOnClickListener {
            val mText = chat_edit.text.toString().trim()
            // Whitespace-only input sends nothing, and the trimmed text is what gets sent.
            if (mText.isEmpty()) return@setOnClickListener
            requestSendText(mText)
            chat_edit.setText("")
        }
        changyongyu_tip_img.setOnClickListener {
            changyongyu_parent_layout.visibility = View.GONE
            changyongyu_tip_img.visibility = View.GONE
            changyuyu_text.visibility = View.GONE
        }

        fasong_sixin.visibility = View.GONE
        fasong_text.visibility = View.GONE
        changyongyu_tip_img.visibility = View.GONE
        changyuyu_text.visibility = View.VISIBLE
        changyuyu_text.text = "常用语"

        chat_edit_layout.viewSetLayoutParamsMarginFrame(0, 0, 0, 0)

        // Measuring with 0, 0 (an unspecified spec) gives the button's natural width before
        // layout, even though it was just set to GONE.
        fasong_sixin.measure(0, 0)
        widthText = fasong_sixin.measuredWidth
        LogUtil.show("widthText：$widthText", "widthText")

        chat_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                LogUtil.show("afterTextChanged正则匹配  chat_edit.text：" + chat_edit.text)
                if (s != null && !chat_edit.text.isNullOrEmpty()) {
                    // 所有样式删除
                    val spans = chat_edit.text!!.getSpans(0, chat_edit.text!!.length, ForegroundColorSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            chat_edit.text!!.removeSpan(span)
                        }
                    }
                    AppUtil.setMatchContentLimitNum(mContext, chat_edit.text, s, R.color.red_f0)
                }

                if (s != null) {
                    // The same button shows "常用语" when the input is empty and "发送" otherwise. Its
                    // click handler below branches on the same condition.
                    changyuyu_text.text = if (s.isEmpty()) "常用语" else "发送"
                    fasong_text.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                    if (s.isNotEmpty()) {
                        changyuyu_text.visibility = View.VISIBLE
                        changyongyu_tip_img.visibility = View.GONE
                    }
                    // This only warns. Text is not cut here, and the toast repeats on every change
                    // while the length is 500 or more.
                    if (s.length >= 500) {
                        showToast("最多输入500字")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        tupian_select_img.setOnClickListener {
            if (isNeedRenzheng()) return@setOnClickListener
            initBothSelector()
        }
        jinbi_select_img.setOnClickListener {
        }
        gengduo_select_img.setOnClickListener {
        }
        shipin_select_img.setOnClickListener {
            if (isNeedRenzheng()) return@setOnClickListener
            VodCameraActivity.newInstance(mContext)
        }
        if (isFromSongliwu()) {
            // Posting defers opening until the anchor view has been laid out.
            liwu_select_img.post {
                openGiftFragment(liwu_select_img, conversationId, toUserInfo)
            }
        } else {
            isFromWenziliao()
        }
        liwu_select_img.setOnClickListener {
            openGiftFragment(liwu_select_img, conversationId, toUserInfo)
        }

        // The emoji panel is built in its customer-service form when either customer-service check
        // is true.
        mFragment = EmojiFragment.newInstance(isKefu() || isKefuSelf())
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // The emoji is inserted at the cursor, and the cursor is then set to the current
                // selection start.
                chat_edit.editableText.insert(chat_edit.selectionStart, emoji)
                chat_edit.setSelection(chat_edit.selectionStart)
            }

            // Simulates a delete key press on the input field
            override fun emojiDelete() {
                // Only the DEL key-down removes text: the character before the cursor, or the
                // current selection. The up event is sent first.
                val eventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val eventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                chat_edit.onKeyUp(KeyEvent.KEYCODE_DEL, eventUp)
                chat_edit.onKeyDown(KeyEvent.KEYCODE_DEL, eventDown)
            }

            override fun clickItem(type: Int) {
                when (type) {
                    EmojiFragment.TYPE_TUPIAN -> {
                        if (isNeedRenzheng()) return
                        initBothSelector()
                    }
                    EmojiFragment.TYPE_PAIZHAO -> {
                        if (isNeedRenzheng()) return
                        VodCameraActivity.newInstance(mContext)
                    }
                    EmojiFragment.TYPE_JIAOHUANWX -> {
                    }
                    EmojiFragment.TYPE_BANGWO_YUETA -> {
                    }
                    EmojiFragment.TYPE_BIAODA_HAOGAN -> {
                    }
                    EmojiFragment.TYPE_WEIZHI -> {
                        if (isNeedRenzheng()) return
                        // With no cached city, the located city is used. The value "全国" is
                        // replaced by "北京市", so the address search always gets a specific city.
                        val cityLocate = if (city.length == 0) getCity(mContext).let { if (it == "全国") "北京市" else getCity(mContext) }
                        else city
                        // This activity's hash code is passed as a string identifier.
                        SearchAddressActivity.newInstance(mContext, cityLocate, mContext.hashCode().toString())
                    }
                    EmojiFragment.TYPE_CHANGYONGYU_TIANJIA -> {
                    }
                    EmojiFragment.TYPE_CHANGYONGYU_XIUGAI -> {
                    }
                }
            }

            override fun clickPhoto(bean: KindInfoBean) {
                super.clickPhoto(bean)
            }

            override fun clickChangyongyu(info: KindInfoBean) {
                if (isNeedRenzheng()) return
                // Tapping a common phrase sends it directly, unless certification is required
                // first.
                requestSendText(info.name)
            }
        })

        // The fragment is added synchronously so it is attached before initData runs. The
        // state-loss variant does not throw if state was already saved.
        supportFragmentManager.beginTransaction().add(R.id.emoji_layout, mFragment!!, EmojiFragment::class.java.name).commitNowAllowingStateLoss()

        // Touching the message list collapses the input, emoji and add panels and hides the
        // keyboard. Returning false lets the list still scroll.
        recycler_view.setOnTouchListener(View.OnTouchListener { _, _ ->
            changyuyu_text.visibility = View.VISIBLE
            changyongyu_parent_layout.visibility = View.VISIBLE
            chat_edit_layout.visibility = View.GONE
            emoji_layout.visibility = View.GONE
            add_layout.visibility = View.GONE
            ViewUtil.hideKeyboardActivity(mContext, lianxi_kefu_tip_text)
            false
        })

        initData()
    }

}
