/*
 * Shows a dialog listing the prizes from a draw with their combined coin value, plus the number of
 * nets the user has left. newInstance posts the prize info as a sticky event and puts only the
 * cancel flag in the arguments. eventInfo stores that info, onCreate reads the flag, and initView
 * builds the total and a four-column grid from it. onStart removes sticky events and sizes the
 * dialog to its content. A config request fills in the remaining-nets text, and the two buttons
 * either just dismiss or notify the listener and then dismiss.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/**
 * @desc 飘留瓶中奖信息展示
 *
 */
class PiaoliupingResultDialogFragment : BaseDialogFragment() {

    /**
     * When false, neither a touch outside nor the back key closes the dialog. onCreate replaces
     * this default with the value from the arguments.
     */
    private var isCancel: Boolean = true

    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * Backing list shared with the adapter. initView and initViewData change it in place, so the
     * adapter has to be notified after each change.
     */
    private val mList: ArrayList<GiftListInfoBean.GiftListBean> = ArrayList()

    /**
     * Set by eventInfo from the sticky event. If it stays null, the grid is empty and the total
     * text is left as it is.
     */
    private var info: GiftListInfoBean? = null

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_piaoliuping_result
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun retry() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Sets up only once: the first time the page is visible while its root layout has not been
        // set up yet.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    // 页面初始化方法
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so the dialog ignores it while isCancel is false.
        // Every other key falls through.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
        // Rebuilds mList from the stored info, clearing it first so that repeated setup does not
        // duplicate entries.
        info?.also {
            mList.clear()
            // Total is the sum of price × num, so a price of 10 with num 3 adds 30. An item with
            // num 0 counts as one unit here, matching its row that shows x1.
            var priceSum = 0.0
            it.prizeDrawGiftList?.forEach {
                priceSum += it.price * max(1, it.num)
                mList.add(it)
            }
            mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).text = "所有礼物总价值" + AppUtil.formatPrice(priceSum) + "金币"
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        // isFastClick drops rapid repeat taps, so dismiss is not triggered twice.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zailaiyici_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is called before the dialog closes, so the caller can react to the
            // confirm tap.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false when the key is absent, but newInstance always writes it.
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * Sticky delivery hands this subscriber the event even though newInstance posted it before the
     * fragment existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Removing the sticky event keeps a later instance from receiving this prize info again.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) measures with an unspecified size, so the measured height is the full
        // content height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val viewHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Height is capped at four fifths of the display. On a 2000 px display the cap is 1600, so
        // 1800 px of content becomes 1600, while 900 stays 900.
        setDialogHeight(
            min(viewHeight, AppUtil.displayH * 4 / 5),
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    // 页面数据初始化方法
    private fun initData() {
        requestData()
    }

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // A first request restarts paging at page one.
            pageNum = 1
        }
        val mContext = mContext
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getPlpConfigInfo(),
            mContext,
            this as BaseView,
            object : HttpObserver<KindInfoBean?>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean?>) {
                    // The response arrives asynchronously. If the fragment is no longer attached,
                    // its views must not be touched, so it returns early.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@PiaoliupingResultDialogFragment, null, 1)
                    t.data?.let {
                        mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).text =
                            "剩余" + it.userLwNum + "个捞网"
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.errorInfoCommon(mContext, this@PiaoliupingResultDialogFragment, errorInfo, null, 1)
                    showToast(mContext, errorInfo)
                }
            }
        )
    }

    /**
     * 有数据要展示
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>) {
        // Advances the page counter for the next request, however many items arrived.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val startP = mList.size
        mList.addAll(data)
        // 刷新指定位置数据
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Appends notify only the new range, which starts at the old size. With 8 items and 4
            // new ones, positions 8 to 11 are inserted.
            mAdapter?.notifyItemRangeInserted(startP, data.size)
        }
        // 看有多少数据
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // False only when the list is non-empty, below total, and this batch is non-empty. With
        // total 10 and 8 loaded, more pages follow. An empty batch ends paging even if the list is
        // still below total.
        lastPage = !((mList.isNotEmpty() && mList.size < total && data.isNotEmpty()))
    }

    /**
     * 奖品列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Lets items scroll through the padding area instead of being clipped at it.
        recyclerView.clipToPadding = false
        val adapter = object :
            BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_piaoliuping_result_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads from the list passed in, which is mList, so the adapter and fragment
                    // see the same entries.
                    val item = list[position]
                    setImageURL(
                        itemView.findViewById<ImageView>(R.id.liwu_tip_img),
                        item.url,
                        0
                    )
                    itemView.findViewById<TextViewApp>(R.id.liwu_name_num_text).text =
                        item.name + "x" + max(1, item.num)
                    itemView.findViewById<TextViewApp>(R.id.liwu_price_text).text =
                        "价值:" + AppUtil.formatPrice(item.price)
                }
            }

        }


        adapter.onItemClickListener =
            object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                }
            }
        // Four columns laid out vertically, so eight prizes fill two rows.
        val linearLayoutManager = GridLayoutManager(mContext, 4)
        linearLayoutManager.orientation = GridLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration removes the cross-fade when a row is rebound.
        itemAnimator?.changeDuration = 0;
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    class JueweiInfoEvent {
        var info: GiftListInfoBean? = null
    }

    companion object {
        fun newInstance(info: GiftListInfoBean?, isCancel: Boolean = true): PiaoliupingResultDialogFragment {
            // The prize info travels by sticky event rather than in the Bundle. A null info posts
            // nothing.
            info?.also {
                val event = JueweiInfoEvent()
                event.info = it
                EventBusUtil.postSticky(event)
            }
            val fragment = PiaoliupingResultDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
