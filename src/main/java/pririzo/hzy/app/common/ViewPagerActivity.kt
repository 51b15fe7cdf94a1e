/*
 * Shows one full-screen page chosen by an integer entry type, hosted in a ViewPager. Callers go
 * through newInstance, which packs the entry type and up to eight optional ids and flags into the
 * Intent. onCreate copies those extras into fields, and initView then sets the status-bar font
 * colour from isBlackFont and builds the page in initViewpager. initViewpager turns entryType into
 * exactly one fragment, passing on only the fields that fragment's factory takes, and attaches the
 * one-item list to the pager through FragmentAdapter.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId

import kotlinx.android.synthetic.main.common_activity_viewpager_notitle.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.base.TempFragment
import pririzo.hzy.app.chatroom.ChatRoomButieFragment
import pririzo.hzy.app.chatroom.ChatRoomFinishFragment
import pririzo.hzy.app.chatroom.ChatRoomListMingxiFragment
import pririzo.hzy.app.chatroom.ChatRoomListMingxiZcrFragment
import pririzo.hzy.app.chatroom.ChatRoomMineTabFragment
import pririzo.hzy.app.chatroom.DadishuInfoFragment
import pririzo.hzy.app.chatroom.DadishuShuomingFragment
import pririzo.hzy.app.chatroom.DarenDuihuanListFragment
import pririzo.hzy.app.chatroom.DarenShuomingFragment
import pririzo.hzy.app.chatroom.GuofengInfoFragment
import pririzo.hzy.app.chatroom.GuofengShuomingFragment
import pririzo.hzy.app.chatroom.GuofengZhanguanListFragment
import pririzo.hzy.app.chatroom.PaihangbangTabChatRoomFragmentAllNew
import pririzo.hzy.app.chatroom.PaipaibangTabFragment
import pririzo.hzy.app.chatroom.PiaoliupingInfoFragment
import pririzo.hzy.app.chatroom.PiaoliupingShuomingFragment
import pririzo.hzy.app.faxian.DongtaiTabFragment
import pririzo.hzy.app.gonghui.GonghuiChengyTongjiTabFragment
import pririzo.hzy.app.gonghui.GonghuiChengyuanTabFragment
import pririzo.hzy.app.gonghui.GonghuiInfoJieshaoFragment
import pririzo.hzy.app.gonghui.GonghuiInfoParentFragment
import pririzo.hzy.app.gonghui.GonghuiShenpiTabFragment
import pririzo.hzy.app.gonghui.GonghuiTabFragment
import pririzo.hzy.app.main.KaiheiTabFragment
import pririzo.hzy.app.main.MainRoomTabFragment
import pririzo.hzy.app.main.PaipaiTabFragment
import pririzo.hzy.app.main.QiandaoListFragment
import pririzo.hzy.app.main.YouxiTabFragment
import pririzo.hzy.app.mine.BangzhuFankuiFragment
import pririzo.hzy.app.mine.ChenghaoAllTabFragment
import pririzo.hzy.app.mine.DengjiTabFragment
import pririzo.hzy.app.mine.DengpaiListFragment
import pririzo.hzy.app.mine.FenxiangFragment2
import pririzo.hzy.app.mine.GonghuiLiushuiJiluListFragment
import pririzo.hzy.app.mine.GuanzhuFensiTabFragment
import pririzo.hzy.app.mine.JifenMingxiTabFragment
import pririzo.hzy.app.mine.JifenTabFragment
import pririzo.hzy.app.mine.JinengListFragment
import pririzo.hzy.app.mine.LianghaoShangchengFragment
import pririzo.hzy.app.mine.NewJiazuPersonListFragment
import pririzo.hzy.app.mine.RoomLiushuiJiluListFragment
import pririzo.hzy.app.mine.ShangchengListFragment
import pririzo.hzy.app.mine.ShenqingQianyueFragment
import pririzo.hzy.app.mine.ShituListFragment
import pririzo.hzy.app.mine.ShouhuTabFragment
import pririzo.hzy.app.mine.UserPhotoListFragment
import pririzo.hzy.app.mine.VipTequanTabFragment
import pririzo.hzy.app.mine.ZhangdanTabFragment
import pririzo.hzy.app.shejiao.DongtaiMineFragment
import pririzo.hzy.app.shejiao.PinglunDianzanTabFragment
import pririzo.hzy.app.xiaoxi.DazhaohuListFragment
import pririzo.hzy.app.xiaoxi.KanguowoListFragment
import pririzo.hzy.app.xiaoxi.NewFriendListFragment
import pririzo.hzy.app.xiaoxi.XitongxiaoxiListFragment
import pririzo.hzy.app.zhibo.ZhiboLianmaiFinishFragment

//内容是viewpager的
class ViewPagerActivity : AppBaseActivity() {
    /**
     * Set only in initViewpager, so reading it before that has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Pages handed to the adapter; initViewpager clears it and adds exactly one fragment for
     * whichever branch matches.
     */
    private val mList = ArrayList<BaseFragment>()

    /**
     * Selects the branch in initViewpager and the font colour in isBlackFont; the default 0
     * matches no constant, so a launch without this extra ends up on the TempFragment fallback.
     */
    private var entryType = 0
    /**
     * Read from the Intent but used only by the ENTRY_TYPE_GUIZU_INFO branch, which passes it to
     * VipTequanTabFragment.
     */
    private var guizuType = 0//贵族类型
    /**
     * Generic target id, passed as the first argument to most fragment factories below; its
     * meaning depends on the entry type that goes with it.
     */
    private var objectId = 0
    /**
     * Forwarded to every GuanzhuFensiTabFragment branch and to
     * PaihangbangTabChatRoomFragmentAllNew; other branches ignore it.
     */
    private var position = 0
    /**
     * Passed to the user-specific fragments. ENTRY_TYPE_XIANGCE_MINE does not use it and reads
     * getUserId(mContext) instead.
     */
    private var userId = 0
    /**
     * Used by the ENTRY_TYPE_MAIN_ROOM_TAB and ENTRY_TYPE_DONGTAI_TAB_FROM_USER_INFO branches
     * together with userId.
     */
    private var nickName = ""
    /**
     * Int flag, not Boolean, passed unchanged to PaipaibangTabFragment and to the three
     * GonghuiChengyuanTabFragment branches.
     */
    private var isAdmin = 0
    /**
     * Forwarded to the three Guofeng fragments (list, info, shuoming) only.
     */
    private var zhanguanType = 0
    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    /**
     * Hands the base activity the root container from the synthetic layout binding as the view it
     * uses for its empty-state handling.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * All extras are read before super.onCreate, so any work the base class does during that call
     * already sees the launch values rather than the field defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        userId = intent.getIntExtra("userId", userId)
        position = intent.getIntExtra("position", position)
        // getStringExtra returns null when the key is absent, which happens on a launch that
        // bypasses newInstance; the elvis keeps the field non-null.
        nickName = intent.getStringExtra("nickName") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        isAdmin = intent.getIntExtra("isAdmin", isAdmin)
        guizuType = intent.getIntExtra("guizuType", guizuType)
        zhanguanType = intent.getIntExtra("zhanguanType", zhanguanType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Entry types are plain Int keys matched in initViewpager and isBlackFont; every value is
     * distinct, so each maps to at most one branch.
     */
    companion object {
        const val ENTRY_TYPE_XITONGXIAOXI = 1
        const val ENTRY_TYPE_KANGUOWO = 2
        const val ENTRY_TYPE_DAZHAOHU_LIST = 3
        const val ENTRY_TYPE_NEW_FRIEND = 4
        const val ENTRY_TYPE_ZHANGDAN_LIST = 5
        const val ENTRY_TYPE_SHITU_LIST = 6
        const val ENTRY_TYPE_JINENG_LIST = 7
        const val ENTRY_TYPE_SHANGCHENG_LIST = 8
        const val ENTRY_TYPE_CHENGHAO_ALL_LIST = 9
        const val ENTRY_TYPE_JUEWEI_LIST = 10
        const val ENTRY_TYPE_YAOQINGHAOYOU_LIST = 11
        const val ENTRY_TYPE_QIANDAO_LIST = 12//签到列表
        const val ENTRY_TYPE_DONGTAI_TAB = 13
        const val ENTRY_TYPE_DONGTAI_TAB_FROM_USER_INFO = 14
        const val ENTRY_TYPE_SHOUHU_TAB = 15
        const val ENTRY_TYPE_FENSI_GUANZHU_TAB = 16//粉丝关注
        const val ENTRY_TYPE_HAOYOU_LIST = 17
        const val ENTRY_TYPE_KANGUOWO_TAB_LIST = 18
        const val ENTRY_TYPE_HEIMINGDAN_LIST = 19
        const val ENTRY_TYPE_JIFEN_TAB = 20
        const val ENTRY_TYPE_JIFEN_MINGXI_TAB = 21
        const val ENTRY_TYPE_JIAZU_NEW_PERSON_LIST = 22//新人列表
        const val ENTRY_TYPE_JIFEN_DUIHUAN_TAB = 23//积分兑换
        const val ENTRY_TYPE_PAIHANGBANG_TAB = 24
        const val ENTRY_TYPE_LIANGHAO_SHANGCHENG = 25
        const val ENTRY_TYPE_GONGHUI_GUANGCHANG = 26
        const val ENTRY_TYPE_GONGHUI_INFO = 27
        const val ENTRY_TYPE_GONGHUI_INFO_JIESHAO = 28
        const val ENTRY_TYPE_GONGHUI_SHENPI_TAB = 29//公会审批
        /**
         * Its value, 290, sits outside the running 1..71 sequence but collides with none of them.
         * It is matched on its own branch, which passes mode 6 to GonghuiShenpiTabFragment.
         */
        const val ENTRY_TYPE_GONGHUI_SHENPI_ZHUBO_TAB = 290//公会变主播
        const val ENTRY_TYPE_GONGHUI_TUIHUI_TAB = 30
        const val ENTRY_TYPE_GONGHUI_CHENGYUAN_TAB = 31//成员审批
        const val ENTRY_TYPE_GONGHUI_CHENGYUAN_TONGJI_TAB = 32//成员统计
        const val ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI_TAB = 33//房间统计
        const val ENTRY_TYPE_GONGHUI_MEILI_LIST_TAB = 34//魅力榜单
        const val ENTRY_TYPE_GONGHUI_YINGSHOU_TONGJI_TAB = 35//营收统计
        const val ENTRY_TYPE_GONGHUI_FANGJIANGUANLI_TAB = 36//房间管理
        const val ENTRY_TYPE_WODE_FANGJIAN_TAB = 37//我的房间tab
        const val ENTRY_TYPE_FAGNJIAN_MINGXI_LIST = 38//房间明细列表所有
        const val ENTRY_TYPE_FAGNJIAN_MINGXI_LIST_ZHUCHIREN = 39//房间明细列表主持人
        const val ENTRY_TYPE_FAGNJIAN_BUTIE = 40//房间补贴
        const val ENTRY_TYPE_GONGHUI_BUTIE = 41//公会补贴
        const val ENTRY_TYPE_GONGHUI_CHENGYUAN_ALL_LIST = 42//公会成员明细
        const val ENTRY_TYPE_FAGNJIAN_MINGXI_LIST_ZHUCHI_CHAKAN = 43//房间明细列表主持人 查看
        const val ENTRY_TYPE_DENGPAI_LIST = 44//贵族等级挂牌列表
        const val ENTRY_TYPE_GUIZU_INFO = 45//贵族等级特权
        const val ENTRY_TYPE_GONGHUI_ADD_GUANLI_LIST = 46//公会管理明细
        const val ENTRY_TYPE_ROOM_LIUSHUI_JILU_LIST = 47//房间流水记录列表
        const val ENTRY_TYPE_TIJIAO_QIANYUE = 48//申请签约
        const val ENTRY_TYPE_KAIHEI = 49//开黑列表
        const val ENTRY_TYPE_GONGHUI_LIUSHUI_JILU_LIST = 50//公会流水记录列表
        const val ENTRY_TYPE_PAIPAIBANG_TAB = 51//拍拍榜列表
        const val ENTRY_TYPE_PAIPAITING = 52//拍拍厅
        const val ENTRY_TYPE_MAIN_ROOM_TAB = 53//首页 房间列表
        const val ENTRY_TYPE_YOUXI = 54//游戏列表
        const val ENTRY_TYPE_DAREN_DUIHUAN = 55//达人 兑换
        const val ENTRY_TYPE_DAREN_SHUOMING = 56//达人 说明
        const val ENTRY_TYPE_CHATROOM_FINISH = 57//聊天室结束界面
        const val ENTRY_TYPE_DADISHU_INFO = 58//打地鼠 赛点信息
        const val ENTRY_TYPE_DADISHU_SHUOMING = 59//打地鼠 项目说明
        const val ENTRY_TYPE_PIAOLIUPING_INFO = 60//漂流瓶 游戏玩法
        const val ENTRY_TYPE_PIAOLIUPING_SHUOMING = 61//漂流瓶 护照规则
        const val ENTRY_TYPE_ZHANGUAN_INFO = 62//国风之夜游戏玩法
        const val ENTRY_TYPE_ZHANGUAN_SHUOMING = 63//国风之夜项目说明
        const val ENTRY_TYPE_ZHANGUAN_LIST = 64//国风之夜游戏列表，查看场次
        const val ENTRY_TYPE_DONGTAI_MINE = 65//我的动态列表
        const val ENTRY_TYPE_DONGTAI_TONGZHI = 66//动态通知
        const val ENTRY_TYPE_XIANGCE_MINE = 67//我的相册
        const val ENTRY_TYPE_FENSI_LIST = 68//粉丝 列表
        const val ENTRY_TYPE_GUANZHU_LIST = 69//关注列表
        const val ENTRY_TYPE_ZHIBO_LIANMAI_FINISH = 70//直播连麦 结束页面
        const val ENTRY_TYPE_BANGZHU_FANKUI = 71//帮助与反馈


        /**
         * Starts the activity instead of returning an object, and always writes all eight extras,
         * using 0 or "" for omitted arguments. For example, newInstance(ctx,
         * ENTRY_TYPE_FENSI_LIST, userId = 9) arrives with objectId 0, position 0 and userId 9.
         */
        fun newInstance(mContext: Context, entryType: Int, objectId: Int = 0, userId: Int = 0, nickName: String = "", position: Int = 0, isAdmin: Int = 0, guizuType: Int = 0, zhanguanType: Int = 0) {
            mContext.startActivity(
                Intent(mContext, ViewPagerActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("objectId", objectId)
                    .putExtra("position", position)
                    .putExtra("nickName", nickName)
                    .putExtra("userId", userId)
                    .putExtra("isAdmin", isAdmin)
                    .putExtra("guizuType", guizuType)
                    .putExtra("zhanguanType", zhanguanType)
            )
        }
    }

    /**
     * Returns false (non-black status-bar text) for exactly five entry types: GUIZU_INFO,
     * PAIPAIBANG_TAB, PIAOLIUPING_INFO, ZHANGUAN_INFO and CHATROOM_FINISH. Every other value,
     * including unknown ones, returns true.
     */
    private fun isBlackFont(): Boolean {
        return when (entryType) {
            ENTRY_TYPE_GUIZU_INFO -> {
                false
            }
            ENTRY_TYPE_PAIPAIBANG_TAB -> {
                false
            }
            ENTRY_TYPE_PIAOLIUPING_INFO -> {
                false
            }
            ENTRY_TYPE_ZHANGUAN_INFO -> {
                false
            }
            ENTRY_TYPE_CHATROOM_FINISH -> {
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * The status bar is configured first, then initData runs, and only then is the page built, so
     * initViewpager sees whatever initData sets up.
     */
    override fun initView() {
        // The last argument is the only per-page input here; the other three are the same on every
        // launch.
        AppUtil.setFullScreenImmersion(
            immersionBar(),
            mContext,
            true,
            isBlackFont()//是否是黑色字体
        )
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first means a repeat call rebuilds the single page rather than adding a second
        // one beside it.
        mList.clear()
        // Each branch adds exactly one fragment, and several fragment classes are reused with a
        // numeric mode argument to tell the entry types apart. No branch checks whether objectId
        // or userId is still 0.
        when (entryType) {
//        公会变主播
            ENTRY_TYPE_GONGHUI_SHENPI_ZHUBO_TAB -> {
                // GonghuiShenpiTabFragment serves seven entry types, told apart by its second
                // argument: TUIHUI 2, SHENPI 1, FANGJIAN_TONGJI 3, MEILI 4, FANGJIANGUANLI 5, this
                // one 6 and YINGSHOU 7.
                mList.add(
                    GonghuiShenpiTabFragment.newInstance(
                        objectId,
                        6
                    )
                )
            }
//        帮助与反馈
            ENTRY_TYPE_BANGZHU_FANKUI -> {
                mList.add(BangzhuFankuiFragment.newInstance())
            }
//        直播连麦结束
            ENTRY_TYPE_ZHIBO_LIANMAI_FINISH -> {
                mList.add(
                    ZhiboLianmaiFinishFragment.newInstance(
                        objectId
                    )
                )
            }
//        相册
            ENTRY_TYPE_XIANGCE_MINE -> {
                // Uses the logged-in user's id from getUserId rather than the userId extra, so
                // this page ignores any userId the caller passes.
                mList.add(
                    UserPhotoListFragment.newInstance(
                        0,
                        getUserId(mContext)
                    )
                )
            }
//        关注列表
            ENTRY_TYPE_GUANZHU_LIST -> {
                // GuanzhuFensiTabFragment covers six entry types through its first argument:
                // FENSI_GUANZHU 0, HAOYOU 1, KANGUOWO_TAB 2, HEIMINGDAN 3, FENSI 4 and GUANZHU 5.
                // userId and position are passed the same way in every case.
                mList.add(
                    GuanzhuFensiTabFragment.newInstance(
                        5,
                        userId,
                        position
                    )
                )
            }
//        粉丝列表
            ENTRY_TYPE_FENSI_LIST -> {
                mList.add(
                    GuanzhuFensiTabFragment.newInstance(
                        4,
                        userId,
                        position
                    )
                )
            }
//        个人动态通知
            ENTRY_TYPE_DONGTAI_TONGZHI -> {
                mList.add(
                    PinglunDianzanTabFragment.newInstance(

                    )
                )
            }
//                我的动态
            ENTRY_TYPE_DONGTAI_MINE -> {
                mList.add(
                    DongtaiMineFragment.newInstance(

                    )
                )
            }
//        国风之夜战绩
            ENTRY_TYPE_ZHANGUAN_LIST -> {
                // Only this Guofeng fragment takes userId, and it has a fixed second argument of 1
                // between userId and zhanguanType.
                mList.add(
                    GuofengZhanguanListFragment.newInstance(
                        userId, 1,
                        zhanguanType
                    )
                )
            }
//        国风之夜游戏玩法
            ENTRY_TYPE_ZHANGUAN_INFO -> {
                mList.add(
                    GuofengInfoFragment.newInstance(
                        zhanguanType
                    )
                )
            }
//        国风之夜项目说明
            ENTRY_TYPE_ZHANGUAN_SHUOMING -> {
                mList.add(
                    GuofengShuomingFragment.newInstance(
                        zhanguanType
                    )
                )
            }
//        漂流瓶游戏说明
            ENTRY_TYPE_PIAOLIUPING_INFO -> {
                mList.add(
                    PiaoliupingInfoFragment.newInstance(

                    )
                )
            }
//        漂流瓶护照说明
            ENTRY_TYPE_PIAOLIUPING_SHUOMING -> {
                mList.add(
                    PiaoliupingShuomingFragment.newInstance(

                    )
                )
            }
//        打地鼠赛点信息
            ENTRY_TYPE_DADISHU_INFO -> {
                mList.add(
                    DadishuInfoFragment.newInstance(

                    )
                )
            }
//            打地鼠 项目说明
            ENTRY_TYPE_DADISHU_SHUOMING -> {
                mList.add(
                    DadishuShuomingFragment.newInstance(

                    )
                )
            }
//        直播间结束界面
            ENTRY_TYPE_CHATROOM_FINISH -> {
                mList.add(
                    ChatRoomFinishFragment.newInstance(
                        objectId
                    )
                )
            }
//        拍拍厅
            ENTRY_TYPE_PAIPAITING -> {
                mList.add(
                    PaipaiTabFragment.newInstance(

                    )
                )
            }
//        首页 房间列表 tab
            ENTRY_TYPE_MAIN_ROOM_TAB -> {
                // Takes the caller's userId and nickName; with newInstance defaults these arrive
                // as 0 and "".
                mList.add(
                MainRoomTabFragment.newInstance(userId, nickName
                    )
                )
            }
//        游戏列表
            ENTRY_TYPE_YOUXI -> {
                mList.add(
                    YouxiTabFragment.newInstance(

                    )
                )
            }
//        达人 兑换记录
            ENTRY_TYPE_DAREN_DUIHUAN -> {
                mList.add(
                    DarenDuihuanListFragment.newInstance(

                    )
                )
            }
//        达人 说明
            ENTRY_TYPE_DAREN_SHUOMING -> {
                mList.add(
                    DarenShuomingFragment.newInstance(

                    )
                )
            }
//        拍拍榜tab
            ENTRY_TYPE_PAIPAIBANG_TAB -> {
                // Passes objectId and isAdmin; for this entry type isBlackFont also returns false.
                mList.add(
                    PaipaibangTabFragment.newInstance(
                        objectId,
                        isAdmin
                    )
                )
            }
//        开黑列表
            ENTRY_TYPE_KAIHEI -> {
                mList.add(
                    KaiheiTabFragment.newInstance(

                    )
                )
            }
//        申请签约
            ENTRY_TYPE_TIJIAO_QIANYUE -> {
                mList.add(
                    ShenqingQianyueFragment.newInstance(
                        objectId
                    )
                )
            }
//        房间流水记录列表
            ENTRY_TYPE_ROOM_LIUSHUI_JILU_LIST -> {
                mList.add(
                    RoomLiushuiJiluListFragment.newInstance(
                        objectId
                    )
                )
            }
//        公会流水记录
            ENTRY_TYPE_GONGHUI_LIUSHUI_JILU_LIST -> {
                mList.add(
                    GonghuiLiushuiJiluListFragment.newInstance(
                        objectId
                    )
                )
            }
//        贵族等级挂牌列表
            ENTRY_TYPE_DENGPAI_LIST -> {
                mList.add(
                    DengpaiListFragment.newInstance(

                    )
                )
            }
//        贵族等级特权
            ENTRY_TYPE_GUIZU_INFO -> {
                mList.add(
                    VipTequanTabFragment.newInstance(guizuType)
                )
            }
//        公会成员明细
            ENTRY_TYPE_GONGHUI_CHENGYUAN_ALL_LIST -> {
                // GonghuiChengyuanTabFragment has three modes selected by the second argument:
                // CHENGYUAN_TAB 0, CHENGYUAN_ALL_LIST 1 and ADD_GUANLI_LIST 2. All three also pass
                // userId and isAdmin.
                mList.add(
                    GonghuiChengyuanTabFragment.newInstance(
                        objectId, 1, userId
                        , isAdmin
                    )
                )
            }
//        公会 管理列表
            ENTRY_TYPE_GONGHUI_ADD_GUANLI_LIST -> {
                mList.add(
                    GonghuiChengyuanTabFragment.newInstance(
                        objectId
                        , 2
                        , userId
                        , isAdmin
                    )
                )
            }
//        直播间 查看 主持人明细
            ENTRY_TYPE_FAGNJIAN_MINGXI_LIST_ZHUCHI_CHAKAN -> {
                // Same fragment as ENTRY_TYPE_FAGNJIAN_MINGXI_LIST below, but with an extra second
                // argument of 1; the plain branch uses the factory's one-argument form.
                mList.add(
                    ChatRoomListMingxiFragment.newInstance(
                        objectId
                        , 1
                    )
                )
            }
//        公会补贴
            ENTRY_TYPE_GONGHUI_BUTIE -> {
                // ChatRoomButieFragment takes the same objectId and userId in both subsidy
                // branches; only the third argument differs, 1 here and 2 for
                // ENTRY_TYPE_FAGNJIAN_BUTIE.
                mList.add(
                    ChatRoomButieFragment.newInstance(
                        objectId
                        , userId
                        , 1
                    )
                )
            }
//        房间补贴
            ENTRY_TYPE_FAGNJIAN_BUTIE -> {
                mList.add(
                    ChatRoomButieFragment.newInstance(
                        objectId
                        , userId
                        , 2
                    )
                )
            }
//        直播间 主持人明细
            ENTRY_TYPE_FAGNJIAN_MINGXI_LIST_ZHUCHIREN -> {
                mList.add(
                    ChatRoomListMingxiZcrFragment.newInstance(
                        objectId
                        , userId
                    )
                )
            }
//        直播间  明细
            ENTRY_TYPE_FAGNJIAN_MINGXI_LIST -> {
                mList.add(
                    ChatRoomListMingxiFragment.newInstance(
                        objectId
                    )
                )
            }
//        我的房间tab
            ENTRY_TYPE_WODE_FANGJIAN_TAB -> {
                mList.add(
                    ChatRoomMineTabFragment.newInstance(

                    )
                )
            }
//        房间管理
            ENTRY_TYPE_GONGHUI_FANGJIANGUANLI_TAB -> {
                mList.add(
                    GonghuiShenpiTabFragment.newInstance(
                        objectId, 5
                    )
                )
            }
//            营收
            ENTRY_TYPE_GONGHUI_YINGSHOU_TONGJI_TAB -> {
                mList.add(
                    GonghuiShenpiTabFragment.newInstance(
                        objectId, 7
                    )
                )
            }
//            魅力
            ENTRY_TYPE_GONGHUI_MEILI_LIST_TAB -> {
                mList.add(
                    GonghuiShenpiTabFragment.newInstance(
                        objectId
                        , 4
                    )
                )
            }
//            房间
            ENTRY_TYPE_GONGHUI_FANGJIAN_TONGJI_TAB -> {
                mList.add(
                    GonghuiShenpiTabFragment.newInstance(
                        objectId
                        , 3
                    )
                )
            }
//            成员统计
            ENTRY_TYPE_GONGHUI_CHENGYUAN_TONGJI_TAB -> {
                mList.add(
                    GonghuiChengyTongjiTabFragment.newInstance(
                        objectId
                    )
                )
            }
//            成员审批
            ENTRY_TYPE_GONGHUI_CHENGYUAN_TAB -> {
                mList.add(
                    GonghuiChengyuanTabFragment.newInstance(
                        objectId, 0, userId
                        , isAdmin
                    )
                )
            }
            // Mode 2 of the shared GonghuiShenpiTabFragment.
            ENTRY_TYPE_GONGHUI_TUIHUI_TAB -> {
                mList.add(
                    GonghuiShenpiTabFragment.newInstance(
                        objectId, 2
                    )
                )
            }
//            公会审批
            ENTRY_TYPE_GONGHUI_SHENPI_TAB -> {
                mList.add(
                    GonghuiShenpiTabFragment.newInstance(
                        objectId, 1
                    )
                )
            }
//            公会介绍
            ENTRY_TYPE_GONGHUI_INFO_JIESHAO -> {
                mList.add(
                    GonghuiInfoJieshaoFragment.newInstance(
                        objectId
                    )
                )
            }
//            公会信息
            ENTRY_TYPE_GONGHUI_INFO -> {
                mList.add(
                    GonghuiInfoParentFragment.newInstance(
                        objectId
                    )
                )
            }
            ENTRY_TYPE_GONGHUI_GUANGCHANG -> {
                mList.add(GonghuiTabFragment.newInstance())
            }
//            靓号商城
            ENTRY_TYPE_LIANGHAO_SHANGCHENG -> {
                mList.add(
                    LianghaoShangchengFragment.newInstance()
                )
            }
            // position is the only extra passed here; objectId and userId are not used.
            ENTRY_TYPE_PAIHANGBANG_TAB -> {
                mList.add(
                    PaihangbangTabChatRoomFragmentAllNew.newInstance(
                        position
                    )
                )
            }
            // JifenMingxiTabFragment serves two entry types: 1 here and 0 for
            // ENTRY_TYPE_JIFEN_MINGXI_TAB.
            ENTRY_TYPE_JIFEN_DUIHUAN_TAB -> {
                mList.add(
                    JifenMingxiTabFragment.newInstance(
                        1
                    )
                )
            }
            ENTRY_TYPE_JIAZU_NEW_PERSON_LIST -> {
                mList.add(
                    NewJiazuPersonListFragment.newInstance(objectId)
                )
            }
            ENTRY_TYPE_JIFEN_MINGXI_TAB -> {
                mList.add(
                    JifenMingxiTabFragment.newInstance(
                        0
                    )
                )
            }
//            积分统计
            ENTRY_TYPE_JIFEN_TAB -> {
                mList.add(
                    JifenTabFragment.newInstance()
                )
            }
            // Mode 3 of the shared GuanzhuFensiTabFragment.
            ENTRY_TYPE_HEIMINGDAN_LIST -> {
                mList.add(
                    GuanzhuFensiTabFragment.newInstance(
                        3
                        , userId, position
                    )
                )
            }
            ENTRY_TYPE_KANGUOWO_TAB_LIST -> {
                mList.add(
                    GuanzhuFensiTabFragment.newInstance(
                        2
                        , userId, position
                    )
                )
            }
            ENTRY_TYPE_HAOYOU_LIST -> {
                mList.add(
                    GuanzhuFensiTabFragment.newInstance(
                        1
                        , userId, position
                    )
                )
            }
            ENTRY_TYPE_FENSI_GUANZHU_TAB -> {
                mList.add(
                    GuanzhuFensiTabFragment.newInstance(
                        0
                        , userId, position
                    )
                )
            }
            ENTRY_TYPE_SHOUHU_TAB -> {
                mList.add(
                    ShouhuTabFragment.newInstance()
                )
            }
//            用户动态
            ENTRY_TYPE_DONGTAI_TAB_FROM_USER_INFO -> {
                // The user-info variant passes 1, nickName and userId. ENTRY_TYPE_DONGTAI_TAB
                // below uses the no-argument factory instead.
                mList.add(
                    DongtaiTabFragment.newInstance(
                        1, nickName, userId
                    )
                )
            }
            ENTRY_TYPE_DONGTAI_TAB -> {
                mList.add(
                    DongtaiTabFragment.newInstance()
                )
            }
//            签到
            ENTRY_TYPE_QIANDAO_LIST -> {
                mList.add(
                    QiandaoListFragment.newInstance()
                )
            }
            ENTRY_TYPE_YAOQINGHAOYOU_LIST -> {
                mList.add(
                    FenxiangFragment2.newInstance()
                )
            }
            ENTRY_TYPE_JUEWEI_LIST -> {
                mList.add(
                    DengjiTabFragment.newInstance()
                )
            }
            ENTRY_TYPE_CHENGHAO_ALL_LIST -> {
                mList.add(
                    ChenghaoAllTabFragment.newInstance()
                )
            }
//            商城
            ENTRY_TYPE_SHANGCHENG_LIST -> {
                mList.add(
                    ShangchengListFragment.newInstance()
                )
            }
//            技能
            ENTRY_TYPE_JINENG_LIST -> {
                mList.add(
                    JinengListFragment.newInstance(userId)
                )
            }
//            师徒
            ENTRY_TYPE_SHITU_LIST -> {
                mList.add(
                    ShituListFragment.newInstance(userId)
                )
            }
//            账单
            ENTRY_TYPE_ZHANGDAN_LIST -> {
                mList.add(
                    ZhangdanTabFragment.newInstance()
                )
            }
//        新的朋友
            ENTRY_TYPE_NEW_FRIEND -> {
                mList.add(
                    NewFriendListFragment.newInstance()
                )
            }
//        打招呼
            ENTRY_TYPE_DAZHAOHU_LIST -> {
                mList.add(
                    DazhaohuListFragment.newInstance()
                )
            }
//        看过我
            ENTRY_TYPE_KANGUOWO -> {
                mList.add(
                    KanguowoListFragment.newInstance()
                )
            }
//        系统消息
            ENTRY_TYPE_XITONGXIAOXI -> {
                mList.add(
                    XitongxiaoxiListFragment.newInstance()
                )
            }

            else -> {
                // Catches any entryType without a branch, including the default 0, so the pager
                // always has one page and never gets an empty list.
                mList.add(
                    TempFragment.newInstance(
                        "页面"
                    )
                )
            }
        }

        // Since every branch adds exactly one fragment, this evaluates to 1, which is enough to
        // keep every page alive.
        viewpager.offscreenPageLimit = mList.size
        // The adapter gets the activity's own supportFragmentManager and the same mList instance,
        // so it is built after the list is filled.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * Called from initView before initViewpager, so anything placed here runs before the page is
     * picked.
     */
    private fun initData() {

    }
}
