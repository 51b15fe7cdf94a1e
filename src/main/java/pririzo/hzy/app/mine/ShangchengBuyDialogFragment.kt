/*
 * Shows a centered purchase dialog for one item with its image, name and price, and a confirm
 * button. The item is not put in the arguments. newInstance posts it as a sticky EventBus event,
 * and eventInfo stores it in `info`. initView fills the views from `info` only if it has arrived
 * by then. Confirming passes the item to mOnDismissListener and closes the dialog. isCancel
 * controls whether tapping outside or pressing back can close it.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.mine_fragment_dialog_shangcheng_buy.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class ShangchengBuyDialogFragment(): BaseDialogFragment() {

    companion object {
        /**
         * A null info posts nothing, so this dialog shows only what an earlier sticky event left
         * behind, if any. isCancel goes in the arguments.
         */
        fun newInstance(info: DataInfoBean?, isCancel: Boolean = true): ShangchengBuyDialogFragment {
            info?.let {
                val event = ShangchengInfoEvent()
                event.info = it
                EventBusUtil.postSticky(event)
            }

            val fragment = ShangchengBuyDialogFragment()
            var bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * EventBus keeps only the latest sticky event per class, so posting a new one replaces the
     * previous item.
     */
    class ShangchengInfoEvent {
        var info: DataInfoBean? = null
    }

    private var isCancel = true
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_shangcheng_buy
    }

    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    private var info: DataInfoBean? = null
    /**
     * Being sticky, an event posted before this subscriber registers is still delivered. MAIN
     * delivers it on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShangchengInfoEvent) {
        info = event.info
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView){
            return
        }
        // Unlike onCreateView, this path runs only on the first visible call before the root is
        // built.
        if (isVisibleToUser&&!isInitRoot){
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.let {
            it.setCanceledOnTouchOutside(isCancel)
            // Returning true consumes the back key only when the dialog is not cancelable; other
            // keys fall through.
            it.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel){
                    true
                } else {
                    false
                }
            }
        }

        // Without info the views keep their layout defaults, and the confirm button gets no click
        // listener.
        info?.let { info ->
            mView.liwu_image.setImageURL(info.goodsImgUrl)
            mView.price_text.text = AppUtil.formatPrice(info.masonryPrice)
            mView.name_text.text = info.goodsName

            mView.huiyuanzhuanshu_tip_text.text = "会员专属"
            mView.price_text.visibility = View.VISIBLE
            mView.huiyuanzhuanshu_tip_text.visibility = View.GONE
            mView.confirm_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lw_zhuanshi, 0,0,0)
            mView.confirm_text.text = "${AppUtil.formatPrice(info.masonryPrice)}  购买"

            mView.confirm_text_layout.setOnClickListener {
                // Taps that AppUtil.isFastClick reports are ignored, so the callback and dismiss
                // run only for taps it lets through.
                if (AppUtil.isFastClick()){
                    return@setOnClickListener
                }

                // The listener is called before dismiss. A null listener just closes the dialog.
                mOnDismissListener?.onConfirmClick(info)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so measuredHeight is the
        // content's natural height. The dialog window is sized to that height.
        mView.root_layout.measure(0, 0)
        this.setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){
            return
        }
    }

    override fun retry() {
        super.retry()
    }

    override fun onDestroy() {
        // Clearing this item's sticky event keeps a later dialog opened without info from
        // showing this item; it is kept across configuration changes for the recreated dialog.
        if (activity?.isChangingConfigurations != true) {
            EventBus.getDefault().removeStickyEvent(ShangchengInfoEvent::class.java)
        }
        super.onDestroy()
    }

    private fun initData() {

    }
}
