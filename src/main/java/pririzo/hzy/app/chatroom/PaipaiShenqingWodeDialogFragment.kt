/*
 * Shows a chat room member's pending auction ("上拍") application in a dialog that slides up from
 * the bottom, and lets the user withdraw it after confirming. newInstance puts the room id and the
 * cancel flag in the arguments, and onCreate reads them back. onCreateView builds the layout and
 * starts the fetch. setUserVisibleHint can repeat that setup later if the root layout is not yet
 * initialised. Both network callbacks check that the fragment is still attached before they touch
 * any views. A fetch that fails or returns no data shows a toast and closes the dialog.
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
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import rx.Observable
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

class PaipaiShenqingWodeDialogFragment : BaseDialogFragment() {
    /**
     * When false, the back key is consumed, touches outside the dialog are ignored, and the
     * blank-area listener does not dismiss.
     */
    private var isCancel = true//是否能取消
    /**
     * Sent to the fetch call and also used as chatRoomId in the cancel request, so both calls
     * refer to the same record.
     */
    private var objectId = 0//数据ID
    private var isFirstResume = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Bundle.getBoolean returns false when the key is missing, so a fragment built without
            // newInstance cannot be cancelled by the user.
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, and initRootLayout/initData would then have
        // nothing to act on.
        if (!isInitView()) {
            return
        }
        // Setup runs here only while the root is not yet initialised, so it does not repeat the
        // load already started from onCreateView.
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

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    /**
     * Nothing in this class sets this to true, so initData always shows the loading state and
     * fetches.
     */
    private var isSearch = false

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key so the dialog stays open. Returning false lets the
        // default back handling dismiss it.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        mView.apply {
            //点击空白处关闭
            findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                    this@PaipaiShenqingWodeDialogFragment.dismiss()
                }
                // Returning false leaves the touch unconsumed, so the blank view still passes the
                // event on after starting dismissal.
                return@setOnTouchListener false
            }


            findViewById<ImageView>(R.id.cancel_img).setOnClickListener { //关闭
                // Debounces rapid repeat taps so dismiss is not called twice.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                dismiss()
            }
            findViewById<TextViewApp>(R.id.quxiao_paipai_shenqing).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // The withdrawal request is sent only from the confirmation dialog's confirm
                // callback. If the user backs out, no call is made.
                AppTipDialogFragment.newInstance("确定取消上拍申请吗？").apply {
                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestQuxiaoShenqing()
                        }
                    })
                }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
    }

    /**
     * 请求取消上拍申请
     */
    private fun requestQuxiaoShenqing() {
        // The overlay is hidden in both callbacks, but only when the fragment is still attached.
        // Once it is detached, the overlay goes away with the fragment.
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
        }
        val api: Observable<BaseResponse<Any>> = BaseRequestUtil.getHttpApi().quxiaoShangpaiShenqingPaipai(info)
        BaseRequestUtil.requestApiAny(api, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                // The response can arrive after the dialog was closed or its activity destroyed,
                // and touching mContext or views then would be invalid.
                if (this@PaipaiShenqingWodeDialogFragment.activity != null && this@PaipaiShenqingWodeDialogFragment.isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShenqingWodeDialogFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    // On success the dialog closes itself, so the user does not see the withdrawn
                    // application again.
                    dismiss()
                }
            }

            override fun error(errorInfo: String?) {
                if (this@PaipaiShenqingWodeDialogFragment.activity != null && this@PaipaiShenqingWodeDialogFragment.isAdded) {
                    showDialogLoading(false)
                    BaseRequestUtil.errorInfoCommon(mContext, this@PaipaiShenqingWodeDialogFragment, errorInfo, null, 1)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The first call sizes the dialog to the full usable screen height so the content can lay
        // out. The posted call runs after layout and shrinks the dialog to root_layout's measured
        // height.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), 80, -1, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post(Runnable {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, 80, -1, R.style.AnimToUp, 0, 0, true)
        })
    }

    /**
     *   获取数据
     */
    private fun initData() {
        if (!isSearch) {
            // Shows the empty-layout loading state until requestGuanxiConfigList's callback calls
            // nextInfoCommon.
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 重新加载数据
     */
    override fun retry() {
        // Same path as initData but without the isSearch check, so a retry always refetches.
        showEmptyLoading()
        requestData()
    }

    /**
     * 请求数据
     */
    private fun requestData(isFirst: Boolean = true) {
        // isFirst defaults to true, so every call through initData or retry resets pageNum to 1.
        if (isFirst) {
            pageNum = 1
        }
        requestGuanxiConfigList()
    }

    /**
     *  请求我的上拍申请数据
     */
    private fun requestGuanxiConfigList() {
        val api: Observable<BaseResponse<DataInfoBean>> = BaseRequestUtil.getHttpApi().getPaipaiShenqingInfoWode(objectId)
        BaseRequestUtil.requestApiEntity(api, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                if (this@PaipaiShenqingWodeDialogFragment.activity != null && this@PaipaiShenqingWodeDialogFragment.isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShenqingWodeDialogFragment, null)
                    // apply returns its non-null receiver, so the elvis branch runs only when data
                    // is null. That branch is a lambda invoked at once: toast "no data", then
                    // close.
                    t.data?.apply {
                        initViewData(this)
                    } ?: {
                        mContext.showToastCenterText("暂无申请数据")
                        dismiss()
                    }.invoke()
                }
            }

            // A failed fetch ends the empty state, shows the error text and closes the dialog
            // instead of leaving a retry view open.
            override fun error(errorInfo: String?) {
                if (this@PaipaiShenqingWodeDialogFragment.activity != null && this@PaipaiShenqingWodeDialogFragment.isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaipaiShenqingWodeDialogFragment, null)
                    mContext.showToastCenterText(errorInfo)
                    dismiss()
                }
            }
        })
    }

    /**
     * 初始化 界面数据
     */
    private fun initViewData(info: DataInfoBean) {
        // Each section is filled only when its nested object is present. Otherwise the layout's
        // default content stays.
        if (info.sendUserInfo != null) {
            mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.sendUserInfo?.headIcon)//头像
            mView.findViewById<TextViewApp>(R.id.name_text).text = info.sendUserInfo?.nickname
        }
        if (info.contentInfo != null) {
            //拍卖物
            mView.findViewById<TextViewApp>(R.id.paimaiwu_tip_text).text = info.contentInfo?.name
            // The caption is fixed, while the item name appears both in the tip text and in the
            // name row.
            mView.findViewById<TextViewApp>(R.id.paimaiwu_tip_text_bot).text = "拍卖关系"
            mView.findViewById<TextViewApp>(R.id.paimai_name_text).text = info.contentInfo?.name
        }
        if (info.xwGiftInfo != null) {
            //信物
            mView.findViewById<ImageView>(R.id.xinwu_tip_img).setImageURL(info.xwGiftInfo?.url, 0)
            mView.findViewById<TextViewApp>(R.id.xinwu_tip_text).text = "起拍信物"
            mView.findViewById<TextViewApp>(R.id.xinwu_name_text).text = info.xwGiftInfo?.name
        }
        // The blind-box row is always shown with a local drawable. Only its value text changes:
        // "有" when hzmhGiftInfo exists, "无" otherwise.
        mView.findViewById<ImageView>(R.id.manghe_tip_img).setImageURL(R.drawable.manghe_36, 0)
        mView.findViewById<TextViewApp>(R.id.manghe_tip_text).text = "回赠盲盒"
        if (info.hzmhGiftInfo != null) {
            mView.findViewById<TextViewApp>(R.id.manghe_name_text).text = "有"
        } else {
            mView.findViewById<TextViewApp>(R.id.manghe_name_text).text = "无"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_paipai_shenqing_wode
    }

    companion object {
        /**
         * 实例创建
         */
        fun newInstance(objectId: Int, isCancel: Boolean = true): PaipaiShenqingWodeDialogFragment {
            val fragment = PaipaiShenqingWodeDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            fragment.arguments = args
            return fragment
        }
    }


}
