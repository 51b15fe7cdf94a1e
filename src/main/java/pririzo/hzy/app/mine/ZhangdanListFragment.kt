/*
 * Shows a paged list of bill rows for one of two currencies, chosen by the entryType argument that
 * onCreate reads back. The layout is built only once the fragment is visible, from onCreateView or
 * setUserVisibleHint. initView connects pull-to-refresh and load-more to requestData, and initData
 * shows the loading state and asks for page one. requestData picks the endpoint by entry type. On
 * success, initViewData adds rows to mList, which the adapter reads directly, then advances the
 * page number and decides whether more pages remain. clickBottomRefresh scrolls back to the top
 * and starts a refresh.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class ZhangdanListFragment : BaseFragment() {
	
	/**
	 * Chooses both the bill endpoint called in requestData and the icon drawn on each row,
	 * compared against the two companion constants.
	 */
	private var entryType = 0 //入口类型   0 钻石    1金币
	
	companion object {
		const val ENTRY_TYPE_ZUANSHI = 0
		const val ENTRY_TYPE_JINBI = 1
		
		/**
		 * The entry type travels in the arguments Bundle, so it is kept when the fragment is
		 * recreated; onCreate reads it back under the same "entryType" key.
		 */
		fun newInstance(entryType: Int): ZhangdanListFragment {
			val bundle = Bundle()
			bundle.putInt("entryType", entryType)
			val fragment = ZhangdanListFragment()
			fragment.arguments = bundle
			return fragment
		}
	}
	
	override fun getEmptyLayout(): View? {
		return mView?.findViewById(R.id.srl)
	}
	
	override fun getLayoutId() = R.layout.mine_fragment_zhangdan_list
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// With no arguments, entryType stays 0, which is ENTRY_TYPE_ZUANSHI.
		arguments?.let {
			entryType = it.getInt("entryType")
		}
	}
	
	private fun isFromJinbi(): Boolean {
		return entryType == ENTRY_TYPE_JINBI
	}
	
	/**
	 * Assigned in initView and null before that, so the ?. notify calls in initViewData do nothing
	 * until the list is set up.
	 */
	private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
	override fun clickBottomRefresh() {
		super.clickBottomRefresh()
		// Does nothing until the root layout exists, because there is no list to refresh yet.
		if (!isInitRoot()) {
			return
		}
		
		if (mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.isEnableRefresh == true) {
			mView?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(0)
			// The header drag rate is held at 1 only while autoRefresh(0) starts a refresh with no
			// delay, then set back to 2.5 for manual pulls.
			mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(1f)
			mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
			mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(2.5f)
		}
	}
	
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		if (!isInitView()) {
			return
		}
		// Builds the layout the first time the page becomes visible, so a tab that is never shown
		// never sends a request; the isInitRoot check stops a second build.
		if (isVisibleToUser && !isInitRoot()) {
			initRootLayout()
		}
	}
	
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		// Builds at once only if the fragment is already visible when created; otherwise
		// setUserVisibleHint builds it later.
		if (isUserVisible()) {
			initRootLayout()
		}
		return mView
	}
	
	override fun initView(mView: View) {
		ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
		mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
		// A refresh reloads from page 1, and load-more asks for the page after the last one
		// loaded.
		mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
			requestData(true)
		}
		mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
			requestData(false)
		}
	}
	
	override fun initData() {
		// Shows the loading state in the srl view returned by getEmptyLayout until the first page
		// arrives.
		showEmptyLoading()
		requestData(true)
	}
	
	private var isFirstResume = true
	override fun onResume() {
		super.onResume()
		if (!isInitRoot()) {
			return
		}
		
		isFirstResume = false
		
		
	}
	
	
	override fun retry() {
		// Retries only when isNoLoginToLogin returns true for the context.
		if (mContext.isNoLoginToLogin()) {
			showEmptyLoading()
			requestData(true)
		}
	}
	
	/**
	 * The adapter reads rows from this same list by position, so every change to it is followed by
	 * a notify call in initViewData.
	 */
	private val mList = ArrayList<DataInfoBean>()
	fun requestData(isFirst: Boolean = true) {
		if (isFirst) {
			// A first load resets to page 1. getPageNum then holds the next page to fetch, always
			// requested in pages of 10.
			setPageNum(1)
		}
		val observable = if (isFromJinbi()) {
			BaseRequestUtil.getHttpApi().jinbizhangdanList(getPageNum(), 10)
		} else {
			BaseRequestUtil.getHttpApi().zuanshizhangdanList(getPageNum(), 10)
		}
		
		BaseRequestUtil.requestApiList(observable, mContext, this,
				object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
					override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
						// Ends the refresh or load-more state first; when data is null, nothing
						// else changes.
						BaseRequestUtil.nextInfoCommon(mContext, this@ZhangdanListFragment, mView?.findViewById(R.id.srl))//结束刷新状态
						t.data?.let {
							initViewData(isFirst, t.total, it)
						}
					}
					
					override fun error(errorInfo: String) {
						BaseRequestUtil.errorInfoCommon(mContext, this@ZhangdanListFragment, errorInfo, mView?.findViewById(R.id.srl))//结束刷新状态
					}
				})
	}
	
	private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
		// The page number goes up on each success, so after page 1 loads, the next load-more asks
		// for page 2.
		setPageNum(getPageNum() + 1)//页数+1
		if (isFirst) {
			mList.clear()
		}
		
		// The old size is where the new rows start: with 10 rows held and 10 arriving, positions
		// 10 to 19 are reported as inserted.
		val l = mList.size
		mList.addAll(data)
		if (isFirst) {
			mAdapter?.notifyDataSetChanged()
		} else {
			mAdapter?.notifyItemRangeInserted(l, data.size)
		}
		if (mList.isEmpty()) {
			showEmptyNoDataView()
		}
		// This is the last page if the list is empty, already holds total rows or more, or the
		// response was empty. For example, with total 25, the third page of 10 brings the list to
		// 25 and stops load-more.
		setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
		mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadmore(!isLastPage())
	}
	
	
	private fun initMainRecyclerAdapter(recycler_view: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
		val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_zhangdan_list, list) {
			override fun getViewHolder(view: View): RecyclerView.ViewHolder {
				return MainViewHolder(view)
			}
			
			override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
				if (holder is MainViewHolder) {
					holder.itemView.apply {
						val bean = list[position]
						findViewById<TextViewApp>(R.id.title_text).text = bean.billTypeName
						findViewById<TextViewApp>(R.id.content_text).text = bean.createTime
						// Positive amounts get a leading "+". Zero and negative amounts get no
						// prefix.
						findViewById<TextViewApp>(R.id.price_text).text = if (bean.amount > 0) {
							"+${AppUtil.formatPrice(bean.amount)}"
						} else {
							AppUtil.formatPrice(bean.amount)
						}
						// The third argument places the icon right of the price text: the jinbi
						// icon for the gold list, otherwise the diamond icon.
						findViewById<TextViewApp>(R.id.price_text).setCompoundDrawablesWithIntrinsicBounds(0,0,
								if(isFromJinbi()){
									R.drawable.zhangdan_jinbi
								}else{
									R.drawable.chongzhi_zhuanshi
								},0)
					}
				}
			}
		}
		
		// Lets rows draw into the RecyclerView's padding instead of being clipped at it.
		recycler_view.setClipToPadding(false)
		
		val mLinearLayoutManager = LinearLayoutManager(mContext)
		mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL //设置 recyclerview 布局方式为竖直布局
		
		recycler_view.addItemDecoration(LinearItemDecoration.Builder(mContext)
				.setSpan(R.dimen.dp_05)//线的高
				.setLeftPadding(R.dimen.dp_12)
				.setRightPadding(R.dimen.dp_12)
				.setShowLastLine(false)//是否展示最后一个view的下划线
				.setColorResource(R.color.gray_e1)
				.build())
		
		// A zero change duration stops rebound rows from cross-fading when they are updated.
		recycler_view.itemAnimator?.changeDuration = 0
		recycler_view.layoutManager = mLinearLayoutManager
		recycler_view.adapter = mAdapter
		
		return mAdapter
	}
}
