/*
 * Shows a rule text fetched from the server in a dialog that sizes itself to its content, capped
 * at four fifths of the screen height. The cancel flag set in newInstance is read in onCreate and
 * then decides in initView whether outside taps and the back key can close the dialog. Loading
 * starts in onCreateView, or in setUserVisibleHint when the root layout is not yet built.
 * Pull-to-refresh and load-more both fetch the same text again.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class LianaiGuizeDialogFragment : BaseDialogFragment() {

    private val mList = ArrayList<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * When false, neither a touch outside the dialog nor the back key dismisses it.
     */
    private var isCancel = true

    companion object {
        fun newInstance(isCancel: Boolean = true): LianaiGuizeDialogFragment {
            val fragment = LianaiGuizeDialogFragment()
            val bundle = Bundle()
            // The key must match the one read back in onCreate.
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout() = mView.findViewById<LinearLayout>(R.id.content_info_layout) //暂无数据布局这个是外层布局

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the layout and loads data only once the page is visible and its root layout is
        // not yet initialised.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_lianai_guize

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key while the dialog is not cancelable; other keys fall
        // through to the default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        val contentText = mView.findViewById<TextViewApp>(R.id.content_text)
        // For example, a 1080px-wide screen at density 3 gives 1080 - 24 * 4 = 984px.
        contentText.maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(8f) * 4

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        var height = 0
        mView.findViewById<FrameLayout>(R.id.root_layout).apply {
            // Measuring with zero specs, which is UNSPECIFIED, yields the content's natural
            // height.
            measure(0, 0)
            height = measuredHeight
        }
        // For example, on a 2000px-high screen, content measuring 1800px is cut to 1600px, while
        // 900px content keeps 900px.
        setDialogHeight(minOf(AppUtil.getDisplayH() * 4 / 5, height), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    private fun requestData(isFirst: Boolean = true) {
        // Only a refresh resets paging; the request itself is the same for every page.
        if (isFirst) setPageNum(1)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(19), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        // Drops the response if the fragment has already left its activity, so the
                        // views are not touched.
                        if (activity == null || !isAdded) return
                        BaseRequestUtil.nextInfoCommon(mContext, this@LianaiGuizeDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        val data = t.data
                        // A null or empty body shows the same empty message as a failed request.
                        if (data == null || data.isEmpty()) {
                            showEmptyNoDataView("暂无规则说明")
                        } else {
                            mView.findViewById<TextViewApp>(R.id.content_text).text = data
                        }
                    }

                    override fun error(errorInfo: String?) {
                        if (activity == null || !isAdded) return
                        BaseRequestUtil.nextInfoCommon(mContext, this@LianaiGuizeDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        showEmptyNoDataView("暂无规则说明")
                    }
                })

    }

    /**
     * Advances the page, replaces the list on a first load and appends otherwise. For example, 10
     * items plus 5 new ones notifies an insert at 10 with count 5.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        setPageNum(getPageNum() + 1)
        if (isFirst) mList.clear()
        val p = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(p, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Stops paging when nothing is loaded, the total is reached or a batch comes back empty.
        // For example, with total 15 and 15 items, load-more is disabled.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }
}
