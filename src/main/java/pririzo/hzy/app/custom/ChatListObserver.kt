/*
 * Handles one page of chat history for ChatActivityCustom. The page is reversed, records whose
 * extension message type is 2, 3 or 6 are removed, and the rest is prepended to the activity's
 * mList. A first load replaces the list, scrolls to the bottom and requests conversation info;
 * later loads insert above the existing rows. After each page it recomputes isLastPage and turns
 * pull-to-refresh on the srl layout on or off.
 */
package pririzo.hzy.app.custom

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.util.ArrayList
import java.util.Collections

import pririzo.hzy.app.R

/**
 * isFirst chooses between replacing the list on an initial load and prepending an older page.
 */
class ChatListObserver(
    private val chatActivity: ChatActivityCustom,
    private val isFirst: Boolean, activity: BaseActivity
) : HttpObserver<ArrayList<ChatInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
        val data: ArrayList<ChatInfoBean>? = t.data
        data?.let {
            val executorService = ExecutorObj.newExecutorService()
            // The page is filtered off the main thread; mList and views are touched only inside runOnUiThread.
            // pageNum advances even if every item is filtered out.
            executorService.execute {
                chatActivity.pageNum++
                val fetchedSize = data.size
                // fetchedSize is counted before filtering: a page of 20 records that are all type
                // 2 leaves data empty but fetchedSize at 20, so paging is not stopped. The page is
                // then reversed before it is prepended.
                Collections.reverse(data)
                //去掉消息类型为2、3、6的记录
                for (i in data.indices.reversed()) {
                    val bean = data[i]
                    // The parsed extension is stored on the bean; records whose content yields a
                    // null extension are kept.
                    bean.chatInfoExtBean = AppUtil.getChatExtBean(bean.content)
                    if (bean.chatInfoExtBean != null && (bean.chatInfoExtBean.msgType == 2
                                || bean.chatInfoExtBean.msgType == 3
                                || bean.chatInfoExtBean.msgType == 6)) {
                        data.removeAt(i)
                    }
                }
                mContext.runOnUiThread {
                    if (isFirst) {
                        chatActivity.mList.clear()
                    }
                    // Inserting at 0 places the older page above the messages already shown.
                    chatActivity.mList.addAll(0, data)
                    BaseRequestUtil.nextInfoCommon(mContext, chatActivity, chatActivity.findViewById(R.id.srl))

                    if (isFirst) {
                        chatActivity.mAdapter?.notifyDataSetChanged()
                        if (chatActivity.mAdapter != null) {
                            // On a first load the list jumps to its last, newest row.
                            chatActivity.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(chatActivity.mAdapter!!.getItemCount() - 1)
                        }
                    } else {
                        chatActivity.mAdapter?.notifyItemRangeInserted(0, data.size)
                        // Later pages scroll to the last inserted row, which is the one just above
                        // what was shown before.
                        chatActivity.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(data.size - 1)
                    }

                    if (isFirst) {
                        if (chatActivity.isKefu()) {
                            // Kefu conversations call requestConversationInfo(true) here and also
                            // make the general (false, true) call below, so they send two requests
                            // on a first load.
                            chatActivity.requestConversationInfo(true)
                        }
                    }

                    if (isFirst) {
                        chatActivity.mList.isEmpty()
                    }

                    if (isFirst) {
                        chatActivity.requestConversationInfo(false, true)
                    }

                    // Paging stops when mList reaches the server total or the fetched page is
                    // empty; pull-to-refresh, which loads older pages, is then disabled.
                    chatActivity.isLastPage = (chatActivity.mList.size >= t.total || fetchedSize == 0)
                    chatActivity.findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(!chatActivity.isLastPage)
                }
            }
        }
    }

    override fun error(errorInfo: String) {
        // The common helper handles failure with the srl layout; mList and pageNum are left
        // unchanged.
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity, errorInfo, chatActivity.findViewById(R.id.srl))
    }
}
