/*
 * Shows one relationship between the viewing user and another person in a bottom-sheet dialog,
 * where the user can end the relationship or send that person a gift picked from a grid.
 * newInstance hands the relationship record over as a sticky EventBus event, and eventInfo stores
 * it in guanxiInfo; initView and requestData read that field, so they only see the record if it
 * was delivered before onCreateView runs. onCreateView builds the views and loads the gift list
 * into mList, and the first gift is preselected. The confirm button sends the selected gift
 * through requestSendGift, whose observer holds only weak references. Ending the relationship goes
 * through a confirmation dialog, then requestJiechuguanxi, which posts a refresh event.
 */
package pririzo.hzy.app.mine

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
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import kotlin.math.min
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

//关系详情弹窗，可送礼物
class GuanxiInfoDialogFragment : BaseDialogFragment() {

    /**
     * Guards against duplicate gift requests. It is set to true just before the network call and
     * reset in both observer callbacks, but only while the activity and fragment are still
     * reachable. It is also reset when the login check fails.
     */
    private var isRequestSendGifting: Boolean = false

    /**
     * Built in initView over mList, so it redraws whatever requestData and the item click handler
     * write into that list.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * Carries the relationship record through EventBus, so it does not travel in the arguments
     * Bundle.
     */
    class GuanxiInfoEvent {
        var guanxiInfo: PersonInfoBean? = null
    }

    /**
     * Holds both sides of the relationship (userId/userInfo and toUserId/toUserInfo) plus id,
     * relationId, grade, relationName and createTime. It stays null when newInstance was given
     * null.
     */
    private var guanxiInfo: PersonInfoBean? = null
    /**
     * The viewing user's id, read from the arguments. initView compares it with guanxiInfo.userId
     * to decide which side is the other person.
     */
    private var userId = 0
    private var selectGxId = 0
    /**
     * The other person's id. initView sets it, and requestSendGift sends it as toUserId. It stays
     * 0 when guanxiInfo is null.
     */
    private var targetId = 0//选中的人id
    /**
     * initData only loads when this is false, and requestSearchData always resets it to false.
     */
    private var isSearch: Boolean = false
    /**
     * Controls outside-touch cancelling, whether the back key is swallowed, and whether touching
     * the empty area above the sheet dismisses it.
     */
    private var isCancel: Boolean = true

    companion object {
        /**
         * Posts the sticky event only for a non-null record. userId and isCancel go into the
         * arguments and are read back in onCreate.
         */
        fun newInstance(
            userId: Int,
            guanxiInfo: PersonInfoBean?,
            isCancel: Boolean = true
        ): GuanxiInfoDialogFragment {
            if (guanxiInfo != null) {
                val event = GuanxiInfoEvent().apply { this.guanxiInfo = guanxiInfo }
                EventBusUtil.postSticky(event)
            }
            val fragment = GuanxiInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * Restores the two values newInstance put into the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            userId = it.getInt("userId")
        }
    }

    /**
     * Being sticky, this receives an event that was posted before the fragment subscribed, as long
     * as onStart has not yet removed it. It runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: GuanxiInfoEvent) {
        this.guanxiInfo = event.guanxiInfo
    }

    private var isFirstResume = true
    /**
     * Returns early until the base class reports the view is initialized. After that, it builds
     * the root and loads data only when the fragment is visible and the root is not built yet, so
     * it does not repeat the work onCreateView already did.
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
        // Tells both the host activity window and the dialog window not to resize or pan for the
        // keyboard, so the fixed-height sheet stays where it is while typing in the search field.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.let {
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // The key listener returns true, consuming the event, only for the back key and only when
        // the dialog is not cancellable. Back then cannot close it.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Caps the content height at the smaller of 630dp and the screen content height. For
        // example, at density 3, 630dp is 1890px; with 2000px of content height the result is
        // 1890px, and with 1600px it is 1600px.
        viewSetLayoutParamsWh(
            mView.findViewById<FrameLayout>(R.id.content_tip_layout_height),
            LinearLayout.LayoutParams.MATCH_PARENT,
            min(AppUtil.dp2px(630f), AppUtil.getRealFullScreenContentHeight())
        )
        // This view covers the area above the sheet. On ACTION_DOWN it dismisses the dialog when
        // cancellable, and it returns false so the touch is not consumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    this@GuanxiInfoDialogFragment.dismiss()
                }
            }
            false
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        //取消
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            this@GuanxiInfoDialogFragment.dismiss()
        }
        // Blocks emoji and limits the search text to 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .setFilters(arrayOf<InputFilter>(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50)))
        // The search button, the search text and the keyboard search action (below) all do the
        // same thing: hide the keyboard, then call insertHistory with the current text, which
        // reloads the list.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // Passes every touch to setRect, then returns false so the EditText still does its normal
        // touch handling.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(mContext, mView.findViewById(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(
            object : TextWatcher {
                // Refreshes the trailing delete drawable on every change. Emptying the field
                // reloads the list with an empty keyword.
                override fun afterTextChanged(s: Editable?) {
                    setDrawable(mContext, mContext, mView.findViewById(R.id.search_edit), R.drawable.input_delete)
                    if (s.isNullOrEmpty()) {
                        insertHistory("")
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            }
        )
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
                    insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
                }
                false
            }
        )
        // Picks the other side of the relationship. Example: with userId 5 and a record whose
        // userId is 5 and toUserId is 9, the sheet shows toUserInfo and targetId becomes 9. If the
        // record's userId is 9 instead, it shows userInfo and targetId becomes 9 as well.
        guanxiInfo?.let {
            var bean: PersonInfoBean? = null
            if (it.userId == userId) {
                bean = it.toUserInfo
                targetId = it.toUserId
            } else {
                bean = it.userInfo
                targetId = it.userId
            }

            setCircleImageUrl(mView.findViewById<CircleImageView>(R.id.header_icon_img), bean?.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).text = bean?.nickname
            mView.findViewById<TextViewApp>(R.id.guanxi_text).text =
                "Lv.${it.grade} ${it.relationName}"
            // Days together: the milliseconds between now and createTime, converted to days by
            // getDaysByMs.
            mView.findViewById<TextViewApp>(R.id.guanxi_tianshu_text).text = "一起${
                FormatTimeUtil.getDaysByMs(
                    System.currentTimeMillis() - it.createTime.timToLong()
                )
            }天"
            //jiechu
            mView.findViewById<TextViewApp>(R.id.jiechu_guanxi_text).setOnClickListener { _ ->
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Shows a confirmation tip with the other person's nickname and the relation name.
                // Only onConfirmClick starts the request that ends the relationship.
                var text = "确定解除你与“${bean?.nickname}”的${it.relationName}关系吗？"
                val fragment = AppTipDialogFragment.newInstance(text)
                fragment.setClearAlpha(false)
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestJiechuguanxi()
                    }

                })
                fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
            //duse
            var bgtype = it.bgType
            mView.findViewById<LinearLayout>(R.id.guanxi_info_layout)
                .setBackgroundResource(R.drawable.default_placeholder)
            bgtype = it.bgType
            var headImg = mView.findViewById<CircleImageView>(R.id.header_icon_img_txk)
            setCircleImageUrl(headImg, R.drawable.default_placeholder, 0)
        }
        // Sends the last selected gift; single selection means at most one is selected. It forces
        // the quantity to 1 and stamps the bean with targetId first. When nothing is selected, for
        // example because the list is empty, it only shows a toast.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            var select = mList.lastOrNull { it.isSelectBase }
            if (select != null) {
                select.num = 1
                select.userId = targetId
                requestSendGift(select, select.giftId, 1)
            } else {
                mContext.showToast("暂无礼物")
            }
        }

    }

    /**
     * Sends one gift to targetId. It returns at once while a send is in flight. When
     * isNoLoginToLogin reports no login, it clears the flag and dismisses the dialog without
     * sending.
     */
    private fun requestSendGift(
        giftInfoOut: GiftListInfoBean.GiftListBean?,
        giftId: Int,
        num: Int
    ) {
        if (isRequestSendGifting) {
            return
        }
        val isLogin = isNoLoginToLogin(mContext)
        if (!isLogin) {
            isRequestSendGifting = false
            this.dismiss()
            return
        }
        // The loading indicator and the busy flag are set before the request starts, so a second
        // tap during the call is ignored.
        showDialogLoading(true)
        this.isRequestSendGifting = true
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()

        chatRoomInfo.toUserId = "$targetId"
        chatRoomInfo.giftId = giftId.toString()
        chatRoomInfo.num = num.toString()

        // The observer gets the selected bean so the response can update it and be passed to the
        // dismiss listener.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendGiftMessage(chatRoomInfo),
            mContext,
            this,
            MyHttpObserverSendGift(
                giftInfoOut,
                giftId,
                num,
                mContext,
                this@GuanxiInfoDialogFragment
            )
        )
    }

    /**
     * Nested, not inner, and it holds the activity and fragment only through weak references, so a
     * pending request does not keep them alive. Each callback does nothing once either reference
     * has been cleared.
     */
    private class MyHttpObserverSendGift(
        val giftInfoOut: GiftListInfoBean.GiftListBean?,
        val giftId: Int,
        val num: Int, mContext: BaseActivity,
        mFragment: GuanxiInfoDialogFragment
    ) :
        HttpObserver<JPushBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> =
            WeakReference(mContext)
        val weakReferenceFragment: WeakReference<GuanxiInfoDialogFragment> =
            WeakReference(mFragment)

        /**
         * On success, copies openGift, openGiftList and giftList from the response into the
         * selected bean when data is present, and passes the bean to the fragment's dismiss
         * listener. It then posts PaySuccessEvent, hides both loading indicators, shows the server
         * message and dismisses.
         */
        override fun next(t: BaseResponse<JPushBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                fragment.isRequestSendGifting = false
                giftInfoOut?.let {
                    val data = t.data
                    if (data != null) {
                        it.openGift = data.openGift
                        it.openGiftList = data.openGiftList
                        it.giftList = data.giftList
                    }
                    fragment.getMOnDismissListener()?.onConfirmClick(it)
                }
                activity.run {
                    EventBusUtil.post(PaySuccessEvent())
                    showDialogLoading(false)
                    fragment.showDialogLoading(false)
                    showToastCenterText(t.msg)
                    fragment.dismiss()
                }

            }
        }

        /**
         * On failure, clears the busy flag, shows the error and hides both loading indicators.
         * Only a message containing "不足" also notifies the dismiss listener with no bean and
         * closes the dialog. Any other error leaves the dialog open for another try.
         */
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                fragment.isRequestSendGifting = false
                activity.run {
                    showToast(errorInfo, true)
                    showDialogLoading(false)
                    fragment.showDialogLoading(false)
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                        fragment.getMOnDismissListener()?.onConfirmClick()
                        fragment.dismiss()
                    }
                }
            }
        }

    }

    /**
     * Ends the relationship by sending guanxiInfo.id as a string, or "0" when there is no record.
     * Both callbacks are skipped once the fragment is detached.
     */
    fun requestJiechuguanxi() {
        showDialogLoading(true)
        val bean = BaseRequestBody.JiazuInfo()
        bean.id = (guanxiInfo?.id ?: 0).toString()
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().jiechuGuanxi(bean),
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    activity?.let {
                        if (!isAdded) {
                            return@let
                        }
                        showDialogLoading(false)
                        mContext.showToastCenterText(t.msg)
                        dismiss()
                        // Posted after dismissing so that listeners of RefreshGuanxiInfoEvent can
                        // reload their relationship data.
                        EventBusUtil.post(GuanxiListNewFragment2.RefreshGuanxiInfoEvent())
                    }
                }

                override fun error(errorInfo: String) {
                    activity?.let {
                        if (!isAdded) {
                            return@let
                        }
                        showDialogLoading(false)
                        mContext.showToast(errorInfo)
                    }
                }
            })
    }

    /**
     * Stores the keyword through the base setKeyWord, then reloads with requestSearchData(true).
     * Nothing is saved here beyond that call.
     */
    private fun insertHistory(words: String) {
        setKeyWord(words)
        requestSearchData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_guanxi_info
    }

    /**
     * Clears every sticky event, not only GuanxiInfoEvent, so the record is not delivered again
     * later. It first sizes the dialog to the full content height at the bottom. After layout, it
     * sizes it again to the measured height of root_layout, so the window matches the content.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).height,
                Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true
            )
        }
    }

    //region 获取数据
    private fun initData() {
        // Shows the empty-state loading and fetches the gift list only when isSearch is false.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Called from the empty/error view; shows loading again and refetches.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Does nothing until the root layout exists. With an empty list it shows the full-page
     * loading; otherwise it shows the overlay loading, and only while the fragment is visible.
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
     * Fetches the gift configuration for guanxiInfo's relationId and rebuilds mList from it.
     */
    private fun requestData(isFirst: Boolean = true) {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().guanxiConfigListNewById(
                guanxiInfo?.relationId
            ),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(
                mContext
            ) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    activity?.let {
                        if (!isAdded) {
                            return@let
                        }
                        // Passes the response to the shared success handler before the list is
                        // rebuilt.
                        BaseRequestUtil.nextInfoCommon(
                            mContext,
                            this@GuanxiInfoDialogFragment,
                            null
                        )
                        // Null data leaves the list as it was. Non-null data replaces it with the
                        // gifts of the first kind only. For example, a response with two kinds
                        // shows only tempList[0].giftVoList.
                        val tempList = t.data
                        if (tempList != null) {
                            mList.clear()
                            if (tempList.isNotEmpty()) {
                                mList.addAll(tempList[0].giftVoList)
                            }
                            if (mList.isNotEmpty()) {
                                // Preselects the first gift so confirm always has a selection, and
                                // shows the confirm button. The else branch shows the "暂无礼物" tip
                                // and hides confirm, so it cannot be tapped on an empty list.
                                mList[0].isSelectBase = true
                                mView.findViewById<TextViewApp>(R.id.confirm_text).visibility =
                                    View.VISIBLE
                                //duse
                                var bgtype = mList[0]?.bgType
                                mView.findViewById<LinearLayout>(R.id.guanxi_info_layout)
                                    .setBackgroundResource(R.drawable.default_placeholder)
                                bgtype = mList[0]?.bgType
                                var headImg =
                                    mView.findViewById<CircleImageView>(R.id.header_icon_img_txk)
                                setCircleImageUrl(headImg, R.drawable.default_placeholder, 0)
                            } else {
                                mView.findViewById<TextViewApp>(R.id.no_data_tip_text_guanxi).text =
                                    "暂无礼物"
                                mView.findViewById<TextViewApp>(R.id.confirm_text).visibility =
                                    View.GONE
                            }
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    activity?.let {
                        if (!isAdded) {
                            return@let
                        }
                        // Failures go to the shared error handler, which receives the message
                        // along with this fragment.
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@GuanxiInfoDialogFragment, errorInfo, null
                        )
                    }
                }
            })
    }
    //endregion


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Nested scrolling is off. A 6dp horizontal padding with clipToPadding false lets items
        // draw into the padding.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(
            AppUtil.dp2px(6f), 0, AppUtil.dp2px(6f), 0
        )
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
            R.layout.mine_item_bangding_guanxi_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // The item layout's selected state follows isSelectBase, so the selection shows
            // through the layout's selected styling. The price is shown through formatPrice.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<LinearLayout>(R.id.liwu_info_layout)
                        .isSelected = bean.isSelectBase
                    val imageView = itemView.findViewById<ImageView>(R.id.liwu_image)
                    setImageURL(imageView, bean.url, 0)
                    itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = bean.name

                    itemView.findViewById<TextViewApp>(R.id.num_text_liwu).text =
                        AppUtil.formatPrice(bean.price)


                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Single selection: tapping the item that is already selected does nothing. Otherwise
            // every item is cleared, the tapped one is selected and the whole grid is redrawn.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //单选，切换选中的礼物，刷新
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                for (bean in list) {
                    bean.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                //duse
                var bgtype = bean?.bgType
                mView.findViewById<LinearLayout>(R.id.guanxi_info_layout)
                    .setBackgroundResource(R.drawable.default_placeholder)
                bgtype = bean?.bgType
                var headImg = mView.findViewById<CircleImageView>(R.id.header_icon_img_txk)
                setCircleImageUrl(headImg, R.drawable.default_placeholder, 0)

            }
        })
        // A three-column vertical grid. Change animations get zero duration, so items do not fade
        // when they are redrawn.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
