/*
 * Shows a dialog fragment holding a vertical list whose rows each contain a horizontal list of
 * their own. onCreate reads a cancel flag from the arguments. onCreateView builds the layout and
 * starts loading, and initView wires the refresh layout, back key and close button. onStart sizes
 * the dialog to its content, capped at four fifths of the screen height. requestData and
 * initViewData change the shared mList and the inherited pageNum and isLastPage paging state,
 * while the outer adapter renders mList and each row fills its own items list before binding an
 * inner adapter.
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
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import pririzo.hzy.app.R

class LianaiJiluQuanfuDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Stores isCancel in the arguments bundle so onCreate can restore it; the default true
         * lets the back key and outside touches close the dialog.
         */
        fun newInstance(isCancel: Boolean = true): LianaiJiluQuanfuDialogFragment {
            val fragment = LianaiJiluQuanfuDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Outer list adapter, assigned in initView; while it is null, the safe calls in requestData
     * and initViewData skip the notifications.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isCancel = true
    /**
     * Backing list shared by reference with the outer adapter, so every change to it needs a
     * matching adapter notification.
     */
    private val mList = ArrayList<KindInfoBean>()

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_lianai_jilu_quanfu
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, isCancel keeps its default true.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        /** 必须当前viewpage显示到此界面才进行此操作 */
        if (!isInitView()) return
        // Builds the layout and loads data when the page becomes visible, but only while
        // isInitRoot is false, so later visibility changes don't rebuild it.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout and first load run here as well as in setUserVisibleHint.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so when isCancel is false back presses are
        // swallowed and the dialog stays open; other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener !isCancel
            }
            return@setOnKeyListener false
        }

        /** 刷新加载 */
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        // Pull to refresh restarts from page one, while load-more appends to the current list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        // The adapter keeps a reference to mList, so later edits to mList appear after a notify
        // call.
        mAdapter = mView.findViewById<RecyclerView>(R.id.recycler_view).initMainRecyclerAdapter(mList)

        /** 退出 */
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // Ignores a tap that follows another too quickly, so dismiss is not run twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measures without constraints to get the content's natural height. On a 2000 px screen, a
        // 1900 px layout is capped at 1600 px, while a 900 px layout keeps 900.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(min(AppUtil.displayH * 4 / 5, height), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        // Shows the loading state on the empty layout before the first request.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * A refresh resets pageNum to 1 and clears mList. Either way, twelve new KindInfoBean rows are
     * appended, so a load-more grows the list from 12 to 24. The refresh layout is then passed to
     * nextInfoCommon.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        if (isFirst) mList.clear()
        repeat(12) {
            val bean = KindInfoBean()
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl))
    }

    /**
     * Appends one page of results. A refresh redraws the whole list, while a load-more announces
     * only the new range; with 12 rows held and 12 new items, this is notifyItemRangeInserted(12,
     * 12).
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        pageNum += 1
        if (isFirst) mList.clear()
        // Read before addAll so it marks where the inserted range starts.
        var itemCount = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(itemCount, data.size)
        }

        if (mList.isEmpty()) showEmptyNoDataView()

        /** 是否有下一页  eq : 是否是最后分页 */
        isLastPage = (mList.isEmpty() || mList.size >= total || data.isEmpty())
        // The last page is reached when the list is empty, holds at least total items, or the page
        // came back empty. With total 30, 24 rows held and 12 new, 36 >= 30, so load-more is
        // switched off.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * Sets up the vertical outer list. Each row shows a circular header image, a label, a time
     * computed from the current clock and a nested list.
     */
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        setClipToPadding(false)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_lianai_jilu_list_quanfu, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            //重新写方法
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                    itemView.findViewById<TextViewApp>(R.id.title_tip_text).text = "获得"
                    itemView.findViewById<TextViewApp>(R.id.time_tip_text).text = toSumTime2(System.currentTimeMillis())
                    // Adds six beans only when the row's items are empty, so rebinding the same
                    // row reuses them instead of growing the list.
                    if (bean.items.isEmpty()) repeat(6) { bean.items.add(KindInfoBean()) }
                    // A new inner adapter and layout manager are attached on every bind of the
                    // row.
                    itemView.findViewById<RecyclerView>(R.id.recycler_view_gift).initMainItemRecyclerAdapter(bean.items)
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            //条目点击事件
            override fun onItemClickListener(position: Int, vh: RecyclerView.ViewHolder) {

            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration stops the default cross-fade when notifyDataSetChanged rebinds
        // rows.
        itemAnimator?.changeDuration = 0
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        return adapter
    }

    /**
     * Sets up the horizontal inner list. Each cell shows a drawable, a fixed name and the current
     * time formatted as year-month-day hour:minute:second.
     */
    private fun RecyclerView.initMainItemRecyclerAdapter(list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        setClipToPadding(false)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_lianai_jilu_item_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            //重新写方法
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(R.drawable.liwu_1, 0)
                    itemView.findViewById<TextViewApp>(R.id.liwu_name_text).text = "礼物名x6"
                    itemView.findViewById<TextViewApp>(R.id.liwu_num_text).text = toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            //条目点击事件
            override fun onItemClickListener(position: Int, vh: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        itemAnimator?.changeDuration = 0
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        return adapter
    }
}
