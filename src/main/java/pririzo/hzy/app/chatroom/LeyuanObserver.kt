package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import pririzo.hzy.app.R

/**
 * 转盘抽奖入口（Turntable/getIsShow）：开启时显示 choujiang_tip_img，点击打开本房间的 ChoujiangDialogFragment
 */
class LeyuanObserver(var chatRoomFragment: ChatRoomFragment, context: BaseActivity): HttpObserver<Int>(context) {
    override fun next(t: BaseResponse<Int>) {
        val isShow = t.data?:0
        chatRoomFragment.mView.findViewById<ImageView>(R.id.choujiang_tip_img).visibility = if(isShow == 0) View.GONE else View.VISIBLE
        if(isShow == 0 && chatRoomFragment.mChoujiangDialogFragment?.dialog?.isShowing == true){
            chatRoomFragment.mChoujiangDialogFragment!!.dismiss()
        }
        chatRoomFragment.mView.findViewById<ImageView>(R.id.choujiang_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if(chatRoomFragment.mChoujiangDialogFragment?.dialog?.isShowing == true){
                chatRoomFragment.mChoujiangDialogFragment!!.dismiss()
            }
            chatRoomFragment.mChoujiangDialogFragment = ChoujiangDialogFragment.newInstance(chatRoomFragment.getObjectId())
            chatRoomFragment.mChoujiangDialogFragment?.show(mContext.supportFragmentManager,ChoujiangDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String?) {
        chatRoomFragment.mView.findViewById<ImageView>(R.id.choujiang_tip_img).visibility = View.GONE
        if(chatRoomFragment.mChoujiangDialogFragment?.dialog?.isShowing == true){
            chatRoomFragment.mChoujiangDialogFragment!!.dismiss()
        }
    }
}
