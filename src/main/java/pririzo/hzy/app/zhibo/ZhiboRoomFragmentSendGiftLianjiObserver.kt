/*
 * Reacts to the result of a combo gift-send request made from the room fragment. On success it
 * plays the gift animation or animations, adds this send's count to the fragment's running combo
 * total and shows the new count and total price. Both success and error clear the fragment's
 * in-flight flag and restart the combo timer. An error whose message contains 不足 also opens the
 * recharge dialog.
 */
package pririzo.hzy.app.zhibo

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

/**
 * 连击礼物
 */
class ZhiboRoomFragmentSendGiftLianjiObserver(private val giftInfo: GiftListInfoBean.GiftListBean, val roomFragment: ZhiboRoomFragment, activity: BaseActivity) : HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        // openGift takes priority over giftList, and only one branch runs; a null or empty
        // giftList falls through to animating the gift itself.
        if (giftInfo.openGift != null) {
            roomFragment.loadGiftAnim(giftInfo.openGift!!)
        } else if (giftInfo.giftList != null && giftInfo.giftList!!.isNotEmpty()) {
            giftInfo.giftList!!.forEach {
                roomFragment.loadGiftAnim(it)
            }
        } else {
            roomFragment.loadGiftAnim(giftInfo)
        }

        // The total price uses this gift's price for the whole count: two sends of num 1 at price
        // 10 give a count of 2 and a price of 20.
        roomFragment.lianjiGiftNum += giftInfo.num
        roomFragment.mView.findViewById<TextViewApp>(R.id.shuliang_tip_text_lianji).text = roomFragment.lianjiGiftNum.toString()
        roomFragment.mView.findViewById<TextViewApp>(R.id.shengbi_yue_tip_text_lianji).text = AppUtil.formatPrice(roomFragment.lianjiGiftNum * giftInfo.price)

        //内存不足时清理订阅
        if (
                AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50
        )
            // Subscriptions are cleared only when AppUtilJava reports a total above 200 and free
            // memory below 50.
            roomFragment.subscription2.clear()

        //送礼请求结束  开始连击计时
        roomFragment.isRequestingSendGift = false
        roomFragment.startTimeUtilLianji()
    }

    override fun error(errorInfo: String?) {
        (mContext as Activity).showToast(errorInfo)
        //送礼请求结束  开始连击计时
        roomFragment.isRequestingSendGift = false
        roomFragment.startTimeUtilLianji()
        // isNullOrEmpty also smart-casts errorInfo to non-null for the contains call.
        if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
            roomFragment.openChongzhiJinbiDialog()
        }
    }
}
