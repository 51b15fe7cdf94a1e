/*
 * Groups the request bodies that the networking layer sends, as nested static classes with public
 * mutable fields and no behaviour. A caller creates an instance, sets only the fields a call needs
 * and passes it on. Every field except RegisterBody.login starts as null. Type and channel codes
 * are String constants on the class that uses them, and values that look numeric are also String
 * fields. ErrorInfo is the only one of these classes that is filled in here, by CrashHandler when
 * it reports a crash.
 */
package hzy.app.networklibrary.base;

import java.util.ArrayList;

public class BaseRequestBody {

    /**
     * 自定义实体--注册
     */
    public static class RegisterBody {
        /**
         * This is the only field in these classes with a non-null default, so a new RegisterBody
         * carries login as true unless the caller sets it to false.
         */
        public boolean login = true;
        public String confirmPassword;
        public String password;
        public String phone;
        public String code;
    }

    /**
     * 自定义实体--登录
     */
    public static class LoginBody {
        /**
         * These are the codes for loginType, "0" to "5". They are Strings so they can be assigned
         * to that field directly.
         */
        public static final String LOGIN_TYPE_YIJIANDENGLU = "0";
        public static final String LOGIN_TYPE_CODE = "1";
        public static final String LOGIN_TYPE_PWD = "2";
        public static final String LOGIN_TYPE_WEIXIN = "3";
        public static final String LOGIN_TYPE_QQ = "4";
        public static final String LOGIN_TYPE_IOS = "5";

        public String loginCode;
        public String phone;
        public String loginType;
        public String aliYunToken;
        public String thirdOpenId;  // 第三方登录用到
    }

    /**
     * 自定义实体--发送验证码
     */
    public static class SendCodeBody {
        /**
         * These are the codes for smsType. The set skips "5", so only the five values declared
         * here are defined by this class.
         */
        public static final String SEND_CODE_TYPE_LOGIN = "1";
        public static final String SEND_CODE_TYPE_UPDATE_PWD = "2";
        public static final String SEND_CODE_TYPE_BIND_PHONE = "3";     // 绑定手机
        public static final String SEND_CODE_TYPE_REGISTER = "4";
        public static final String SEND_CODE_TYPE_ZHUXIAO = "6";     // 注销

        public String phone;
        public String smsType;
    }

    /**
     * 自定义实体--绑定手机
     */
    public static class BindPhoneBody {
        /**
         * The old/new group (codeOld, codeNew, phoneNew) and the plain pair (code, phone) are
         * independent fields. Any field left unset stays null.
         */
        public String codeOld;
        public String codeNew;
        public String phoneNew;
        public String code;
        public String phone;
    }

    /**
     * 自定义实体--个人信息修改
     */
    public static class UpdateUserInfo {
        /**
         * Every profile value is its own nullable String, so a caller can set just the fields
         * being changed. Values that look numeric, such as height and weight, are also sent as
         * text.
         */
        public String area;
        public String city;
        public String toUserId;
        /**
         * This list is null until the caller assigns one, so it must be created before entries can
         * be added.
         */
        public ArrayList<String> photoAlbum;
        public String status;
        public String cityAddress;
        public String cityBirthday;
        public String location;
        public String longitude;
        public String provinceBirthday;
        public String isUpdateLocation;
        public String latitude;
        public String personalSignature;
        public String constellation;
        public String noCheckHeadPortrait;
        public String birthday;
        public String educationBackground;
        public String passWord;
        public String nickName;
        public String headPortrait;
        public String annualIncome;
        public String countyAddress;
        public String carPurchaseSituation;
        public String weight;
        public String sex;
        public String voiceSignature;
        public String provinceAddress;
        public String certifyId;
        public String height;
        public String purchaseSituation;
        public String imgUrl;
        public String province;
        public String countyBirthday;

        public String isEnableVoice;
        public String isEnableVideo;
        public String label;
        public String voiceMinutesGold;
        public String videoMinutesGold;
        public String selfIntroduction;
        public String sendMsgGoldPrice;
    }

    /**
     * 自定义实体--聊天记录--删除
     */
    public static class DeleteChatInfo {
        /**
         * This body holds several separate id fields (id, targetId, privateLetterId,
         * communicateTelephoneId, familyId). All of them are optional Strings that stay null
         * unless set.
         */
        public String familyId;
        public String targetId;
        public String id;
        public String receiveUserId;
        public String status;
        public String type;
        public String msgType;
        public String content;
        public String isFamily;
        public String privateLetterId;
        public String communicateTelephoneId;
    }

    /**
     * 自定义实体--发布社区信息
     */
    public static class FabuShequInfo {
        public String content;
        /**
         * pictureUrl and videoUrl are separate lists next to the isVideo flag. Each list is null
         * until it is assigned.
         */
        public ArrayList<String> pictureUrl;
        public ArrayList<String> videoUrl;
        public String province;
        public String area;
        public String city;
        public String isVideo;
        public String isSelectPosition;
        public String latitude;
        public String longitude;
        public String commentId;
        public String fatherCommentId;
        public String postId;
    }

    /**
     * 自定义实体--充值vip
     */
    public static class ChongzhiVipInfo {
        /**
         * These are the codes for orderType. Besides "1" to "3", the constants also define "8",
         * "9" and "10", so the inline note on orderType does not cover every value.
         */
        public static final String ORDER_TYPE_CHONGZHI_JINBI = "1";
        public static final String ORDER_TYPE_CHONGZHI_VIP = "2";
        public static final String ORDER_TYPE_BUY_GOOD = "3";
        public static final String ORDER_TYPE_LIANGHAO = "8";
        public static final String ORDER_TYPE_GUIZU = "9";
        public static final String ORDER_TYPE_CHONGZHI_ZUANSHI_ZDY = "10";

        public String buyNum;
        public String goodsId;
        public String payChannelType;
        public String orderType;              // （1：充值金币支付 2：充值vip支付 3：购买商品支付）
    }

    /**
     * 自定义实体--提现
     */
    public static class TixianInfo {
        /**
         * All amounts and account details are Strings. The Alipay fields and the bank fields are
         * separate groups on the same body, and any that are left unset stay null.
         */
        public String id;
        public String num;
        public String withdrawPoints;
        public String alipayName;           // 支付宝姓名
        public String alipayAccount;        // 支付宝账号
        public String bankOfDeposit;        // 开户行
        public String bankUserName;         // 开户姓名
        public String bankCardNumber;       // 银行卡号
        public String bankPhone;            // 银行预留手机号
    }

    /**
     * 自定义实体--抽奖
     */
    public static class ChoujiangInfo {
        public String id;
        public String num;
        public String chatRoomId;   // 房间id
        public String planetType;
    }

    /**
     * 自定义实体--关注
     */
    public static class GuanzhuInfo {
        public String recodeCode;
        public String toUserId;   // 目标用户id
        public String chatRoomId; // 房间id
        public String status;
    }

    /**
     * 自定义实体--家族
     */
    public static class JiazuInfo {
        /**
         * Many unrelated ids share this one body. Each is an independent String, and unset ones
         * stay null.
         */
        public String id;
        public String headPortrait;
        public String isSignAnchor;
        public String status;
        public String toUserId;
        public String giftId;
        public String greeting;
        public String familyId;
        public String familyName;
        public String chatRoomId;   // 房间id
        public String guildId;      // 工会id
        public String applyId;      // 申请id
        public String remarks;
        public String gxId;
    }

    /**
     * 自定义实体--聊天室
     */
    public static class ChatRoomInfo {
        /**
         * The invite flags and the ids below are independent fields. A caller sets only what a
         * request needs, and the rest stay null.
         */
        public String inviteChatRoomId;
        public String isPkInvite;
        public String isPkClInvite;
        public String isPkTjInvite;

        public String id;
        public String guildId;      // 工会id
        public String guildName;    // 工会名字
        public String chatRoomId;   // 房间id
        public String amount;
        public String shareChannel;
        public String shareType;
        public String orderId;           // 订单id
        public String goodNumberId;      // 靓号id
        public String megaphoneId;       // 喊话模块id
        public String giftId;            // 礼物id
        public String hzmhGiftId;
        public String plpId;
        public String pmxwGiftId;
        public String lightBoardId;
        public String backgroundUrl;      // 房间背景url
        public String backpackId;           // 背包id
        public String address;
        public String applyUserId;          // 申请人id
        public String musicUrl;               // 音乐url
        public String avatarUrl;               // 房间图标url
        public String musicName;               // 音乐名字
        public String singer;                  // 歌手
        public String redPacketId;            // 红包id
        public String minutes;                // 分钟数
        public String status;
        public String text;                 // 内容
        public String fdId;
        public String time;
        public String minute;
        public String vermicelliName;           // 粉丝灯牌名字
        public String isHideGiftGold;          // 是否隐藏礼物金币


        public String avatar;
        public String intro;


        public String businessLicense;             //营业执照
        public String kbTx;
        public String kbTxText;

        public String num;
        public String type;
        public String sort;
        /**
         * password here and passWord further down are two separate fields, so setting one leaves
         * the other null.
         */
        public String password;
        public String remarks;
        public String name;
        public String objectId;
        public String scale;

        public String turn;
        public String shr;
        public String redPacketConfigId;
        public String sjh;
        public String pkId;
        public String userPersonalDressingId;

        public String url;
        public String bankCard;             // 银行账号
        public String khId;                 // 开户行id
        public String wheatServingType;
        public String wheatBit;             // 该用户所在麦位
        public String ptContent;
        public String cytjType;
        public String mwIsForbidden;        // 麦位是否被禁
        public String isPull;               // 是否是拉人进该房间
        public String isAgree;              // 是否同意
        public String chatRoomType;
        public String passWord;
        public String toUserId;
        public String userEmoteIds;
        public String applyId;
        public String kickOutMinutes;
        public String toChatRoomId;
        public String ppContentId;
        public String noticeText;
        public String content;
        public String greetingText;     // 打招呼内容
        public String relationTypeId;    // 关系类型Id
        public String pkDuration;    // pk时长
        public String pkType;    // pk类型
    }

    /**
     * 自定义实体--举报
     */
    public static class JubaoBody {
        /**
         * imgList and imgUrl are separate fields. imgList stays null until a list is assigned to
         * it.
         */
        public ArrayList<String> imgList;
        public String cause;
        public String beReportUserId;
        public String content;
        public String imgUrl;
        public String typeContent;
    }

    /**
     * 自定义实体--安卓崩溃日志上报
     */
    public static class ErrorInfo {
        /**
         * CrashHandler.uploadError fills this class: content gets the full crash report text,
         * isIos gets "0", and userId gets the current user id turned into a String.
         */
        public String userId;
        public String isIos;
        public String content;

    }
}
