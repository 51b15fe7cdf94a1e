/*
 * Shows a chat input panel with three pages of emoji, indicator dots under them, a grid of action
 * buttons, a list of seven fixed quick phrases and a grid of picture stickers with press-and-hold
 * preview. Every tap is reported to the host through the OnEmojiClick set by setOnEmojiClick. The
 * listener is read when each tap happens, so it can be set before or after the views are built.
 * Arguments written by newInstance are read in onCreate, initView uses those flags to build the
 * panels, and initData fills the two lists. The public visibility methods let the host switch
 * between the action grid, the phrase list and the sticker grid.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

/**
 * Most view access goes through mView, and every helper looks its view up again by id instead of
 * keeping a reference, so the layout ids must exist in chat_fragment_emoji.
 */
class EmojiFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate; newInstance always stores 0.
     */
    private var type: Int = 0

    /**
     * Copied from the arguments in onCreate and read once in initView, so changing them later has
     * no effect on the panels already set up.
     */
    private var isKefu = false
    private var isShowEmoji = false
    private var isShowPhoto = false

    /**
     * Every callback goes through a null check or a safe call, so taps before a listener is set do
     * nothing.
     */
    private var mListener: OnEmojiClick? = null

    /**
     * Index of the page whose dot is currently selected, so the next page change can clear that
     * dot.
     */
    private var lastPosition: Int = 0

    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Backing list for the phrase adapter; the adapter reads from this same instance, so it must
     * be changed in place and followed by a notify call.
     */
    private val mListChangyongyu = ArrayList<KindInfoBean>()

    private var mAdapterPhoto: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Backing list for the sticker grid; items with an empty url show an add placeholder instead
     * of a picture.
     */
    private val mListPhoto = ArrayList<KindInfoBean>()

    /**
     * Host callbacks. clickItem receives one of the TYPE_ codes below, and the last two methods
     * have empty defaults so a host may ignore phrases and stickers.
     */
    interface OnEmojiClick {

        fun emojiClick(emoji: String)

        fun emojiDelete()

        fun clickItem(type: Int)

        fun clickChangyongyu(info: KindInfoBean) {}

        fun clickPhoto(info: KindInfoBean) {}
    }

    /**
     * Bridge to EmojiViewPagerAdapter; initView turns its two events into emojiClick and
     * emojiDelete on the host listener.
     */
    interface OnEmojiClickListener {

        fun onEmojiClick(emoji: String)

        fun onEmojiBack()
    }

    companion object {

        /**
         * isShowEmoji hides the action, phrase and sticker panels at start, isShowPhoto shows the
         * sticker panel, and isKefu hides or blanks several action buttons.
         */
        fun newInstance(isKefu: Boolean, isShowEmoji: Boolean = false, isShowPhoto: Boolean = false): EmojiFragment {
            val fragment = EmojiFragment()
            val bundle = Bundle()
            bundle.putInt("type", 0)
            bundle.putBoolean("isShowEmoji", isShowEmoji)
            bundle.putBoolean("isShowPhoto", isShowPhoto)
            bundle.putBoolean("isKefu", isKefu)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Codes passed to clickItem. Both the icon and the label of a button send the same code,
         * and the two layouts for expressing interest and the two for the date-request button
         * share codes 5 and 6.
         */
        val TYPE_TUPIAN = 1
        val TYPE_PAIZHAO = 2
        val TYPE_JIAOHUANWX = 3
        val TYPE_WEIZHI = 4
        val TYPE_BIAODA_HAOGAN = 5
        val TYPE_BANGWO_YUETA = 6
        val TYPE_CHANGYONGYU_TIANJIA = 7
        val TYPE_CHANGYONGYU_XIUGAI = 8
    }

    /**
     * Gives the base class the frame that wraps the emoji pager.
     */
    override fun getEmptyLayout(): View {
        mView.apply {
            return findViewById<FrameLayout>(R.id.viewpage_layout_comment)
        }
    }

    /**
     * Runs before the view is built, so the flags are ready when initView reads them; with no
     * arguments all flags stay false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            type = getInt("type")
            isKefu = getBoolean("isKefu")
            isShowEmoji = getBoolean("isShowEmoji")
            isShowPhoto = getBoolean("isShowPhoto")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_emoji
    }

    /**
     * Hides the phrase and sticker panels first, so only the action grid is left in view.
     */
    fun setShiPinLayoutVisible() {
        setChangyongyuLayoutGone()
        setPhotoInfoLayoutGone()
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility = View.VISIBLE
    }

    /**
     * Hides only the sticker panel; the action grid keeps its current state.
     */
    fun setChangyongyuLayoutVisible() {
        setPhotoInfoLayoutGone()
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.VISIBLE
    }

    /**
     * Shows the sticker panel without hiding anything else.
     */
    fun setPhotoInfoLayoutVisible() {
        mView.findViewById<FrameLayout>(R.id.photo_info_layout).visibility = View.VISIBLE
    }

    fun setBwytText(text: String) {
        mView.findViewById<TextViewApp>(R.id.bangwoyueta_text).text = text
    }

    /**
     * INVISIBLE keeps a button's space in the row so the remaining buttons stay in place, while
     * GONE removes the space.
     */
    fun hideViewKefu() {
        mView.apply {
            findViewById<LinearLayout>(R.id.weizhi_img_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility = View.INVISIBLE

            findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
            findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.GONE
        }
    }

    /**
     * Swaps the first interest button for the second one and removes the wechat-exchange button
     * and both date-request buttons.
     */
    fun hideJhwxBwyt() {
        mView.apply {
            findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
            findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility = View.GONE
        }
    }

    /**
     * The reverse of hideJhwxBwyt: it shows the wechat-exchange button, the first interest button
     * and the second date-request button, and hides the other variants.
     */
    fun showJhwxBwyt() {
        mView.apply {
            findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
            findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.GONE
        }
    }

    /**
     * Hides all three panels, leaving only the emoji pager behind them.
     */
    fun setShipinLayoutGone() {
        setChangyongyuLayoutGone()
        setPhotoInfoLayoutGone()
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility = View.GONE
    }

    fun setChangyongyuLayoutGone() {
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.GONE
    }

    fun setPhotoInfoLayoutGone() {
        mView.findViewById<FrameLayout>(R.id.photo_info_layout).visibility = View.GONE
    }

    fun setViewTempLineInVisible() {
        mView.findViewById<View>(R.id.view_temp_pinglun).visibility = View.INVISIBLE
    }

    /**
     * Returns a View visibility constant (VISIBLE, INVISIBLE or GONE) for the action panel.
     */
    fun getShipinVisibility(): Int {
        return mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility
    }

    /**
     * Both this property and getShipinVisibility would compile to a JVM method named
     * getShipinVisibility, so JvmName renames the property getter to avoid the clash.
     */
    val shipinVisibility: Int
        @JvmName("shipinVisibilityValue") get() = getShipinVisibility()

    fun getChangyongyuVisibility(): Int {
        return mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility
    }

    fun getPhotoInfoVisibility(): Int {
        return mView.findViewById<FrameLayout>(R.id.photo_info_layout).visibility
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isInitView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    fun setOnEmojiClick(listener: OnEmojiClick) {
        mListener = listener
    }

    /**
     * Builds the UI in a fixed order. First the emoji pager and its dots, then click blockers and
     * starting visibility, then the two lists, then the action button clicks.
     */
    override fun initView(mView: View) {
        // 内容数组
        val views = java.util.ArrayList<List<String>>()
        views.add(ChatConstant.mListEmoji1)
        views.add(ChatConstant.mListEmoji2)
        views.add(ChatConstant.mListEmoji3)
        // 设置Adapter
        val adapter = EmojiViewPagerAdapter(mContext, views).apply {
            setEmojiClickListener(object : OnEmojiClickListener {
                override fun onEmojiClick(emoji: String) {
                    if (mListener != null) {
                        mListener?.emojiClick(emoji)
                    }
                }

                override fun onEmojiBack() {
                    if (mListener != null) {
                        mListener?.emojiDelete()
                    }
                }

            })
        }
        mView.apply {
            // With three pages, keeping views.size pages offscreen keeps every page alive, so
            // swiping never recreates an emoji grid.
            findViewById<ViewPager>(R.id.view_pager_comment).offscreenPageLimit = views.size
            findViewById<ViewPager>(R.id.view_pager_comment).adapter = adapter
            findViewById<ViewPager>(R.id.view_pager_comment).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Moves the highlight between dots. Going from page 0 to page 1 clears dot 0, sets
                // dot 1 and stores 1; the modulo keeps the index inside the dot count.
                override fun onPageSelected(position: Int) {
                    (findViewById<LinearLayout>(R.id.point_layout_comment)).getChildAt(lastPosition % views.size).isSelected = false
                    (findViewById<LinearLayout>(R.id.point_layout_comment)).getChildAt(position % views.size).isSelected = true
                    lastPosition = position
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // 设置点
            setPoint(views, findViewById<LinearLayout>(R.id.point_layout_comment))
            // Registering a listener makes the panel clickable, so touches stop here and do not
            // reach the emoji pager underneath.
            findViewById<LinearLayout>(R.id.shipin_hongbao_layout).setOnClickListener {
            } //拦截点击,不向下传递

            findViewById<LinearLayout>(R.id.changyongyu_info_layout).setOnClickListener {
            } //拦截点击,不向下传递

            // Both lower panels start hidden, and the flags below may then show them again.
            findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.GONE
            findViewById<FrameLayout>(R.id.photo_info_layout).setOnClickListener {
            } //拦截点击,不向下传递

            findViewById<FrameLayout>(R.id.photo_info_layout).visibility = View.GONE
            // The order matters. With isShowEmoji and isShowPhoto both true, setShipinLayoutGone
            // first hides the sticker panel and then setPhotoInfoLayoutVisible shows it again.
            if (isKefu) {
                hideViewKefu()
            }
            if (isShowEmoji) {
                setShipinLayoutGone()
            }
            if (isShowPhoto) {
                setPhotoInfoLayoutVisible()
            }

            // 常用语列表
            mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_changyongyu), mListChangyongyu)
            // 表情图片列表
            findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.INVISIBLE
            // The grid starts hidden behind a no-data label. Tapping the label calls
            // requestDataPhoto again, and the fast-click guard drops repeated taps.
            findViewById<TextViewApp>(R.id.no_data_text_emoji).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.no_data_text_emoji).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                requestDataPhoto()
            }
            // The grid keeps INVISIBLE, not GONE, so it keeps its size while hidden.
            mAdapterPhoto = initMainPhotoRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_photo), mListPhoto)
            // 功能按钮点击
            initClick(findViewById<ImageView>(R.id.tupian_img), TYPE_TUPIAN)
            // Each button registers its icon and its label separately, so a tap on either one
            // sends the same code.
            initClick(findViewById<TextViewApp>(R.id.tupian_text), TYPE_TUPIAN)
            initClick(findViewById<ImageView>(R.id.paizhao_img), TYPE_PAIZHAO)
            initClick(findViewById<TextViewApp>(R.id.paizhao_text), TYPE_PAIZHAO)
            initClick(findViewById<ImageView>(R.id.jiaohwx_img), TYPE_JIAOHUANWX)
            initClick(findViewById<TextViewApp>(R.id.jiaohwx_text), TYPE_JIAOHUANWX)
            initClick(findViewById<ImageView>(R.id.weizhi_img), TYPE_WEIZHI)
            initClick(findViewById<TextViewApp>(R.id.weizhi_text), TYPE_WEIZHI)
            initClick(findViewById<ImageView>(R.id.biaodahaogan_img), TYPE_BIAODA_HAOGAN)
            initClick(findViewById<TextViewApp>(R.id.biaodahaogan_text), TYPE_BIAODA_HAOGAN)

            // Second layout of the interest and date-request buttons. hideJhwxBwyt and
            // showJhwxBwyt choose which layout is visible.
            initClick(findViewById<ImageView>(R.id.biaodahaogan_img2), TYPE_BIAODA_HAOGAN)
            initClick(findViewById<TextViewApp>(R.id.biaodahaogan_text2), TYPE_BIAODA_HAOGAN)

            initClick(findViewById<ImageView>(R.id.bangwoyueta_img), TYPE_BANGWO_YUETA)
            initClick(findViewById<TextViewApp>(R.id.bangwoyueta_text), TYPE_BANGWO_YUETA)

            initClick(findViewById<ImageView>(R.id.bangwoyueta_img2), TYPE_BANGWO_YUETA)
            initClick(findViewById<TextViewApp>(R.id.bangwoyueta_text2), TYPE_BANGWO_YUETA)

            initClick(findViewById<FrameLayout>(R.id.tianjia_changyongyu), TYPE_CHANGYONGYU_TIANJIA)
            initClick(findViewById<FrameLayout>(R.id.xiugai_changyongyu), TYPE_CHANGYONGYU_XIUGAI)
        }
    }

    /**
     * Drops taps that AppUtil.isFastClick rejects, then sends the code; with no listener set the
     * tap is ignored.
     */
    private fun initClick(view: View, type: Int) {
        view.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mListener?.clickItem(type)
        }
    }


    /**
     * 设置表情下方点
     */
    private fun setPoint(views: java.util.ArrayList<*>, point_layout: LinearLayout) {
        // Builds one dot per page and clears old dots first, so running this again does not stack
        // them. onPageSelected picks dots by page index, so the dot count must match the page
        // count.
        var params: LinearLayout.LayoutParams
        point_layout.removeAllViews()
        for (i in views.indices) {
            val view = ImageView(context)
            view.setBackgroundResource(R.drawable.viewpager_point_selector_main)
            params = LinearLayout.LayoutParams(StringUtil.dp2px(12f), StringUtil.dp2px(4f))
            // Dot 0 starts selected to match the pager's first page. Each later dot gets an 8 dp
            // left gap, so three 12 x 4 dp dots take 52 dp in total.
            if (i == 0) {
                view.isSelected = true
            } else {
                view.isSelected = false
                params.leftMargin = StringUtil.dp2px(8f)
            }
            view.layoutParams = params
            point_layout.addView(view)
        }
    }

    /**
     * Fills the fixed phrases first, then asks for stickers, which only happens when isShowPhoto
     * is set.
     */
    override fun initData() {
        requestDataChangyongyu()
        requestDataPhoto()
    }

    /**
     * 常用语数据
     */
    private fun requestDataChangyongyu() {
        // Clearing first means a second call replaces the phrases instead of adding duplicates.
        mListChangyongyu.clear()
        val chatMsg = arrayOf(
                "你好呀，可以聊聊嘛～",
                "你好，很高兴认识你，在忙什么？",
                "遇见你是我最美丽的意外～",
                "终于等到你，还好我没放弃～",
                "一眼见你，万物不及",
                "你就是那个我等了很久很久的人",
                "有种美叫做气质，没错，说的就是你")

        // The range 0..6 covers exactly the seven strings above, so adding a phrase means widening
        // the range as well.
        for (i in 0..6) {
            val bean = KindInfoBean()
            bean.name = chatMsg[i]
            mListChangyongyu.add(bean)
        }
        // Safe call, because the adapter is null if this runs before initView has created it.
        mAdapterChangyongyu?.notifyDataSetChanged()
    }

    /**
     * 表情请求
     */
    private fun requestDataPhoto() {
        // Returns without doing anything when the sticker panel was not enabled through
        // newInstance.
        if (!isShowPhoto) {
            return
        }
        requestBiaoqingListUser()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * 初始化adapter
     */
    private fun initMainChangyongyuRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // 设置adapter
        recyclerView.clipToPadding = false
        // Binds each row to list[position], so the list passed in must be the same instance the
        // fragment changes.
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_chat_changyongyu, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    // A null name shows an empty label, so a recycled row never keeps the previous
                    // row's text.
                    itemView.findViewById<TextViewApp>(R.id.changyongyu_tip_text).text = if (bean.name == null) {
                        ""
                    } else {
                        bean.name
                    }
                }
            }
        }
        // Taps on rows pass through the fast-click guard, and the tapped item is read from the
        // list by its position.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                if (mListener != null) {
                    mListener?.clickChangyongyu(bean)
                }
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // Draws a 0.5 dp gray divider with 16 dp side insets between rows and no line after the
        // last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // With a zero change duration, rows updated by notify calls redraw at once instead of
        // cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 初始化adapter
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // 设置adapter
        recyclerView.clipToPadding = false
        // Computed once and reused for every bound cell, where it is passed to setImageURLRound
        // for the rounded image.
        val dp2px = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_chat_gif_photo, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]

                    holder.itemView.apply {
                        // An item with no url is the add placeholder: it shows a fixed drawable
                        // and a "choose picture" label instead of a remote image.
                        if (bean.url.isNullOrEmpty()) {
                            findViewById<ImageView>(R.id.photo_tip_img).setImageURL(R.drawable.biaoqing_tianjia)
                            findViewById<TextViewApp>(R.id.biaoqing_tip_text).text = "选择图片"
                        } else {
                            findViewById<ImageView>(R.id.photo_tip_img).setImageURLRound(bean.url, dp2px)
                            findViewById<TextViewApp>(R.id.biaoqing_tip_text).text = if (bean.name == null) {
                                ""
                            } else {
                                bean.name
                            }
                        }
                        findViewById<ImageView>(R.id.photo_tip_img).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            if (mListener != null) {
                                mListener?.clickPhoto(bean)
                            }
                        }
                        // The delete button shows only for items with a nonzero userEmoteId.
                        // Placeholder cells and items with id 0 hide it, and the visibility is set
                        // again on every bind because holders are recycled.
                        findViewById<FrameLayout>(R.id.delete_tip_text).visibility = if (bean.userEmoteId != 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        findViewById<FrameLayout>(R.id.delete_tip_text).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }

                            requestDeletePhoto(bean, position)
                        }

                        // 松开弹窗销毁
                        findViewById<ImageView>(R.id.photo_tip_img).setOnTouchListener { _, event ->
                            if (event != null) {
                                // Releasing or cancelling the press closes a preview opened by the
                                // long click. The listener returns false so that tap and
                                // long-click handling still run.
                                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                                    if (mFragmentYulan != null && mFragmentYulan?.dialog != null && mFragmentYulan?.dialog!!.isShowing) {
                                        mFragmentYulan?.dismiss()
                                        mFragmentYulan = null
                                    }
                                }
                            }
                            false
                        }
                        // Holders are reused, so a placeholder cell must clear a long-click
                        // listener left by a sticker cell that used the same holder before.
                        if (bean.url.isNullOrEmpty()) {
                            findViewById<ImageView>(R.id.photo_tip_img).setOnLongClickListener(null)
                        } else {
                            findViewById<ImageView>(R.id.photo_tip_img).setOnLongClickListener {
                                // Any preview still showing because its release was missed is
                                // closed before a new one opens, so only one preview is tracked at
                                // a time.
                                if (bean.url.isNullOrEmpty()) {
                                    return@setOnLongClickListener true
                                } else {
                                    // 异常销毁情况
                                    if (mFragmentYulan != null && mFragmentYulan?.dialog != null && mFragmentYulan?.dialog!!.isShowing) {
                                        mFragmentYulan?.dismiss()
                                        mFragmentYulan = null
                                    }
                                }
                                // Puts the preview above the image. With the image at screen (100,
                                // 900), a 60 px status bar, a 150 px image height and 8 dp equal
                                // to 24 px, the dialog gets x 124 and y 900 - 60 - 300 - 24 = 516.
                                val location = IntArray(2)
                                findViewById<ImageView>(R.id.photo_tip_img).getLocationOnScreen(location)
                                val dp2pxInner = AppUtil.dp2px(8f)
                                mFragmentYulan = PhotoYulanDialogFragment.newInstance(location[0]+dp2pxInner, location[1]- AppUtil.getStatusBarReal(mContext) - findViewById<ImageView>(R.id.photo_tip_img).height* 2 - dp2pxInner, bean.url?:"")
                                mFragmentYulan?.run {
                                    show(mContext.supportFragmentManager, PhotoYulanDialogFragment::class.java.name)
                                }
                                // Returning true consumes the long press, so no click fires after
                                // the finger is lifted.
                                true
                            }
                        }
                    }
                }
            }
        }
        // Four stickers per row, scrolling vertically.
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestBiaoqingListUser() {
    }

    private fun requestBiaoqingListXitong() {
    }

    private fun requestDeletePhoto(info: KindInfoBean, position: Int) {

    }

    /**
     * The preview dialog that is open right now. The long-click handler sets it, and the touch
     * handler dismisses it and sets it back to null.
     */
    private var mFragmentYulan:PhotoYulanDialogFragment? = null
}
