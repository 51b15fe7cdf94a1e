/*
 * Shows a points-redemption detail screen whose banner image, title and texts depend on the
 * integer entryType passed in the launching Intent. onCreate reads the extras, and initView sizes
 * the banner and calls initData. initData shows the loading state and fills the views, and retry
 * repeats that same path. The banner's runnable is reposted in onResume, except on the first
 * resume, and cancelled in onPause. mListBanner is filled during setup and read later by the
 * banner click listener, which maps a tapped position to an index in the preview list.
 */
package pririzo.hzy.app.mine

import hzy.app.networklibrary.view.imagepick.ImageInfo
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutBanner
import kotlinx.android.synthetic.main.mine_activity_jifen_info.*
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class JifenInfoActivity : AppBaseActivity() {
    companion object {
        /**
         * objectId and entryType travel as Intent extras under these exact keys, which onCreate
         * reads back.
         */
        fun newInstance(mContext: Context, objectId: Int, entryType: Int) {
            mContext.startActivity(Intent(mContext, JifenInfoActivity::class.java)
                    .putExtra("objectId", objectId).putExtra("entryType", entryType))
        }
    }

    private var entryType = 0
    private var objectId = 0

    private var widthBanner = 0
    private var heightBanner = 0
    private val mListBanner = ArrayList<KindInfoBean>()

    /**是否首次启动 */
    private var isFirstResume = true

    /**是否添加首尾页*/
    private var isAddFirstAddLast = true

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * entryType 1 and 2 pick the cash-out and physical-goods modes. Any other value takes the else
     * branches, which give the gold-coin title and texts.
     */
    private val isFromTixian: Boolean
        get() = entryType == 1

    private val isFromShiwu: Boolean
        get() = entryType == 2
    private val isFromJinbi: Boolean
        get() = entryType == 3

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate. A missing extra leaves the default 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle(
                if (isFromTixian) {
                    "积分提现"
                } else if (isFromShiwu) {
                    "兑换实物"
                } else {
                    "兑换金币"
                }
        )
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header_view_temp, true, true)
        // The banner spans the full display width with a fixed 380dp height, and the same two
        // sizes are passed to initViewTop.
        widthBanner = AppUtil.getDisplayW()
        heightBanner = AppUtil.dp2px(380f)
        layout_banner.viewSetLayoutParamsWh(widthBanner, heightBanner)
        initData()
    }

    override fun onResume() {
        super.onResume()
        // The first onResume only clears the flag. Later resumes repost the banner runnable that
        // onPause cancelled.
        if (!isFirstResume) {
            layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        layout_banner.cancelRunnable()
        destroyActOnPause()
    }

    /**公用布局数据加载 */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**公用初始化请求*/
    private fun requestData() {
        // nextInfoCommon is called with a null third argument, and the views are then filled at
        // once from a new, empty DataInfoBean whose fields initViewData does not read.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        initViewData(DataInfoBean())

    }

    private fun initViewData(info: DataInfoBean) {
        // The tip text starts hidden and is shown only in the cash-out mode (entryType 1).
        content_tip_text.visibility = View.INVISIBLE
        val list = ArrayList<KindInfoBean>()
        if (isFromShiwu) {
            val bean = KindInfoBean()
            bean.url = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            list.add(bean)
        } else if (isFromTixian) {
            val bean = KindInfoBean()
            bean.imgResources = R.drawable.jifen_sp_bg
            list.add(bean)
            content_tip_text.visibility = View.VISIBLE
            content_tip_text.text = "5元"
        } else {
            val bean = KindInfoBean()
            bean.imgResources = R.drawable.jifen_sp_jinbi_bg
            list.add(bean)
        }
        initViewBannerData(list)
        name_text.text =
                if (isFromTixian) {
                    "5元(首次专用，秒到账)"
                } else if (isFromShiwu) {
                    "兑换实物"
                } else {
                    "20金币"
                }
        price_text.text = "50积分"
        content_text.text = "金币兑换秒到帐，金币可用于语音通话、视频通话、赠送礼物等，提升亲密度。"
        // isFastClick drops rapid repeat taps, so the toast and finish run once per accepted tap.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mContext.showToast("积分兑换")
            finish()
        }
    }

    /**banner数据初始化*/
    private fun initViewBannerData(list: List<KindInfoBean>) {
        mListBanner.clear()
        mListBanner.addAll(list)
        layout_banner.getPointLayout().viewSetLayoutParamsMarginFrame(0, 0, 0, AppUtil.dp2px(16f))
        layout_banner.initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, iv: View) {
                // Only entries with a url open the preview. Of the three modes, only entryType 2
                // sets a url.
                if (info.url.isNullOrEmpty()) {
                    return
                }
                //添加一个图片集合获取所有大图用于浏览
                val itemImage = ArrayList<ImageInfo>()
                for ((index, bean) in mListBanner.withIndex()) {
                    // With more than one entry, index 0 and the last index of mListBanner are
                    // skipped as edge pages. A single entry is always kept.
                    if (mListBanner.size <= 1 || (index != 0 && index != mListBanner.size - 1)) {
                        itemImage.add(mContext.getImageInfo(bean.url, iv))
                    }
                }
                // Tapped positions are mapped onto itemImage. With 5 banner entries, itemImage
                // holds 3, so position 0 maps to 2, position 4 maps to 0, and position 2 maps to
                // 1. With 1 entry, position 0 maps to itemImage.size - 1, which is 0.
                val p = when (position) {
                    0 -> {
                        itemImage.size - 1
                    }
                    (mListBanner.size - 1) -> {
                        0
                    }
                    else -> {
                        position - 1
                    }
                }
                LogUtil.show("=====点击position:$position=====实际position:$p", "position")
                mContext.startPreviewImageActivity(itemImage, p, false)
            }
        }, true, 0, true, false, isAddFirstAddLast, false, false, false, true, false, null)
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jifen_info
    }
}
