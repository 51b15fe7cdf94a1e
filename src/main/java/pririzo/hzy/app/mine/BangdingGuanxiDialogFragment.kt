/*
 * A bottom-sheet dialog where the user picks a relation kind and a token gift, then sends a
 * binding request to the user identified by objectId. When the view is created, requestData
 * fetches that user's profile and their relation records at the same time. Only after the relation
 * records arrive does requestGuanxiConfigList load the relation kinds, preselect one, and fill the
 * gift grid from that kind's giftVoList. Selection is held as isSelectBase flags on the items of
 * mListSelect and mList. The confirm button reads those flags to build the shenqingGuanxi request.
 * The three lists are created once and then cleared and refilled in place, so both adapters keep
 * pointing at the same instances.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import pririzo.hzy.app.R
import pririzo.hzy.app.common.XieyiActivity

/**
 * Dialog fragment that holds the relation and gift state for one target user. Create it through
 * newInstance so the arguments exist; otherwise onCreate leaves objectId and selectGxId at 0 and
 * isCancel at true.
 */
class BangdingGuanxiDialogFragment() : BaseDialogFragment() {

    companion object {
        /**
         * Packs the target user id, the relation kind to preselect and the cancel flag into the
         * arguments Bundle. The keys must match the ones read back in onCreate. isCancel defaults
         * to true, so the dialog can be dismissed unless the caller says otherwise.
         */
        fun newInstance(objectId: Int, selectGxId: Int, isCancel: Boolean = true): BangdingGuanxiDialogFragment {
            val mFragment = BangdingGuanxiDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("selectGxId", selectGxId)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    /**
     * Adapter for the gift grid, bound to mList. It is also notified from the relation-kind click
     * handler after mList is refilled.
     */
    var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Adapter for the horizontal relation-kind strip, bound to mListSelect.
     */
    private var mAdapterSelect: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Target user id. It is used for the profile request, the relation-record request and the
     * toUserId of the binding request.
     */
    private var objectId = 0
    /**
     * Relation kind id to preselect once the kinds load. A value of 0 or below, or an id not
     * present in the list, falls back to the first kind.
     */
    private var selectGxId = 0
    /**
     * When false, touching outside the dialog, pressing back and tapping the transparent top area
     * all stop closing the dialog.
     */
    private var isCancel = true
    private var isFirstResume = true
    /**
     * The target user's relation records. Each record is matched to a relation kind by equal id to
     * find the remaining seats and the current user's level in that relation.
     */
    val mListGuanxi = ArrayList<PersonInfoBean>()
    /**
     * Gifts of the currently selected relation kind. At most one gift is meant to carry
     * isSelectBase, which is the gift sent on confirm.
     */
    val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Relation kinds from the config request. The one flagged isSelectBase supplies gxId on
     * confirm.
     */
    private val mListSelect = ArrayList<KindInfoBean>()


    /**
     * Hands content_info_layout to the base class as its empty-layout view. It reads mView, so it
     * is only valid after the layout is inflated.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the fields keep their declared defaults.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            selectGxId = it.getInt("selectGxId")
        }

    }

    /**
     * A second entry point besides onCreateView. It does nothing until the view is initialised,
     * then builds the root and loads data only if the fragment is visible and the root is not
     * built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sets adjust-nothing on both the host window and the dialog window so the soft keyboard
        // opened by the search field does not resize or pan the fixed-height sheet.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Builds the root and starts loading right away, without waiting for a visibility hint.
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is only ever switched to false here.
        isFirstResume = false
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_bangding_guanxi
    }

    /**
     * Wires every click, touch, text and editor listener and creates both adapters. It runs
     * against the inflated mView, so every findViewById here expects the
     * mine_fragment_dialog_bangding_guanxi layout.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. Back is swallowed only when the dialog is not
        // cancelable, and every other key passes through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel//不可取消时返回键失效
        }
        // Caps the content height at 726dp, or the usable screen height if that is smaller. For
        // example, on a screen whose content height is 600dp-equivalent, 600dp is used.
        viewSetLayoutParamsWh(mView.findViewById(R.id.content_tip_layout_height), ViewGroup.LayoutParams.MATCH_PARENT,
            Math.min(AppUtil.dp2px(726f), AppUtil.realFullScreenContentHeight)
        )
        // A tap on this area dismisses the dialog on ACTION_DOWN when it is cancelable. Returning
        // false lets the touch continue to other handlers.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }
        // Adapters are built over the very list instances that later responses clear and refill.
        // Reassigning these lists would detach them from the adapters.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterSelect = initMainSelectRecyclerAdapter(mView.findViewById(R.id.recycler_view_guanxi), mListSelect)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // Blocks emoji input and caps the keyword at 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji,
            InputFilter.LengthFilter(50))
        // The search button, the search text and the IME search action all take the same path:
        // hide the keyboard, then submit the current text through insertHistory.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(
                mContext, mView.findViewById(R.id.search_edit)
            )
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(
                mContext, mView.findViewById(R.id.search_edit)
            )
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // setRect receives every touch on the field. Returning false keeps normal cursor and focus
        // handling.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(
                mContext, mView.findViewById<EditTextApp>(R.id.search_edit),
                event
            )
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, mContext, mView.findViewById(R.id.search_edit), R.drawable.input_delete)
                // Clearing the field, whether by deleting or by the delete drawable, resubmits an
                // empty keyword and reloads immediately.
                if (s == null || s.isEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(
                    mContext, mView.findViewById(R.id.search_edit)
                )
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
        mView.findViewById<TextViewApp>(R.id.guize_shuoming_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens XieyiActivity with code 102 and the rule-explanation title.
            XieyiActivity.newInstance(mContext, 102, "规则说明")
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestShenqingBangding()
        }
    }

    /**
     * Builds and sends the binding request from the current selections. Each forEach keeps
     * overwriting its variable, so if several items were flagged, the last flagged one wins. If
     * nothing is flagged, gxId or giftId is simply not assigned and the request is still sent. On
     * success it hides the spinner, runs the common success handling, toasts the server message
     * and dismisses. On error it hides the spinner and runs the common error handling, leaving the
     * dialog open for another try.
     */
    private fun requestShenqingBangding() {
        var giftInfo: GiftListInfoBean.GiftListBean? = null
        var giftInfoGuanxi: KindInfoBean? = null
        mListSelect.forEach {
            if (it.isSelectBase) {
                giftInfoGuanxi = it
            }
        }
        mList.forEach {
            if (it.isSelectBase) {
                giftInfo = it
            }
        }
        showDialogLoading(true)
        val body = BaseRequestBody.JiazuInfo()
        // The !! is required because a local var captured and reassigned inside a lambda cannot be
        // smart-cast after the null check.
        if (giftInfoGuanxi != null) {
            body.gxId = giftInfoGuanxi!!.id.toString()
        }
        if (giftInfo != null) {
            body.giftId = giftInfo!!.giftId.toString()
        }
        body.toUserId = objectId.toString()
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.httpApi.shenqingGuanxi(body),
            mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // Callbacks may arrive after the dialog is gone, so the UI is only touched
                    // while the fragment is still attached.
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null, 1)
                        showToastCenterText(mContext as Activity, t.msg)
                        dismiss()
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        showDialogLoading(false)
                        BaseRequestUtil.errorInfoCommon(mContext, this@BangdingGuanxiDialogFragment, errorInfo, null, 1)
                    }
                }
            }
        )
    }

    /**
     * Stores the keyword through setKeyWord, then restarts loading from the first page.
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    /**
     * Sizes the sheet twice. It first uses the full content height anchored at the bottom with the
     * slide-up animation, then, once a layout pass has run, uses root_layout's measured height.
     * The post is needed because the height reads 0 before layout.
     */
    override fun onStart() {
        super.onStart()
        setDialogHeight(
            AppUtil.realFullScreenContentHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp,
            0, 0, true
        )
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).height, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp,
                0, 0, true
            )
        }
    }

    private fun initData() {
        // Loads only while isSearch is false, showing the full-area loading state first.
        if (!isSearch) {
            showEmptyLoading()
            requestData()//页面状态
        }
    }

    private var isSearch = false
    /**
     * Reloads with the default isFirst = true, so paging restarts at 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()//页面状态
    }

    /**
     * Returns early if the root is not built yet. With no gifts shown, it uses the full-area
     * loading state; otherwise it shows only the dialog spinner, and only while the fragment is
     * visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * Fires two independent requests. The profile result fills the avatar and name. The
     * relation-record result replaces mListGuanxi and only then triggers requestGuanxiConfigList,
     * so kinds and gifts never load if this request fails or returns no data.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId),
            mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null)
                        if (t.data != null) {
                            initViewDataInfo(t.data!!)
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@BangdingGuanxiDialogFragment, errorInfo, null)
                    }
                }
            }
        )
        // mListGuanxi must be filled before requestGuanxiConfigList runs, because seat and level
        // lookups read it.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guanxiListPersonNew(objectId),
            mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null)
                        if (t.data != null) {
                            mListGuanxi.clear()
                            mListGuanxi.addAll(t.data!!)
                            requestGuanxiConfigList()
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@BangdingGuanxiDialogFragment, errorInfo, null)
                    }
                }
            }
        )
    }

    /**
     * Loads the relation kinds, picks the initial one, and renders its seats, level and gifts.
     * Unlike the other requests, a failure here toasts the error and closes the dialog, because
     * nothing can be chosen without kinds.
     */
    private fun requestGuanxiConfigList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.guanxiConfigListNew(),
            mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null)
                        if (t.data != null) {
                            mListSelect.clear()
                            mListSelect.addAll(t.data!!)
                            mAdapterSelect?.notifyDataSetChanged()
                            //选中当前关系存在的
                            if (!mListSelect.isEmpty()) {
                                // Example: with kinds of ids [3, 5, 7], a selectGxId of 0 picks 3,
                                // 5 picks 5, and 9 finds nothing, so the check below falls back to
                                // 3.
                                var guanxi: KindInfoBean? = if (selectGxId <= 0) {
                                    mListSelect[0]
                                } else {
                                    mListSelect.lastOrNull {
                                        it.id == selectGxId
                                    }
                                }
                                if (guanxi == null) {
                                    guanxi = mListSelect[0]
                                }
                                if (guanxi != null) {
                                    guanxi.isSelectBase = true
                                    var personGuanxiInfo: PersonInfoBean? = null
                                    var relationInfo: PersonInfoBean? = null
                                    // Finds the target's record for this kind. Inside it, the last
                                    // relation entry where the current user is on either side
                                    // supplies the level.
                                    mListGuanxi.forEach {
                                        if (it.id == guanxi.id) {//和对方的信息
                                            it.relationInfoList.forEach { info ->
                                                if (info.userId == getUserId(mContext) || info.toUserId == getUserId(mContext)) {
                                                    relationInfo = info//等级
                                                }
                                            }
                                            personGuanxiInfo = it//剩余位置
                                        }
                                    }
                                    // A record with residuePositionSize of 0 or less, or no record
                                    // at all, shows the seats as full. Otherwise, with a residue
                                    // of 2, the text reads "…位剩余2席", and "2" is passed to
                                    // putStrSearch along with the colour.
                                    if (personGuanxiInfo != null) {
                                        if ((personGuanxiInfo!!.residuePositionSize) <= 0) {
                                            mView.findViewById<TextViewApp>(R.id.num_text_guanxi).text =
                                                "${guanxi.relationName}位已满"
                                        } else {
                                            mView.findViewById<TextViewApp>(R.id.num_text_guanxi).text =
                                                AppUtil.putStrSearch(
                                                    mContext, personGuanxiInfo!!.residuePositionSize.toString(),
                                                    "${guanxi.relationName}位剩余${personGuanxiInfo!!.residuePositionSize}席",
                                                    R.color.color_f4329_pk
                                                )
                                        }
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.num_text_guanxi).text = "${guanxi.relationName}" + "位已满"
                                    }

                                    // Without a matching relation entry, the level defaults to
                                    // Lv.1.
                                    if (relationInfo != null) {
                                        mView.findViewById<TextViewApp>(R.id.guanxi_text).text =
                                            "Lv." + relationInfo?.grade + " " + guanxi.relationName
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.guanxi_text).text =
                                            "Lv.1 " + guanxi.relationName
                                    }

                                    // Fills the grid with the chosen kind's gifts and preselects
                                    // the first. An empty list hides the confirm button and the
                                    // duration text and shows the no-gift tip instead. A gxDays of
                                    // 0 or less renders as a permanent relation.
                                    mList.clear()
                                    mList.addAll(guanxi.giftVoList)
                                    if (!mList.isEmpty()) {
                                        mList[0].isSelectBase = true
                                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).text = "24小时内对方未同意或拒绝，信物金额将退回"
                                        mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                                        mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).visibility = View.VISIBLE
                                        mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).text =
                                            if (mList[0].gxDays > 0) "${mList[0].gxDays}天关系" else "永久关系"
                                        mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                                            AppUtil.formatPrice(mList[0].price) + "金币 发送邀请"
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).visibility = View.GONE
                                        mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).text = "暂无信物"
                                        mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                                    }
                                    // Resets the info background and the framed avatar to the
                                    // placeholder.
                                    mView.findViewById<LinearLayout>(R.id.guanxi_info_layout)
                                        .setBackgroundResource(R.drawable.default_placeholder)
                                    setCircleImageUrl(
                                        mView.findViewById<CircleImageView>(R.id.header_icon_img_txk) as ImageView,
                                        R.drawable.default_placeholder,
                                        0
                                    )
                                    mAdapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded) {
                        // The error path runs the common success handler rather than
                        // errorInfoCommon, then toasts the error and dismisses.
                        BaseRequestUtil.nextInfoCommon(mContext, this@BangdingGuanxiDialogFragment, null)
                        showToastCenterText(mContext as Activity, errorInfo)
                        dismiss()
                    }
                }
            }
        )
    }

    /**
     * Shows the target user's avatar and nickname from the profile response.
     */
    private fun initViewDataInfo(info: PersonInfoBean) {
        setCircleImageUrl(
            mView.findViewById<CircleImageView>(R.id.header_icon_img) as ImageView,
            info.headIcon
        )
        mView.findViewById<TextViewApp>(R.id.name_text).text = info.nickname
    }

    /**
     * Configures the gift grid as three vertical columns with 6dp side padding. The padding area
     * still scrolls content because clipToPadding is off.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)
        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_bangding_guanxi_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean = list[position]
                        // The item's selected state mirrors isSelectBase, which is how the chosen
                        // gift is highlighted.
                        itemView.findViewById<LinearLayout>(R.id.liwu_info_layout).isSelected = bean.isSelectBase
                        setImageURL(
                            itemView.findViewById<ImageView>(R.id.liwu_image), bean.url, 0
                        )
                        itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = bean.name
                        itemView.findViewById<TextViewApp>(R.id.num_text_liwu).text = AppUtil.formatPrice(bean.price)
                    }
                }
            }
        // Single-select. Tapping the already selected gift does nothing. Otherwise all flags are
        // cleared, the tapped gift is flagged, and the confirm price and duration text switch to
        // that gift.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //选中
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = AppUtil.formatPrice(bean.price) + "金币 发送邀请"
                mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).text =
                    if (bean.gxDays > 0) "${bean.gxDays}天关系" else "永久关系"
                mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.guanxi_info_layout)
                    .setBackgroundResource(R.drawable.default_placeholder)
                setCircleImageUrl(
                    mView.findViewById<CircleImageView>(R.id.header_icon_img_txk) as ImageView,
                    R.drawable.default_placeholder,
                    0
                )
            }
        })
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = RecyclerView.VERTICAL
        val defaultAnimator = recyclerView.itemAnimator
        // A zero change duration stops every item from cross-fading when notifyDataSetChanged
        // redraws the selection.
        defaultAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Configures the relation-kind strip as a horizontal list with the same padding and animation
     * settings as the gift grid.
     */
    private fun initMainSelectRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0)
        val adapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_select_guanxi_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean = list[position]
                        itemView.findViewById<TextViewApp>(R.id.guanxi_select_text).isSelected = bean.isSelectBase
                        itemView.findViewById<TextViewApp>(R.id.guanxi_select_text).text = bean.relationName
                    }
                }
            }
        // Single-select over relation kinds. Selecting a new kind swaps in its gifts, preselects
        // the first one, resets the placeholder images, and recomputes seats and level the same
        // way requestGuanxiConfigList does.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //选中
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                // mList receives the kind's own giftVoList objects, so flags set earlier on those
                // gifts are still present. Clearing them before flagging the first gift keeps
                // exactly one gift selected.
                mList.clear()
                mList.addAll(bean.giftVoList)
                mList.forEach {
                    it.isSelectBase = false
                }

                if (!mList.isEmpty()) {
                    mList[0].isSelectBase = true
                    mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).text = "24小时内对方未同意或拒绝，信物金额将退回"
                    mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).text =
                        if (mList[0].gxDays > 0) "${mList[0].gxDays}天关系" else "永久关系"
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = AppUtil.formatPrice(mList[0].price) + "金币 发送邀请"
                } else {
                    mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).visibility = View.GONE
                    mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).text = "暂无信物"
                    mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                }
                mAdapter?.notifyDataSetChanged()

                mView.findViewById<LinearLayout>(R.id.guanxi_info_layout)
                    .setBackgroundResource(R.drawable.default_placeholder)
                setCircleImageUrl(
                    mView.findViewById<CircleImageView>(R.id.header_icon_img_txk) as ImageView,
                    R.drawable.default_placeholder,
                    0
                )
                //剩余位置和等级
                var personGuanxiInfo: PersonInfoBean? = null
                var relationInfo: PersonInfoBean? = null
                mListGuanxi.forEach {
                    if (it.id == bean.id) {//和对方的信息
                        it.relationInfoList.forEach { info ->
                            if (info.userId == getUserId(mContext) || info.toUserId == getUserId(mContext)) {
                                relationInfo = info//等级
                            }
                        }
                        personGuanxiInfo = it//剩余位置
                    }
                }
                if (personGuanxiInfo != null) {
                    if ((personGuanxiInfo!!.residuePositionSize) <= 0) {
                        mView.findViewById<TextViewApp>(R.id.num_text_guanxi).text =
                            "${bean.relationName}位已满"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.num_text_guanxi).text =
                            AppUtil.putStrSearch(
                                mContext, personGuanxiInfo!!.residuePositionSize.toString(),
                                "${bean.relationName}位剩余${personGuanxiInfo!!.residuePositionSize}席",
                                R.color.color_f4329_pk
                            )
                    }
                } else {
                    mView.findViewById<TextViewApp>(R.id.num_text_guanxi).text = "${bean.relationName}" + "位已满"
                }

                if (relationInfo != null) {
                    mView.findViewById<TextViewApp>(R.id.guanxi_text).text =
                        "Lv." + relationInfo?.grade + " " + bean.relationName
                } else {
                    mView.findViewById<TextViewApp>(R.id.guanxi_text).text = "Lv.1 " + bean.relationName
                }
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        val defaultAnimator = recyclerView.itemAnimator
        defaultAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

}
