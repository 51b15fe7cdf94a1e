/*
 * Turns a list of KindInfoBean items into a paged, optionally auto-looping carousel with indicator
 * dots or a position label. The banner layout is inflated into this view when it is constructed.
 * initViewTop optionally pads the caller's list with wrap-around copies and builds a
 * ViewPageSlideUtil whose callbacks inflate each page and size the dots. It then installs that
 * util's adapter on the ViewPager and keeps the util. The other methods pause, resume or move the
 * loop through the stored util, and they do nothing until initViewTop has run.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.view.pagetrans.ViewPageSlideUtil

class LayoutBanner
constructor(
    mContext: Context, attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    // Because inflate is given this as root, it returns this banner itself, so the next step sets
    // the banner's own layout params to MATCH_PARENT in both directions.
    private lateinit var view: View
    // Stays null until initViewTop finishes. Until then, cancelRunnable and postRunnable do
    // nothing.
    private var viewPageSlideUtil: ViewPageSlideUtil? = null

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }

    /**
     * 轮播点击监听器
     */
    interface BannerClickListener {
        /**
         * 点击事件
         * @param info KindInfoBean 数据
         * @param position Int 位置
         * @param view View 被点击的图片
         */
        fun bannerClick(info: KindInfoBean, position: Int, view: View)

        /**
         * 添加自定义视频播放器
         * @param info KindInfoBean
         * @param parentLayout FrameLayout
         */
        fun addVodLayout(info: KindInfoBean, parentLayout: FrameLayout) {

        }

        /**
         * 页面选中回调
         * @param position Int
         */
        fun onPageSelected(position: Int) {

        }
    }

    /**
     * 轮播图组件初始化
     *
     * @param mContext BaseActivity
     * @param mListBanner ArrayList<KindInfoBean> 轮播图数据源
     * @param width Int 宽 px
     * @param height Int 高 px
     * @param listener BannerClickListener 点击监听
     * @param isCenterCrop Boolean 图片是否铺满 默认true 铺满
     * @param radius Int 轮播圆角
     * @param isAutoLoop Boolean 是否自动轮播 默认true 自动轮播
     * @param isSetPageTrans Boolean 是否设置轮播动画 默认false 不启用动画
     * @param isAddFirstAddLast Boolean 是否在轮播首尾添加轮播图 默认true 在首尾添加
     * @param isShowPositionText Boolean 是否显示当前位置文字 默认false
     * @param isGuide Boolean 是否引导页轮播 默认 false
     * @param isShowPointLayout Boolean 是否显示指示点 默认true
     * @param cornerType RoundedCornersTransformation2.CornerType 圆角类型
     */
    fun initViewTop(
        mContext: BaseActivity,
        mListBanner: ArrayList<KindInfoBean>,
        width: Int,
        height: Int,
        listener: BannerClickListener,
        isCenterCrop: Boolean = true,
        radius: Int = AppUtil.dp2px(4f),
        isAutoLoop: Boolean = true,
        isSetPageTrans: Boolean = false,
        isAddFirstAddLast: Boolean = true,
        isShowPositionText: Boolean = false,
        isGuide: Boolean = false,
        isShowMask: Boolean = false,
        isShowPointLayout: Boolean = true,
        isFromMine: Boolean = false,
        userInfo: PersonInfoBean? = null,
        cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL,
    ) {
        // 停止自动轮播
        cancelRunnable()

        // Pads the list in place for wrap-around paging. For example, [A,B,C] becomes [C,A,B,C]
        // after the first add, and the second add then appends the item now at index 1 (the
        // original first item, A), giving [C,A,B,C,A]. A single-item list is left unchanged.
        // Because the caller's list is mutated, passing the same list again pads it again.
        if (isAddFirstAddLast && mListBanner.size > 1) {
            mListBanner.add(0, mListBanner[mListBanner.size - 1])
            mListBanner.add(mListBanner.size, mListBanner[1])
        }

        // The listener below builds each page and each dot on demand. Every position it receives
        // indexes the padded list, not the caller's original one.
        val util = ViewPageSlideUtil(
            mContext,
            findViewById(R.id.viewpager_main_top),
            mListBanner,
            object : ViewPageSlideUtil.AddViewListener {
                // With padding on, position 0 is the copy of the last item. This padded position
                // is also the one reported to bannerClick.
                override fun addView(position: Int): View {
                    val bannerClickInfo = mListBanner[position]
                    val view =
                        LayoutInflater.from(mContext).inflate(R.layout.view_item_banner, null)

                    // Any nonzero isAdvert shows the ad tip.
                    view.findViewById<TextViewApp>(R.id.text_ad_tip).visibility =
                        if (bannerClickInfo.isAdvert != 0) View.VISIBLE else View.GONE

                    // isCenterCrop sets the scale type here and is also passed as the crop flag to
                    // every setImageURLRound call below.
                    if (isCenterCrop) {
                        view.findViewById<ImageView>(R.id.image_banner).scaleType =
                            ImageView.ScaleType.CENTER_CROP
                    } else {
                        view.findViewById<ImageView>(R.id.image_banner).scaleType =
                            ImageView.ScaleType.FIT_CENTER
                    }
                    // The top strip of each page is hidden in every mode.
                    view.findViewById<View>(R.id.view_banner_top).visibility = View.GONE
                    // Guide pages load a full-size, unrounded (radius 0) background image. The
                    // foreground image is inset 48dp from the top and 120dp from the bottom so the
                    // background shows around it.
                    if (isGuide) {
                        view.findViewById<ImageView>(R.id.image_banner_bg).visibility =
                            View.VISIBLE
                        view.findViewById<ImageView>(R.id.image_banner_bg).setImageURLRound(
                            bannerClickInfo.imgResourcesBg,
                            0,
                            true,
                            width,
                            height
                        )

                        view.findViewById<ImageView>(R.id.image_banner).viewSetLayoutParamsMarginFrame(
                            0,
                            AppUtil.dp2px(48f),
                            0,
                            AppUtil.dp2px(120f)
                        )
                    }

                    // A non-empty url is loaded in preference to imgResources. Both branches use
                    // the same radius, size, placeholder and corner type.
                    bannerClickInfo.url.let {
                        if (it.isNullOrEmpty()) {
                            view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                                bannerClickInfo.imgResources,
                                radius,
                                isCenterCrop,
                                width,
                                height,
                                R.drawable.default_placeholder,
                                cornerType
                            )
                        } else {
                            view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                                bannerClickInfo.url,
                                radius,
                                isCenterCrop,
                                width,
                                height,
                                R.drawable.default_placeholder,
                                cornerType
                            )
                        }
                    }

                    // The play badge follows isVideo(), independently of isContainVod.
                    view.findViewById<ImageView>(R.id.vod_tip_img_banner).visibility =
                        if (bannerClickInfo.isVideo()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }


                    view.findViewById<TextViewApp>(R.id.text_banner)
                        .setText(bannerClickInfo.name)

                    // isFastClick drops rapid repeat taps before the listener is called.
                    view.findViewById<ImageView>(R.id.image_banner).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        listener.bannerClick(bannerClickInfo, position, view.findViewById(R.id.image_banner))
                    }

                    // The player container is emptied before the listener may add a player to it.
                    view.findViewById<FrameLayout>(R.id.vod_player_parent).removeAllViews()

                    // Any nonzero isContainVod hides the normal content and hands the container to
                    // addVodLayout. Its default body is empty, so nothing appears unless the
                    // listener overrides it.
                    if (bannerClickInfo.isContainVod != 0) {
                        view.findViewById<FrameLayout>(R.id.vod_player_parent).visibility =
                            View.VISIBLE
                        view.findViewById<FrameLayout>(R.id.banner_content_layout).visibility =
                            View.GONE
                        listener.addVodLayout(
                            bannerClickInfo,
                            view.findViewById(R.id.vod_player_parent)
                        )
                    } else {
                        view.findViewById<FrameLayout>(R.id.vod_player_parent).visibility =
                            View.GONE
                        view.findViewById<FrameLayout>(R.id.banner_content_layout).visibility =
                            View.VISIBLE
                    }

                    return view
                }

                // Forwards the selected position (in padded terms) to the caller first, then logs
                // it.
                override fun onPageSelected(position: Int) {
                    listener.onPageSelected(position)
                    LogUtil.show("onPageSelected:position:$position", "onPageSelected")
                }

                // The current dot is 12x3dp and every other dot is 4x3dp, each with a 6dp left
                // margin. isSelected switches the selector drawable's state.
                override fun initPointParams(index: Int, lastPosition: Int): ImageView {
                    val view = ImageView(mContext)
                    view.setBackgroundResource(R.drawable.viewpager_point_selector)
                    val params: LinearLayout.LayoutParams = if (index == lastPosition) {
                        LinearLayout.LayoutParams(
                            AppUtil.dp2px(12f),
                            AppUtil.dp2px(3f)
                        )
                    } else {
                        LinearLayout.LayoutParams(
                            AppUtil.dp2px(4f),
                            AppUtil.dp2px(3f)
                        )
                    }
                    view.isSelected = index == lastPosition
                    params.leftMargin = AppUtil.dp2px(6f)
                    view.layoutParams = params
                    return view
                }

                // Resizes the existing params in place when the selection moves. The sizes must
                // match initPointParams, or dots would change size after the first swipe.
                override fun selectPointParams(
                    params: ViewGroup.LayoutParams,
                    isSelect: Boolean
                ): ViewGroup.LayoutParams {
                    if (isSelect) {
                        params.width = AppUtil.dp2px(12f)
                        params.height = AppUtil.dp2px(3f)
                    } else {
                        params.width = AppUtil.dp2px(4f)
                        params.height = AppUtil.dp2px(3f)
                    }
                    return params
                }
            },
            findViewById(R.id.point_layout_main_top),
            if (isShowPositionText) findViewById<TextViewApp>(R.id.position_text) else null,
            isAddFirstAddLast,
        )

        // The position text takes precedence: when it is shown, the dots are hidden whatever
        // isShowPointLayout says.
        if (isShowPositionText) {
            findViewById<LinearLayout>(R.id.point_layout_main_top).visibility = View.GONE
            findViewById<TextViewApp>(R.id.position_text).visibility = View.VISIBLE
        } else if (isShowPointLayout) {
            findViewById<LinearLayout>(R.id.point_layout_main_top).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.point_layout_main_top).visibility = View.GONE
        }

        // The adapter is an inner class of util, so it is bound to this util's list and listener.
        findViewById<ViewPager>(R.id.viewpager_main_top).adapter =
            util.SlideViewPagerAdapter()


        // Starts the carousel with the auto-loop and page-transformer flags, after the adapter is
        // attached.
        util.setPoint(
            isAutoLoop, isSetPageTrans
        )
        // Stored last, so later pause and resume calls act on this util rather than on one from an
        // earlier initViewTop call.
        viewPageSlideUtil = util
    }

    /**
     * 获取当前 ViewPager 的 item
     */
    fun getCurrentItem(): Int {
        // When padding is on, this is an index into the padded list.
        return findViewById<ViewPager>(R.id.viewpager_main_top).currentItem
    }

    /**
     * 设置当前 ViewPager 的 item
     * @param pos Int
     */
    fun setCurrentItem(pos: Int) {
        // Stops the loop, jumps without animation on the pager's next message-loop pass, then
        // resumes the loop. pos must be a padded index.
        cancelRunnable()
        findViewById<ViewPager>(R.id.viewpager_main_top).post {
            findViewById<ViewPager>(R.id.viewpager_main_top).setCurrentItem(pos, false)
            postRunnable()
        }
    }

    /**
     * 获取指示点父布局
     */
    fun getPointLayout(): View {
        // view is this banner, so this finds the same child that findViewById would.
        return view.findViewById<LinearLayout>(R.id.point_layout_main_top)
    }

    val pointLayout: View
        // Renames the JVM getter so it does not clash with the getPointLayout() function, which
        // has the same JVM signature.
        @JvmName("pointLayoutView") get() = getPointLayout()

    /**
     * 获取当前位置指示文字布局容器
     */
    fun getPointText(): LinearLayout {
        // Returns the container around the position text, not the TextViewApp itself.
        return view.findViewById(R.id.position_text_layout)
    }

    /**
     * 取消轮播
     */
    fun cancelRunnable() {
        viewPageSlideUtil?.cancelRunnable()
    }

    /**
     * 开始自动轮播
     */
    fun postRunnable() {
        viewPageSlideUtil?.postRunnable()
    }

}
