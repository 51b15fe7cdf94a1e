/*
 * On tap, opens ChatRoomUserInfoDialogFragment for the tapped person, passing the room's role
 * flags, objectId, hostUserId and chatRoomInfo as the ChatRoomFragment holds them at that moment.
 * Taps for which AppUtil.isFastClick() returns true are dropped.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import java.util.ArrayList

class ChatRoomPersonClickListener(
        private val list: ArrayList<PersonInfoBean>,
        private val chatRoomFragment: ChatRoomFragment
) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) return

        val dataInfoBean = list[position]


        // The first argument is 0 only when isHost and isGuanfang are both 0, and 1 otherwise. The
        // person is identified by the top-level userId, not userInfo.userId as the seat adapters
        // use.
        ChatRoomUserInfoDialogFragment.newInstance(if (chatRoomFragment.isHost == 0 && chatRoomFragment.isGuanfang == 0) 0 else 1,
                chatRoomFragment.isAdmin,
                chatRoomFragment.isEmcee,
                dataInfoBean.userId,
                chatRoomFragment.objectId,
                chatRoomFragment.hostUserId,
                chatRoomFragment.chatRoomInfo).apply {

        }.show(chatRoomFragment.mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }
}
