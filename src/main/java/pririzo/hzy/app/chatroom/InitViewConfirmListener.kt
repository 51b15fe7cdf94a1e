/*
 * Handles confirm clicks from the more-options dialog of a user info dialog. The type code picks
 * the action: open the admin list, open the report screen, toggle the blacklist state, or follow
 * the user. Types other than 1, 3, 4 and 6 do nothing.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseView
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.mine.JubaoActivity
import pririzo.hzy.app.util.requestCareUser

/**
 * 操作事件
 */
internal class InitViewConfirmListener(
    private val fragment: UserInfoDialogFragment,
    private val moreDialog: ChatRoomUserInfoMoreDialogFragment,
    private val info: PersonInfoBean
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        when (type) {
            // The admin list opens only when the fragment's isOwner is non-zero; otherwise the
            // click is ignored.
            1 ->
                //管理员列表
                if (fragment.isOwner != 0)
                    ViewPagerListActivity.newInstance(
                        fragment.mContext, 15,
                        "管理员", 0, fragment.chatRoomId
                    )
            3 -> //举报用户
                JubaoActivity.newInstance(
                    fragment.mContext,
                    fragment.objectId, 0
                )
            4 -> {
                //加入、解除黑名单
                moreDialog.setClearAlpha(false)
                // An isShield of 0 starts a join-blacklist request; any other value starts a
                // removal. JoinBlacklistObserver sets the flag to 1 on success and
                // RemoveBlacklistObserver sets it back to 0.
                if (fragment.isShield == 0)
                    fragment.requestJiaruheimingdan()
                else
                    fragment.requestJiechuheimingdan()
            }
            6 -> {
                //关注
                requestCareUser(
                    fragment.mContext, fragment.mContext as BaseView,
                    info, 0, fragment.objectId, null, "", true
                )
                // Copies the bean's isCare onto the fragment, so both hold the same follow state
                // after the call.
                fragment.isCare = info.isCare
            }
        }
    }
}
