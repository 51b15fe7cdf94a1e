/*
 * Shows a horizontal list of two fixed items, each with an image, a title and a price text, above
 * two panels each holding an avatar, a read-only star mark and two stat lines, all inside a
 * pull-to-refresh layout wrapping a nested scroll view. The root layout is built only once: in
 * onCreateView if the fragment is already visible, or later when setUserVisibleHint reports it
 * visible. initData shows the loading state and calls requestData. requestData refills the shared
 * list mList, which the adapter reads by position, then fills the two panels, wires the dismiss
 * click and passes the refresh layout to BaseRequestUtil.nextInfoCommon.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.mine_fragment_xindong_daoju.view.*
import kotlinx.android.synthetic.main.mine_item_xindong_daoju_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class XindongDaojuFragment : BaseFragment() {

    companion object {
        /**
         * The entry type goes into the arguments Bundle, and onCreate reads it back, so it
         * survives fragment recreation; the default is 0.
         */
        fun newInstance(entryType: Int = 0): XindongDaojuFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = XindongDaojuFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var entryType = 0
    /**
     * Created in initView and null before that, which is why requestData calls it through ?.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume = true
    /**
     * The adapter holds this same list, so requestData edits it in place and notifies the adapter
     * instead of handing it a new list.
     */
    private val mList = ArrayList<DataInfoBean>()

    /**
     * The empty and loading states are laid over the refresh layout.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root is initialized the views have no listeners or adapter, so nothing is
        // done.
        if (!isInitRoot) {
            return
        }
        // Stops any fling and scrolls to the top, then triggers refresh with no delay while the
        // header drag rate is 1; the rate is then set back to 2.5 for user drags.
        if (mView.srl.isEnableRefresh) {
            mView.nest_scroll_view.fling(0)
            mView.nest_scroll_view.smoothScrollTo(0, 0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; the first time it says visible after the
        // view exists, the root is initialized.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {//可见
            if (!isInitRoot) {//未初始化就加载数据
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, initialization waits for setUserVisibleHint(true).
        if (isUserVisible()) {//可见
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_xindong_daoju
    }

    override fun initView(mView: View) {
        // A pull-down refresh asks for the first page (true), and load-more asks for the next
        // (false).
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { refreshLayout ->//刷新
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener { refreshLayout ->//加载
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin() returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * 请求数据
     * isFirst  是否是第一页
     */
    public fun requestData(isFirst:Boolean = true) {

        // Only a first-page request resets pageNum to 1, but mList is cleared in both cases, so
        // after each call it holds exactly the two entries built below.
        if (isFirst) {//第一页
            pageNum = 1
        }

        mList.clear()

        // Three parallel arrays share one index; the loop bound of 2 must match their length.
        val imgIcon = arrayOf(R.drawable.qdjt,R.drawable.kwsh)
        val nameArray = arrayOf("拳打脚踢","口吻生花")
        val content = arrayOf("50金币","50金币")

        for(i in 0 until 2){
            val bean = DataInfoBean()
            bean.imgResources = imgIcon[i]
            bean.title = nameArray[i]
            bean.content = content[i]
            mList.add(bean)
        }

        mAdapter?.notifyDataSetChanged()


        // Each panel gets an avatar, a star widget that ignores touch and shows a mark of 4, and
        // two fixed text lines.
        mView.header_icon_img_wofang.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        mView.wofang_star.setAllowTouch(false)
        mView.wofang_star.setMark(4f)
        mView.jichumingzhong_wofang.setText("基础命中：100%")
        mView.jinengmingzhong_wofang.setText("技能等级命中：0%")

        mView.header_icon_img_duifang.setCircleImageUrl("https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")
        mView.duifang_star.setAllowTouch(false)
        mView.duifang_star.setMark(4f)
        mView.jichushanbi_duifang.setText("基础闪避：45%")
        mView.jinengshanbi_duifang.setText("技能等级闪避：3%")

        // The listener is set again on every requestData call. It goes two parents up; if that
        // fragment is a XindongTabDialogFragment it is dismissed, and if either parent is null or
        // of another type, nothing happens.
        mView.xindong_layout.setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            val parentFragment = parentFragment?.parentFragment
            when(parentFragment){
                is XindongTabDialogFragment -> {
                    parentFragment.dismiss()
                }
            }
        }

        // Runs after the list and panels are filled, and gets the refresh layout to act on.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
    }



    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        NfList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Scrolling is left to the outer nested scroll view; with clipToPadding off, items can
        // draw into the 8dp padding.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setClipToPadding(false)
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding,padding,padding,padding)

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_xindong_daoju_list, NfList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Binds from NfList, the same list object as mList, so rows reflect whatever
                    // requestData last put there.
                    val bean = NfList[position]
                    itemView.liwu_image.setImageResource(bean.imgResources)
                    itemView.name_text.text = bean.title
                    itemView.price_text.text = bean.content
                }
            }
        }



        adapter.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = NfList[position]
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A zero change duration means notifyDataSetChanged redraws rows without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }



}
