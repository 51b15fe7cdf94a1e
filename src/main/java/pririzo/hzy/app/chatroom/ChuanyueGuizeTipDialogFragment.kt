/*
 * Shows a dialog with rules text fetched from the server, closed by a cancel icon. onCreateView
 * runs initRootLayout and initData, which shows the loading state and calls requestData; retry
 * repeats those same two steps. A response with text fills content_text, while an empty response
 * or an error shows the empty view with a fixed message. onStart sizes the dialog to the measured
 * root height, capped at four fifths of the screen.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class ChuanyueGuizeTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(isCancel: Boolean = true)
                : ChuanyueGuizeTipDialogFragment {
            val fragment = ChuanyueGuizeTipDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Defaults to true; controls outside-touch cancelling and whether the back key is consumed.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_chuanyue_guize
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Back is consumed only when the dialog is not cancelable, keeping it open; other keys are
        // not handled.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode === KeyEvent.KEYCODE_BACK && !isCancel }
        //内容宽度最大为屏幕宽
        mView.findViewById<TextViewApp>(R.id.content_text)
                .maxWidth = AppUtil.displayW - AppUtil.dp2px(16f) * 2
        // The fast-click check drops rapid repeat taps so dismiss is not called twice in quick
        // succession.
        mView.findViewById<TextViewApp>(R.id.cancel_img)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    dismiss()
                }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<LinearLayout>(R.id.root_layout)
                .measure(0, 0)
        val measuredHeight = mView.findViewById<LinearLayout>(R.id.root_layout)
                .measuredHeight
        // The cap keeps tall content within the screen: on a 2000px-high display the limit is
        // 1600, so a 2400px root gets 1600 and a 900px root keeps 900. The measurement happens
        // when onStart runs, and text set later by requestData does not re-run it here.
        setDialogHeight(Math.min(AppUtil.displayH * 4 / 5, measuredHeight),
                Gravity.CENTER,
                WindowManager.LayoutParams.MATCH_PARENT,
                android.R.style.Animation_Dialog)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
                .getXieyi(16), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // The response can arrive after the dialog is gone; checking activity and isAdded
                // keeps views of a detached fragment from being touched.
                if (activity != null && this@ChuanyueGuizeTipDialogFragment.isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChuanyueGuizeTipDialogFragment, null)
                    // Null and empty text are treated alike and show the empty view instead of a
                    // blank content area.
                    if (t.data.isNullOrEmpty()) {
                        showEmptyNoDataView("暂无玩法说明")
                        return
                    }
                    mView.findViewById<TextViewApp>(R.id.content_text).text = t.data
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && this@ChuanyueGuizeTipDialogFragment.isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChuanyueGuizeTipDialogFragment, null)
                    showEmptyNoDataView("暂无玩法说明")
                }
            }
        })
    }


}
