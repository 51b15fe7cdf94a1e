/*
 * Builds a discovery tab that pushes its content below the status bar, sizes a banner, wires
 * several tip layouts to open other activities, and fills two horizontal photo strips. entryType
 * comes in through the arguments Bundle and is read back in onCreate. BaseFragment then drives
 * initView, which builds both strip adapters, and initData, which fills the story list. Both
 * strips use one item layout and an adapter built by a RecyclerView extension; they differ in item
 * size, gap, corner radius and what a tap opens. Visibility callbacks call initRootLayout only
 * after the view exists and only if the root is not yet set up.
 */
package pririzo.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutBanner

import pririzo.hzy.app.R
import pririzo.hzy.app.common.MaxHeightLinearLayout
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.main.PaihangbangActivity

class FaxianTabFragment : BaseFragment() {

    companion object {
        /**
         * Stores entryType in the arguments Bundle under "entryType", the same key onCreate reads,
         * so the value survives when the system re-creates the fragment.
         */
        fun newInstance(entryType: Int = 0): FaxianTabFragment {
            val fragment =
                FaxianTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }


    }

    /**
     * Looks the view up in mView, so it can only be resolved after the layout has been inflated.
     */
    override fun getEmptyLayout(): View? = mView.findViewById(R.id.root_layout_faxian_tab)


    private var entryType = 0
    private var isAddFirstAddLast = true
    private val mListBanner = arrayListOf<KindInfoBean>()
    /**
     * Set to false by the first onResume that runs after the root layout is initialized.
     */
    private var isFirstResume = true // 首次进入
    /**
     * Both banner sizes are computed in initView and applied to layout_banner there.
     */
    private var widthBanner = 0
    private var heightBanner = 0

    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3

    // 脱单故事
    private var mAdapterGushi: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mListGushi = arrayListOf<DataInfoBean>()

    // 用户动态
    private var mAdapterDongtai: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mListDongtai = arrayListOf<DataInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, as when the fragment is built without newInstance, entryType keeps
        // its default of 0.
        arguments?.apply {
            entryType = getInt("entryType")
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_faxian_tab
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)


        // Runs root setup as soon as the view is created, so the visibility callbacks below only
        // act if that setup has not happened.
        initRootLayout()

        return mView
    }

    override fun isDestroyActOnPause() = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A pager can send the visibility hint before the view exists; returning here leaves setup
        // to onCreateView.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            // The isInitRoot check keeps the root from being set up again each time the tab
            // becomes visible.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Applies the same check as setUserVisibleHint, for fragments shown or hidden through a
     * transaction rather than a pager.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // A top margin equal to the status bar height keeps the content from drawing under it.
        mView.findViewById<View>(R.id.view_temp_faxian_tab).viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(mContext), // 状态栏高度
            0,
            0
        )

        // 用户动态
        val recyclerDongtai = mView.findViewById<RecyclerView>(R.id.recycler_view_dongtai)
        mAdapterDongtai = recyclerDongtai.initMainPhotoDongtaiRecyclerAdapter(mListDongtai)

        // 脱单故事
        val recyclerGushi = mView.findViewById<RecyclerView>(R.id.recycler_view_gushi)
        mAdapterGushi = recyclerGushi.initMainPhotoGushiRecyclerAdapter(mListGushi)


        // The banner spans the display minus 16dp on each side. At density 3 on a 1080px screen
        // that is 1080 - 48*2 = 984px wide and 80dp = 240px tall.
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2
        heightBanner = AppUtil.dp2px(80f)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)

        // 脱单故事 查看更多
        mView.findViewById<LinearLayout>(R.id.chakan_gengduo_gushi).setOnClickListener {
            // isFastClick drops rapid repeat taps so the target activity is not opened twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            TuodangushiMoreListActivity.newInstance(mContext!!)
        }

        mView.findViewById<MaxHeightLinearLayout>(R.id.dongtai_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Passes 13, the same argument the dongtai strip's image and item clicks use, so all
            // three open the same page.
            ViewPagerActivity.newInstance(mContext!!, 13)

        }

        mView.findViewById<LinearLayout>(R.id.jiazu_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Unlike the other launches, mContext is passed here without the non-null assertion.
            ViewPagerListActivity.newInstance(
                mContext,
                10,
                "家族",
                0,
                0,
                0
            )

        }

        mView.findViewById<LinearLayout>(R.id.bangdan_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            PaihangbangActivity.newInstance(mContext!!)
        }

        mView.findViewById<LinearLayout>(R.id.shipinsupei_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Both the video and the voice tip layouts open YuyinShipSupeiActivity with no extra
            // argument, so the two entries lead to the same screen.
            YuyinShipSupeiActivity.newInstance(mContext!!)

        }



        mView.findViewById<LinearLayout>(R.id.yuyinsupei_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            YuyinShipSupeiActivity.newInstance(mContext!!)
        }
    }


    override fun initData() {
        requestData()
    }

    /**
     * Dongtai data is requested first, then the story list is rebuilt.
     */
    private fun requestData() {
        // 用户动态
        requestDongtaiInfo()

        // 故事
        mListGushi.clear()
        // The story list is cleared before three default DataInfoBean entries are added, so
        // repeated calls always leave exactly three items for the adapter.
        for (i in 0 until 3) {
            mListGushi.add(DataInfoBean())
        }
        mAdapterGushi?.notifyDataSetChanged()


    }

    override fun onResume() {
        super.onResume()
        // onResume can run before the root layout exists, and nothing here is valid until it does.
        if (!isInitRoot()) {
            return
        }

        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }

        // destroyActOnPause runs only once the root has been initialized, because of the guard
        // above.
        destroyActOnPause()
    }


    /**
     *  脱单故事
     */
    private fun RecyclerView.initMainPhotoGushiRecyclerAdapter(list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off and zero padding, items scroll right up to the RecyclerView
        // edges.
        clipToPadding = false
        setPadding(0, 0, 0, 0)

        // 计算宽度
        val dp6 = AppUtil.dp2px(6f)
        // 三等分：屏幕宽度减去左右边距与间隔
        val width: Int =
            (AppUtil.getDisplayW() - AppUtil.dp2px(20f) * 2 - AppUtil.dp2px(8f) * 2 - dp6 * 2) / 3
        val height = AppUtil.dp2px(76f)

        // Rounds the image corners by 8dp, converted with StringUtil rather than AppUtil.
        val radius = StringUtil.dp2px(8f)

        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val itemData = list[position]

                    // The item layout is shared with other lists, so padding and size are reset on
                    // every bind instead of relying on what the layout file sets.
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).setPadding(0, 0, 0, 0)
                    // 固定宽度  图片比例
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(width, height)
                    // Each item gets a 6dp right margin, which gives the gap between items and
                    // also leaves 6dp after the last one.
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsMarginRecycler(0, 0, dp6, 0)


                    // The shared layout has a vod_tip_img overlay, which this strip always hides.
                    itemView.findViewById<ImageView>(R.id.vod_tip_img).setVisibility(View.GONE)

                    // The image source alternates with position: even positions such as 0 and 2
                    // use the first URL and odd positions such as 1 use the second. Only the first
                    // entry of the returned list is shown.
                    val photList =
                            AppUtil.getPhotoRealList(if (position % 2 == 0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg" else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")
                    if (photList.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                            photList[0],
                            radius,
                            true,
                            0,
                            0,
                            R.drawable.default_placeholder
                        )
                    } else {
                        // When getPhotoRealList returns nothing, the placeholder drawable is
                        // loaded through the same rounding call so the corners still match.
                        itemView.findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                            R.drawable.default_placeholder,
                            radius,
                            true,
                            0,
                            0,
                            R.drawable.default_placeholder
                        )
                    }

                    // setOnClickListener replaces the previous listener, so a recycled view never
                    // keeps a stale one; every story image opens the full story list.
                    itemView.findViewById<ImageView>(R.id.image_photo).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        TuodangushiMoreListActivity.newInstance(mContext!!)
                    }
                }
            }
        }
        // The horizontal LinearLayoutManager makes the strip scroll sideways in a single row.
        layoutManager =
            LinearLayoutManager(mContext).apply {
                orientation = RecyclerView.HORIZONTAL
            }

        // 取消局部刷新闪烁
        itemAnimator?.changeDuration = 0
        adapter = mAdapter

        return mAdapter
    }

    /**
     *  用户动态
     */
    private fun RecyclerView.initMainPhotoDongtaiRecyclerAdapter(list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        clipToPadding = false
        setPadding(0, 0, 0, 0)

        // 计算宽度
        val dp2 = AppUtil.dp2px(2f)
        // Dongtai items are fixed 24dp squares with a 2dp gap and 4dp corners, so this strip is a
        // compact row of thumbnails.
        val width = AppUtil.dp2px(24f)
        val height = AppUtil.dp2px(24f)

        val radius = StringUtil.dp2px(4f)

        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val itemData = list[position]

                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).setPadding(0, 0, 0, 0)
                    // 固定宽度  图片比例
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(width, height)
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsMarginRecycler(0, 0, dp2, 0)


                    // The same overlay from the shared layout is hidden here, as in the story
                    // strip.
                    itemView.findViewById<ImageView>(R.id.vod_tip_img).setVisibility(View.GONE)

                    // Uses the same even/odd URL choice as the story strip.
                    val photList =
                            AppUtil.getPhotoRealList(if (position % 2 == 0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg" else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")
                    if (photList.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                            photList[0],
                            radius,
                            true,
                            0,
                            0,
                            R.drawable.default_placeholder
                        )
                    } else {
                        itemView.findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                            R.drawable.default_placeholder,
                            radius,
                            true,
                            0,
                            0,
                            R.drawable.default_placeholder
                        )
                    }

                    // A tap on the image opens ViewPagerActivity with 13, the same target as the
                    // item click listener set below.
                    itemView.findViewById<ImageView>(R.id.image_photo).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        ViewPagerActivity.newInstance(mContext!!, 13)

                    }
                }

            }
        }
        layoutManager =
            LinearLayoutManager(mContext).apply {
                orientation = RecyclerView.HORIZONTAL
            }

        // 取消局部刷新闪烁
        itemAnimator?.changeDuration = 0
        adapter = mAdapter
        // The item click listener goes through BaseRecyclerAdapter. It applies the same fast-click
        // guard and opens the same page as the image's own listener.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return

                ViewPagerActivity.newInstance(mContext!!, 13)

            }

        })
        return mAdapter
    }


    private fun initViewBannerData(list: List<KindInfoBean>) {
    }


    private fun requestDongtaiInfo() {

    }



}
