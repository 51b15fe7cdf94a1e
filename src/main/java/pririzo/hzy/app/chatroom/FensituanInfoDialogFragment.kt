/*
 * Shows a chat room fan group dialog that loads the room's fan members, the join gift and a user's
 * profile, and lets the viewer join by sending that gift. newInstance stores the arguments,
 * onCreate reads them back, and onCreateView (or setUserVisibleHint, once the view exists) builds
 * the views and calls initData, which starts three requests that do not wait for each other. Each
 * request's observer holds weak references to the activity and this fragment, and writes its
 * result into shared fields (mList, giftInfo) and views. The confirm button does nothing until the
 * gift request has filled giftInfo. requestSendGift blocks repeat taps with isRequestSendGifting,
 * which the send observer clears on both success and failure before it notifies mOnDismissListener
 * and closes the dialog.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import rx.android.schedulers.AndroidSchedulers

import pririzo.hzy.app.R
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.util.isNoLoginToLogin

class FensituanInfoDialogFragment : BaseDialogFragment() {
    /**
     * Room id, sent as chatRoomId when gifting and passed to the member list request and the
     * member list dialog.
     */
    private var objectId = 0
    /**
     * User whose avatar and nickname are shown; also sent as toUserId of the gift.
     */
    private var userId = 0
    /**
     * Starts as true and is overwritten from the arguments; it controls both outside-touch
     * dismissal and the back key in initView.
     */
    private var isCancel = true
    /**
     * Null until the gift request returns data, and while it is null the confirm tap sends
     * nothing.
     */
    private var giftInfo: GiftListInfoBean.GiftListBean? = null

    /**
     * Backing list shared with mAdapter; the member observer replaces its contents in place, so
     * the adapter keeps the same list reference.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_fensituan_info
    }

    /**
     * With no arguments the fields keep their defaults (ids 0, isCancel true); newInstance always
     * writes all three keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            this.userId = bundle.getInt("userId")
            this.objectId = bundle.getInt("objectId")
            this.isCancel = bundle.getBoolean("isCancel")
        }
    }

    /**
     * Before the view is built (isInitView false) this only records the hint; afterwards it builds
     * and loads once the fragment is visible and isInitRoot is false.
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

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the views and starts the requests right away, so loading begins as soon as the
     * dialog's view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so when isCancel is false the back key cannot
        // close the dialog; other keys fall through.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isCancel) {
                    false
                } else {
                    true
                }
            } else {
                false
            }
        })
        // Initial state: the join row and view are INVISIBLE, so they keep their space. They
        // become visible only after the gift request succeeds.
        mView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent).visibility = View.GONE
        val mRecyclerViewPerson = mView.findViewById<RecyclerView>(R.id.recycler_view_person)
        mAdapter = initMainPersonRecyclerAdapter(mRecyclerViewPerson, mList)
        mView.findViewById<ImageView>(R.id.hint_tip_img).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            // Opens the privilege description page; a fast repeat tap is dropped by
            // AppUtil.isFastClick.
            XieyiActivity.newInstance(mContext, 101, "粉丝团特权")
        })

        mView.findViewById<LinearLayout>(R.id.join_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<View>(R.id.join_tip_view).visibility = View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.rutuan_tip_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.rutuan_tip_text).text = "入团即可开启"
        mView.findViewById<ImageView>(R.id.bianji_tip_img).visibility = View.GONE

        // This label, the member count text, the list frame and each list item all open the same
        // full member list dialog.
        mView.findViewById<TextViewApp>(R.id.chakan_fensituan_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            openFensituanPersonDialog()
        })
        mView.findViewById<TextViewApp>(R.id.fensi_tip_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            openFensituanPersonDialog()
        })
        mView.findViewById<FrameLayout>(R.id.fensi_tuan_list_layout).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            openFensituanPersonDialog()
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            // The join always sends a quantity of one: num is forced to 1 on the stored gift, and
            // the same gift is passed as giftInfoOut, so the send observer updates this object.
            if (null != giftInfo) {
                giftInfo!!.num = 1
                requestSendGift(giftInfo!!, giftInfo!!.giftId, 1)
            }
        })
    }

    /**
     * Shown through the activity's fragment manager, so it stacks on top of this dialog rather
     * than replacing it.
     */
    private fun openFensituanPersonDialog() {
        val dialogFragment = FensituanPersonListDialogFragment.newInstance(objectId, 1)
        val fragmentManager = mContext.supportFragmentManager
        dialogFragment.show(fragmentManager, FensituanPersonListDialogFragment::class.java.name)
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) uses an UNSPECIFIED spec, giving the layout's natural height, which then
        // becomes the dialog height; this repeats on every onStart.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    /**
     * The three requests run concurrently, so their responses may arrive in any order and each one
     * updates only its own views.
     */
    private fun initData() {
        requestFeisituanList()
        requestGiftList()
        requestUserInfo()
    }

    private fun requestUserInfo() {
        // Errors are ignored here, so the header and name keep whatever the layout showed before.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(this.userId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // Drops the response if the fragment was detached while the request was in flight,
                // because mView would no longer be on screen.
                if (null == activity || !isAdded) {
                    return
                }
                val personInfo = t.data
                if (null != personInfo) {
                    initViewData(personInfo)
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    private fun initViewData(personInfo: PersonInfoBean) {
        mView.let {
            it.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(personInfo.headIcon)
            it.findViewById<TextViewApp>(R.id.name_text).text =
                personInfo.nickname

        }

    }


    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    /**
     * Builds a horizontal adapter over the shared list and attaches it to the RecyclerView; the
     * returned adapter is kept in mAdapter so the observer can refresh it.
     */
    private fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_fensituan_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = BaseRecyclerHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is BaseRecyclerHolder) bindData(holder, list[position], position)
            }

            fun bindData(baseRecyclerHolder: BaseRecyclerHolder, data: PersonInfoBean, position: Int) {
                baseRecyclerHolder.setHead(R.id.header_icon_img, data.headIcon)
                // Only the item at position 2 gets the large background and the "more" icon. For
                // example, with three members, items 0 and 1 are small and item 2 is large; with
                // two or fewer, no item shows the icon.
                if (position == 2) {
                    baseRecyclerHolder.itemView.setBackgroundResource(R.drawable.chatroom_fensituan_directoy_bigbg)
                    baseRecyclerHolder.setVisibility(R.id.icon_more_img, View.VISIBLE)
                } else {
                    baseRecyclerHolder.itemView.setBackgroundResource(R.drawable.chatroom_fensituan_directoy_smallbg)
                    baseRecyclerHolder.setVisibility(R.id.icon_more_img, View.GONE)
                }
            }
        }
        // Tapping any member opens the full list rather than acting on that member, so the
        // position is unused.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                openFensituanPersonDialog()
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        // Adds a decoration only when none exists, so rebuilding the adapter on the same
        // RecyclerView does not stack decorations.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
        // A zero change duration stops items from cross-fading when notifyDataSetChanged runs.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestFeisituanList() {
        // The response is delivered on the main thread because the observer touches views
        // directly.
        BaseRequestUtil.getHttpApi().fensituanPersonListRoom(objectId, null, 1, 3).observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserver(mContext, this))
    }

    /**
     * Holds the activity and fragment weakly so that a pending request does not keep a closed
     * dialog alive; if either has been collected, the response is dropped.
     */
    private class MyHttpObserver(mContext: BaseActivity, mFragment: FensituanInfoDialogFragment) :
        HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<FensituanInfoDialogFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
            val context = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (context == null || fragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(context, fragment, null, 1)
            fragment.showDialogLoading(false)
            val personList = t.data
            // The count comes from t.total, not from the list size, and is written even when the
            // data is null. For example, a total of 40 with three returned members shows 40.
            fragment.mView.findViewById<TextViewApp>(R.id.fensi_tip_text).text = "粉丝团成员${t.total}人"
            if (personList == null) {
                return
            }
            // Clearing then adding replaces the earlier page instead of appending to it.
            fragment.mList.clear()
            fragment.mList.addAll(personList)
            fragment.mAdapter?.notifyDataSetChanged()
        }

        override fun error(errorInfo: String?) {
            val context = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (context == null || fragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(context, fragment, errorInfo, null, 1)
            fragment.showDialogLoading(false)
        }
    }


    /**
     * 获取礼物信息
     */
    private fun requestGiftList() {
        // Loads the single gift used to join; the confirm button depends on this result.
        BaseRequestUtil.getHttpApi().fensituanGiftInfo().observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserverGift(mContext, this))
    }

    private class MyHttpObserverGift(mContext: BaseActivity, mFragment: FensituanInfoDialogFragment) :
        HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<FensituanInfoDialogFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
            val context = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (context == null || fragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(context, fragment, null, 1)
            fragment.showDialogLoading(false)
            val giftInfo = t.data

            // Only a non-null gift is stored and reveals the join row, with the price passed
            // through AppUtil.formatPrice; a null result leaves the row hidden.
            if (giftInfo != null) {
                fragment.giftInfo = giftInfo
                fragment.mView.findViewById<LinearLayout>(R.id.join_tip_layout).visibility = View.VISIBLE
                fragment.mView.findViewById<View>(R.id.join_tip_view).visibility = View.VISIBLE
                fragment.mView.findViewById<TextViewApp>(R.id.rutuan_price_text).text =
                    "特价 ${AppUtil.formatPrice(giftInfo.price)} 金币"
            }
        }

        override fun error(errorInfo: String?) {
            val context = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (context == null || fragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(context, fragment, errorInfo, null, 1)
            fragment.showDialogLoading(false)
        }
    }

    /**
     * Set true just before the send request and cleared by its observer. While it is true, further
     * confirm taps return at once.
     */
    private var isRequestSendGifting = false

    /**
     * 赠送入团礼物
     */
    private fun requestSendGift(giftInfoOut: GiftListInfoBean.GiftListBean?, giftId: Int, num: Int) {
        // A duplicate tap during an unfinished send is ignored here, so the server receives one
        // request per join attempt.
        if (isRequestSendGifting) {// 判断是否重复提交
            return
        }
        // When isNoLoginToLogin returns false, no request is made: the flag is cleared and the
        // dialog closes.
        if (!mContext.isNoLoginToLogin()) {
            isRequestSendGifting = false
            dismiss()
            return
        }
        showDialogLoading(true)
        isRequestSendGifting = true
        // The request body carries string fields, so every id and the count are converted with
        // toString.
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.chatRoomId = objectId.toString()
        chatRoomInfo.toUserId = userId.toString()
        chatRoomInfo.giftId = giftId.toString()
        chatRoomInfo.num = num.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendGiftChatRoom(chatRoomInfo), mContext,
            this,
            MyHttpObserverSendGift(giftInfoOut, giftId, num, mContext, this)
        )

    }

    private fun requestUpdateFensiTuanName(name: String) {
    }

    /**
     * Carries the gift, id and count from the request into the response handler. The gift is held
     * strongly, while the activity and fragment are held weakly.
     */
    private class MyHttpObserverSendGift(
        val giftInfoOut: GiftListInfoBean.GiftListBean?,
        val giftId: Int, val num: Int,
        mContext: BaseActivity,
        mFragment: FensituanInfoDialogFragment
    ) : HttpObserver<JPushBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<FensituanInfoDialogFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<JPushBean>) {
            val context = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (context == null || fragment == null) {
                return
            }
            // Cleared first, so another send is possible even if later steps throw.
            fragment.isRequestSendGifting = false
            // Copies the open-gift fields from the response into the same gift object the fragment
            // holds, then hands that updated object to the listener.
            if (giftInfoOut != null) {
                t.data?.also {
                    giftInfoOut.openGift = it.openGift
                    giftInfoOut.openGiftList = it.openGiftList
                    giftInfoOut.giftList = it.giftList
                }

                fragment.mOnDismissListener?.also {
                    it.onConfirmClick(giftInfoOut)
                }
            }
            // On success, PaySuccessEvent is posted even when giftInfoOut is null. Loading is
            // hidden on both the activity and the fragment, the server message is shown, and the
            // dialog closes.
            EventBusUtil.post(PaySuccessEvent())
            context.showDialogLoading(false)
            fragment.showDialogLoading(false)
            context.showToastCenterText(t.msg)
            fragment.dismiss()
        }

        override fun error(errorInfo: String?) {
            val context = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (context == null || fragment == null) {
                return
            }
            fragment.isRequestSendGifting = false
            // Every error is shown and both loading indicators are hidden, but the dialog stays
            // open unless the message contains "不足" (insufficient).
            context.showToast(errorInfo, true)
            context.showDialogLoading(false)
            fragment.showDialogLoading(false)
            if (errorInfo.isNullOrEmpty() || !errorInfo.contains("不足")) {
                return
            }
            // In the insufficient case, the listener is called with no argument instead of the
            // gift, and then the dialog closes.
            fragment.mOnDismissListener?.also {
                it.onConfirmClick()
            }
            fragment.dismiss()
        }
    }

    companion object {

        /**
         * isCancel defaults to true. All three values go into the arguments Bundle, which onCreate
         * reads back.
         */
        fun newInstance(objectId: Int, userId: Int, isCancel: Boolean = true): FensituanInfoDialogFragment {
            val dialogFragment = FensituanInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }
}
