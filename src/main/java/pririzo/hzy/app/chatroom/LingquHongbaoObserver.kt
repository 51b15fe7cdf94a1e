/*
 * Applies the result of one request tied to a redPacketId to ChatRoomFragment's shared counters
 * and views. On success the returned zsNum is added to two running totals, and a label shows the
 * Temp total and opens a dialog with it when tapped; two counts also rise by one. A reply msg
 * containing 抢完 or 结束 zeroes the non-Temp totals, clears isRequestHongbaoyu, hides the overlay
 * view and ends the rain animation. Every success, and that error case, then calls
 * requestFudaiInfo with the same id.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class LingquHongbaoObserver(
    private val fragment: ChatRoomFragment,
    private val redPacketId: Int,
    baseContext: BaseActivity
) : HttpObserver<DataInfoBean>(baseContext) {
    override fun next(t: BaseResponse<DataInfoBean>) {
        t.data?.let {
            // Both pairs grow together, but only hongbaoNum and hongbaoPrice are zeroed below, so
            // the Temp values keep accumulating. For example, grabs of 2.0 then 3.5 show 5.5 even
            // after a reset.
            fragment.hongbaoPrice += it.zsNum
            fragment.hongbaoPriceTemp += it.zsNum

            fragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).visibility = View.VISIBLE
            fragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).text =
                "已抢到 ${AppUtil.formatPrice(fragment.hongbaoPriceTemp)} 钻"

            // Each success installs a new listener over the previous one. It reads
            // hongbaoPriceTemp at tap time, and isFastClick drops rapid repeat taps.
            fragment.mView.findViewById<TextViewApp>(R.id.hongbao_jine_text).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                fragment.hongbaoLingquDialog = HongbaoOpenTipDialogFragment.newInstance(
                    fragment.hongbaoPriceTemp
                )
                fragment.hongbaoLingquDialog?.mOnDismissListener =
                    object : BaseDialogFragment.OnDismissListener {
                        // Drops the fragment's reference once the dialog is destroyed.
                        override fun onDestroy() {
                            fragment.hongbaoLingquDialog = null
                        }

                        override fun onConfirmClick() { }
                    }
                fragment.hongbaoLingquDialog?.show(
                    mContext.supportFragmentManager,
                    HongbaoOpenTipDialogFragment::class.java.name
                )
            }

            fragment.hongbaoNum += 1
            fragment.hongbaoNumTemp += 1
        }

        t.msg?.let { msg ->
            if (msg.contains("抢完") || msg.contains("结束")) {
                (mContext as Activity).showToast(msg)

                fragment.hongbaoNum = 0
                fragment.hongbaoPrice = 0.0

                fragment.isRequestHongbaoyu = false
                fragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.GONE
                fragment.mRedPacketViewHelper?.endGiftRain()
            }
        }

        // 内存紧张时清除订阅
        if (!fragment.isRequestFudaiInfo && AppUtilJava.getTotalMemory() > 200.0f && AppUtilJava.getFreeMemory() < 50.0f) {
            fragment.subscription2.clear()
        }

        fragment.requestFudaiInfo(redPacketId)
    }

    /**
     * The error text is always toasted first. Only errors mentioning 抢完 or 结束 reset state and go
     * on to requestFudaiInfo; other failures stop here.
     */
    override fun error(errorInfo: String?) {
        (mContext as Activity).showToast(errorInfo)

        errorInfo?.let { msg ->
            if (msg.contains("抢完") || msg.contains("结束")) {
                fragment.hongbaoNum = 0
                fragment.hongbaoPrice = 0.0

                fragment.isRequestHongbaoyu = false
                fragment.mView.findViewById<FrameLayout>(R.id.view_temp_hongbaoyu).visibility = View.GONE
                fragment.mRedPacketViewHelper?.endGiftRain()
                //请求福袋信息
                fragment.requestFudaiInfo(redPacketId)
            }
        }
    }
}
