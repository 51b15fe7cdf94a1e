/*
 * Shows a paged list of gift records in a dialog, each row giving a gift name, image, count and a
 * formatted time. newInstance stores a cancel flag in the arguments, onCreate reads it back, and
 * initView applies it to outside touches and the back key. onCreateView always builds the content,
 * and setUserVisibleHint builds it again only when the root is not yet initialised; both paths go
 * through initData, which shows a loading state and requests page one. Pull-to-refresh and
 * load-more both call requestData, and each successful response reaches initViewData, which fills
 * the mList shared with the adapter and switches load-more on or off. onStart sizes the window to
 * the content's height, capped at four fifths of the display height.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

/**
 * 礼物记录pop
 */
class PiaoliupingJiluDialogFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(isCancel: Boolean = true): PiaoliupingJiluDialogFragment {
            val fragment = PiaoliupingJiluDialogFragment()
            val bundle = Bundle()
            // The key must match the one read in onCreate, or the flag silently falls back to the
            // field default.
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Defaults to true, so a fragment created without arguments stays cancelable.
     */
    private var isCancel = true

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * The adapter is built over this same instance, so initViewData changes it in place and only
     * then notifies the adapter.
     */
    private val mList = ArrayList<KindInfoBean>()

    override fun getEmptyLayout(): View {
            return mView.findViewById<LinearLayout>(R.id.content_info_layout)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists; without this guard the code below
        // would touch an uninitialised view.
        if (!isInitView()) {
            return
        }
        // Build and load only once per root, so becoming visible again does not reload.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_piaoliuping_jilu

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Touching outside the dialog cancels it only when the flag is true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // A pull refresh restarts from page one, while load-more passes false and continues from
        // the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val viewH = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // With a 2000 px display the cap is 1600, so a 900 px list gives 900 and a 2500 px list
        // gives 1600.
        setDialogHeight(
            Math.min(AppUtil.getDisplayH() * 4 / 5, viewH),
            Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog, 0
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

    /***************************************************************************** 接口请求 *****************************************************************************/

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // Only a first-page request resets pageNum; load-more sends the value left by the
            // previous success.
            pageNum = 1
        }
        // Each page holds at most 10 records.
        val mObservable = BaseRequestUtil.getHttpApi().plpJiluList(pageNum, 10)
        BaseRequestUtil.requestApiList(
            mObservable,
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    // A response arriving after the fragment is detached is dropped, because mView
                    // and mContext may no longer be usable.
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@PiaoliupingJiluDialogFragment,
                        mView.findViewById(R.id.srl)
                    )
                    // A response with null data leaves the list, pageNum and the load-more state
                    // unchanged.
                    t.data?.run {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@PiaoliupingJiluDialogFragment,
                        errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }
            })
    }

    /***************************************************************************** view赋值 *****************************************************************************/

    private fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: ArrayList<KindInfoBean>
    ) {
        // pageNum advances after every successful page, even an empty one.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size is read before addAll to get the insert position: with 10 rows shown and 10
        // arriving, rows 10 to 19 are notified.
        val mStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mStart, data.size)
        }
        if (mList.isEmpty()) {
            // This only happens when the first page comes back empty, since later pages only
            // append.
            showEmptyNoDataView()
        }
        // With total 23, pages of 10, 10 and 3 give sizes of 10, 20 and 23; only the third
        // satisfies size >= total and disables load-more. An empty page also ends paging when
        // total is wrong.
        isLastPage = mList.isEmpty() || mList.size >= total || data.size == 0
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        val adapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_piaoliuping_jilu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is MainViewHolder -> {
                        holder.itemView.run {
                            // list is mList, so position indexes the rows that initViewData
                            // appended.
                            val data = list[position]
                            findViewById<TextViewApp>(R.id.youxi_tip_text).text = "我在漂流瓶中获得"
                            // createTime is first converted to a long and then formatted by
                            // toSumTime.
                            findViewById<TextViewApp>(R.id.time_tip_text).text = toSumTime(timToLong(data.createTime))
                            findViewById<TextViewApp>(R.id.name_text).text = data.giftName
                            setImageURL(findViewById(R.id.liwu_tip_img), data.url, 0)
                            findViewById<TextViewApp>(R.id.num_tip_text).text = "x${data.sumCount}"
                        }
                    }
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration removes the cross-fade when a row is rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
