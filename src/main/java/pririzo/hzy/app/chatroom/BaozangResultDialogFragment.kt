package pririzo.hzy.app.chatroom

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

import pririzo.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BaozangResultDialogFragment : BaseDialogFragment() {
    /**
     * Set only by eventInfo in this class; initView reads it to fill the list and the total-value
     * tip, and if it is still null there, both are left untouched.
     */
    private var info: GiftListInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Read from the arguments in onCreate; initView uses it both for cancel-on-touch-outside and
     * for whether the back key is swallowed.
     */
    private var isCancel = true//外部可否点击取消
    /**
     * The adapter is built on this same list object, so every change made to it here must be
     * followed by a notify call on mAdapter for the grid to update.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    companion object {
        // The gift info travels as a sticky EventBus event rather than in the Bundle, and
        // eventInfo receives it. A null info posts nothing, so the dialog then shows no gifts or
        // total. Only isCancel goes into the arguments.
        fun newInstance(info: GiftListInfoBean?, isCancel: Boolean = true): BaozangResultDialogFragment {
            if (info != null) {
                val jueweiInfoEvent = JueweiInfoEvent()
                jueweiInfoEvent.info = info
                EventBusUtil.postSticky(jueweiInfoEvent)
            }
            val fragment = BaozangResultDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_baozang_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The default of true stays only when there are no arguments; newInstance always
            // writes this key.
            isCancel = requireArguments().getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        // Builds the root and data once, when the dialog becomes visible and isInitRoot is still
        // false.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root and data eagerly as well; the visibility path above is guarded by
        // isInitRoot.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Both the touch-outside setting and the key handler depend on isCancel, which onCreate
        // has already read.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key so the dialog stays open when isCancel is false;
        // every other key returns false and gets default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                //屏蔽返回键
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            false,
            false
        )
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
        // mList is cleared first, so running this again does not duplicate items. For example, a
        // gift priced 10 with num 2 plus one priced 5 with num 1 gives value 25.0, which is
        // formatted into the tip text.
        info?.let {
            var value = 0.0
            mList.clear()
            it.prizeDrawGiftList?.let {
                it.forEach {
                    value += it.price * it.num
                    mList.add(it)
                }
            }
            mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).text =
                "所有礼物总价值" + AppUtil.formatPrice(value) + "金币"
        }
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // Both buttons only dismiss; isFastClick drops rapid repeat taps.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<ImageView>(R.id.confirm_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    /**
     * Sticky delivery lets this handler receive the event that newInstance posted before this
     * instance was created; it runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(jueweiInfoEvent: JueweiInfoEvent) {
        info = jueweiInfoEvent.info
    }

    class JueweiInfoEvent {
        var info: GiftListInfoBean? = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, before the height is measured.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height. It is then capped at 4/5 of the display height using integer math. On a 2000 px
        // display the cap is 1600, so content of 1800 gives 1600 and content of 900 stays 900.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(
            Math.min((AppUtil.getDisplayH() * 4 / 5), height),
            Gravity.CENTER, -1, android.R.style.Animation_Dialog
        )
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
    }

    private fun initViewData(
            isFirst: Boolean,
            total: Int,
            data: java.util.ArrayList<GiftListInfoBean.GiftListBean>
    ) {
        // pageNum advances on every page received, including the first.
        pageNum = pageNum + 1
        if (isFirst) mList.clear()
        val oldSize = mList.size
        mList.addAll(data)
        // A first page replaces everything, so a full refresh is needed; later pages only notify
        // the range appended at oldSize.
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, data.size)
        }

        if (mList.isEmpty()) showEmptyNoDataView()

        // This counts as the last page if the list is empty, has reached total, or the page
        // brought nothing. For example, total 25 with 25 items held disables load-more.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(
            recyclerView: RecyclerView?, list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Lets items draw into the RecyclerView's padding instead of being clipped.
        recyclerView?.clipToPadding = false
        val mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                R.layout.chatroom_item_baozang_result_list, list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val view = holder.itemView
                        // Indexes the list passed in, which is mList, so it matches the adapter's
                        // data by position.
                        val b = list[position]
                        setImageURL(view.findViewById(R.id.liwu_tip_img), b.url, 0)
                        // The text is the name followed by "x" and the count, for example a num of
                        // 3 ends in "x3".
                        view.findViewById<TextViewApp>(R.id.liwu_name_num_text).text =
                            b.name + "x" + b.num
                    }
                }
            }
        mAdapter.setOnItemClickListener(object :
                BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        // A vertical grid with three gifts per row.
        val layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration removes the fade when an item is rebound after a change
        // notification.
        recyclerView?.itemAnimator?.changeDuration = 0
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = mAdapter
        return mAdapter
    }

    private fun initData() {

    }

}
