/*
 * Shows a dialog where a logged-in user picks and sends a red packet in a chat room. Creating the
 * view shows an empty-state loader and requests all packet kinds; MyHttpObserverHongbaoKind stores
 * them in mListKind and passes the items of kind type 1 or type 2 to requestData, depending on
 * which of the two tabs is selected. requestData fills mList, which the horizontal adapter
 * displays, and selects the first item. The confirm button sends the selected item's config id and
 * the count in num_text. MyHttpObserverSendHongbao then passes the selected bean to
 * mOnDismissListener, posts PaySuccessEvent and closes the dialog.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import java.util.ArrayList
import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.duobao.HorizontalScrollBarDecoration
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 房间红包
 */
class HongbaoDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Builds the fragment with its arguments in a Bundle; the keys must match the ones
         * onCreate reads back.
         */
        fun newInstance(
            chatRoomId: Int,
            entryType: Int = 0,
            isCancel: Boolean = true,
        ): HongbaoDialogFragment {
            val args = Bundle()
            val fragment = HongbaoDialogFragment()
            args.putInt("entryType", entryType)
            args.putInt("chatRoomId", chatRoomId)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Returns early and closes the dialog when isNoLoginToLogin reports no login. Otherwise it
     * shows a loading indicator and sends the room id, config id and count as strings. The outcome
     * is handled by MyHttpObserverSendHongbao, which also hides the loading indicator.
     */
    private fun requestSendHongbao(redPacketConfigId: Int, num: Int) {
        if (!isNoLoginToLogin(mContext)) {
            dismiss()
            return
        }
        showDialogLoading(true)
        setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100f))
        val requestInfo = BaseRequestBody.ChatRoomInfo()
        requestInfo.chatRoomId = chatRoomId.toString()
        requestInfo.redPacketConfigId = redPacketConfigId.toString()
        requestInfo.num = num.toString()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendHongbaoChatRoom(requestInfo),
            mContext,
            this,
            MyHttpObserverSendHongbao(mContext, this)
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_hongbao_input
    }

    /**
     * showEmptyLoading, called by initData and retry, uses root_layout as the area for its loading
     * state.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    private var entryType: Int = 0
    private var chatRoomId: Int = 0
    /**
     * If the fragment was created without arguments, the defaults stay: isCancel true and both ids
     * 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isCancel = arguments.getBoolean("isCancel")
            entryType = arguments.getInt("entryType")
            chatRoomId = arguments.getInt("chatRoomId")
        }
    }


    /**
     * Builds the root layout and loads data only when the view is initialised, the fragment
     * becomes visible and the root is not yet built. This keeps a repeated visibility change from
     * reloading the list.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }


    /**
     * Runs initRootLayout before initData so that views exist before the kind request starts. When
     * the response arrives, its handler looks up views through mView.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * When isCancel is false, touching outside the dialog does nothing. The key listener also
     * returns true for BACK, which consumes the key, so the back button cannot close the dialog.
     */
    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancel
            } else {
                false
            }
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initGiftRecyclerAdapter(recyclerView, mList)
        // Shows the current balance from getBanlance, formatted as a price.
        mView.findViewById<TextViewApp>(R.id.yue_tip_text)
            .setText(AppUtil.formatPrice(getBanlance(mContext)))
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens ViewPagerListActivity with the shown arguments, then closes this dialog.
            ViewPagerListActivity.newInstance(mContext, 17, "余额")
            dismiss()
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        // Sets the starting state to the pinshouqi_text tab: the plus and minus controls are
        // visible and the count is 50. MyHttpObserverHongbaoKind reads
        // putonghongbao_text.isSelected, so this default decides that type-1 items load first.
        mView.findViewById<TextViewApp>(R.id.pinshouqi_text).setBoldBySelected(true)
        mView.findViewById<TextViewApp>(R.id.putonghongbao_text).setBoldBySelected(true)
        mView.findViewById<TextViewApp>(R.id.pinshouqi_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.hongbao_select_tip_text)
            .setText("每个红包大小不一，手气大比拼")
        mView.findViewById<ImageButton>(R.id.jia_img).visibility = View.VISIBLE
        mView.findViewById<ImageButton>(R.id.jian_img).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.num_text_view_left).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.num_text_view_right).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.num_text).setText("50")
        mView.findViewById<TextViewApp>(R.id.bukegenggai_tip_text).visibility = View.INVISIBLE
        // Clicking the tab that is already selected does nothing. Otherwise the controls and the
        // count of 50 are restored, and mList is reloaded from the kinds with type 1. If the kinds
        // have not loaded yet, mListKind is empty and the list is left as it is.
        mView.findViewById<TextViewApp>(R.id.pinshouqi_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.pinshouqi_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.pinshouqi_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.hongbao_select_tip_text)
                .setText("每个红包大小不一，手气大比拼")
            mView.findViewById<ImageButton>(R.id.jia_img).visibility = View.VISIBLE
            mView.findViewById<ImageButton>(R.id.jian_img).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.num_text_view_left).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.num_text_view_right).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.num_text).setText("50")
            mView.findViewById<TextViewApp>(R.id.bukegenggai_tip_text).visibility = View.INVISIBLE
            for (kindInfoBean in mListKind) {
                if (kindInfoBean.type == 1) {
                    requestData(kindInfoBean.getItems())
                }
            }
        }
        // The putonghongbao_text tab hides the plus and minus controls, fixes the count at 1,
        // shows the bukegenggai tip and loads the items of kinds with type 2.
        mView.findViewById<TextViewApp>(R.id.putonghongbao_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.pinshouqi_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.hongbao_select_tip_text)
                .setText("只有一个红包，看谁最幸运")
            mView.findViewById<ImageButton>(R.id.jia_img).visibility = View.INVISIBLE
            mView.findViewById<ImageButton>(R.id.jian_img).visibility = View.INVISIBLE
            mView.findViewById<View>(R.id.num_text_view_left).visibility = View.INVISIBLE
            mView.findViewById<View>(R.id.num_text_view_right).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.num_text).setText("1")
            mView.findViewById<TextViewApp>(R.id.bukegenggai_tip_text).visibility = View.VISIBLE
            for (kindInfoBean in mListKind) {
                if (kindInfoBean.type == 2) {
                    requestData(kindInfoBean.getItems())
                }
            }
        }
        // Editing the count is blocked while the putonghongbao_text tab is selected, because the
        // count there stays at 1. Otherwise an input dialog opens, prefilled with the current
        // count.
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected) {
                return@setOnClickListener
            }
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragment = InputContentDialogFragment.newInstance(
                "",
                "输入数量",
                mView.findViewById<TextViewApp>(R.id.num_text).text.toString(),
                6,
                true,
                false,
                false,
                true,
                1.0
            )
            fragment.setClearAlpha(false)
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // An empty entry becomes "1". The text now in num_text is then parsed and
                    // passed to calcPrice.
                    if (content.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = content
                    }
                    val numStr =
                        mView.findViewById<TextViewApp>(R.id.num_text).text.toString()
                    val num = Integer.parseInt(numStr)
                    calcPrice(num)
                }
            }
            fragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }

        // The count stops at 1. For example, "3" becomes 2, while "1" stays 1 and is not
        // rewritten. calcPrice runs in both cases.
        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            val numStr =
                mView.findViewById<TextViewApp>(R.id.num_text).text.toString()
            var num = Integer.parseInt(numStr)
            if (num > 1) {
                num -= 1
                mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()
            }
            calcPrice(num)
        }
        // Adds one to the count with no upper limit in this handler. For example, "50" becomes 51.
        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            val numStr =
                mView.findViewById<TextViewApp>(R.id.num_text).text.toString()
            var num = Integer.parseInt(numStr)
            num += 1
            mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()
            calcPrice(num)
        }
        // Takes the last item in mList whose isSelectBase is set. requestData and the item click
        // handler keep at most one item selected. If nothing is selected, for example while the
        // list is empty, the click does nothing. Otherwise the count is stored on the bean as a
        // Double and sent as an Int.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            var selectBean: KindInfoBean? = null
            for (kindInfoBean in mList) {
                if (kindInfoBean.isSelectBase) {
                    selectBean = kindInfoBean
                }
            }
            if (selectBean != null) {
                selectBean.setNum(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toDouble())
                requestSendHongbao(
                    selectBean.redPacketConfigId,
                    mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                )
            }
        }
    }

    fun calcPrice(num: Int) {

    }

    /**
     * Holds every packet kind from the last successful response. Each tab switch reads the items
     * of one kind from this list.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    private var isCancel = true
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * The response goes to MyHttpObserverHongbaoKind.
     */
    private fun requestKindList() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getHongbaoListAndKindList(),
            mContext,
            this,
            MyHttpObserverHongbaoKind(mContext, this)
        )
    }

    /**
     * Both references are weak, so a pending request does not keep the activity or fragment alive.
     * Each callback does nothing if either one has been collected. A non-empty response replaces
     * mListKind and loads the items of the kind that matches the selected tab. A null or empty
     * response shows a toast and closes the dialog.
     */
    private class MyHttpObserverHongbaoKind(
        mContext: BaseActivity,
        mFragment: HongbaoDialogFragment,
    ) :
        HttpObserver<ArrayList<KindInfoBean>>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<HongbaoDialogFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val context = weakReferenceFragment.get()
            if (activity != null && context != null) {
                val mPageInfoBean = t.data as List<KindInfoBean>?
                if (mPageInfoBean != null && !mPageInfoBean.isEmpty()) {
                    context.mListKind.clear()
                    context.mListKind.addAll(mPageInfoBean)
                    if (context.mView.findViewById<TextViewApp>(R.id.putonghongbao_text)
                            .isSelected
                    ) {
                        for (kindInfoBean in context.mListKind) {
                            if (kindInfoBean.type == 2) {
                                context.requestData(kindInfoBean.getItems())
                            }
                        }
                    } else {
                        for (kindInfoBean in context.mListKind) {
                            if (kindInfoBean.type == 1) {
                                context.requestData(kindInfoBean.getItems())
                            }
                        }
                    }
                } else {
                    showToastCenterText(activity, "暂无红包数据")
                    context.dismiss()
                }
            }
        }

        /**
         * A failed kind request shows the error and closes the dialog instead of leaving it empty.
         */
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val context = weakReferenceFragment.get()
            if (activity != null && context != null) {
                showToast(activity, errorInfo)
                context.dismiss()
            }
        }
    }

    /**
     * Holds the activity and fragment through weak references and does nothing once either one has
     * been collected. Both the activity's and the fragment's loading indicators are cleared,
     * because requestSendHongbao turns the fragment's indicator on.
     */
    private class MyHttpObserverSendHongbao(
        mContext: BaseActivity,
        mFragment: HongbaoDialogFragment,
    ) :
        HttpObserver<JPushBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<HongbaoDialogFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<JPushBean>) {
            val activity = weakReferenceActivity.get()
            val context = weakReferenceFragment.get()
            if (activity != null && context != null) {
                activity.showDialogLoading(false)
                context.showDialogLoading(false)
                // Reports the selected item to mOnDismissListener, if one is set. It then posts
                // PaySuccessEvent and closes the dialog whether or not an item was found.
                if (!context.mList.isEmpty()) {
                    var selectBean: KindInfoBean? = null
                    for (kindInfoBean in context.mList) {
                        if (kindInfoBean.isSelectBase) {
                            selectBean = kindInfoBean
                        }
                    }
                    if (selectBean != null) {
                        context.mOnDismissListener?.onConfirmClick(selectBean)
                    }
                }
                EventBusUtil.post(PaySuccessEvent())
                context.dismiss()
            }
        }

        /**
         * On failure the dialog stays open with its current selection, so the user can press
         * confirm again.
         */
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val context = weakReferenceFragment.get()
            if (activity != null && context != null) {
                activity.showDialogLoading(false)
                context.showDialogLoading(false)
                showToast(activity, errorInfo)
            }
        }

    }


    /**
     * Shows the empty-state loader, then requests the kinds. retry does the same, so a retry
     * reloads from scratch.
     */
    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * The adapter is built on this same list instance. requestData changes the list in place and
     * then calls notifyDataSetChanged, which keeps the displayed rows in sync.
     */
    private val mList = ArrayList<KindInfoBean>()
    /**
     * Replaces mList with the given items, clears every selection flag and selects the first item
     * when there is one. For example, with three items the first is selected and the other two are
     * not. The scroll back to the start is posted so it runs after the adapter change has been
     * laid out.
     */
    private fun requestData(
        hongbaoList: java.util.ArrayList<KindInfoBean>,
    ) {
        mList.clear()
        mList.addAll(hongbaoList)
        for (kindInfoBean in mList) {
            kindInfoBean.isSelectBase = false
        }
        if (!mList.isEmpty()) {
            val baseDataBean = mList[0]
            baseDataBean.isSelectBase = true
        }
        mAdapter?.notifyDataSetChanged()
        mView.findViewById<RecyclerView>(R.id.recycler_view).post {
            mView.findViewById<RecyclerView>(R.id.recycler_view)
                .scrollToPosition(0)
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }


    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * Sets the width of each item so that four fit across the list. With a 1080 px display at
     * density 3, dp2px(20f) is 60 and the padding is 36, so the width is (1080 - 120 - 72) / 4 =
     * 222 px. Turning off clipToPadding lets items scroll under the 12 dp side padding.
     */
    private fun initGiftRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>,
    ): BaseRecyclerAdapter<KindInfoBean> {
        val paddingDimens = AppUtil.dp2px(12f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(paddingDimens, 0, paddingDimens, paddingDimens)
        val viewWidth = (AppUtil.getDisplayW() - AppUtil.dp2px(20f) * 2 - paddingDimens * 2) / 4
        val mGiftAdapter: BaseRecyclerAdapter<KindInfoBean> = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_hongbao_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                // Each item uses the same icon and the same name text. Only the price and the
                // selected state of gift_layout come from the bean.
                if (mHolder is MainViewHolder) {
                    val bean = list[position]
                    mHolder.itemView.findViewById<FrameLayout>(R.id.gift_layout)
                        .viewSetLayoutParamsWh(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                    mHolder.itemView.findViewById<ImageView>(R.id.gift_image)
                        .setImageResource(R.drawable.chongzhi_zhuanshi)
                    mHolder.itemView.findViewById<FrameLayout>(R.id.gift_layout).isSelected =
                        bean.isSelectBase
                    mHolder.itemView.findViewById<TextViewApp>(R.id.gift_name).text =
                        "金币红包"
                    mHolder.itemView.findViewById<TextViewApp>(R.id.gift_price).visibility =
                        View.VISIBLE
                    mHolder.itemView.findViewById<TextViewApp>(R.id.gift_price).text =
                        AppUtil.formatPrice(bean.getPrice())
                }
            }
        }
        // Keeps a single selection. Clicking the selected item does nothing. Any other click
        // clears every flag, selects the clicked item, redraws the list and passes the current
        // count to calcPrice.
        mGiftAdapter.onItemClickListener = object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder,
            ) {
                val bean = list[position]
                if (bean.isSelectBase) {
                    return
                }
                for (baseDataBean in list) {
                    baseDataBean.isSelectBase = false
                }
                bean.isSelectBase = true
                mGiftAdapter.notifyDataSetChanged()
                calcPrice(
                    Integer.parseInt(
                        mView.findViewById<TextViewApp>(R.id.num_text).text.toString()
                    )
                )
            }
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(HorizontalScrollBarDecoration())
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 makes a selection change redraw at once, without the change
        // animation.
        itemAnimator?.changeDuration = 0
        recyclerView.adapter = mGiftAdapter
        return mGiftAdapter
    }

    /**
     * Measures root_layout with (0, 0), which are UNSPECIFIED measure specs, to get its natural
     * height. It then sizes the centred dialog to that height with the standard dialog animation.
     */
    override fun onStart() {
        super.onStart()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout)
                .measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

}
