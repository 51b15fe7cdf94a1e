/*
 * Shows a paged grid of goods for one category and opens a buy dialog for a tapped item. When a
 * confirmed buy runs, it places an order and hands the returned pay data to the matching pay
 * client. Arguments from newInstance set the entry type, which picks between two modes. In the
 * store mode, requestData loads pages from the network into mList. In the title mode, a row of
 * three fixed kinds is shown and thirteen empty items are drawn with static text, and no payment
 * runs. A WeChat result comes back as a WxPayEvent and is matched to this instance by the extData
 * value set in dealPay.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.mine_fragment_shangcheng_more_list.view.*
import kotlinx.android.synthetic.main.mine_item_chenghao_type_list.view.*
import kotlinx.android.synthetic.main.mine_item_shangcheng_item_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import pririzo.hzy.app.R

// 定义 ShangchengMoreListFragment 类，继承自 BaseFragment
class ShangchengMoreListFragment : BaseFragment() {

    // 定义新建 ShangchengMoreListFragment 实例的方法，接收入口类型和对象 ID 作为参数
  companion object {
    // 定义常量：商城更多列表入口类型
    const val ENTRY_TYPE_SHANGCHENG_MORE_LIST = 0
    // 定义常量：称号全部列表入口类型
    const val ENTRY_TYPE_CHENGHAO_ALL_LIST = 1

    /**
     * The two keys written here are read back under the same names in onCreate, so renaming one
     * side alone silently yields 0.
     */
    fun newInstance(entryType: Int, objectId: Int): ShangchengMoreListFragment {
      val fragment = ShangchengMoreListFragment()
      val bundle = Bundle()
      bundle.putInt("entryType", entryType)
      bundle.putInt("objectId", objectId)
      fragment.arguments = bundle
      return fragment
    }
  }

  // 定义变量：入口类型
  private var entryType: Int = 0
  // 定义变量：对象 ID
  private var objectId: Int = 0

  // 定义获取空布局的方法，返回 SmartRefreshLayout 实例
  override fun getEmptyLayout(): View {
    // The refresh layout is returned as the empty-state view, the view around which
    // showEmptyLoading and showEmptyNoDataView are used here.
    return mView.srl
  }

  // 定义重写方法 onCreate，在创建 Fragment 时执行
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // 获取并初始化入口类型和对象 ID 变量
    arguments?.let {
      // Bundle.getInt returns 0 for a missing key, so a fragment built without newInstance falls
      // back to the store mode and category 0.
      entryType = it.getInt("entryType")
      objectId = it.getInt("objectId")
    }
  }

  // 定义方法：是否来自称号全部列表
  private fun isFromChenghaoAllList(): Boolean {
    // This is the only switch between the two modes; the adapters, requestData and the buy
    // confirmation all consult it.
    return entryType == ENTRY_TYPE_CHENGHAO_ALL_LIST
  }

  // 标记是否是第一次 onResume 调用
  private var isFirstResume = true
  // 定义重写方法 onResume，在 Fragment 恢复时执行
  override fun onResume() {
    super.onResume()
    // Until the root layout is built, the method returns before the flag changes, so isFirstResume
    // stays true through resumes that come before lazy init.
    if (!isInitRoot) return
    isFirstResume = false
  }

  // 定义重写方法 clickBottomRefresh，在点击底部刷新时执行
  override fun clickBottomRefresh() {
    super.clickBottomRefresh()
    if (!isInitRoot) return
    // Only acts when pull-to-refresh is enabled. It scrolls to the top and starts a refresh with
    // no delay while the header drag rate is briefly 1, then sets the rate back to 2.5.
    if (mView.srl.isEnableRefresh) {
      mView.recycler_view.smoothScrollToPosition(0)
      mView.srl.setHeaderMaxDragRate(1f)
      mView.srl.autoRefresh(0)
      mView.srl.setHeaderMaxDragRate(2.5f)
    }
  }

  // 定义重写方法 setUserVisibleHint，在 Fragment 的可见状态发生改变时执行
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // This is the lazy start of the layout: it waits for isInitView and runs initRootLayout once,
    // guarded by isInitRoot. It also covers the case where the fragment becomes visible after
    // onCreateView has already run.
    if (!isInitView) return
    if (isVisibleToUser) {
      if (!isInitRoot) {
        initRootLayout()
      }
    }
  }

  // 定义重写方法 onCreateView，用于创建 Fragment 的视图
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    // If the fragment is already visible when its view is created, the root layout is built here
    // instead of waiting for setUserVisibleHint.
    if (isUserVisible()) {
      initRootLayout()
    }
    return mView
  }

  // 标记适配器实例变量
  private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
  private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

  // 定义重写方法 getLayoutId，返回 Fragment 布局资源 ID
  override fun getLayoutId(): Int {
    return R.layout.mine_fragment_shangcheng_more_list
  }

  // 定义重写方法 initView，用于初始化视图
  override fun initView(mView: View) {
    // 初始化 SmartRefreshLayout 和 RecyclerView
    ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
    // 初始化适配器实例变量
    mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
    // Both adapters are always created, but the kind row is only visible in the title mode, so the
    // store mode never shows the kinds.
    mAdapterKind = initMainKindRecyclerAdapter(mView.recycler_view_kind, mListKind)
    mView.recycler_view_kind.visibility = if (isFromChenghaoAllList()) View.VISIBLE else View.GONE

    // 设置刷新和加载更多的监听器
    mView.srl.setOnRefreshListener { requestData(true) }
    // Load-more passes false, so pageNum keeps its value from the last page instead of being reset
    // to 1.
    mView.srl.setOnLoadmoreListener { requestData(false) }

  }

  // 定义重写方法 initData，用于初始化数据
  override fun initData() {
    // Start-up and retry share one path: fill the kinds locally, then requestData() with isFirst
    // left at true.
    showEmptyLoading()
    requestKindList()
  }

  // 定义重写方法 retry，在请求数据失败时重试
  override fun retry() {
    showEmptyLoading()
    requestKindList()
  }

  // 定义请求分类列表的方法
  private fun requestKindList() {
    mListKind.clear()
    // The kinds are built in place from three fixed names, with no request. The first entry starts
    // selected, so exactly one kind is selected after this runs.
    val listName = arrayOf("稀有", "限定", "至尊")
    listName.forEachIndexed { _, name ->
      val bean = KindInfoBean()
      bean.name = name
      mListKind.add(bean)
    }
    if (mListKind.isNotEmpty()) {
      mListKind[0].isSelectBase = true
    }
    mAdapterKind?.notifyDataSetChanged()
    // The default isFirst is true, so the first page is loaded and pageNum is reset.
    requestData()
  }

  // 定义数据列表
  private val mList = ArrayList<DataInfoBean>()
  private val mListKind = ArrayList<KindInfoBean>()
  /**
   * The value is sent as the order's payChannelType and also picks the branch in dealPay. Only 1
   * (WeChat) and 2 (Alipay) have a branch there.
   */
  private var paymentType = 4

  // 定义请求数据的方法，接收 isFirst 参数作为是否首次请求的标记
  fun requestData(isFirst: Boolean = true) {
    if (isFirst) {
      // pageNum goes back to 1 only on a refresh; initViewData advances it after each page that
      // arrives.
      pageNum = 1
    }
    // 称号全部列表不请求网络，直接构造 13 条占位数据
    if (isFromChenghaoAllList()) {
      // The title mode fills the list with 13 blank beans and never touches pageNum or isLastPage.
      // It then passes srl to nextInfoCommon, as the network success path does.
      mList.clear()
      for (i in 0 until 13) {
        mList.add(DataInfoBean())
      }
      mAdapter?.notifyDataSetChanged()
      BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl)
      return
    }
    // 构建 Observable 对象，用于请求分类下的商品列表数据
    val httpApi = BaseRequestUtil.getHttpApi()
    // objectId is sent as the category id, with a page size of 15.
    val observable =
      httpApi.getGoodListByCategoryId(objectId, pageNum, 15)
    // 通用请求列表数据的方法
    BaseRequestUtil.requestApiList(observable, mContext, this,
      object : HttpObserver<ArrayList<DataInfoBean?>?>(mContext) {

        // 处理请求成功的回调
        override fun next(t: BaseResponse<ArrayList<DataInfoBean?>?>) {
          // 处理下拉刷新或加载更多组件的状态
          BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengMoreListFragment, mView.srl)
          val data = t.data

          // When data is null, initViewData is skipped, so pageNum does not advance and the
          // load-more state stays unchanged.
          if (data != null) {
            // The elements are declared nullable in the response type; the cast treats the list as
            // holding plain DataInfoBean.
            initViewData(isFirst, t.total, data as ArrayList<DataInfoBean>)
          }

        }

        // 处理请求失败的回调
        override fun error(errorInfo: String) {
          BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengMoreListFragment, errorInfo,
            mView.srl)
        }
      })
  }

  // 定义处理数据并更新 UI 的方法
  private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
    // The page number is advanced before the list is touched. A refresh sets it to 1, and a
    // successful first page moves it to 2 for the next load-more.
    pageNum++
    // 如果是第一页，则清空列表数据
    if (isFirst) {
      mList.clear()
    }
    // 记录开始插入的位置
    val start = mList.size
    // 将请求到的数据添加到列表中
    mList.addAll(data)

    // 通知适配器数据集发生变化
    if (isFirst) {
      mAdapter?.notifyDataSetChanged()
    } else {
      // start is the old size. For example, after a first page of 15, a second page of 15 calls
      // notifyItemRangeInserted(15, 15).
      mAdapter?.notifyItemRangeInserted(start, data.size)
    }

    // 如果列表数据为空，则显示空视图
    if (mList.isEmpty()) {
      showEmptyNoDataView()
    }
    // 判断是否为最后一页数据
    isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
    mView.srl.setEnableLoadmore(!isLastPage)
  }

  // 定义初始化主 RecyclerView 的适配器的方法
  private fun initMainRecyclerAdapter(
    recyclerView: RecyclerView,
    list: ArrayList<DataInfoBean>
  ): BaseRecyclerAdapter<DataInfoBean> {
    // 设置 RecyclerView 的内边距
    recyclerView.clipToPadding = false
    val pad = AppUtil.dp2px(8f)
    // Horizontal padding of 8dp with clipToPadding off lets items scroll under the padding instead
    // of being cut at its edge.
    recyclerView.setPadding(pad, 0, pad, 0)
    val adapter = object :
      BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_shangcheng_item_list, list) {
      // 实现 getViewHolder 方法，返回 ViewHolder 实例
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
      }

      // 实现 initView 方法，用于初始化每个 item 的视图
      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
          val itemView = holder.itemView
          val bean = list[position]
          // 根据是否为“全部”类型来设置不同的视图样式
          if (isFromChenghaoAllList()) {
            itemView.liwu_image.setImageResource(
              if (position == 0 || position == 1) R.drawable.default_placeholder else R.drawable.qipao)
            itemView.price_text.text= "2298"
            itemView.name_text.text = "商品名称"
            itemView.kaitong_vip_tip_text.text = "开通会员领取"
            itemView.huiyuanzhuanshu_tip_text.text = "会员专属"
            itemView.kaitong_vip_tip_text.visibility =
              if (position == 0) View.VISIBLE else View.GONE
            itemView.price_text.visibility = if (position == 0) View.GONE else View.VISIBLE
            itemView.huiyuanzhuanshu_tip_text.visibility =
              if (position == 0) View.VISIBLE else View.GONE
            itemView.shiyongzhong_tip_text.visibility = View.GONE
            itemView.yihuode_tip_text.visibility = View.GONE
          } else {
            // The store mode binds image, price and name from the bean, always shows the price and
            // hides every tip label.
            val liwuImageView = itemView.liwu_image
            liwuImageView.setImageURL(bean.goodsImgUrl)
            itemView.price_text.text = AppUtil.formatPrice(bean.masonryPrice)
            itemView.name_text.text = bean.goodsName
            itemView.kaitong_vip_tip_text.text = "开通会员领取"
            itemView.huiyuanzhuanshu_tip_text.text = "会员专属"
            itemView.kaitong_vip_tip_text.visibility = View.GONE
            itemView.price_text.visibility = View.VISIBLE
            itemView.huiyuanzhuanshu_tip_text.visibility = View.GONE
            itemView.shiyongzhong_tip_text.visibility = View.GONE
            itemView.yihuode_tip_text.visibility = View.GONE
          }
        }
      }
    }

    // 设置 item 点击事件监听器
    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
      override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // 防止频繁点击
        if (AppUtil.isFastClick()) return
        val bean = list[position]
        // 创建并显示对话框，处理确认回调
        val fragment = ShangchengBuyDialogFragment.newInstance(bean)
        // The listener is set before show, so the dialog's confirm reaches this fragment.
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
          override fun onConfirmClick(info: BaseDataBean) {
            // 如果来自称号全部列表，不执行支付
            if (isFromChenghaoAllList()) return
            // Payment starts only when the confirmed info is a DataInfoBean, and it uses that
            // bean's goodsId, not the position tapped.
            if (info is DataInfoBean) {
              // 请求支付
              requestPay(info.goodsId)
            }
          }
        }
        fragment.show(mContext.supportFragmentManager, ShangchengBuyDialogFragment::class.java.name)
      }
    })

    // 设置 RecyclerView 的布局管理器、动画和适配器
    val layoutManager = GridLayoutManager(mContext, 3)
    layoutManager.orientation = GridLayoutManager.VERTICAL
    // A zero change duration lets notify calls redraw changed items without a cross-fade.
    recyclerView.itemAnimator?.changeDuration = 0
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter

    return adapter
  }
  // 定义初始化分类 RecyclerView 的适配器的方法
  private fun initMainKindRecyclerAdapter(
    recyclerView: RecyclerView,
    list: ArrayList<KindInfoBean>
  ): BaseRecyclerAdapter<KindInfoBean> {
    // 设置 RecyclerView 的内边距
    recyclerView.clipToPadding = false
    val pad = AppUtil.dp2px(8f)
    recyclerView.setPadding(pad, 0, pad, 0)
   // The adapter is declared lateinit before being built so that the click listener below can call
   // notifyDataSetChanged on it.
   lateinit var adapter: BaseRecyclerAdapter<KindInfoBean>
    adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_chenghao_type_list, list) {

      // 实现 getViewHolder 方法，返回 ViewHolder 实例
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
      }

      // 实现 initView 方法，用于初始化每个 item 的视图
      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
          val bean = list[position]
          val itemView = holder.itemView
          // The text is bold when selected. The selected kind also gets the rounded background,
          // and resource 0 clears it from the others, since views are recycled.
          itemView.text_item_gift_kind.setBoldBySelected(true)
          itemView.text_item_gift_kind.isSelected = bean.isSelectBase
          itemView.text_item_gift_kind.setBackgroundResource(if (bean.isSelectBase) R.drawable.corner_big_bg_maincolor else 0)
          itemView.text_item_gift_kind.text = bean.name
        }
      }
    }

    // 设置 item 点击事件监听器
    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
      override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val bean = list[position]
        // Tapping the kind that is already selected does nothing and sends no request.
        if (bean.isSelectBase) {
          return
        }
        // Clearing every flag before setting one keeps a single selection, and requestData() then
        // reloads from page 1.
        list.forEach { it.isSelectBase = false }
        bean.isSelectBase = true
        adapter.notifyDataSetChanged()
        requestData()
      }
    })

    // 设置 RecyclerView 的布局管理器、动画和适配器
    val layoutManager = LinearLayoutManager(mContext)
    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
    recyclerView.layoutManager = layoutManager
    recyclerView.itemAnimator?.changeDuration = 0
    recyclerView.adapter = adapter

    return adapter
  }
  // 定义请求支付的方法，接收商品 ID 作为参数
  internal fun requestPay(goodsId: Int) {
    // 在屏幕上显示加载动画
    mContext.showDialogLoading(true)
    // 构建 ChongzhiVipInfo 对象，用于请求充值会员接口
    val requestInfo = BaseRequestBody.ChongzhiVipInfo()
    // Every field is sent as a string, and one unit is bought per order.
    requestInfo.goodsId = goodsId.toString()
    requestInfo.payChannelType = paymentType.toString()
    requestInfo.buyNum = "1"
    requestInfo.orderType = "3"
    // 构建 Observable 对象，用于请求充值会员接口
    val httpApi = BaseRequestUtil.getHttpApi()
    val observable = httpApi.chongzhiVip(requestInfo)
    // 通用请求充值会员接口的方法
    BaseRequestUtil.requestApiEntity(observable, mContext, this,
      object : HttpObserver<PayInfoBean?>(mContext) {

        // 处理请求成功的回调
        override fun next(t: BaseResponse<PayInfoBean?>) {
          // No refresh layout is passed here; the extra argument 1 goes along with it, and error
          // uses the same pair below.
          BaseRequestUtil.nextInfoCommon(mContext, this@ShangchengMoreListFragment, null, 1)
          // 处理支付逻辑
          val payInfo = t.data


          // t.data may be null, and dealPay treats a null as an immediate success.
          dealPay(payInfo)
        }

        // 处理请求失败的回调
        override fun error(errorInfo: String) {
          BaseRequestUtil.errorInfoCommon(mContext, this@ShangchengMoreListFragment, errorInfo,
            null, 1)
        }
      })
  }
  // 定义处理支付的方法
  private fun dealPay(dataInfo: PayInfoBean?) {
    // 没有支付信息时直接按支付成功处理
    if (dataInfo == null || dataInfo.payInfo == null) {
      // An order with no pay payload, or a null one, is reported as paid at once, and
      // PaySuccessEvent is posted.
      paySuccess()
      return
    }
    // When paymentType matches neither branch, nothing further happens after the order request.
    when (paymentType) {
      // 处理微信支付
      1 -> {
        // 检查是否安装了微信客户端
        val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "WX_APP_ID_PLACEHOLDER", true)
        val isSupport = api.isWXAppInstalled
        // If WeChat is missing, a failure toast is shown and no request is sent.
        if (isSupport) {
          // Registration and sendReq run on a new thread. The outcome does not come back here but
          // as a WxPayEvent that eventPay handles.
          Thread {
            // 注册应用
            api.registerApp("WX_APP_ID_PLACEHOLDER")
            // 构建支付请求参数
            val payReq = PayReq()
            val json = Gson().toJson(dataInfo.payInfo)
            // The payload goes through Gson into a JSONObject so that fields can be read by key,
            // whatever the bean's declared type. Each field is checked under two spellings, and
            // the camelCase one wins when both are present.
            val obj = JSONObject(json)
            payReq.appId = "WX_APP_ID_PLACEHOLDER"
            // 根据不同 key 解析参数
            if (obj.has("partnerid")) payReq.partnerId = obj.getString("partnerid")
            if (obj.has("partnerId")) payReq.partnerId = obj.getString("partnerId")

            if (obj.has("prepayid")) payReq.prepayId = obj.getString("prepayid")
            if (obj.has("prepayId")) payReq.prepayId = obj.getString("prepayId")

            if (obj.has("noncestr")) payReq.nonceStr = obj.getString("noncestr")
            if (obj.has("nonceStr")) payReq.nonceStr = obj.getString("nonceStr")

            if (obj.has("timestamp")) payReq.timeStamp = obj.getString("timestamp")
            if (obj.has("timeStamp")) payReq.timeStamp = obj.getString("timeStamp")

            if (obj.has("package")) payReq.packageValue = obj.getString("package")
            if (obj.has("packageValue")) payReq.packageValue = obj.getString("packageValue")

            if (obj.has("sign")) payReq.sign = obj.getString("sign")
            // 设置 extData 属性
            payReq.extData = this@ShangchengMoreListFragment.hashCode().toString()
            LogUtil.show("==req.extData:" + payReq.extData, "WxPayEvent")
            // 发送支付请求
            api.sendReq(payReq)
          }.start()
        } else {
          mContext.showToast("支付失败")
        }
      }
      2 -> { // 支付宝支付
        // 检查是否安装了支付宝客户端
        val isSupport = AppUtilJava.checkAliPayInstalled(mContext)
        if (isSupport) {
          // payV2 blocks until the Alipay flow ends, so it runs off the main thread. The result is
          // then sent back to the UI thread before any toast or event.
          Thread {
            // 构建支付宝客户端并发送支付请求
            val pay = PayTask(mContext)
            val map: MutableMap<String, String> =
              pay.payV2(dataInfo.payInfo.key, true)
            // Only a resultStatus of "9000" counts as success; every other status, and a missing
            // one, shows the failure toast.
            val isSuccess = map["resultStatus"] == "9000"
            mContext.runOnUiThread {
              if (isSuccess) {
                paySuccess()
              } else {
                mContext.showToast("支付失败")
              }
            }
          }.start()
        } else {
          mContext.showToast("支付失败")
        }
      }
    }
  }
  // 定义支付成功之后需要处理的事件
  private fun paySuccess() {
    // 显示支付成功提示
    mContext.showToast("支付成功")
    // 发送 PaySuccessEvent 事件通知其他模块更新数据
    EventBusUtil.post(PaySuccessEvent())
  }

  // 定义接收微信支付回调事件的方法
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun eventPay(eventBus: WxPayEvent) {
    // Every WxPayEvent on the bus reaches each registered instance, so the extData check that
    // follows ignores results started by another fragment.
    LogUtil.show("==eventBus.extData:" + eventBus.extData, "WxPayEvent")
    // 判断回调事件的 extData 属性是否与当前 Fragment 实例的 hashCode 相等
    if (eventBus.extData == this.hashCode().toString()) {
      // Only type 1 events are handled. An errCode of 0 is success, -2 is the user cancelling, and
      // any other code shows the failure toast.
      if (eventBus.type == 1) { // 处理微信支付回调事件
        if (eventBus.errCode == 0) {
          // 支付成功，触发 paySuccess() 方法
          paySuccess()
        } else if (eventBus.errCode == -2) {
          // 用户取消支付，显示相应提示
          mContext.showToast("取消支付")
        } else {
          // 支付失败，显示相应提示
          mContext.showToast("支付失败")
        }
      }
    }
  }
}
