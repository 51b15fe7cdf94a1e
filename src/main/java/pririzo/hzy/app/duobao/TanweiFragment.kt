/*
 * Shows a three-column grid of items inside a pull-to-refresh layout, with a button that opens a
 * dialog. The layout is built lazily: onCreateView and setUserVisibleHint call initRootLayout only
 * while the fragment is visible and its root is not yet set up. Pull-down refresh and pull-up
 * load-more both call requestData. requestData refills mList with six new DataInfoBean objects,
 * notifies the adapter, then passes the refresh layout to BaseRequestUtil.nextInfoCommon. The
 * adapter holds mList by reference, so what is cleared and re-added there is exactly what the grid
 * shows.
 */
package pririzo.hzy.app.duobao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class TanweiFragment : BaseFragment() {

    companion object {
        /**
         * Stores type in the arguments bundle under the key "type", which onCreate reads back, so
         * the value survives the fragment being recreated; it defaults to 0.
         */
        fun newInstance(type: Int = 0): TanweiFragment {
            val fragment = TanweiFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.duobao_fragment_tanwei_list

    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var type = 0
    private var isFirstResume = true
    /**
     * The refresh layout itself serves as the area for the empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built without arguments keeps type at 0.
        if (arguments != null) {
           type = arguments!!.getInt("type")
        }
    }

    /**
     * 点击底部刷新按钮
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is initialized, the refresh layout and list have no listeners, so
        // the tap is ignored.
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The max drag rate is 1 only around the immediate autoRefresh(0) and is set back to
            // 2.5 right after, so manual pulls keep the longer stretch.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }


    /**
     * 判断当前界面是否显示给用户
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the view exists, so nothing is initialized until
        // it does.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {//界面用户可见
            initRootLayout()
        }
        return mView
    }



    /**
     * 初始化界面
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl)
            , mView.findViewById(R.id.recycler_view), true)

        // The adapter gets mList itself, not a copy, so requestData changes what it displays.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        //下拉刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        //上拉加载
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        mView.findViewById<ImageView>(R.id.shangjia_image).setOnClickListener {
            // A second tap that lands within the fast-click window is dropped, so the dialog is
            // not shown twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            val tanweiShangjiaDialogFragment = TanweiShangjiaDialogFragment.newInstance()
            tanweiShangjiaDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(info: BaseDataBean) {
                    if (info is GiftListInfoBean.GiftListBean){

                    }
                }
            }
            tanweiShangjiaDialogFragment.show(mContext.supportFragmentManager, TanweiShangjiaDialogFragment::class.java.name)
        }
    }


    /**
     * 请求数据
     */
    override fun initData() {
        // The loading state is shown before the first fill so the grid does not briefly look
        // empty.
        showEmptyLoading()
        requestData(true)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }




    override fun retry() {
        // When isNoLoginToLogin returns false, retry stops here and nothing is loaded.
        if (!isNoLoginToLogin(mContext)) return
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 填充列表占位数据
     */
     fun requestData(isFirst: Boolean = true) {
        // Only a refresh resets pageNum to 1; load-more passes false and leaves pageNum as it is.
        if (isFirst) pageNum = 1
        mList.clear()
        // The range 0..5 includes both ends, so six items are added, which fill two rows of the
        // three-column grid.
        for (i in 0..5){
            var dataBean =DataInfoBean()
            mList.add(dataBean)
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById<SmartRefreshLayout>(R.id.srl))

    }

    /**
     * 初始化适配器
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Turning off clipToPadding lets cells scroll through the 8dp side and bottom padding; the
        // top has no padding.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, padding)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.duobao_item_jishi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

             override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        var dataInfoBean = list[position]
                        findViewById<ImageView>(R.id.liwu_image).setImageResource(R.drawable.default_placeholder)
                        findViewById<TextViewApp>(R.id.price_text).text = "2298"
                        findViewById<TextViewApp>(R.id.name_text).text = "白银宝箱"
                    }
                }
            }
        }
        // Three columns with vertical scrolling, so item n goes in row n / 3 and column n % 3.
        val gridLayoutManager=GridLayoutManager(mContext,3);
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        // Change animations take zero time, so cells rebound after notifyDataSetChanged redraw
        // without a crossfade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
