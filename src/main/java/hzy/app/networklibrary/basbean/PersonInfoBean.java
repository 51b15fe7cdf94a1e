/*
 * Holds one user record parsed from server JSON, and reuses it for many nearby values: profile,
 * chat room, wallet, ranking, verification and screen state, mostly through plain getters and
 * setters. Parsing relies on the field annotations. Each @JSONField and @SerializedName pair names
 * the key written out and lists extra keys accepted on input, so payloads that spell a value
 * differently land in one field. Several getters are not pure reads: they replace a null nested
 * bean or list with a new empty one, turn an empty string into a default, or copy one field into
 * another when it is zero, and they store that result back. Nested PersonInfoBean, DataInfoBean,
 * KindInfoBean and the inner WalletInfoBean carry sub-records. The transient ExecutorObjInstance
 * fields hold per-object helpers that the transient modifier keeps out of Java serialization and
 * out of Gson's default output.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import hzy.app.networklibrary.util.AppUtilJava;
import hzy.app.networklibrary.util.ExecutorObjInstance;

import java.util.ArrayList;

/**
 * Many fields here are typed as PersonInfoBean itself, so one parsed response can carry related
 * users as full beans under the same parsing rules. Examples are the matchmaker, the recommender,
 * the red-packet sender, first and second level entries, and the family and relative lists. Fields
 * with no annotation are read and written under their own Java names.
 */
public class PersonInfoBean extends BaseDataBean {
    /**
     * Kept apart from chatRoomId further down; the two ints are independent, and a response
     * without this key leaves 0.
     */
    public int getOpenChatRoomId() {
        return openChatRoomId;
    }

    public void setOpenChatRoomId(int openChatRoomId) {
        this.openChatRoomId = openChatRoomId;
    }

    private int openChatRoomId;

    /**
     * Plain int with no annotation, so the JSON key is exactly pkLsCount, and an absent key reads
     * as 0.
     */
    public int getPkLsCount() {
        return pkLsCount;
    }

    public void setPkLsCount(int pkLsCount) {
        this.pkLsCount = pkLsCount;
    }

    private int pkLsCount;

    /**
     * Never returns null. The first call on a null field stores a new empty ArrayList, so callers
     * can add to the result and the additions stay in this bean. Passing null to setPkGxList
     * clears it, and the next get replaces it with a fresh empty list.
     */
    public ArrayList<PersonInfoBean> getPkGxList() {
        if (pkGxList == null) {
            pkGxList = new ArrayList<>();
        }
        return pkGxList;
    }

    public void setPkGxList(ArrayList<PersonInfoBean> pkGxList) {
        this.pkGxList = pkGxList;
    }

    /**
     * 贡献基数
     */
    private ArrayList<PersonInfoBean> pkGxList;

    /**
     * Independent of id, userId and the other identifiers in this bean; nothing copies between
     * them.
     */
    public int getRecordsId() {
        return recordsId;
    }

    public void setRecordsId(int recordsId) {
        this.recordsId = recordsId;
    }

    private int recordsId;

    /**
     * 家族
     */

    private DataInfoBean guildInfo;

    /**
     * Unlike getChatRoomUserCurrentRecordsInfo and several other nested getters, this returns the
     * field as is. It is null whenever the response had no guildInfo object and nothing was set.
     */
    public DataInfoBean getGuildInfo() {
        return guildInfo;
    }

    public void setGuildInfo(DataInfoBean guildInfo) {
        this.guildInfo = guildInfo;
    }

    /**
     * 房间类型 0.公开 1.私密
     */
    private int chatRoomType;

    /**
     * The field defaults to 0, which is also the first listed code, so a response that omits the
     * key cannot be told apart from an explicit public room.
     */
    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    /**
     * Text label sent next to the chatRoomType code; the two are set separately and nothing here
     * derives one from the other.
     */
    public String getChatRoomTypeName() {
        return chatRoomTypeName;
    }

    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }

    /**
     * 房间类型
     */
    private String chatRoomTypeName;
    /**
     * 环球热恋上传头像
     */
    private String avatarUrl;


    /**
     * Stored apart from headIcon, which collects the many avatar keys; no getter here copies one
     * into the other.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * 极光ID
     */
    private String thirdId;


    /**
     * Kept as a String, so the identifier passes through in whatever form the server sends, and it
     * is null when absent.
     */
    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }


    private double heatValue;

    /**
     * Double, so fractional heat values parse without loss to an int.
     */
    public double getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(double heatValue) {
        this.heatValue = heatValue;
    }

    /**
     * Separate from chatRoomTypeName and the room id; a null name simply stays null, as this
     * getter does no defaulting.
     */
    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    /**
     * 房间名字
     */
    private String chatRoomName;

    /**
     * With 0 meaning not answered, a response that lacks the key also reads as not answered.
     */
    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    /**
     * 接听状态 0 未接听 1 已接听
     */
    private int audioStatus;

    /**
     * 房间id
     */
    public int getChatRoomId() {
        return chatRoomId;
    }

    /**
     * Paired with getChatRoomId above; the int defaults to 0 when the key is missing.
     */
    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    private int chatRoomId;


    public int getViewUserId() {
        return viewUserId;
    }

    public void setViewUserId(int viewUserId) {
        this.viewUserId = viewUserId;
    }

    private int viewUserId;

    /**
     * 视频1分钟金币
     */
    private double videoMinutesGold;

    /**
     * Price per minute for video calls, held as a double so fractional coin amounts survive
     * parsing; voiceMinutesGold below is the matching voice price.
     */
    public double getVideoMinutesGold() {
        return videoMinutesGold;
    }

    public void setVideoMinutesGold(double videoMinutesGold) {
        this.videoMinutesGold = videoMinutesGold;
    }

    /**
     * 语音1分钟金币
     */
    private double voiceMinutesGold;

    public double getVoiceMinutesGold() {
        return voiceMinutesGold;
    }

    public void setVoiceMinutesGold(double voiceMinutesGold) {
        this.voiceMinutesGold = voiceMinutesGold;
    }

    /**
     * isEnableVideo and isEnableVoice are ints rather than booleans, so the server's numeric flag
     * values are kept exactly as sent; 0 is what an absent key leaves.
     */
    public int getIsEnableVideo() {
        return isEnableVideo;
    }

    public void setIsEnableVideo(int isEnableVideo) {
        this.isEnableVideo = isEnableVideo;
    }

    private int isEnableVideo;

    public int getIsEnableVoice() {
        return isEnableVoice;
    }

    public void setIsEnableVoice(int isEnableVoice) {
        this.isEnableVoice = isEnableVoice;
    }

    private int isEnableVoice;

    /**
     * Another int flag with no default other than 0; the name keeps its spelling isVoiceing as the
     * JSON key.
     */
    public int getIsVoiceing() {
        return isVoiceing;
    }

    public void setIsVoiceing(int isVoiceing) {
        this.isVoiceing = isVoiceing;
    }

    private int isVoiceing;

    /**
     * The field starts at -1 rather than 0 because 0 is itself a code, voice. The implicit no-arg
     * constructor runs that initializer, so an object parsed without this key keeps -1 and can be
     * told apart from an explicit voice setting.
     */
    public int getChatBtnType() {
        return chatBtnType;
    }

    public void setChatBtnType(int chatBtnType) {
        this.chatBtnType = chatBtnType;
    }

    /**
     * 聊天按钮样式 0-语音，1-视频
     */
    private int chatBtnType = -1;

    /**
     * Null unless sent; unlike getUserName and getName this getter does not turn null into an
     * empty string.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * 备注
     */

    private String remarks;

    /**
     * 申请ID
     */
    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    private int applyId;


    /**
     * The boolean field is named isHouse while the getter is isHouse() and the setter setHouse.
     * Gson reads and writes the key isHouse from the field, while getter-based tools such as
     * fastjson serialization see the property as house.
     */
    public boolean isHouse() {
        return isHouse;
    }

    public void setHouse(boolean house) {
        isHouse = house;
    }

    /**
     * 是否房间 true
     */
    private boolean isHouse;


    /**
     * 关注
     */
    public int getIsFollow() {
        // isFollow is one of several follow flags, next to isFollowMy and isCare; each is filled
        // from its own keys and nothing keeps them consistent with each other.
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    private int isFollow;


    //聊天室信息
    public DataInfoBean getChatRoomUserCurrentRecordsInfo() {
        // A null field is replaced by a fresh DataInfoBean and kept. Chained reads on the result
        // never see null, and changes made to the returned object stay attached to this bean.
        if (chatRoomUserCurrentRecordsInfo == null) {
            chatRoomUserCurrentRecordsInfo = new DataInfoBean();
        }
        return chatRoomUserCurrentRecordsInfo;
    }

    public void setChatRoomUserCurrentRecordsInfo(DataInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    private DataInfoBean chatRoomUserCurrentRecordsInfo;

    /**
     * 其他信息
     */
    public PersonInfoBean getSubjoinParameter() {
        // The PersonInfoBean it creates on a null field is empty, carrying the -1 defaults of sex,
        // status, type, chatBtnType, isPut and mwStatus. Its own lazy getters behave the same way
        // one level down.
        if (subjoinParameter == null) {
            subjoinParameter = new PersonInfoBean();
        }
        return subjoinParameter;
    }

    public void setSubjoinParameter(PersonInfoBean subjoinParameter) {
        this.subjoinParameter = subjoinParameter;
    }

    private PersonInfoBean subjoinParameter;


    /**
     * 0 means not a member, and a response without the key also leaves 0.
     */
    public int getIsHouseUser() {
        return isHouseUser;
    }

    public void setIsHouseUser(int isHouseUser) {
        this.isHouseUser = isHouseUser;
    }

    /**
     * 房间成员 0否
     */
    private int isHouseUser;

    /**
     * 是否是管理员
     */
    public int getIsAdmin() {
        // A second admin flag, isGly, is declared further down; the two are separate fields filled
        // from different keys.
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    private int isAdmin;


    /**
     * 是否是主播 0 否1 是
     */
    public int getIsEmcee() {
        // Held as int with 0 for no, so an absent key reads as not a host anchor.
        return isEmcee;
    }

    public void setIsEmcee(int isEmcee) {
        this.isEmcee = isEmcee;
    }

    private int isEmcee;


    /**
     * targetMaleEarningsCount and targetGirlEarningsCount are ints, while the related
     * targetSexSumIntegral is a double; their field declarations come after these accessors.
     */
    public int getTargetMaleEarningsCount() {
        return targetMaleEarningsCount;
    }

    public void setTargetMaleEarningsCount(int targetMaleEarningsCount) {
        this.targetMaleEarningsCount = targetMaleEarningsCount;
    }

    public int getTargetGirlEarningsCount() {
        return targetGirlEarningsCount;
    }

    public void setTargetGirlEarningsCount(int targetGirlEarningsCount) {
        this.targetGirlEarningsCount = targetGirlEarningsCount;
    }


    public double getTargetSexSumIntegral() {
        return targetSexSumIntegral;
    }

    public void setTargetSexSumIntegral(double targetSexSumIntegral) {
        this.targetSexSumIntegral = targetSexSumIntegral;
    }

    private int targetMaleEarningsCount;

    private int targetGirlEarningsCount;

    private double targetSexSumIntegral;



    /**
     * Doubles declared below their accessors; each is read only from its own field-name key.
     */
    public double getMaleEarningsIntegral() {
        return maleEarningsIntegral;
    }

    public void setMaleEarningsIntegral(double maleEarningsIntegral) {
        this.maleEarningsIntegral = maleEarningsIntegral;
    }

    public double getGirlEarningsIntegral() {
        return girlEarningsIntegral;
    }

    public void setGirlEarningsIntegral(double girlEarningsIntegral) {
        this.girlEarningsIntegral = girlEarningsIntegral;
    }

    /**
     * 男生热恋集合
     */
    private double maleEarningsIntegral;
    /**
     * 女生热恋集合
     */
    private double girlEarningsIntegral;


    /**
     * Plain counters defaulting to 0 when the key is missing.
     */
    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    private int videoCount;

    /**
     * Separate from isRealNameAuth and isRealPersonAuth further down; three flags with similar
     * meanings are each filled from their own key.
     */
    public int getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    private int isRealName;


    /**
     * Both light-board getters return null when the response had no such object; neither creates
     * an empty DataInfoBean.
     */
    public DataInfoBean getMyVermicelliLightBoardInfo() {
        return myVermicelliLightBoardInfo;
    }

    public void setMyVermicelliLightBoardInfo(DataInfoBean myVermicelliLightBoardInfo) {
        this.myVermicelliLightBoardInfo = myVermicelliLightBoardInfo;
    }

    public DataInfoBean getVermicelliLightBoardInfo() {
        return vermicelliLightBoardInfo;
    }

    public void setVermicelliLightBoardInfo(DataInfoBean vermicelliLightBoardInfo) {
        this.vermicelliLightBoardInfo = vermicelliLightBoardInfo;
    }

    /**
     * 我在粉丝排行榜上的数据
     */
    private DataInfoBean myVermicelliLightBoardInfo;

    /**
     * 粉丝榜
     */
    private DataInfoBean vermicelliLightBoardInfo;

    /**
     * Lazy like getSubjoinParameter: a null field becomes a new empty PersonInfoBean that is kept,
     * so verification fields can be read without a null check.
     */
    public PersonInfoBean getRealPeopleAuthInfo() {
        if (realPeopleAuthInfo == null) {
            realPeopleAuthInfo = new PersonInfoBean();
        }
        return realPeopleAuthInfo;
    }

    public void setRealPeopleAuthInfo(PersonInfoBean realPeopleAuthInfo) {
        this.realPeopleAuthInfo = realPeopleAuthInfo;
    }

    /**
     * 真人认证信息
     */
    private PersonInfoBean realPeopleAuthInfo;


    /**
     * A missing key leaves false, which by the field's comment reads the same as a failed review.
     */
    public boolean isNickNameStatus() {
        return nickNameStatus;
    }

    public void setNickNameStatus(boolean nickNameStatus) {
        this.nickNameStatus = nickNameStatus;
    }

    /**
     * 昵称是否通过审核 true=通过，false=不通过
     */
    private boolean nickNameStatus;


    /**
     * Independent of WalletInfoBean.integral and of score; each number is filled only from its own
     * key.
     */
    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    /**
     * 积分
     */
    private double integral;



    /**
     * A long, so millisecond timestamps fit; 0 is what an absent key leaves.
     */
    public long getBonusTime() {
        return bonusTime;
    }

    public void setBonusTime(long bonusTime) {
        this.bonusTime = bonusTime;
    }

    /**
     * 奖励金到达时间 毫秒
     */
    private long bonusTime;


    /**
     * Boolean defaulting to false when the key is missing.
     */
    public boolean isBonusEffective() {
        return bonusEffective;
    }

    public void setBonusEffective(boolean bonusEffective) {
        this.bonusEffective = bonusEffective;
    }

    /**
     * 奖励金是否生效
     */
    private boolean bonusEffective;

    /**
     * topUp and canWithdraw here are separate from the canWithdraw field of the nested
     * WalletInfoBean, even though the names match.
     */
    public double getTopUp() {
        return topUp;
    }

    public void setTopUp(double topUp) {
        this.topUp = topUp;
    }

    /**
     * 已充值金额
     */
    private double topUp;

    public double getCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(double canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    /**
     * 可提现金额
     */
    private double canWithdraw;

    /**
     * The JSON key is the field name maleCoun exactly as spelled, because no annotation renames
     * it; girlCount is the paired field.
     */
    public double getMaleCoun() {
        return maleCoun;
    }

    public void setMaleCoun(double maleCoun) {
        this.maleCoun = maleCoun;
    }

    public double getGirlCount() {
        return girlCount;
    }

    public void setGirlCount(double girlCount) {
        this.girlCount = girlCount;
    }

    private double maleCoun;
    private double girlCount;


    /**
     * A second withdrawable amount kept beside canWithdraw; the two doubles are independent.
     */
    public double getCanWithdraw2() {
        return canWithdraw2;
    }

    public void setCanWithdraw2(double canWithdraw2) {
        this.canWithdraw2 = canWithdraw2;
    }

    private double canWithdraw2;


    /**
     * Dates here are Strings passed through as the server formats them, unlike the long
     * millisecond fields such as bonusTime.
     */
    public String getUnBindingTime() {
        return unBindingTime;
    }

    public void setUnBindingTime(String unBindingTime) {
        this.unBindingTime = unBindingTime;
    }

    private String unBindingTime;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;

    /**
     * proportion, earnings and the later scale and shareProportion are separate doubles; no method
     * combines them.
     */
    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    private double proportion;

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    private double earnings;

    /**
     * Counter that defaults to 0 when the key is missing.
     */
    public int getUpdHeadCount() {
        return updHeadCount;
    }

    public void setUpdHeadCount(int updHeadCount) {
        this.updHeadCount = updHeadCount;
    }

    private int updHeadCount;

    /**
     * Boolean getter named isMatchmaker over a field named matchmaker, so getter-based and
     * field-based tools both use the key matchmaker.
     */
    public boolean isMatchmaker() {
        return matchmaker;
    }

    public void setMatchmaker(boolean matchmaker) {
        this.matchmaker = matchmaker;
    }

    /**
     * Written out as matchmaker and accepted on input as either matchmaker or isMatchmaker.
     */
    @JSONField(name = "matchmaker", alternateNames = {"isMatchmaker"})
    @SerializedName(value = "matchmaker", alternate = {"isMatchmaker"})
    private boolean matchmaker;

    /**
     * bindingTime is a String, while the related phone and WeChat display flags below are booleans
     * defaulting to false.
     */
    public String getBindingTime() {
        return bindingTime;
    }

    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }

    public String getPhoneTips() {
        return phoneTips;
    }

    public void setPhoneTips(String phoneTips) {
        this.phoneTips = phoneTips;
    }

    public String getWxCodeTips() {
        return wxCodeTips;
    }

    public void setWxCodeTips(String wxCodeTips) {
        this.wxCodeTips = wxCodeTips;
    }

    /**
     * When absent, wxCodeDim and phoneIsHide both stay false, so a response without them shows
     * neither blur nor hidden phone number.
     */
    public boolean isWxCodeDim() {
        return wxCodeDim;
    }

    public void setWxCodeDim(boolean wxCodeDim) {
        this.wxCodeDim = wxCodeDim;
    }

    public boolean isPhoneIsHide() {
        return phoneIsHide;
    }

    public void setPhoneIsHide(boolean phoneIsHide) {
        this.phoneIsHide = phoneIsHide;
    }

    //绑定时间
    private String bindingTime;
    //手机号码提示
    private String phoneTips;
    //微信提示
    private String wxCodeTips;
    //微信（未关联）是否需要模糊
    private boolean wxCodeDim;
    //手机号码是否隐藏
    private boolean phoneIsHide;


    /**
     * showCoinNum and forwardNum are plain counters; forwardNum is separate from turn, the other
     * forward count further down.
     */
    public int getShowCoinNum() {
        return showCoinNum;
    }

    public void setShowCoinNum(int showCoinNum) {
        this.showCoinNum = showCoinNum;
    }

    private int showCoinNum;

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    private int forwardNum;

    /**
     * 动态表情
     */
    public DataInfoBean getGiftInfo() {
        // Lazy getter: a null giftInfo becomes a new empty DataInfoBean and is stored, so the
        // result is never null.
        if (giftInfo == null) {
            giftInfo = new DataInfoBean();
        }
        return giftInfo;
    }

    public void setGiftInfo(DataInfoBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    private DataInfoBean giftInfo;

    /**
     * 我的招商信息
     */
    public DataInfoBean getInvestment() {
        // Same lazy pattern as getGiftInfo: a new empty DataInfoBean is stored and returned when
        // the field is null.
        if (investment == null) {
            investment = new DataInfoBean();
        }
        return investment;
    }

    public void setInvestment(DataInfoBean investment) {
        this.investment = investment;
    }

    private DataInfoBean investment;

    /**
     * 我的招聘信息
     */
    public DataInfoBean getJoinInvitationInfo() {
        // Same lazy pattern; getJoinInvitationInfo and getIssueInvitation read different fields
        // and neither falls back to the other.
        if (joinInvitationInfo == null) {
            joinInvitationInfo = new DataInfoBean();
        }
        return joinInvitationInfo;
    }

    public void setJoinInvitationInfo(DataInfoBean joinInvitationInfo) {
        this.joinInvitationInfo = joinInvitationInfo;
    }

    private DataInfoBean joinInvitationInfo;

    /**
     * 创建时间
     */
    public String getCreateTime() {
        // The creation time as a String; createTimeLong further down holds a numeric form in a
        // separate field.
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String createTime;

    /**
     * 循环播放 1=是 2=否
     */
    public int getVideoStatus() {
        return videoStatus;
    }

    /**
     * With codes 1 and 2, the default 0 marks a response that did not send the key.
     */
    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    private int videoStatus;

    /**
     * 是否关闭评论
     */
    public int getIsCloseComment() {
        return isCloseComment;
    }

    /**
     * No code values are fixed by the field's comment; the int defaults to 0.
     */
    public void setIsCloseComment(int isCloseComment) {
        this.isCloseComment = isCloseComment;
    }

    private int isCloseComment;

    /**
     * 是否对外隐私可见 1=是 2=否
     */
    public int getIsPrivate() {
        return isPrivate;
    }

    /**
     * isPrivate and the flags after it use 1 for yes and 2 for no, so 0 means the key was not
     * sent, distinct from either answer.
     */
    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    private int isPrivate;

    /**
     * 是否屏蔽删除用户  1=是 2=否
     */
    public int getIsInvisible() {
        return isInvisible;
    }

    /**
     * Same 1 and 2 scheme; an absent key leaves 0.
     */
    public void setIsInvisible(int isInvisible) {
        this.isInvisible = isInvisible;
    }

    private int isInvisible;

    /**
     * 是否允许接受物溜提醒 1=是 2=否
     */
    public int getIsReceiveGift() {
        return isReceiveGift;
    }

    /**
     * Same 1 and 2 scheme; an absent key leaves 0.
     */
    public void setIsReceiveGift(int isReceiveGift) {
        this.isReceiveGift = isReceiveGift;
    }

    private int isReceiveGift;

    /**
     * 是否接受小溜消息通知 1=是 2=否
     */
    public int getIsNotice() {
        return isNotice;
    }

    /**
     * Same 1 and 2 scheme; an absent key leaves 0.
     */
    public void setIsNotice(int isNotice) {
        this.isNotice = isNotice;
    }

    private int isNotice;

    /**
     * 是否接受私信 1=是 2=否
     */
    public int getIsReceiveMsg() {
        return isReceiveMsg;
    }

    /**
     * Same 1 and 2 scheme; an absent key leaves 0.
     */
    public void setIsReceiveMsg(int isReceiveMsg) {
        this.isReceiveMsg = isReceiveMsg;
    }

    private int isReceiveMsg;

    /**
     * 是否点过赞 1=是 2=否
     */
    public int getIsPraise() {
        return isPraise;
    }

    /**
     * Same 1 and 2 scheme; 0 means no like state was sent.
     */
    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    private int isPraise;

    /**
     * 媒婆总收益
     */
    public double getMatchmakerIncome() {
        return matchmakerIncome;
    }

    /**
     * matchmakerIncome, shareProportion and commissionPlusTime are declared together after their
     * accessors; commissionPlusTime is a long timestamp and the other two are doubles.
     */
    public void setMatchmakerIncome(double matchmakerIncome) {
        this.matchmakerIncome = matchmakerIncome;
    }

    /**
     * 访客价格分成佣金
     */
    public double getShareProportion() {
        return shareProportion;
    }

    public void setShareProportion(double shareProportion) {
        this.shareProportion = shareProportion;
    }

    /**
     * 佣金升级快照时间
     */
    public long getCommissionPlusTime() {
        return commissionPlusTime;
    }

    public void setCommissionPlusTime(long commissionPlusTime) {
        this.commissionPlusTime = commissionPlusTime;
    }

    private double matchmakerIncome;
    private double shareProportion;
    private long commissionPlusTime;

    /**
     * 推荐用户数量
     */
    public int getRecommendUserNum() {
        return recommendUserNum;
    }

    /**
     * Plain count defaulting to 0.
     */
    public void setRecommendUserNum(int recommendUserNum) {
        this.recommendUserNum = recommendUserNum;
    }

    private int recommendUserNum;

    /**
     * 是否开启赠送权限 1=开启 2=关闭
     */
    public int getIsOpenGive() {
        return isOpenGive;
    }

    /**
     * 1 opens and 2 closes, so 0 marks an unset value rather than either state.
     */
    public void setIsOpenGive(int isOpenGive) {
        this.isOpenGive = isOpenGive;
    }

    private int isOpenGive;

    /**
     * 提现金额
     */
    public double getWithdrawalQuantity() {
        return withdrawalQuantity;
    }

    /**
     * Double, so fractional withdrawal amounts parse exactly as sent.
     */
    public void setWithdrawalQuantity(double withdrawalQuantity) {
        this.withdrawalQuantity = withdrawalQuantity;
    }

    private double withdrawalQuantity;


    /**
     * p豆数量
     */
    public double getPointsPais() {
        return pointsPais;
    }

    /**
     * Separate from pointsBalance further down; both are doubles filled from their own keys.
     */
    public void setPointsPais(double pointsPais) {
        this.pointsPais = pointsPais;
    }

    private double pointsPais;

    /**
     * Lazy getter returning a stored empty list when null, so callers can loop over it without a
     * null check.
     */
    public ArrayList<DataInfoBean> getDownloadList() {
        if (downloadList == null) {
            downloadList = new ArrayList<>();
        }
        return downloadList;
    }

    public void setDownloadList(ArrayList<DataInfoBean> downloadList) {
        this.downloadList = downloadList;
    }

    /**
     * 静态资源列表
     */
    private ArrayList<DataInfoBean> downloadList;

    /**
     * 推荐的媒婆信息
     */
    public PersonInfoBean getRecommendMatcMakerInfo() {
        // Lazy getter creating an empty PersonInfoBean when null. The field is written out as
        // recommendMatcMakerInfo, spelled as it stands, and also accepted on input as
        // recommendMatchMakerInfo.
        if (recommendMatcMakerInfo == null) {
            recommendMatcMakerInfo = new PersonInfoBean();
        }
        return recommendMatcMakerInfo;
    }

    public void setRecommendMatcMakerInfo(PersonInfoBean recommendMatcMakerInfo) {
        this.recommendMatcMakerInfo = recommendMatcMakerInfo;
    }

    /**
     * 媒婆信息
     */
    @JSONField(name = "recommendMatcMakerInfo", alternateNames = {"recommendMatchMakerInfo"})
    @SerializedName(value = "recommendMatcMakerInfo", alternate = {"recommendMatchMakerInfo"})
    private PersonInfoBean recommendMatcMakerInfo;

    /**
     * A float with no transient modifier, so unlike the ExecutorObjInstance holders it is carried
     * through JSON with the other fields.
     */
    public float getTransY() {
        return transY;
    }

    public void setTransY(float transY) {
        this.transY = transY;
    }

    private float transY;

    /**
     * Int flag with no code values fixed here; 0 is the default.
     */
    public int getJoinGroup() {
        return joinGroup;
    }

    public void setJoinGroup(int joinGroup) {
        this.joinGroup = joinGroup;
    }

    /**
     * 是否进群
     */
    private int joinGroup;


    /**
     * Lazy getter that stores a new empty DataInfoBean on null, like getIssueInvitation below.
     */
    public DataInfoBean getSolicitation() {
        if (solicitation == null) {
            solicitation = new DataInfoBean();
        }
        return solicitation;
    }

    public void setSolicitation(DataInfoBean solicitation) {
        this.solicitation = solicitation;
    }

    /**
     * 招商置顶数据
     */
    private DataInfoBean solicitation;


    public DataInfoBean getIssueInvitation() {
        // A null field becomes a new empty DataInfoBean that is kept. On input the value comes
        // from either issueInvitation or issueInvitationInfo, and it is written out as
        // issueInvitation.
        if (issueInvitation == null) {
            issueInvitation = new DataInfoBean();
        }
        return issueInvitation;
    }

    public void setIssueInvitation(DataInfoBean issueInvitation) {
        this.issueInvitation = issueInvitation;
    }

    /**
     * 招聘置顶数据
     */
    @JSONField(name = "issueInvitation", alternateNames = {"issueInvitationInfo"})
    @SerializedName(value = "issueInvitation", alternate = {"issueInvitationInfo"})
    private DataInfoBean issueInvitation;

    /**
     * A long timestamp; unlike getOfflineTime this has no fallback, so it stays 0 when unsent.
     */
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    private long lastLoginTime;

    /**
     * Plain String with no null handling.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;

    /**
     * Starts at -1 so a parsed object without the key can be told apart from an explicit 0 or 1;
     * the implicit constructor keeps the initializer.
     */
    public int getIsPut() {
        return isPut;
    }

    public void setIsPut(int isPut) {
        this.isPut = isPut;
    }

    /**
     * 是否发布
     */
    private int isPut = -1;

    /**
     * The three auth flags use 0 for not verified, so a missing key reads as not verified.
     */
    public int getIsRealPersonAuth() {
        return isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    /**
     * 是否真人认证 0未认证；1已认证；
     */
    private int isRealPersonAuth;


    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    /**
     * 是否实名认证 0未认证；1已认证；
     */
    private int isRealNameAuth;


    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    /**
     * 是否手机认证 0未认证；1已认证；
     */
    private int isPhoneAuth;

    /**
     * String time value passed through unchanged; separate from viewNum and the other view fields.
     */
    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    private String viewTime;

    /**
     * 是否删除 0未删除  1 已删除
     */
    public int getIsDel() {
        return isDel;
    }

    /**
     * 0 means not deleted, which is also what a missing key leaves.
     */
    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    private int isDel;

    /**
     * Double total for gifts; no method here sums it from giftPrice.
     */
    public double getGiftGoldSum() {
        return giftGoldSum;
    }

    public void setGiftGoldSum(double giftGoldSum) {
        this.giftGoldSum = giftGoldSum;
    }

    private double giftGoldSum;


    /**
     * The four ExecutorObjInstance fields are transient, so Java serialization and Gson leave them
     * out. A bean rebuilt by serializing and parsing comes back with them null, and they must be
     * set again on the live object.
     */
    public ExecutorObjInstance getExecutorObjInstanceDaoju() {
        return executorObjInstanceDaoju;
    }

    public void setExecutorObjInstanceDaoju(ExecutorObjInstance executorObjInstanceDaoju) {
        this.executorObjInstanceDaoju = executorObjInstanceDaoju;
    }

    private transient ExecutorObjInstance executorObjInstanceDaoju;

    /**
     * Same transient holder as executorObjInstanceDaoju, kept separate for the second use the name
     * marks.
     */
    public ExecutorObjInstance getExecutorObjInstanceDaojuFangzhu() {
        return executorObjInstanceDaojuFangzhu;
    }

    public void setExecutorObjInstanceDaojuFangzhu(ExecutorObjInstance executorObjInstanceDaojuFangzhu) {
        this.executorObjInstanceDaojuFangzhu = executorObjInstanceDaojuFangzhu;
    }

    private transient ExecutorObjInstance executorObjInstanceDaojuFangzhu;


    /**
     * Transient like the other ExecutorObjInstance holders; null unless set through
     * setExecutorObjInstanceVoice.
     */
    public ExecutorObjInstance getExecutorObjInstanceVoice() {
        return executorObjInstanceVoice;
    }

    public void setExecutorObjInstanceVoice(ExecutorObjInstance executorObjInstanceVoice) {
        this.executorObjInstanceVoice = executorObjInstanceVoice;
    }

    private transient ExecutorObjInstance executorObjInstanceVoice;

    /**
     * Transient holder; each of the four is set and read on its own, and none is created lazily.
     */
    public ExecutorObjInstance getExecutorObjInstanceVoiceFangzhu() {
        return executorObjInstanceVoiceFangzhu;
    }

    public void setExecutorObjInstanceVoiceFangzhu(ExecutorObjInstance executorObjInstanceVoiceFangzhu) {
        this.executorObjInstanceVoiceFangzhu = executorObjInstanceVoiceFangzhu;
    }

    private transient ExecutorObjInstance executorObjInstanceVoiceFangzhu;


    /**
     * Lazy list getter: a null field is replaced with a stored empty ArrayList of DataInfoBean.
     */
    public ArrayList<DataInfoBean> getInformationList() {
        if (informationList == null) {
            informationList = new ArrayList<>();
        }
        return informationList;
    }

    public void setInformationList(ArrayList<DataInfoBean> informationList) {
        this.informationList = informationList;
    }

    private ArrayList<DataInfoBean> informationList;


    /**
     * Lazy list of KindInfoBean; adding to the returned list changes this bean's own list.
     */
    public ArrayList<KindInfoBean> getJieshaoTipList() {
        if (jieshaoTipList == null) {
            jieshaoTipList = new ArrayList<>();
        }
        return jieshaoTipList;
    }

    public void setJieshaoTipList(ArrayList<KindInfoBean> jieshaoTipList) {
        this.jieshaoTipList = jieshaoTipList;
    }

    /*粉丝自定义标签*/
    private ArrayList<KindInfoBean> jieshaoTipList;


    /**
     * Plain String; null when the key is missing.
     */
    public String getCharmIcoUrl() {
        return charmIcoUrl;
    }

    public void setCharmIcoUrl(String charmIcoUrl) {
        this.charmIcoUrl = charmIcoUrl;
    }

    /*魅力值图标*/
    private String charmIcoUrl;


    /**
     * Lazy list of KindInfoBean, parallel to jieshaoTipList but stored separately.
     */
    public ArrayList<KindInfoBean> getJieshaoContentList() {
        if (jieshaoContentList == null) {
            jieshaoContentList = new ArrayList<>();
        }
        return jieshaoContentList;
    }

    public void setJieshaoContentList(ArrayList<KindInfoBean> jieshaoContentList) {
        this.jieshaoContentList = jieshaoContentList;
    }

    /*粉丝自定义描述*/
    private ArrayList<KindInfoBean> jieshaoContentList;

    /**
     * officialIcon and singerIcon are independent Strings; neither getter supplies a default.
     */
    public String getOfficialIcon() {
        return officialIcon;
    }

    public void setOfficialIcon(String officialIcon) {
        this.officialIcon = officialIcon;
    }

    public String getSingerIcon() {
        return singerIcon;
    }

    public void setSingerIcon(String singerIcon) {
        this.singerIcon = singerIcon;
    }


    /**
     * 官方认证标识
     */
    private String officialIcon;

    /**
     * 歌手认证标识
     */
    private String singerIcon;

    /**
     * Plain String, null unless the server sent a reason.
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /*审核不通过原因*/
    private String reason;

    /**
     * Lazy list of PersonInfoBean, so each entry carries the full set of fields and parsing rules
     * of this class.
     */
    public ArrayList<PersonInfoBean> getUserInfoList() {
        if (userInfoList == null) {
            userInfoList = new ArrayList<>();
        }
        return userInfoList;
    }

    public void setUserInfoList(ArrayList<PersonInfoBean> userInfoList) {
        this.userInfoList = userInfoList;
    }

    private ArrayList<PersonInfoBean> userInfoList;


    /**
     * Int id defaulting to 0, independent of the other ids.
     */
    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    private int relationId;


    /**
     * The toUser fields describe the other side of a relation and are separate from this bean's
     * own userId, sex and nickname. Their declarations come after the accessors, and their getters
     * do none of the defaulting that getNickname and getUserId apply.
     */
    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * No -1 default here, unlike sex, so an absent value reads as 0.
     */
    public int getToUserSex() {
        return toUserSex;
    }

    public void setToUserSex(int toUserSex) {
        this.toUserSex = toUserSex;
    }

    public String getToUserRecodeCode() {
        return toUserRecodeCode;
    }

    public void setToUserRecodeCode(String toUserRecodeCode) {
        this.toUserRecodeCode = toUserRecodeCode;
    }

    public String getToUserHeadPortrait() {
        return toUserHeadPortrait;
    }

    public void setToUserHeadPortrait(String toUserHeadPortrait) {
        this.toUserHeadPortrait = toUserHeadPortrait;
    }

    private int toUserId;
    private int toUserSex;


    /**
     * Double total; not computed from earnings or earningsNum.
     */
    public double getSumEarningsRmb() {
        return sumEarningsRmb;
    }

    public void setSumEarningsRmb(double sumEarningsRmb) {
        this.sumEarningsRmb = sumEarningsRmb;
    }

    private double sumEarningsRmb;


    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    private String toUserHeadPortrait;
    private String toUserNickName;
    private String toUserRecodeCode;

    /**
     * Plain int count of days.
     */
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * 在线天数
     */
    private int days;

    /**
     * 0 means bound and 1 means not bound, the reverse of most flags here, so a missing key also
     * reads as bound.
     */
    public int getHasBind() {
        return hasBind;
    }

    public void setHasBind(int hasBind) {
        this.hasBind = hasBind;
    }

    /**
     * 是否绑定 0是1否
     */
    private int hasBind;


    public String getUserName() {
        // TextUtils.isEmpty treats null and "" alike, so a null userName is stored as "" and
        // callers always get a non-null String. This is a separate field from username further
        // down; keys are case-sensitive, so the two are filled independently.
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 用户名
     */
    private String userName;


    /**
     * Plain String, null when absent; recodeUserId and bindRecodeUserTime are kept in their own
     * fields further down.
     */
    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    /**
     * 邀请码
     */
    private String recodeCode;

    /**
     * Lazy getter creating and storing an empty PersonInfoBean when the field is null.
     */
    public PersonInfoBean getRecommendUserInfo() {
        if (recommendUserInfo == null) {
            recommendUserInfo = new PersonInfoBean();
        }
        return recommendUserInfo;
    }

    public void setRecommendUserInfo(PersonInfoBean recommendUserInfo) {
        this.recommendUserInfo = recommendUserInfo;
    }


    /**
     * 推荐人信息
     */
    private PersonInfoBean recommendUserInfo;


    /**
     * Returns null when unset; only some nested getters create empty objects.
     */
    public GiftListInfoBean.GiftListBean getPropertyInfo() {
        return propertyInfo;
    }

    public void setPropertyInfo(GiftListInfoBean.GiftListBean propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    /**
     * 使用中的资产信息
     */
    private GiftListInfoBean.GiftListBean propertyInfo;


    /**
     * Written out as bubbleInfo and also read from useInChatFrame. The getter returns null when
     * neither key was present.
     */
    public GiftListInfoBean.GiftListBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(GiftListInfoBean.GiftListBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * 聊天框
     */
    @JSONField(name = "bubbleInfo", alternateNames = {"useInChatFrame"})
    @SerializedName(value = "bubbleInfo", alternate = {"useInChatFrame"})
    private GiftListInfoBean.GiftListBean bubbleInfo;


    /**
     * Read by getCurrentIcoUrl as the fallback source for the icon URL; this getter itself returns
     * null when unset.
     */
    public JueweiInfoBean getUserTitleNobility() {
        return userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    /*用户爵位*/
    private JueweiInfoBean userTitleNobility;

    /**
     * Written as avatarFrameInfo and also read from useInMicFrame; null when neither key was
     * present.
     */
    public GiftListInfoBean.GiftListBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(GiftListInfoBean.GiftListBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    /**
     * 头像框
     */
    @JSONField(name = "avatarFrameInfo", alternateNames = {"useInMicFrame"})
    @SerializedName(value = "avatarFrameInfo", alternate = {"useInMicFrame"})
    private GiftListInfoBean.GiftListBean avatarFrameInfo;


    /**
     * 1 and 2 are the two states, so 0 means the key was not sent.
     */
    public int getOpenRealPersonAuth() {
        return openRealPersonAuth;
    }

    public void setOpenRealPersonAuth(int openRealPersonAuth) {
        this.openRealPersonAuth = openRealPersonAuth;
    }

    /**
     * 是否开启真人认证 1开启 2关闭
     */
    private int openRealPersonAuth;


    /**
     * Int id of the sender; hostUserInfo below holds the sender's full record and is null when
     * unsent, as its getter creates nothing.
     */
    public int getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(int hostUserId) {
        this.hostUserId = hostUserId;
    }

    /**
     * 抢红包发出者ID
     */
    private int hostUserId;


    public PersonInfoBean getHostUserInfo() {
        return hostUserInfo;
    }

    public void setHostUserInfo(PersonInfoBean hostUserInfo) {
        this.hostUserInfo = hostUserInfo;
    }

    /**
     * 抢红包发出者信息
     */
    private PersonInfoBean hostUserInfo;


    /**
     * A second forward count beside forwardNum; the two are filled from different keys.
     */
    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    /**
     * 转发次数
     */
    private int turn;


    /**
     * vfxInfo returns null when unsent, as do the other item beans, with no lazy creation.
     */
    public GiftListInfoBean.GiftListBean getVfxInfo() {
        return vfxInfo;
    }

    public void setVfxInfo(GiftListInfoBean.GiftListBean vfxInfo) {
        this.vfxInfo = vfxInfo;
    }

    /**
     * 入场动画
     */
    private GiftListInfoBean.GiftListBean vfxInfo;


    /**
     * Written as mountInfo and also read from useInMount; lastSvgaUrlMount further down is a
     * separate String.
     */
    public GiftListInfoBean.GiftListBean getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(GiftListInfoBean.GiftListBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    /**
     * 坐骑
     */
    @JSONField(name = "mountInfo", alternateNames = {"useInMount"})
    @SerializedName(value = "mountInfo", alternate = {"useInMount"})
    private GiftListInfoBean.GiftListBean mountInfo;


    /**
     * isHost and isGf are int flags with no codes fixed here; each defaults to 0.
     */
    public int getIsHost() {
        return isHost;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    /**
     * 是否是房主
     */
    private int isHost;


    public int getIsGf() {
        return isGf;
    }

    public void setIsGf(int isGf) {
        this.isGf = isGf;
    }

    /**
     * 是否是官方
     */
    private int isGf;


    /**
     * Null when unsent, like the other GiftListBean item fields.
     */
    public GiftListInfoBean.GiftListBean getMemberOnlyInfo() {
        return memberOnlyInfo;
    }

    public void setMemberOnlyInfo(GiftListInfoBean.GiftListBean memberOnlyInfo) {
        this.memberOnlyInfo = memberOnlyInfo;
    }

    /**
     * 会员气泡框
     */
    private GiftListInfoBean.GiftListBean memberOnlyInfo;


    /**
     * 0 is both the unpaid code and the default, so a response without the key reads as unpaid.
     */
    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * 付款状态 0 未付款1已付款
     */
    private int payStatus;


    /**
     * Held as a String, so the duration arrives in whatever form the server writes it.
     */
    public String getVideoAccount() {
        return videoAccount;
    }

    public void setVideoAccount(String videoAccount) {
        this.videoAccount = videoAccount;
    }

    /**
     * 音频时长
     */
    private String videoAccount;


    /**
     * selectWheaten and selectUserId together describe one selection; they are set separately, and
     * nothing here checks that they match.
     */
    public int getSelectWheaten() {
        return selectWheaten;
    }

    public void setSelectWheaten(int selectWheaten) {
        this.selectWheaten = selectWheaten;
    }

    /**
     * 选中的麦位
     */
    private int selectWheaten;


    public int getSelectUserId() {
        return selectUserId;
    }

    public void setSelectUserId(int selectUserId) {
        this.selectUserId = selectUserId;
    }

    /**
     * 选中的用户ID
     */
    private int selectUserId;


    /**
     * Int rank defaulting to 0 when absent.
     */
    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /**
     * 排名
     */
    private int ranking;


    /**
     * Key string for the constellation entry; the display text is in the separate constellation
     * field.
     */
    public String getKeyVal() {
        return keyVal;
    }

    public void setKeyVal(String keyVal) {
        this.keyVal = keyVal;
    }

    /**
     * 星座key
     */
    private String keyVal;


    /**
     * Double value with no range check here.
     */
    public double getStellarMotionVal() {
        return stellarMotionVal;
    }

    public void setStellarMotionVal(double stellarMotionVal) {
        this.stellarMotionVal = stellarMotionVal;
    }

    /**
     * 星象值
     */
    private double stellarMotionVal;


    /**
     * zls, zrls and jrls are three independent doubles; nothing here adds one to another.
     */
    public double getZls() {
        return zls;
    }

    public void setZls(double zls) {
        this.zls = zls;
    }

    /**
     * 总礼数
     */
    private double zls;


    public double getZrls() {
        return zrls;
    }

    public void setZrls(double zrls) {
        this.zrls = zrls;
    }

    /**
     * 昨日礼数
     */
    private double zrls;


    public double getJrls() {
        return jrls;
    }

    public void setJrls(double jrls) {
        this.jrls = jrls;
    }

    /**
     * 今日礼数
     */
    private double jrls;


    /**
     * The current address is split across three Strings, each set and read on its own; province,
     * city and county further down are a separate trio.
     */
    public String getProvinceAddress() {
        return provinceAddress;
    }

    public void setProvinceAddress(String provinceAddress) {
        this.provinceAddress = provinceAddress;
    }

    public String getCityAddress() {
        return cityAddress;
    }

    public void setCityAddress(String cityAddress) {
        this.cityAddress = cityAddress;
    }

    public String getCountyAddress() {
        return countyAddress;
    }

    public void setCountyAddress(String countyAddress) {
        this.countyAddress = countyAddress;
    }

    /**
     * 当前地址
     */
    private String provinceAddress;
    private String cityAddress;
    private String countyAddress;


    /**
     * The native place is split the same way into three independent Strings, apart from the
     * nativePlace String further down.
     */
    public String getProvinceBirthday() {
        return provinceBirthday;
    }

    public void setProvinceBirthday(String provinceBirthday) {
        this.provinceBirthday = provinceBirthday;
    }

    public String getCityBirthday() {
        return cityBirthday;
    }

    public void setCityBirthday(String cityBirthday) {
        this.cityBirthday = cityBirthday;
    }

    public String getCountyBirthday() {
        return countyBirthday;
    }

    public void setCountyBirthday(String countyBirthday) {
        this.countyBirthday = countyBirthday;
    }


    /**
     * 籍贯地址
     */
    private String provinceBirthday;
    private String cityBirthday;
    private String countyBirthday;


    /**
     * Double with no unit fixed in code; defaults to 0.
     */
    public double getKbsc() {
        return kbsc;
    }

    public void setKbsc(double kbsc) {
        this.kbsc = kbsc;
    }

    /**
     * 空麦时长
     */
    private double kbsc;


    public double getLs() {
        return ls;
    }

    public void setLs(double ls) {
        this.ls = ls;
    }

    /**
     * 礼数
     */
    private double ls;


    /**
     * Lazy list of PersonInfoBean that is created and stored when null.
     */
    public ArrayList<PersonInfoBean> getJrList() {
        if (jrList == null) {
            jrList = new ArrayList<>();
        }
        return jrList;
    }

    public void setJrList(ArrayList<PersonInfoBean> jrList) {
        this.jrList = jrList;
    }

    /**
     * 家人集合
     */
    private ArrayList<PersonInfoBean> jrList;


    /**
     * Plain String time, with no parsing here.
     */
    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    /**
     * 时间
     */
    private String dateStr;


    /**
     * Int id; recommendUserInfo holds the full record and is created lazily, while this stays 0
     * when unsent.
     */
    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * 推荐人ID
     */
    private int recommendId;


    /**
     * firstInfo and secondInfo return null when unsent, unlike getRecommendUserInfo, which creates
     * an empty bean.
     */
    public PersonInfoBean getFirstInfo() {
        return firstInfo;
    }

    public void setFirstInfo(PersonInfoBean firstInfo) {
        this.firstInfo = firstInfo;
    }

    /**
     * 一级
     */
    private PersonInfoBean firstInfo;


    public PersonInfoBean getSecondInfo() {
        return secondInfo;
    }

    public void setSecondInfo(PersonInfoBean secondInfo) {
        this.secondInfo = secondInfo;
    }

    /**
     * 二级分销信息
     */
    private PersonInfoBean secondInfo;


    /**
     * rechargeBalance and withdrawBalance are doubles kept apart from the wallet bean's goldCoins
     * and canWithdraw.
     */
    public double getRechargeBalance() {
        return rechargeBalance;
    }

    public void setRechargeBalance(double rechargeBalance) {
        this.rechargeBalance = rechargeBalance;
    }

    /**
     * 充值余额
     */
    private double rechargeBalance;


    public double getWithdrawBalance() {
        return withdrawBalance;
    }

    public void setWithdrawBalance(double withdrawBalance) {
        this.withdrawBalance = withdrawBalance;
    }

    /**
     * 提现余额
     */
    private double withdrawBalance;



    /**
     * Int flags with no codes fixed in code; both default to 0.
     */
    public int getRoomPermission() {
        return roomPermission;
    }

    public void setRoomPermission(int roomPermission) {
        this.roomPermission = roomPermission;
    }

    /**
     * 开通房间权限
     */
    private int roomPermission;


    public int getDynamicPermission() {
        return dynamicPermission;
    }

    public void setDynamicPermission(int dynamicPermission) {
        this.dynamicPermission = dynamicPermission;
    }

    /**
     * 开通动态权限
     */
    private int dynamicPermission;

    /**
     * Count of seats as an int, separate from selectWheaten and wheatBit, which pick one seat.
     */
    public int getMicrophoneCount() {
        return microphoneCount;
    }

    public void setMicrophoneCount(int microphoneCount) {
        this.microphoneCount = microphoneCount;
    }

    /**
     * 麦位
     */
    private int microphoneCount;

    /**
     * 用户角色 0粉丝，1媒婆),2=房主，3=主管(贤内助)
     */
    public int getUserType() {
        return userType;
    }

    /**
     * 0 is one of the listed roles, so a response without the key also reads as that role; this
     * field has no -1 default, unlike type.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    private int userType;

    public String getMasterLabel() {
        return masterLabel;
    }

    public void setMasterLabel(String masterLabel) {
        this.masterLabel = masterLabel;
    }

    /**
     * 主播标签
     */
    private String masterLabel;


    /**
     * The codes are kept as a String, not an int, so comparisons must use string values. Written
     * as UStatus and also read from lowercase ustatus.
     */
    public String getUStatus() {
        return UStatus;
    }

    public void setUStatus(String UStatus) {
        this.UStatus = UStatus;
    }

    /**
     * 1=粉丝 2=主播红人 3=VIP甜心 4=社群之星 5=在线红人 6=甜心政要
     */
    @JSONField(name = "UStatus", alternateNames = {"ustatus"})
    @SerializedName(value = "UStatus", alternate = {"ustatus"})
    private String UStatus;


    /**
     * Also a String holding numeric codes, so "0" arrives as text, and a missing key gives null
     * rather than 0.
     */
    public String getIntention() {
        return intention;
    }

    public void setIntention(String intention) {
        this.intention = intention;
    }

    /**
     * 交友意向 0=交心朋友 1=约会兄弟 2=妹妹妹姐姐 3=都行都有
     */
    private String intention;


    /**
     * useInXzInfo, useInColorNickName and useInCardInfo are GiftListBean items that stay null when
     * unsent.
     */
    public GiftListInfoBean.GiftListBean getUseInXzInfo() {
        return useInXzInfo;
    }

    public void setUseInXzInfo(GiftListInfoBean.GiftListBean useInXzInfo) {
        this.useInXzInfo = useInXzInfo;
    }

    private GiftListInfoBean.GiftListBean useInXzInfo;//勋章徽章


    public GiftListInfoBean.GiftListBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(GiftListInfoBean.GiftListBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    private GiftListInfoBean.GiftListBean useInColorNickName;//炫名卡


    public GiftListInfoBean.GiftListBean getUseInCardInfo() {
        return useInCardInfo;
    }

    public void setUseInCardInfo(GiftListInfoBean.GiftListBean useInCardInfo) {
        this.useInCardInfo = useInCardInfo;
    }

    private GiftListInfoBean.GiftListBean useInCardInfo;//个人名片

    /**
     * Plain String, separate from mountInfo.
     */
    public String getLastSvgaUrlMount() {
        return lastSvgaUrlMount;
    }

    public void setLastSvgaUrlMount(String lastSvgaUrlMount) {
        this.lastSvgaUrlMount = lastSvgaUrlMount;
    }

    /**
     * 动态资源
     */
    private String lastSvgaUrlMount;


    /**
     * Int seat index defaulting to 0.
     */
    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }

    /**
     * 开始抢的麦位
     */
    private int wheatBit;


    public String getCurrentIcoUrl() {
        // When the own URL is empty and a nobility bean exists, its getCurrentIcoUrl result is
        // copied in and kept. Later calls then skip the lookup unless that copy was itself empty.
        // With no nobility bean the field is returned as is, possibly null.
        if (TextUtils.isEmpty(currentIcoUrl) && getUserTitleNobility() != null) {
            currentIcoUrl = getUserTitleNobility().getCurrentIcoUrl();
        }
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    private String currentIcoUrl;


    /**
     * Height, marital status, occupation, income and address are all Strings passed through
     * unchanged, so numbers such as height arrive as text.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    private String height;

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    private String maritalStatus;

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    private String occupation;

    public String getMonthIncome() {
        return monthIncome;
    }

    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    private String monthIncome;

    public String getPermanentAddr() {
        return permanentAddr;
    }

    public void setPermanentAddr(String permanentAddr) {
        this.permanentAddr = permanentAddr;
    }

    private String permanentAddr;

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    /**
     * 籍贯
     */
    private String nativePlace;


    /**
     * Plain String; the display flags wxCodeDim and wxCodeTips are separate fields.
     */
    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    /**
     * 微信
     */
    private String wxCode;


    /**
     * Double price, separate from ppAmount and the points fields.
     */
    public double getPpPrice() {
        return ppPrice;
    }

    public void setPpPrice(double ppPrice) {
        this.ppPrice = ppPrice;
    }

    private double ppPrice;


    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * 个人介绍
     */
    private String introduce;


    /**
     * Getter for requirement; the accessors for contributionValue sit between it and its setter,
     * but the two values are unrelated fields.
     */
    public String getRequirement() {
        return requirement;
    }

    public double getContributionValue() {
        return contributionValue;
    }

    public void setContributionValue(double contributionValue) {
        this.contributionValue = contributionValue;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    /**
     * 对交友的要求
     */
    private String requirement;

    /**
     * 贡献值
     */
    private double contributionValue;


    /**
     * Plain String; no URL check here.
     */
    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * 个人视频
     */
    private String video;


    /**
     * Int flag, 0 when the key is missing.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 是否需要付费
     */
    private int payType;

    /**
     * perfectMatchmakerInfo and perfectSingleInfo are separate from isPerfectInfo, which uses 1
     * and 2.
     */
    public int getPerfectMatchmakerInfo() {
        return perfectMatchmakerInfo;
    }

    public void setPerfectMatchmakerInfo(int perfectMatchmakerInfo) {
        this.perfectMatchmakerInfo = perfectMatchmakerInfo;
    }

    /**
     * 是否完善媒婆信息
     */
    private int perfectMatchmakerInfo;


    public int getPerfectSingleInfo() {
        return perfectSingleInfo;
    }

    public void setPerfectSingleInfo(int perfectSingleInfo) {
        this.perfectSingleInfo = perfectSingleInfo;
    }

    /**
     * 是否完善粉丝信息
     */
    private int perfectSingleInfo;


    /**
     * Lazy list of Strings. gallery is a single String and photoList another list, both filled
     * from their own keys.
     */
    public ArrayList<String> getPhotoAlbum() {
        if (photoAlbum == null) {
            photoAlbum = new ArrayList<>();
        }
        return photoAlbum;
    }

    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    /**
     * 个人相册
     */
    private ArrayList<String> photoAlbum;


    public String getPersonalSignature() {
        return personalSignature;
    }

    /**
     * The daojuUrl accessors sit between the personalSignature getter and setter; the two Strings
     * are unrelated.
     */
    public String getDaojuUrl() {
        return daojuUrl;
    }

    public void setDaojuUrl(String daojuUrl) {
        this.daojuUrl = daojuUrl;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    /**
     * 个人签名
     */
    private String personalSignature;
    private String daojuUrl;


    /**
     * Lazy getter storing a new empty PersonInfoBean when null.
     */
    public PersonInfoBean getSingleInfo() {
        if (singleInfo == null) {
            singleInfo = new PersonInfoBean();
        }
        return singleInfo;
    }

    public void setSingleInfo(PersonInfoBean singleInfo) {
        this.singleInfo = singleInfo;
    }

    /**
     * 粉丝信息
     */
    private PersonInfoBean singleInfo;


    /**
     * Returns null when unsent, unlike the lazy DataInfoBean getters.
     */
    public DataInfoBean getJoinCharRoom() {
        return joinCharRoom;
    }

    public void setJoinCharRoom(DataInfoBean joinCharRoom) {
        this.joinCharRoom = joinCharRoom;
    }

    /**
     * 聊天室
     */
    private DataInfoBean joinCharRoom;


    /**
     * sendMsgGoldPrice and temporarilyGoldPrice are independent doubles.
     */
    public double getSendMsgGoldPrice() {
        return sendMsgGoldPrice;
    }

    public void setSendMsgGoldPrice(double sendMsgGoldPrice) {
        this.sendMsgGoldPrice = sendMsgGoldPrice;
    }

    /**
     * 发送消息价格
     */
    private double sendMsgGoldPrice;


    public double getTemporarilyGoldPrice() {
        return temporarilyGoldPrice;
    }

    public void setTemporarilyGoldPrice(double temporarilyGoldPrice) {
        this.temporarilyGoldPrice = temporarilyGoldPrice;
    }

    /**
     * 访客价格
     */
    private double temporarilyGoldPrice;


    /**
     * Lazy list of Strings, stored on first access when null.
     */
    public ArrayList<String> getTargetCityList() {
        if (targetCityList == null) {
            targetCityList = new ArrayList<>();
        }
        return targetCityList;
    }

    public void setTargetCityList(ArrayList<String> targetCityList) {
        this.targetCityList = targetCityList;
    }

    /**
     * 地区
     */
    private ArrayList<String> targetCityList;


    /**
     * goldBalance and masonryBalance are doubles on this bean, separate from the nested wallet's
     * goldCoins.
     */
    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
    }

    /**
     * loveLandBean余额
     */
    private double goldBalance;


    public double getMasonryBalance() {
        return masonryBalance;
    }

    public void setMasonryBalance(double masonryBalance) {
        this.masonryBalance = masonryBalance;
    }

    /**
     * 钻石余额
     */
    private double masonryBalance;


    /**
     * isPerfectInfo, isBindingPhone, isSetPassword and isFollowMy use 1 for yes and 2 for no, so
     * the default 0 marks an unsent value.
     */
    public int getIsPerfectInfo() {
        return isPerfectInfo;
    }

    public void setIsPerfectInfo(int isPerfectInfo) {
        this.isPerfectInfo = isPerfectInfo;
    }

    /**
     * 是否完善信息 1完善 2未完善
     */
    private int isPerfectInfo;


    public int getIsBindingPhone() {
        return isBindingPhone;
    }

    public void setIsBindingPhone(int isBindingPhone) {
        this.isBindingPhone = isBindingPhone;
    }

    /**
     * 是否绑定手机 1是 2否
     */
    private int isBindingPhone;


    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    /**
     * 是否设置密码 1是 2否
     */
    private int isSetPassword;


    public int getIsFollowMy() {
        return isFollowMy;
    }

    public void setIsFollowMy(int isFollowMy) {
        this.isFollowMy = isFollowMy;
    }

    /**
     * 是否关注我 1是 2否
     */
    private int isFollowMy;


    /**
     * Lazy getter creating an empty PersonInfoBean when the field is null.
     */
    public PersonInfoBean getMatchmakerInfo() {
        if (matchmakerInfo == null) {
            matchmakerInfo = new PersonInfoBean();
        }
        return matchmakerInfo;
    }

    public void setMatchmakerInfo(PersonInfoBean matchmakerInfo) {
        this.matchmakerInfo = matchmakerInfo;
    }

    /**
     * 关联媒婆信息
     */
    private PersonInfoBean matchmakerInfo;


    /**
     * The signature audio is a String, and its duration is a separate double that nothing here
     * derives.
     */
    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    /**
     * 语音签名
     */
    private String voiceSignature;


    public double getVoiceSignatureDuration() {
        return voiceSignatureDuration;
    }

    public void setVoiceSignatureDuration(double voiceSignatureDuration) {
        this.voiceSignatureDuration = voiceSignatureDuration;
    }

    /**
     * 语音签名时长
     */
    private double voiceSignatureDuration;


    /**
     * vipStartTime and vipEndTime are longs; vipTime is a String kept in another field.
     */
    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    /**
     * vip开通日
     */
    private long vipStartTime;


    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * 会员过期日
     */
    private long vipEndTime;


    /**
     * Plain Strings with no annotation, so the JSON keys are exactly zsxm and sfzh.
     */
    public String getZsxm() {
        return zsxm;
    }

    public void setZsxm(String zsxm) {
        this.zsxm = zsxm;
    }

    private String zsxm;


    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    private String sfzh;


    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    /**
     * vip名称
     */
    private String vipName;


    /**
     * isShowDaojuGif and isForceRefreshDaojuGif are int flags; daojuShowType and daojuResult hold
     * the codes in their comments, and 0 is the default for each.
     */
    public int getIsShowDaojuGif() {
        return isShowDaojuGif;
    }

    public void setIsShowDaojuGif(int isShowDaojuGif) {
        this.isShowDaojuGif = isShowDaojuGif;
    }

    /**
     * 是否显示道具动画
     */
    private int isShowDaojuGif;


    public int getDaojuShowType() {
        return daojuShowType;
    }

    public void setDaojuShowType(int daojuShowType) {
        this.daojuShowType = daojuShowType;
    }

    /**
     * 功能1竖插屏 2 横插屏 3 自定义
     */
    private int daojuShowType;


    /**
     * 0 is both the default code and what an absent key leaves.
     */
    public int getDaojuResult() {
        return daojuResult;
    }

    public void setDaojuResult(int daojuResult) {
        this.daojuResult = daojuResult;
    }

    /**
     * result 结果：0=默认，1=胜利，2=失败
     */
    private int daojuResult;


    public int getIsForceRefreshDaojuGif() {
        return isForceRefreshDaojuGif;
    }

    public void setIsForceRefreshDaojuGif(int isForceRefreshDaojuGif) {
        this.isForceRefreshDaojuGif = isForceRefreshDaojuGif;
    }

    /**
     * 是否刷新gif标识
     */
    private int isForceRefreshDaojuGif;


    /**
     * The codes are 2 and 3, so 0 means the key was not sent. isExpand is a boolean whose
     * accessors are isExpand() and setExpand, so getter-based tools name it expand while Gson uses
     * isExpand.
     */
    public int getIsShowMoreFriend() {
        return isShowMoreFriend;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setIsShowMoreFriend(int isShowMoreFriend) {
        this.isShowMoreFriend = isShowMoreFriend;
    }

    /**
     * 首页好友列表 是否有更多2有 3没有
     */
    private int isShowMoreFriend;
    //是否伸缩状态 true 展开
    private boolean isExpand;


    /**
     * Double balance, separate from pointsPais.
     */
    public double getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(double pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    /**
     * p豆余额
     */
    private double pointsBalance;

    /**
     * 1 opens and 2 closes, so 0 marks an unset value.
     */
    public int getIsOpenPp() {
        return isOpenPp;
    }

    public void setIsOpenPp(int isOpenPp) {
        this.isOpenPp = isOpenPp;
    }

    /**
     * 是否开启 pp功能 1开启 2关闭
     */
    private int isOpenPp;


    /**
     * Boolean defaulting to false, so a missing key reads as not yet viewed.
     */
    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    /**
     * 是否浏览过  true 为已浏览
     */
    private boolean view;


    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * 支付密码
     */
    private String payPassword;


    /**
     * sumEarnings is a double and sumDuration a long; neither is derived from the other earnings
     * fields.
     */
    public double getSumEarnings() {
        return sumEarnings;
    }

    public void setSumEarnings(double sumEarnings) {
        this.sumEarnings = sumEarnings;
    }


    private double sumEarnings;


    public long getSumDuration() {
        return sumDuration;
    }

    public void setSumDuration(long sumDuration) {
        this.sumDuration = sumDuration;
    }

    private long sumDuration;


    /**
     * Double ratio with no range enforced here.
     */
    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * 比例
     */
    private double scale;


    /**
     * Int id, separate from id, userId and viewUserId; no fallback links it to them.
     */
    public int getHisId() {
        return hisId;
    }

    public void setHisId(int hisId) {
        this.hisId = hisId;
    }

    /**
     * 用户ID
     */
    private int hisId;


    /**
     * Plain double; defaults to 0.
     */
    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }


    private double val;


    /**
     * Plain String.
     */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * 地区
     */
    private String area;


    /**
     * Int flag, 0 when unsent.
     */
    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * 是否好友
     */
    private int isFriend;


    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    /**
     * 沟通电话记录
     */
    private int communicateTelephoneId;


    /**
     * 1 and 2 are the listed entry kinds, so 0 means none was sent.
     */
    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * 入口类型 1=动态分销 2=推介司令
     */
    private int entryType;


    /**
     * Lazy list of Strings.
     */
    public ArrayList<String> getPhotoList() {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    public void setPhotoList(ArrayList<String> photoList) {
        this.photoList = photoList;
    }

    /**
     * 界面相册
     */
    private ArrayList<String> photoList;


    /**
     * pkId and pkType are ints defaulting to 0.
     */
    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    /**
     * PK ID
     */
    private int pkId;


    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    /**
     * 类型
     */
    private int pkType;


    /**
     * 1 and 2 are the two states, so the default 0 marks an unsent value.
     */
    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * 1=在线 2 不在线
     */
    private int isOnline;


    /**
     * Double distance, with no unit fixed in code.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * 离自己距离
     */
    private double distance;


    /**
     * A single String, separate from the list fields photoAlbum and photoList.
     */
    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    /**
     * 相册集合
     */
    private String gallery;


    /**
     * Written out under the key friendNum, not friendsNum, and read from either. The friendCount
     * field further down is separate and filled from its own key.
     */
    public int getFriendsNum() {
        return friendsNum;
    }

    public void setFriendsNum(int friendsNum) {
        this.friendsNum = friendsNum;
    }

    /**
     * 好友数量
     */
    @JSONField(name = "friendNum", alternateNames = {"friendsNum"})
    @SerializedName(value = "friendNum", alternate = {"friendsNum"})
    private int friendsNum;


    /**
     * Int flag defaulting to 0.
     */
    public int getRealPeople() {
        return realPeople;
    }

    public void setRealPeople(int realPeople) {
        this.realPeople = realPeople;
    }

    /**
     * 真人
     */
    private int realPeople;


    /**
     * The bank fields are plain Strings passed through unchanged.
     */
    public String getBankUserName() {
        return bankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    /**
     * 持卡人姓名
     */
    private String bankUserName;


    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    /**
     * 银行卡号
     */
    private String bankCardNumber;


    public String getBankOfDeposit() {
        return bankOfDeposit;
    }

    public void setBankOfDeposit(String bankOfDeposit) {
        this.bankOfDeposit = bankOfDeposit;
    }

    /**
     * 开户行
     */
    private String bankOfDeposit;


    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    private String bankPhone;

    /**
     * The setter for isVirtual is declared further down, after the count fields.
     */
    public int getIsVirtual() {
        return isVirtual;
    }

    /**
     * 是否虚拟号 1是 2否
     */
    private int isVirtual;

    /**
     * vermicelliCount, followCount, friendCount and beViewCount are plain counters defaulting to
     * 0.
     */
    public int getVermicelliCount() {
        return vermicelliCount;
    }

    public void setVermicelliCount(int vermicelliCount) {
        this.vermicelliCount = vermicelliCount;
    }

    private int vermicelliCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    /**
     * 关注数量
     */
    private int followCount;

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    /**
     * 好友数量
     */
    private int friendCount;

    public int getBeViewCount() {
        return beViewCount;
    }

    public void setBeViewCount(int beViewCount) {
        this.beViewCount = beViewCount;
    }

    /**
     * 被浏览数
     */
    private int beViewCount;


    /**
     * Setter for isVirtual, separated from its getter but operating on the same field.
     */
    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    /**
     * isCollect and isGoodNumber are int flags with no codes fixed here.
     */
    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    private int isCollect;

    public int getIsGoodNumber() {
        return isGoodNumber;
    }

    public void setIsGoodNumber(int isGoodNumber) {
        this.isGoodNumber = isGoodNumber;
    }

    private int isGoodNumber;

    /**
     * 0 is both the first code and the default.
     */
    public int getKbStatus() {
        return kbStatus;
    }

    public void setKbStatus(int kbStatus) {
        this.kbStatus = kbStatus;
    }

    /**
     * 空麦状态 0无 1空麦中（用户点击空麦按钮）
     */
    private int kbStatus;

    /**
     * Only the value 2 has a stated meaning; other values, including the default 0, are left to
     * callers.
     */
    public int getYsJfStatus() {
        return ysJfStatus;
    }

    public void setYsJfStatus(int ysJfStatus) {
        this.ysJfStatus = ysJfStatus;
    }

    /**
     * 积分状态  2 不需要刷新积分
     */
    private int ysJfStatus;

    /**
     * 1 shows and 2 hides, so the default 0 means unsent.
     */
    public int getIsShowYsJf() {
        return isShowYsJf;
    }

    public void setIsShowYsJf(int isShowYsJf) {
        this.isShowYsJf = isShowYsJf;
    }

    /**
     * 是否显示积分 1展示 2不展示
     */
    private int isShowYsJf;

    /**
     * Lazy getter storing an empty PersonInfoBean when null.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 用户信息
     */
    private PersonInfoBean userInfo;


    /**
     * The boolean field isGroupMember has accessors isGroupMember() and setGroupMember, so
     * getter-based tools name the property groupMember.
     */
    public boolean isGroupMember() {
        return isGroupMember;
    }

    public void setGroupMember(boolean groupMember) {
        isGroupMember = groupMember;
    }

    /*群成员*/
    private boolean isGroupMember;

    /**
     * photo, endTime and isExpire are independent. isExpire uses 1 and 2, so 0 means unsent.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /*封面*/
    private String photo;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /*结束时间*/
    private String endTime;

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    /*1已过时  2 没有过期*/
    private int isExpire;

    /**
     * Lazy getter creating a KindInfoBean on null, unlike getUserNoblemanInfo, which returns null.
     */
    public KindInfoBean getVipInfo() {
        if (vipInfo == null) {
            vipInfo = new KindInfoBean();
        }
        return vipInfo;
    }

    public void setVipInfo(KindInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * 会员信息
     */
    private KindInfoBean vipInfo;

    /**
     * Double defaulting to 0.
     */
    public double getIntimacyValue() {
        return intimacyValue;
    }

    public void setIntimacyValue(double intimacyValue) {
        this.intimacyValue = intimacyValue;
    }

    /* 亲密度*/
    private double intimacyValue;

    /**
     * A second birthday String next to birthday; the two are filled from their own keys.
     */
    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    private String birthdayStr;

    /**
     * 0 means the right was revoked, so a response that omits the key also reads as revoked.
     */
    public int getMwIsForbidden() {
        return mwIsForbidden;
    }

    public void setMwIsForbidden(int mwIsForbidden) {
        this.mwIsForbidden = mwIsForbidden;
    }

    /*名望是否被取消操作权限  0 被取消  1 正常*/
    private int mwIsForbidden;

    /**
     * Starts at -1 so an object parsed without the key is distinct from both listed states.
     */
    public int getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(int mwStatus) {
        this.mwStatus = mwStatus;
    }

    /*名望封禁状态 (1.正常  2 封禁)*/
    private int mwStatus = -1;

    /**
     * isBlanking and isBannedToPost use 0 for normal, which is also their default.
     */
    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    /*是否被禁言  0正常  1 禁言*/
    private int isBlanking;

    public int getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(int isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
    }

    /*是否被禁止发帖  0正常  1禁止*/
    private int isBannedToPost;

    /**
     * categoryName is a String, and categoryId further down is also a String rather than an int.
     */
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /*所属行业*/
    private String categoryName;

    /**
     * intro, introduce, introduction, selfIntroduction and description are separate Strings, each
     * filled only from its own key.
     */
    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /*用户简介*/
    private String intro;

    /**
     * Plain doubles defaulting to 0.
     */
    public double getZsj() {
        return zsj;
    }

    public void setZsj(double zsj) {
        this.zsj = zsj;
    }

    /*总收益*/
    private double zsj;

    public double getPpAmount() {
        return ppAmount;
    }

    public void setPpAmount(double ppAmount) {
        this.ppAmount = ppAmount;
    }

    /*p值*/
    private double ppAmount;

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }

    /*排名*/
    private int pm;

    /**
     * Double amount; no rounding happens here.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /*金额（元）*/
    private double money;

    /**
     * Written as cardName and also read from realName.
     */
    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /*认证姓名*/
    @JSONField(name = "cardName", alternateNames = {"realName"})
    @SerializedName(value = "cardName", alternate = {"realName"})
    private String cardName;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /*个人描述*/
    private String description;

    /**
     * province, city and county are separate from the provinceAddress and provinceBirthday trios.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * 0 means not set, which a missing key also yields.
     */
    public int getIsHasBaseInfo() {
        return isHasBaseInfo;
    }

    public void setIsHasBaseInfo(int isHasBaseInfo) {
        this.isHasBaseInfo = isHasBaseInfo;
    }

    /*是否已经设置了头像，昵称，性别 0否，1是*/
    private int isHasBaseInfo;
    //省份
    private String province;
    //城市
    private String city;
    //区
    private String county;

    /**
     * Written as cardFront and also read from cardJust; cardBack has no alternate key.
     */
    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    /*身份证正面*/
    @JSONField(name = "cardFront", alternateNames = {"cardJust"})
    @SerializedName(value = "cardFront", alternate = {"cardJust"})
    private String cardFront;

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    /*身份证反面*/
    private String cardBack;

    /**
     * Plain Strings passed through unchanged.
     */
    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    /*学历*/
    private String educationBackground;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /*地址*/
    private String location;

    /**
     * Double, separate from integral and the wallet's integral.
     */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /*积分*/
    private double score;

    /**
     * 1 shows and 2 hides, so 0 means unsent.
     */
    public int getIsShowUserInfo() {
        return isShowUserInfo;
    }

    public void setIsShowUserInfo(int isShowUserInfo) {
        this.isShowUserInfo = isShowUserInfo;
    }

    /*是否展示信息  1展示  2不展示*/
    private int isShowUserInfo;

    /**
     * Int level, separate from grade further down.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /*等级*/
    private int level;

    /**
     * tel, phone and bankPhone are three separate phone Strings.
     */
    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /*手机号*/
    private String tel;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /*个性签名*/
    private String introduction;

    /**
     * Double balance, independent of the other balance fields.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /*余额*/
    private double balance;

    /**
     * Here 2 means yes and 1 means no, and the default 0 means neither was sent.
     */
    public int getHeShieldMe() {
        return heShieldMe;
    }

    public void setHeShieldMe(int heShieldMe) {
        this.heShieldMe = heShieldMe;
    }

    /*他是否屏蔽我  2 是  1 否*/
    private int heShieldMe;

    /**
     * Same reversed scheme as heShieldMe: 2 yes, 1 no, 0 unsent.
     */
    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /*是否置顶  2是  1否*/
    private int isTop;

    /**
     * Written as isShield and also read from isShieldTarget; 1 and 2 are the two states, and 0
     * means unsent.
     */
    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    /*是否屏蔽我动态 1屏蔽   2取消屏蔽*/
    @JSONField(name = "isShield", alternateNames = {"isShieldTarget"})
    @SerializedName(value = "isShield", alternate = {"isShieldTarget"})
    private int isShield;

    /**
     * vipUrl and payParameter are Strings passed through unchanged.
     */
    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    /*vip链接*/
    private String vipUrl;

    public String getPayParameter() {
        return payParameter;
    }

    public void setPayParameter(String payParameter) {
        this.payParameter = payParameter;
    }

    /*支付参数*/
    private String payParameter;

    /**
     * 1 and 2 are the states, so 0 means unsent.
     */
    public int getIsSubmitPay() {
        return isSubmitPay;
    }

    public void setIsSubmitPay(int isSubmitPay) {
        this.isSubmitPay = isSubmitPay;
    }

    /*是否提交支付  1是 2否*/
    private int isSubmitPay;

    /**
     * submitCost and singleInfoSubmitCost are independent doubles.
     */
    public double getSubmitCost() {
        return submitCost;
    }

    public void setSubmitCost(double submitCost) {
        this.submitCost = submitCost;
    }

    /*首次提交成本*/
    private double submitCost;

    public double getSingleInfoSubmitCost() {
        return singleInfoSubmitCost;
    }

    public void setSingleInfoSubmitCost(double singleInfoSubmitCost) {
        this.singleInfoSubmitCost = singleInfoSubmitCost;
    }

    /*修改粉丝信息提交成本*/
    private double singleInfoSubmitCost;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /*手机号*/
    private String phone;

    /**
     * Int total, with no unit fixed in code.
     */
    public int getTimeTotal() {
        return timeTotal;
    }

    public void setTimeTotal(int timeTotal) {
        this.timeTotal = timeTotal;
    }

    /*总时间*/
    private int timeTotal;

    /**
     * Plain counter.
     */
    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /*点击浏览次数*/
    private int viewNum;

    /**
     * 1 and 2 are the two modes, so 0 means none was sent.
     */
    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    /*1浅色模式 2深色模式*/
    private int bgType;

    /**
     * Plain counter.
     */
    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    /*收藏数*/
    private int collectNum;

    /**
     * Written out as careNum and read from careNum, myCare or caresNum; Gson keeps the last of
     * these it meets in one object.
     */
    public int getCaresNum() {
        return caresNum;
    }

    public void setCaresNum(int caresNum) {
        this.caresNum = caresNum;
    }

    /*关注数*/
    @JSONField(name = "careNum", alternateNames = {"myCare", "caresNum"})
    @SerializedName(value = "careNum", alternate = {"myCare", "caresNum"})
    private int caresNum;

    /**
     * Plain counter.
     */
    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    /*动态红包数量*/
    private int couponNum;


    public int getId() {
        // When id is 0 it takes userId and keeps it. For example, with id 0 and userId 42, getId
        // returns 42 and sets id to 42, so a later setUserId(7) no longer changes what getId
        // returns. If both are 0 it returns 0.
        if (id == 0) {
            id = userId;
        }
        return id;
    }

    /**
     * Setting 0 here lets the next getId fall back to userId again.
     */
    public void setId(int id) {
        this.id = id;
    }


    /*ID*/
    private int id;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /*供应id*/
    private String categoryId;

    /**
     * 1 is non-empty and 0 is empty, so a response without the key reads as empty.
     */
    public int getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }

    /*是否为空 1非空  0空*/
    private int isEmpty;

    /**
     * Written out as headIcon and read from any of the listed keys, so avatars from differently
     * shaped payloads share one field. If several appear in one object, Gson keeps the last one it
     * meets.
     */
    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * 头像
     */
    @JSONField(name = "headIcon", alternateNames = {"headPortrait", "headicon", "userHeadIcon", "userHeadPortrait", "userHeadUrl", "initiateUserHeadPortrait"})
    @SerializedName(value = "headIcon", alternate = {"headPortrait", "headicon", "userHeadIcon", "userHeadPortrait", "userHeadUrl", "initiateUserHeadPortrait"})
    private String headIcon;


    /**
     * username differs from userName only in case, and JSON keys are case-sensitive, so each field
     * is filled only from its own key. Only getUserName turns null into "".
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 用户名
     */
    private String username;


    /**
     * Plain String, not parsed here.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 生日
     */
    private String birthday;


    /**
     * Plain String with no defaulting.
     */
    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * 字母
     */
    private String letter;


    /**
     * Written as sign and also read from userIntro or userSign.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 签名
     */
    @JSONField(name = "sign", alternateNames = {"userIntro", "userSign"})
    @SerializedName(value = "sign", alternate = {"userIntro", "userSign"})
    private String sign;


    /**
     * Written as fansNum and read from fansNum, myFans, userFansNum or fanssNum, each spelled as
     * it stands.
     */
    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * 粉丝数量
     */
    @JSONField(name = "fansNum", alternateNames = {"myFans", "userFansNum", "fanssNum"})
    @SerializedName(value = "fansNum", alternate = {"myFans", "userFansNum", "fanssNum"})
    private int fansNum;


    /**
     * purchaseSituation, weight and selfIntroduction are plain Strings.
     */
    public String getPurchaseSituation() {
        return purchaseSituation;
    }

    public void setPurchaseSituation(String purchaseSituation) {
        this.purchaseSituation = purchaseSituation;
    }

    /**
     * 购买房产情况
     */

    private String purchaseSituation;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * 体重
     */

    private String weight;

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    /**
     * 个人介绍
     */
    private String selfIntroduction;


    /**
     * Plain String.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 标签
     */
    private String label;


    /**
     * Separate from userTitleNobility; only the latter feeds getCurrentIcoUrl.
     */
    public JueweiInfoBean getUserCharmTitleNobility() {
        return userCharmTitleNobility;
    }

    public void setUserCharmTitleNobility(JueweiInfoBean userCharmTitleNobility) {
        this.userCharmTitleNobility = userCharmTitleNobility;
    }

    /**
     * 魅力爵位
     */
    private JueweiInfoBean userCharmTitleNobility;

    /**
     * Plain String, like monthIncome above.
     */
    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    /**
     * 年收入
     */
    private String annualIncome;


    /**
     * The constellation accessors carry their comment inline; they are plain reads and writes of a
     * String.
     */
    public String getConstellation() {/**星座*/
        return constellation;
    }

    public void setConstellation(String constellation) {/**星座*/
        this.constellation = constellation;
    }

    private String constellation;/**星座*/

    /**
     * Plain String accessors, the same shape as the constellation ones.
     */
    public String getCarPurchaseSituation() {/**购车情况*/
        return carPurchaseSituation;
    }

    public void setCarPurchaseSituation(String carPurchaseSituation) {/**购车情况*/
        this.carPurchaseSituation = carPurchaseSituation;
    }

    private String carPurchaseSituation;/**购车情况*/

    /**
     * Written as praiseNum and also read from praiseAndCollect; bePraiseNum further down is
     * separate.
     */
    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * 动态点赞数
     */
    @JSONField(name = "praiseNum", alternateNames = {"praiseAndCollect"})
    @SerializedName(value = "praiseNum", alternate = {"praiseAndCollect"})
    private int praiseNum;


    /**
     * Plain counter.
     */
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * 喜欢数量
     */
    private int likeNum;


    public String getLon() {
        // Null or "" becomes the string "0.00" and is stored, so the result is never empty.
        // Written as lon and also read from longitude. After setLon(null), the next get returns
        // "0.00".
        if (TextUtils.isEmpty(lon)) {
            lon = "0.00";
        }
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * 经度
     */
    @JSONField(name = "lon", alternateNames = {"longitude"})
    @SerializedName(value = "lon", alternate = {"longitude"})
    private String lon;


    public String getLat() {
        // Same handling as getLon: an empty lat becomes "0.00" and is kept. Written as lat and
        // also read from latitude.
        if (TextUtils.isEmpty(lat)) {
            lat = "0.00";
        }
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * 纬度
     */
    @JSONField(name = "lat", alternateNames = {"latitude"})
    @SerializedName(value = "lat", alternate = {"latitude"})
    private String lat;

    /**
     * Int countdown, with no unit fixed in code.
     */
    public int getDjs() {
        return djs;
    }

    public void setDjs(int djs) {
        this.djs = djs;
    }

    /**
     * 聊天室倒计时
     */
    private int djs;


    /**
     * Only 1 has a stated meaning; 0 is the default.
     */
    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * 厅内邀请 1厅内
     */
    private int inviteType;


    /**
     * Starts at -1 so an object parsed without the key is distinct from every listed type.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 1-粉丝，2-媒婆，3-房间=1之前记录类型，4记录家族
     */
    private int type = -1;


    /**
     * Double, separate from charmIcoUrl and userCharmTitleNobility.
     */
    public double getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(double charmValue) {
        this.charmValue = charmValue;
    }

    /**
     * 魅力值
     */
    private double charmValue;


    /**
     * A String, unlike the long vipStartTime and vipEndTime.
     */
    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    /**
     * vip时间
     */
    private String vipTime;


    /**
     * Plain String.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 收货地址
     */
    private String address;


    /**
     * Written as cardNo and also read from idNumber; cretNo further down is a separate field.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 证件号码
     */
    @JSONField(name = "cardNo", alternateNames = {"idNumber"})
    @SerializedName(value = "cardNo", alternate = {"idNumber"})
    private String cardNo;


    /**
     * Written as backPhoto and also read from bgImage.
     */
    public String getBackPhoto() {
        return backPhoto;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    /**
     * 背景图
     */
    @JSONField(name = "backPhoto", alternateNames = {"bgImage"})
    @SerializedName(value = "backPhoto", alternate = {"bgImage"})
    private String backPhoto;


    /**
     * Starts at -1 so an object parsed without the key differs from both listed values. Written as
     * sex and also read from userSex.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 性别 1 男 2 女
     */
    @JSONField(name = "sex", alternateNames = {"userSex"})
    @SerializedName(value = "sex", alternate = {"userSex"})
    private int sex = -1;


    /**
     * When non-empty, getNickname returns this in place of the nickname.
     */
    public String getUserRes() {
        return userRes;
    }

    public void setUserRes(String userRes) {
        this.userRes = userRes;
    }

    /**
     * 靓号
     */
    private String userRes;


    public String getNickname() {
        // A non-empty userRes wins outright, and the nickname is not touched in that case.
        // Otherwise a null nickname is stored as "", and a non-empty one is passed through
        // AppUtilJava.removeHuanhangfu and stored back. For example, userRes "" and nickname "Ann"
        // give the cleaned "Ann".
        if (!TextUtils.isEmpty(getUserRes())) {
            return getUserRes();
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        //去除掉换行符
        if (!TextUtils.isEmpty(nickname)) {
            nickname = AppUtilJava.removeHuanhangfu(nickname);
        }
        return nickname;
    }

    public String getRealNickname() {
        // Same cleaning as getNickname but skips userRes, so it always returns the stored
        // nickname, never null.
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        //去除掉换行符
        if (!TextUtils.isEmpty(nickname)) {
            nickname = AppUtilJava.removeHuanhangfu(nickname);
        }
        return nickname;
    }


    /**
     * Stores the value raw; cleaning happens only when a getter runs. On input the field accepts
     * nickname, userNickName, nickName or initiateUserNickName, and it is written out as nickname.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    /**
     * 昵称
     */
    @JSONField(name = "nickname", alternateNames = {"userNickName", "nickName", "initiateUserNickName"})
    @SerializedName(value = "nickname", alternate = {"userNickName", "nickName", "initiateUserNickName"})
    private String nickname;

    /**
     * account, password and logoutTime are plain fields with no defaulting.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 账号
     */
    private String account;


    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    /**
     * 注销时间
     */
    private long logoutTime;


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 密码
     */
    private String password;


    /**
     * Besides its own use, this is the fallback value getOfflineTime copies when offlineTime is 0.
     */
    public long getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(long operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * 操作时间
     */
    private long operationTime;


    public long getOfflineTime() {
        // A 0 offlineTime takes operationTime and keeps it. For example, offlineTime 0 and
        // operationTime 1500 return 1500, and later changes to operationTime no longer show here.
        // Both at 0 return 0.
        if (offlineTime == 0) {
            offlineTime = operationTime;
        }
        return offlineTime;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    /**
     * 离线时间
     */
    private long offlineTime;


    /**
     * Numeric creation time, separate from the createTime String.
     */
    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    /**
     * 创建时间
     */
    private long createTimeLong;


    /**
     * isVip uses 1 and 2 while vipStatus uses 0 and 1, so a missing key reads differently for
     * each: unsent for isVip, lapsed for vipStatus.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * 否vip  1是  2否
     */
    private int isVip;


    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * vip状态 0已失效 1有效
     */
    private int vipStatus;



    /**
     * Starts at -1 so an object parsed without the key is distinct from both listed codes.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * 状态 1 有效 2 可用
     */
    private int status = -1;


    /**
     * Written as age and also read from userAge or initiateUserAge.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 年龄
     */
    @JSONField(name = "age", alternateNames = {"userAge", "initiateUserAge"})
    @SerializedName(value = "age", alternate = {"userAge", "initiateUserAge"})
    private int age;


    /**
     * isFz, isGly and isQyZb are int flags where 1 is the only stated value; 0 is the default.
     */
    public int getIsFz() {
        return isFz;
    }

    public void setIsFz(int isFz) {
        this.isFz = isFz;
    }

    /**
     * 是否是副帐号 1是
     */
    private int isFz;


    public int getIsGly() {
        return isGly;
    }

    public void setIsGly(int isGly) {
        this.isGly = isGly;
    }

    /**
     * 是否是管理员
     */
    private int isGly;


    public int getIsQyZb() {
        return isQyZb;
    }

    public void setIsQyZb(int isQyZb) {
        this.isQyZb = isQyZb;
    }

    /**
     * 是否是企业主播 1是
     */
    private int isQyZb;


    /**
     * Double, separate from earnings and sumEarnings.
     */
    public double getEarningsNum() {
        return earningsNum;
    }

    public void setEarningsNum(double earningsNum) {
        this.earningsNum = earningsNum;
    }

    /**
     * 收益
     */
    private double earningsNum;


    /**
     * Strings passed through unchanged.
     */
    public String getEarningsTime() {
        return earningsTime;
    }

    public void setEarningsTime(String earningsTime) {
        this.earningsTime = earningsTime;
    }

    /**
     * 收益日期
     */
    private String earningsTime;


    public String getBindRecodeUserTime() {
        return bindRecodeUserTime;
    }

    public void setBindRecodeUserTime(String bindRecodeUserTime) {
        this.bindRecodeUserTime = bindRecodeUserTime;
    }

    /**
     * 绑定邀请码日期
     */
    private String bindRecodeUserTime;


    /**
     * Int id, separate from recommendId and recodeCode.
     */
    public int getRecodeUserId() {
        return recodeUserId;
    }

    public void setRecodeUserId(int recodeUserId) {
        this.recodeUserId = recodeUserId;
    }

    /**
     * 绑定邀请码用户手机id
     */
    private int recodeUserId;


    /**
     * Written as isCare and also read from isFollowTarget; isFollow and isFollowMy are separate
     * flags.
     */
    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    /**
     * 是否关注被关注者
     */
    @JSONField(name = "isCare", alternateNames = {"isFollowTarget"})
    @SerializedName(value = "isCare", alternate = {"isFollowTarget"})
    private int isCare;


    public int getUserId() {
        // The mirror of getId: a 0 userId takes id and keeps it. For example, userId 0 and id 9
        // return 9. If both are 0 it stays 0, and whichever of getId or getUserId runs first sets
        // the other to match.
        if (userId == 0) {
            userId = id;
        }
        return userId;
    }

    /**
     * Written as userId and also read from uid or initiateUserId; setting 0 lets the next
     * getUserId fall back to id.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 用户id
     */
    @JSONField(name = "userId", alternateNames = {"uid", "initiateUserId"})
    @SerializedName(value = "userId", alternate = {"uid", "initiateUserId"})
    private int userId;


    public WalletInfoBean getWalletInfo() {
        // Lazy getter storing a new WalletInfoBean when null, so wallet values can be read without
        // a null check.
        if (walletInfo == null) {
            walletInfo = new WalletInfoBean();
        }
        return walletInfo;
    }

    /**
     * On input the wallet object comes from walletInfo, wallet or walletDto, and it is written out
     * as walletInfo.
     */
    public void setWalletInfo(WalletInfoBean walletInfo) {
        this.walletInfo = walletInfo;
    }

    /**
     * 用户钱包
     */
    @JSONField(name = "walletInfo", alternateNames = {"wallet", "walletDto"})
    @SerializedName(value = "walletInfo", alternate = {"wallet", "walletDto"})
    private WalletInfoBean walletInfo;


    /**
     * gxConfigName and gxConfigId describe one config entry but are set separately.
     */
    public String getGxConfigName() {
        return gxConfigName;
    }

    public void setGxConfigName(String gxConfigName) {
        this.gxConfigName = gxConfigName;
    }

    /**
     * 贡献配置名
     */
    private String gxConfigName;


    /**
     * giftImgUrl, giftName, giftId and giftPrice are independent fields; giftGoldSum is not
     * computed from them.
     */
    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    /**
     * 礼物图片
     */
    private String giftImgUrl;


    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    /**
     * 礼物名
     */
    private String giftName;


    public int getGxConfigId() {
        return gxConfigId;
    }

    public void setGxConfigId(int gxConfigId) {
        this.gxConfigId = gxConfigId;
    }

    /**
     * 贡献配置id
     */
    private int gxConfigId;


    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    /**
     * 礼物ID
     */
    private int giftId;


    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    /**
     * 礼物价格
     */
    private double giftPrice;


    /**
     * Separate from praiseNum and likeNum.
     */
    public int getBePraiseNum() {
        return bePraiseNum;
    }

    public void setBePraiseNum(int bePraiseNum) {
        this.bePraiseNum = bePraiseNum;
    }

    /**
     * 被点赞数量
     */
    private int bePraiseNum;


    /**
     * Only 1 has a stated meaning; 0 is the default.
     */
    public int getIsShieldMy() {
        return isShieldMy;
    }

    public void setIsShieldMy(int isShieldMy) {
        this.isShieldMy = isShieldMy;
    }

    /**
     * 是否被屏蔽 1屏蔽
     */
    private int isShieldMy;


    /**
     * cretName and cretNo are Strings separate from cardName and cardNo.
     */
    public String getCretName() {
        return cretName;
    }

    public void setCretName(String cretName) {
        this.cretName = cretName;
    }

    /**
     * 证件名
     */
    private String cretName;


    public String getCretNo() {
        return cretNo;
    }

    public void setCretNo(String cretNo) {
        this.cretNo = cretNo;
    }

    /**
     * 证件号
     */
    private String cretNo;


    public String getName() {
        // A null or empty name is stored as "", so this never returns null.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 名字
     */
    private String name;


    /**
     * pos and configId are plain ints defaulting to 0.
     */
    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * 位置
     */
    private int pos;


    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    /**
     * 配置id
     */
    private int configId;


    public ArrayList<Integer> getIds() {
        // Lazy list of Integer, stored on first access when null.
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    private ArrayList<Integer> ids;


    /**
     * 1 is on and 2 is off, so 0 means unsent.
     */
    public int getIsOpenTeenager() {
        return isOpenTeenager;
    }

    public void setIsOpenTeenager(int isOpenTeenager) {
        this.isOpenTeenager = isOpenTeenager;
    }

    /**
     * 是否开启青少年模式 1开启 2未开启
     */
    private int isOpenTeenager;


    /**
     * Plain String time.
     */
    public String getObjectTime() {
        return objectTime;
    }

    public void setObjectTime(String objectTime) {
        this.objectTime = objectTime;
    }

    /**
     * 时间
     */
    private String objectTime;


    /**
     * Only 1 has a stated meaning; 0 is the default.
     */
    public int getIsTx() {
        return isTx;
    }

    public void setIsTx(int isTx) {
        this.isTx = isTx;
    }

    /**
     * 是否天选之子 1是
     */
    private int isTx;



    /**
     * isGuildLeader and isSignAnchor use 1 and 2, so 0 means unsent.
     */
    public int getIsGuildLeader() {
        return isGuildLeader;
    }

    public void setIsGuildLeader(int isGuildLeader) {
        this.isGuildLeader = isGuildLeader;
    }

    /**
     * 是否是公会长 1是  2否
     */
    private int isGuildLeader;


    public int getIsSignAnchor() {
        return isSignAnchor;
    }

    public void setIsSignAnchor(int isSignAnchor) {
        this.isSignAnchor = isSignAnchor;
    }

    /**
     * 是否是签约主播 1是      2否
     */
    private int isSignAnchor;




    /**
     * Plain String.
     */
    public String getLastOperatingTime() {
        return lastOperatingTime;
    }

    public void setLastOperatingTime(String lastOperatingTime) {
        this.lastOperatingTime = lastOperatingTime;
    }

    /**
     * 最近一次操作时间
     */
    private String lastOperatingTime;


    /**
     * relationName, positionSize and residuePositionSize are set separately; nothing here checks
     * that the remaining count stays within the total.
     */
    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    /**
     * 亲属称谓名称
     */
    private String relationName;


    public int getPositionSize() {
        return positionSize;
    }

    public void setPositionSize(int positionSize) {
        this.positionSize = positionSize;
    }

    /**
     * 亲属总上限
     */
    private int positionSize;


    public int getResiduePositionSize() {
        return residuePositionSize;
    }

    public void setResiduePositionSize(int residuePositionSize) {
        this.residuePositionSize = residuePositionSize;
    }

    /**
     * 亲属剩余上限
     */
    private int residuePositionSize;


    /**
     * Lazy list of PersonInfoBean created and stored when null.
     */
    public ArrayList<PersonInfoBean> getRelationInfoList() {
        if (relationInfoList == null) {
            relationInfoList = new ArrayList<>();
        }
        return relationInfoList;
    }

    public void setRelationInfoList(ArrayList<PersonInfoBean> relationInfoList) {
        this.relationInfoList = relationInfoList;
    }

    /**
     * 亲属列表
     */
    private ArrayList<PersonInfoBean> relationInfoList;


    /**
     * Returns null when unsent, unlike getUserInfo, which creates an empty bean.
     */
    public PersonInfoBean getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(PersonInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    /**
     * 对方用户信息
     */
    private PersonInfoBean toUserInfo;


    /**
     * Int level, separate from level above.
     */
    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * 贵族等级
     */
    private int grade;


    /**
     * Returns null when unsent, unlike getVipInfo, which creates a KindInfoBean.
     */
    public KindInfoBean getUserNoblemanInfo() {
        return userNoblemanInfo;
    }

    public void setUserNoblemanInfo(KindInfoBean userNoblemanInfo) {
        this.userNoblemanInfo = userNoblemanInfo;
    }


    /**
     * 贵族信息
     */
    private KindInfoBean userNoblemanInfo;



    /**
     * Int id whose target depends on context; defaults to 0.
     */
    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    /**
     * 目标id(评论动态时是动态ID 回复评论时是评论ID)
     */
    private int objId;


    /**
     * A static nested class, so an instance holds no reference to an outer PersonInfoBean and can
     * be created directly. It also extends BaseDataBean, and none of its fields carry annotations,
     * so each is read and written under its own name.
     */
    public static class WalletInfoBean extends BaseDataBean {


        /**
         * Double defaulting to 0 when the wallet lacks the key.
         */
        public double getSolicitIntegral() {
            return solicitIntegral;
        }

        public void setSolicitIntegral(double solicitIntegral) {

            this.solicitIntegral = solicitIntegral;
        }

        /**
         * LoveLandBean
         */
        private double solicitIntegral;


        /**
         * Same name as the outer canWithdraw, but a separate field on the wallet object.
         */
        public double getCanWithdraw() {
            return canWithdraw;
        }

        public void setCanWithdraw(double canWithdraw) {
            this.canWithdraw = canWithdraw;
        }

        private double canWithdraw;

        /**
         * 金币余额
         */
        public double getGoldCoins() {
            // goldCoins, integral, frozenGoldCoins, frozenIntegral and withdrawableIntegral are
            // independent doubles; no method here relates frozen or withdrawable amounts to the
            // totals.
            return goldCoins;
        }

        public void setGoldCoins(double goldCoins) {
            this.goldCoins = goldCoins;
        }

        /**
         * 金币余额
         */
        private double goldCoins;
        /**
         * 积分
         */
        public double getIntegral() {
            return integral;
        }

        public void setIntegral(double integral) {
            this.integral = integral;
        }

        /**
         * 积分
         */
        private double integral;

        /**
         * Double defaulting to 0.
         */
        public double getFrozenGoldCoins() {
            return frozenGoldCoins;
        }

        public void setFrozenGoldCoins(double frozenGoldCoins) {
            this.frozenGoldCoins = frozenGoldCoins;
        }

        /**
         * 冻结金币
         */
        private double frozenGoldCoins;

        public double getFrozenIntegral() {
            return frozenIntegral;
        }

        public void setFrozenIntegral(double frozenIntegral) {
            this.frozenIntegral = frozenIntegral;
        }

        /**
         * 冻结积分
         */
        private double frozenIntegral;

        /**
         * Double defaulting to 0.
         */
        public double getWithdrawableIntegral() {
            return withdrawableIntegral;
        }

        public void setWithdrawableIntegral(double withdrawableIntegral) {
            this.withdrawableIntegral = withdrawableIntegral;
        }

        /**
         * 可提积分
         */
        private double withdrawableIntegral;


        /**
         * Unlike the outer getId, there is no fallback to userId; a 0 id stays 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * 主键
         */
        private int id;


        /**
         * A plain read, with no link to the outer bean's userId or to this wallet's id.
         */
        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * 用户id
         */
        private int userId;
    }

}
