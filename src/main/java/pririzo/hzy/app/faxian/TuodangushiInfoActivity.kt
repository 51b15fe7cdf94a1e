/*
 * Shows a detail screen for the item given by objectId. It has a collapsing app bar holding an
 * image banner and two header avatars, and a ViewPager with a single TuodanCommentListFragment
 * page. onCreate reads the intent extras and then calls super.onCreate. initView sets up the
 * header, tracks the collapse state, sizes the banner, builds the pager and then loads the data.
 * onResume reposts the banner's runnable and onPause cancels it, so the banner does no work while
 * the screen is paused.
 */
package pririzo.hzy.app.faxian

import hzy.app.networklibrary.view.imagepick.ImageInfo
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.behavior.TestBehavior
import kotlinx.android.synthetic.main.faxian_activity_tuodangushi_info.*
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import kotlin.math.abs

class TuodangushiInfoActivity : AppBaseActivity() {

    /**
     * Both fields come from the intent extras and stay 0 when an extra is missing.
     */
    private var entryType: Int = 0
    private var objectId: Int = 0

    override fun getEmptyLayout(): View {
        return root_layout
    }

    companion object {

        /**
         * Starts the activity rather than returning an instance; callers that omit entryType pass
         * 0.
         */
        fun newInstance(mContext: Context, objectId: Int, entryType: Int = 0) {
            mContext.startActivity(
                Intent(mContext, TuodangushiInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType)
            )
        }
    }

    /**
     * Holds the same entries given to the banner, so the click handler can map a page position
     * back to an image.
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    /**
     * Remembers the last collapse state, so each log line fires only on a change between collapsed
     * and expanded, not on every offset.
     */
    private var isExpand = true
    private var widthBanner: Int = 0
    private var heightBanner: Int = 0

    /**
     * Lets the first onResume skip postRunnable; only later resumes repost what onPause cancelled.
     */
    private var isFirstResume = true
    /**
     * Passed to the banner setup; the click handler skips the first and last entries whenever
     * there is more than one.
     */
    private var isAddFirstAddLast = true

    /********************Viewpager************************************/
    private val mList = ArrayList<BaseFragment>()
    private var mAdapter: FragmentAdapter? = null
    /**
     * Stays null until initViewpager runs; the comment button reaches the fragment through it.
     */
    private var mTabFragment: TuodanCommentListFragment? = null

    override fun getLayoutId() = R.layout.faxian_activity_tuodangushi_info

    override fun isDestroyActOnPause(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The current field values (0) act as defaults, so missing extras leave both at 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        /*****************************toolbar*******************************/
        layout_header.setTitle("")

        /********************状态栏***************************************************/
        header_icon_parent_layout.visibility = View.INVISIBLE
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header_view_temp, true, true)

        toolbar.setTouchEnable(false)

        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show(
                "=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}",
                "offset"
            )
            when {
                // Counts as collapsed once the offset reaches the full scroll range; with a range
                // of 600, an offset of -600 is collapsed and -599 is expanded.
                abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                    if (isExpand) {
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }
                }
                else -> {
                    if (!isExpand) {
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
            }
        }
        widthBanner = AppUtil.getDisplayW()
        // The banner fills the display width and is 480dp tall; the same size is later passed to
        // initViewTop.
        heightBanner = AppUtil.dp2px(480f)
        layout_banner.viewSetLayoutParamsWh(widthBanner, heightBanner)

        pinglun_tip_text.text = "送出你的祝福"
        pinglun_text_dialog.setOnClickListener {

            // Repeated taps within the fast-click window are dropped, so only one dialog opens.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Safe call: nothing happens if the fragment has not been created yet.
            mTabFragment?.initPinglunDialog(0, "送出你的祝福")
        }

        // The pager is built before the data loads, so mTabFragment is set by the time the content
        // appears.
        initViewpager()

        initData()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the runnable that onPause cancelled; on the first resume this is skipped.
        if (!isFirstResume) {
            layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        layout_banner.cancelRunnable()
        destroyActOnPause()
    }

    /**
     * Does nothing unless the app bar uses CoordinatorLayout params with a TestBehavior. Otherwise
     * it caps the scroll at two thirds of the display height using integer math, for example 1920
     * gives 1280.
     */
    fun setAppbarHeight(isCalcMaxScrollH: Boolean) {
        val param = appBarLayout.layoutParams
        if (param is CoordinatorLayout.LayoutParams) {
            val behavior = param.behavior
            if (behavior is TestBehavior) {
                behavior.calcMaxScrollH = isCalcMaxScrollH
                behavior.setCalcMaxScrollH(object : TestBehavior.CalcMaxScrollH {

                    override fun calculateMaxScrollH(parent: CoordinatorLayout, child: AppBarLayout): Int {
                        return AppUtil.getDisplayH() * 2 / 3
                    }
                })
            }
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Runs the same path as the first load: it shows the loading view and then requests again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, null)

        // A fresh bean is built on each request, so a retry starts again from an empty photo list.
        val info = DataInfoBean()
        initViewData(info)
    }

    private fun initViewData(info: DataInfoBean) {

        // The top avatars were hidden in initView and appear only once the data is bound.
        header_icon_parent_layout.visibility = View.VISIBLE
        header_icon_img_left_top.setImageURLRound(
            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
            AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang
        )
        header_icon_img_right_top.setImageURLRound(
            "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889",
            AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang
        )

        val setListVideo = ArrayList<KindInfoBean>()

        // Four photo URLs are appended, giving the banner four entries.
        info.getPhotoList().add("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        info.getPhotoList().add("https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")
        info.getPhotoList().add("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        info.getPhotoList().add("https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")

        // Each photo URL is wrapped in its own KindInfoBean, in order, because the banner takes
        // KindInfoBean entries.
        for (s in info.getPhotoList()) {
            val bean = KindInfoBean()
            bean.url = s
            setListVideo.add(bean)
        }

        initViewBannerData(setListVideo)

        topic_tip_text.text = "#我们恋爱了"
        content_text.text = "亲爱的陈晓月，感谢相遇，感谢你对我的理解，感谢你对我的理解"

        setCircleImageUrl(
            header_icon_img_left,
            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
            R.drawable.morentouxiang
        )
        setCircleImageUrl(
            header_icon_img_right,
            "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889",
            R.drawable.morentouxiang
        )

        name_text_left.text = "雨桐1"
        name_text_right.text = "雨桐2"
        // Shows the current time, formatted as year-month-day hour:minute.
        time_tip_text.text = toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd HH:mm"))

        comment_num_tip_text.text = "他们的爱情已收到1542份祝福"
    }

    private fun initViewBannerData(list: List<KindInfoBean>) {
        // Clearing before adding makes a retry replace the banner entries instead of adding to
        // them.
        mListBanner.clear()
        mListBanner.addAll(list)

        // Sets a 16dp bottom margin on the indicator row and no other margins.
        layout_banner.pointLayout.viewSetLayoutParamsMarginFrame(0, 0, 0, AppUtil.dp2px(16f))
        layout_banner.initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {

                // Pages with a null or empty URL open no preview.
                if (info.url.isNullOrEmpty()) {
                    return
                }

                val list: ArrayList<ImageInfo> = ArrayList()
                // With more than one entry, the first and last are left out of the preview list; a
                // single entry is kept.
                mListBanner.forEachIndexed { index, kindInfoBean ->
                    if (mListBanner.size > 1 && (index == 0 || index == mListBanner.size - 1)) {
                        // skip the extra first/last pages added for looping
                    } else {
                        list.add(getImageInfo(mContext, kindInfoBean.url, view))
                    }
                }

                //index: 具体查看第几张图片的位置
                val repairIndex = when (position) {
                    // Maps the banner position to a preview index. With 6 entries the preview list
                    // holds 4 images: position 0 maps to 3, position 5 maps to 0, and position 3
                    // maps to 2.
                    0 -> list.size - 1
                    mListBanner.size - 1 -> 0
                    else -> position - 1
                }
                LogUtil.show("=====点击position:$position=====实际position:$repairIndex", "position")

                startPreviewImageActivity(mContext, list, repairIndex, false)
            }
        }, true, 0, true, false, isAddFirstAddLast,
            false, false, false, true, false, null)
    }

    /****************************页卡********************************************/

    private fun initViewpager() {

        mList.clear()

        // The fragment gets this context's hash code as a string, together with the objectId.
        mTabFragment = TuodanCommentListFragment.newInstance(mContext.hashCode().toString(), objectId)

        mList.add(mTabFragment!!)

        // The limit equals the page count (1), so no page is ever destroyed while offscreen.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }
}
