/*
 * Shows the end-of-session summary for a connected-mic consultation: the consultation minutes, the
 * per-minute price and the total cost. The figures come from a JPushBean delivered by a sticky
 * EventBus event and kept in `data`. The root layout is built lazily, either in onCreateView when
 * the fragment is already visible or later in setUserVisibleHint. Once built, initData or retry
 * calls requestData, which fills the three text views from `data`.
 */
package pririzo.hzy.app.zhibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import kotlinx.android.synthetic.main.zhibo_fragment_zhibo_lianmai_finish.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class ZhiboLianmaiFinishFragment : BaseFragment() {

    companion object {

        /**
         * 创建实例
         */
        fun newInstance(objectId: Int, entryType: Int = 0): ZhiboLianmaiFinishFragment {

            // Both values are stored under keys that onCreate reads back; entryType defaults to 0
            // when the caller omits it.
            val fragment = ZhiboLianmaiFinishFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var entryType = 0

    private var objectId = 0

    private var isFirstResume = true

    /**
     * Payload carrier for the sticky event; `data` may itself be null.
     */
    class ZhiboLianmaiEndInfoEvent {
        var data: JPushBean? = null
    }

    /**
     * Stays null until the sticky event arrives; while null, requestData leaves the summary fields
     * unfilled.
     */
    private var data: JPushBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments both fields keep their default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }

    }

    /**
     * 粘性事件监听
     * 在onStart中移除所有粘性事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ZhiboLianmaiEndInfoEvent) {

        // Only stores the payload without redrawing; it is shown on the next requestData call,
        // from initData or retry.
        data = event.data

    }

    override fun onStart() {
        super.onStart()

        // Clears every sticky event on the bus, not just this type, so later subscribers will not
        // receive them.
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        isInitRoot()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The hint can arrive before the view exists, so nothing is initialised until it does.
        if (!isInitView())
            return
        if (isVisibleToUser) {
            // Builds the root only once, the first time the fragment becomes visible.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Handles a fragment that is already visible when its view is created; otherwise
        // setUserVisibleHint defers the build.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun getEmptyLayout(): View {
        // The loading and empty states are drawn inside root_layout.
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_zhibo_lianmai_finish
    }

    override fun initView(mView: View) {

        //顶部view
        mView.layout_header.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("连麦咨询")
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
            return
        }

        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 请求数据
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)

        data?.let {
            initViewData(it)
        }
    }

    /**
     * 显示 JPushBean data 数据
     *
     * 咨询时长	zixunshichang
     * 连麦费用	lianmaifeiyong
     * 总花费	zonghuafei
     */

    private fun initViewData(data: JPushBean) {
        val details = data.details
        details?.let {
            //咨询时长
            it.fyInfo?.let { fyInfo ->
                mView.zixunshichang_text.text = "${fyInfo.useMinutes}分钟"
                //连麦费用
                mView.lianmaifeiyong_text.text = "${AppUtil.formatPrice(fyInfo.everyMinutePrice)}金币/分钟"

                // The total is read from payAmount, not computed from minutes times price; for
                // example, useMinutes 12 shows "12分钟".
                mView.zonghuafei_text.text = "${AppUtil.formatPrice(fyInfo.payAmount)}金币"
            }
        }

    }


}
