/*
 * Shows a centred dialog for exchanging points for gold coins and reports the confirmed item back
 * to the caller. The item does not travel in the arguments. newInstance posts it as a sticky
 * ShangchengInfoEvent, and eventInfo stores it in info. Only isCancel goes through the Bundle.
 * initView fills the price and coin texts from info and wires the confirm row, so info must arrive
 * before the view is built. onStart then clears every sticky event and sizes the dialog from the
 * root's measured height.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

// 积分兑换弹窗
class JifenDuihuanDialogFragment : BaseDialogFragment() {
    /**
     * While this is null the texts keep their layout defaults and the confirm row gets no
     * listener, so only the close button does anything.
     */
    private var info: DataInfoBean?=null
    //是否能点击空白隐藏
    private var isCancel=true

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let{
            isCancel=it.getBoolean("isCancel")
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//接收info类型的粘性事件，在主线程运行
    fun eventInfo(event: ShangchengInfoEvent) {
        info=event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isVisibleToUser){
            if (!isInitRoot()){
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { p0, p1, p2 -> return@setOnKeyListener if (p1 == KeyEvent.KEYCODE_BACK && !isCancel) true else false }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        info?.run {
            // formatPrice formats the numbers, so the texts read "consume N points" and "M gold
            // coins".
            mView.findViewById<TextViewApp>(R.id.price_text).text = "需消耗${AppUtil.formatPrice(this.pointsPrice)}积分"
            mView.findViewById<TextViewApp>(R.id.name_text).text = "${AppUtil.formatPrice(this.goldNum)}金币"
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
                if (AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                // Inside run, this is the DataInfoBean, so the listener receives the exchanged
                // item rather than the fragment.
                mOnDismissListener?.onConfirmClick(this)
                dismiss()
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_jifen_duihuan
    }

    override fun onStart() {
        // Removes all sticky events, not only ShangchengInfoEvent, so a later dialog does not
        // receive this item again.
        EventBusUtil.removeAllSticky()
        super.onStart()
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        // Passes CENTER gravity and MATCH_PARENT with the measured height; there are no tap
        // coordinates here, unlike the family popup.
        setDialogHeight(mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    companion object {
        /**
         * A null info posts nothing, so the dialog then depends on whatever sticky
         * ShangchengInfoEvent is still pending, if any.
         */
        fun newInstance(info: DataInfoBean?,isCancel: Boolean = true):JifenDuihuanDialogFragment{
            info?.let{
                var event= ShangchengInfoEvent()
                event.info=it
                EventBusUtil.postSticky(event)
            }
            val fragment=JifenDuihuanDialogFragment()
            val bundle= Bundle()
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments=bundle
            return fragment
        }
    }

    /**
     * Holder that carries the item through the sticky event bus instead of the arguments Bundle.
     */
    class ShangchengInfoEvent {
        var info:DataInfoBean?=null
    }

}
