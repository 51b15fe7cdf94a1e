/*
 * Holds the app's shared fixed values in one singleton object. These are integer codes for request
 * purposes, entry screens, room kinds, results, gift categories, notifications, review states,
 * payment and PK, plus string keys, URLs, storage folders and numeric bounds. Callers compare
 * incoming numbers against these codes. Because every code is a plain Int, nothing stops a value
 * from one group being passed where another group is expected. Most members are const and are
 * inlined into callers at compile time. Several members are var instead, which makes them
 * process-wide mutable state that any code may overwrite at run time.
 */
package hzy.app.networklibrary.base

object Constant {
    /**
     * These codes take the values 0 to 3. The ENTRY_TYPE_ codes below start at 1, so values 1, 2
     * and 3 appear in both groups, and a bare number cannot show which group it came from.
     */
    const val CODE_REGISTER:Int=0
    const val CODE_BIND_PHONE:Int=1
    const val CODE_FORGET_PWD:Int=2
    const val CODE_LOGIN:Int=3

    /**
     * Entry types run from 1 to 9 with no gaps, one code per screen purpose.
     */
    const val ENTRY_TYPE_LOGIN_BY_CODE:Int=1    //验证码登录
    const val ENTRY_TYPE_LOGIN_BY_PWD:Int=2     //密码登录
    const val ENTRY_TYPE_REGISTER:Int=3         //注册用户
    const val ENTRY_TYPE_UPDATE_PWD:Int=4       //修改密码
    const val ENTRY_TYPE_BIND_PHONE:Int=5       //绑定手机号
    const val ENTRY_TYPE_BIND_PHONE_UPDATE:Int=6 //修改手机号
    const val ENTRY_TYPE_SET_BASE_INFO:Int=7 //设置个人信息
    const val ENTRY_TYPE_INPUT_CODE:Int=8 //输入验证码
    const val ENTRY_TYPE_INPUT_CODE_ZHUXIAO:Int=9 //注销输入验证码

    const val ACTION_JPUSH:Int=0

    /**
     * A key string only works if the code that stores a value and the code that reads it both use
     * the same constant. Changing any of these strings breaks that pairing for every place that
     * uses the key.
     */
    const val KEY_ACTION_TYPE:String="action"
    const val KEY_ACTION_MESSAGE_TYPE:String="actionmessagetype"
    const val KEY_ACTION_MESSAGE:String="actionmessage"

    /** 房间类型 **/
    const val CHATROOM_TYPE_ZHIBO:Int=1//直播
    /**
     * The room type codes run from 1 to 16 with no gaps, and CHATROOM_TYPE_ZHIBO above holds the
     * value 1.
     */
    const val CHATROOM_TYPE_KUOLIE:Int=2//阔列
    const val CHATROOM_TYPE_XIANGQIN:Int=3//相亲
    const val CHATROOM_TYPE_DIANCHANG:Int=4//电唱
    const val CHATROOM_TYPE_GEREN:Int=5//个人
    const val CHATROOM_TYPE_XINDONGPAIDUI:Int=6//心动
    const val CHATROOM_TYPE_DIANTAI:Int=7//电台
    const val CHATROOM_TYPE_PAIPAI:Int=8//拍拍
    const val CHATROOM_TYPE_PEIWAN:Int=9 //陪玩
    const val CHATROOM_TYPE_KAIHEI:Int=10 //开黑
    const val CHATROOM_TYPE_YINYUE:Int=11 //音乐
    const val CHATROOM_TYPE_TUOKOUXIU:Int=12 //脱口秀
    const val CHATROOM_TYPE_QINGGAN:Int=13 //情感
    const val CHATROOM_TYPE_YULE:Int=14 //娱乐
    const val CHATROOM_TYPE_YOUXI:Int=15 //游戏
    const val CHATROOM_TYPE_HONGSHUI:Int=16 //红水


    /*** 腾讯视频上传参数  **/
    const val TX_SDKAPPID:Int=0 //腾讯视频云 AppId
    const val DEFAULT_XINGQIU_SVGA_URL:String="http://oss-b.example/webStorage/web_1716945627511626.svga "
    const val DEFAULT_LIANAI_CHENGBAO_SVGA_URL:String="http://oss-c.example/webStorage/web_17149827515781990.svga"

    const val URL_WX_LOGO:String="thirdwx.qlogo.cn"
    const val URL_IMAGE_LOAD_OSS:String="http"

    /** 猜拳礼物类型:**/
    const val TYPE_RESULT_JIANDAO=1 //剪刀
    /**
     * These three results reuse the values 1 to 3, the same numbers as TYPE_RESULT_ONE to
     * TYPE_RESULT_THREE below. Only the context of a comparison decides which set a result belongs
     * to.
     */
    const val TYPE_RESULT_SHITOU=2 //石头
    const val TYPE_RESULT_BU=3 //布

    const val TYPE_RESULT_ONE=1
    const val TYPE_RESULT_TWO=2
    const val TYPE_RESULT_THREE=3
    const val TYPE_RESULT_FOUR=4
    const val TYPE_RESULT_FIVE=5
    const val TYPE_RESULT_SIX=6

    /** 用户信息来源类型 0单身 1红娘**/
    const val USER_INFO_TYPE_DANSHEN=0
    const val USER_INFO_TYPE_HONGNIANG=1

    /** 距离条件 **/
    const val DISTANCE_MIN:Float=1f
    /**
     * Each MIN/MAX pair in this part of the object is a Float range with MIN below MAX, for
     * example distance runs from 1f to 300f. Callers that work in Int must convert to Float before
     * comparing against these bounds.
     */
    const val DISTANCE_MAX:Float=300f

    /** 分数 **/
    const val FENSHU_MIN:Float=1f
    const val FENSHU_MAX:Float=100f

    /** 星级 1金星座，2木星座，3水星座，4火星座，5土星座 **/
    const val XINGJI_JINXING_1=1
    const val XINGJI_MUXING_2=2
    const val XINGJI_SHUIXING_3=3
    const val XINGJI_HUOXING_4=4
    const val XINGJI_TUXING_5=5

    /** 身高最小，最大**/
    const val SHENGAO_MIN:Float=100f
    const val SHENGAO_MAX:Float=200f
    /** 体重最小，最大**/
    const val TIZHONG_MIN:Float=30f
    const val TIZHONG_MAX:Float=150f
    /** 年龄最小 最大 **/
    const val AGE_MIN:Float=16f
    const val AGE_MAX:Float=70f
    /** 存放文件的文件夹 **/
    val DIR_IMG="android/image"
    val DIR_VOD="android/video"
    val DIR_AUDIO="android/audio"
    val DIR_MUSIC="android/music"
    /** 客服电话**/
    var KEFU_PHONE="0000-00000000"
    /** 默认头像 **/
    const val DEFAULT_HEAD_URL="http://oss-a.example/webStorage/web_17489305075565684.png"
    /** 头像动图用户 **/
    const val HEADER_PHOTO_GIF=false

    const val REFRESH_SVGA_VIEW="refreshSVGAView"
    const val SVGA_LOAD_DELAY_TIME:Long=1000

    //礼物分类id
    const val CATEGORY_ID_LIWU_NORMAL=20
    const val CATEGORY_ID_LIWU_BEIBAO=17
    const val CATEGORY_ID_LIWU_FENSITUAN=21
    const val CATEGORY_ID_LIWU_GUANXI=22
    const val CATEGORY_ID_LIWU_GUIZU=23
    const val CATEGORY_ID_LIWU_AIYI=24
    const val CATEGORY_ID_LIWU_XINGZUO=26
    const val CATEGORY_ID_LIWU_ZIKA=28
    const val CATEGORY_ID_LIWU_TIANXING=30
    /**
     * This is the only negative category id. The other gift category ids are positive but not
     * contiguous, ranging from 17 to 30.
     */
    const val CATEGORY_ID_LIWU_BAOXIANG=-12



    /*** 礼物道具**/
    const val TYPE_DAOJU_CAIQUAN=1
    const val TYPE_DAOJU_TOUZI=2
    const val TYPE_DAOJU_BAODENG=3
    const val TYPE_DAOJU_BIAOQING=4
    const val URL_CAIQUAN_GIF="http://oss-b.example/webStorage/web_17158630319625906.gif "
    const val URL_BAODENG_GIF="http://oss-b.example/webStorage/web_17158630491375190.gif"
    const val URL_TOUZI_GIF="http://oss-b.example/webStorage/web_1715863062885861.gif"

    const val LIKE_TYPE_VOD=0
    const val LIKE_TYPE_COMMENT=1

    const val COLLECT_TYPE_VOD=0
    /** 邀请  充值收益 **/
    var YAOQING_CHONGZHI_SHOUYI=12.00
    /** 邀请  礼物收益 **/
    var YAOQING_LIWU_SHOUYI=15.00
      /** 红娘邀请 金币分成 元**/
    var YAOQING_JINBI_SHOUYI=88.00
    /** 音乐 action 循环模式 **/
    const val  MUSIC_ACTION_XUNHUAN=0
    /** 音乐 action 单曲模式 **/
    const val  MUSIC_ACTION_XUNHUAN_DANQU=1
    /** 音乐 action 随机模式 **/
    const val  MUSIC_ACTION_XUNHUAN_SUIJI=2
    /** 峡谷宝箱礼物id   操作是赠送宝箱，礼物是峡谷宝箱 **/
    const val GIFT_ID_QINGTONGBAOXIANG=119
    /**
     * Each _BAOGUO id is exactly 40 below its matching gift id: 119 pairs with 79, 120 with 80,
     * and 121 with 81. If one id of a pair changes, its partner must change with it.
     */
    const val GIFT_ID_QINGTONGBAOXIANG_BAOGUO=79
    /** 峡谷宝箱礼物id  操作是赠送白银宝箱，礼物是白银宝箱 **/
    const val GIFT_ID_BAIYINBAOXIANG=120
    const val GIFT_ID_BAIYINBAOXIANG_BAOGUO=80
    /** 峡谷宝箱礼物id **/
    const val GIFT_ID_HUANGJINBAOXIANG=121
    const val GIFT_ID_HUANGJINBAOXIANG_BAOGUO=81
    /*** 邀请链接*/
    var YAOQING_SHARE_URL=""
    /**
     * Like the invite income values above, these share URLs are var. They hold a usable link only
     * after some code assigns them at run time.
     */
    var YAOQING_SHARE_URL_ROOM=""
    var YAOQING_SHARE_URL_DONGTAI=""

    const val SHARE_TYPE_DONGTAI=1 //动态
    const val SHARE_TYPE_ROOM=2 //聊天室


         /*** 通知信息 **/
        const val NOTIFY_TYPE_SYS=0 //系统通知
        const val NOTIFY_TYPE_LIWU=1//礼物信息
        /**
         * This code is 100, while the other notification types are 0, 1, 3 and 5. It equals
         * NOTIFY_ENTITY_TYPE_PINGLUN, but that constant belongs to a separate field.
         */
        const val NOTIFY_TYPE_PINGLUN=100 //评论消息
        const val NOTIFY_TYPE_DIANZAN=3 //点赞消息

        const val NOTIFY_ENTITY_TYPE_PINGLUN=100 //评论帖子
        const val NOTIFY_ENTITY_TYPE_HUIFU=101 //回复评论

        /*** 系统消息类型  3：举报通知，5:下载通知**/
        const val SYS_NOTIFY_TYPE_JUBAO=3 //举报通知
        const val SYS_NOTIFY_TYPE_XIAZAI=5 //下载通知
        const val SYS_NOTIFY_TYPE_XITONG=6 //系统通知
        const val SYS_NOTIFY_TYPE_GUANFANG=7 //官方通知

        /*** 用户会员类型 **/
        const val VIP_TYPE_BAIYINI=1 //白银
        const val VIP_TYPE_HUANGJIN=2 //黄金
        const val VIP_TYPE_HEIKA=3 //黑卡

        /*** 邀约类型 **/
        const val YAOYUE_TYPE_LIAOTIAN=0 //聊天
        const val YAOYUE_TYPE_YUEJIAN=1 //约见
        const val YAOYUE_TYPE_BENXIAN=2 //本县

        /*** 长图、短视频、红娘回答的；**/
        const val KIND_TYPE_JUBAO_TYPE=0;//举报类别;
        /**
         * Kind types run from 0 to 6 with no gaps. The trailing semicolons are allowed in Kotlin
         * and have no effect.
         */
        const val KIND_TYPE_ZHENGGAO_YAOQIU_TYPE=1;//证高等级;
        const val KIND_TYPE_ZHENGGAO_JUJUE_TYPE=2;//证高等级;
        const val KIND_TYPE_HUATI_WENDA=3;//话题问答
        const val KIND_TYPE_YULU_SHIPIN=4;//预录视频
        const val KIND_TYPE_ZIJIAN_SHIPIN=5;//自荐视频
        const val KIND_TYPE_HONGNIANGJIYU=6;//红娘寄语


        /*** 长图、短视频、红娘回答的 审核状态 **/
        const val SHENHE_STATUS_ZHONG=0 //审核中
        /**
         * Review status codes run from 0 to 4. They are labels, not an ordered scale.
         */
        const val SHENHE_STATUS_TONGGUO=1 //通过
        const val SHENHE_STATUS_JUJUE=2 //拒绝
        const val SHENHE_STATUS_WEIHUIFU=3 //回答问题
        const val SHENHE_STATUS_XIAJIA=4 //下架

        /*** 用户证高类型 **/
        const val ZHANGUAN_TYPE_GUOFENG=1 //国风
        const val ZHANGUAN_TYPE_ZHIAI=2 //痔爱
        const val ZHANGUAN_TYPE_JIJIA=3
        const val ZHANGUAN_TYPE_KAPAI=4 //卡牌

       const val NOTIFY_TYPE_SHOUCANG=5//有人收藏
       const val UPLOAD_VOD_TYPE_KOUBO=0 //扣博上传视频
       const val UPLOAD_VOD_TYPE_XINGXIANG_PEIYUE=1 //形象培育上传视频

       /*** 扣博上传视频 对象类型 **/
      const val UPLOAD_VOD_OBJECT_TYPE_HUATI_WENDA=0 // 扣博上传视频 话题问答
       const val UPLOAD_VOD_OBJECT_TYPE_YULU_SHIPIN=1 // 扣博上传视频 预录视频
      const val UPLOAD_VOD_OBJECT_TYPE_ZIJIAN_SHIPIN=2 // 扣博上传视频 自荐视频



        /*** 支付类型 **/

        const val ZHIFU_TYPE_WX=1
        const val ZHIFU_TYPE_ZFB=2
     const val ZHIFU_TYPE_YUE=4
        const val ZHIFU_TYPE_WX_JINGXIU=5
        const val ZHIFU_TYPE_ZFB_JINGXIU=6
        const val ZHIFU_TYPE_WX_JUHE=7
        const val ZHIFU_TYPE_ZFB_JUHE=8
     const val ZHIFU_TYPE_JIFEN=4 //积分支付

       /*** 礼物支付/礼物打赏后返回 支付状态 **/

      const val PAY_STATUS_WEIZHIFU=0 //未支付
      const val PAY_STATUS_YIZHIFU=1 //已支付

       /*** 礼物完成的类型， 峡谷宝箱取出来的改为正常。 不够的取消，即解冻，不是移除**/

      const val DEAL_TYPE_TO_NORMAL=1 //改为正常
      /**
       * Only these two deal types exist, so a value other than 1 or 2 matches neither constant.
       */
      const val DEAL_TYPE_TO_FINISH_ALL=2 //取消赠送 在屏幕上移除

       /*** PK类型 **/

      const val PK_TYPE_INNER=0 //内部PK
      /**
       * Only PK_TYPE_INNER is 0. The three outer variants take the values 1, 2 and 3.
       */
      const val PK_TYPE_OUTER=1
      const val PK_TYPE_OUTER_V2=2
      const val PK_TYPE_OUTER_V3=3

       /*** PK状态 **/
        const val PK_STATUS_DAITONGYI=0 //待同意
        /**
         * PK status codes run from 0 to 5. The numeric order does not follow the stage order given
         * by the comments, because 4 is preparing and 5 is playing, so comparing these codes with
         * < or > does not compare stages.
         */
        const val PK_STATUS_PKZHONG=1 //PK中
        const val PK_STATUS_YIJUJUE=2 //已拒绝
        const val PK_STATUS_YIJIESHU=3 //已结束
        const val PK_STATUS_ZHUNBEIZHONG=4 //准备中
        const val PK_STATUS_HUDONGZHONG=5 //游戏中
}
