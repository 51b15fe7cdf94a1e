/*
 * Shows one backpack item in a dialog: its image, its name and a button to wear it or take it off.
 * The item reaches the dialog by a route other than the arguments: newInstance posts it as a
 * sticky ShangchengInfoEvent, and eventInfo copies it into info when the sticky event is
 * delivered. Only the cancel flag goes through the Bundle. initView fills the views from info and
 * sets the back-key and outside-touch behaviour. A confirm click passes the item to
 * mOnDismissListener and then closes the dialog.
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
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/**
 * 背包使用dialog
 */
class BeibaoShiyongDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true, so the dialog can be cancelled unless the caller passes false.
     */
    private var isCancel = true

    companion object {
        /**
         * 创建实例
         */
        fun newInstance(
            info: DataInfoBean?,
            isCancel: Boolean = true
        ): BeibaoShiyongDialogFragment {
            //发送事件
            if (info != null) {
                // The event is posted before the fragment exists, so it must be sticky for the
                // subscriber to receive it later; with a null info nothing is posted and info
                // stays null.
                val event = ShangchengInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }

            //创建
            val fragment = BeibaoShiyongDialogFragment()
            //设置参数
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, isCancel keeps its default of true.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShangchengInfoEvent) {
        // This runs on the main thread; initView only fills the views if info was set beforehand.
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until the view exists there is nothing to fill, so early visibility changes are ignored.
        if (!isInitView()) {
            return
        }

        if (isVisibleToUser) {
            // This builds the root lazily if onCreateView did not already build it.
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // The listener returns true to consume a key; for KEYCODE_BACK it returns !isCancel, so
        // with isCancel false the back press is swallowed and the dialog stays open.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //不可取消时拦截返回键
                !isCancel
            } else {
                false
            }
        }

        // With a null info the views stay as the layout defines them and the confirm button gets
        // no click handler.
        info?.let {
            //图片
            val img = mView.findViewById<ImageView>(R.id.liwu_image)
            img.setImageURL(it.goodsImgUrl)

            //价格
            mView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(it.presentMasonryPrice)

            //名称
            mView.findViewById<TextViewApp>(R.id.name_text).text = it.goodsName
            mView.findViewById<TextViewApp>(R.id.price_text).visibility = View.GONE

            //佩戴
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (it.isUseIn != 0) "取消佩戴" else "佩戴"
            // Inside the click lambda `it` means the clicked view, so the item is kept here first;
            // the label above shows 取消佩戴 when isUseIn is not 0 (for example 1) and 佩戴 when it is
            // 0.
            val bean = it
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
                // Rapid repeated taps are dropped, so the listener does not receive the same item
                // twice.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // The listener gets the item before dismiss() runs, so it can act while the dialog
                // is still attached.
                mOnDismissListener?.onConfirmClick(bean)
                dismiss()
            }
        }
    }

    private fun initData() {
    }

    /**
     * Sticky events are removed before super.onStart(), after the subscriber has had its chance to
     * read them.
     */
    override fun onStart() {
        //移除事件
        EventBusUtil.removeAllSticky()
        super.onStart()
        // The layout is measured with no size limits, so measuredHeight is the height its content
        // asks for.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        // That natural height is passed on with centred gravity and the standard dialog animation.
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog);
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    override fun retry() {
        super.retry()
    }

    /**
     * Stays null until a sticky ShangchengInfoEvent is delivered.
     */
    private var info: DataInfoBean? = null

    /**
     * 商城物品事件
     */
    class ShangchengInfoEvent {
        /**
         * May be null; eventInfo copies it into the dialog as it is.
         */
        var info: DataInfoBean? = null
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_beibao_shiyong
    }


}
