/*
 * Shows a dialog for writing a headline of up to 20 characters, choosing a count and seeing the
 * price and the user's balance, then passes the confirmed text to mOnDismissListener. newInstance
 * stores the starting text and flags in the arguments bundle, and onCreate reads them back before
 * the views are set up. initView wires the counter, the count buttons and the confirm checks.
 * initData fetches the price configuration, and a WebSocket push of type 19 fetches it again so
 * the price and balance texts stay current.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.websocket.WebSocketEvent

class ToutiaoInputDialogFragment : BaseDialogFragment() {
    /**
     * Starting text from the arguments; initView puts it in the edit box and moves the cursor to
     * its end.
     */
    private var content = ""
    /**
     * When true, tapping outside or pressing back closes the dialog; when false, both are blocked.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {
        /**
         * The values travel in the arguments bundle rather than fields, so the framework can
         * restore them if it recreates the fragment.
         */
        fun newInstance(content: String = "", entryType: Int = 0, isCancel: Boolean = true): ToutiaoInputDialogFragment {
            val testDialogFragment = ToutiaoInputDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            testDialogFragment.arguments = bundle
            return testDialogFragment
        }
    }

    private var entryType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getString may return null, so the fallback keeps content non-null for the later
            // setSelection(content.length).
            content = arguments!!.getString("content") ?: ""
            // If arguments exist but lack this key, getBoolean returns false, which overrides the
            // field's default of true.
            isCancel = arguments!!.getBoolean("isCancel")
            entryType = arguments!!.getInt("entryType")
        }
    }

    /**
     * Runs the setup only when the fragment is visible, isInitView is set and isInitRoot is still
     * false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Also runs the setup directly, so a plain dialog is populated without any visibility
        // callback.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        if (dialog != null) dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so with isCancel false the dialog stays open;
        // returning false lets the default handling close it.
        if (dialog != null) dialog!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener !isCancel
            }

            false
        }
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/20"
        // The 20-character limit matches the "/20" shown in the counter text.
        AppUtil.setLengthInputFilter(mView.findViewById<EditTextApp>(R.id.content_edit), 20)
        // Screen width minus a 16dp margin on each side; for example, a 1080px screen at density 3
        // gives 1080 - 96 = 984px.
        mView.findViewById<EditTextApp>(R.id.content_edit).maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Recounts from the field itself; typing "abc" shows "3/20", and clearing the
                // field shows "0/20".
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/20"
                } else {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "${mView.findViewById<EditTextApp>(R.id.content_edit).text.length}/20"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Set after the watcher is attached, so the counter already reflects the starting text's
        // length.
        mView.findViewById<EditTextApp>(R.id.content_edit).setText(content)
        // Deferred to the view's message queue; the catch keeps a bad selection index, for example
        // one past the text's end, from crashing the dialog.
        mView.findViewById<EditTextApp>(R.id.content_edit).post {
            try {
                mView.findViewById<EditTextApp>(R.id.content_edit).setSelection(content.length)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mView.findViewById<LinearLayout>(R.id.shuliang_tip_layout).visibility = View.VISIBLE
        // Local balance shown at first; requestToutiaoConfig later replaces it with the server's
        // gold balance.
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(getBanlance(mContext))
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            // isFastClick drops rapid repeat taps so only one screen is opened before the dialog
            // dismisses.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            ViewPagerListActivity.newInstance(mContext, 17, "余额")
            dismiss()
        }
        mView.findViewById<ImageView>(R.id.hint_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            XieyiActivity.newInstance(mContext, 14, "发头条规则介绍")
            dismiss()
        }
        // The count starts at 50.
        mView.findViewById<TextViewApp>(R.id.num_text).text = "50"
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Opens a nested input dialog prefilled with the current count; the result comes back
            // through onConfirmClick below.
            var inputContentDialogFragment = InputContentDialogFragment.newInstance("", "输入数量", mView.findViewById<TextViewApp>(R.id.num_text).text.toString(), 6, true, false, false, true, 1.0)
            inputContentDialogFragment.setClearAlpha(false)
            inputContentDialogFragment.setMOnDismissListener(object : OnDismissListener {
                override fun onConfirmClick(string: String) {
                    // An empty entry resets the count to 1, the same floor the minus button keeps.
                    if (string.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = string
                    }

                    var i = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                    calcPrice(i)
                }
            })
            inputContentDialogFragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }

        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            var str = mView.findViewById<TextViewApp>(R.id.num_text).text.toString()
            var i = str.toInt()
            // The count never drops below 1: 2 becomes 1, and 1 stays 1, but calcPrice is still
            // called with the current value.
            if (i > 1) {
                i -= 1
                mView.findViewById<TextViewApp>(R.id.num_text).text = i.toString()
            }

            calcPrice(i)
        }

        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            var str = mView.findViewById<TextViewApp>(R.id.num_text).text.toString()
            var i = str.toInt()
            // Unlike the minus button, the plus button applies no limit here.
            i += 1
            mView.findViewById<TextViewApp>(R.id.num_text).text = i.toString()
            calcPrice(i)
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Checks run in order: the banned-word filter first, then emptiness. Only the text,
            // not the count, is passed to the listener before dismissing.
            var str = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()

            if (MinganciUtil.isContainMinganci(mContext, str)) {
                (mContext as Activity).showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(str)) {
                (mContext as Activity).showToast("请输入头条内容")
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(str)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED for both dimensions, so measuredHeight is the layout's
        // natural height, which becomes the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
    }

    private fun initData() {
        requestToutiaoConfig()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    /**
     * Delivered on the main thread, so the view updates triggered from here are on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot) return
        var webSocketBean = AppUtil.getWebSocketBean(event.message)
        var jPushBean = webSocketBean?.getData()
        if (jPushBean != null) {
            // Only push type 19 triggers a refetch; a null bean, null data or any other type is
            // ignored.
            if (jPushBean.getPushType() == 19) {
                requestToutiaoConfig()
            }
        }
    }

    // 头条价格配置
    private fun requestToutiaoConfig() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getToutiaoConfig(), mContext, mContext as BaseView, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The response can arrive after the fragment has left its activity; in that case
                // the views are not touched.
                if (activity == null || !isAdded) return
                // With null data, the previous price and balance texts stay as they are.
                t.getData()?.let {
                    mView.findViewById<TextViewApp>(R.id.price_tip_text).text = "当前发布所需：${AppUtil.formatPrice(it.getPrice())}钻/条"

                    mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(it.getGoldBalance())
                }
            }

            override fun error(errorInfo: String) {

            }
        })
    }

    fun calcPrice(i: Int) {

    }

    /**
     * The layout whose root_layout supplies the empty view and the height measured in onStart.
     */
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_toutiao_input
    }

}
