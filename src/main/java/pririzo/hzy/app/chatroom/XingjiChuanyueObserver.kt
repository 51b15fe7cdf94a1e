/*
 * Shows or hides a tip image based on the isOpenPlanet field of the reply, and binds a click on it
 * to a dialog. The dialog reference is kept in the fragment's mChuanyueDialogFragment. Each click
 * replaces that reference with a new instance, and later replies or errors check it to close a
 * showing dialog. A status of 0 and an error both hide the image and close the dialog.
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

class XingjiChuanyueObserver(var chatRoomFragment: ChatRoomFragment, context: BaseActivity): HttpObserver<KindInfoBean>(context) {
    override fun next(t: BaseResponse<KindInfoBean>) {
        val info = t.data
        // A null body and a null field both give 0, the hidden state. For example, isOpenPlanet 1
        // shows the image.
        val status = info?.isOpenPlanet?:0
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).visibility = if(status == 0) View.GONE else View.VISIBLE
        // When the reply turns the feature off, this closes a dialog the user already opened, so
        // it does not stay on screen.
        if(status == 0 && chatRoomFragment.mChuanyueDialogFragment != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing){
            chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
        }
        // The listener is reassigned on each successful reply and is attached whatever the status.
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //关闭之前的
            if(chatRoomFragment.mChuanyueDialogFragment != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing){
                chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
            }
            // The new instance is stored on the fragment before show, so a later next or error
            // call can find and dismiss it.
            chatRoomFragment.mChuanyueDialogFragment = XingjiChuanyueDialogFragment.newInstance(chatRoomFragment.getObjectId())
            chatRoomFragment.mChuanyueDialogFragment?.show(mContext.supportFragmentManager,XingjiChuanyueDialogFragment::class.java.name)

        }
    }

    override fun error(errorInfo: String?) {
        chatRoomFragment.mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).visibility = View.GONE
        if(chatRoomFragment.mChuanyueDialogFragment != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing){
            chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
        }
    }
}
