/*
 * Shows a dialog where the user types a message for the chat room given by objectId, picks one of
 * two tiers on a tab bar, and sends it as a paid request. Each tier has its own length limit,
 * price and id. These start with the field defaults, and requestConfig's response overwrites them
 * and redraws the counter and price through initViewType. The shared tabType is read by the tab
 * listener, the text watcher and requestSendLaba, so all three follow the selected tab. onCreate
 * must read the arguments before initView uses isCancel and content.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_laba_input.view.*
import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity

/**
 * 喇叭输入弹窗
 */
class LabaInputDialogFragment : BaseDialogFragment() {


    /**
     * Holds the selected tab position. It picks which limit, price and id apply, and starts at 0
     * so the first tab's values are shown first.
     */
    private var tabType = 0 // 0小喇叭 1大喇叭

    /**
     * Read in initView for both outside-touch cancelling and the back key handler.
     */
    private var isCancel = true // 是否可以 点击外围去除

    /**
     * Sent as chatRoomId, converted to a string.
     */
    private var objectId = 0

    private var content = "" //传递过来的内容

    /**
     * Default for tier 0 until requestConfig copies bean.maxSize into it.
     */
    private var maxLengthMin = 20 // 最大限制

    private var maxLengthMax = 30 // 最大限制

    /**
     * Default shown in the price tip until the config response replaces it.
     */
    private var priceMin = 299.0 // 小喇叭的价格

    private var priceMax = 599.0 // 大喇叭的价格

    /**
     * Sent as megaphoneId when tier 0 is selected; replaced by bean.id from the config.
     */
    private var idMin = 1

    private var idMax = 2


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_laba_input
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    companion object {

        /**
         * Packs the values under keys that onCreate reads back, so the key strings in both places
         * must stay identical.
         */
        fun newInstance(
            objectId: Int = 0,
            content: String = "",
            isCancel: Boolean = true
        ): LabaInputDialogFragment {
            val fragment = LabaInputDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getBoolean returns false for a missing key, so an instance built without
        // newInstance ends up not cancellable.
        arguments?.run {
            content = this.getString("content") ?: ""
            isCancel = this.getBoolean("isCancel")
            objectId = this.getInt("objectId")

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Rebuilds the root and requests the config only when the view exists, becomes visible,
        // and isInitRoot reports it is not built yet.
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
     * Every view creation builds the root and sends a new config request before returning mView.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater,container,savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Applies the tier's length filter, then redraws the counter and the price tip. For example,
     * 12 characters on tier 1 with a limit of 30 shows "12/30".
     */
    private fun initViewType(type: Int) {
        when (type) {
            0 -> {
                AppUtil.setLengthInputFilter(
                    mView.content_edit,
                    maxLengthMin
                )
                // An empty field shows "0/" plus the limit instead of reading a length.
                if (mView.content_edit.text == null || mView.content_edit.text.isEmpty()) {
                    mView.content_num_tip_text.text = "0/$maxLengthMin"
                } else {
					val text = "${mView.content_edit.text.length}/$maxLengthMin"
                    mView.content_num_tip_text.text = text
                }

                val text = "本条" + AppUtil.formatPrice(priceMin) + "金币"
				mView.price_tip_text.text = text
            }
            1 -> {
                AppUtil.setLengthInputFilter(
                    mView.content_edit,
                    maxLengthMax
                )

                if (mView.content_edit.text == null || mView.content_edit.text.isEmpty()) {
                    val text = "0/$maxLengthMax"
                    mView.content_num_tip_text.text = text
                } else {
                    val text = "${mView.content_edit.text.length}/$maxLengthMax"
                    mView.content_num_tip_text.text = text
                }
                val text = "本条" + AppUtil.formatPrice(priceMax) + "金币"
                mView.price_tip_text.text = text

            }
        }
    }


    override fun initView(mView: View) {
        //初始化

        dialog?.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so the dialog stays open when isCancel is
                // false; any other key is passed on.
                return@OnKeyListener !isCancel
            } else {
                return@OnKeyListener false
            }
        })
        // Draws the counter and price for the starting tier before the tab listener exists.
        initViewType(tabType)

        //初始化tab
        mView.tab_layout.setOnTabSelectedListener(object :
            XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab != null) {
                    tabType = tab.position
                    LogUtil.show("tabType:$tabType", "tabLayout")

                    // Only a switch to tier 0 trims the text. For example, 25 characters with a
                    // limit of 20 keeps the first 20 and puts the cursor at the end.
                    if (tabType == 0) {
                        val text = mView.content_edit.text
                        if (text != null && text.isNotEmpty() && mView.content_edit.text.length > maxLengthMin) {
                            val textFinal = (mView.content_edit.text.subSequence(
                                0,
                                maxLengthMin
                            )).toString()
                            mView.content_edit.setText(textFinal)
                            mView.content_edit.setSelection(textFinal.length)

                        }
                    }
                    // Runs after the trimming so the counter counts the shortened text.
                    initViewType(tabType)
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }
        })

        // Gives each of the two tabs a custom view. Tab 0 starts with tab_img2 and tab_text2
        // visible and is marked selected; tab 1 starts with tab_text visible.
        mView.tab_layout.apply {
            val data = mutableListOf("小喇叭", "大喇叭")
            var i = 0
            val len: Int = data.size
            while (i < len) {
                val tabAt = this.getTabAt(i)
                if (tabAt == null) {
                    // apply is inline, so this return leaves initView itself, not just the loop.
                    return
                }
                tabAt.customView = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
                tabAt.customView?.run {
                    tab_img.visibility = View.INVISIBLE
                    tab_img2.isVisibilityBySelected = true
                    tab_img2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE

					tab_text.run {
						isVisibilityBySelected = true
						visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
						isBoldBySelected = true
						text = data[i]
						setTextColor(mView.resources.getColor(R.color.gray_3))
						// For a two-character label the minimum width is 6dp + 2 × 18dp = 42dp.
						minWidth = AppUtil.dp2px(6f) + AppUtil.dp2px(18f) * data[i].length
					}

					tab_text2.run {
						isVisibilityBySelected2 = true
						setTextColor(mView.resources.getColor(R.color.gray_3))
						visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
						isBoldBySelected = true
						text = data[i]
						minWidth = AppUtil.dp2px(6f) + AppUtil.dp2px(18f) * data[i].length
					}
                    isSelected = i == 0
                }
                i++
            }
        }


        // The width is the screen width minus 2 × 24dp and 2 × 16dp, 80dp in total.
        mView.content_edit.maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2
        mView.content_tip_text.maxWidth =
            AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2

        mView.content_edit.addTextChangedListener(object : TextWatcher {
            // Recomputes the counter against the current tab's limit on every edit. Unlike
            // initViewType, it leaves the filter and the price alone.
            override fun afterTextChanged(editable: Editable?) {
                if (tabType == 0) {
                    if (mView.content_edit.text == null || mView.content_edit.text.isEmpty()) {
                        val text = "0/$maxLengthMin"
                        mView.content_num_tip_text.text = text
                    } else {
                        val text = "${mView.content_edit.text.length}/$maxLengthMin"
                        mView.content_num_tip_text.text = text
                    }
                } else {
                    if (mView.content_edit.text == null || mView.content_edit.text.isEmpty()) {
                        val text = "0/$maxLengthMax"
                        mView.content_num_tip_text.text = text
                    } else {
                        val text = "${mView.content_edit.text.length}/$maxLengthMax"
                        mView.content_num_tip_text.text = text
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        if (content.isNotEmpty()) {
            mView.content_edit.setText(content)

            // The selection is set in a post, after the text is applied. setSelection throws if
            // content.length is larger than the text the field actually holds, and the catch only
            // logs that.
            mView.content_edit.post {
                try {
                    mView.content_edit.setSelection(content.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        mView.shuliang_tip_layout.visibility = View.VISIBLE
        // The balance is shown when the view is set up and again whenever eventInfo receives
        // RefreshUserInfoEvent.
        mView.yue_tip_text.text = AppUtil.formatPrice(getBanlance(mContext))
        EventBusUtil.post(PaySuccessEvent())

        mView.chongzhi_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the list screen with the values shown here, then closes this dialog.
            ViewPagerListActivity.newInstance(
                mContext,
				17,
                "余额"
            )
            dismiss()
        }
        mView.close_img.setOnClickListener {
            dismiss()

        }
        mView.cancel_text.setOnClickListener {
            dismiss()

        }
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val content = mView.content_edit.text.toString()
            // The forbidden-word check runs before the empty check, so its toast takes precedence.
            if (MinganciUtil.isContainMinganci(mContext, content)) {
                showToast(mContext, "含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)) {
                showToast(mContext, "请输入内容")
                return@setOnClickListener
            }
            // The listener is told before the request is sent, so it is notified whether or not
            // sending later succeeds.
            mOnDismissListener?.onConfirmClick(content)

            requestSendLaba(content)

        }

    }

    override fun onStart() {
        super.onStart()
        // Passing 0 for both specs measures unconstrained. The measured height then sizes the
        // centred dialog.
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }


    /**
     * Runs the config request each time the root is initialized from onCreateView or
     * setUserVisibleHint.
     */
    private fun initData() {
        requestConfig()
    }

    /**
     * 喇叭配置
     */
    private fun requestConfig() {

        // Fetches the tier list from the server's broadcast configuration.
        val observable =
            BaseRequestUtil.getHttpApi().getLabaConfig()
        BaseRequestUtil.requestApiList(
            observable,
            mContext,
            mContext as BaseView,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    // Drops the response if the fragment is no longer attached, since the views
                    // and mContext may no longer be usable.
                    if (activity == null || !isAdded) {
                        return
                    }
                    val data = t.data

                    data?.run {
                        // A type 0 bean fills the tier 0 values and a type 1 bean fills the tier 1
                        // values; other types are ignored. If a type appears twice, the last bean
                        // wins.
                        for (bean in this) {
                            if (bean.type == 0) {
                                idMin = bean.id
                                maxLengthMin = bean.maxSize
                                priceMin = bean.price

                            } else if (bean.type == 1) {
                                idMax = bean.id
                                maxLengthMax = bean.maxSize
                                priceMax = bean.price

                            }
                        }

                        // Redraws with the new limits and price. If data is null, the defaults
                        // stay and no redraw happens.
                        initViewType(tabType)
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showToast(mContext, errorInfo)
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        // Skips the update until the root layout exists, because the balance text lives in it.
        if (!isInitRoot()) {
            return
        }
        mView.yue_tip_text.text = AppUtil.formatPrice(getBanlance(mContext))
    }

    /**
     * 发表喇叭
     */
    private fun requestSendLaba(content: String) {
        // The loading indicator stays up until a callback hides it. If the fragment is detached
        // when the response arrives, the early return skips hiding it.
        showDialogLoading(true)
        val useravatar = BaseRequestBody.ChatRoomInfo()
        useravatar.chatRoomId = objectId.toString()
        useravatar.content = content
        // The tier id is taken from tabType at send time, so it matches the tab shown when confirm
        // was pressed.
        useravatar.megaphoneId = if (tabType == 0) idMin.toString() else idMax.toString()
        val observable =
            BaseRequestUtil.getHttpApi().sendLaba(useravatar)
        BaseRequestUtil.requestApiAny(
            observable,
            mContext,
            mContext as BaseView,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    // On success, PaySuccessEvent is posted before the dialog closes. On error,
                    // the dialog stays open and shows the server's message.
                    EventBusUtil.post(
                        PaySuccessEvent()
                    )
                    dismiss()
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    showDialogLoading(false)
                    showToast(mContext, errorInfo)
                }
            })
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

}
