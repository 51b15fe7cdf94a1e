package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import pririzo.hzy.app.mine.UserInfoActivity

class MainGuanxiItemClickListener(private val list: ArrayList<PersonInfoBean>, private val mActivity: UserInfoDialogFragment) :
    BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Repeated taps in quick succession are ignored.
        if (AppUtil.isFastClick()) {
            return
        }
        val bean = list[position]

        // Opens the other party relative to objectId. If the clicked record's userId is the viewed
        // user, toUserId is opened, otherwise userId.
        if (bean.userId == mActivity.objectId) {
            UserInfoActivity.newInstance(
                mActivity.mContext,
                bean.toUserId
            )
        } else {
            UserInfoActivity.newInstance(
                mActivity.mContext, bean.userId
            )
        }
    }
}
