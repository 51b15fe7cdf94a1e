/*
 * Holds the data of one chat or room message, read from JSON by either fastjson or Gson, together
 * with client-side state such as the send status and a preview image view. Most members are plain
 * getter and setter pairs over a single field. Several getters create and store an empty nested
 * object or list when the field is null, so callers can chain into them without null checks, and
 * after such a call the field is no longer null. Five fields accept alternate JSON keys, declared
 * for both libraries. The receiver nickname and message id getters adjust their values on read,
 * and the nickname getter writes its adjusted value back into the field.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import hzy.app.networklibrary.util.AppUtilJava;

import java.util.ArrayList;

/**
 * A field without an initializer starts at Java's default, so a key missing from the JSON leaves
 * an int at 0, a double at 0.0 and a reference at null. Flag fields whose notes list 0 as the
 * negative case therefore read as negative until a value is set.
 */
public class ChatInfoBean extends BaseDataBean {

    /**
     * This is the only field here that starts with a capital letter. setGradeSize assigns it
     * without this because the parameter name differs only in case, so it does not shadow the
     * field.
     */
    private int GradeSize;//等级尺寸

    private int isPhoneAuth;//是否手机认证(0-否,1-是)
    private int djs;//送礼物倒计时
    private int vermicelliCount;//新版的接口
    private int followCount;//新版的接口
    /**
     * These three fields and openGiftList have plain getters that return null when their key was
     * absent, unlike getVictoryChatRoomIds. Callers must check for null before they iterate.
     */
    private ArrayList<Integer> drawLotteryPlanet;//多个星球抽奖返佣
    private double stellarMotionVal;//多个星球抽奖返佣
    private ArrayList<KindInfoBean> prizeLotteryList;//多个星球抽奖返佣
    private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;//超越星辰-----开宝箱领取礼物

    /**
     * Returns the stored list itself, or null if it was never set. Nothing is copied, so changes
     * made through the result show up in this bean.
     */
    public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
        return openGiftList;
    }

    public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
        this.openGiftList = openGiftList;
    }
    private String ppkEndTime;//结束时间
    private int fdId;//粉丝等级Id,
    private int status;//状态,
    private String applicationTime;//申请时间
    private int minute;//提前提醒分钟
    private int isFromChoujiang100;//是否从100元复活礼包来
    private int isFromChoujiangLianai100;//是否从100元礼券来
    private KindInfoBean noblemanInfo;//贵族信息
    private double ppAmount;
    private KindInfoBean statistics;//统计信息
    private int isRealPersonAuth;//是否真人认证(0-否,1-是)
    /**
     * payAmount, everyMinutePrice and useMinutes share one note, but useMinutes is a String. Any
     * arithmetic that combines it with the two doubles needs the caller to parse it first.
     */
    private double payAmount;//充值提示
    private double everyMinutePrice;//充值提示
    private String useMinutes;//充值提示

    public int getZgType() {
        return zgType;
    }

    public void setZgType(int zgType) {
        this.zgType = zgType;
    }

    /**
     * The default 0 is neither of the two values the note lists, so a message without this key
     * matches neither case.
     */
    private int zgType;//主公类型 --1主公，2小主公

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    private String icoUrl;//vip使用的图片链接
    private int days;//月数及星钻数量用
    private int sumDuration;//累计使用时长
    private String startTime;//开始时间
    private int fromType;//前面的消息来源
    private String endTime;//结束时间


    public int getSumDuration() {
        return sumDuration;
    }

    public void setSumDuration(int sumDuration) {
        this.sumDuration = sumDuration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFdId() {
        return fdId;
    }

    public void setFdId(int fdId) {
        this.fdId = fdId;
    }

    public KindInfoBean getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(KindInfoBean openInfo) {
        this.openInfo = openInfo;
    }

    /**
     * openInfo and zjInfo carry the same note but have different types, KindInfoBean and
     * GiftListBean. Each is filled from its own key and its own JSON shape, and neither falls back
     * to the other.
     */
    private KindInfoBean openInfo;//超越星辰--开宝箱中奖

    public GiftListInfoBean.GiftListBean getZjInfo() {
        return zjInfo;
    }

    public void setZjInfo(GiftListInfoBean.GiftListBean zjInfo) {
        this.zjInfo = zjInfo;
    }

    private GiftListInfoBean.GiftListBean zjInfo;//超越星辰--开宝箱中奖

    private String goodsNumber;//商品编号，兑换用到

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public GiftListInfoBean.GiftListBean getTxkInfo() {
        return txkInfo;
    }

    public void setTxkInfo(GiftListInfoBean.GiftListBean txkInfo) {
        this.txkInfo = txkInfo;
    }

    private GiftListInfoBean.GiftListBean txkInfo;//星钻天星卡体验卡

    /**
     * Because an absent key leaves this at 0, a message that omits it reads as the hidden case
     * from the note.
     */
    private int publicScreenStatus; //公屏文字显示与隐藏(0-隐藏 1-显示)

    public int getPublicScreenStatus() {
        return publicScreenStatus;
    }

    public void setPublicScreenStatus(int publicScreenStatus) {
        this.publicScreenStatus = publicScreenStatus;
    }

    public int getVermicelliCount() {
        return vermicelliCount;
    }

    public void setVermicelliCount(int vermicelliCount) {
        this.vermicelliCount = vermicelliCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public double getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(double heatValue) {
        this.heatValue = heatValue;
    }

    /**
     * Held as a double, so fractional values from the JSON are kept rather than truncated as they
     * would be in the int counters nearby.
     */
    private double heatValue;  //直播热度值（当前用户的）

    private int chatRoomType;//聊天室类型
    private String chatRoomTypeName;//聊天室类型名称
    private String chatRoomAvatarUrl;//聊天室头像
    /**
     * The room is described by the type, name, avatar and third-party id below, plus chatRoomId
     * and chatRoomName further down. Nothing here keeps these fields consistent with each other.
     */
    private String chatRoomThirdId;//聊天室在第三方的ID

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public String getChatRoomTypeName() {
        return chatRoomTypeName;
    }

    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }

    public String getChatRoomAvatarUrl() {
        return chatRoomAvatarUrl;
    }

    public void setChatRoomAvatarUrl(String chatRoomAvatarUrl) {
        this.chatRoomAvatarUrl = chatRoomAvatarUrl;
    }

    public String getChatRoomThirdId() {
        return chatRoomThirdId;
    }

    public void setChatRoomThirdId(String chatRoomThirdId) {
        this.chatRoomThirdId = chatRoomThirdId;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    private int pkId;
    private int pkType;
    private int gameType;

    public int getResultNum() {
        return resultNum;
    }

    public void setResultNum(int resultNum) {
        this.resultNum = resultNum;
    }

    private int resultNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;//用户昵称

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    private int isPush;//活动关注接口  0-未关注   1-已关注

    public int getIsFromXingyun() {
        return isFromXingyun;
    }

    public void setIsFromXingyun(int isFromXingyun) {
        this.isFromXingyun = isFromXingyun;
    }

    private int isFromXingyun;//是否从超越星辰来  0-否 1-是  消息里会有

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftInfoList() {
        return giftInfoList;
    }

    public void setGiftInfoList(ArrayList<GiftListInfoBean.GiftListBean> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    /**
     * giftInfoList and giftList have the same element type but are filled from separate keys.
     * Neither getter substitutes the other list or an empty one.
     */
    private ArrayList<GiftListInfoBean.GiftListBean> giftInfoList;//赠送礼物数组

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<GiftListInfoBean.GiftListBean> giftList) {
        this.giftList = giftList;
    }

    private ArrayList<GiftListInfoBean.GiftListBean> giftList;

    private String receiveUserLocation;//接收用户坐标

    public String getReceiveUserLocation() {
        return receiveUserLocation;
    }

    public void setReceiveUserLocation(String receiveUserLocation) {
        this.receiveUserLocation = receiveUserLocation;
    }

    public double getPpAmount() {
        return ppAmount;
    }

    public void setPpAmount(double ppAmount) {
        this.ppAmount = ppAmount;
    }

    public GiftListInfoBean.GiftListBean getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(GiftListInfoBean.GiftListBean contentInfo) {
        this.contentInfo = contentInfo;
    }

    private GiftListInfoBean.GiftListBean contentInfo;

    public int getResStatus() {
        return resStatus;
    }

    public void setResStatus(int resStatus) {
        this.resStatus = resStatus;
    }

    /**
     * Stored as received; nothing in this class limits it to the two values in the note.
     */
    private int resStatus;//显示顺序  0-靠左      1-靠右

    public int getPpkDays() {
        return ppkDays;
    }

    public void setPpkDays(int ppkDays) {
        this.ppkDays = ppkDays;
    }

    private int ppkDays;

    public String getPpkEndTime() {
        return ppkEndTime;
    }

    public void setPpkEndTime(String ppkEndTime) {
        this.ppkEndTime = ppkEndTime;
    }

    public String getPpkImgUrl() {
        return ppkImgUrl;
    }

    public void setPpkImgUrl(String ppkImgUrl) {
        this.ppkImgUrl = ppkImgUrl;
    }

    public String getPpkSvgaUrl() {
        return ppkSvgaUrl;
    }

    public void setPpkSvgaUrl(String ppkSvgaUrl) {
        this.ppkSvgaUrl = ppkSvgaUrl;
    }

    /**
     * The three image and animation URLs are independent Strings; no getter checks them or falls
     * back between them when one is missing or empty.
     */
    private String ppkImgUrl;
    private String ppkSvgaUrl;
    private String ppkImgUrlMin;
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;

    public String getReceiveUserCity() {
        return receiveUserCity;
    }

    public void setReceiveUserCity(String receiveUserCity) {
        this.receiveUserCity = receiveUserCity;
    }

    private String receiveUserCity;//用户城市

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * count and num are set independently; nothing here keeps their sum fixed or ties them to a
     * total.
     */
    private int count;//已使用数量

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int num;//未使用数量

    public String getPpkImgUrlMin() {
        return ppkImgUrlMin;
    }

    public void setPpkImgUrlMin(String ppkImgUrlMin) {
        this.ppkImgUrlMin = ppkImgUrlMin;
    }

    public GiftListInfoBean.GiftListBean getPropertyInfo() {
        return propertyInfo;
    }

    public void setPropertyInfo(GiftListInfoBean.GiftListBean propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    private GiftListInfoBean.GiftListBean propertyInfo;//私聊中使用的属性信息

    public GiftListInfoBean.GiftListBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(GiftListInfoBean.GiftListBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * fastjson's alternateNames and Gson's alternate both let a JSON key named useInChatFrame fill
     * this field, while output is written under bubbleInfo. Both annotations list the same names,
     * so the two parsers accept the same payloads.
     */
    @JSONField(name = "bubbleInfo", alternateNames = {"useInChatFrame"})
    @SerializedName(value = "bubbleInfo", alternate = {"useInChatFrame"})
    private GiftListInfoBean.GiftListBean bubbleInfo;//属性信息  聊天气泡

    public GiftListInfoBean.GiftListBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(GiftListInfoBean.GiftListBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    /**
     * Filled from either avatarFrameInfo or useInMicFrame when parsing with either library;
     * written back only as avatarFrameInfo.
     */
    @JSONField(name = "avatarFrameInfo", alternateNames = {"useInMicFrame"})
    @SerializedName(value = "avatarFrameInfo", alternate = {"useInMicFrame"})
    private GiftListInfoBean.GiftListBean avatarFrameInfo;//属性信息  头像框

    public GiftListInfoBean.GiftListBean getVfxInfo() {
        return vfxInfo;
    }

    public void setVfxInfo(GiftListInfoBean.GiftListBean vfxInfo) {
        this.vfxInfo = vfxInfo;
    }

    /**
     * Unlike bubbleInfo, avatarFrameInfo and mountInfo, this field declares no alternate key, so
     * only a key named vfxInfo fills it.
     */
    private GiftListInfoBean.GiftListBean vfxInfo;//属性信息  进场特效

    public GiftListInfoBean.GiftListBean getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(GiftListInfoBean.GiftListBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    /**
     * Filled from mountInfo or useInMount when parsing; output uses mountInfo.
     */
    @JSONField(name = "mountInfo", alternateNames = {"useInMount"})
    @SerializedName(value = "mountInfo", alternate = {"useInMount"})
    private GiftListInfoBean.GiftListBean mountInfo;//属性信息  座驾动画

    public GiftListInfoBean.GiftListBean getMemberOnlyInfo() {
        return memberOnlyInfo;
    }

    public void setMemberOnlyInfo(GiftListInfoBean.GiftListBean memberOnlyInfo) {
        this.memberOnlyInfo = memberOnlyInfo;
    }

    /**
     * Has no alternate key either, and its getter returns null when the key is absent.
     */
    private GiftListInfoBean.GiftListBean memberOnlyInfo;//属性信息  vip专享礼物

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /**
     * Held as a String, while victoryChatRoomIds holds Integer ids, so comparing a room id with
     * that list needs a conversion on the caller's side.
     */
    private String chatRoomId;

    public String getDaojuUrl() {
        return daojuUrl;
    }

    public void setDaojuUrl(String daojuUrl) {
        this.daojuUrl = daojuUrl;
    }

    private String daojuUrl;//获连锤100活动参与成功提升道具url

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    private String chatRoomName;//房间名称  通话中  关闭主动通话玩法公屏文案

    public int getInitiateUserId() {
        return initiateUserId;
    }

    public void setInitiateUserId(int initiateUserId) {
        this.initiateUserId = initiateUserId;
    }

    /**
     * initiateUserId, communicateTelephoneId and chatRoomName share the same note. They are filled
     * independently, and any of them can be 0 or null when the payload leaves it out.
     */
    private int initiateUserId;//发起通话 userId  （是谁点击的）  通话中  关闭主动通话玩法公屏文案

    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    private int communicateTelephoneId;//通话电话Id  通话中  关闭主动通话玩法公屏文案

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * A double, so both whole and fractional amounts from the JSON parse without loss.
     */
    private double balance;//余额

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    /**
     * connectTime, hangUpTime and the other time fields in this class are kept as the Strings
     * received; nothing here parses them or checks their format.
     */
    private String connectTime;

    public int getHangUpUserId() {
        return hangUpUserId;
    }

    public void setHangUpUserId(int hangUpUserId) {
        this.hangUpUserId = hangUpUserId;
    }

    private int hangUpUserId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * categoryId and type are separate ints with different notes; both default to 0 when absent.
     */
    private int categoryId;//聊天气泡唯一标识

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;//进场动画唯一标识

    /**
     * When no list was parsed, this creates and stores an empty one, so the result is never null
     * and items added to it stay in this bean. If null is passed to the setter, the next read
     * replaces it with a new empty list.
     */
    public ArrayList<Integer> getVictoryChatRoomIds() {
        if (victoryChatRoomIds == null) {
            victoryChatRoomIds = new ArrayList<>();
        }
        return victoryChatRoomIds;
    }

    public void setVictoryChatRoomIds(ArrayList<Integer> victoryChatRoomIds) {
        this.victoryChatRoomIds = victoryChatRoomIds;
    }

    private ArrayList<Integer> victoryChatRoomIds;

    public int getSuccessType() {
        return successType;
    }

    public void setSuccessType(int successType) {
        this.successType = successType;
    }

    private int successType;

    public String getGifUrlOne() {
        return gifUrlOne;
    }

    public void setGifUrlOne(String gifUrlOne) {
        this.gifUrlOne = gifUrlOne;
    }

    /**
     * gifUrlOne and gifUrlTwo are filled independently; either can be null while the other is set.
     */
    private String gifUrlOne;//gif图链接

    public String getGifUrlTwo() {
        return gifUrlTwo;
    }

    public void setGifUrlTwo(String gifUrlTwo) {
        this.gifUrlTwo = gifUrlTwo;
    }

    private String gifUrlTwo;

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    private int inviteType;//邀请方式

    public int getDjs() {
        return djs;
    }

    public void setDjs(int djs) {
        this.djs = djs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHangUpTime() {
        return hangUpTime;
    }

    public void setHangUpTime(String hangUpTime) {
        this.hangUpTime = hangUpTime;
    }

    private String hangUpTime;

    public GiftListInfoBean.GiftListBean getHzmhGiftInfo() {
        return hzmhGiftInfo;
    }

    public void setHzmhGiftInfo(GiftListInfoBean.GiftListBean hzmhGiftInfo) {
        this.hzmhGiftInfo = hzmhGiftInfo;
    }

    private GiftListInfoBean.GiftListBean hzmhGiftInfo;

    public double getConsumptionGold() {
        return consumptionGold;
    }

    public void setConsumptionGold(double consumptionGold) {
        this.consumptionGold = consumptionGold;
    }

    private double consumptionGold;//活动展示二

    /**
     * userLmPriceInfo has the same type as this class, so its JSON value is parsed recursively
     * into another ChatInfoBean. Its getter does not create an instance, so it stays null when the
     * key is absent.
     */
    public ChatInfoBean getUserLmPriceInfo() {
        return userLmPriceInfo;
    }

    public void setUserLmPriceInfo(ChatInfoBean userLmPriceInfo) {
        this.userLmPriceInfo = userLmPriceInfo;
    }

    private ChatInfoBean userLmPriceInfo;//诸葛亮定时器价格信息

    public String getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(String applicationTime) {
        this.applicationTime = applicationTime;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public JPushBean getMsgInfoVo() {
        return msgInfoVo;
    }

    public void setMsgInfoVo(JPushBean msgInfoVo) {
        this.msgInfoVo = msgInfoVo;
    }

    /**
     * A nested JPushBean parsed from the same payload; its getter returns null when the key is
     * absent.
     */
    private JPushBean msgInfoVo;//返回消息model

    public GiftListInfoBean.GiftListBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(GiftListInfoBean.GiftListBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    /**
     * Here useInColorNickName is the field's own key, not an alternate key for another field as
     * useInChatFrame, useInMicFrame and useInMount are.
     */
    private GiftListInfoBean.GiftListBean useInColorNickName;

    public ArrayList<Integer> getDrawLotteryPlanet() {
        return drawLotteryPlanet;
    }

    public void setDrawLotteryPlanet(ArrayList<Integer> drawLotteryPlanet) {
        this.drawLotteryPlanet = drawLotteryPlanet;
    }

    public ArrayList<KindInfoBean> getPrizeLotteryList() {
        return prizeLotteryList;
    }

    public void setPrizeLotteryList(ArrayList<KindInfoBean> prizeLotteryList) {
        this.prizeLotteryList = prizeLotteryList;
    }

    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }

    private int wheatBit;

    /**
     * When no first user was parsed, this stores and returns an empty PersonInfoBean. Any field
     * read from it then gives that type's defaults rather than a NullPointerException.
     */
    public PersonInfoBean getUserinfo1() {
        if (userinfo1 == null) {
            userinfo1 = new PersonInfoBean();
        }
        return userinfo1;
    }

    public void setUserinfo1(PersonInfoBean userinfo1) {
        this.userinfo1 = userinfo1;
    }

    /**
     * Three keys fill this field: userinfo1, userInfoOne and userinfoOne. With Gson, if one
     * payload carries more than one of them, the last one read wins.
     */
    @JSONField(name = "userinfo1",alternateNames = {"userInfoOne","userinfoOne"})
    @SerializedName(value = "userinfo1",alternate = {"userInfoOne","userinfoOne"})
    private PersonInfoBean userinfo1;//openStatus为0时，第一个用户为送礼用户，第二个为受赠用户

    /**
     * Creates and stores an empty PersonInfoBean on first read when none was parsed, just as
     * getUserinfo1 does.
     */
    public PersonInfoBean getUserinfo2() {
        if (userinfo2 == null) {
            userinfo2 = new PersonInfoBean();
        }
        return userinfo2;
    }

    public void setUserinfo2(PersonInfoBean userinfo2) {
        this.userinfo2 = userinfo2;
    }

    /**
     * Filled from userinfo2, userInfoTwo or userinfoTwo; output uses userinfo2.
     */
    @JSONField(name = "userinfo2",alternateNames = {"userInfoTwo","userinfoTwo"})
    @SerializedName(value = "userinfo2",alternate = {"userInfoTwo","userinfoTwo"})
    private PersonInfoBean userinfo2;

    public String getRelationTypeName() {
        return relationTypeName;
    }

    public void setRelationTypeName(String relationTypeName) {
        this.relationTypeName = relationTypeName;
    }

    private String relationTypeName;//好友关系名称

    public int getRelationTypeId() {
        return relationTypeId;
    }

    public void setRelationTypeId(int relationTypeId) {
        this.relationTypeId = relationTypeId;
    }

    private int relationTypeId;//好友关系ID

    public KindInfoBean getNoblemanInfo() {
        return noblemanInfo;
    }

    public void setNoblemanInfo(KindInfoBean noblemanInfo) {
        this.noblemanInfo = noblemanInfo;
    }

    public int getGradeSize() {
        return GradeSize;
    }

    public void setGradeSize(int gradeSize) {
        GradeSize = gradeSize;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    private String expireTime;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public double getStellarMotionVal() {
        return stellarMotionVal;
    }

    public void setStellarMotionVal(double stellarMotionVal) {
        this.stellarMotionVal = stellarMotionVal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String createTime;

    /**
     * Returns the stored object or null; no empty instance is created, unlike the PersonInfoBean
     * getters.
     */
    public JueweiInfoBean getUserTitleNobility() {
        return userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    private JueweiInfoBean userTitleNobility;//爵位爵位信息

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    private String currentIcoUrl;

    /**
     * Never returns null: an empty PersonInfoBean is created and kept on first access. The
     * separate toUserId field is neither read nor filled by this getter.
     */
    public PersonInfoBean getToUserInfo() {
        if (toUserInfo == null) {
            toUserInfo = new PersonInfoBean();
        }
        return toUserInfo;
    }

    public void setToUserInfo(PersonInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    private PersonInfoBean toUserInfo;//私聊：接收用户基本信息

    public GiftListInfoBean.GiftListBean getOpenGift() {
        return openGift;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    /**
     * openGift and giftInfo carry the same note. getOpenGift can return null, while getGiftInfo
     * never does.
     */
    private GiftListInfoBean.GiftListBean openGift;//赠送礼物

    private int pushType;

    public KindInfoBean getSendMegaphoneInfo() {
        return sendMegaphoneInfo;
    }

    public void setSendMegaphoneInfo(KindInfoBean sendMegaphoneInfo) {
        this.sendMegaphoneInfo = sendMegaphoneInfo;
    }

    private KindInfoBean sendMegaphoneInfo;//发送超级喇叭信息

    /**
     * When no gift was parsed, this stores a new empty GiftListBean and returns it. A caller that
     * needs to tell whether a gift was really sent has to inspect the fields of the result, since
     * null never comes back.
     */
    public GiftListInfoBean.GiftListBean getGiftInfo() {
        if (giftInfo == null) {
            giftInfo = new GiftListInfoBean.GiftListBean();
        }
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    private GiftListInfoBean.GiftListBean giftInfo;//赠送礼物

    public int getIsFromChoujiang100() {
        return isFromChoujiang100;
    }

    public void setIsFromChoujiang100(int isFromChoujiang100) {
        this.isFromChoujiang100 = isFromChoujiang100;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    private int toUserId;//被赠送的用户Id

    public JueweiInfoBean getUserCharmTitleNobility() {
        return userCharmTitleNobility;
    }

    public void setUserCharmTitleNobility(JueweiInfoBean userCharmTitleNobility) {
        this.userCharmTitleNobility = userCharmTitleNobility;
    }

    private JueweiInfoBean userCharmTitleNobility;//爵位信息

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    private int onlineUserCount;//在线用户数

    /**
     * Creates and stores an empty PersonInfoBean when none was parsed. Its setter sits further
     * down, after charmIcoUrl.
     */
    public PersonInfoBean getSendUserInfo() {
        if (sendUserInfo == null) {
            sendUserInfo = new PersonInfoBean();
        }
        return sendUserInfo;
    }

    public KindInfoBean getStatistics() {
        return statistics;
    }

    public void setStatistics(KindInfoBean statistics) {
        this.statistics = statistics;
    }

    public int getIsNextPushAllMsg() {
        return isNextPushAllMsg;
    }

    public void setIsNextPushAllMsg(int isNextPushAllMsg) {
        this.isNextPushAllMsg = isNextPushAllMsg;
    }

    /**
     * Read as a plain int; values other than the two in the note pass through unchanged.
     */
    private int isNextPushAllMsg;//是否继续推送满额度的消息   0-不继续推送     1-继续推送

    public String getCharmIcoUrl() {
        return charmIcoUrl;
    }

    public void setCharmIcoUrl(String charmIcoUrl) {
        this.charmIcoUrl = charmIcoUrl;
    }

    private String charmIcoUrl;

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    /**
     * The sender is held twice: in this nested object and in the flat sendUserId, sendUserNickname
     * and sendUserHeadIcon fields. Nothing here copies values between the two forms.
     */
    private PersonInfoBean sendUserInfo;//私聊：发送用户基本信息

    public int getDeliveryUserId() {
        return deliveryUserId;
    }

    public void setDeliveryUserId(int deliveryUserId) {
        this.deliveryUserId = deliveryUserId;
    }

    private int deliveryUserId;//礼物发送用户 ID

    public int getIsFromChoujiangLianai100() {
        return isFromChoujiangLianai100;
    }

    public void setIsFromChoujiangLianai100(int isFromChoujiangLianai100) {
        this.isFromChoujiangLianai100 = isFromChoujiangLianai100;
    }

    public int getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }

    private int isNotify;//是否通知(0-不通知，1-通知)

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    /**
     * imgResources and localImgRes hold int resource ids. The default 0 is never a valid Android
     * resource id, so 0 can mark that none was set.
     */
    private int imgResources;//本地图片资源

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    /**
     * Static final fields are skipped by both JSON libraries, so only the int messageStatus is
     * carried. Because it starts at 0, a new bean reports MESSAGE_STATSU_SUCCESS until it is set
     * to MESSAGE_STATSU_LOADING (2) or MESSAGE_STATSU_FAIL (1).
     */
    private int messageStatus;          // 消息的发送状态
    public final static int MESSAGE_STATSU_FAIL = 1;    //消息发送失败
    public final static int MESSAGE_STATSU_LOADING = 2; //发送中
    public final static int MESSAGE_STATSU_SUCCESS = 0; //发送成功

    /**
     * The doubled prefix comes from the field name. The property name derived from this accessor
     * is getHammerCount, which still matches the field's JSON key.
     */
    public int getGetHammerCount() {
        return getHammerCount;
    }

    public void setGetHammerCount(int getHammerCount) {
        this.getHammerCount = getHammerCount;
    }

    private int getHammerCount;//可获得大锤数量

    /**
     * Creates and stores an empty PersonInfoBean when none was parsed, so callers can read its
     * fields directly.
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

    private PersonInfoBean userInfo;//user 基本信息

    public int getSearchVipStatus() {
        return searchVipStatus;
    }

    public void setSearchVipStatus(int searchVipStatus) {
        this.searchVipStatus = searchVipStatus;
    }

    private int searchVipStatus;

    public int getIsRealPersonAuth() {
        return isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    public int getIsFamily() {
        return isFamily;
    }

    public void setIsFamily(int isFamily) {
        this.isFamily = isFamily;
    }

    private int isFamily;//是否加入家族  1加入了0没有

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    private int familyId;//家族id

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    private String familyName;//家族name

    public String getFamilyHeadIcon() {
        return familyHeadIcon;
    }

    public void setFamilyHeadIcon(String familyHeadIcon) {
        this.familyHeadIcon = familyHeadIcon;
    }

    private String familyHeadIcon;//家族icon

    public String getFamilySendMsgUserNicknameNew() {
        return familySendMsgUserNicknameNew;
    }

    public void setFamilySendMsgUserNicknameNew(String familySendMsgUserNicknameNew) {
        this.familySendMsgUserNicknameNew = familySendMsgUserNicknameNew;
    }

    private String familySendMsgUserNicknameNew;

    public int getIsFromAll() {
        return isFromAll;
    }

    public void setIsFromAll(int isFromAll) {
        this.isFromAll = isFromAll;
    }

    /**
     * Only 1 is given a meaning in the note; 0 and any other value are stored as they are.
     */
    private int isFromAll;//是否全服  1全服

    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    private int isRealNameAuth;//是否实名认证

    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    /**
     * Returns an empty PersonInfoBean, stored on first read, when the payload had no such object.
     */
    public PersonInfoBean getAuthenticationIdentityInfo() {
        if (authenticationIdentityInfo == null) {
            authenticationIdentityInfo = new PersonInfoBean();
        }
        return authenticationIdentityInfo;
    }

    public void setAuthenticationIdentityInfo(PersonInfoBean authenticationIdentityInfo) {
        this.authenticationIdentityInfo = authenticationIdentityInfo;
    }

    private PersonInfoBean authenticationIdentityInfo;//认证详情信息

    public int getWidthImg() {
        return widthImg;
    }

    public void setWidthImg(int widthImg) {
        this.widthImg = widthImg;
    }

    public int getHeightImg() {
        return heightImg;
    }

    public void setHeightImg(int heightImg) {
        this.heightImg = heightImg;
    }

    /**
     * Both pairs default to 0 when absent, so a ratio such as widthImg / heightImg divides by zero
     * unless the caller checks first. In int arithmetic, 400 by 300 gives 1, not 1.33.
     */
    private int widthImg;//图片宽
    private int heightImg;//图片高

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    private int itemWidth;//view宽
    private int itemHeight;//view高

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public ChatInfoExtBean getChatInfoExtBean() {
        return chatInfoExtBean;
    }

    public void setChatInfoExtBean(ChatInfoExtBean chatInfoExtBean) {
        this.chatInfoExtBean = chatInfoExtBean;
    }

    /**
     * A nested ChatInfoExtBean with a plain getter; it is null when the JSON carried no such
     * object.
     */
    private ChatInfoExtBean chatInfoExtBean;//使用json存储的消息扩展

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserNickname() {
        return sendUserNickname;
    }

    public void setSendUserNickname(String sendUserNickname) {
        this.sendUserNickname = sendUserNickname;
    }

    public String getSendUserHeadIcon() {
        return sendUserHeadIcon;
    }

    public void setSendUserHeadIcon(String sendUserHeadIcon) {
        this.sendUserHeadIcon = sendUserHeadIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getPrivateLetterId() {
        return privateLetterId;
    }

    public void setPrivateLetterId(int privateLetterId) {
        this.privateLetterId = privateLetterId;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getUserRes() {
        return userRes;
    }

    public void setUserRes(String userRes) {
        this.userRes = userRes;
    }

    /**
     * Resolves the receiver's display name in order: userRes when non-empty, otherwise the stored
     * nickname, normalised to a non-null value and passed through AppUtilJava.removeHuanhangfu.
     */
    public String getReceiveUserNickname() {
        // userRes takes precedence and is returned without going through removeHuanhangfu, and
        // receiveUserNickname is left untouched. For example, with userRes "A" and a nickname "B",
        // the result is "A".
        if (!TextUtils.isEmpty(getUserRes())) {
            return getUserRes();
        }
        // A null nickname is replaced by "" and stored, so the getter never returns null. For
        // example, with userRes null and a null nickname, the field becomes "" and "" is returned.
        if (TextUtils.isEmpty(receiveUserNickname)) {
            receiveUserNickname = "";
        }
        if (!TextUtils.isEmpty(receiveUserNickname)) {
            // The helper's result is written back into the field, so the stored nickname changes
            // on read and the helper runs again on each later call.
            receiveUserNickname = AppUtilJava.removeHuanhangfu(receiveUserNickname);
        }
        return receiveUserNickname;
    }

    public void setReceiveUserNickname(String receiveUserNickname) {
        this.receiveUserNickname = receiveUserNickname;
    }

    public String getReceiveUserHeadIcon() {
        return receiveUserHeadIcon;
    }

    public void setReceiveUserHeadIcon(String receiveUserHeadIcon) {
        this.receiveUserHeadIcon = receiveUserHeadIcon;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }


    /**
     * contentNew, msgTypeNew and sendTimeNew are kept alongside content, msgType and sendTime. No
     * getter here falls back from one group to the other.
     */
    public String getContentNew() {
        return contentNew;
    }

    public void setContentNew(String contentNew) {
        this.contentNew = contentNew;
    }

    public int getMsgTypeNew() {
        return msgTypeNew;
    }

    public void setMsgTypeNew(int msgTypeNew) {
        this.msgTypeNew = msgTypeNew;
    }

    public String getSendTimeNew() {
        return sendTimeNew;
    }

    public void setSendTimeNew(String sendTimeNew) {
        this.sendTimeNew = sendTimeNew;
    }

    /**
     * Same type as this class and parsed recursively; it is returned as stored and can be null.
     */
    public ChatInfoBean getFyInfo() {
        return fyInfo;
    }

    public void setFyInfo(ChatInfoBean fyInfo) {
        this.fyInfo = fyInfo;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public double getEveryMinutePrice() {
        return everyMinutePrice;
    }

    public void setEveryMinutePrice(double everyMinutePrice) {
        this.everyMinutePrice = everyMinutePrice;
    }

    public String getUseMinutes() {
        return useMinutes;
    }

    public void setUseMinutes(String useMinutes) {
        this.useMinutes = useMinutes;
    }

    private String sendTime;//消息时间
    /**
     * id, privateLetterId and the String msgId are three separate identifiers filled from
     * different keys; nothing here keeps them equal.
     */
    private int id;//消息唯一标识
    private int sendUserId;//发起方Id
    private String sendUserNickname;//用户昵称
    private String sendUserHeadIcon;//用户头像
    private String content;//消息内容
    private int isRead;
    /**
     * The default 0 matches the first value in the note, so a message without this key reads as
     * that type.
     */
    private int msgType;//消息类型（0-聊天 1-私聊）
    private int privateLetterId;//消息唯一标识
    private int receiveUserId;//接收方Id
    private String userRes;//本人服务器返回显示昵称
    private String receiveUserNickname;//用户昵称
    private String receiveUserHeadIcon;//用户头像
    private int unreadCount;
    private String contentNew;
    private int msgTypeNew;
    private String sendTimeNew;
    private ChatInfoBean fyInfo;

    /**
     * localImg and localImgRes are ordinary fields, so unlike localImageView both JSON libraries
     * include them when they serialize this bean.
     */
    private String localImg;//本地图片路径（发送中）
    private int localImgRes;//本地图片资源

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public int getLocalImgRes() {
        return localImgRes;
    }

    public void setLocalImgRes(int localImgRes) {
        this.localImgRes = localImgRes;
    }

    //发送中显示的本地图片View，不参与序列化
    @JSONField(serialize = false, deserialize = false)
    private transient ImageView localImageView;

    /**
     * fastjson also finds properties through getters and setters, so the same annotation appears
     * on the accessors. Without it the view would be written or set through this pair even though
     * the field itself is excluded.
     */
    @JSONField(serialize = false, deserialize = false)
    public ImageView getLocalImageView() {
        return localImageView;
    }

    /**
     * Excluded from fastjson parsing for the same reason as the getter; Gson skips the transient
     * field on its own.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setLocalImageView(ImageView localImageView) {
        this.localImageView = localImageView;
    }

    /**
     * The field itself may be null; only getMsgId turns that into a value for callers.
     */
    private String msgId;//消息id

    /**
     * Never null: an unset id reads as "".
     */
    public String getMsgId() {
        // Unlike getReceiveUserNickname, this does not write "" back. The field stays null, so
        // anything that reads the field directly, as Gson does when serializing, still sees null.
        return msgId == null ? "" : msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
