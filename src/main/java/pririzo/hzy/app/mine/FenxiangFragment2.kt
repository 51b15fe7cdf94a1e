/*
 * Drives an invite-and-share screen: it wires three buttons, loads remote data and shows the
 * invite count. initView sets click handlers, and initData starts three independent requests. One
 * request caches rule text in huodongguize, one writes invite settings into the global Constant
 * fields, and one puts the invite total into wodeyaoqing_text. Sharing reads
 * Constant.YAOQING_SHARE_URL, so the share link is whatever requestYaoqingConfig last stored
 * there. Root-layout setup waits until the fragment is user-visible, and later resumes refresh the
 * invite count.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.main_fragment_main_fenxiang.view.*
import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppShareDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity

class FenxiangFragment2 : BaseFragment() {
    override fun getEmptyLayout(): View?
        = mView.root_layout

    /**
     * Read from the "entryType" argument in onCreate; it stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0
    /**
     * Empty means the rules are not loaded yet, so a click on the rules button fetches them
     * instead of opening the dialog.
     */
    var huodongguize = ""
    /**
     * Cleared on the first onResume, so only later resumes re-request the invite count.
     */
    private var isFirstResume = true


    companion object {

        fun newInstance(entryType: Int = 0) =
                FenxiangFragment2().apply {
                    val bundle = Bundle()
                    // The key must match the one onCreate reads back.
                    bundle.putInt("entryType", entryType)
                    this.arguments = bundle
                }
    }


    /**
     * 初始化配置信息
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is hidden when created, setUserVisibleHint builds the root later
        // instead.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    /**
     * 可见时才初始化根布局
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored, and isInitRoot stops a second root
        // init when visibility toggles again.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }


    override fun initView(mView: View) {
        val view_temp_tuig = mView.findViewById<View>(R.id.view_temp_tuig)
        // Adds a top margin equal to the status bar height so this view sits below the status bar.
        viewSetLayoutParamsMarginLinear(view_temp_tuig, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.confirm_text.setOnClickListener {
            // 防止双击
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialogFragment = AppShareDialogFragment.newInstance()
            dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(entryType: Int) {
                    // Maps the share dialog's choice to a platform: 2 is WeChat moments, 3 is
                    // WeChat, 4 is QQ and 5 is QZONE. Any other value falls back to WeChat, so for
                    // example 4 shares to QQ and 9 shares to WeChat.
                    when (entryType) {
                        2 -> {
                            requestShareUrl(true, SHARE_MEDIA.WEIXIN_CIRCLE)
                        }
                        3 -> {
                            requestShareUrl(true, SHARE_MEDIA.WEIXIN)
                        }
                        4 -> {
                            requestShareUrl(true, SHARE_MEDIA.QQ)
                        }
                        5 -> {
                            requestShareUrl(true, SHARE_MEDIA.QZONE)
                        }
                        else -> {
                            requestShareUrl(true, SHARE_MEDIA.WEIXIN)
                        }
                    }
                }
            }
            val fm = mContext.supportFragmentManager
            dialogFragment.show(fm, AppShareDialogFragment::class.java.name)
        }

        mView.huodong_guize_text.setOnClickListener {
            // 防止双击
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Cached rules open at once; otherwise the request runs with isFromClick set, so its
            // response opens the dialog.
            if (huodongguize.isNotEmpty()) {
                val dialogFragment = FenxiangGuizeDialogFragment.newInstance(huodongguize)
                val fm = mContext.supportFragmentManager
                dialogFragment.show(fm, FenxiangGuizeDialogFragment::class.java.name)
            } else {
                requestHuodongguize(true)
            }
        }
        mView.wodeyaoqing_text.setOnClickListener {
            // 防止双击
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, 27, "我的邀请")
        }
    }

    /**
     * Called silently from initData only to warm the cache. With isFromClick it shows the loading
     * dialog, passes the result or error to the BaseRequestUtil helpers, and opens the rules
     * dialog on success.
     */
    private fun requestHuodongguize(isFromClick: Boolean = false) {
        if (isFromClick) {
            mContext.showDialogLoading(true)
        }
        val observable = BaseRequestUtil.getHttpApi().getXieyi(8)
        val mObserver = object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                if (isFromClick) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FenxiangFragment2, null, 1)
                }
                val data = t.data
                // A null payload keeps any previously cached text.
                if (data != null) {
                    huodongguize = data
                }
                // A click whose response is still empty opens nothing.
                if (isFromClick && huodongguize.isNotEmpty()) {
                    val dialogFragment = FenxiangGuizeDialogFragment.newInstance(huodongguize)
                    val fm = mContext.supportFragmentManager
                    dialogFragment.show(fm, FenxiangGuizeDialogFragment::class.java.name)
                }
            }

            override fun error(errorInfo: String?) {
                if (isFromClick) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FenxiangFragment2, errorInfo, null, 1)
                }
            }
        }
        BaseRequestUtil.requestApiString(observable, mContext, this, mObserver)
    }

    override fun initData() {
        requestHuodongguize()
        requestYaoqingConfig()
        requestData()
    }

    /**
     * Stores the invite rates and gold amount in shared Constant fields that other screens can
     * read.
     */
    private fun requestYaoqingConfig() {
        val observable = BaseRequestUtil.getHttpApi().yaoqingConfig()
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                val data = t.data
                if (data != null) {
                    Constant.YAOQING_CHONGZHI_SHOUYI = data.inviteTopupScale
                    Constant.YAOQING_LIWU_SHOUYI = data.inviteGiveGiftScale
                    Constant.YAOQING_JINBI_SHOUYI = data.inviteGold
                    val shareUrl = data.shareUrl
                    // With no server link, the URL is built by formatting url_base_format_download
                    // with the user's own code from getYaoqingmaMine.
                    if (shareUrl.isNullOrEmpty()) {
                        Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download, mContext.getYaoqingmaMine())
                    } else {
                        Constant.YAOQING_SHARE_URL = shareUrl
                    }
                }
            }

            override fun error(errorInfo: String?) {
                // On failure only an unset URL is filled, so a link saved by an earlier success is
                // kept.
                if (Constant.YAOQING_SHARE_URL.isEmpty()) {
                    Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download, mContext.getYaoqingmaMine())
                }
            }
        })
    }

    /**
     * Does nothing unless isFromClick is true, so a call with default arguments sends no share.
     */
    fun requestShareUrl(isFromClick: Boolean = false, shareType: SHARE_MEDIA = SHARE_MEDIA.WEIXIN) {
        if (isFromClick) {
            val shareUrl = Constant.YAOQING_SHARE_URL
            if (shareType == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mContext.shareContent(shareType, shareUrl, "点击立即下载约大师", "上约大师去聆听美好声音", "")
            } else {
                mContext.shareContent(shareType, shareUrl, "点击立即下载约大师", "上约大师去聆听美好声音", "")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Before the root is built, the flag is only cleared, so the first resume after a deferred
        // init already refreshes. For example: hidden resume, then shown, then the next resume
        // requests data.
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        if (!isFirstResume) {
            // 需要更新数据
            requestData()
        }
        isFirstResume = false
    }

    private fun requestData() {
        // Only page 1 is requested, and only t.total is used: a total of 12 sets the label to
        // "我的邀请 12 人". Errors leave the label as it was.
        val observable = BaseRequestUtil.getHttpApi().wodeyaoqingList(1)
        val mObserver = object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                mView.wodeyaoqing_text.text = "我的邀请 ${t.total} 人"
            }

            override fun error(errorInfo: String?) {
            }
        }
        BaseRequestUtil.requestApiList(observable, mContext, this, mObserver)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_fenxiang
    }

}
