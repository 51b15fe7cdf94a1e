/*
 * Shows a centered dialog listing a drawn set of gifts in a three-column grid, with their combined
 * coin value. The caller goes through newInstance, which sends the gift list as a sticky
 * JueweiInfoEvent and puts the cancel flag in the arguments. eventInfo stores the list in info,
 * and initView copies it into mList, sums the value and binds the adapter, so the event must
 * arrive before initView runs. onStart clears sticky events and sizes the window to its content,
 * capped at four fifths of the screen.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class MofadanResultDialogFragment : BaseDialogFragment() {

    /**
     * Read from the "isCancel" argument in onCreate; false makes the dialog ignore outside taps
     * and swallow the back key.
     */
    private var isCancel: Boolean = true
    /**
     * Backing list shared with the adapter by reference, so items are added here and then
     * announced through mAdapter's notify calls.
     */
    private val mList: ArrayList<GiftListInfoBean.GiftListBean> = arrayListOf()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null


    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.content_info_layout)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, isCancel keeps its default of true.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips the build while the view is not yet created; after that it builds only if the
        // fragment is visible and isInitRoot is still false.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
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


    override fun initView(mView: View) {

        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so when isCancel is false the back key cannot close
        // the dialog; other keys fall through.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<RecyclerView>(R.id.recycler_view), false, false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            //下拉刷新
            requestData()
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

        // Without info the grid stays empty and the tip text keeps whatever the layout sets.
        if (info != null) {
            mList.clear()

            var priceCount = 0.00

            info?.let { giftListInfoBean ->
                giftListInfoBean.prizeDrawGiftList?.let { prizeDrawGiftList: ArrayList<GiftListInfoBean.GiftListBean> ->
                    prizeDrawGiftList.forEach {
                        // A gift priced 10 with num 3 plus one priced 5 with num 2 gives a total
                        // of 40.
                        priceCount += (it.price * it.num)//总价值
                        mList.add(it)
                    }
                }
            }


            mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).text = "所有礼物总价值" + AppUtil.formatPrice(priceCount) + "金币"
        }

        // Bound after mList is filled, so the first layout already shows every gift.
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)


        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        mView.findViewById<ImageView>(R.id.confirm_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            dismiss()
        }

    }


    companion object {
        fun newInstance(info: GiftListInfoBean?, isCancel: Boolean = true): MofadanResultDialogFragment {
            // The gift list goes out as a sticky event rather than in the Bundle; with null info
            // nothing is posted and the grid stays empty.
            info?.let {
                EventBusUtil.postSticky(JueweiInfoEvent().apply {
                    this.info = info
                })
            }

            return MofadanResultDialogFragment().apply {

                val bundle = Bundle()
                bundle.putBoolean("isCancel", isCancel)
                arguments = bundle
            }
        }
    }


    /**
     * Sticky delivery lets the fragment receive the event posted in newInstance even though it
     * subscribes after the post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: JueweiInfoEvent) {
        this.info = event.info
    }

    class JueweiInfoEvent {
        var info: GiftListInfoBean? = null
    }


    private var info: GiftListInfoBean? = null


    override fun onStart() {
        super.onStart()
        // Clears sticky events through EventBusUtil once the dialog starts, so the gift list from
        // newInstance is not replayed to later subscribers.
        EventBusUtil.removeAllSticky()

        // A 0 spec is UNSPECIFIED, so measuredHeight is the content's natural height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)

        // On a 2000 px screen the cap is 1600, so 1800 px of content gets 1600 and 900 px gets
        // 900.
        setDialogHeight(
                min(AppUtil.getDisplayH() * 4 / 5, mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight),
                Gravity.CENTER,
                WindowManager.LayoutParams.MATCH_PARENT,
                android.R.style.Animation_Dialog
        )
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * A first-page request only resets the page counter to 1; a load-more call leaves it
     * unchanged.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
    }


    /**
     * Advances the page counter for every delivered page; a first page replaces mList and redraws
     * everything, a later page appends and announces only the inserted range starting at the old
     * size.
     */
    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<GiftListInfoBean.GiftListBean>) {
        setPageNum(getPageNum() + 1)

        if (isFirst) {
            mList.clear()
        }

        var positionStart = mList.size
        mList.addAll(list)
        if (isFirst) {//刷新
            mAdapter?.notifyDataSetChanged()
        } else {//加载
            mAdapter?.notifyItemRangeInserted(positionStart, list.size)
        }

        if (mList.isEmpty()) showEmptyNoDataView()

        // Paging stops when the list is empty, already holds total items, or this page came back
        // empty: with total 25, holding 20 and receiving 5 gives 25, so load more is disabled.
        setLastPage(
                mList.isEmpty() ||
                        mList.size >= total ||
                        list.isEmpty()
        )

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }




    /**
     * Builds the grid adapter over the given list, attaches a three-column vertical
     * GridLayoutManager and returns the adapter for later notify calls.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false)
var mAdapter = object :
                BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                        R.layout.chatroom_item_mofadan_result_list,
                        list
                ) {
                    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                        return MainViewHolder(view)
                    }

                    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is MainViewHolder) {
                            val view = holder.itemView
                            // Reads from the list passed in, which is mList, so cells follow the
                            // shared backing list.
                            val bean = list[position]



                            view.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(bean.url, 0)


                            // Name and quantity are joined with no spaces, so name Rose with num 3
                            // shows Rosex3.
                            view.findViewById<TextViewApp>(R.id.liwu_name_num_text).text=bean.name+"x"+bean.num


                        }
                    }

                }
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        }

        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration =
                0//去掉动画
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_mofadan_result
    }

    private fun initData() {
    }


}
