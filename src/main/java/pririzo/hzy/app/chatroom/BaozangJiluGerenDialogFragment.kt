/*
 * Shows a dialog with a paged list of records, each with an image, name, time and "x"-prefixed
 * count, loaded from the choujiangJiluListLianai API ten rows per page. newInstance stores a
 * cancel flag in the arguments, onCreate reads it back, and initView uses it to decide whether
 * touching outside or pressing back closes the dialog. onCreateView, or a later visibility hint,
 * calls initRootLayout and then initData, which shows a loading state and requests the first page.
 * Refresh and load-more both go through requestData, and initViewData merges each page into mList,
 * advances pageNum and turns load-more off once the last page is reached.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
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

import pririzo.hzy.app.R

class BaozangJiluGerenDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The flag is saved under the "isCancel" key, which onCreate reads back when the fragment
         * is created.
         */
        fun newInstance(isCancel: Boolean = true): BaozangJiluGerenDialogFragment {
            val baozangJiluGerenDialogFragment = BaozangJiluGerenDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel);
            baozangJiluGerenDialogFragment.arguments = bundle
            return baozangJiluGerenDialogFragment
        }
    }
    /**
     * Stays true when the fragment is created without arguments; false makes the dialog modal for
     * both outside touches and the back key.
     */
    private var isCancel : Boolean = true
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments;
        if (bundle!=null){
            // Bundle.getBoolean returns false when the key is absent, so a bundle built without
            // newInstance yields a non-cancelable dialog.
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The build-and-load runs only when isInitView reports true, the fragment is user-visible
        // and isInitRoot reports false.
        if (!isInitView()) return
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

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key so the dialog stays open; returning false leaves
        // the default handling, which closes it.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            false
        }
        // Pull-to-refresh restarts from page 1, while load-more keeps the pageNum left by the last
        // successful page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {    ///取消
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // A spec of 0 is MeasureSpec.UNSPECIFIED, so measuredHeight is the content's natural
        // height with no limit.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)   //测量内容高度
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // The height is capped at four fifths of the display: on a 2000px display, 1800px of
        // content gets 1600px and 900px of content keeps 900px.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5,height), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {///重新加载的方法
        showEmptyLoading()
        requestData()
    }

    /**
     * 请求网络数据
     */
    private fun requestData(isFirst: Boolean = true) {
        // Page numbering starts at 1, and a refresh always resets it.
        if (isFirst) pageNum = 1
        //********************************请求数据********************************
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().choujiangJiluListLianai(pageNum, 10),
            mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    // Skips all UI work when the response arrives after the fragment has left its
                    // activity.
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@BaozangJiluGerenDialogFragment, this@BaozangJiluGerenDialogFragment.mView.findViewById(R.id.srl))
                        // A null data field leaves the list, pageNum and load-more state
                        // unchanged.
                        t.data?.let { initViewData(isFirst,t.total, it) }

                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BaozangJiluGerenDialogFragment, errorInfo,
                        this@BaozangJiluGerenDialogFragment.mView.findViewById(R.id.srl))
                }
            })
    }

    /**
     * 初始化视图内容
     */
    private fun initViewData(isFirst: Boolean, total : Int,list: ArrayList<GiftListInfoBean.GiftListBean>) {
        // Advances after every successful page, even an empty one, so the next load-more asks for
        // the following page.
        pageNum++
        if (isFirst) {//如果是刷新
            mList.clear()
        }
        // Taken before the append so only the new rows are reported, e.g. with 10 rows and 10 new
        // ones, positions 10 to 19 are inserted.
        val positionStart = mList.size
        mList.addAll(list)
        if (isFirst) {//如果是刷新
            mAdapter?.notifyDataSetChanged()
        } else {//如果是加载更多就刷新插入区间的数据
            mAdapter?.notifyItemRangeInserted(positionStart, list.size)
        }
        if (mList.isEmpty()) {//如果集合数据为空
            showEmptyNoDataView()
        }
        // The list ends when nothing is shown, the server total is reached, or a page comes back
        // empty; e.g. total 25 ends after the third page brings the count to 25.
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)//设置是否启用加载更多

    }

    /**
     * 初始化列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        val mAdapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_baozang_jilu_item_list, list) {
            override fun getViewHolder(view: View): androidx.recyclerview.widget.RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The adapter reads the same mList instance that initViewData clears and
                    // appends to.
                    val jilu = list[position]
                    //初始化内容数据
                    itemView.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(jilu.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.liwu_name_text).text = jilu.name
                    itemView.findViewById<TextViewApp>(R.id.liwu_time_tip_text).text = jilu.createTime
                    // Shows the count with a prefix, e.g. a sumCount of 3 displays as "x3".
                    itemView.findViewById<TextViewApp>(R.id.liwu_num_text).text = "x"+jilu.sumCount.toString()
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }

        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration means rows changed by notifyDataSetChanged redraw without a
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_baozang_jilu_geren
    }
}
