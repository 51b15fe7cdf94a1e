/*
 * Handles taps on a chat-room list of feature entries. It looks up the tapped DataInfoBean by
 * position and matches its type against type values held on the ChatRoomFragment. Depending on the
 * match, it opens a WebViewActivity, shows one of several dialog fragments through the fragment's
 * context's supportFragmentManager, asks the fragment to re-request its Shouchong info, or opens
 * ViewPagerActivity with a fixed numeric code. All the state it reads, including role flags, room
 * ids and room info, comes from the fragment at tap time, so values the fragment changes later
 * take effect on the next tap.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import java.util.ArrayList

import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.WebViewActivity

class ChatRoomGongnentClickListener(
        private val list: ArrayList<DataInfoBean>,
        private val chatRoomFragment: ChatRoomFragment
) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // When AppUtil.isFastClick() returns true, the tap is dropped here, before the list is
        // read or any screen is opened.
        if (AppUtil.isFastClick()) return

        // The position is used directly as an index with no bounds check, so this list must be the
        // same one the adapter displays.
        val dataInfoBean = list[position]
        // The branches compare against fragment properties rather than constants, and Kotlin
        // checks them top to bottom. If two type properties ever held the same value, only the
        // earlier branch would run.
        when (dataInfoBean.type) {
            // A null url or title is passed as an empty string, so the web page still opens.
            chatRoomFragment.typeChunjiedzz -> {
                //春节大作战
                WebViewActivity.newInstance(
                        chatRoomFragment.mContext,
                        dataInfoBean.url ?: "",
                        dataInfoBean.title ?: ""
                )
            }
            chatRoomFragment.typeYingxinchun -> {
                //迎新春
                ZiKaTabListDialogFragment.newInstance().apply {
                }.show(chatRoomFragment.mContext.supportFragmentManager,
                        ZiKaTabListDialogFragment::class.java.name)
            }
            // The third argument is 0 only when isHost and isGuanfang are both 0; for example,
            // isHost=0 and isGuanfang=1 gives 1. The online count falls back to 0 when
            // chatRoomInfo or its chatRoomDetails is null.
            chatRoomFragment.typeZhouxingbang -> {
                //星榜单
                BangdanListDialogFragment.newInstance(
                        chatRoomFragment.objectId,
                        0,
                        if (chatRoomFragment.isHost == 0
                                && chatRoomFragment.isGuanfang == 0
                        ) 0 else 1,
                        chatRoomFragment.isAdmin,
                        chatRoomFragment.isEmcee,
                        chatRoomFragment.hostUserId,
                        chatRoomFragment.chatRoomInfo,
                        chatRoomFragment.chatRoomInfo?.chatRoomDetails?.onlineUserCount ?: 0,
                        true,
                        2
                ).apply {
                }.show(chatRoomFragment.mContext.supportFragmentManager,
                        BangdanListDialogFragment::class.java.name)
            }
            chatRoomFragment.typeMokaxingzuo -> {
                //茉卡星座
                XingzuoShuomingDialogFragment.newInstance().apply {
                }.show(chatRoomFragment.mContext.supportFragmentManager,
                        XingzuoShuomingDialogFragment::class.java.name)
            }
            chatRoomFragment.typeTianxing -> {
                TianxingShuomingDialogFragment.newInstance().apply {
                }.show(chatRoomFragment.mContext.supportFragmentManager,
                        TianxingShuomingDialogFragment::class.java.name)
            }
            chatRoomFragment.typeShouchong -> {
                //首充
                if (chatRoomFragment.mShouchongDialogFragment != null && chatRoomFragment.mShouchongDialogFragment!!.dialog != null && chatRoomFragment.mShouchongDialogFragment!!.dialog!!.isShowing) {
                    chatRoomFragment.mShouchongDialogFragment!!.dismiss()
                }
                // The request runs whether or not a dialog was dismissed.
                chatRoomFragment.requestGetShouchongInfo()
            }
            chatRoomFragment.typePiaoliuping -> {
                //漂流瓶
                ViewPagerActivity.newInstance(chatRoomFragment.mContext, 60)
            }
            chatRoomFragment.typeDadishu -> {
                ViewPagerActivity.newInstance(
                        chatRoomFragment.mContext,
                        58
                )
            }
            chatRoomFragment.typeZhanguan -> {
                // Only the last argument comes from the item (zgType); the other positional
                // arguments are fixed as 0 or an empty string.
                ViewPagerActivity.newInstance(
                        chatRoomFragment.mContext, 62, 0, 0, "", 0, 0, 0, dataInfoBean.zgType
                )
            }
            else -> {
            }
        }
    }
}
