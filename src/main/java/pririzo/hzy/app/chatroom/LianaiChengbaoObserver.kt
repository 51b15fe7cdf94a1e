/*
 * Turns a server integer flag into the visibility of a tip image in the chat room fragment's view,
 * and makes that image open a dialog. The dialog reference is stored in the fragment's
 * mLianaiCbDialogFragment, so this observer and the fragment share it. A value of 0 hides the
 * image and closes a dialog that is showing, and any other value shows the image. An error also
 * hides the image and closes the dialog.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import pririzo.hzy.app.R

class LianaiChengbaoObserver(var chatRoomFragment: ChatRoomFragment, context: BaseActivity): HttpObserver<Int>(context) {
    override fun next(t: BaseResponse<Int>) {
        // A null body counts as 0, so a missing flag hides the tip. For example, data 3 shows it
        // and data null hides it.
        val hasVisit = t.data?:0
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingyun_baozang_tip_img).visibility = if(hasVisit == 0) View.GONE else View.VISIBLE
        
        if(hasVisit == 0 && chatRoomFragment.mLianaiCbDialogFragment != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing){
            chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
        }
        
        // The listener is set again on every successful reply, replacing the old one, and it is
        // attached even while the image is hidden.
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingyun_baozang_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Closing a showing dialog before building a new one means repeated clicks leave only
            // the latest instance on screen.
            if(chatRoomFragment.mLianaiCbDialogFragment != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing){
                chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
            }
            chatRoomFragment.mLianaiCbDialogFragment = BaozangDialogFragment.newInstance(chatRoomFragment.getObjectId())
            chatRoomFragment.mLianaiCbDialogFragment?.show(mContext.supportFragmentManager,BaozangDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String?) {
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingyun_baozang_tip_img).visibility = View.GONE
        if(chatRoomFragment.mLianaiCbDialogFragment != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing){
            chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
        }
    }
}
