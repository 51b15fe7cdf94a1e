/*
 * Shows one page or two, depending on the stored gonghui id. An id of 0 or below gives a titled
 * `GonghuiGuangcTabFragment` alone; otherwise a tab strip shows it alongside
 * `GonghuiInfoMineFragment`. `initData` builds the pager from the stored values and sets
 * `isInitViewpager`. After that, each `onResume` and each `PaySuccessEvent` calls
 * `requestGonghuiInfoMine`, which stores the fetched `guildId` and `userId` and refreshes the
 * create/edit button. When the stored membership no longer matches the page count, it finishes the
 * host activity and opens `ViewPagerActivity` with type 26.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.util.getGonghuiUserId
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setGonghuiIdMine
import hzy.app.networklibrary.util.setGonghuiUserId

import kotlinx.android.synthetic.main.gonghui_fragment_gonghui_tab.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity

class GonghuiTabFragment : BaseFragment() {

    private var entryType: Int = 0

    private var isInitViewpager = false

    companion object {
        /**
         * Stores `entryType` in the arguments so `onCreate` reads it back, including after
         * recreation; it defaults to 0.
         */
        fun newInstance(entryType: Int = 0): GonghuiTabFragment {
            val fragment = GonghuiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skipped until `isInitView` is true; then the root is initialised only once, the first
        // time the fragment is visible while `isInitRoot` is false.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Pushes the header down by the status-bar height.
        viewSetLayoutParamsMarginLinear(mView.view_temp_dongtai_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
        // Refetches on every resume after the root exists, so a membership change made on another
        // screen is picked up on return.
        requestGonghuiInfoMine()
    }

    private lateinit var mAdapter: FragmentAdapter

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: RefreshGonghuiInfoMine) {
        if (!isInitRoot()) return
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventInfo(event: PaySuccessEvent) {
        // A successful payment triggers the same refetch, once the root is initialised.
        if (!isInitRoot()) return
        requestGonghuiInfoMine()
    }

    private fun requestGonghuiInfoMine() {
        // Needed because the size checks below compare against `mList`. Before `initViewpager`
        // runs, the size is 0, so both branches would finish the activity.
        if (!isInitViewpager) return
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().gonghuiInfoMine(), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    val data = t.data
                    // Only `status` 1 counts as membership; null data or any other status resets
                    // both stored ids to 0.
                    if (data != null && data.status == 1) {
                        setGonghuiIdMine(mContext, data.guildId)
                        setGonghuiUserId(mContext, data.userId)
                    } else {
                        setGonghuiIdMine(mContext, 0)
                        setGonghuiUserId(mContext, 0)
                    }
                    // Visible when there is no gonghui (id 0) or the current user is the stored
                    // gonghui user. For example, guild 5 with user 7, viewed by user 9, hides the
                    // button.
                    mView.gonghui_chuangjian_tip_text.visibility =
                        if (getGonghuiIdMine(mContext) == 0 || getGonghuiUserId(mContext) == getUserId(mContext)) View.VISIBLE else View.GONE
                    mView.gonghui_chuangjian_tip_text.text = if (getGonghuiIdMine(mContext) == 0) "创建" else "编辑"
                    // The listener is replaced on each response; taps are dropped while
                    // `AppUtil.isFastClick` returns true.
                    mView.gonghui_chuangjian_tip_text.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        CreateGonghuiActivity.newInstance(mContext)
                    }
                    //未加入公会
                    if (getGonghuiIdMine(mContext) <= 0) {
                        // The page count must match membership: 1 page without a gonghui, 2 with
                        // one. For example, if a fetch returns guild 12 while `mList` holds 1
                        // page, 1 ≠ 2, so the activity is finished and `ViewPagerActivity` type 26
                        // opens.
                        if (mList.size != 1) {
                            mContext.finish()
                            ViewPagerActivity.newInstance(mContext, 26)
                        }
                    } else {
                        if (mList.size != 2) {
                            mContext.finish()
                            ViewPagerActivity.newInstance(mContext, 26)
                        }
                    }
                }

                // Errors are ignored, leaving the stored ids and the UI unchanged.
                override fun error(errorInfo: String) {
                }
            })
    }

    /**
     * Filled only by `initViewpager`; its size is what the response handler compares with the
     * fetched membership.
     */
    val mList = mutableListOf<BaseFragment>()

    private fun initViewpager() {
        mList.clear()
        // Same visibility and text rules as the response handler, applied from the stored values
        // before any request completes.
        mView.gonghui_chuangjian_tip_text.visibility =
            if (getGonghuiIdMine(mContext) == 0 || getGonghuiUserId(mContext) == getUserId(mContext)) View.VISIBLE else View.GONE
        mView.gonghui_chuangjian_tip_text.text = if (getGonghuiIdMine(mContext) == 0) "创建" else "编辑"
        mView.gonghui_chuangjian_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            CreateGonghuiActivity.newInstance(mContext)
        }
        //未加入公会
        if (getGonghuiIdMine(mContext) <= 0) {
            // Single page: the tab strip is hidden and a plain title is shown instead.
            mView.tab_layout_dongtai.visibility = View.GONE

            mView.dongtai_title_text.visibility = View.VISIBLE
            mView.dongtai_title_text.text = "公会广场"

            //公会广场
            val fragment1 = GonghuiGuangcTabFragment.newInstance()
            mList.add(fragment1)

            mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            mView.viewpager_dongtai_tab.adapter = mAdapter
        } else {
            mView.tab_layout_dongtai.visibility = View.VISIBLE

            mView.dongtai_title_text.visibility = View.GONE

            // Titles are in the same order as the pages added to `mList` below.
            val mTitleList = ArrayList<String>()
            mTitleList.add("公会广场")
            mTitleList.add("我的公会")

            //公会广场
            val fragment1 = GonghuiGuangcTabFragment.newInstance()
            mList.add(fragment1)

            //我的公会
            val fragment2 = GonghuiInfoMineFragment.newInstance()
            mList.add(fragment2)
            // Both pages are kept alive when off screen.
            mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, mTitleList)
            mView.viewpager_dongtai_tab.adapter = mAdapter
            // Links the tab strip to the pager so selecting a tab switches pages and swiping
            // updates the selected tab.
            mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)
        }
        // Set last, so `requestGonghuiInfoMine` only proceeds once `mList` and the adapter exist.
        isInitViewpager = true
    }

    private fun requestData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_tab
    }

    /**
     * Empty class used as an EventBus event type; the subscriber above is matched by this class.
     */
    class RefreshGonghuiInfoMine
}
