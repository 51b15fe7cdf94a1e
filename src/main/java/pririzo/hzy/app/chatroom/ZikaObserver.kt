/*
 * Shows a tip image when the reply's status is non-zero, with a null body counting as 0. A click
 * opens a new ZiKaTabListDialogFragment, and an error hides the image. No dialog reference is
 * kept.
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

class ZikaObserver(var chatRoomFragment: ChatRoomFragment, context: BaseActivity): HttpObserver<KindInfoBean>(context) {
    override fun next(t: BaseResponse<KindInfoBean>) {
        val info = t.data
        val status = info?.status?:0
        chatRoomFragment.mView.findViewById<ImageView>(R.id.zika_tip_img).visibility = if(status == 0) View.GONE else View.VISIBLE
        // The listener is replaced on every successful reply, and fast repeat clicks are ignored
        // through AppUtil.isFastClick.
        chatRoomFragment.mView.findViewById<ImageView>(R.id.zika_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ZiKaTabListDialogFragment.newInstance().show(mContext.supportFragmentManager,ZiKaTabListDialogFragment::class.java.name)
        }
    }

    /**
     * Only the image is hidden here, because no dialog reference is kept to close.
     */
    override fun error(errorInfo: String?) {
        chatRoomFragment.mView.findViewById<ImageView>(R.id.zika_tip_img).visibility = View.GONE
    }
}
