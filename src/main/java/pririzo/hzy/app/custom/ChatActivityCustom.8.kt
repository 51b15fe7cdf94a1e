package pririzo.hzy.app.custom

import hzy.app.chatlibrary.chat.ChatRecyclerAdapterCustom
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.util.ArrayList
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.ViewPagerListActivity

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    private var mAdapter: ChatRecyclerAdapterCustom? = null
    private var conversationId = ""
    private val mList = ArrayList<ChatInfoBean>()
    private var mFragmentHongbaoTip: HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2: HongbaoTipDialogFragment2? = null
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    private fun requestSendHongbao(
        info: RedPacketInfo?,
        msgType: Int,
        text: String?,
        chatInfo: ChatInfoBean?
    ) {
        if (!isAllowSendMessage()) return
        // Index the new bean takes once it is appended; both callbacks use it to find and refresh
        // the same row.
        val position = mList.size
        showEmptyContentView()
        val bean = ChatInfoBean()
        // The outer message always has type 5. The caller's type travels inside the JSON ext,
        // together with the red packet and any quoted chat.
        bean.msgType = 5
        bean.sendUserId = mContext.getUserId()
        bean.sendUserHeadIcon = getUrl()
        bean.sendUserNickname = getName()
        val ext = ChatInfoExtBean()
        ext.redPacketInfo = info
        if (chatInfo != null) ext.chatInfo = chatInfo
        ext.msgType = msgType
        ext.content = text
        bean.content = AppUtil.toJsonCustom(ext)
        bean.sendTime =
            System.currentTimeMillis().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
        // Only types 8 and 9 are shown in the list before the server answers; other types are sent
        // without a local row.
        if (msgType == 8 || msgType == 9) {
            mList.add(bean)
            notifyDataSetChanged()
            mAdapter?.apply {
                val view = findViewById<HeaderRecyclerView>(R.id.recycler_view)
                view.smoothScrollToPosition(itemCount - 1)
            }
        }
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = conversationId
        info.msgType = bean.msgType.toString()
        info.content = bean.content;
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.sendChatContent(info),
                mContext,
                this,
                object : HttpObserver<ChatInfoBean>(mContext) {
                    override fun next(t: BaseResponse<ChatInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatActivityCustom, null, 1)
                        val it = t.data
                        // The list can change before the reply arrives, so the captured index is
                        // range-checked before that row is touched.
                        if (position in 0..(mList.size - 1)) {
                            mList[position].apply {
                                // A status of 0 marks the row as sent, and 1 (set in error) marks
                                // it as failed. The server id is copied only when the reply
                                // carries data.
                                messageStatus = 0
                                if (it != null) {
                                    id = it.id
                                }
                            }
                            mAdapter?.notifyItemChanged(position)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@ChatActivityCustom,
                            errorInfo,
                            null,
                            1
                        )
                        if (position in 0..(mList.size - 1)) {
                            mList[position].messageStatus = 1
                            mAdapter?.notifyItemChanged(position)
                        }
                        // An error text containing "不足" opens the recharge dialog in addition to
                        // marking the row as failed.
                        if (errorInfo.isNullOrEmpty()
                                .not() && errorInfo!!.contains("不足")
                        ) {
                            openChongzhiJinbiDialog()
                        }
                    }
                })
    }

    private fun requestGetHongbao(info: RedPacketInfo?, chatInfo: ChatInfoBean?) {
        openHongbaoJinbiDialog()
    }

    /* 充值 */
    private fun openChongzhiJinbiDialog() {
        // This keeps a second recharge dialog from stacking on one that is already showing.
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) return
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip =
            ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                // Clearing the reference on destroy lets the next call build a new dialog.
                mFragmentChongzhiTip = null
            }

            override fun onConfirmClick() {
                ViewPagerListActivity
                    .newInstance(
                        mContext,
                        17,
                        "余额"
                    )
            }
        }
        mFragmentChongzhiTip?.show(
            mContext.supportFragmentManager,
            ChongzhiTipDialogFragment::class.java.name
        )
    }

    private fun openHongbaoJinbiDialog() {
        // No red packet dialog opens while either of the two is already showing.
        if (mFragmentHongbaoTip?.dialog?.isShowing == true) return
        if (mFragmentHongbaoTip2?.dialog?.isShowing == true) return
        mFragmentHongbaoTip =
            HongbaoTipDialogFragment.newInstance()
        mFragmentHongbaoTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentHongbaoTip = null
            }

            override fun onConfirmClick() {
                mFragmentHongbaoTip?.setClearAlpha(false)
                openHongbaoJinbiDialog2(10.0, 0)
            }
        }
        mFragmentHongbaoTip?.show(
            mContext.supportFragmentManager,
            HongbaoTipDialogFragment::class.java.name
        )
    }

}
