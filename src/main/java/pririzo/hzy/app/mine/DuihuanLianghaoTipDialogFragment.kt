/*
 * Shows a centered dialog with a message and a validity period. All of its settings travel through
 * the arguments Bundle that newInstance fills and onCreate reads back. onCreateView builds the
 * root and runs initData right away, while setUserVisibleHint does so only when the view exists
 * but the root does not. initView wires up cancel behaviour and the two texts. onStart then sets
 * the dialog height to the measured height of the root layout.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class DuihuanLianghaoTipDialogFragment : BaseDialogFragment() {
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var days = 0
    private var gravity = 0
    private var isHideCancel = false
    private var content: CharSequence = ""
    private var isCancel = true
    private var confirmStr = ""
    private var cancelString = ""
    private var title = ""
    private var url = ""
    private var contentTextSize = 14f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every field keeps its declared default.
        val bundle = arguments
        if (bundle != null) {
            confirmStr = bundle.getString("confirmStr") ?: ""
            title = bundle.getString("title") ?: ""
            url = bundle.getString("url") ?: ""
            cancelString = bundle.getString("cancelString") ?: ""
            gravity = bundle.getInt("gravity")
            days = bundle.getInt("days")
            content = bundle.getCharSequence("content") ?: ""
            // getBoolean returns false for a missing key, so a Bundle that did not come from
            // newInstance makes the dialog non-cancellable despite the true default.
            isCancel = bundle.getBoolean("isCancel")
            isHideCancel = bundle.getBoolean("isHideCancel")
            setClearAlpha(bundle.getBoolean("isShowAlpha"))

            // getFloat returns 0f for a missing key, which replaces the 14f default; newInstance
            // always writes this key.
            contentTextSize = bundle.getFloat("contentTextSize")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Built unconditionally here, so the isInitRoot check in setUserVisibleHint is what stops
        // a second build.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // isCancel controls both outside touches and the back key.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { dialogInterface, i, keyEvent -> //监听返回键
            if (i == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back press, so with isCancel false the dialog stays
                // open; other keys return false and get default handling.
                !isCancel
            } else
                false
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // Taps that AppUtil.isFastClick reports as fast clicks are dropped before dismiss
            // runs.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.lianghao_tip_text).text = content

        mView.findViewById<TextViewApp>(R.id.youxiaoqi_tip_text).text =
                if (days <= 0) "有效期永久" else "有效期" + days + "天"
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes unspecified specs, letting the root report its natural height with
        // the texts set in initView. That height then becomes the dialog height, centered and
        // using the system dialog animation.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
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

    private fun initData() {
    }
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_result_duihuan_lianghao
    }

    companion object {
        /**
         * content is stored with putCharSequence, so text that is not a plain String can be
         * passed. isShowAlpha is not kept as a field; onCreate hands it straight to setClearAlpha.
         */
        fun newInstance(
            content: CharSequence,
            days: Int,
            url:String = "",
            title: String="提示",
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String="我知道了",
            cancelString: String="取消",
            isHideCancel: Boolean = false,
            gravity: Int = Gravity.CENTER_VERTICAL,
            contentTextSize: Float = 14f
        ): DuihuanLianghaoTipDialogFragment {
            val fragment = DuihuanLianghaoTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putString("url", url)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("title", title)
            bundle.putString("cancelString", cancelString)
            bundle.putFloat("contentTextSize", contentTextSize)
            bundle.putInt("gravity", gravity)
            bundle.putInt("days", days)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
