/*
 * Applies the result of a DataInfoBean request to a ChatRoomFragment by writing its hongbao
 * fields, toggling views in its mView and calling endGiftRain on mRedPacketViewHelper. Status 2
 * calls startHongbaoyu and sets up a tap on hongbao_jine_text that opens
 * HongbaoOpenTipDialogFragment. Status 3 stops the rain but keeps drawDownSumNum. Any other
 * outcome zeroes every hongbao count and price, including a null body, an isWcTj of 0 or a failed
 * request. Both next and error set isRequestFudaiInfo back to false.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

/**
 * isShowHongbaoTipDialog is read only in the status 3 branch, where it decides whether
 * openHongbaoLingquDialog is called.
 */
class FudaiInfoObserver(private val chatRoomFragment: ChatRoomFragment, private val isShowHongbaoTipDialog: Boolean, activity: BaseActivity) : HttpObserver<DataInfoBean>(activity) {
    override fun next(t: BaseResponse<DataInfoBean>) {
        val data = t.data
        // A null body and an isWcTj of 0 both go to the final else, which gets the same full reset
        // as an unknown status.
        if (data != null && data.isWcTj != 0) {
            if (data.status == 2) {
                //获得一袋红包，还未领过
                chatRoomFragment.startHongbaoyu(data.id.toInt(), data.djs, data)
                // The tap handler below reads hongbaoPriceTemp when tapped, not now, so a later
                // response that changes the field also changes what the dialog shows.
                chatRoomFragment.hongbaoPriceTemp = data.drawDownSumNum
                chatRoomFragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).visibility = View.VISIBLE
                // The label is built as "已抢到 " + AppUtil.formatPrice(hongbaoPriceTemp) + " 钻";
                // only the formatted amount varies.
                chatRoomFragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).text = "已抢到 " + AppUtil.formatPrice(chatRoomFragment.hongbaoPriceTemp) + " 钻"
                chatRoomFragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Each tap builds a fresh dialog and overwrites hongbaoLingquDialog; the
                    // dismiss listener's onDestroy sets the field back to null so the fragment
                    // stops referencing a destroyed dialog.
                    chatRoomFragment.hongbaoLingquDialog = HongbaoOpenTipDialogFragment.newInstance(chatRoomFragment.hongbaoPriceTemp)
                    if (chatRoomFragment.hongbaoLingquDialog != null) {
                        chatRoomFragment.hongbaoLingquDialog!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onDestroy() {
                                chatRoomFragment.hongbaoLingquDialog = null
                            }

                            override fun onConfirmClick() {

                            }
                        })
                    }
                    if (chatRoomFragment.hongbaoLingquDialog != null) {
                        chatRoomFragment.hongbaoLingquDialog!!.show(mContext.supportFragmentManager, HongbaoOpenTipDialogFragment::class.java.name)
                    }
                }
            } else if (data.status == 3) {
                //领过了
                chatRoomFragment.hongbaoNum = 0
                chatRoomFragment.hongbaoPrice = 0.0
                chatRoomFragment.isRequestHongbaoyu = false
                // Hiding view_temp_hongbaoyu and calling endGiftRain together stop the rain;
                // endGiftRain is skipped when mRedPacketViewHelper is null.
                chatRoomFragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.GONE
                if (chatRoomFragment.mRedPacketViewHelper != null) {
                    chatRoomFragment.mRedPacketViewHelper!!.endGiftRain()
                }
                chatRoomFragment.hongbaoPriceTemp = data.drawDownSumNum
                if (isShowHongbaoTipDialog) {
                    chatRoomFragment.openHongbaoLingquDialog()
                }
            } else {
                //失效了，未获得红包
                chatRoomFragment.hongbaoNum = 0
                chatRoomFragment.hongbaoNumTemp = 0
                chatRoomFragment.hongbaoPrice = 0.0
                chatRoomFragment.hongbaoPriceTemp = 0.0
                chatRoomFragment.isRequestHongbaoyu = false
                chatRoomFragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.GONE
                if (chatRoomFragment.mRedPacketViewHelper != null) {
                    chatRoomFragment.mRedPacketViewHelper!!.endGiftRain()
                }
            }
        } else {
            //失效了未获得
            chatRoomFragment.hongbaoNum = 0
            chatRoomFragment.hongbaoNumTemp = 0
            chatRoomFragment.hongbaoPrice = 0.0
            chatRoomFragment.hongbaoPriceTemp = 0.0
            chatRoomFragment.isRequestHongbaoyu = false
            chatRoomFragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.GONE
            if (chatRoomFragment.mRedPacketViewHelper != null) {
                chatRoomFragment.mRedPacketViewHelper!!.endGiftRain()
            }
        }
        // This runs after every branch, so isRequestFudaiInfo is false once next returns, whatever
        // the status.
        chatRoomFragment.isRequestFudaiInfo = false
    }

    override fun error(errorInfo: String?) {
        // error performs the same full reset as an expired result, both Temp fields included.
        chatRoomFragment.isRequestFudaiInfo = false
        chatRoomFragment.hongbaoNum = 0
        chatRoomFragment.hongbaoNumTemp = 0
        chatRoomFragment.hongbaoPrice = 0.0
        chatRoomFragment.hongbaoPriceTemp = 0.0
        chatRoomFragment.isRequestHongbaoyu = false
        chatRoomFragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.GONE
        if (chatRoomFragment.mRedPacketViewHelper != null) {
            chatRoomFragment.mRedPacketViewHelper!!.endGiftRain()
        }
    }
}
