/*
 * Shows a bottom dialog that hosts a PingjiaInfoDialogFragment for one target, identified by
 * objectId, headIcon and nickName. newInstance packs these values into arguments, and onCreate
 * reads them back into fields. If a PersonInfoBean is passed, newInstance also posts it as a
 * sticky event, and onStart clears all sticky events. isCancel decides whether a back press, a
 * touch outside the dialog or a tap on the top spacer may close it.
 */
package pririzo.hzy.app.tuijian

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import pririzo.hzy.app.R

class TuijianPingjiaInfoDialogFragment : BaseDialogFragment() {

    private var objectId: Int = 0
    private var isCancel: Boolean = true
    private var headIcon: String = ""
    private var nickName: String = ""

    override fun getEmptyLayout(): View = getMView().findViewById<LinearLayout>(R.id.root_layout)

    companion object {

        //参数为传进来的值
        fun newInstance(
            objectId: Int,
            headIcon: String?,
            nickName: String?,
            info: PersonInfoBean? = null,
            isCancel: Boolean = true,
        ): TuijianPingjiaInfoDialogFragment {

            // The user info goes out as a sticky event, not in the bundle, so it reaches a
            // subscriber that registers after this call returns.
            info?.let {
                val event = PingjiaInfoDialogFragment.PingjiaUserInfoEvent()
                event.userInfo = it
                EventBusUtil.postSticky(event)
            }

            val fragment = TuijianPingjiaInfoDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            // Null names are stored as empty strings, so onCreate never has to handle a null from
            // the bundle.
            bundle.putString("headIcon", headIcon ?: "")
            bundle.putString("nickName", nickName ?: "")
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //1.接收传过来的参数
        val bundle = arguments
        // With no arguments, the defaults stay: objectId 0, isCancel true and empty strings.
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            headIcon = bundle.getString("headIcon") ?: ""
            nickName = bundle.getString("nickName") ?: ""
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Before the view exists there is nothing to set up, so visibility changes are ignored
        // until then.
        if (!isInitView()) {
            return
        }
//懒加载 直到页面显示才去初始化
        if (isUserVisible() && !isInitRoot()) {
            //赋值root_layout，将根布局变成隐藏，并且显示空布局（加载中）
            initRootLayout()//确保主体布局被添加了

            //3.请求数据
            initData()
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Unlike the visibility path, this runs initRootLayout and initData on every view creation
        // without checking isInitRoot.
        super.onCreateView(inflater, container, savedInstanceState)

        //赋值root_layout，将根布局变成隐藏，并且显示空布局（加载中）
        initRootLayout()//确保主体布局被添加了

        //3.请求数据
        initData()

        return getMView()
    }


    /**
     * 此方法是当View可见的时候的回调函数，在这个回调函数中主要是给视图的模块赋值等等
     * 比如赋值Fragment,
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.apply {
            // A non-cancellable dialog also ignores touches outside its window.
            setCanceledOnTouchOutside(isCancel)
        }
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so the dialog stays open; returning false
                // leaves default handling, which closes it.
                if (!isCancel)
                    return@setOnKeyListener true
            }
            false
        }

        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (isCancel)
                    // The spacer above the content acts like an outside area: pressing it closes a
                    // cancellable dialog.
                    dismiss()
            }
            // Returning false leaves the touch unconsumed, so the press still passes on to other
            // handlers.
            return@setOnTouchListener false
        }

        // The spacer takes the full width and a sixth of the display height, for example 1920 / 6
        // = 320 px.
        mView.findViewById<View>(R.id.view_temp_comment_list).viewSetLayoutParamsWh(-1, (AppUtil.getDisplayH() / 6))

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // Repeated quick taps are ignored, so dismiss is not called twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()

        }

        val fragment = PingjiaInfoDialogFragment.newInstance(objectId, headIcon, nickName)
        // commitAllowingStateLoss lets the child be placed even if the host state has already been
        // saved; the replace is then lost on restore instead of throwing.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment)
            .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on each start, including the user info from newInstance, so it
        // is not delivered again later.
        EventBusUtil.removeAllSticky()//防止重复推送
        setDialogHeight(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            80,
            -1,
            R.style.AnimToUp,//动画
            0,
            0,
            true
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    /**
     * 3.请求数据
     */
    private fun initData() {
    }


    override fun getLayoutId(): Int {
        return R.layout.tuijian_fragment_dialog_pingjia_info
    }
}
