/*
 * Shows a paged list of game records in a dialog. Records load ten at a time from the HTTP API
 * into mList, which DadishuJiluAdapter displays. onCreateView builds the root and starts the first
 * load. Pull-to-refresh reloads from page one, and load-more appends the next page. initViewData
 * advances pageNum, updates the list and adapter, shows the empty view when nothing is there, and
 * turns off load-more on the last page. The isCancel argument from newInstance decides whether
 * tapping outside or pressing back closes the dialog.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import pririzo.hzy.app.R

/**
 * 打地鼠记录
 */
class DadishuJiluDialogFragment : BaseDialogFragment() {
    /**
     * Null until initView runs, so the ?. notifications in initViewData do nothing before the list
     * is wired up.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    private var isCancel = true
    private val mList = arrayListOf<KindInfoBean>()
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_dadishu_jilu
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments isCancel stays true; newInstance always writes the key.
        arguments?.let { isCancel = it.getBoolean("isCancel") }
    }

    companion object {
        fun newInstance(isCancel: Boolean = true): DadishuJiluDialogFragment {
            val fragment = DadishuJiluDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Second path to build the view: it builds the root and loads data only when the view exists,
     * the fragment is visible and isInitRoot() is false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true swallows the back key, so when isCancel is false the dialog stays open;
        // returning false leaves back handling to the dialog.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener !isCancel
            }
            false
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes unspecified specs, so it yields the content's natural height. The
        // height is then capped at four fifths of the screen: a 2000 px screen and 1900 px of
        // content give 1600 px.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(Math.min(AppUtil.displayH * 4 / 5, height), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst (the default) resets pageNum to 1, so the first load, retry and refresh all start
     * over. False requests the pageNum that initViewData advanced after the previous page.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().dadishuJiluList(pageNum, 10), mContext, this as BaseView, object : HttpObserver<java.util.ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<java.util.ArrayList<KindInfoBean>>) {
                // The reply can arrive after the dialog is gone, so results are applied only while
                // it is still attached.
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DadishuJiluDialogFragment as BaseView, mView.findViewById(R.id.srl))
                    // A null data field skips initViewData, so pageNum does not advance and the
                    // next load-more asks for the same page.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DadishuJiluDialogFragment as BaseView, errorInfo, mView.findViewById(R.id.srl))
                }
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: java.util.ArrayList<KindInfoBean>) {
        // pageNum holds the next page to request; after the first page loads it becomes 2.
        pageNum += 1
        if (isFirst) {
            mList.clear()
        }
        // The old size is where the new rows start. With 10 rows loaded and a page of 10 arriving,
        // rows are inserted at 10 with a count of 10.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Loading stops when the list is empty, when total is reached or when a page comes back
        // empty. With a total of 25, pages of 10, 10 and 5 bring the list to 25, and load-more
        // turns off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false

        val adapter = DadishuJiluAdapter(list)
        adapter.setOnItemClickListener(DadishuJiluClickListener())
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration redraws changed items without a change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


}
