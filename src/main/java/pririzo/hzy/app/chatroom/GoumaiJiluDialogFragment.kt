/*
 * Shows a paged list of purchase records inside a dialog, with pull-to-refresh and load-more.
 * onCreateView sets up the root and calls initData, which shows the loading state and requests
 * page 1. A refresh also restarts at page 1, while load-more requests the current page counter.
 * Each response goes through initViewData, which advances the counter, replaces or appends rows in
 * mList and decides whether more pages exist. The adapter shares mList, so those changes reach the
 * screen through its notify calls. onStart caps the dialog height at four fifths of the screen
 * height.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class GoumaiJiluDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(isCancel: Boolean = true): GoumaiJiluDialogFragment {
            val fragment = GoumaiJiluDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isCancel = arguments.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Unlike the notice dialog, this checks isUserVisible() rather than the isVisibleToUser
        // argument.
        if (isUserVisible() && !isInitRoot()) {
            //fragment可见时加载数据
            initRootLayout()
            initData()
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_goumai_jilu
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        //监听返回键监听器
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // A refresh passes true so the page counter resets to 1; load-more passes false so the
        // next page is requested.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        // The adapter keeps the same mList reference, so the clear and addAll calls in
        // initViewData change what it displays.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick())return@setOnClickListener
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val measuredHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(
            Math.min(AppUtil.getDisplayH()*4/5, measuredHeight),
            Gravity.CENTER,
            WindowManager.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * retry behaves like initData: it shows the loading state and requests page 1 through the
     * default isFirst.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * 请求数据
     */
    private fun requestData(isFirst: Boolean = true) {
        // Only a first load resets the counter. Each request asks for the current page with a page
        // size of 10.
        if (isFirst) setPageNum(1)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().goumaiJiluList(getPageNum(), 10), mContext, this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // Callbacks that arrive after the fragment is detached are ignored, so mView
                    // and the adapter are not touched.
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@GoumaiJiluDialogFragment, mView.findViewById(R.id.srl))
                    // A response with null data leaves the list and the paging state unchanged.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@GoumaiJiluDialogFragment,
                        errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }
            })
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    private val mList: ArrayList<DataInfoBean> = ArrayList()

    /**
     * 刷新数据
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        //刷新完成，当前页数加1
        setPageNum(getPageNum() + 1)
        // On a first load, the old rows are cleared before the new page is added, so a refresh
        // replaces the list instead of appending to it.
        if (isFirst) mList.clear()
        // The old size is captured before addAll so the insert range is correct; for example, 10
        // existing rows plus 10 new ones give notifyItemRangeInserted(10, 10).
        val start = mList.size
        mList.addAll(data)
        if (isFirst) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(start, data.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // The list is on its last page when it is empty, has reached the server total or got an
        // empty page; for example, with a total of 25, the third page of 5 brings the size to 25
        // and sets the last page.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        // Load-more is turned off once the last page is reached, so no further requests are made.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }

    /**
     * 初始化主recyclerView
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.chatroom_item_goumai_jilu_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {

                    val itemView = holder.itemView
                    val bean: DataInfoBean = list[position]
                    // name is rebuilt on every bind from objectId, which is shown as the count in
                    // the label.
                    bean.name="获得"+(bean.objectId)+"个锤子"
                    itemView.findViewById<TextViewApp>(R.id.name_text).text=bean.name
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).text=bean.createTime

                    itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).text=AppUtil.formatPrice(bean.amount)

                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of zero stops updated rows from cross-fading when they are rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
