/*
 * Shows a dialog that fetches one configuration entry over the network and renders it as a header
 * (avatar, nickname, owned peak value and a badge), a horizontal row of levels, a two-column grid
 * of rewards for one level and three progress bars. On creation or when it becomes visible,
 * showEmptyLoading and requestData start the request. Its success callback fills the header,
 * rebuilds the level row and picks a level. showJiangliInfo then turns that level into rows for
 * the reward grid and the progress list. All three RecyclerViews are bound once in initView to
 * fragment-owned lists that are cleared and refilled in place, and each refill is followed by
 * notifyDataSetChanged. The last response is kept in darenConfigInfo so that tapping a level can
 * show its rewards without a new request.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_daren.view.*
import kotlinx.android.synthetic.main.chatroom_item_daren_bot_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_daren_jiangli_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_daren_top_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity

class DarenDialogFragment : BaseDialogFragment() {
    /**
     * Read from the arguments in onCreate. A false isCancel blocks the back key, touches outside
     * the dialog and taps on the transparent area from closing it.
     */
    private var objectId = 0
    private var isCancel = true

    /**
     * Passes the nested scroll view to the base dialog as its empty-layout view, the one the base
     * dialog's loading and error states act on.
     */
    override fun getEmptyLayout(): View? {
        return mView.nest_scroll_view
    }

    /**
     * Event with no payload. Posting it makes eventInfo re-request the data in refresh mode.
     */
    class RefreshDarenInfoEvent

    companion object {

        /**
         * Keeps both values in the arguments Bundle rather than in fields, so they are still
         * available when Android recreates the fragment through its no-arg constructor.
         */
        fun newInstance(objectId: Int, isCancel: Boolean = true): DarenDialogFragment {
            val fragment = DarenDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_daren
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, the field defaults stay (cancelable, id 0). If the Bundle lacks
        // the "isCancel" key, getBoolean returns false and the dialog becomes non-cancelable.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the base view is ready are ignored. When the
        // dialog is visible and the root is not yet initialised, the layout is built and the first
        // load starts here.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base onCreateView is called for its side effects. mView, which the base class holds,
        // is what gets returned after the layout and the first request are set up.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // With isCancel false, the key listener returns true for BACK and so consumes it, leaving
        // the dialog open. Any other key returns false and passes through.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            //不消费掉返回按键会继续抛
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // Caps the content area at 700dp, or at the usable screen height if that is smaller. On
        // short screens the dialog then never runs past the visible area.
        viewSetLayoutParamsWh(mView.content_tip_layout_height, -1, Math.min(AppUtil.dp2px(700f), AppUtil.realFullScreenContentHeight))
        // A touch going down on this area closes a cancelable dialog. Returning false leaves the
        // event unconsumed, so the view's normal touch handling still runs.
        mView.view_temp_comment_list.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        // Each adapter keeps a reference to its fragment-owned list. Later code changes that list
        // in place and calls notifyDataSetChanged instead of making a new adapter.
        mAdapterJiangli = initMainJiangliRecyclerAdapter(mView.recycler_view_jiangli, mListJiangli)
        mAdapterTop = initMainTopRecyclerAdapter(mView.recycler_view_top, mListTop)
        mAdapterBot = initMainBotRecyclerAdapter(mView.recycler_view_bot, mListBot)
        mView.cancel_img.setOnClickListener {
            // isFastClick drops repeated taps so one burst of taps does not call dismiss several
            // times.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The first call sizes the window to the full usable height before layout. The posted
        // second call runs after measurement and shrinks the window to the root layout's real
        // height, so the dialog fits its content.
        setDialogHeight(AppUtil.realFullScreenContentHeight, 80, -1, R.style.AnimToUp, 0, 0, true)
        mView.root_layout.post {
            setDialogHeight(mView.root_layout.height, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    //region 数据初始化数据
    private fun initData() {
        // The empty layout shows a loading state until the request's next or error callback
        // reaches the shared BaseRequestUtil handlers.
        showEmptyLoading()
        requestData()
    }

    /**
     * Called by the base dialog's retry path. It repeats the first-load sequence with the default
     * isFirst=true and isRefresh=false, so the level row and reward selection are rebuilt from
     * scratch.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only once the root has been initialised. A resume before then
        // leaves it true.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * Delivered on the main thread because the handler writes to views. A refresh before the root
     * exists is dropped, since mView's children are not ready then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshDarenInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData(isRefresh = true)
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>?) {

    }

    /**
     * isFirst resets paging to page 1. With isRefresh=true the header, badge and peak value are
     * updated, but the level row and the shown rewards stay as they are, so a level the user
     * tapped stays selected.
     */
    private fun requestData(isFirst: Boolean = true, isRefresh: Boolean = false) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getDarenConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The response can arrive after the dialog has been detached. Touching mView or
                // mContext then would act on a dead fragment, so the callback does nothing.
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@DarenDialogFragment, null)
                // The response is stored before any view work, because the level row's click
                // handler reads darenConfigInfo to find the rewards for the tapped level.
                darenConfigInfo = t.data
                darenConfigInfo?.let {
                    mView.apply {
                        if (it.chatRoomUserInfo != null) {
                            header_icon_img_daren.setCircleImageUrl(it.chatRoomUserInfo.headIcon)
                            name_text_daren.setText(it.chatRoomUserInfo.nickname)
                        }
                        // The text badge is hidden first, and only the branch below shows it. When
                        // an icon URL exists only the image is visible, otherwise only the text
                        // is, with a fixed fallback when masterText is empty.
                        daren_tip_text.visibility = View.GONE
                        if (it.masterIcoUrl.isNullOrEmpty()) {
                            daren_tip_img.visibility = View.GONE
                            daren_tip_text.visibility = View.VISIBLE
                            daren_tip_text.setText(if (it.masterText.isNullOrEmpty()) "巅峰挑战" else it.masterText)
                        } else {
                            daren_tip_img.visibility = View.VISIBLE
                            daren_tip_img.setImageURL(it.masterIcoUrl, 0)
                        }
                        dianfengzhi_text.setText("拥有:${AppUtil.formatPrice(it.chatRoomUserHavePeakValue)}")
                        // Both buttons open ViewPagerActivity with the fixed codes 56 and 55 and
                        // add their own guard against fast clicks.
                        dianfeng_shuoming_img.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            ViewPagerActivity.newInstance(mContext, 56)
                        }
                        confirm_text_duihuan.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            ViewPagerActivity.newInstance(mContext, 55)
                        }
                    }
                    // Runs only on a full load with at least one level, so the indexing into
                    // peakTalentConfigList below never sees an empty list.
                    if (!isRefresh && it.peakTalentConfigList.isNotEmpty()) {
                        mListTop.clear()
                        // select the level after the last completed one, or the last level if all are completed
                        var selectMaxIndex = 0
                        var selectPosition = 0
                        // The last completed index wins, even past gaps. With four levels and
                        // isComplete [1,1,0,0], index 1 sets both values to 2. With [1,1,1,1],
                        // index 3 gives 4, which is clamped back to 3. With none completed, both
                        // stay 0.
                        it.peakTalentConfigList.forEachIndexed { index, kindInfoBean ->
                            if (kindInfoBean.isComplete != 0) {
                                selectMaxIndex = index
                                selectPosition = index + 1
                                if (selectPosition > it.peakTalentConfigList.size - 1) {
                                    selectPosition = index
                                }
                                selectMaxIndex = selectPosition
                            }
                        }
                        // isSelectBase marks every level up to the chosen one, as progress.
                        // isClickSelectAll puts the single arrow on the chosen level. Later taps
                        // move the arrow but never change isSelectBase.
                        it.peakTalentConfigList.forEachIndexed { index, bean ->
                            bean.isSelectBase = index <= selectMaxIndex
                            bean.isClickSelectAll = index == selectMaxIndex
                            mListTop.add(bean)
                        }
                        mAdapterTop?.notifyDataSetChanged()
                        // Posted so the scroll runs after the adapter's new items are laid out.
                        // With offset 0 the chosen level is placed at the start edge, not merely
                        // somewhere on screen.
                        mView.recycler_view_top.post {
                            mView.recycler_view_top.scrollToPosition(selectMaxIndex)
                            ((mView.recycler_view_top.layoutManager) as LinearLayoutManager).scrollToPositionWithOffset(selectMaxIndex, 0)
                        }
                        // After the loop, selectMaxIndex and selectPosition always hold the same
                        // value, so both branches pick the same level to show rewards for.
                        var jiangliInfo = it.peakTalentConfigList[selectMaxIndex]
                        if (jiangliInfo.isComplete != 0) {
                            jiangliInfo = it.peakTalentConfigList[selectPosition]
                        }
                        showJiangliInfo(jiangliInfo)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                // Failures go to the shared error handler, which is given the fragment. The empty
                // layout from getEmptyLayout is the natural target for an error or retry view.
                BaseRequestUtil.errorInfoCommon(mContext, this@DarenDialogFragment, errorInfo, null)
            }
        })

    }

    //endregion


    private var mAdapterJiangli: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backing list for the reward grid. showJiangliInfo rebuilds it for each shown level, and the
     * grid's span lookup reads spanCount from it.
     */
    private val mListJiangli = ArrayList<KindInfoBean>()

    private var mAdapterTop: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backing list for the horizontal level row. It holds the same bean objects as
     * darenConfigInfo.peakTalentConfigList, so adapter positions match indices in that list.
     */
    private val mListTop = ArrayList<KindInfoBean>()
    private var mAdapterBot: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Always rebuilt to exactly three rows: gift senders, gifts received and air time.
     */
    private val mListBot = ArrayList<KindInfoBean>()

    internal var darenConfigInfo: KindInfoBean? = null
    /**
     * Called on the first load for the chosen level and again whenever a level is tapped. It
     * replaces the reward grid and the progress list entirely each time.
     */
    internal fun showJiangliInfo(jiangliInfo: KindInfoBean) {
        mView.daren_tip_text_bot.setText(jiangliInfo.name)
        mView.huode_dianfengzhi_tip_text.setText("获得巅峰值:${AppUtil.formatPrice(jiangliInfo.peakValue)}")
        mListJiangli.clear()
        // A level with no rewards gets a single full-width placeholder row using a local drawable.
        // Its isHaveRewards of 0 makes the grid adapter use the lighter content color.
        if (jiangliInfo.isHaveRewards == 0) {
            val bean = KindInfoBean()
            bean.title = "暂无奖励"
            bean.content = "请继续提升等级"
            bean.spanCount = 2
            bean.imgResources = R.drawable.zanwujiangli
            bean.isHaveRewards = 0
            mListJiangli.add(bean)
        } else {
            // Each reward row is added only when its source field is non-zero or non-empty. When
            // isHaveRewards is non-zero but none of these are set, the grid is left empty.
            if (jiangliInfo.heatAddition != 0.0) {
                val bean = KindInfoBean()
                bean.title = "热度加成 ${AppUtil.formatPrice(jiangliInfo.heatAddition)}"
                bean.content = "${AppUtil.formatPrice(jiangliInfo.heatAdditionSc)}小时"
                // A span of 1 takes half of the two-column grid. The heat-bonus and broadcast rows
                // can share one line, while the span-2 rows each fill a line.
                bean.spanCount = 1
                bean.imgResources = R.drawable.jiangli_redu
                bean.isHaveRewards = 1
                mListJiangli.add(bean)
            }
            if (!jiangliInfo.qfppIcoUrl.isNullOrEmpty()) {
                val bean = KindInfoBean()
                bean.title = "获得${jiangliInfo.name}全服飘屏"
                // The empty content makes the grid adapter hide the second text line, so this row
                // shows only its title.
                bean.content = ""
                bean.spanCount = 1
                bean.icoUrl = jiangliInfo.qfppIcoUrl
                bean.isHaveRewards = 1
                mListJiangli.add(bean)
            }
            if (!jiangliInfo.gfqftgIcoUrl.isNullOrEmpty()) {
                val bean = KindInfoBean()
                bean.title = "获得巅峰达人官方全服公屏信息通告"
                bean.content = ""
                bean.spanCount = 2
                bean.icoUrl = jiangliInfo.gfqftgIcoUrl
                bean.isHaveRewards = 1
                mListJiangli.add(bean)
            }
            if (jiangliInfo.xzInfo != null) {
                val bean = KindInfoBean()
                bean.title = jiangliInfo.xzInfo.name
                bean.content = "${jiangliInfo.xzInfo.validDays}小时"
                bean.spanCount = 2
                bean.icoUrl = jiangliInfo.xzInfo.url
                bean.isHaveRewards = 1
                mListJiangli.add(bean)
            }
            if (jiangliInfo.txkInfo != null) {
                val bean = KindInfoBean()
                bean.title = jiangliInfo.txkInfo.name
                bean.content = "${jiangliInfo.txkInfo.validDays}小时"
                bean.spanCount = 2
                bean.icoUrl = jiangliInfo.txkInfo.url
                bean.isHaveRewards = 1
                mListJiangli.add(bean)
            }
        }
        mAdapterJiangli?.notifyDataSetChanged()

        mListBot.clear()
        // The three arrays run in parallel by index: image, maximum, current value,
        // "current/maximum" text and title. Index i of each array makes bot row i.
        val imageBot = arrayOf(R.drawable.songlirenshu, R.drawable.shoulizhi, R.drawable.kaoboshichang)
        // Air time is multiplied by 100 for the progress bar only, so a fractional value such as
        // 1.5 becomes 150 and is not lost when the adapter calls toInt(). The text rows still show
        // the unscaled hours.
        val maxValueArray = arrayOf(jiangliInfo.giftNumber, jiangliInfo.receiveGiftsValue, jiangliInfo.airingTime * 100)
        val currProgressValueArray = arrayOf(jiangliInfo.giftNumberByComplete, jiangliInfo.receiveGiftsValueByComplete, jiangliInfo.airingTimeByComplete * 100)
        val contentValueArray = arrayOf(
                "${AppUtil.formatPrice(jiangliInfo.giftNumberByComplete)}/${AppUtil.formatPrice(jiangliInfo.giftNumber)}",
                "${AppUtil.formatPrice(jiangliInfo.receiveGiftsValueByComplete)}/${AppUtil.formatPrice(jiangliInfo.receiveGiftsValue)}",
                "${AppUtil.formatPrice(jiangliInfo.airingTimeByComplete)}小时/${AppUtil.formatPrice(jiangliInfo.airingTime)}小时")
        val titleValueArray = arrayOf("送礼人数：${AppUtil.formatPrice(jiangliInfo.giftNumberByComplete)}人", "收礼值：${AppUtil.formatPrice(jiangliInfo.receiveGiftsValueByComplete)}钻", "开播时长：${AppUtil.formatPrice(jiangliInfo.airingTimeByComplete)}小时")
        for (i in 0..2) {
            val bean = KindInfoBean()
            bean.imgResources = imageBot[i]
            bean.name = titleValueArray[i]
            // The bot rows reuse giftNumberByComplete and giftNumber as the generic current and
            // maximum for all three metrics, including the scaled air time.
            bean.giftNumberByComplete = currProgressValueArray[i]
            bean.giftNumber = maxValueArray[i]
            bean.content = contentValueArray[i]
            mListBot.add(bean)
        }
        mAdapterBot?.notifyDataSetChanged()
    }


    private fun initMainJiangliRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean>? {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_daren_jiangli_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        val bean = list[position]
                        // Rows built from a URL load that URL. Rows built from only a local
                        // drawable, like the placeholder and heat bonus, fall back to
                        // imgResources.
                        if (bean.icoUrl.isNullOrEmpty()) {
                            jiangli_tip_img.setImageURL(bean.imgResources, 0)
                        } else {
                            jiangli_tip_img.setImageURL(bean.icoUrl, 0)
                        }
                        jiangli_tip_title.setText(bean.title)
                        jiangli_tip_content.setText(bean.content)
                        jiangli_tip_content.visibility = if (bean.content.isNullOrEmpty()) View.GONE else View.VISIBLE
                        if (bean.isHaveRewards != 0) {
                            jiangli_tip_content.setTextColor(resources.getColor(R.color.gray_3))
                        } else {
                            jiangli_tip_content.setTextColor(resources.getColor(R.color.gray_9_real))
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = GridLayoutManager(mContext, 2)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // Reads each row's spanCount, clamped to at least 1, so a bean that never set it still
        // takes half the grid. A value of 2 fills the full width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val data = list[position]
                return Math.max(1, data.spanCount)
            }
        }
        // Setting the change animation to zero stops rows from cross-fading on every
        // notifyDataSetChanged when the reward level changes.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initMainTopRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean>? {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_daren_top_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        val bean = list[position]
                        // The highlight shows progress (isSelectBase) and the arrow shows which
                        // level's rewards are displayed (isClickSelectAll). These can differ after
                        // a tap.
                        top_tip_layout.isSelected = bean.isSelectBase
                        top_tip_title.setText(bean.name)
                        jiantou_tip_img.visibility = if (bean.isClickSelectAll) View.VISIBLE else View.INVISIBLE
                        // This image is hidden only for the final level.
                        top_dengji_tip_img.visibility = if (position == list.size - 1) View.GONE else View.VISIBLE
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Tapping the level that already has the arrow does nothing. Otherwise the arrow
                // moves, and only one bean holds isClickSelectAll at a time.
                if (bean.isClickSelectAll) {
                    return
                }
                list.forEach {
                    it.isClickSelectAll = false
                }
                bean.isClickSelectAll = true
                adapter.notifyDataSetChanged()
                if (darenConfigInfo == null) {
                    return
                }
                // Position is checked against the stored response rather than against list. The
                // two hold the same beans after a full load, but the check stops an out-of-range
                // index if they ever differ.
                if (position < 0 || position > darenConfigInfo!!.peakTalentConfigList.size - 1) {
                    return
                }
                showJiangliInfo(darenConfigInfo!!.peakTalentConfigList[position])
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initMainBotRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean>? {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_daren_bot_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        val bean = list[position]
                        bot_tip_img.setImageResource(bean.imgResources)
                        bot_tip_title.setText(bean.name)
                        bot_tip_content.setText(bean.content)
                        // Disabled so the bar is display-only and reacts to no input.
                        progress_bot.setEnabled(false)
                        // Both values are cut to Int. The progress is clamped to the maximum so an
                        // overshoot, for example 12 senders against a target of 10, shows a full
                        // bar rather than an over-full one.
                        progress_bot.max = bean.giftNumber.toInt()
                        progress_bot.progress = Math.min(bean.giftNumberByComplete.toInt(), bean.giftNumber.toInt())
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


}
