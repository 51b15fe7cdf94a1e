package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getBanlanceJifen
import hzy.app.networklibrary.util.getFamilyId
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutTextWithContent

import kotlinx.android.synthetic.main.mine_fragment_mine.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.faxian.FabuPhotoVodActivity

/**
 * 我的: the profile hub tab of MainActivity. Shows the signed-in user's card, counters and
 * balances (user/getPresentUserInfo) and opens the screens of the "me" area.
 */
class MineFragment : BaseFragment() {

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    private var isFirstResume = true
    private var userInfo: PersonInfoBean? = null
    private var rowQianbao: LayoutTextWithContent? = null
    private var rowJifen: LayoutTextWithContent? = null
    private var rowDongtaiTongzhi: LayoutTextWithContent? = null
    private var rowRenzheng: LayoutTextWithContent? = null

    override fun getLayoutId(): Int = R.layout.mine_fragment_mine

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            } else {
                // Balances and counters change elsewhere, so each return to the tab reloads them.
                requestData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(mView.view_temp_mine, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        ViewUtil.initSrlMaterialHeader(mContext, mView.srl)
        mView.srl.setEnableLoadmore(false)
        mView.srl.setOnRefreshListener { requestData() }

        // Cached values show at once; the request below replaces them.
        mView.header_icon.setImageURLRound(mContext.getUrl(), AppUtil.dp2px(32f), true, 0, 0, R.drawable.morentouxiang)
        mView.name_text.text = mContext.getName()

        mView.info_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, getUserId(mContext))
        }
        mView.bianji_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UpdateUserInfoActivity.newInstance(mContext)
        }
        mView.guanzhu_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_GUANZHU_LIST, 0, getUserId(mContext))
        }
        mView.fensi_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_FENSI_LIST, 0, getUserId(mContext))
        }
        mView.haoyou_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_HAOYOU_LIST, 0, getUserId(mContext))
        }
        mView.fangke_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_KANGUOWO_TAB_LIST, 0, getUserId(mContext))
        }
        mView.qianbao_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ZhanghuActivity.newInstance(mContext)
        }
        mView.jifen_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_JIFEN_TAB)
        }
        initEntries(mView.entry_layout)
        initBalance()
    }

    private fun addRow(layout: LinearLayout, title: String, action: () -> Unit): LayoutTextWithContent {
        val row = LayoutTextWithContent(mContext)
        row.setTitleStr(title)
        row.setContentStr("")
        row.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            action()
        }
        layout.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return row
    }

    private fun initEntries(layout: LinearLayout) {
        layout.removeAllViews()
        rowQianbao = addRow(layout, "我的钱包") { ZhanghuActivity.newInstance(mContext) }
        rowJifen = addRow(layout, "我的积分") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_JIFEN_TAB) }
        addRow(layout, "兑换实物") { JifenInfoActivity.newInstance(mContext, 0, 2) }
        addRow(layout, "商城") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_SHANGCHENG_LIST) }
        addRow(layout, "我的背包") { ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_BEIBAO_LIST, "我的背包", 0) }
        addRow(layout, "个性装扮") { GexinghuaActivity.newInstance(mContext) }
        addRow(layout, "靓号商城") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_LIANGHAO_SHANGCHENG) }
        addRow(layout, "我的靓号") { WodeLianghaoActivity.newInstance(mContext) }
        addRow(layout, "我的动态") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DONGTAI_MINE) }
        rowDongtaiTongzhi = addRow(layout, "动态通知") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DONGTAI_TONGZHI) }
        addRow(layout, "发布动态") { FabuPhotoVodActivity.newInstance(mContext) }
        addRow(layout, "我的相册") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_XIANGCE_MINE) }
        addRow(layout, "我的房间") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_WODE_FANGJIAN_TAB) }
        addRow(layout, "我的家族") {
            // A user who has created a family opens its page, anyone else the family list.
            val familyId = mContext.getFamilyId()
            if (familyId != 0) {
                JiazuInfoMineActivity.newInstance(mContext, familyId)
            } else {
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_JIAZU_LIST, "家族", 0, 0, getUserId(mContext))
            }
        }
        addRow(layout, "公会") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_GONGHUI_GUANGCHANG) }
        addRow(layout, "我的签约") { WodeqianyueInfoActivity.newInstance(mContext, 0) }
        addRow(layout, "签约签名") { SignViewActivity.newInstance(mContext) }
        addRow(layout, "主播认证") { ZhuboRenzhengInfoActivity.newInstance(mContext) }
        addRow(layout, "等级") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_JUEWEI_LIST) }
        addRow(layout, "贵族特权") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_GUIZU_INFO) }
        addRow(layout, "粉丝灯牌") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DENGPAI_LIST) }
        addRow(layout, "任务奖励") { ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_RENWU_JIANGLI, "任务奖励") }
        addRow(layout, "邀请好友") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_YAOQINGHAOYOU_LIST) }
        rowRenzheng = addRow(layout, "认证中心") { RenzhengInfoActivity.newInstance(mContext) }
        addRow(layout, "帮助与客服") { BangzhuActivity.newInstance(mContext) }
        addRow(layout, "帮助与反馈") { ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_BANGZHU_FANKUI) }
        addRow(layout, "常见问题") { ChangjianwtListActivity.newInstance(mContext) }
        addRow(layout, "隐私设置") { YinsiSettingActivity.newInstance(mContext) }
        addRow(layout, "设置") { SettingActivity.newInstance(mContext) }
    }

    override fun initData() {
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        // The first resume follows initData, which already loads; later ones (back from a
        // sub-screen) reload while the tab is shown.
        if (!isFirstResume && isUserVisible()) {
            requestData()
        }
        isFirstResume = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot) return
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot) return
        requestData()
    }

    private fun requestData() {
        requestFamilyId()
        requestDongtaiUnreadNum()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, mView.srl)
                    t.data?.let {
                        mContext.setUserInfo(it)
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MineFragment, errorInfo, mView.srl)
                }
            })
    }

    /**
     * The id of the family the user created (0 for none), kept for the "我的家族" entry.
     */
    private fun requestFamilyId() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getFamilyIdCreate(), mContext, this,
            object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    mContext.setFamilyId(t.data ?: 0)
                }

                override fun error(errorInfo: String) {
                }
            })
    }

    private fun requestDongtaiUnreadNum() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.dongtaiUnreadNum(), mContext, this,
            object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    val num = t.data ?: 0
                    rowDongtaiTongzhi?.setContentStr(if (num > 0) num.toString() else "")
                }

                override fun error(errorInfo: String) {
                }
            })
    }

    private fun initBalance() {
        mView.jinbi_num_text.text = AppUtil.formatPrice(mContext.getBanlance())
        mView.jifen_num_text.text = AppUtil.formatPrice(mContext.getBanlanceJifen())
        rowQianbao?.setContentStr(mView.jinbi_num_text.text.toString())
        rowJifen?.setContentStr(mView.jifen_num_text.text.toString())
    }

    private fun initViewData(info: PersonInfoBean) {
        userInfo = info
        mView.header_icon.setImageURLRound(info.headIcon, AppUtil.dp2px(32f), true, 0, 0, R.drawable.morentouxiang)
        mView.name_text.text = info.nickname
        mView.id_text.text = "ID：${info.recodeCode ?: ""}"
        val sign = if (!info.personalSignature.isNullOrEmpty()) info.personalSignature else info.sign
        mView.sign_text.text = if (sign.isNullOrEmpty()) "这个人很懒，什么都没留下" else sign
        mView.guanzhu_num_text.text = info.followCount.toString()
        mView.fensi_num_text.text = info.vermicelliCount.toString()
        mView.haoyou_num_text.text = info.friendCount.toString()
        mView.fangke_num_text.text = info.beViewCount.toString()
        initBalance()
        rowRenzheng?.setContentStr(if (info.isRealNameAuth == 0) "未认证" else "已认证")
    }
}
