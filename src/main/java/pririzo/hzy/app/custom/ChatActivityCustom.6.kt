package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var conversationId: String = ""
    private var toUserName: String = ""
    private var entryType: Int = 0
    private var mAdapter: ChatRecyclerAdapterCustom? = null
    private var chatRecyclerData: ChatRecyclerDataCustom? = null

    private val mList: ArrayList<ChatInfoBean> = arrayListOf()

                /**
                 * The delete request is sent only after the dialog is confirmed. On success the
                 * chat screen closes.
                 */
                private fun requestShanchuHaoyou() {
                    AppTipDialogFragment.newInstance(
                        "确定删除好友吗？", "好友", R.color.gray_3, true, true, "确定", "取消"
                    ).apply {
                        setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                            override fun onConfirmClick() {
                                mContext.showDialogLoading(true)
                                val info: BaseRequestBody.ChatRoomInfo = BaseRequestBody.ChatRoomInfo().apply {
                                    this.toUserId = conversationId
                                }
                                BaseRequestUtil.requestApiEntity(
                                    BaseRequestUtil.getHttpApi().deleteHaoyou(info),
                                    mContext, this@ChatActivityCustom,
                                    object : HttpObserver<JPushBean>(mContext) {
                                        override fun next(t: BaseResponse<JPushBean>) {
                                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                                            finish()
                                        }
            
                                        override fun error(errorInfo: String?) {
                                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                                        }
            
                                    }
                                )
                            }
                        })
                    }.run {
                        show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                }

                /**
                 * The resend posts the same type and content to conversationId. The existing list
                 * item is updated in place rather than a new one being added.
                 */
                private fun requestRetrySendChat(chatInfo: ChatInfoBean) {
                    val info: BaseRequestBody.DeleteChatInfo = BaseRequestBody.DeleteChatInfo().apply {
                        this.receiveUserId = conversationId
                        this.msgType = chatInfo.msgType.toString()
                        this.content = chatInfo.content
                    }
                    BaseRequestUtil.requestApiEntity(
                        BaseRequestUtil.getHttpApi().sendChatContent(info),
                        mContext, this,
                        object : HttpObserver<ChatInfoBean>(mContext) {
                            override fun next(t: BaseResponse<ChatInfoBean>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                
                                val data: ChatInfoBean? = t.data
                
                                val indexOf = mList.indexOf(chatInfo)
                                // indexOf is -1 when the message is no longer in mList, for
                                // example after a first-page reload cleared it. The range check
                                // then skips the update; it is also empty when mList is empty.
                                if (indexOf in 0..mList.size - 1) {
                                    // Status 0 marks a sent message and 1 a failed one. The server
                                    // id is copied onto the local item only when the response
                                    // carries data.
                                    mList[indexOf].messageStatus = 0
                                    data?.also {
                                        mList[indexOf].id = it.id
                                    }
                                    mAdapter?.notifyItemChanged(indexOf)
                                }
                            }
                
                            override fun error(errorInfo: String?) {
                                BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                
                                val indexOf = mList.indexOf(chatInfo)
                                if (indexOf in 0..mList.size - 1) {
                                    mList[indexOf].messageStatus = 1
                                    mAdapter?.notifyItemChanged(indexOf)
                                }
                
                                // The item is marked failed first. Then, if the error text
                                // contains "不足", openChongzhiJinbiDialog is opened.
                                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                                    openChongzhiJinbiDialog()
                                }
                            }
                
                        }
            
                    )
                }

                /**
             * EventBus Methods
             * */
            
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun updateInfo(event: PublishEvent) {
                    // Only type 6 is handled here; other PublishEvent types are ignored.
                    when (event.type) {
                        6 -> {
                            findViewById<MsgEditText>(R.id.chat_edit)
                                .addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
                            // The listener removes itself on its first layout pass, so it runs
                            // once per event. The keyboard opens 100 ms later, after the inserted
                            // span has been laid out.
                            findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.removeOnGlobalLayoutListener(
                                        this
                                    )
                                    findViewById<MsgEditText>(R.id.chat_edit).postDelayed(
                                        {
                                            EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.chat_edit))
                                        },
                                        100
                                    )
                                }
                            })
                        }
                    }
                }

    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }

    override fun onBackPressed() {
        // Back first closes the flAction panel and restores the input bar. Only a back press with
        // the panel already GONE leaves the screen.
        if (findViewById<FrameLayout>(R.id.flAction).visibility == View.GONE) {
            super.onBackPressed()
        } else {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false

            // Empty input shows "常用语", otherwise "发送". fasong_text is visible only when there is
            // text.
            findViewById<TextViewApp>(R.id.changyuyu_text).setText(
                findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty().let {
                    if (it) {
                        "常用语"
                    } else {
                        "发送"
                    }
                }
            )
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility = findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty().let {
                if (it) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so they are already set if the base class setup
        // uses them. A missing conversationId becomes "0", not empty.
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        toUserName = intent.getStringExtra("nameTitle") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    private fun notifyDataSetChanged() {
        // The refresh is posted to the UI thread whatever thread the caller is on.
        mContext.runOnUiThread {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestConversationInfo()
        requestChatList(true)
    }

    /**
     * A retry reloads the conversation info and the first page, the same as initData.
     */
    override fun retry() {
        super.retry()
        requestConversationInfo()
        requestChatList(true)
    }

    private fun requestChatList(isFirst: Boolean) {
        if (isFirst) {
            // A first-page load resets pageNum to 1, and its success handler clears mList, so a
            // reload replaces the list. Later pages of 10 are appended. Null data adds nothing,
            // but a first-page load still clears.
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().chatJiluList(conversationId, pageNum, 10),
            mContext, this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                    if (isFirst) {
                        mList.clear()
                    }
                    t.data?.also {
                        mList.addAll(it)
                    }
                    notifyDataSetChanged()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatActivityCustom, errorInfo, null, 1)
                }
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        //视频播放路径为：event.path
        //视频播放缩略图路径为：event.thumbPath

        LogUtil.show("===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=", "chat")
        //发送视频
        requestSendVideo(event.path, null, event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // The scan runs on an executor thread. Only the first item whose sendUserId is "-888" is
        // refreshed, on the UI thread, and then the loop stops.
        ExecutorObj.newExecutorService().execute {
            val nowList: ArrayList<ChatInfoBean> = mList
            for (i in 0..nowList.size - 1) {
                if (nowList[i].sendUserId.toString() == "-888") {
                    mContext.runOnUiThread {
                        mAdapter?.notifyItemChanged(i)
                    }
                    break
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        // When the event reports the relation removed, the chat closes. Otherwise the conversation
        // info is fetched again.
        if (event.isDelete) {
            //解除好友或删除好友关系了
            finish()
        } else {
            requestConversationInfo()
        }
    }
}
