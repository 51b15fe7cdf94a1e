package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var chatRecyclerData: ChatRecyclerDataCustom? = null

    private var entryType = 0

    private var mAdapter: ChatRecyclerAdapterCustom? = null

    private var toUserName = ""

    private var conversationId = ""

    private val mList = ArrayList<ChatInfoBean>()

    private fun hideActionLayout() {
        // INVISIBLE keeps the panel's space in the layout, unlike the GONE used elsewhere.
        findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE
    }

    private fun onSelectorClicked(v: View?) {
        if (AppUtil.isFastClick()) return
        initBothSelector()
    }

    private fun onFahongbaoClicked(v: View?) {
        if (AppUtil.isFastClick()) return
        FahongbaoActivity.newInstance(
            mContext,
            conversationId,
            mContext.hashCode().toString()
        )
    }

    private fun onBlankClicked(v: View?) {
        if (AppUtil.isFastClick()) return
    }


    private fun onGiftClicked(v: View?) {
        if (AppUtil.isFastClick()) return
        sendGiftDialog()
    }

    // 点击了聊天内容的列表
    private fun onChatTouched(v: View?, event: MotionEvent): Boolean {
        // On a drag, any pending refresh is ended, the keyboard is hidden and the action panel is
        // closed. The button state is also reset: the left label reads "常用语" when the input is
        // empty and "发送" otherwise, and fasong_text shows only when there is text.
        if (event.action == MotionEvent.ACTION_MOVE) {
            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            AppUtil.hideInput(this)
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).setSelected(false)
            findViewById<ImageButton>(R.id.add_img).setSelected(false)
            findViewById<TextViewApp>(R.id.changyuyu_text).text =
                if (findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) "常用语"
                else "发送"
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility =
                if (findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Returning false lets the list still receive the touch and scroll.
        return false
    }

    private fun requestRetrySendChat(info: ChatInfoBean) {

        var requestBody = BaseRequestBody.DeleteChatInfo()
        requestBody.isFamily = "1"
        requestBody.familyId = conversationId
        requestBody.msgType = info.msgType.toString()
        requestBody.content = info.content

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.sendChatContent(
                requestBody
            ),
            mContext,
            this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(body: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupActivityCustom as BaseView, null, 1)
                    val data = body.data
                    // The position is looked up again inside the callback because pages prepended
                    // while the request was pending may have shifted the item.
                    val position = mList.indexOf(info)
                    if (position >= 0 && position <= mList.size - 1) {
                        // A messageStatus of 0 marks the message as sent, and 1 marks it as
                        // failed. Only the matching row is redrawn.
                        mList[position].messageStatus = 0
                        if (data != null) {
                            mList[position].id = data.id
                        }

                        mAdapter?.notifyItemChanged(position)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatGroupActivityCustom as BaseView,
                        errorInfo,
                        null,
                        1
                    )
                    val position = mList.indexOf(info)
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].messageStatus = 1
                        mAdapter?.notifyItemChanged(position)
                    }
                }
            })
    }

    private fun stopPlay() {
        chatRecyclerData?.stopPlay();
    }

    override fun onBackPressed() {

        // While the action panel is visible, back only closes it and resets the input bar. A
        // second back leaves the screen.
        if (findViewById<FrameLayout>(R.id.flAction).visibility != View.GONE) {
            findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
            findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
            findViewById<ImageButton>(R.id.add_img).isSelected = false
            findViewById<TextViewApp>(R.id.changyuyu_text).text =
                if (findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) "常用语"
                else "发送"
            findViewById<TextViewApp>(R.id.changyuyu_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.changyongyu_tip_img).visibility = View.GONE
            findViewById<TextViewApp>(R.id.fasong_text).visibility =
                if (findViewById<MsgEditText>(R.id.chat_edit).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else {
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so they are already set during base setup.
        // With no conversationId, the value "0" is used.
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        toUserName = intent.getStringExtra("nameTitle") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    private fun notifyDataSetChanged() {
        // This posts to the UI thread, so it can be called from any thread.
        mContext.runOnUiThread {
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun initData() {
        showEmptyLoading()

        requestConversationInfo()
        requestChatList(true)
    }

    override fun retry() {
        super.retry()
        requestConversationInfo()
        requestChatList(true)
    }


    private fun requestChatList(isFirst: Boolean) {
        // isFirst restarts paging at page 1, and in next() it clears mList before the new data is
        // added.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.chatJiluListByFamilyId(conversationId, pageNum, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
                override fun next(body: BaseResponse<ArrayList<ChatInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@ChatGroupActivityCustom,
                        findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                    val data = body.data
                    if (data != null) {
                        // pageNum advances whenever a non-null page arrives, even if filtering
                        // leaves it empty.
                        pageNum++
                        if (isFirst) {
                            mList.clear()
                        }
                        // The page is reversed, then walked from the end so that removeAt(i) never
                        // shifts an index still to be visited. Items whose ext msgType is 2, 3 or
                        // 6 are dropped and never shown.
                        data.reverse()
                        //range end downTo start
                        for (i in data.size-1 downTo 0){
                            val item = data[i]
                            item.chatInfoExtBean = AppUtil.getChatExtBean(item.content)
                            if(item.chatInfoExtBean != null){
                                if(item.chatInfoExtBean.msgType == 2 || item.chatInfoExtBean.msgType == 3 || item.chatInfoExtBean.msgType  == 6){
                                    data.removeAt(i)
                                }
                            }
                        }

                        // Each page holds older messages and is prepended. For example, a later
                        // page of 10 with 2 filtered puts 8 items at positions 0–7, and the
                        // existing items move down by 8.
                        mList.addAll(0, data)
                        if (isFirst) {
                            mAdapter?.notifyDataSetChanged()
                            if (mAdapter != null) findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(
                                mAdapter!!.itemCount - 1
                            )
                        } else {
                            // data.size is the count after filtering, so it matches exactly what
                            // addAll inserted at the top.
                            mAdapter?.notifyItemRangeInserted(0, data.size)
                            // Scrolling to the last inserted item keeps the view near the point
                            // the user was reading, rather than jumping to the top.
                            findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(
                                data.size - 1
                            )
                        }
                        // On a first load with no messages, a single local notice is shown. Its
                        // sendUserId of -999 tells it apart from real senders. It is added before
                        // isLastPage is computed, so it counts in mList.size.
                        if (isFirst && mList.isEmpty()) {
                            val bean = ChatInfoBean()
                            bean.sendTime = System.currentTimeMillis().toCustomFormat(
                                "yyyy-MM-dd HH:mm:ss".getSimpleDateFormat()
                            )
                            bean.content = "请文明聊天，共建绿色生态聊天环境"
                            bean.sendUserId = "-999".toInt()
                            mList.add(bean)
                            notifyDataSetChanged()
                        }
                        // Loading stops when the list is empty, has reached the server total, or
                        // the last page came back empty after filtering. Pull-to-refresh, which
                        // loads older pages, is disabled once that happens.
                        isLastPage = mList.isEmpty() || mList.size >= body.total ||data.isEmpty()
                        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(!isLastPage)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatGroupActivityCustom,
                        errorInfo,
                        findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    //视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        LogUtil.show(
            "===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "=========" + event.duration + "=",
            "chat"
        )
        // No thumbnail path is passed on here; only the video path and duration are used.
        requestSendVideo(event.path,null, event.duration)
    }

    //照片  图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        requestSendImg(event.path)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        when (event.type) {
            6 -> {
                findViewById<MsgEditText>(R.id.chat_edit).addAtSpan(
                    event.ateValue,
                    event.ateName,
                    event.ateId.toString()
                )
                // After the mention span is inserted, the code waits for one layout pass. The
                // listener removes itself so it runs once, and the keyboard is opened 100 ms
                // later.
                findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.addOnGlobalLayoutListener(
                    object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            findViewById<MsgEditText>(R.id.chat_edit).viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                            findViewById<MsgEditText>(R.id.chat_edit).postDelayed(
                                {
                                    EditTextUtil.showSoft(
                                        mContext,
                                        findViewById<MsgEditText>(R.id.chat_edit)
                                    )
                                },
                                100
                            )
                        }
                    }
                )
            }
        }
    }
}
