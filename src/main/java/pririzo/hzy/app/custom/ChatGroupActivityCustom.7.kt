package pririzo.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.ViewPagerListActivity

class ChatGroupActivityCustom : AppBaseActivity(),
    KeyboardHeightProvider.KeyboardHeightObserver {

    //充值余额提示
    private var mFragmentChongzhiTip:ChongzhiTipDialogFragment? = null
    private var mFragmentHongbaoTip:HongbaoTipDialogFragment? = null
    private var mFragmentHongbaoTip2:HongbaoTipDialogFragment2? = null

    //打开余额支付提示框
    private fun openChongzhiJinbiDialog(){
        // Returns only when this tip's dialog is actually showing. An instance whose dialog is
        // null or hidden is replaced by a fresh one.
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) return
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        if(mFragmentChongzhiTip != null) mFragmentChongzhiTip!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                //跳转到充值页面
                ViewPagerListActivity.newInstance(mContext,17, "余额")
            }
            override fun onDestroy() {
                // Clearing the field on destroy lets the next call create a new instance instead
                // of checking a dead fragment.
                mFragmentChongzhiTip = null
            }
        })
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }


    //打开领取红包越大支付提示框
    private fun openHongbaoJinbiDialog(){
        if (mFragmentHongbaoTip != null && mFragmentHongbaoTip!!.dialog != null && mFragmentHongbaoTip!!.dialog!!.isShowing) return
        // The first red-packet tip stays closed while the second one is showing, because the
        // second one is opened from the first one's confirm button.
        if (mFragmentHongbaoTip2 != null && mFragmentHongbaoTip2!!.dialog != null && mFragmentHongbaoTip2!!.dialog!!.isShowing) return
        mFragmentHongbaoTip = HongbaoTipDialogFragment.newInstance()
        if(mFragmentHongbaoTip != null) mFragmentHongbaoTip!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // This runs on the first tip before the second tip is created and shown.
                mFragmentHongbaoTip?.setClearAlpha(false)
                openHongbaoJinbiDialog2(10.00,0)
            }
            override fun onDestroy() {
                mFragmentHongbaoTip = null
            }
        })
        mFragmentHongbaoTip?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment::class.java.name)
    }

    //打开领取红包越大支付提示框2
    private fun openHongbaoJinbiDialog2(jifenNum:Double,entryType:Int){
        // A second tip that is already showing is kept, and the new amount and entry type are
        // ignored.
        if (mFragmentHongbaoTip2 != null && mFragmentHongbaoTip2!!.dialog != null && mFragmentHongbaoTip2!!.dialog!!.isShowing) return
        mFragmentHongbaoTip2 = HongbaoTipDialogFragment2.newInstance(jifenNum,entryType)
        if(mFragmentHongbaoTip2 != null) mFragmentHongbaoTip2!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {

            }
            override fun onDestroy() {
                mFragmentHongbaoTip2 = null
            }
        })
        mFragmentHongbaoTip2?.show(mContext.supportFragmentManager, HongbaoTipDialogFragment2::class.java.name)
    }

}
