/*
 * Shows nearby people as a paged three-column grid, fetched from the server using the device's
 * current coordinates, and opens a person's profile when a cell is tapped. The root layout is
 * built lazily: onCreateView builds it if the fragment is already visible, and setUserVisibleHint
 * builds it when the fragment becomes visible later. requestData is the single fetch path for the
 * first load, retry, pull-to-refresh, load-more and search. Its successful response goes through
 * initViewData, which updates mList (shared with the grid adapter), pageNum and isLastPage.
 * Pull-to-refresh also asks the hosting tab fragment to refresh.
 */
package pririzo.hzy.app.tuijian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hyz.app.gaodemaplibrary.MapNaviUtils

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.main.MainTabFragment
import pririzo.hzy.app.main.MainTabFragmentUpdate
import pririzo.hzy.app.main.MainTabFragmentUpdate2
import pririzo.hzy.app.mine.UserInfoActivity

@Suppress("PrivatePropertyName", "PropertyName")
class TuijianListFujinFragment : BaseFragment() {
    /**
     * Created in initView. Because it is nullable, the notify calls in initViewData do nothing
     * before the adapter exists.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * This is the same list instance handed to the adapter, which reads cells by position straight
     * from it, so every change here must be followed by a notify call.
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()
    private var isFirstResume = true

    private var entryType: Int = 0

    companion object {
        /**
         * The entry type is stored in the arguments bundle under "entryType", and onCreate reads
         * it back under that key. Without arguments it stays 0.
         */
        fun newInstance(entryType: Int): TuijianListFujinFragment {
            val fragment = TuijianListFujinFragment()
            //设置参数
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

        const val ENTRY_TYPE_FUJIN: Int = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Works only after the root is built and while refresh is enabled. The drag rate is set to 1
     * just for the autoRefresh(0) call, then set back to 2.5 so later manual pulls behave as
     * usual.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * This covers the case where the view already exists and visibility arrives afterwards.
     * onCreateView covers the opposite order.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Location is requested before the grid is set up. Requests and cells read the coordinates
     * from mContext each time they run, not once here.
     */
    override fun initView(mView: View) {
        //获取用户地理位置
        if (mContext is MainActivity) {
            (mContext as MainActivity).requestLocation()
        }
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<RecyclerView>(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        // A refresh reloads page 1 and also refreshes the parent if it is one of the three tab
        // fragment types. A parent of any other type is simply not notified.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
            val tabFragment = parentFragment
            if (tabFragment is MainTabFragment) {
                tabFragment.refreshData()
            }
            if (tabFragment is MainTabFragmentUpdate) {
                tabFragment.refreshData()
            }
            if (tabFragment is MainTabFragmentUpdate2) {
                tabFragment.refreshData()
            }
        }
        // Load-more continues from the current pageNum, which initViewData advanced after the last
        // successful page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * With no rows yet, the full-page loading view is shown. With rows already present, a dialog
     * appears only if the fragment is visible, so the rows stay on screen during the search.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * An empty keyword is sent as null instead of an empty string.
     */
    private fun requestGetKeyword(): String? {
        return if (keyWord.isEmpty()) null else keyWord
    }

    /**
     * Device coordinates are formatted to strings with API.formatLatLon. The longitude below uses
     * the same format.
     */
    private fun requestGetLatitude(): String {
        return API.formatLatLon.format(mContext.getLatitude())
    }

    private fun requestGetLongitude(): String {
        return API.formatLatLon.format(mContext.getLongitude())
    }

    private fun requestGetQueryType(): String {//附近
        return "2"
    }

    /**
     * pageNum is reset only for a first-page load, and the page size is 15. pageNum is advanced in
     * initViewData on success only, so a failed load-more asks for the same page again.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        val http = BaseRequestUtil.httpApi.searchPersonList(pageNum, 15,
                requestGetKeyword(), requestGetQueryType(), requestGetLatitude(), requestGetLongitude()
        )
        BaseRequestUtil.requestApiList(http, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@TuijianListFujinFragment, this@TuijianListFujinFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
                // When data is null, the list, pageNum and the load-more state are all left
                // unchanged.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TuijianListFujinFragment, errorInfo, this@TuijianListFujinFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }
    /**
     * Applies one received page. For example, with total 40: page 1 gives 15 rows (15 < 40, so
     * load-more stays on), page 2 gives 30, and page 3 returns 10, making 40 >= 40, so it is the
     * last page and load-more is disabled.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The start index is taken before addAll so the range notification covers exactly the new
        // rows. For example, 15 existing plus 15 new rows notifies an insert at 15 with count 15.
        val startIndex = mList.size
        mList.addAll(data)
        //判断是否是第一页
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex, data.size)
        }
        //判断是否显示空数据界面
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //判断是否最后一页
        isLastPage = (mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }
    /**
     * The grid gets 6dp left and top padding with clipToPadding off, so the padding scrolls away
     * with the content.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val dpPadding = AppUtil.dp2px(6f)
        val radiusImage = AppUtil.dp2px(6f)
        recyclerView.setPadding(dpPadding, dpPadding, 0, 0)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.tuijian_item_tuijan_list_fujin, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The bean is read from the captured list, which is mList, so positions match
                    // the notifications sent in initViewData.
                    val bean = list[position]
                    itemView.findViewById<ImageView>(R.id.content_image).setImageURLRound(bean.headIcon, radiusImage)
                    if (bean.isOnline == 1) {
                        itemView.findViewById<ImageView>(R.id.zaixian_tip_img).setImageResource(R.drawable.circle_green_zaixian_tip)
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "在线"
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).setTextColor(itemView.resources.getColor(R.color.green_2c))
                    } else {
                        itemView.findViewById<ImageView>(R.id.zaixian_tip_img).setImageResource(R.drawable.circle_graye1_offline)
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "离线"
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).setTextColor(itemView.resources.getColor(R.color.gray_e2))
                    }
                    // The rank icon is kept hidden even though its image URL is still loaded into
                    // it.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean.currentIcoUrl)
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    // A nickname colour object, when present, has its colorValue applied through
                    // AppUtil, with gray_3 passed alongside. Otherwise the name is plain gray_3.
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(this@TuijianListFujinFragment.mContext, bean.useInColorNickName.colorValue, itemView.findViewById<TextViewApp>(R.id.name_text), R.color.gray_3)
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.name_text).setTextColor(itemView.resources.getColor(R.color.gray_3))
                    }
                    // The selected state marks sex == 1, and the label text is the age.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = (bean.sex == 1)
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = bean.age.toString()
                    // 双方都有坐标时显示距离
                    if (this@TuijianListFujinFragment.mContext.getLatitude() != 0.0 && this@TuijianListFujinFragment.mContext.getLongitude() != 0.0 && bean.lat.toDouble() != 0.0 && bean.lon.toDouble() != 0.0) {
                        itemView.findViewById<TextViewApp>(R.id.city_tip_text).visibility = View.VISIBLE
                        val pointMiDuan = MapNaviUtils.calculateDistance(LatLng(this@TuijianListFujinFragment.mContext.getLatitude(), this@TuijianListFujinFragment.mContext.getLongitude()),
                                LatLng(bean.lat.toDouble(), bean.lon.toDouble()))
                        // The distance is divided by 1000 to get kilometres. For example, 2345
                        // gives 2.345 and a "km" label, 350 gives 0.35 and "350m" via
                        // DecimalFormat("0"), and 0.5 gives 0.0005, which shows "<1m". Exactly 1
                        // gives 0.001, which is not > 0.001, so it also shows "<1m".
                        val pointMiDuan2 = pointMiDuan / 1000.0
                        val valueStr = if (pointMiDuan2 >= 1) {
                            AppUtil.formatPrice(pointMiDuan2) + "km"
                        } else if (pointMiDuan2 > 0.001) {
                            val df = DecimalFormat("0")
                            AppUtil.formatPrice(pointMiDuan2 * 1000, true, df) + "m"
                        } else {
                            "<1m"
                        }
                        itemView.findViewById<TextViewApp>(R.id.city_tip_text).text = valueStr
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.city_tip_text).visibility = View.GONE
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps arriving too quickly after the previous one are ignored, so the profile
                // screen is not opened twice.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        //设置布局管理器
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(mContext, 3)
        layoutManager.orientation = androidx.recyclerview.widget.GridLayoutManager.VERTICAL
        //关闭动画刷新
        val simpleItemAnimator = recyclerView.itemAnimator
        if (simpleItemAnimator != null) {
            // A change duration of 0 makes item-change updates redraw without an animation.
            simpleItemAnimator.changeDuration = 0
        }
        //设置对象
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
