/*
 * Handles the reply to a gift-send request for one GiftListBean. On success it plays the gift
 * animations, adds num to the fragment's lianjiGiftNum and refreshes the count and cost labels. On
 * both success and failure it resets isRequestingSendGift and calls startTimeUtilLianji.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class SendGiftLianjiObserver(
    private val giftInfo: GiftListInfoBean.GiftListBean,
    private val fragment: ChatRoomFragment,
    baseContext: BaseActivity
) : HttpObserver<JPushBean>(baseContext) {

    override fun next(t: BaseResponse<JPushBean>) {
        // openGift takes priority over giftList. The sent gift itself is animated only when
        // openGift is absent and the list is null or empty, so a two-item list plays two
        // animations.
        if (giftInfo.openGift != null) {
            fragment.loadGiftAnim(giftInfo.openGift!!)
        } else if (giftInfo.giftList != null && giftInfo.giftList.isNotEmpty()) {
            for (giftItem in giftInfo.giftList) {
                fragment.loadGiftAnim(giftItem)
            }
        } else {
            fragment.loadGiftAnim(giftInfo)
        }

        fragment.lianjiGiftNum += giftInfo.num
        fragment.mView.findViewById<TextViewApp>(R.id.shuliang_tip_text_lianji).text =
            fragment.lianjiGiftNum.toString()
        // The cost is the running total times this gift's price; for example, a running total of 3
        // at price 10 gives 30 before formatting.
        fragment.mView.findViewById<TextViewApp>(R.id.shengbi_yue_tip_text_lianji).text =
            AppUtil.formatPrice(fragment.lianjiGiftNum * giftInfo.price)

        // 内存紧张时清除订阅
        if (AppUtilJava.getTotalMemory() > 200.0f && AppUtilJava.getFreeMemory() < 50.0f) {
            fragment.subscription2.clear()
        }

        fragment.isRequestingSendGift = false
        fragment.startTimeUtilLianji()
    }

    override fun error(errorInfo: String?) {
        (mContext as Activity).showToast(errorInfo)
        fragment.isRequestingSendGift = false
        fragment.startTimeUtilLianji()

        // A message containing 不足 additionally calls openChongzhiJinbiDialog.
        errorInfo?.let { err ->
            if (err.contains("不足")) {
                fragment.openChongzhiJinbiDialog()
            }
        }
    }
}
