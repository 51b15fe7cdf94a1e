/*
 * Shows a full-screen dialog that loads a configuration record from the server. It fills a
 * four-column grid of collectible gifts with their counts, a set of summary texts, and a five-slot
 * grid used for an animated box draw. On creation and on retry, requestData fetches the record,
 * refills both lists in place and rewires the rules and gift-list buttons. The draw button starts
 * a 100 ms timer that walks one highlight round the slots, then sends the open-box request after a
 * 700 ms delay; both outcomes stop the timer and reset the highlight. The combine button posts a
 * separate request and reloads the record on success.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.MangheKaiqiTipDialogFragment
import pririzo.hzy.app.mine.TianxingGuizeTipDialogFragment
import pririzo.hzy.app.mine.TianxingHechengTipDialogFragment
import pririzo.hzy.app.mine.TianxingLipinTipDialogFragment

class TianxingShuomingDialogFragment : BaseDialogFragment() {

    /**
     * Controls every dismissal path at once: outside touches, the back key and taps on the top
     * overlay view. It is read from the arguments in onCreate and defaults to true.
     */
    private var isCancel = true
    private var objectId = 0
    private var entryType = 0
    private var isFirstResume = true

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * Does nothing until the base class reports the view as initialised. Once the fragment is
     * visible and the root is not yet built, it builds the root and starts the first load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    /**
     * If no arguments were set, the field defaults stay in place. The keys must match the ones
     * written in newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = requireArguments().getBoolean("isCancel")
            objectId = requireArguments().getInt("objectId")
            entryType = requireArguments().getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window is configured before super.onCreateView runs. The dialog fills the screen
        // with no decor padding, and FLAG_LAYOUT_NO_LIMITS lets it lay out past the system bar
        // areas.
        dialog?.run {
            //去掉默认的白色标题
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = this.window
            if (window != null) {
                window.decorView.setPadding(0, 0, 0, 0)
                val attributes = window.attributes
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = attributes
                //指定window使用未做处理的原始屏幕尺寸
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }

        // The base result is not used; the method returns mView instead.
        super.onCreateView(inflater, container, savedInstanceState)

        val mActWindow = mContext.window
        mActWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The root and the first data load are started here, so the content request goes out as
        // soon as the view is created.
        initRootLayout()
        initData()
        return mView

    }


    // 初始化控件
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        // Created here and destroyed in onDestroyAct. Until initView has run it is null, and the
        // safe call in requestKaimanghe would then skip the delayed request.
        executorObjInstanceKmh = ExecutorObjInstance()

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so a non-cancelable dialog can only close through
        // cancel_img. Other keys fall through to the default handling.
        dialog?.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) return@setOnKeyListener true
            return@setOnKeyListener false
        }

        // The timer object has to exist before the draw button is tapped, because
        // startTimeUtilChoujiang only starts a timer that is non-null.
        initTimeUtilChoujiang()
        // The overlay dismisses on ACTION_DOWN only when the dialog is cancelable. It returns
        // false so the touch is not consumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { p0, p1 ->
            if (p1!!.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }
        // Both adapters keep references to mList and mListManghe. Later loads must clear and
        // refill these same lists rather than replace them.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterManghe = initMainMangheRecyclerAdapter(mView.findViewById(R.id.recycler_view_manghe), mListManghe)
        mView.findViewById<LinearLayout>(R.id.duihuan_lipin_layout).setOnClickListener {
            // isFastClick drops rapid repeat taps so that one tap sends only one request.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKaimanghe()
        }
        mView.findViewById<LinearLayout>(R.id.kaishi_hecheng_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestHecheng()
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()

        }
    }

    /**
     * Shows the loading dialog and posts the combine request. On success it shows a tip with the
     * returned count of exchange chances and then reloads the record to refresh the totals. On
     * error it shows the message as a toast. Both callbacks return early once the fragment is
     * detached or has no activity, so they never touch views that are gone.
     */
    private fun requestHecheng() {
        showDialogLoading(true)
        requestApiEntity(getHttpApi().hechengTianxing(),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    if (activity == null || !isAdded) return
                    showDialogLoading(false)
                    nextInfoCommon(mContext, this@TianxingShuomingDialogFragment, null, 1)
                    val bean = t.data
                    bean?.run {
                        TianxingHechengTipDialogFragment.newInstance("",
                            "${bean.count}次兑换礼品机会").show(mContext.supportFragmentManager,
                            TianxingHechengTipDialogFragment::class.java.name)
                    }
                    requestData()
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) return
                    showDialogLoading(false)
                    nextInfoCommon(mContext, this@TianxingShuomingDialogFragment, null, 1)
                    mContext.showToastCenterText(errorInfo)
                }
            })
    }

    /**
     * Busy flag for the draw. It is set before the animation starts and cleared in both request
     * callbacks, so taps made during a draw are ignored.
     */
    var isKaimangheing = false
    private var executorObjInstanceKmh: ExecutorObjInstance? = null

    /**
     * Runs in a fixed order: set the flag, start the 100 ms highlight timer, wait 700 ms, then
     * send the request. With a zero start delay the highlight moves about seven times before the
     * request is sent, and it keeps moving until the response arrives.
     */
    private fun requestKaimanghe() {
        if (isKaimangheing) return
        isKaimangheing = true
        startTimeUtilChoujiang()
        executorObjInstanceKmh?.delayInvoke(mContext, 700, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                requestApiEntity(getHttpApi().kaimanghe(),
                    mContext,
                    this@TianxingShuomingDialogFragment,
                    object : HttpObserver<KindInfoBean>(mContext) {
                        override fun next(t: BaseResponse<KindInfoBean>) {
                            if (activity == null || !isAdded) return
                            // Both callbacks repeat the same reset: clear the flag, stop the
                            // timer, set currentPosition to 0 and highlight only slot 0. The next
                            // draw therefore starts from the first slot. The empty check keeps
                            // index 0 from being read on an empty list.
                            isKaimangheing = false
                            cancelTimeUtilChoujiang()
                            currentPosition = 0
                            if (mListManghe.isNotEmpty()) {
                                mListManghe.forEach {
                                    it.isSelectBase = false
                                }
                                mListManghe[0].isSelectBase = true
                                mAdapterManghe?.notifyDataSetChanged()
                            }
                            showDialogLoading(false)
                            nextInfoCommon(mContext, this@TianxingShuomingDialogFragment, null, 1)
                            val bean = t.data
                            // The result dialog opens only when the response carries data. The
                            // record is reloaded either way, which also rebuilds the five slots.
                            bean?.run {
                                MangheKaiqiTipDialogFragment.newInstance(bean).show(mContext.supportFragmentManager,
                                    MangheKaiqiTipDialogFragment::class.java.name)
                            }
                            requestData()
                        }

                        override fun error(errorInfo: String?) {
                            if (activity == null || !isAdded) return
                            isKaimangheing = false
                            cancelTimeUtilChoujiang()
                            currentPosition = 0
                            if (mListManghe.isNotEmpty()) {
                                mListManghe.forEach {
                                    it.isSelectBase = false
                                }
                                mListManghe[0].isSelectBase = true
                                mAdapterManghe?.notifyDataSetChanged()
                            }
                            showDialogLoading(false)
                            nextInfoCommon(mContext, this@TianxingShuomingDialogFragment, null, 1)
                            mContext.showToastCenterText(errorInfo)
                        }
                    })
            }
        })

    }

    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun onStart() {
        super.onStart()
    }

    private var isSearch: Boolean = false
    /**
     * Shows the empty-layout loading state before the first request. When isSearch is true the
     * whole load is skipped.
     */
    private fun initData() {
        if (isSearch) return
        showEmptyLoading()
        requestData()
    }

    /**
     * Same as initData but without the isSearch check, so a retry always reloads.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    @JvmField
    val mListManghe = ArrayList<KindInfoBean>()

    @JvmField
    var mAdapterManghe: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Fetches the gift list and opens it in a tip dialog only when data is present. Errors go to
     * errorInfoCommon with the same trailing 1 that the other tip requests pass.
     */
    fun requestGiftListManghe() {
        showDialogLoading(true)
        requestApiList(getHttpApi().getTianxingLipinList(),
            mContext,
            this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(bean: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    if (activity == null || !isAdded) return
                    showDialogLoading(false)
                    nextInfoCommon(mContext, this@TianxingShuomingDialogFragment, null, 1)
                    bean.data?.run {
                        TianxingLipinTipDialogFragment.newInstance(this@run).show(mContext.supportFragmentManager,
                            TianxingLipinTipDialogFragment::class.java.name)
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) return
                    showDialogLoading(false)
                    errorInfoCommon(mContext, this@TianxingShuomingDialogFragment, errorInfo, null, 1)
                }
            })
    }

    /**
     * 主页数据
     * @param isFirst true第一次网络请求，false加载更多，默认true
     */
    private fun requestData(isFirst: Boolean = true) {
        // Only the page counter is reset. The config request itself takes no page argument, so a
        // call with isFirst false sends the same request.
        if (isFirst) {
            setPageNum(1)
        }
        requestApiEntity(getHttpApi().getTianxingConfigInfo(),
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(bean: BaseResponse<KindInfoBean>) {
                    if (activity == null || !isAdded) return
                    nextInfoCommon(mContext, this@TianxingShuomingDialogFragment, null)
                    bean.data?.run {
                        // The list is cleared and refilled in place because the adapter holds this
                        // list instance.
                        mList.clear()
                        mList.addAll(this.giftList)
                        mAdapter?.notifyDataSetChanged()

                        // Sums haveXzNum over all gifts. For example, counts 2, 0 and 3 give
                        // "已收集5个天星礼物".
                        var sumNum = 0
                        mList.forEach {
                            sumNum += it.haveXzNum
                        }
                        mView.findViewById<TextViewApp>(R.id.shouji_liwu_num_text)
                            .setText("已收集${sumNum}个天星礼物")
                        mView.findViewById<TextViewApp>(R.id.yihecheng_cishu_text)
                            .setText("您已合成的次数：${this.hcSumNum}")
                        mView.findViewById<TextViewApp>(R.id.hecheng_cishu_tip_text)
                            .setText(this.content ?: "")
                        mView.findViewById<TextViewApp>(R.id.kehecheng_cishu_text)
                            .setText("可合成次数：${this.canHcSumNum}")
                        mView.findViewById<TextViewApp>(R.id.content_tip_text).setText(this.zysx ?: "")
                        mView.findViewById<LinearLayout>(R.id.touxiangkuang_tip_info_layout).visibility = View.VISIBLE

                        mView.findViewById<TextViewApp>(R.id.manghe_cishu_text)
                            .setText("剩余${this.mhsyCount}次兑换礼品次数")
                        mView.findViewById<TextViewApp>(R.id.manghe_jieshao_text)
                            .setText(this.swContent ?: "")
                        // The listener is set again on each reload. It captures this@run, so the
                        // rules dialog always shows the content and zysx from the latest response,
                        // with null shown as empty text.
                        mView.findViewById<ImageView>(R.id.huodong_guize_tianxing).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            TianxingGuizeTipDialogFragment.newInstance(this@run.content ?: "",
                                this@run.zysx ?: "").show(mContext.supportFragmentManager,
                                TianxingGuizeTipDialogFragment::class.java.name)
                        }

                        val requestDate = mView.findViewById<ImageView>(R.id.huodong_lipin_tianxing)
                        requestDate.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            requestGiftListManghe()
                        }

                        // Rebuilds the five draw slots as empty beans with only the first
                        // selected. This also clears any highlight left from a finished draw.
                        mListManghe.clear()
                        for (i in 1..5) {
                            val itemBean = KindInfoBean()
                            itemBean.isSelectBase = (i == 1)
                            mListManghe.add(itemBean)
                        }
                        mAdapterManghe?.notifyDataSetChanged()
                    }

                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) return
                    errorInfoCommon(mContext, this@TianxingShuomingDialogFragment, errorInfo, null)
                }
            })
    }

    @JvmField
    var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    @JvmField
    val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    /**
     * Builds the gift grid with four columns. Setting changeDuration to 0 removes the change
     * animation that would otherwise run on every notifyDataSetChanged. The item click listener is
     * set but does nothing.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.setNestedScrollingEnabled(false)
        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_tianxingshuoming_jiangchi_list,
                list) {

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        holder.itemView.apply {
                            val itemBean = list[position]
                            // A gift counts as obtained when haveXzNum > 0. Then it gets the
                            // second background, full alpha and a hidden lock. At zero or below it
                            // gets the first background, alpha 0.4 and a visible lock. INVISIBLE
                            // keeps the lock's space in the layout.
                            findViewById<FrameLayout>(R.id.gift_info_layout_small).setBackgroundResource(if (itemBean.haveXzNum > 0) R.drawable.xingzuo_bg_1_2 else R.drawable.xingzuo_bg_1)
                            findViewById<ImageView>(R.id.liwu_tip_img_small).alpha =
                                if (itemBean.haveXzNum > 0) 1.0f else 0.4f
                            findViewById<ImageView>(R.id.liwu_tip_img_small).setImageURLRound(itemBean.url)
                            findViewById<TextViewApp>(R.id.huode_tip_text_small).setText("已获得:" + itemBean.haveXzNum)
                            findViewById<TextViewApp>(R.id.gift_name_text_small).setText(itemBean.name)
                            findViewById<TextViewApp>(R.id.gift_name_text_small).alpha =
                                if (itemBean.haveXzNum <= 0) 0.4f else 1.0f
                            findViewById<ImageView>(R.id.weihuode_suo_tip_img).visibility =
                                if (itemBean.haveXzNum > 0) View.INVISIBLE else View.VISIBLE

                        }
                    }
                }

                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

            }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(i: Int,
                                             holder: RecyclerView.ViewHolder) {

            }
        }
        val manager = GridLayoutManager(mContext, 4)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Index of the next slot to highlight. The timer advances it, and the request callbacks set it
     * back to 0.
     */
    @JvmField
    var currentPosition = 0
    private var timerUtilTimeChouj: TimerUtil? = null
    /**
     * The timer starts with no initial delay and then ticks every 100 ms.
     */
    private val requestTimeDelayDurationChouj: Long = 0
    private val requestTimePeriodDurationChouj: Long = 100

    /**
     * 抽奖定时刷新
     */
    private fun initTimeUtilChoujiang() {
        // Each tick clears every slot, highlights currentPosition if it is in range, refreshes the
        // grid, and then advances with wrap-around. With five slots the highlight runs
        // 0,1,2,3,4,0… On an empty list nothing is highlighted and the index falls back to 0.
        timerUtilTimeChouj = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                mListManghe.forEach {
                    it.isSelectBase = false
                }
                if (currentPosition >= 0 && currentPosition <= mListManghe.size - 1) {
                    mListManghe[currentPosition].isSelectBase = true
                }
                mAdapterManghe?.notifyDataSetChanged()
                currentPosition++
                if (currentPosition >= mListManghe.size) {
                    currentPosition = 0
                }

            }

        })
    }

    private fun startTimeUtilChoujiang() {
        // Any running timer is cancelled first, so starting again does not stack a second tick
        // sequence.
        cancelTimeUtilChoujiang()
        if (timerUtilTimeChouj != null) {
            timerUtilTimeChouj?.startTimer(mContext,
                requestTimeDelayDurationChouj,
                requestTimePeriodDurationChouj)
        }
    }

    fun cancelTimeUtilChoujiang() {
        if (timerUtilTimeChouj != null) {
            timerUtilTimeChouj?.cancelTime()
        }
    }

    /**
     * Tears down the delayed-request executor and stops the highlight timer when the base class
     * reports the activity teardown.
     */
    override fun onDestroyAct() {
        executorObjInstanceKmh?.destroy()
        cancelTimeUtilChoujiang()
    }

    /**
     * Builds the draw grid with five columns, so the five slots built in requestData fill a single
     * row. Each slot's selection frame is visible only while isSelectBase is true.
     */
    private fun initMainMangheRecyclerAdapter(recyclerView: RecyclerView,
                                               list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.setNestedScrollingEnabled(false)
        val adapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_manghe_tip_list, list) {

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        holder.itemView.apply {
                            val itemBean = list[position]
                            findViewById<ImageView>(R.id.manghe_tip_img_select).setImageResource(R.drawable.lipin_xuanzhong)
                            findViewById<ImageView>(R.id.manghe_tip_img_select).visibility =
                                if (itemBean.isSelectBase) View.VISIBLE else View.INVISIBLE
                            findViewById<ImageView>(R.id.manghe_tip_img).setImageResource(if (itemBean.isSelectBase) R.drawable.default_placeholder else R.drawable.default_placeholder)
                        }
                    }
                }

                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

            }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(i: Int,
                                             holder: RecyclerView.ViewHolder) {

            }
        }
        val manager = GridLayoutManager(mContext, 5)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_tianxingshuoming_list
    }

    companion object {
        /**
         * Writes the three arguments under the keys that onCreate reads. By default the dialog is
         * cancelable and both ids are 0.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isCancel: Boolean = true): TianxingShuomingDialogFragment {
            val dialog = TianxingShuomingDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            dialog.arguments = args
            return dialog
        }
    }
}
