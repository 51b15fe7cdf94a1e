/*
 * Shows a dialog that lists items from getLianaiConfig in a three-column grid, with
 * pull-to-refresh and load-more handled by a SmartRefreshLayout. newInstance stores the isCancel
 * flag in the arguments, onCreate reads it back, and initView applies it to outside touches and
 * the back key. onCreateView runs initRootLayout and then initData, which shows the loading state
 * and requests the first page. setUserVisibleHint does the same once the view exists but the root
 * layout is not yet set up. Each response goes through initViewData, which merges items into mList
 * (the list the adapter also reads), advances pageNum and sets isLastPage.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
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

class LianaiJiangchiDialogFragment : BaseDialogFragment() {

    private var mAdapter: BaseRecyclerAdapter<GiftListBean>? = null
    /**
     * The adapter holds this same list, so every change to it must be followed by a notify call.
     */
    private val mList = ArrayList<GiftListBean>()

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    /**
     * Defaults to true, so a dialog built without arguments can be cancelled.
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Bundle.getBoolean returns false when the key is missing, so arguments without this
            // key make the dialog non-cancelable.
            isCancel = args.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns before touching any views while isInitView is false.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(view: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ -> if (KeyEvent.KEYCODE_BACK == keyCode) !isCancel else false }
        // A refresh asks for the first page, which resets pageNum and replaces the list.
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        // Load more passes false, so the results are appended and pageNum is not reset.
        view.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)
        view.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with 0, 0 gives UNSPECIFIED specs, so measuredHeight is the content's natural
        // height.
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        val viewHeight = mView.findViewById<View>(R.id.root_layout).measuredHeight
        // Caps the height at four fifths of the display. For a 2000 px display, 1800 px of content
        // gives 1600, while 900 px gives 900.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, viewHeight),
            Gravity.CENTER, -1, android.R.style.Animation_Dialog)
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
     * Defaults to true, so initData and retry always reload from the first page.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getLianaiConfig(), mContext, this,
            object : HttpObserver<GiftListInfoBean>(mContext) {
                override fun next(t: BaseResponse<GiftListInfoBean>) {
                    // Ignores responses that arrive after the fragment has been detached.
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@LianaiJiangchiDialogFragment,
                            mView.findViewById(R.id.srl))
                        // A response with null data leaves the list and the paging state
                        // unchanged.
                        t.data?.let { initViewData(isFirst, t.total, it.giftList) }
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@LianaiJiangchiDialogFragment, errorInfo,
                            mView.findViewById(R.id.srl))
                    }
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListBean>) {
        // Goes up on each successful response, so pageNum is 2 after the first page.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Captured before addAll as the start of the insert. With 9 items plus 6 new ones, this
        // calls notifyItemRangeInserted(9, 6).
        val index = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(index, data.size)
        }
        // The empty view is shown only when nothing is left after the merge.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Loading stops once the list reaches the total, and also when a page comes back empty.
        // With a total of 12 and 12 items held, load more is turned off.
        this@LianaiJiangchiDialogFragment.isLastPage = (mList.isEmpty()
            || mList.size >= total
            || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        list: ArrayList<GiftListBean>): BaseRecyclerAdapter<GiftListBean> {
        recyclerView.clipToPadding = false
        // Binding reads from list, which is mList, so positions match the notify calls made in
        // initViewData.
        val adapter = object : BaseRecyclerAdapter<GiftListBean>(R.layout.chatroom_item_lianai_result_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    val itemView = viewHolder.itemView
                    val bean = list[position]
                    itemView.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(bean.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.liwu_name_num_text).text = bean.name
                }
            }
        }
        // Item clicks do nothing.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(index: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        // Lays the items out in three columns.
        val linearLayoutManager = GridLayoutManager(mContext, 3)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A change duration of zero removes the cross-fade when an item is rebound.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_lianai_jiangchi
    }

    companion object {
        /**
         * Stores the flag in the arguments so that onCreate can read it again when the fragment is
         * recreated.
         */
        fun newInstance(isCancel: Boolean = true): LianaiJiangchiDialogFragment {
            val fragment = LianaiJiangchiDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
