/*
 * Shows a paged list of question entries, each expanding to reveal its content text when tapped.
 * initView sets up the header, adapter and pull-to-refresh callbacks, then requests the first
 * page. Refresh, retry and the first load all reset pageNum to 1 first. initViewData takes a
 * returned BasePageInfoBean, replaces or extends mList, advances pageNum and turns off load-more
 * once the last page is reached. Each DataInfoBean's isSelectBase flag holds its expanded state:
 * the adapter reads it when binding and the click listener flips it.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.mine_activity_changjian_wenti_list.*
import kotlinx.android.synthetic.main.mine_item_changjwt_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.html.HtmlUtil

//常见问题
class ChangjianwtListActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts this screen with no extras, so any Context is enough.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ChangjianwtListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_changjian_wenti_list
    }

    /**
     * Loading, empty and retry states are shown over root_layout.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext as Context, layout_header as View, true)
        layout_header.setTitle("常见问题")
        mAdapter = initMainRecyclerAdapter(recycler_view, mList)
        // Pull-down restarts from page 1, while load-more keeps the pageNum already advanced by
        // initViewData.
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // Only a refresh resets paging, so a load-more asks for whatever page pageNum currently
        // holds.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }


    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // Replace versus append is decided by the page number in the response, not by the request
        // flag, so a page 1 result always clears old rows.
        val isFirst = data.pageNum <= 1
        // Starting from 1, page 1 arriving makes pageNum 2, so the next load-more asks for page 2.
        pageNum++
        isLastPage = data.isIsLastPage
        srl.setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        // With 10 rows already shown and 10 new ones, firstItemIndex is 10 and the range insert
        // covers positions 10 to 19 without rebinding earlier rows.
        val firstItemIndex = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            if (mList.isNotEmpty()) {
                // On a fresh load the first entry starts expanded.
                mList[0].isSelectBase = true
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(firstItemIndex, data.list.size)
        }
        // The empty view appears only when the whole list is empty, so an empty later page keeps
        // the rows already shown.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Top and bottom padding with clipping off lets rows scroll under the padded edges.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(12f)
        recyclerView.setPadding(0, padding, 0, padding)

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_changjwt_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {

                    val itemView = holder.itemView
                    // list is the same object as mList, so rows appended by initViewData are
                    // visible here.
                    val bean = list[position]
                    itemView.content_layout.isSelected = bean.isSelectBase
                    itemView.title_text.text = HtmlUtil.setTextLinkOpenByWebView(mContext, bean.title
                            ?: "", itemView.title_text, false)
                    itemView.content_text.text = HtmlUtil.setTextLinkOpenByWebView(mContext, bean.content
                            ?: "", itemView.content_text, false)

                    //只有选中的条目显示内容
                    itemView.content_text.visibility = if (bean.isSelectBase) View.VISIBLE else View.GONE

                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Toggling does not collapse other entries, so several can be open at once.
                bean.isSelectBase = !bean.isSelectBase
                adapter.notifyDataSetChanged()
            }

        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // A zero change duration makes the full refresh after a toggle show or hide the content
        // immediately, with no cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()
}
