/*
 * Shows a paged, pull-to-refresh list of families, with a second list of tip lines alongside it.
 * newInstance puts entryType and userId into the arguments, and onCreate reads them back. The root
 * layout is built lazily, either in onCreateView when the fragment is already visible or later in
 * setUserVisibleHint. Building it runs initView, which wires both adapters and the refresh and
 * load-more listeners. requestData fetches the tips and one family page; initViewData merges that
 * page into mList, advances pageNum and decides whether more pages exist.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.mine_fragment_user_jiazu_list.view.*
import kotlinx.android.synthetic.main.mine_item_jiazu_list.view.*
import kotlinx.android.synthetic.main.mine_item_zhuxiaozhanghao_list.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class JiazuListFragment:BaseFragment() {

  companion object{
    const val ENTRY_TYPE_JIAZULIST = 0//家族列表
    /**
     * The keys "entryType" and "userId" must match the ones onCreate reads, or both fields stay 0.
     */
    fun newInstance(entryType:Int,userId:Int):JiazuListFragment{
      val bundle = Bundle()
      val view = JiazuListFragment()
      bundle.putInt("entryType",entryType)
      bundle.putInt("userId",userId)
      view.arguments = bundle
      return view
    }
  }

  private var entryType:Int = 0
  private var userId:Int = 0
  private var isFirstResume = true

  /**
   * The refresh layout doubles as the host for the empty, loading and no-data states.
   */
  override fun getEmptyLayout(): View? {
    return mView.srl
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.run {
      entryType = getInt("entryType")
      userId = getInt("userId")
    }
  }

  /**
   * Scrolls to the top and starts a refresh, only once the root layout exists and refresh is
   * enabled. The header drag rate is dropped to 1f just for the auto-refresh and then set back to
   * 2.5f for manual pulls.
   */
  override fun clickBottomRefresh() {
    super.clickBottomRefresh()
    if(!isInitRoot())return
    if(mView.srl.isEnableRefresh){
      mView.recycler_view.smoothScrollToPosition(0)
      mView.srl.setHeaderMaxDragRate(1f)
      mView.srl.autoRefresh(0)
      mView.srl.setHeaderMaxDragRate(2.5f)
    }
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // The isInitView check keeps this from touching mView before onCreateView has produced it.
    if(!isInitView())return
    if(isVisibleToUser && !isInitRoot()){
      initRootLayout()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // If the fragment is not visible yet, building the root is left to setUserVisibleHint.
    if(isUserVisible()){
      initRootLayout()
    }
    return mView
  }

  override fun getLayoutId(): Int {
    return R.layout.mine_fragment_user_jiazu_list
  }

  override fun initView(mView: View) {
    ViewUtil.initSrlRecycler(mView.srl,mView.recycler_view,true)
    mAdapter = initMainRecyclerAdapter(mView.recycler_view,mList)
    mAdapterJiazu = initMainJiazuRecyclerAdapter(mView.recycler_view_jiazu,mListJiazu)
    // A refresh reloads from page 1. Load-more passes false, so pageNum keeps the value
    // initViewData advanced and the new rows are appended.
    mView.srl.setOnRefreshListener { requestData() }
    mView.srl.setOnLoadmoreListener { requestData(false) }
    mView.confirm_text.setOnClickListener {
      if (AppUtil.isFastClick()) return@setOnClickListener
      CreateJiazuActivity.newInstance(mContext)

    }
  }

  override fun initData() {
    showEmptyLoading()
    requestData()
  }

  override fun onResume() {
    super.onResume()
    // Runs only after the root layout exists; from then on confirm_text is hidden on every resume.
    if (!isInitRoot())return
    isFirstResume = false
    mView.confirm_text.visibility = View.GONE
  }

  override fun retry() {
    // Reloads only when isNoLoginToLogin returns true; otherwise retry does nothing.
    if (mContext.isNoLoginToLogin()) {
      showEmptyLoading()
      requestData()
    }
  }

  /**请求加入须知*/
  private fun requestJiazuTipList(){
    BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(7),mContext,this,object : HttpObserver<String>(mContext){
      override fun next(t: BaseResponse<String>) {
        // The response string is turned into a list of lines. A null or empty result, or a request
        // error, falls back to the built-in tip instead.
        val data = AppUtil.getListString(t.data)
        if(data == null || data.isEmpty()){
          initJaizuTipData()
        }else{
          mListJiazu.clear()
          (0 until data.size).forEach {
            val item = DataInfoBean()
            item.title = data[it]
            mListJiazu.add(item)
          }
          mAdapterJiazu?.notifyDataSetChanged()
        }
      }

      override fun error(errorInfo: String) {
        initJaizuTipData()
      }

    })
  }

  /**
   * Clears the list first, so repeated fallbacks never stack duplicate tips.
   */
  private fun initJaizuTipData() {
    mListJiazu.clear()
    val tipList = arrayOf("结识更多好友，一起玩，更有趣！")
    (0 until tipList.size).forEach {
      val item = DataInfoBean()
      item.title = tipList[it]
      mListJiazu.add(item)
    }
    mAdapterJiazu?.notifyDataSetChanged()
  }

  /**requestApiList*/
  private fun requestData(isFirst: Boolean = true){
    // Example: the first load asks for page 1 and initViewData raises pageNum to 2, so the next
    // load-more asks for page 2.
    if(isFirst){pageNum = 1}
    // The tip list is fetched again on every call, including load-more, separately from the family
    // page request.
    requestJiazuTipList()

    BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().remenJiazuList(pageNum,10),mContext!!,this,object : HttpObserver<ArrayList<DataInfoBean>>(mContext!!){
      override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext!!,this@JiazuListFragment,mView.srl)
        // A null data list leaves mList unchanged; a null total is treated as 0.
        t.data?.let {
          initViewData(isFirst, t.total ?: 0,it)
        }
      }

      override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext!!,this@JiazuListFragment,errorInfo,mView.srl)
      }
    })
  }

  /**加载信息*/
  private fun initViewData(isFirst: Boolean, totalPage: Int, data: ArrayList<DataInfoBean>){
    // pageNum advances even when the page comes back empty.
    this.pageNum ++
    if (isFirst) {
      mList.clear()
    }
    val oldSize = mList.size
    mList.addAll(data)
    // The first page rebinds everything. Later pages only announce the new range; for example,
    // with 10 rows and 10 more, that is notifyItemRangeInserted(10, 10).
    if (isFirst) {
      mAdapter?.notifyDataSetChanged()
    } else {
      mAdapter?.notifyItemRangeInserted(oldSize,data.size)
    }
    if (mList.isEmpty()) { showEmptyNoDataView()}
    // totalPage is compared with the number of rows loaded. Example: with a total of 25 and pages
    // of 10, the third page brings mList to 25, so it is the last page and load-more turns off. A
    // total of 0 ends paging after any load.
    this.isLastPage = mList.isEmpty() || mList.size >= totalPage || data.isEmpty()
    mView.srl.setEnableLoadmore(!isLastPage)
  }

  /**初始化热门家族列表*/
  private var mAdapter : BaseRecyclerAdapter<DataInfoBean>? = null
  private val mList = ArrayList<DataInfoBean>()
  private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
    recyclerView.clipToPadding = false
    // clipToPadding false lets rows scroll through the 8dp bottom padding instead of being cut off
    // above it.
    recyclerView.setPadding(0,0,0,AppUtil.dp2px(8f))
    // Despite its name, dp15 holds 8dp and is used as the avatar corner radius.
    val dp15 = AppUtil.dp2px(8f)
    val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jiazu_list, list) {
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
      }

      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
          val item = holder.itemView
          val bean = list[position]
          item.jiazu_title_img.setImageURLRound(bean.headIcon,dp15)

          item.title_tip_text_jiazu.text = bean.familyName
          // Shows current and maximum members, for example "12/50".
          item.renshu_text_jiazu.text = "${bean.peopleNum}/${bean.maxPeopleNum}"
          // The gender icon and label are the same for every row whatever the bean holds.
          item.xingbie_tip_text_jiazu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiazu_xingbie_nv,0,0,0)
          item.xingbie_tip_text_jiazu.text = "女生多"
          item.content_tip_text_jiazu.text = bean.greetingText ?: ""
          // INVISIBLE rather than GONE keeps the row layout steady when the family's userId is the
          // current user.
          item.shenqingjiaru.visibility = if(bean.userId == getUserId(mContext)){View.INVISIBLE}else{View.VISIBLE}
          // Any nonzero isJoin counts as joined; the text, color and background change together.
          item.shenqingjiaru.text = if(bean.isJoin != 0){"已加入"}else{"加入"}
          item.shenqingjiaru.setTextColor(item.resources.getColor(if(bean.isJoin != 0){R.color.white}else{R.color.gray_3}))
          item.shenqingjiaru.setBackgroundResource(if(bean.isJoin != 0){R.drawable.corner_big_gray_363}else{R.drawable.corner_big_bg_maincolor})
          item.shenqingjiaru.setOnClickListener{
            // Taps on a joined family are ignored, and fast repeat taps are dropped.
            if(bean.isJoin != 0) return@setOnClickListener
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestJiarujiazu(bean.familyId)
          }
        }
      }
    }
    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
      override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Opens the family detail screen with this row's familyId after the fast-click check.
        if (AppUtil.isFastClick()) return
        val bean = list[position]
        if(bean.isJoin != 0){
          JiazuInfoMineActivity.newInstance(mContext,bean.familyId)
        }else{
          JiazuInfoMineActivity.newInstance(mContext,bean.familyId)
        }
      }
    })
    //新建布局管理
    val manager = LinearLayoutManager(mContext)
    manager.orientation = LinearLayoutManager.VERTICAL
    val itemAnimator = recyclerView.itemAnimator
    // A zero change duration makes item changes redraw at once, without the default cross-fade.
    itemAnimator?.changeDuration = 0
    recyclerView.layoutManager = manager
    recyclerView.adapter = adapter
    return adapter
  }

  /**加入家族*/
  fun requestJiarujiazu(familyId:Int){
    val body = BaseRequestBody.JiazuInfo()
    // The request body carries familyId as a string.
    body.familyId = familyId.toString()
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiaruJiazu(body),mContext,this,object : HttpObserver<DataInfoBean>(mContext){
      override fun next(t: BaseResponse<DataInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext,this@JiazuListFragment,null,1)
        // On success, the server's message is shown as a centered toast.
        mContext.showToastCenterText(t.msg)
      }

      override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext,this@JiazuListFragment,errorInfo,null,1)
      }
    })
  }

  /**初始化加入家族须知*/
  private var mAdapterJiazu : BaseRecyclerAdapter<DataInfoBean>? = null
  private val mListJiazu = ArrayList<DataInfoBean>()
  private fun initMainJiazuRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
    recyclerView.clipToPadding = false
    val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_zhuxiaozhanghao_list, list) {
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
      }

      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
          val item = holder.itemView
          val bean = list[position]
          item.biaoti_tip_img.setImageResource(R.drawable.biaoti)
          // Each tip row gets an 8dp bottom margin, and its text style is set again on every bind.
          viewSetLayoutParamsMarginRecycler(item.zhuxiao_root_layout,0,0,0,AppUtil.dp2px(8f))
          item.title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)
          item.title_text.setTextColor(item.resources.getColor(R.color.gray_3))
          item.title_text.text = bean.title ?: ""
        }
      }
    }
    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
      override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) return
        val bean = list[position]

      }
    })
    //新建布局管理
    val manager = LinearLayoutManager(mContext)
    manager.orientation = LinearLayoutManager.VERTICAL
    val itemAnimator = recyclerView.itemAnimator
    itemAnimator?.changeDuration = 0
    recyclerView.layoutManager = manager
    recyclerView.adapter = adapter
    return adapter
  }
}
