/*
 * Shows a dialog with a paged list of draw records, where each row holds a nested horizontal list
 * of the gifts won. newInstance passes a cancel flag through the arguments; onCreate reads it back
 * and initView applies it to outside touches and the back key. Both onCreateView and the
 * visibility-hint path call initRootLayout and initData, which show the loading state and request
 * page 1. requestData passes each response to initViewData, which fills the shared mList and
 * drives the adapter, the empty view and load-more. onStart sizes the dialog to its measured
 * content height, capped at four fifths of the screen.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import pririzo.hzy.app.R

/**
 * 抽奖记录
 */
class LianaiJiluGerenDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true and is only replaced in onCreate when arguments exist, so initView must run
     * after onCreate to see the real value.
     */
    private var isCancel = true//是否能取消弹窗
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Backing list shared by reference with the outer adapter, so it is cleared and appended in
     * place rather than reassigned.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    companion object {
        // The flag goes through the arguments Bundle so that a recreated fragment can read it
        // again in onCreate.
        fun newInstance(isCancel: Boolean = true): LianaiJiluGerenDialogFragment {
            val fragmentDialog = LianaiJiluGerenDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragmentDialog.arguments = bundle
            return fragmentDialog
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips the work until the base class reports that the view is built, because
        // initRootLayout and initData need mView.
        if (!isInitView) return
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
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        // A pull-to-refresh restarts from page 1, while load-more passes false so the current
        // pageNum is kept.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        val view = mView.findViewById<FrameLayout>(R.id.root_layout)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED)
        //重新测量完成后获取宽高
        view.measure(widthSpec, heightSpec)
        val tabBarHei = view.measuredHeight
        // For example, a screen 2000 px tall with content of 1800 px gives min(1600, 1800) = 1600,
        // so a long list scrolls inside a dialog at four fifths of the screen.
        val height = min(AppUtil.getDisplayH() * 4 / 5, tabBarHei)
        setDialogHeight(height, Gravity.CENTER, -1,
            android.R.style.Animation_Dialog)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // Only a first-page request resets paging; load-more uses whatever pageNum the last
            // success left behind.
            pageNum = 1
        }
        // Requests ten records per page, with the page number taken from pageNum.
        val requestApi = BaseRequestUtil.getHttpApi().choujiangJiluListLianai(pageNum, 10)
        BaseRequestUtil.requestApiList(requestApi, mContext, this, object :
            HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                // Responses that arrive after the fragment is detached are dropped, so no view or
                // context is touched once it is gone.
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LianaiJiluGerenDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    // A response with null data is ignored apart from the common handling above,
                    // so the list, pageNum and load-more state all stay as they were.
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LianaiJiluGerenDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>) {
        // pageNum is advanced only on success, so a failed load-more asks for the same page again
        // next time.
        pageNum++
        if (isFirst) mList.clear()
        // The old size is recorded before appending, so the insert notification covers just the
        // new rows.
        val startNum = mList.size
        mList.addAll(data)
        if (isFirst) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(startNum, data.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // For example, with total 23, two pages leave 20 < 23 and keep load-more on, and a third
        // page of 3 reaches 23 and turns it off. An empty page also ends paging, so a total that
        // is too large cannot loop forever.
        isLastPage = mList.isEmpty() || (mList.size >= total) || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }


    /**
     * Builds the vertical list of records, in which each row binds its own nested gift list.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        val recyclerViewAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_lianai_jilu_list, list = list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val item = list[position]
                    view.findViewById<TextViewApp>(R.id.title_tip_text).setText("获得")
                    view.findViewById<TextViewApp>(R.id.time_tip_text).visibility = View.GONE
                    // A record with no openGiftList is wrapped in a one-element list of itself, so
                    // it shows as its own single gift. This changes the model item, so later binds
                    // reuse that list.
                    if (item.openGiftList == null) {
                        item.openGiftList = ArrayList()
                        item.openGiftList!!.add(item)
                    }
                    initMainItemRecyclerAdapter(view.findViewById<RecyclerView>(R.id.recycler_view_gift), item.openGiftList!!)
                }
            }
        }

        recyclerViewAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = recyclerViewAdapter

        return recyclerViewAdapter
    }

    /**
     * Builds the horizontal gift strip inside one record row, and a new adapter is attached on
     * every bind of the outer row.
     */
    internal fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        val recyclerViewAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_lianai_jilu_item_list, list = list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val item = list[position]
                    setImageURL(view.findViewById<ImageView>(R.id.liwu_tip_img), item.url, 0)
                    // Shows the gift name joined to its count by "x", so a name N with sumCount 3
                    // reads "Nx3".
                    view.findViewById<TextViewApp>(R.id.liwu_name_text).setText("${item.name}x${item.sumCount}")
                    // The text view named for a number shows the record's createTime.
                    view.findViewById<TextViewApp>(R.id.liwu_num_text).setText(item.createTime)
                }
            }
        }

        recyclerViewAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        // The horizontal orientation lays the gifts out side by side inside the vertical outer
        // row.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = recyclerViewAdapter

        return recyclerViewAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_lianai_jilu_geren
    }
}
