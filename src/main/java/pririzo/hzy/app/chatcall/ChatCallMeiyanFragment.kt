/*
 * Shows the local camera preview inside a `TXCloudVideoView`. Root setup is lazy. `onCreateView`
 * runs `initRootLayout` when the fragment is already visible, and otherwise `setUserVisibleHint`
 * runs it the first time the fragment becomes visible. `initView` stops any running preview before
 * starting a new one in `video_view`, and `onDestroyAct` stops the preview again. `onResume` keeps
 * the screen on only once the root has been set up. `retry` shows the loading state and requests
 * data again from page 1.
 */
package pririzo.hzy.app.chatcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.tencent.rtmp.ui.TXCloudVideoView

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import pririzo.hzy.app.R

class ChatCallMeiyanFragment : BaseFragment() {
    /**
     * `ChatCallMeiyanActivity` calls this with no argument, so `entryType` arrives as 0.
     */
    companion object {
        /**
         *
         * @param entryType Int
         * @return ChatCallMeiyanFragment
         */
        fun newInstance(entryType: Int = 0): ChatCallMeiyanFragment {
            val fragment = ChatCallMeiyanFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var entryType = 0
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot())
            return


    }

    /**
     * When `arguments` is null, `entryType` keeps its initial value of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    /**
     * Hints that arrive before the view exists are ignored. Later hints build the root only once,
     * because `isInitRoot` is checked first.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {//数据是否已请求
                initRootLayout()
            }

        }
    }

    override fun onDestroyAct() {
        ChatCallInstance.stopLocalPreview(mContext)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initData() {

    }

    override fun initView(mView: View) {
        // The `view_temp_chat_call` placeholder is offset by the status-bar height, with every
        // other offset set to 0.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_chat_call), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<TXCloudVideoView>(R.id.video_view).visibility = View.VISIBLE
        // The preview is stopped before it is started, so no earlier preview is still running when
        // the new one is attached to `video_view`.
        ChatCallInstance.stopLocalPreview(mContext)
        ChatCallInstance.startLocalPreview(mContext, mView.findViewById<TXCloudVideoView>(R.id.video_view))
    }

    private var isFirstResume = true
    /**
     * This does nothing until the root layout has been built. After that, every resume sets
     * `keepScreenOn` on the root layout.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        mView.findViewById<LinearLayout>(R.id.root_layout).apply {

            keepScreenOn=true
        }
        isFirstResume = false

    }

    override fun getLayoutId(): Int {
        return R.layout.chatcall_fragment_chatcall_meiyan
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    /**
     * With the default `isFirst` of true, `pageNum` is reset to 1. `retry` always calls it with
     * that default.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.nextInfoCommon(mContext, this@ChatCallMeiyanFragment, null)
    }
}
