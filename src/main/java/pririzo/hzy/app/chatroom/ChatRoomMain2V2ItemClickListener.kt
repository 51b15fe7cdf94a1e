/*
 * Handles taps on a 2v2 seat. Repeated fast taps are ignored. After the same host-info swap that
 * the adapter applies, an empty seat opens the PK selection dialog, but only when the current user
 * is the room's host. An occupied seat opens the user info dialog for that seat's user. Both
 * dialogs are shown on the fragment's activity fragment manager.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId

class ChatRoomMain2V2ItemClickListener(private val list: ArrayList<PersonInfoBean>,
                                       private val pkType: Int,
                                       private val fragment: ChatRoomFragment
) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick())return
        val personInfoBean=list[position]
        if (pkType == 2 || pkType == 3) {
            if (personInfoBean.userInfo.userId == 0) {
                val hostUserInfo = personInfoBean.hostUserInfo
                if (hostUserInfo != null) {
                    personInfoBean.userInfo = hostUserInfo
                }
            }
        }
        // An empty seat reacts only when chatRoomId is 0, a host exists and the logged-in user is
        // that host. In every other case the tap does nothing.
        if(personInfoBean.userInfo.userId==0){
            if(personInfoBean.chatRoomId==0){
                if(fragment.getHostUserId()==0)return
                val userId = getUserId(fragment.mContext)
                if(fragment.getHostUserId()==userId){
                    val pkDialog = PkSelectDialogFragment.newInstance(fragment.getObjectId(),fragment.pkId,pkType)
                    pkDialog.show(fragment.mContext.supportFragmentManager,PkSelectDialogFragment::class.java.name)
                }
            }
        }else{
            // The first argument is 0 when isGuanfang() returns 0 and 1 otherwise.
            // isConnMaiKouAdmin is true whenever the tapped user is not the host.
            val userInfoDialog = ChatRoomUserInfoDialogFragment.newInstance(
                if (fragment.isGuanfang() == 0) 0 else 1, 0, 0, personInfoBean.userInfo.userId, fragment.getObjectId(), fragment.getHostUserId(),fragment.getChatRoomInfo(),
                isShowConnMaiKou = true,
                 isConnMaiKouAdmin=personInfoBean.userInfo.userId!=fragment.getHostUserId())
            userInfoDialog.show(fragment.mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
        }
    }
}
