/*
 * Handles taps on room member rows in one of two modes. When isPkOutRight is set, rows with userId
 * 0 are ignored. Otherwise the row opens a ChatRoomUserInfoDialogFragment for the tapped user in
 * the pkToChatRoomInfo room, but only when that info is present. When the flag is not set, the tap
 * goes to initRoomListDataClick.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean

class RoomPersonClickListener(
    private val isPkOutRight: Boolean,
    private val list: ArrayList<PersonInfoBean>,
    private val fragment: ChatRoomFragment
) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (isPkOutRight) {
            val bean = list[position]
            if (bean.userInfo.userId == 0) {
                return
            }
            val pkBean = fragment.pkToChatRoomInfo
            if (pkBean != null) {
                // The first argument is 0 when isGuanfang() returns 0 and 1 for any other value. A
                // missing laobanUserInfo sends 0 as its userId.
                val userInfoDialog =
                    ChatRoomUserInfoDialogFragment.newInstance(
                        if (fragment.isGuanfang() == 0) 0 else 1, 0, 0,
                        bean.userInfo.userId,
                        pkBean.chatRoomId,
                        fragment.laobanUserInfo?.userInfo?.userId ?: 0, pkBean, true, true
                    )
                userInfoDialog.show(
                    fragment.getMContext().supportFragmentManager,
                    ChatRoomUserInfoDialogFragment::class.java.name
                )
            }
        }else{
            fragment.initRoomListDataClick(list, position)
        }
    }


}
