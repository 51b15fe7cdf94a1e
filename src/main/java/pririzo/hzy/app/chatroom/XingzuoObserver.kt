/*
 * Shows a tip image only when the reply's status is non-zero, and hides it on error. Clicking the
 * image opens a new XingzuoShuomingDialogFragment. No dialog reference is kept, so nothing is
 * closed when the status turns 0 or a request fails.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import pririzo.hzy.app.R

class XingzuoObserver(var chatRoomFragment: ChatRoomFragment, context: BaseActivity): HttpObserver<KindInfoBean>(context) {
    override fun next(t: BaseResponse<KindInfoBean>) {
        val info = t.data
        // A null body counts as 0, which hides the image.
        val status = info?.status?:0
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingzuo_tip_img).visibility = if(status == 0) View.GONE else View.VISIBLE
        
        // Quick repeat clicks are dropped by AppUtil.isFastClick, and each accepted click builds a
        // fresh dialog instance.
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingzuo_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XingzuoShuomingDialogFragment.newInstance().show(mContext.supportFragmentManager,XingzuoShuomingDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String?) {
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingzuo_tip_img).visibility = View.GONE
    }
}
