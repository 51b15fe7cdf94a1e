/*
 * Shows a paged list of NotifyListInfoBean items fetched with hudongListShoudao, ten per page, in
 * a RecyclerView with pull-to-refresh and load-more. The root layout is built lazily, either in
 * onCreateView if the fragment is already visible or later in setUserVisibleHint. initView then
 * binds the adapter and refresh listeners, and initData shows loading and asks for page one. Each
 * successful response goes through initViewData, which merges rows into mList. mList is the same
 * list the adapter reads, so that step also moves pageNum forward and turns load-more on or off.
 * Tapping a row opens DongtaiInfoActivity for that row's postId.
 */
package pririzo.hzy.app.shejiao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.shejiao_item_pinglun_dianzan_list.view.*

import pririzo.hzy.app.R

/**
 *Description 收到的评论 点赞
 */
class PinglunDianzanListFragment : BaseFragment() {
    override fun getEmptyLayout(): View? = mView.srl

    /**
     * Bundle.getInt returns 0 for a missing key, which equals ENTRY_TYPE_SHOUDAO, so a fragment
     * built without arguments behaves as that type.
     */
    private var entryType = 0
    private fun isFromShoudao() = (entryType == ENTRY_TYPE_SHOUDAO)


    private var mAdapter: BaseRecyclerAdapter<NotifyListInfoBean>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    /**
     * Does nothing until the root layout exists or while refresh is disabled; otherwise it scrolls
     * to the top and starts a refresh at once.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.apply {
                // The header drag rate is lowered to 1 only for this programmatic refresh and set
                // back to 2.5 afterwards, so manual pulls keep the larger stretch.
                setHeaderMaxDragRate(1f)
                autoRefresh(0)
                setHeaderMaxDragRate(2.5f)
            }
        }

    }


    /**
     * Visibility changes before the view exists are ignored; the first time the fragment becomes
     * visible after that, the root layout is built once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) initRootLayout()

    }

    override fun onDestroy() {
        super.onDestroy()

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, building is deferred to setUserVisibleHint.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)

        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return


        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        // An empty list gets the full-screen loading state; a list that already has rows keeps
        // them and shows a dialog, but only when the fragment is visible.
        if (mList.isEmpty()) showEmptyLoading() else if (isUserVisible()) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    private val mList = ArrayList<NotifyListInfoBean>()
    fun requestData(isFirst: Boolean = true) {
        // pageNum goes up only in initViewData after a success, so a failed request leaves it
        // unchanged and the next request asks for the same page again.
        if (isFirst) pageNum = 1
        val requestApiList = BaseRequestUtil
                .getHttpApi().hudongListShoudao(pageNum, 10)
        BaseRequestUtil.requestApiList(requestApiList, mContext, this, object : HttpObserver<ArrayList<NotifyListInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<NotifyListInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@PinglunDianzanListFragment, mView.srl)
                // A null data field leaves the list, pageNum and load-more state unchanged.
                t.data?.let { initViewData(isFirst, t.total, it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PinglunDianzanListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<NotifyListInfoBean>) {
        pageNum++
        if (isFirst) mList.clear()
        val size = mList.size
        mList.addAll(data)
        // A first page replaces everything, so the whole adapter is refreshed; later pages are
        // inserted starting at the old size.
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(size, data.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        // Example: total 25, ten rows held and ten more arrive, giving 20 < 25 with data not
        // empty, so loading continues; the next five make 25 >= 25, so load-more is switched off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * The adapter reads the list passed in, which is mList, so rows added in initViewData appear
     * once notified.
     */
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<NotifyListInfoBean>): BaseRecyclerAdapter<NotifyListInfoBean> {
        clipToPadding = false
        setPadding(0,0,0,0)
        val dp2px = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<NotifyListInfoBean>(R.layout.shejiao_item_pinglun_dianzan_list, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) holder.itemView.apply {
                    val bean = list[position]
                    val personData = bean.sendUserInfo
                    header_icon_person.setCircleImageUrl(personData?.headIcon)
                    header_icon_person.setOnClickListener {
                        AppUtil.isFastClick()
                    }
                    weidu_tip_img_hudong.visibility = View.INVISIBLE
                    name_person.text = personData?.nickname

                    // The age badge is hidden, though its text is still set to the age (0 when
                    // missing) and it is selected when sex is 1.
                    sex_age_text_comment.visibility = View.GONE
                    sex_age_text_comment.text = "${personData?.age ?: 0}"
                    sex_age_text_comment.isSelected = personData?.sex == 1

                    time_text_comment_top.text = timToLong(bean.createTime).toSumTime2()

                    content_text_comment.text = bean.content

                    // Video details take url and others take photo; without details the string
                    // stays empty and the image block is hidden.
                    var imgUrl = ""
                    bean.details?.let {
                        imgUrl = if (it.isVideo != 0) it.url else it.photo
                    }
                    val photoRealList: ArrayList<String> = AppUtil.getPhotoRealList(imgUrl)
                    if (photoRealList.isNotEmpty()) {
                        content_image_layout.visibility = View.VISIBLE
                        val isVideo: Int = bean.details?.isVideo ?: 0
                        vod_tip_img.visibility = if (isVideo != 0) View.VISIBLE else View.GONE
                        // Only the first parsed URL is shown, with corners rounded by 8dp; for
                        // video the getOssVodThumb suffix is appended to that URL.
                        content_image.setImageURLRound(if (isVideo != 0) "${photoRealList[0]}${getOssVodThumb()}" else photoRealList[0], dp2px)

                    } else {
                        content_image_layout.visibility = View.GONE

                    }

                }

            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Clicks that isFastClick reports as too fast are dropped.
                if (AppUtil.isFastClick()) return else list[position].apply {
                    DongtaiInfoActivity.newInstance(mContext, postId)
                }
            }


        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = (LinearLayoutManager.VERTICAL)
        // Draws a divider with left and right padding between rows, with no line after the last
        // row.
        addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build())
        // A change duration of 0 stops the change animation when rows are rebound.
        itemAnimator?.changeDuration = 0
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        return adapter
    }

    companion object {
        const val ENTRY_TYPE_SHOUDAO = 0

        /**
         * Stores entryType under the same "entryType" key that onCreate reads back.
         */
        fun newInstance(entryType: Int) = PinglunDianzanListFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }
}
