/*
 * Shows a dialog with a paged, pull-to-refresh list of GiftListBean records, fetched ten at a time
 * from httpApi.choujiangJiluList through BaseRequestUtil.requestApiList. onCreateView calls
 * initRootLayout and then initData. setUserVisibleHint does the same once, if the root has not
 * been built by the time the fragment becomes visible. Each successful response goes to
 * initViewData, which advances the shared pageNum, replaces or extends mList, and notifies the
 * adapter built in initMainRecyclerAdapter. It also turns load-more off after the last page. The
 * isCancel argument decides whether an outside touch or the back key can close the dialog.
 */
package pririzo.hzy.app.chatroom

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
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

//魔法蛋个人记录
class MofadanJiluGerenDialogFragment : BaseDialogFragment() {
    private val mList = ArrayList<GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListBean>? = null
    /**
     * Starts as true. onCreate overwrites it from the arguments, and initView reads it for
     * outside-touch and back-key handling.
     */
    private var isCancel = true

    companion object {
        /**
         * The flag goes into the arguments Bundle, so it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(isCancel: Boolean = true): MofadanJiluGerenDialogFragment {
            val fragment = MofadanJiluGerenDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, isCancel keeps its default of true. A bundle without the key gives
        // false.
        arguments?.run {
            isCancel = getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing happens until isInitView is set. After that, the layout is built and data is
        // loaded only the first time the fragment becomes visible with no root yet.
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

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.content_info_layout)

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_mofadan_jilu_geren

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                // Returning true consumes the back key, so a non-cancelable dialog stays open.
                // Returning false lets the default handling dismiss it.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // Pull-to-refresh starts again from page one. Load-more asks for the current pageNum,
        // which initViewData has already advanced.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }.setOnLoadmoreListener {
            requestData(false)
        }

        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)


        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // Rapid repeated taps are ignored, so dismiss is not triggered twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height. The dialog is capped at four fifths of the display: with a 2000 px display and
        // 1800 px of content, the height is 1600.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight

        setDialogHeight(
            Math.min(
                AppUtil.displayH * 4 / 5,
                height
            ), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog
        )
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst resets pageNum to 1 before the request. Every request asks for pages of 10.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.choujiangJiluList(
                pageNum,
                10
            ), mContext, this, object : HttpObserver<ArrayList<GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListBean>>) {
                    // A response that arrives after the fragment is detached is dropped, so
                    // detached views are never touched.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@MofadanJiluGerenDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    // A null data field leaves the list and pageNum unchanged.
                    t.data?.run {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MofadanJiluGerenDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListBean>) {
        // Incremented after every successful page, so the next load-more asks for the following
        // page.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size is taken before addAll, so the insert range covers only the new rows. With 10
        // rows and 10 new ones, the insert starts at 10 with a count of 10.
        val index = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(index, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The last page is reached when the list is empty, has reached total, or the page came
        // back empty. With a total of 25, the third page brings the list to 25 and load-more is
        // switched off.
        isLastPage =
                (mList.isEmpty() || mList.size >= total || data.isEmpty())

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * 初始化主页面滚动列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListBean>
    ): BaseRecyclerAdapter<GiftListBean> {
        // Lets rows draw into the RecyclerView's padding area while scrolling.
        recyclerView.clipToPadding = false
        val mAdapter = object :
            BaseRecyclerAdapter<GiftListBean>(R.layout.chatroom_item_mofadan_jilu_item_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = list[position]
                    val img = itemView.findViewById<ImageView>(R.id.liwu_tip_img)
                    img.setImageURL(data.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.liwu_name_text).text = data.name
                    itemView.findViewById<TextViewApp>(R.id.liwu_time_tip_text).text = data.createTime
                    // The count is shown with an "x" prefix, so 3 reads as x3.
                    itemView.findViewById<TextViewApp>(R.id.liwu_num_text).text = "x${data.sumCount}"
                }
            }
        }
        // The click listener has an empty body, so tapping a row does nothing.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 stops the flicker when notifyDataSetChanged redraws the rows.
        recyclerView.itemAnimator?.changeDuration = 0  // 取消刷新动画
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


}
