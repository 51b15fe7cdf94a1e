/*
 * Shows a bottom-anchored dialog with four gift grids, named Zjjc, Zjhc, Gjjc and Gjhc, plus two
 * confirm buttons. onCreateView runs initRootLayout and then initData. initView binds each grid to
 * one of four shared lists through initMainRecyclerAdapter. requestData fetches the config, clears
 * and refills those lists in place, notifies the adapters, sets the titles and rebinds the
 * buttons. Each button calls requestHecheng with 0 or 1. A successful requestHecheng opens a
 * result dialog, posts a backpack refresh event and calls requestData again, so the grids always
 * show the server's latest counts.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import pririzo.hzy.app.R
import pririzo.hzy.app.custom.SendGiftDialogFragment

class GuofengHechengDialogFragment : BaseDialogFragment() {
    /**
     * One adapter per list below. Each stays null until initView runs, so refreshes in requestData
     * call it with safe calls.
     */
    private var mAdapterZjjc: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var mAdapterZjhc: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var mAdapterGjjc: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var mAdapterGjhc: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Filled from the "objectId" argument in onCreate; stays 0 when no arguments are set.
     */
    private var objectId = 0
    /**
     * Drives three behaviours: cancel on touch outside, whether the back key is swallowed, and
     * whether touching view_temp_comment_list dismisses the dialog.
     */
    private var isCancel = true
    /**
     * Only ever flipped from true to false, on the first onResume after the root layout is
     * initialised.
     */
    private var isFirstResume = true//是否第一次打开当前页面

    override fun getEmptyLayout(): View? {
        return mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments the field defaults (true, 0) stay. Bundle.getBoolean returns false
        // for a missing key, but newInstance always writes both keys.
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until views exist. It then initialises only once: when the page becomes
        // visible and the root is not yet initialised.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        mView.apply {
            LogUtil.show("========initview", "height")
            dialog?.setCanceledOnTouchOutside(isCancel)
            // Returning true consumes the back key. So back is blocked only when isCancel is
            // false; otherwise returning false leaves the default dismiss in place.
            dialog?.setOnKeyListener { _, keyCode, _ ->
                return@setOnKeyListener (keyCode == KeyEvent.KEYCODE_BACK && !isCancel)
            }

            //此布局用于给父容器设置高度
            viewSetLayoutParamsWh(findViewById<LinearLayout>(R.id.content_tip_layout_height), ViewGroup.LayoutParams.MATCH_PARENT, min(AppUtil.dp2px(700F), AppUtil.realFullScreenContentHeight))
            findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Dismisses on the first touch-down only. Returning false leaves the event
                    // unconsumed, so the gesture still reaches the views beneath.
                    if (isCancel) dismiss()
                }
                return@setOnTouchListener false
            }
            //mAdapterZjjc
            val recyclerViewZjjc = findViewById<RecyclerView>(R.id.recycler_view_zjjc)
            // The false flag marks this grid as showing owned counts: names get an "x" count, and
            // items with zero owned are dimmed. The true grids show plain names at full opacity.
            mAdapterZjjc = initMainRecyclerAdapter(recyclerViewZjjc, mListZjjc, false)

            //mAdapterZjhc
            val recyclerViewZjhc = findViewById<RecyclerView>(R.id.recycler_view_zjhc)
            mAdapterZjhc = initMainRecyclerAdapter(recyclerViewZjhc, mListZjhc, true)

            //mAdapterGjjc
            val recyclerViewGjjc = findViewById<RecyclerView>(R.id.recycler_view_gjjc)
            mAdapterGjjc = initMainRecyclerAdapter(recyclerViewGjjc, mListGjjc, false)

            //mAdapterGjhc
            val recyclerViewGjhc = findViewById<RecyclerView>(R.id.recycler_view_gjhc)
            mAdapterGjhc = initMainRecyclerAdapter(recyclerViewGjhc, mListGjhc, true)
            findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
                // isFastClick drops rapid repeated taps, so dismiss is not fired twice.
                if (AppUtil.isFastClick()) return@setOnClickListener
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizes the window to the full content height first. After layout, the posted call resizes
        // it to root_layout's measured height, so the dialog fits its content.
        setDialogHeight(AppUtil.realFullScreenContentHeight, 80, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, 80, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        }
    }

    private fun initData() {
        // initData and retry share the same path: show the loading state, then fetch the config.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Before the root layout is initialised, resumes are ignored and the flag stays true.
        if (!isInitRoot()) return
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * The adapters hold these exact list objects, so updates must mutate them in place. Assigning
     * new lists would leave the grids showing stale data.
     */
    private val mListZjjc: ArrayList<GiftListInfoBean.GiftListBean> = ArrayList()
    private val mListZjhc: ArrayList<GiftListInfoBean.GiftListBean> = ArrayList()
    private val mListGjjc: ArrayList<GiftListInfoBean.GiftListBean> = ArrayList()
    private val mListGjhc: ArrayList<GiftListInfoBean.GiftListBean> = ArrayList()

    /**
     * Every call in this class uses the default, so the inherited pageNum is always reset to 1
     * before the request.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getZhanguanConfigInfo(),
                mContext,
                this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(t: BaseResponse<KindInfoBean>) {
                        // Skips the response if the fragment was detached while the request was in
                        // flight, because mContext and mView may no longer be usable.
                        if (activity != null && isAdded) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@GuofengHechengDialogFragment, null)
                            // With null data, the lists, texts and buttons keep whatever the
                            // previous load set.
                            if (t.data != null) {
                                mListZjjc.clear()
                                mListZjhc.clear()
                                mListGjjc.clear()
                                mListGjhc.clear()
                                // All four lists are fully replaced, never merged, so items
                                // removed on the server disappear here too.
                                mListZjjc.addAll(t.data!!.zjZjList)
                                mListZjhc.addAll(t.data!!.zjHcList)
                                mListGjjc.addAll(t.data!!.gjZjList)
                                mListGjhc.addAll(t.data!!.gjHcList)

                                mAdapterZjjc?.notifyDataSetChanged()
                                mAdapterZjhc?.notifyDataSetChanged()
                                mAdapterGjjc?.notifyDataSetChanged()
                                mAdapterGjhc?.notifyDataSetChanged()

                                // type chooses the title prefix and is also passed to
                                // requestHecheng as zgType for the result dialog.
                                val type = t.data!!.type

                                mView.findViewById<TextViewApp>(R.id.hecheng_shuoming_text).text = t.data!!.hcContent
                                var title = "国风许愿"
                                // Values 2, 3 and 4 each swap in their own prefix. Any other
                                // value, including 1, keeps the default title.
                                when (type) {
                                    2 -> {
                                        title = "挚爱魔盒"
                                    }
                                    3 -> {
                                        title = "炫幻机甲"
                                    }
                                    4 -> {
                                        title = "魔法卡牌"
                                    }
                                }
                                mView.findViewById<TextViewApp>(R.id.zhongji_title_tip_text).text = title.plus("中级奖池合成")
                                mView.findViewById<TextViewApp>(R.id.gaoji_title_tip_text).text = title.plus("高级奖池合成")

                                // Rebound after every load so the lambdas capture the newest type.
                                // setOnClickListener replaces the old listener instead of stacking
                                // a second one.
                                mView.findViewById<TextViewApp>(R.id.confirm_text_hecheng_zj).setOnClickListener {
                                    if (AppUtil.isFastClick()) return@setOnClickListener
                                    requestHecheng(type, 0)
                                }
                                mView.findViewById<TextViewApp>(R.id.confirm_text_hecheng_gj).setOnClickListener {
                                    if (AppUtil.isFastClick()) return@setOnClickListener
                                    requestHecheng(type, 1)
                                }
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        if (activity != null && isAdded) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@GuofengHechengDialogFragment, errorInfo, null)
                        }
                    }
                })
    }

    /**
     * Only type goes into the request body, as a string: the Gj button sends "1" and the Zj button
     * sends "0". zgType is used only for the result dialog and for repeating the request.
     */
    fun requestHecheng(zgType: Int, type: Int) {
        showDialogLoading(true)
        val map = BaseRequestBody.ChatRoomInfo()
        map.type = type.toString()
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.zhanguanHecheng(map),
                mContext,
                this,
                object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                        if (activity != null && isAdded) {
                            showDialogLoading(false)
                            BaseRequestUtil.nextInfoCommon(mContext, this@GuofengHechengDialogFragment, null, 1)
                            // The result dialog opens only for a non-empty list. The refresh event
                            // and reload below run after every successful response, even an empty
                            // one.
                            if (!(t.data.isNullOrEmpty())) {
                                val giftInfo = GiftListInfoBean()
                                giftInfo.prizeDrawGiftList.addAll(t.data!!)
                                val dialog = GuofengResultDialogFragment.newInstance(zgType, giftInfo, false)
                                // Confirming in the result dialog repeats the same request with
                                // the same two values, so the user can run it again without
                                // returning to this grid.
                                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        requestHecheng(zgType, type)
                                    }
                                }
                                dialog.show(mContext.supportFragmentManager, GuofengResultDialogFragment::class.java.name)
                                //更新背包礼物界面
                            }
                            // Tells the backpack list to refresh. requestData then reloads this
                            // dialog's counts, so the dimming reflects what was used up.
                            EventBusUtil.post(SendGiftDialogFragment.RefreshBeibaoListEvent())
                            requestData()
                        }
                    }

                    // On failure, only the loading dialog is cleared and the message is shown. The
                    // lists are not reloaded.
                    override fun error(errorInfo: String?) {
                        if (activity != null && isAdded) {
                            showDialogLoading(false)
                            BaseRequestUtil.nextInfoCommon(mContext, this@GuofengHechengDialogFragment, null, 1)
                            mContext.showToastCenterText(errorInfo)
                        }
                    }
                })
    }

    /**
     * Binds a 4-column vertical grid to the given list. Nested scrolling is turned off so the
     * outer NestedScrollView handles scrolling for all four grids.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>, isHechengJc: Boolean)
            : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_zg_hecheng_tip_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // Dimming applies only to grids with isHechengJc false. For example, haveNum 0
                    // gives 0.4 and haveNum 3 gives 1; grids with the flag true are always 1.
                    itemView.findViewById<LinearLayout>(R.id.liwu_info_layout_jc).alpha = if (isHechengJc || bean.haveNum > 0) 1F else 0.4F

                    setImageURL(itemView.findViewById<ImageView>(R.id.liwu_tip_img), bean.url, 0)
                    if (isHechengJc) {
                        itemView.findViewById<TextViewApp>(R.id.liwu_name_num_text).text = bean.name
                    } else {
                        // Appends the owned count, so a name "A" with haveNum 3 shows "Ax3".
                        itemView.findViewById<TextViewApp>(R.id.liwu_name_num_text).text = bean.name.plus("x" + bean.haveNum)
                    }
                    // Each branch sets visibility explicitly because holders are recycled. The
                    // else branch uses INVISIBLE, which keeps the badge's space, and hides a badge
                    // left over from a previous item.
                    if (bean.tagText == "限定") {
                        itemView.findViewById<ImageView>(R.id.xianding_tip_img).apply {
                            visibility = View.VISIBLE
                            setImageResource(R.drawable.xianding_28)
                        }
                    } else if (bean.tagText == "传说") {
                        itemView.findViewById<ImageView>(R.id.xianding_tip_img).apply {
                            visibility = View.VISIBLE
                            setImageResource(R.drawable.chuanshuo_28)
                        }
                    } else if (bean.tagText == "典藏") {
                        itemView.findViewById<ImageView>(R.id.xianding_tip_img).apply {
                            visibility = View.VISIBLE
                            setImageResource(R.drawable.diancang_28)
                        }
                    } else {
                        itemView.findViewById<ImageView>(R.id.xianding_tip_img).visibility = View.INVISIBLE
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val gridLayoutManager = GridLayoutManager(mContext, 4)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL

        // A zero change duration makes item updates redraw at once, without a fade animation.
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = gridLayoutManager

        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_zg_hecheng
    }

    companion object {
        /**
         * Packs both values under the same keys that onCreate reads back. The defaults give a
         * cancelable dialog with objectId 0.
         */
        fun newInstance(objectId: Int = 0, isCancel: Boolean = true): GuofengHechengDialogFragment {
            val args = Bundle()
            val fragment = GuofengHechengDialogFragment()
            args.apply {
                putBoolean("isCancel", isCancel)
                putInt("objectId", objectId)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
