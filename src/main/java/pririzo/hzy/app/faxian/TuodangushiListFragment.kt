/*
 * Shows a two-column grid of story cards inside a pull-to-refresh layout, for the tab type passed
 * in through newInstance. The root layout is built lazily: onCreateView builds it when the
 * fragment is already visible, and setUserVisibleHint builds it on first becoming visible once the
 * view exists. Refresh, load-more, retry, search, bottom-tab taps and publish events all go
 * through requestData. Most handlers return early until isInitRoot is set, so they cannot touch
 * views that have not been built. mList is shared with the adapter, so each change to it is
 * followed by a notify call.
 */
package pririzo.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class TuodangushiListFragment:BaseFragment(){


  /**
   * Use newInstance rather than the constructor, because onCreate reads entryType only from the
   * arguments bundle under the key "entryType".
   */
  companion object {
	fun newInstance(entryType: Int): TuodangushiListFragment {
	  val bundle=Bundle()
	  bundle.putInt("entryType",entryType)
	  val fragment=TuodangushiListFragment()
	  fragment.arguments=bundle
	  return fragment
	}

	const val ENTRY_TYPE_REMEN=0//热门
	const val ENTRY_TYPE_ZUIXIN=1//最新

  }

  private var mList=ArrayList<DataInfoBean>()
  private var mAdapter:BaseRecyclerAdapter<DataInfoBean>?=null
  private var entryType=0
  override fun getEmptyLayout(): View? {
	return mView.findViewById<SmartRefreshLayout>(R.id.srl)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
	super.onCreate(savedInstanceState)
	// Without arguments, entryType keeps its default of 0, which is ENTRY_TYPE_REMEN.
	arguments?.apply {
	  this@TuodangushiListFragment.entryType=getInt("entryType")
	}
  }

  /**
   * Only acts when refresh is enabled on the layout. It scrolls the grid back to the top and
   * starts an automatic refresh with no delay. The maximum header drag rate is set to 1.0 for that
   * call and then put back to 2.5 for manual pulls.
   */
  override fun clickBottomRefresh() {
	super.clickBottomRefresh()
	if(!isInitRoot){
	  return
	}
	if(mView?.findViewById<SmartRefreshLayout>(R.id.srl)?.isEnableRefresh==true){
	  mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
	  mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
	  mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
	  mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
	}
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
	super.setUserVisibleHint(isVisibleToUser)
	if (!isInitView) {
	  return
	}
	// After the first time, later visibility changes do nothing here.
	if (isVisibleToUser && !isInitRoot) {
	  initRootLayout()
	  return
	}
  }

  override fun onCreateView(
	inflater: LayoutInflater,
	container: ViewGroup?,
	savedInstanceState: Bundle?
  ): View? {
	super.onCreateView(inflater, container, savedInstanceState)
	if (isUserVisible()) {
	  initRootLayout()
	}
	return mView
  }

  /**
   * Returns true for both defined entry types and false for any other value. initView passes the
   * negation to the refresh setup, so refresh is enabled only for unknown types.
   */
  private fun isDisAllowRefresh(): Boolean {
	return when(entryType){
	  ENTRY_TYPE_REMEN->{
		return true
	  }
	  ENTRY_TYPE_ZUIXIN->{
		return true
	  }
	  else->{
		return false
	  }
	}
  }


  override fun initView(mView: View) {
	ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), !isDisAllowRefresh())
	mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view) ,mList)
	mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
	  requestData(true)
	}
	mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
	  requestData(false)
	}
  }

  override fun getLayoutId(): Int {
	return R.layout.common_fragment_recycler_srl
  }

  /**
   * The empty-state loading view is shown first, then page one is requested.
   */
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
	showEmptyLoading()
	requestData(true)
  }

  /**
   * An empty list uses the full-page loading view. A filled list keeps its content and shows a
   * loading dialog instead, but only while the fragment is visible to the user.
   */
  override fun requestSearchData(isFirst: Boolean) {
	if (!isInitRoot) {
	  return
	}
	if (mList.isEmpty()) {
	  showEmptyLoading()
	} else {
	  if (isUserVisible()) {
		mContext.showDialogLoading(true)
	  }
	}
	requestData(isFirst)
  }

  /**
   * Runs on the main thread after a publish succeeds and reloads from the first page.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
	if (!isInitRoot) {
	  return
	}
	requestData(true)
  }


  private var isFirstResume = true
  /**
   * isFirst only resets pageNum to 1. The list is cleared and refilled with 12 default beans
   * (indices 0 through 11) either way, before the common request is made with the refresh layout.
   */
  fun requestData(isFirst:Boolean=true){
	if(isFirst){
	  pageNum =  1
	}
	// placeholder items
	mList.clear()
	for (i in 0..11) {
	  mList.add(DataInfoBean())
	}
	mAdapter?.notifyDataSetChanged()

	BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById<SmartRefreshLayout>(R.id.srl))
  }

  /**
   * pageNum advances on every call. A first page replaces the list and redraws it all, while later
   * pages only notify the inserted range. Example: total 30, 20 items held, 10 more arrive, giving
   * 30 >= 30, so this is the last page and load-more is turned off. An empty result is also
   * treated as the last page.
   */
  private fun initViewData(isFirst:Boolean,total:Int,data:ArrayList<DataInfoBean>){
	pageNum++
	if(isFirst){
	  mList.clear()
	}
	val oldSize=mList.size
	mList.addAll(data)
	if(isFirst){
	  mAdapter?.notifyDataSetChanged()
	}else{
	  mAdapter?.notifyItemRangeInserted(oldSize,data.size)
	}
	if(mList.isEmpty()){
	  showEmptyNoDataView()
	}
	isLastPage=  mList.isEmpty() || mList.size>=total || data.isEmpty()
	mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
  }


  private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
	// The 8dp left and top padding, with clipping turned off, lets items scroll under the padding
	// area.
	recyclerView.setClipToPadding(false)
	val dp2px=AppUtil.dp2px(8f)
	val radius=AppUtil.dp2px(8f)
	recyclerView.setPadding(dp2px , dp2px , 0,  0)
	val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.faxian_item_tuodangushi_list, list) {
	  override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
		when(holder){
		  is MainViewHolder->{
			val itemView = holder.itemView

			val bean = list[position]
			// Even positions get the first image and odd positions the second, so neighbouring
			// grid cells differ.
			itemView.findViewById<ImageView>(R.id.content_image).setImageURLRound(if(position%2==0){
			  "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
			}else{
			  "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
			},radius)
			itemView.findViewById<TextViewApp>(R.id.content_text).setText("亲爱的陈晓雨，感谢相遇，感谢你对我的理解，感谢你对我的理解")
			itemView.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",R.drawable.morentouxiang)
			itemView.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl("https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889",R.drawable.morentouxiang)
			itemView.findViewById<TextViewApp>(R.id.name_text_left).setText("晓月1")
			itemView.findViewById<TextViewApp>(R.id.name_text_right).setText("晓月2")
			itemView.findViewById<TextViewApp>(R.id.xindong_num_text).setText("123")
		  }
		}
	  }
	  override fun getViewHolder(view: View): RecyclerView.ViewHolder {
		return MainViewHolder(view)
	  }
	}
	adapter.setOnItemClickListener(object: BaseRecyclerAdapter.OnItemClickListener{
	  override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
		// isFastClick drops rapid repeat taps, so the detail screen is not opened twice.
		if(AppUtil.isFastClick()){
		  return
		}
		val bean = list[position]
		// The bean's id is converted with toInt() before it is passed to the detail screen.
		TuodangushiInfoActivity.newInstance(mContext,bean.id.toInt())
	  }
	})
	val layoutManager = GridLayoutManager(mContext,2)
	layoutManager.orientation = GridLayoutManager.VERTICAL
	(recyclerView.itemAnimator)?.changeDuration = 0
	recyclerView.layoutManager = layoutManager
	recyclerView.adapter = adapter
	return adapter
  }

}
