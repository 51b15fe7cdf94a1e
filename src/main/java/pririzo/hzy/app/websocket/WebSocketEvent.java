/*
 * Gathers the integer codes used to tell WebSocket message kinds apart, together with a small
 * holder that carries one received message as raw text. The codes fall into loose bands: small
 * values, a 100–113 band, the 200s, the 300s, 400–410, and a few outliers such as 999 and 1002.
 * Many values are used by more than one constant, among them 1, 2, 3, every value from 10 to 24,
 * 106, 109, 312 and 313. So a code alone does not identify a single constant, and two constants
 * with the same value cannot both be case labels in one Java switch.
 */
package pririzo.hzy.app.websocket;

/**
 * Each instance holds only the message string, and every code is a compile-time constant, so
 * callers can compare against a code without creating an object.
 */
public class WebSocketEvent {



    /**
     * -1 is the only negative code here, so it cannot match any of the positive values below.
     */
    public static final int WEB_SOCKET_TYPE_JIARU_ROOM_TIP = -1;

    // 新消息
    public static final int WEB_SOCKET_TYPE_XINXIAOXI = 1;
    // 已读消息
    public static final int WEB_SOCKET_TYPE_YIDU_XIAOXI = 2;
    // 新消息（家族）
    public static final int WEB_SOCKET_TYPE_XINXIAOXI_JIAZU = 3;

    // 新消息（我的）
    public static final int WEB_SOCKET_TYPE_XINXIAOXI_MINE = 10000;

    // 加入房间
    public static final int WEB_SOCKET_TYPE_JIARU_ROOM = 1;
    //幸运礼物
    public static final int WEB_SOCKET_TYPE_XINGYUN_LIWU_ALL = 16;

    // 离开房间
    public static final int WEB_SOCKET_TYPE_LIKAI_ROOM = 2;
    // 普通消息
    public static final int WEB_SOCKET_TYPE_PUTONGXIAOXI_ROOM = 3;
    // 上麦
    public static final int WEB_SOCKET_TYPE_SHANGMAI_ROOM = 4;
    // 下麦
    public static final int WEB_SOCKET_TYPE_XIAMAI_ROOM = 5;
    // 闭麦
    public static final int WEB_SOCKET_TYPE_BIMAI_ROOM = 6;
    // 开麦
    public static final int WEB_SOCKET_TYPE_KAIMAI_ROOM = 7;
    // 禁言
    public static final int WEB_SOCKET_TYPE_JINYAN_ROOM = 8;
    // 解除禁言
    public static final int WEB_SOCKET_TYPE_JIECHUJINYAN_ROOM = 9;

    //设置管理员
    public static final int WEB_SOCKET_TYPE_SHEZHI_GUANLIYUAN_ROOM = 10;
    //取消管理员
    public static final int WEB_SOCKET_TYPE_QUXIAO_GUANLIYUAN_ROOM = 11;
    // 踢出房间
    public static final int WEB_SOCKET_TYPE_TICHUFANGJIAN_ROOM = 12;

    //刷新聊天室列表
    public static final int WEB_SOCKET_TYPE_REFRESH_CHAT_ROOM_LIST = 13;
    //世界消息
    public static final int WEB_SOCKET_TYPE_SHIJIEXIAOXI_ROOM = 13;

    // 礼物消息
    public static final int WEB_SOCKET_TYPE_LIWUXIAOXI_ROOM_ALL = 14;
    //礼物消息（宝箱）
    public static final int WEB_SOCKET_TYPE_LIWUXIAOXI_ROOM_BAOXIANG_ALL = 15;
    // 礼物消息
    public static final int WEB_SOCKET_TYPE_LIWUXIAOXI_ROOM = 16;
    //邀请上麦
    public static final int WEB_SOCKET_TYPE_YAOQINGSHANGMAI_ROOM = 17;
    //拒绝上麦
    public static final int WEB_SOCKET_TYPE_YONGHU_JUJUE_SHANGMAI_ROOM = 18;
    //用户申请上麦
    public static final int WEB_SOCKET_TYPE_YONGHU_SHENQING_SHANGMAI_ROOM = 19;
    //拒绝上麦申请
    public static final int WEB_SOCKET_TYPE_JUJUE_SHANGMAI_SHENQING_ROOM = 20;
    //聊天室结束
    public static final int WEB_SOCKET_TYPE_LIAOTIANSHI_JIESHU_ROOM = 21;
    //上麦模式修改
    public static final int WEB_SOCKET_TYPE_SHANGMAI_MOSHI_UPDATE_ROOM = 22;
    //领取红包
    public static final int WEB_SOCKET_TYPE_LINQUHONGBAO_ROOM = 23;
    //更新房间信息
    public static final int WEB_SOCKET_TYPE_UPDATE_ROOM = 24;
    //招财猫
    public static final int WEB_SOCKET_TYPE_ZHAOCAIMAO_ROOM = 25;
    //切换麦位
    public static final int WEB_SOCKET_TYPE_QIEHUAN_MAIWEI = 26;
    //设置主持人
    public static final int WEB_SOCKET_TYPE_SHEZHI_ZHUCHIREN_ROOM = 27;
    //取消主持人
    public static final int WEB_SOCKET_TYPE_QUXIAO_ZHUCHIREN_ROOM = 28;

    //开启PK(里面的)
    public static final int WEB_SOCKET_TYPE_KAIQI_PK_INNER = 100;
    //结束PK(里面的)
    public static final int WEB_SOCKET_TYPE_JIESHU_PK_INNER = 101;
    //开始PK
    public static final int WEB_SOCKET_TYPE_KAISHI_PK_INNER = 102;
    //关闭PK
    public static final int WEB_SOCKET_TYPE_GUANBI_PK_INNER = 103;
    //PK邀请
    public static final int WEB_SOCKET_TYPE_PK_YAOQING_ALL = 104;
    //PK被拒绝
    public static final int WEB_SOCKET_TYPE_PK_BEIJUJUE_ALL = 105;
    //刷新PK房间
    public static final int WEB_SOCKET_TYPE_PK_REFRESH_ROOM = 106;
    //关系绑定提示
    public static final int WEB_SOCKET_TYPE_GUANXI_BANGDING_TIP_ALL = 106;
    // 结束PK(往外发的)
    public static final int WEB_SOCKET_TYPE_JIESHU_PK_OUTER = 107;
    // PK延长时间
    public static final int WEB_SOCKET_TYPE_YANCHANG_PK_DURATION = 108;
    // 红包开抢
    public static final int WEB_SOCKET_TYPE_HONGBAO_KAIQIANG = 109;
    // 红包过期
    public static final int WEB_SOCKET_TYPE_HONGBAO_GUOQI = 110;
    // 结束2v2PK
    public static final int WEB_SOCKET_TYPE_PK_JIESHU_2V2 = 111;
    // 开始2v2PK
    public static final int WEB_SOCKET_TYPE_PK_KAISHI_2V2 = 112;
    // 再来一局PK
    public static final int WEB_SOCKET_TYPE_PK_ZAILAIYIJU_KAISHI = 113;


    // 游戏开始
    public static final int WEB_SOCKET_TYPE_YOUXIKAISHI_ROOM = 33;
    // 游戏切换轮次
    public static final int WEB_SOCKET_TYPE_YOUXI_QIEHUAN_LUNCI_ROOM = 34;
    // 游戏结束
    public static final int WEB_SOCKET_TYPE_YOUXIJIESHU_ROOM = 35;

    //游戏延时
    public static final int WEB_SOCKET_TYPE_YOUXI_YANSHI_ROOM = 36;
    //心动选择
    public static final int WEB_SOCKET_TYPE_XINGDONG_XUANZE_ROOM = 37;
    // 绑定关系
    public static final int WEB_SOCKET_TYPE_BANGDING_GUANXI_ROOM = 38;
    // 抽奖消息（恋爱）
    public static final int WEB_SOCKET_TYPE_CHOUJIANG_100_ROOM_LIANAI = 39;

    //更新公屏状态
    public static final int WEB_SOCKET_TYPE_UPDATE_GONGPING_STATUS_ROOM = 40;
    //更新麦位状态
    public static final int WEB_SOCKET_TYPE_UPDATE_MAIWEI_STATUS = 41;
    //更新锁麦状态
    public static final int WEB_SOCKET_TYPE_UPDATE_SUOMAI_STATUS = 42;



    //更新用户信息
    public static final int WEB_SOCKET_TYPE_UPDATE_USER_INFO = 11;

    //抽奖消息
    public static final int WEB_SOCKET_TYPE_CHOUJIANG_100_ROOM = 32;
    //打地鼠
    public static final int WEB_SOCKET_TYPE_DADISHU_ALL = 314;
    //打地鼠实时记录
    public static final int WEB_SOCKET_TYPE_DADISHU_JILU_SHISHI = 316;
    //漂流瓶
    public static final int WEB_SOCKET_TYPE_PIAOLIUPING_ALL = 315;
    //漂流瓶实时记录
    public static final int WEB_SOCKET_TYPE_PIAOLIUPING_JILU_SHISHI = 317;

    //达人提示
    public static final int WEB_SOCKET_TYPE_DAREN_TIP_ALL = 318;
    //达人提示（官方）
    public static final int WEB_SOCKET_TYPE_DAREN_TIP_ALL_GUANFANG = 319;

    //更新APP
    public static final int WEB_SOCKET_TYPE_UPDATE_APP = 320;

    /**
     * 308 is used by this constant alone.
     */
    public static final int WEB_SOCKET_TYPE_TIANXING_HECHENG_ALL = 308;


    // 抽奖消息
    public static final int WEB_SOCKET_TYPE_CHOUJIANG_100_ALL = 17;
    /**
     * 18 is also the value of WEB_SOCKET_TYPE_YONGHU_JUJUE_SHANGMAI_ROOM.
     */
    public static final int WEB_SOCKET_TYPE_GUANGBO_XIAOXI_ALL = 18;
    //头条消息
    public static final int WEB_SOCKET_TYPE_TOUTIAO_XIAOXI_ALL = 19;
    /**
     * 20 is shared with WEB_SOCKET_TYPE_JUJUE_SHANGMAI_SHENQING_ROOM.
     */
    public static final int WEB_SOCKET_TYPE_XINGDONG_JIEYUAN_XIAOXI_ALL = 20;
    //奖池刷新
    public static final int WEB_SOCKET_TYPE_JIANGCHI_REFRESH_ALL = 21;
    /**
     * 22 is shared with WEB_SOCKET_TYPE_SHANGMAI_MOSHI_UPDATE_ROOM.
     */
    public static final int WEB_SOCKET_TYPE_CHUANYUE_JIESUAN_ALL = 22;
    //锤子数量更新
    public static final int WEB_SOCKET_TYPE_CHUIZI_SHULIANG_ALL = 23;
    // 抽奖消息（恋爱）
    public static final int WEB_SOCKET_TYPE_CHOUJIANG_100_ALL_LIANAI = 24;

    /**
     * 999 stands apart from every band in this class, and no other constant uses it.
     */
    public static final int WEB_SOCKET_TYPE_FENGKONG_TISHI_ALL = 999;

    /**
     * 302 belongs to the 301–320 run and is not reused.
     */
    public static final int WEB_SOCKET_TYPE_LABA_INFO_ALL =302;

    /**
     * 31, together with 29 and 30 in the next two constants, fills the gap between 28 and 32 in
     * the room codes, and none of the three is shared.
     */
    public static final int WEB_SOCKET_TYPE_QINGKONG_GIFT_ROOM =31;

    public static final int WEB_SOCKET_TYPE_KAIBAOXIANG_MINE_ROOM =29;

    public static final int WEB_SOCKET_TYPE_QINGPING_ROOM =30;

    /**
     * 307 is used only here.
     */
    public static final int WEB_SOCKET_TYPE_YAOQING_ZUDUI_PK_ALL =307;

    /**
     * 311 is used only here.
     */
    public static final int WEB_SOCKET_TYPE_HONGBAOYU_ALL =311;

    /**
     * 312 is also the value of WEB_SOCKET_TYPE_DUIHUAN_XINGYUNLIWU further down.
     */
    public static final int WEB_SOCKET_TYPE_ZAILAIYIJU_PK_ALL =312;

    /**
     * 202 sits between 201 and 203, which are declared elsewhere in this class.
     */
    public static final int WEB_SOCKET_TYPE_CAIFU_DENGJI50_ALL =202;

    /**
     * 313 is declared twice in a row, here and in WEB_SOCKET_TYPE_JUJUE_ZAILAIYIJU_PK_ALL.
     */
    public static final int WEB_SOCKET_TYPE_PAIPAIKA_GUANXI_ALL =313;

    public static final int WEB_SOCKET_TYPE_JUJUE_ZAILAIYIJU_PK_ALL =313;

    /**
     * 309 is used only here.
     */
    public static final int WEB_SOCKET_TYPE_KAIMANGHE_ALL =309;

    public static final int WEB_SOCKET_TYPE_GUIZU_KAITONG_ALL =301;

    /**
     * 336, and 334 in the next constant, lie outside the 301–320 run and are not reused.
     */
    public static final int WEB_SOCKET_TYPE_ZHANGUAN_JILU_SHISHI =336;

    public static final int WEB_SOCKET_TYPE_ZHANGUAN_ALL =334;

    /**
     * 14 matches WEB_SOCKET_TYPE_LIWUXIAOXI_ROOM_ALL.
     */
    public static final int WEB_SOCKET_TYPE_HONGBAOXIAOXI_ROOM =14;

    /**
     * 15 matches WEB_SOCKET_TYPE_LIWUXIAOXI_ROOM_BAOXIANG_ALL.
     */
    public static final int WEB_SOCKET_TYPE_GONGGAOXIAOXI_ROOM =15;

    /**
     * 1002 is the largest code in the class.
     */
    public static final int WEB_SOCKET_TYPE_GUANZHU_SHANGXIAN_ALL =1002;

    public static final int WEB_SOCKET_TYPE_XINGZUO_HECHENG_ALL =303;

    public static final int WEB_SOCKET_TYPE_MEILI_DENGJI50_ALL =203;

    public static final int WEB_SOCKET_TYPE_DUIHUAN_LIANGHAO_ALL =305;

    public static final int WEB_SOCKET_TYPE_FAFUDAI_ALL =306;

    public static final int WEB_SOCKET_TYPE_DUIHUAN_ZUOJIA_ALL =304;

    /**
     * 312 repeats WEB_SOCKET_TYPE_ZAILAIYIJU_PK_ALL.
     */
    public static final int WEB_SOCKET_TYPE_DUIHUAN_XINGYUNLIWU =312;

    public static final int WEB_SOCKET_TYPE_FAFUDAI_ALL_GUANFANG =310;

    /**
     * 109 is also WEB_SOCKET_TYPE_HONGBAO_KAIQIANG in the 100–113 band.
     */
    public static final int WEB_SOCKET_TYPE_LIANMAI_FEIYONG_TIP =109;

    public static final int WEB_SOCKET_TYPE_JIESAN_ROOM_ALL =201;

    /**
     * 400 opens an unbroken run up to 410 through the following constants, and none of those
     * values occurs elsewhere.
     */
    public static final int WEB_SOCKET_TYPE_PAIPAI_JIASHI =400;

    public static final int WEB_SOCKET_TYPE_PAIPAI_KAISHI =401;

    public static final int WEB_SOCKET_TYPE_PAIPAI_SHENQING =402;

    public static final int WEB_SOCKET_TYPE_PAIPAI_QUXIAO_SHENQING =403;

    public static final int WEB_SOCKET_TYPE_PAIPAI_SHENQING_BEIJUJUE =404;

    public static final int WEB_SOCKET_TYPE_PAIPAI_YONGHU_SHANGPAI =405;

    public static final int WEB_SOCKET_TYPE_PAIPAI_CANYUPAIPAI =406;

    public static final int WEB_SOCKET_TYPE_PAIPAI_JIESHU =407;

    public static final int WEB_SOCKET_TYPE_LIANMAI_JIJIANG_JIESHU =408;

    public static final int WEB_SOCKET_TYPE_LIANMAI_ADD_TIME =409;

    public static final int WEB_SOCKET_TYPE_LIANMAI_YUE_BUZU_TIP =410;

    /**
     * 10 equals WEB_SOCKET_TYPE_SHEZHI_GUANLIYUAN_ROOM.
     */
    public static final int WEB_SOCKET_TYPE_JINBI_YUE_BUZU =10;

    /**
     * 12 equals WEB_SOCKET_TYPE_TICHUFANGJIAN_ROOM.
     */
    public static final int WEB_SOCKET_TYPE_TONGHUAJIESHU_HOUTAI =12;


    /**
     * Raw message text exactly as passed in, which the class neither parses nor checks for null or
     * empty.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Replaces the text in place, so anyone holding the same instance sees the new value.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A plain assignment: the event can be built with null, and getMessage then returns null.
     */
    public WebSocketEvent(String message) {
        this.message = message;
    }
}
