/*
 * Offers a choice between Baidu and AMap; tapping one passes TYPE_MAP_BAIDU or TYPE_MAP_GAODE to
 * mOnDismissListener.onConfirmClick and then dismisses. The isCancel flag travels in the arguments
 * from newInstance to onCreate and is applied in initView to outside taps and the back key.
 * onStart sizes the dialog to the root layout's measured content height.
 */
package hyz.app.gaodemaplibrary

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus

/**
 * 地图选择
 */
class MapSelectTipDialogFragment : BaseDialogFragment() {
    companion object {
        const val TYPE_MAP_BAIDU = 1
        const val TYPE_MAP_GAODE = 2

        /**
         * The flag goes into the arguments Bundle, which the framework restores when it recreates
         * the fragment.
         */
        fun newInstance(isCancel: Boolean = true): MapSelectTipDialogFragment {
            val fragment = MapSelectTipDialogFragment()
            val args = Bundle()//传递参数
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 是否可以点击空白区域取消 默认可以点击
     */
    private var isCancel = true

    /**
     * 是否第一次可见
     */
    private var isFirstVisible = true

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) { //获取传过来的参数
            isCancel = requireArguments().getBoolean("isCancel")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.map_fragment_dialog_map_select_tip
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        //点击外面是否可消失
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event: with isCancel false the back key is swallowed and the
        // dialog stays; any other key, or any key while cancelable, falls through.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            //不可取消时屏蔽手机上的Back键
            return@OnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })

        //取消
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            // When AppUtil.isFastClick() reports true the tap is ignored, so a rapid second tap
            // does nothing.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        //百度地图
        mView.findViewById<TextViewApp>(R.id.baidu_map_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The listener is told before dismiss(); with no listener set the tap only closes the
            // dialog.
            mOnDismissListener?.onConfirmClick(TYPE_MAP_BAIDU)
            dismiss()
        }

        //高德地图
        mView.findViewById<TextViewApp>(R.id.gaode_map_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            mOnDismissListener?.onConfirmClick(TYPE_MAP_GAODE)
            dismiss()
        }
    }

    private fun initData() {}

    override fun onStart() {
        // Clears every sticky event on the default EventBus, not only ones tied to this dialog,
        // each time it starts.
        EventBus.getDefault().removeAllStickyEvents()

        super.onStart()

        //高度根据内容自适应
        val linearLayout = mView.findViewById<LinearLayout>(R.id.root_layout)
        var measuredHeight = 0
        //获取view的宽高前调用下面函数，否在无法获取view的宽高
        linearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        measuredHeight = linearLayout.measuredHeight
        setDialogHeight((measuredHeight))
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }
}
