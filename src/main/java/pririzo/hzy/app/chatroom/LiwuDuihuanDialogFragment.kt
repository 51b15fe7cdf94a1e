/*
 * Shows a dialog listing gifts that can be exchanged for hammers, along with the user's current
 * hammer count, and redeems a gift after the user confirms. Building the view, or becoming visible
 * before the root exists, starts a load through initData and requestData; requestData refreshes
 * the hammer count and fetches a page of gifts, which initViewData merges into mList and the
 * adapter. Each item's redeem image opens a confirm dialog, and confirming calls
 * requestDuihuanliwu. A successful redeem posts a PaySuccessEvent, and when eventInfo receives it
 * the hammer count is requested again. The flags isRequestChuiziConfig and isGoumaichuizi stop a
 * second request of the same kind while one is pending.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

/**
 * 礼物兑换
 */
class LiwuDuihuanDialogFragment : BaseDialogFragment() {


    /**
     * Gives the base class content_info_layout as the area for its empty states, which
     * showEmptyLoading and showEmptyNoDataView use here.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_liwu_duihuan
    }

    /**
     * Decides in initView whether tapping outside the dialog or pressing back closes it; it stays
     * true when the fragment has no arguments.
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack the "isCancel" key, getBoolean returns false, so the dialog
        // becomes non-cancellable.
        arguments?.let {
            this.isCancel = it.getBoolean("isCancel")
        }
    }

    companion object {

        /**
         * @param isCancel true可点击任意区域消失,false不能点击任意空白区域隐藏
         */
        fun newInstance(isCancel: Boolean = true): LiwuDuihuanDialogFragment {
            // Stores the flag in the arguments Bundle, where onCreate reads it, so the value is
            // still there when the fragment is re-created.
            val fragment = LiwuDuihuanDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view is initialised; after that it builds the root and loads data
        // only when the fragment is visible and isInitRoot reports false.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Each view creation builds the root and starts a first-page load, whether or not the
        // fragment is visible.
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Set while a redeem request is pending in requestDuihuanliwu and cleared on success or error,
     * so extra confirms in the meantime are ignored.
     */
    private var isGoumaichuizi = false

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { dialog1, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        // Pull-to-refresh reloads from page 1, while load-more keeps the current page number and
        // appends to the list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Shows 0 until requestChuiziPeizhi returns a count.
        mView.findViewById<TextViewApp>(R.id.chuizi_num_tip_text).text = "0"
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED gives the content's natural height, and the dialog is capped
        // at 4/5 of the display. For example, with a 2000 px display and 1800 px of content the
        // height is min(1600, 1800) = 1600; with 900 px of content it stays 900.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, height), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /*************************************EventBus 监听模块********************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Ignored until the root is built, because the response writes into a view found in mView.
        if (!isInitRoot()) return
        requestChuiziPeizhi()
    }

    /**
     * Guards requestChuiziPeizhi against overlapping calls; it is reset after the response or
     * error is handled.
     */
    private var isRequestChuiziConfig = false

    private fun requestChuiziPeizhi() {
        if (isRequestChuiziConfig) {
            return
        }
        isRequestChuiziConfig = true
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXingjiChuanyueChuiziConfig(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // Drops responses that arrive after the fragment has detached, because the code
                // that follows touches mView and the context.
                if (activity == null || !isAdded) {
                    return
                }
                val data = t.data
                // Null data leaves the previously shown count unchanged.
                if (data != null) {
                    mView.findViewById<TextViewApp>(R.id.chuizi_num_tip_text).text = "${data.prizeLotteryHammerNum}"
                }
                isRequestChuiziConfig = false
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@LiwuDuihuanDialogFragment, errorInfo, null, 1)
                isRequestChuiziConfig = false
            }
        })
    }

    /**
     * isFirst defaults to true, which resets paging to page 1. Every call also asks for the hammer
     * count, which is skipped if a count request is already pending.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        requestChuiziPeizhi()
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().liwuDuihuanList(), mContext, this, object : HttpObserver<java.util.ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<java.util.ArrayList<GiftListInfoBean.GiftListBean>>) {
                if (activity == null || !isAdded) {
                    return
                }
                // The common success handling runs before the null check, so it also happens when
                // the response has no data.
                BaseRequestUtil.nextInfoCommon(mContext, this@LiwuDuihuanDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                val data = t.data
                if (data != null) {
                    // t.total is the server's total item count, which initViewData uses to detect
                    // the last page.
                    initViewData(isFirst, t.total, data)
                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@LiwuDuihuanDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }


    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>) {
        // The page number advances after every successful load, so the next load-more asks for the
        // following page.
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        // A load-more notifies only the new range, starting at the old size. For example, with 10
        // items shown and 10 more arriving, it calls notifyItemRangeInserted(10, 10).
        val notifyStartPosition = mList.size
        mList.addAll(data)
        if (isFirst)
            mAdapter?.notifyDataSetChanged()
        else {
            mAdapter?.notifyItemRangeInserted(notifyStartPosition, data.size)
        }

        // Shows the no-data view only when even a first load leaves the list empty.
        if (mList.isEmpty()) {//显示没有数据
            showEmptyNoDataView()
        }
        // The list counts as the last page when it is empty, when all total items are loaded, or
        // when a page came back empty. For example, with total 25 and 25 items shown, 25 >= 25
        // disables load-more.
        setLastPage(mList.isEmpty() || (mList.size >= total) || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

    }

    /**
     * The same list is given to the adapter at initMainRecyclerAdapter, so every change to it here
     * must be followed by an adapter notify.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>)
            : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Lets items scroll into the RecyclerView's padding instead of being clipped at it.
        recyclerView.setClipToPadding(false)
        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_liwu_duihuan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        // Reads from the captured list, which is the same object as mList, by the
                        // bound position.
                        val item = list[position]
                        findViewById<ImageView>(R.id.liwu_img).setImageURL(item.url, 0)
                        findViewById<TextViewApp>(R.id.name_text).text = item.name
                        // The gold value is formatted by AppUtil.formatPrice, and hammerNum is the
                        // number of hammers the gift costs.
                        findViewById<TextViewApp>(R.id.content_tip_text).text = "价值：${AppUtil.formatPrice(item.price)}金币"
                        findViewById<TextViewApp>(R.id.price_tip_text).text = "x${item.hammerNum}"
                        findViewById<ImageView>(R.id.duihuan_tip_img).setOnClickListener {
                            // Debounces rapid taps so that only one confirm dialog opens.
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener

                            }
                            val appTipDialogFragment =
                                AppTipDialogFragment.newInstance("确定消耗${item.hammerNum}个锤子兑换${item.name}吗？")
                            appTipDialogFragment.setClearAlpha(false)
                            appTipDialogFragment.setMOnDismissListener(object :
                                BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    // Only the confirm callback starts the redeem, passing the
                                    // item's id.
                                    requestDuihuanliwu(item.id)
                                }
                            })
                            appTipDialogFragment.show(this@LiwuDuihuanDialogFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 makes change notifications rebind without the cross-fade
        // animation.
        recyclerView.itemAnimator?.run {
            changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 兑换礼物
     */
    fun requestDuihuanliwu(id: Int) {
        // A second confirm while a redeem is pending returns immediately.
        if (isGoumaichuizi) return
        isGoumaichuizi = true
        showDialogLoading(true)
        val choujiangInfo = BaseRequestBody.ChoujiangInfo()
        // The request body carries the gift id as a string.
        choujiangInfo.id = id.toString()
        // Unlike the other requests, this one passes mContext cast to BaseView, so mContext must
        // implement BaseView or the cast throws.
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().duihuanLiwu(choujiangInfo), mContext, mContext as BaseView, object : HttpObserver<Any?>(mContext) {
            override fun next(t: BaseResponse<Any?>) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                (mContext as Activity).showToastCenterText(t.msg)
                isGoumaichuizi = false
                // Posting this event leads eventInfo to refresh the hammer count after a
                // successful redeem.
                EventBusUtil.post(PaySuccessEvent())

            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                showDialogLoading(false)
                (mContext as Activity).showToast(errorInfo)
                // Clearing the flag after a failure lets the user try the redeem again.
                isGoumaichuizi = false
            }
        })
    }


}
