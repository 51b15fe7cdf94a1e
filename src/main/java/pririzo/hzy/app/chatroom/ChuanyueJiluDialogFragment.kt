/*
 * Shows a dialog with a paged list of records fetched from the chuanyueJiluList API, ten rows per
 * request. onCreateView, or setUserVisibleHint once the view exists and the root is not yet set
 * up, builds the layout and calls initData, which shows a loading state and requests page 1.
 * Pull-to-refresh also requests page 1, and load-more requests the current pageNum. Each
 * successful response goes through initViewData, which updates mList, shared with the adapter,
 * advances pageNum and decides whether load-more stays on. The isCancel argument decides whether
 * the back key and outside touches can close the dialog.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder

import kotlinx.android.synthetic.main.chatroom_item_chuanyue_jilu_list.view.*
import kotlinx.android.synthetic.main.mine_fragment_dialog_chuanyue_jilu.view.*

import pririzo.hzy.app.R

/**
 * <pre>
 *     desc   : 穿越记录
 * </pre>
 */
class ChuanyueJiluDialogFragment : BaseDialogFragment() {
    /**
     * Keeps the value true only when the fragment has no arguments; when false, neither outside
     * touches nor the back key dismiss the dialog.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.content_info_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getBoolean returns false for a missing key, so a Bundle without "isCancel" makes the
            // dialog non-cancelable.
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * fragment懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Views are not inflated yet, so touching mView here would fail.
        if (!isInitView()) {
            return
        }
        // isInitRoot stops the layout setup and first request from repeating each time visibility
        // flips back on.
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
        // isCancel is already set because onCreate runs before the view is built.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    // Consuming the back key, on both down and up events, is what blocks
                    // dismissal; returning false below lets default handling close the dialog.
                    return@setOnKeyListener true
                }
            }
            false
        }

        mView.srl.setOnRefreshListener { requestData(true) }

        // Passes false so pageNum is kept and the next page is appended.
        mView.srl.setOnLoadmoreListener { requestData(false) }

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        //关闭弹窗
        mView.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED specs, so measuredHeight is the content's natural height,
        // capped at four fifths of the display: a 2000 px display with 2400 px content gives 1600,
        // and 900 px content stays 900.
        mView.root_layout.measure(0, 0)
        setDialogHeight(minOf(AppUtil.getDisplayH() * 4 / 5, mView.root_layout.measuredHeight), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Called from the empty or error view to start again from page 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //获取穿越记录列表
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chuanyueJiluList(pageNum, 10), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                // The reply can arrive after the dialog is gone, and views must not be touched
                // then.
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@ChuanyueJiluDialogFragment, mView.srl)
                // With null data only the common refresh-state handling runs, and the list and
                // pageNum stay unchanged.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.errorInfoCommon(mContext, this@ChuanyueJiluDialogFragment, errorInfo, mView.srl)
            }
        })
    }

    /**
     * 初始化界面数据
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        // Advanced after each successful page: the first load leaves pageNum at 2, so the next
        // load-more asks for page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Index where the appended rows start, needed for the ranged insert notification.
        val firstInsert = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(firstInsert, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The last page is reached when the list is empty, the list has reached total, or a page
        // came back empty. With a total of 23 and pages of 10, 10 and 3, the size reaches 23 and
        // load-more turns off.
        isLastPage = (mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.srl.isEnableLoadmore = !isLastPage
    }

    //初始化列表适配器
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Lets rows scroll into the RecyclerView's padding area instead of being clipped.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_chuanyue_jilu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    //绑定数据到View中
                    val bean = list[position]
                    // Joins the betPlanet entries with single spaces, so ["A", "B"] becomes "A B";
                    // a null or empty list leaves it empty and shows "未参与".
                    var targetNames = ""
                    bean.betPlanet?.let {
                        if (it.isNotEmpty()) {
                            it.forEach { target ->
                                targetNames = if (targetNames.isEmpty()) {
                                    target
                                } else {
                                    "$targetNames $target"
                                }
                            }
                        }
                    }
                    if (targetNames.isEmpty()) {
                        itemView.name_text.text = "未参与"
                    } else {
                        itemView.name_text.text = targetNames
                    }
                    itemView.content_tip_text.text = bean.settleTime
                    // Only isSuccess == 0 counts as failure; any other value shows "成功" in white.
                    itemView.jieguo_tip_text.text = if (bean.isSuccess == 0) "失败" else "成功"
                    itemView.jieguo_tip_text.setTextColor(itemView.resources.getColor(if (bean.isSuccess == 0) R.color.color_shibai_dc06f else R.color.white))
                    bean.drawLotteryPlanet?.let {
                        if (it.isNotEmpty()) {
                            val lotteryNum = bean.drawLotteryPlanet!![0]
                            itemView.duihuan_tip_img.setImageResource(when (lotteryNum) {
                                1 -> R.drawable.default_placeholder
                                2 -> R.drawable.default_placeholder
                                3 -> R.drawable.default_placeholder
                                4 -> R.drawable.default_placeholder
                                else -> R.drawable.default_placeholder
                            })
                            // Returns from initView so the fallback image call below is skipped.
                            return
                        }
                    }
                    // Reached only when drawLotteryPlanet is null or empty.
                    itemView.duihuan_tip_img.setImageResource(R.drawable.default_placeholder)
                }
            }
        }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        }
        //初始化RecyclerView
        val rlManager = LinearLayoutManager(mContext)
        rlManager.orientation = LinearLayoutManager.VERTICAL
        //解决动态更新时候的闪烁问题--取消默认动画
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = rlManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Created in initView; null before that, so notifications before then are skipped by the safe
     * calls.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Same list instance the adapter reads from, so every change here must be followed by a notify
     * call.
     */
    private val mList: ArrayList<KindInfoBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_chuanyue_jilu
    }

    companion object {
        /**
         * Stores isCancel in the arguments Bundle, where onCreate reads it back, including after
         * the fragment is recreated.
         */
        fun newInstance(isCancel: Boolean = true): ChuanyueJiluDialogFragment {
            return ChuanyueJiluDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }
}
