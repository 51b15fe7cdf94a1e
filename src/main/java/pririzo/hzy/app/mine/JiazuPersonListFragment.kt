/*
 * Shows a paged, pull-to-refresh list of people for one objectId, loaded through jiazuPersonList
 * with an optional keyword filter. newInstance packs the arguments into a Bundle, and onCreate
 * reads them back. The root layout is built only once the fragment is visible, either in
 * onCreateView or later in setUserVisibleHint. Refresh, load-more, retry and search all funnel
 * into requestData. Its success path hands each page to initViewData, which edits mList in place;
 * the adapter reads that same list, and initViewData also decides whether load-more stays enabled.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class JiazuPersonListFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_JIAZU_PERSON_LIST: Int = 0

        /**
         * Stores both values under the "entryType" and "objectId" keys that onCreate reads back; a
         * fragment built without this factory keeps 0 for both.
         */
        fun newInstance(entryType: Int, objectId: Int): JiazuPersonListFragment {
            val f = JiazuPersonListFragment()
            val b = Bundle()
            b.putInt("entryType", entryType)
            b.putInt("objectId", objectId)
            f.arguments = b
            return f
        }
    }

    private var entryType: Int = 0
    /**
     * Sent as the first argument of every jiazuPersonList request.
     */
    private var objectId: Int = 0
    override fun getLayoutId(): Int
        = R.layout.common_fragment_recycler_srl

    /**
     * The refresh layout doubles as the area the base class swaps for its empty, loading and error
     * states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = arguments
        if (b != null) {
            entryType = b.getInt("entryType")
            objectId = b.getInt("objectId")
        }
    }

    /**
     * Acts only after the root layout exists and only while pull-to-refresh is enabled. The drag
     * rate is lowered to 1 just around autoRefresh(0), so the programmatic refresh uses a smaller
     * header pull than the user's 2.5.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).headerMaxDragRate = 1f
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).headerMaxDragRate = 2.5f
        }
    }

    /**
     * Covers the case where the view was created while hidden: the root layout is built on the
     * first visible hint, and isInitRoot stops it from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUserKt: Boolean) {
        super.setUserVisibleHint(isVisibleToUserKt)
        if (!isInitView) return
        if (isVisibleToUserKt && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout immediately only when already visible; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
                mView.findViewById(R.id.srl),
                mView.findViewById(R.id.recycler_view),
                true
        )
        // The adapter wraps mList itself, so initViewData only needs to mutate mList and notify.
        this.mAdapter = getMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Pull-to-refresh passes true, resetting to page 1; load-more passes false and continues
        // from the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    private var isFirstResume: Boolean = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        // Cleared only on a resume that happens after the root layout exists.
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true; otherwise retry does
        // nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) return
        // With nothing shown yet, the full-area loader is used; with rows already shown, a dialog
        // loader appears, and only if the fragment is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        // Only a first-page request resets pageNum; load-more keeps the value left by the previous
        // initViewData.
        if (isFirst) {
            pageNum = 1
        }

        BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.jiazuPersonList(
                        objectId,
                        if (keyWord.isEmpty()) null else {
                            keyWord
                        }
                ),
                mContext,
                this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        // Runs the shared success handling before the data is used; a response
                        // with null data leaves the list and pageNum untouched.
                        BaseRequestUtil.nextInfoCommon(
                                mContext,
                                this@JiazuPersonListFragment,
                                mView.findViewById(R.id.srl)
                        )
                        t.data?.let {
                            initViewData(isFirst, t.total, it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                                mContext,
                                this@JiazuPersonListFragment,
                                errorInfo,
                                mView.findViewById<SmartRefreshLayout>(R.id.srl)
                        )
                    }
                })
    }

    /**
     * Example with total 25 and 10 rows per page: the first call clears the list, pageNum goes
     * from 1 to 2 and the list holds 10, so more pages remain. The third call adds 5, reaching 25
     * >= 25, so isLastPage turns true and load-more is switched off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        ++pageNum
        if (isFirst) {
            mList.clear()
        }
        // Size before appending is where the new rows start, used for the range insert below.
        val tempSize = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(tempSize, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // An empty page also ends paging, even if total claims more rows exist.
        this.isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }


    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList = ArrayList<PersonInfoBean>()
    /**
     * Configures the RecyclerView and returns an adapter bound to the passed list; click and bind
     * both index into that same list.
     */
    private fun getMainRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        AppUtil.dp2px(8f)

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.mine_item_jiazu_person_list,
                list
        ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val adapterPosition = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$adapterPosition", "onViewAttachedToWindow")
                    // adapterPosition can be -1 (no position) or point past a list that has just
                    // changed, so out-of-range values return early.
                    if (adapterPosition < 0 || adapterPosition >= list.size) {
                        return
                    }
                    val infoBean = list[adapterPosition]

                }
            }

            // Binds one person row from list[position].
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val infoBean = list[position]

                    itemView.findViewById<TextViewApp>(R.id.type_text_chengyuan).visibility =
                        View.GONE
                    // Falls back to R.drawable.morentouxiang for the avatar.
                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(
                            infoBean.headIcon,
                        R.drawable.morentouxiang
                    )
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img)
                            .setImageURL(infoBean.currentIcoUrl)
                    // The badge image and its spacer view share one rule: both are visible only
                    // when currentIcoUrl is non-null and non-empty.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (infoBean.currentIcoUrl?.isNotEmpty() == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    itemView.findViewById<View>(R.id.view_temp_juewei).visibility = if (infoBean.currentIcoUrl?.isNotEmpty() == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    itemView.findViewById<TextViewApp>(R.id.name_text).text =
                            infoBean.nickname
                    // A nickname colour is applied when the bean has one, with white passed as the
                    // fallback; without one, the name is set to white directly.
                    if (infoBean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(mContext, infoBean.useInColorNickName?.colorValue,
                                itemView.findViewById(R.id.name_text), R.color.white)
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.name_text).setTextColor(itemView.resources.getColor(R.color.white))
                    }
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text)
                            .text = infoBean.age.toString()
                    // Selected state is on only for sex == 1; any other value, including 0, leaves
                    // it off.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = infoBean.sex == 1

                    // These two fields get fixed strings rather than bean values, and the level
                    // tip is hidden.
                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).text = "三足鼎立"
                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).text = "1000000"
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps that AppUtil.isFastClick() reports are dropped, so quick repeats do not
                // open the profile twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val infoBean = list[position]
                // Opens the profile screen for the tapped row's userId.
                UserInfoActivity.newInstance(mContext, infoBean.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration makes notifyDataSetChanged redraw rows at once, with no change
        // animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
