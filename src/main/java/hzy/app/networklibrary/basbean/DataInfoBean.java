/*
 * Holds one record of server data, with each field annotated so that fastjson and Gson map it to
 * the same main JSON key and the same alternate keys. The same type is nested inside itself for
 * linked records, lists and pages. Nested records, lists and pages are created empty on first read
 * by their getters and kept, so those getters do not return null. Other object getters return
 * whatever was set, null included. A few getters repair values as they read them: an empty id
 * becomes "0", empty coordinates become "0.00", an empty song name becomes a fixed placeholder,
 * and url, photo and userId fall back to other data. Six int fields start at -1 so that a missing
 * key can be told apart from a sent 0.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import hzy.app.networklibrary.util.AppUtilJava;

import java.util.ArrayList;

/**
 * No constructor is declared, so deserializers build instances through the implicit no-arg
 * constructor, which runs the field initializers. That is how the -1 defaults at the end of the
 * field list survive when the server leaves those keys out. None of the members inherited from
 * BaseDataBean are referenced in this class.
 */
public class DataInfoBean extends BaseDataBean {
    /**
     * Fields without annotations are matched to JSON keys by their exact, case-sensitive names
     * under the libraries' default naming. Renaming any of them, even to tidy a spelling such as
     * cateGoryNames, changes which server key fills it. Amounts such as this one are stored as
     * received: no method in this class rounds, scales or converts them, so formatting happens
     * wherever they are shown.
     */
    private double actualAmount;
    private String addTime;
    private String address;
    /**
     * Created empty by getAdminGuildBtnInfo() when absent, so callers see null only if they read
     * the field directly, never through the getter.
     */
    private KindInfoBean adminGuildBtnInfo;
    private String ageGroup;
    private double amount;
    /**
     * Filled lazily with a new JPushBean on first read, like inviteWheatServingRecords. The two
     * records are separate objects and nothing here copies data between them.
     */
    private JPushBean applyWheatServingRecords;
    private String appointmentAddr;
    /**
     * Times come in two forms in this class: strings such as addTime, createTime and endTime, and
     * longs such as this one, createTimeLong and updateTimeLong. No method converts between the
     * two, so each string and its long partner hold only what was sent or set for each.
     */
    private long appointmentTimeLong;
    private String area;
    /**
     * Filled from either the atInfo or the atList key, and both libraries write it back out as
     * atInfo. Gson stores each matching key as it reads it, so if one object carried both keys,
     * the later one in the text replaces the earlier list.
     */
    @JSONField(alternateNames = "atList", name = "atInfo")
    @SerializedName(alternate = "atList", value = "atInfo")
    private ArrayList<PersonInfoBean> atInfo;
    private int audioStatus;
    /**
     * Data under useInMicFrame lands here as well as data under avatarFrameInfo. Unlike most
     * nested objects in this class, its getter creates nothing, so it stays null when neither key
     * is present and callers must check before use.
     */
    @JSONField(alternateNames = "useInMicFrame", name = "avatarFrameInfo")
    @SerializedName(alternate = "useInMicFrame", value = "avatarFrameInfo")
    private GiftListInfoBean.GiftListBean avatarFrameInfo;
    /**
     * Replaced by an empty list in getAvatarList() when null. Adding to the returned list
     * therefore changes this bean's own data, not a copy.
     */
    private ArrayList<String> avatarList;
    private String avatarUrl;
    /**
     * backgroundUrl, bgUrl and chatRoomBgImgUrl are three independent fields. None of their
     * getters falls back to another, so reading one gives null even when another is filled.
     */
    private String backgroundUrl;
    private int backpackId;
    private String bankCard;
    private String beginTime;
    private boolean beginnerTask;
    private String bgUrl;
    private String billDesc;
    /**
     * billType holds the code and billTypeName a separate text. Nothing here derives one from the
     * other, so changing the code alone leaves the name as it was.
     */
    private int billType;
    private String billTypeName;
    private double bindCount;
    private KindInfoBean bindRelationInfo;
    private int bitRateIndex;
    private int btnType;
    /**
     * Also filled from the useInChatFrame key. The getter does no lazy creation, so the field is
     * null when neither key came.
     */
    @JSONField(alternateNames = "useInChatFrame", name = "bubbleInfo")
    @SerializedName(alternate = "useInChatFrame", value = "bubbleInfo")
    private GiftListInfoBean.GiftListBean bubbleInfo;
    /**
     * businessChatRoom and personageChatRoom are nested records without lazy creation. Their
     * getters return null until a value is parsed or set.
     */
    private DataInfoBean businessChatRoom;
    private String businessLicense;
    /**
     * The key must be spelled cateGoryNames exactly, case included, because there is no alternate.
     * getCateGoryNames() creates an empty list on first read.
     */
    private ArrayList<String> cateGoryNames;
    private KindInfoBean category;
    private int categoryId;
    private String categoryIds;
    /**
     * Accepts categoryList and goodsCateGoryList. getCategoryList() makes an empty list on first
     * read, so an absent key and an empty array look the same to callers.
     */
    @JSONField(alternateNames = "goodsCateGoryList", name = "categoryList")
    @SerializedName(alternate = "goodsCateGoryList", value = "categoryList")
    private ArrayList<KindInfoBean> categoryList;
    /**
     * The alternate cateGoryName differs from categoryName only in letter case. It is still needed
     * because key matching is case-sensitive: without it, a server sending cateGoryName would
     * leave this field null.
     */
    @JSONField(alternateNames = "cateGoryName", name = "categoryName")
    @SerializedName(alternate = "cateGoryName", value = "categoryName")
    private String categoryName;
    private String charmIcoUrl;
    private String chatRoomAvatarUrl;
    private String chatRoomBgImgUrl;
    private String chatRoomBgVideoUrl;
    /**
     * Created empty on the first getChatRoomDetails() call. Such a placeholder answers getId()
     * with "0" and getIsHasMore() with -1, which is how a caller can tell that no data came for
     * it.
     */
    private DataInfoBean chatRoomDetails;
    private int chatRoomFollowCount;
    /**
     * The four numbered room ids and the four numbered room records, chatRoomOneInfo to
     * chatRoomFourInfo, are set independently. Nothing checks that an id matches the chatRoomId
     * inside its record, and the record getters return null when a record was not sent.
     */
    private int chatRoomFourId;
    private DataInfoBean chatRoomFourInfo;
    private double chatRoomGiftSum;
    private double chatRoomGiftSumRmb;
    private int chatRoomId;
    private String chatRoomName;
    private int chatRoomOneId;
    private DataInfoBean chatRoomOneInfo;
    private int chatRoomStatus;
    private double chatRoomSum;
    private double chatRoomSumByCommission;
    private double chatRoomSumByCommissionRmb;
    private double chatRoomSumRmb;
    private String chatRoomThirdId;
    private int chatRoomThreeId;
    private DataInfoBean chatRoomThreeInfo;
    private int chatRoomTwoId;
    private DataInfoBean chatRoomTwoInfo;
    private int chatRoomType;
    private String chatRoomTypeName;
    /**
     * getChatRoomUserCurrentRecordsInfo() stores a new empty DataInfoBean the first time it finds
     * this null, and returns that same object on every later call.
     */
    private DataInfoBean chatRoomUserCurrentRecordsInfo;
    private int childCount;
    private String city;
    private double coinNum;
    private int collectNum;
    private int commentId;
    /**
     * Reads commentList or childList. Each element is itself a DataInfoBean that may carry its own
     * commentList, so replies form a tree of any depth. The getter creates an empty list at each
     * level only when that level is read.
     */
    @JSONField(alternateNames = "childList", name = "commentList")
    @SerializedName(alternate = "childList", value = "commentList")
    private ArrayList<DataInfoBean> commentList;
    private int commentLoadingType;
    /**
     * Filled from commentNum or commentSumCount and written out as commentNum. It is 0 when
     * neither key is present, the same as a sent 0.
     */
    @JSONField(alternateNames = "commentSumCount", name = "commentNum")
    @SerializedName(alternate = "commentSumCount", value = "commentNum")
    private int commentNum;
    private int consumptionNumber;
    private String content;
    /**
     * contentInfo, hzmhGiftInfo, xwGiftInfo, propertyInfo, vfxInfo, memberOnlyInfo and
     * useInColorNickName share the GiftListInfoBean.GiftListBean type. Like the frame, bubble and
     * mount fields, they have plain getters that can return null.
     */
    private GiftListInfoBean.GiftListBean contentInfo;
    private double contribution;
    private String county;
    private String createTime;
    private long createTimeLong;
    private String currentIcoUrl;
    /**
     * getCurrentMaiweiPersonList(), getMaiweiLastList() and getMicrophoneUserList() each keep a
     * list made on first read. The three lists are separate, and nothing here moves people from
     * one to another.
     */
    private ArrayList<PersonInfoBean> currentMaiweiPersonList;
    /**
     * currentMonthInfo, currentWeekInfo, lastMonthInfo, lastWeekInfo and toDayInfo are nested
     * records with plain getters, so each is null until parsed or set.
     */
    private DataInfoBean currentMonthInfo;
    private DataInfoBean currentWeekInfo;
    private int cytjType;
    private String dateStr;
    private String delayTime;
    private String description;
    /**
     * No lazy creation: getDetailsInfo() returns null when the key was absent.
     */
    private DataInfoBean detailsInfo;
    private int directNumber;
    private double distance;
    private int djs;
    private int dqChatRoomId;
    private int dqxhbyjd;
    private double drawDownSumNum;
    /**
     * A list of boxed Integer. To drop a room id, use remove(Integer.valueOf(id)): remove(id) with
     * an int calls the index overload. With [12, 40], remove(40) throws instead of removing 40,
     * and remove(1) removes 40 because it sits at index 1.
     */
    private ArrayList<Integer> dsChatRoomIds;
    private double duration;
    /**
     * The same boxed-list rule applies as for dsChatRoomIds. contains(id) with an int does work,
     * because the int is boxed to Integer and compared by equals.
     */
    private ArrayList<Integer> dyChatRoomIds;
    private double dysc;
    private double dyts;
    private double dyzls;
    private double earnings;
    private double earningsCount;
    private double earningsRmb;
    private String endTime;
    private int entityId;
    private int entityType;
    private double everyMinutePrice;
    private String expireTime;
    private String explainUrl;
    private int familyId;
    private String familyName;
    /**
     * Filled from fatherObjectId or fatherCommentId. It stays at 0 when neither key is sent, since
     * no default is given.
     */
    @JSONField(alternateNames = "fatherCommentId", name = "fatherObjectId")
    @SerializedName(alternate = "fatherCommentId", value = "fatherObjectId")
    private int fatherObjectId;
    private int fdCount;
    /**
     * getFdInfoList() supplies an empty list on first read. The separate int fdCount is not kept
     * equal to this list's size.
     */
    private ArrayList<DataInfoBean> fdInfoList;
    private int fdType;
    private int fjFstCount;
    private int fjGzCount;
    private int fjWz;
    private int forwardId;
    private int forwardNum;
    private int forwardType;
    private int fw;
    private int gearNumber;
    private DataInfoBean gift;
    private int giftId;
    private DataInfoBean giftInfo;
    /**
     * A page wrapper of nested records. getGiftInfoList() builds an empty BasePageInfoBean when
     * none was parsed, so the getter never hands back null.
     */
    private BasePageInfoBean<DataInfoBean> giftInfoList;
    private int giftNum;
    private int giveNumber;
    private double goldNum;
    private String goodNumber;
    private String goodsGifImgUrl;
    private int goodsId;
    private String goodsImgUrl;
    private String goodsName;
    private double grVal;
    private int grade;
    private int gradeCount;
    /**
     * Accepts greetingText or greeting, and is written out as greetingText.
     */
    @JSONField(alternateNames = "greeting", name = "greetingText")
    @SerializedName(alternate = "greeting", value = "greetingText")
    private String greetingText;
    private String greyContent;
    private String groupNumber;
    private double guildChatRoomSum;
    private double guildEarnings;
    private double guildGiftSum;
    private double guildGiftSumByCommission;
    private double guildGiftSumByCommissionRmb;
    private double guildGiftSumRmb;
    private int guildId;
    private PersonInfoBean guildLeaderUserInfo;
    private String guildName;
    private String guildNumber;
    private double guildSum;
    private double guildSumRmb;
    private int guildType;
    private int gz;
    private int hasHeadIcon;
    private int hasIssueInvitation;
    private int hasMatchInfo;
    private int hasMoreInfo;
    private int hasSingleInfo;
    /**
     * Five keys fill this one field: headIcon, userHeadIcon, userHeadPortrait, headPortrait and
     * avatar. Output uses headIcon. The getter has no fallback, so it does not consult avatarUrl,
     * avatarList or userInfo when this is null.
     */
    @JSONField(alternateNames = {"userHeadIcon", "userHeadPortrait", "headPortrait", "avatar"}, name = "headIcon")
    @SerializedName(alternate = {"userHeadIcon", "userHeadPortrait", "headPortrait", "avatar"}, value = "headIcon")
    private String headIcon;
    private double heatValue;
    /**
     * Created lazily. investmentDto, investmentDtoList and investmentInfo next to it are each
     * created empty by their own getters, so none of the four reads as null through its getter.
     */
    private ArrayList<DataInfoBean> historyInvestment;
    private int hostUserId;
    private PersonInfoBean hostUserInfo;
    private String hostUserNickName;
    private String hostUserRecodeCode;
    private int hostUserSex;
    private String htmlContent;
    private GiftListInfoBean.GiftListBean hzmhGiftInfo;
    private String icoUrl;
    /**
     * Read through getId(), which writes "0" into this field when it is null or empty. getUserId()
     * parses this same value whenever userId is 0.
     */
    private String id;
    private int imgHeight;
    private int imgResources;
    private int imgWidth;
    private double incomeAmount;
    private String infoFront;
    private int infoId;
    private int informationId;
    /**
     * Filled from informationInfo, information, objectInfo or informationDto. getUrl() and
     * getPhoto() fall back to this record's url and photo fields, and in doing so create it empty
     * if it is null.
     */
    @JSONField(alternateNames = {"information", "objectInfo", "informationDto"}, name = "informationInfo")
    @SerializedName(alternate = {"information", "objectInfo", "informationDto"}, value = "informationInfo")
    private DataInfoBean informationInfo;
    /**
     * Created empty by getInformationUserInfo() when null. It is separate from userInfo and from
     * the informationInfo record.
     */
    private PersonInfoBean informationUserInfo;
    private String initiateTime;
    /**
     * Filled from integralNum or integral. Because it is a double, it also takes whole-number JSON
     * values: 120 reads as 120.0.
     */
    @JSONField(alternateNames = "integral", name = "integralNum")
    @SerializedName(alternate = "integral", value = "integralNum")
    private double integralNum;
    private String intro;
    private DataInfoBean investmentDto;
    private BasePageInfoBean<DataInfoBean> investmentDtoList;
    private DataInfoBean investmentInfo;
    private int inviteId;
    private JPushBean inviteWheatServingRecords;
    private int isAdmin;
    private int isAuthor;
    private int isBannedToPost;
    private int isBlanking;
    /**
     * Filled from isCare or isAttention. It is 0 when neither is sent, so absent and a sent 0 look
     * alike.
     */
    @JSONField(alternateNames = "isAttention", name = "isCare")
    @SerializedName(alternate = "isAttention", value = "isCare")
    private int isCare;
    private int isClickPause;
    private int isCollect;
    private int isComplete;
    private int isDel;
    private int isDrawDown;
    private int isEmcee;
    private int isEnhance;
    /**
     * For this boolean field, Gson uses the field name isExpand as the JSON key. Mapping that
     * works through accessors sees isExpand()/setExpand() as a property named expand. The same
     * split applies to isLoading, isMusicLoop and isMusicSuiji. A missing key leaves the flag
     * false.
     */
    private boolean isExpand;
    private int isExpired;
    private int isFollowChatRoom;
    private int isFollowHouse;
    private int isFollowMy;
    private int isFriend;
    private int isGf;
    private int isGuildLeader;
    private int isHideGiftGold;
    private int isHost;
    private int isHot;
    private int isJoin;
    private int isKickOut;
    private boolean isLoading;
    private int isLockStatus;
    private boolean isMusicLoop;
    private boolean isMusicSuiji;
    private int isOne;
    private int isOpen;
    private int isPhoneAuth;
    private int isPkClInvite;
    private int isPkInvite;
    private int isPkTjInvite;
    private int isPmIng;
    private int isPopularize;
    /**
     * Filled from isPraise or isGiveLike and written out as isPraise.
     */
    @JSONField(alternateNames = "isGiveLike", name = "isPraise")
    @SerializedName(alternate = "isGiveLike", value = "isPraise")
    private int isPraise;
    private int isPresentUser;
    private int isPrivate;
    private int isRealNameAuth;
    private int isRealPersonAuth;
    private int isShield;
    private int isShowCreateBusiness;
    private int isShowCreatePersonage;
    private int isShowMoreFriend;
    private int isShowTopicGuide;
    private int isSignAnchor;
    private int isSpecialEffects;
    private int isTop;
    private int isUse;
    private int isUseIn;
    private int isVideo;
    private int isVirtual;
    private int isWcTj;
    private int isWheatServing;
    private int isZxIng;
    /**
     * Filled from issueInvitation or issueInvitationInfo. getIssueInvitation() returns a new empty
     * record when none came, so a non-null result does not show that data was sent. The int
     * hasIssueInvitation is set separately.
     */
    @JSONField(alternateNames = "issueInvitationInfo", name = "issueInvitation")
    @SerializedName(alternate = "issueInvitationInfo", value = "issueInvitation")
    private DataInfoBean issueInvitation;
    private int itemType;
    private int joinGroup;
    private double jrsy;
    private double jrsyRmb;
    private double kbSc;
    private double kbTs;
    private int kbTx;
    private String kbTxText;
    private int khId;
    private String khName;
    private DataInfoBean lastChatRoomData;
    private DataInfoBean lastMonthInfo;
    private DataInfoBean lastWeekInfo;
    /**
     * Filled from lat or latitude and kept as a String. getLat() puts "0.00" in place of null or
     * empty text, but returns any other text unchanged, whether it is numeric or not.
     */
    @JSONField(alternateNames = "latitude", name = "lat")
    @SerializedName(alternate = "latitude", value = "lat")
    private String lat;
    private PersonInfoBean lbUserInfo;
    private ArrayList<PersonInfoBean> leftContribution;
    private int lightBoardGrade;
    private int lightBoardId;
    private String lightBoardName;
    /**
     * Nested records of the same type. getList() makes an empty list once and returns that same
     * instance afterwards, so items added to it stay until setList replaces the list.
     */
    private ArrayList<DataInfoBean> list;
    private String localCity;
    private String location;
    private int loginNumber;
    /**
     * Filled from lon or longitude. getLon() follows the same "0.00" rule as getLat().
     */
    @JSONField(alternateNames = "longitude", name = "lon")
    @SerializedName(alternate = "longitude", value = "lon")
    private String lon;
    private double ls;
    private ArrayList<PersonInfoBean> maiweiLastList;
    private int masonryBillId;
    private double masonryPrice;
    private String masterIcoNewUrl;
    private String masterIcoUrl;
    private String masterText;
    /**
     * Filled from matchmakerInfo, matchMakerInfo or matchMaker. The first alternate differs only
     * in letter case, which matters because keys match case-sensitively.
     */
    @JSONField(alternateNames = {"matchMakerInfo", "matchMaker"}, name = "matchmakerInfo")
    @SerializedName(alternate = {"matchMakerInfo", "matchMaker"}, value = "matchmakerInfo")
    private PersonInfoBean matchmakerInfo;
    private int maxPeopleNum;
    private int maxProgress;
    private int maxProgressMusic;
    /**
     * Filled from mdownloadInfo or downloadInfo. getMdownloadInfo() creates an empty nested record
     * when both were absent.
     */
    @JSONField(alternateNames = "downloadInfo", name = "mdownloadInfo")
    @SerializedName(alternate = "downloadInfo", value = "mdownloadInfo")
    private DataInfoBean mdownloadInfo;
    private int memberNumber;
    private GiftListInfoBean.GiftListBean memberOnlyInfo;
    private int memberStatus;
    private int microphoneCount;
    private ArrayList<PersonInfoBean> microphoneUserList;
    private double minMinutes;
    private double minWithdrawPoints;
    private double minute;
    private double money;
    /**
     * Filled from mountInfo or useInMount. The getter does no lazy creation, so the field can be
     * null.
     */
    @JSONField(alternateNames = "useInMount", name = "mountInfo")
    @SerializedName(alternate = "useInMount", value = "mountInfo")
    private GiftListInfoBean.GiftListBean mountInfo;
    private String msg;
    private int musicId;
    private String musicName;
    private int musicPlayType;
    private String musicUrl;
    private DataInfoBean mwInfo;
    private ArrayList<PersonInfoBean> mwLodInfo;
    private DataInfoBean myVermicelliLightBoardInfo;
    private String name;
    /**
     * Filled from nickname, nickName or userNickName. getNickname() rewrites this field in place,
     * so after the first read the raw server text is no longer kept.
     */
    @JSONField(alternateNames = {"nickName", "userNickName"}, name = "nickname")
    @SerializedName(alternate = {"nickName", "userNickName"}, value = "nickname")
    private String nickname;
    private int noData;
    private double noGuildSum;
    private double notInGroup;
    private int notRead;
    private DataInfoBean notice;
    private String noticeText;
    private int objectId;
    private int objectType;
    private int objectUserId;
    private String occupancyDays;
    private long offlineTimeLong;
    private double onePointsEqRmb;
    private int onlineUserCount;
    private ArrayList<PersonInfoBean> onlineUserList;
    /**
     * A page of nested records. getPageInfo() builds an empty page when this is null; its setter
     * sits further down, away from the getter.
     */
    private BasePageInfoBean<DataInfoBean> pageInfo;
    private int pageNum;
    private int pageView;
    private String password;
    private double payPrice;
    private int pendingCount;
    private int peopleNum;
    private DataInfoBean personageChatRoom;
    private String phone;
    /**
     * Filled from photo, videoFront or pictureUrl. getPhoto() falls back to the linked information
     * record when this is empty.
     */
    @JSONField(alternateNames = {"videoFront", "pictureUrl"}, name = "photo")
    @SerializedName(alternate = {"videoFront", "pictureUrl"}, value = "photo")
    private String photo;
    private int photoLastPosition;
    private ArrayList<String> photoList;
    private int pkDuration;
    private ArrayList<PersonInfoBean> pkGxList;
    private int pkId;
    private DataInfoBean pkInfo;
    private int pkLsCount;
    private int pkStatus;
    private int pkType;
    private int pm;
    private double points;
    private double pointsPrice;
    private int popularizeId;
    private String popularizeLogo;
    private String popularizeName;
    private String popularizeUrl;
    private int pos;
    private String position;
    private int postCount;
    private int postId;
    private DataInfoBean ppInfo;
    private int ppdjs;
    /**
     * Filled from praiseList or praiseUserList. The getter makes an empty list when both are
     * absent, and the list is not kept in step with praiseNum.
     */
    @JSONField(alternateNames = "praiseUserList", name = "praiseList")
    @SerializedName(alternate = "praiseUserList", value = "praiseList")
    private ArrayList<PersonInfoBean> praiseList;
    /**
     * Filled from praiseNum, praiseCount or giveLikeSumCount. Gson keeps the value it reads last
     * if several appear in one object.
     */
    @JSONField(alternateNames = {"praiseCount", "giveLikeSumCount"}, name = "praiseNum")
    @SerializedName(alternate = {"praiseCount", "giveLikeSumCount"}, value = "praiseNum")
    private int praiseNum;
    private double presentMasonryPrice;
    private String presentTime;
    private double price;
    private int progress;
    private int progressMusic;
    private GiftListInfoBean.GiftListBean propertyInfo;
    private String province;
    private String queryDate;
    private int realPeople;
    private String reason;
    private int receiveGiftSumCount;
    private int receiveGiftsNumber;
    private PersonInfoBean receiveUserInfo;
    private String recodeCode;
    private int redPacketId;
    private String replyUserComment;
    /**
     * Filled from replyUserId or superiorCommentUserId. It is separate from replyUserInfo, and
     * neither is derived from the other.
     */
    @JSONField(alternateNames = "superiorCommentUserId", name = "replyUserId")
    @SerializedName(alternate = "superiorCommentUserId", value = "replyUserId")
    private int replyUserId;
    /**
     * Filled from replyUserInfo or superiorUserCommonInfo. The getter creates an empty
     * PersonInfoBean when neither key was sent.
     */
    @JSONField(alternateNames = "superiorUserCommonInfo", name = "replyUserInfo")
    @SerializedName(alternate = "superiorUserCommonInfo", value = "replyUserInfo")
    private PersonInfoBean replyUserInfo;
    private int residueFreeMinute;
    private int residueMicrophoneCount;
    private int residueSeconds;
    private double residueZsNum;
    private String result;
    private ArrayList<PersonInfoBean> rightContribution;
    private double runningWater;
    private ArrayList<DataInfoBean> runningWaterList;
    private double runningWaterRmb;
    private int sales;
    private double sc;
    private double sellPrice;
    private int sendAudioStatus;
    private double sendPkSumVal;
    private double sendUserExpendZs;
    private int sendUserId;
    private PersonInfoBean sendUserInfo;
    private double serviceCharge;
    private int serviceCount;
    /**
     * Filled from sex or userSex. Unlike the six -1 fields, it defaults to 0, so an absent key and
     * a sent 0 cannot be told apart.
     */
    @JSONField(alternateNames = "userSex", name = "sex")
    @SerializedName(alternate = "userSex", value = "sex")
    private int sex;
    private int showFuheTip;
    private int showLastPageTip;
    private String singer;
    /**
     * Filled from singleInfo or singleInfoDto, and created empty by its getter when missing. The
     * int hasSingleInfo is set independently of it.
     */
    @JSONField(alternateNames = "singleInfoDto", name = "singleInfo")
    @SerializedName(alternate = "singleInfoDto", value = "singleInfo")
    private PersonInfoBean singleInfo;
    private int solicitationId;
    private DataInfoBean solicitationInfo;
    private String specialEffectsGifUrl;
    private String specialEffectsUrl;
    private double sr;
    private String startTime;
    private int status;
    private int sumDuration;
    private double sumEarnings;
    private double sumEarningsRmb;
    private int sumMember;
    private int sumMicrophoneCount;
    private int sumNum;
    private double sumPrice;
    private double sumPriceByToDay;
    private double sumSr;
    private double sumZsNum;
    private int sysConfigInviteNumberCondition;
    private double sysConfigInviteNumberGetSolicitIntegral;
    private int tagId;
    private String tagName;
    private String targetId;
    private String thirdId;
    private String time;
    private String title;
    private int titleNobilityId;
    private String titleNobilityName;
    private int toAudioStatus;
    private int toChatRoomId;
    private DataInfoBean toChatRoomInfo;
    private double toDayFjLs;
    private DataInfoBean toDayInfo;
    private double toDayKbSc;
    private int toDayPromotionCount;
    private int toDayReceiveStatus;
    private double toPkSumVal;
    private int toUserId;
    private DataInfoBean tongjiInfo;
    private String topicId;
    private ArrayList<DataInfoBean> topicList;
    private String topicName;
    private double totalContribution;
    private double totalContributionMatchmaker;
    private double totalContributionSingle;
    private double totalIncome;
    private double totalRevenue;
    private double totalRevenueMatchmaker;
    private double totalRevenueSingle;
    private double totalTopUpGoldNum;
    private double ts;
    private int turn;
    private DataInfoBean turnInfo;
    private String turnName;
    private int type;
    private int unReadNum;
    private int updHeadCount;
    private long updateTimeLong;
    /**
     * Filled from url or videoUrl. getUrl() falls back to informationInfo's url when this is
     * empty.
     */
    @JSONField(alternateNames = "videoUrl", name = "url")
    @SerializedName(alternate = "videoUrl", value = "url")
    private String url;
    private GiftListInfoBean.GiftListBean useInColorNickName;
    /**
     * The main JSON key here is age, not the field name. userAge and initiateUserAge are
     * alternates, and output writes age.
     */
    @JSONField(alternateNames = {"userAge", "initiateUserAge"}, name = "age")
    @SerializedName(alternate = {"userAge", "initiateUserAge"}, value = "age")
    private int userAge;
    private String userArea;
    private JueweiInfoBean userCharmTitleNobility;
    private String userCity;
    /**
     * Filled from userId, uid or commentUserId. When all three are absent it stays 0, and
     * getUserId() derives it from id instead.
     */
    @JSONField(alternateNames = {"uid", "commentUserId"}, name = "userId")
    @SerializedName(alternate = {"uid", "commentUserId"}, value = "userId")
    private int userId;
    /**
     * Filled from userInfo, user or userCommonInfo, and created empty by getUserInfo() when none
     * came. The top-level headIcon, nickname and sex are not copied into or out of it.
     */
    @JSONField(alternateNames = {"user", "userCommonInfo"}, name = "userInfo")
    @SerializedName(alternate = {"user", "userCommonInfo"}, value = "userInfo")
    private PersonInfoBean userInfo;
    private PersonInfoBean userInfoOne;
    private PersonInfoBean userInfoTwo;
    /**
     * userLatitude and userLongitude get the same "0.00" rule in their getters as lat and lon.
     * They are still separate fields, and neither pair falls back to the other.
     */
    private String userLatitude;
    private String userLocation;
    private String userLongitude;
    private double userOneVal;
    private String userProvince;
    private JueweiInfoBean userTitleNobility;
    private double userTwoVal;
    private String username;
    private double valDq;
    private double valDs;
    private int validDays;
    private int vermicelliCount;
    private DataInfoBean vermicelliLightBoardInfo;
    private String vermicelliName;
    private GiftListInfoBean.GiftListBean vfxInfo;
    private int victoryChatRoomId;
    private int victoryUserId;
    private DataInfoBean videoCommentInfo;
    private int videoCount;
    private int videoId;
    private int videoUserId;
    private int viewNum;
    private long waitTime;
    private int watchCount;
    private int wheatBit;
    private int wheatServingType;
    private double withdrawAmount;
    private double withdrawPoints;
    private double withdrawServiceChargeScale;
    private int xhbyzjd;
    private GiftListInfoBean.GiftListBean xwGiftInfo;
    private double zbsr;
    private double zcrbl;
    private int zgType;
    private ChatInfoBean zlyjInfo;
    private double zsNum;
    private int zx;
    /**
     * These six ints start at -1 instead of Java's default 0. A JSON key that is present
     * overwrites the value, so -1 after parsing means the key was not sent, while 0 means the
     * server sent 0. For example, {"isHasMore":0} gives 0 and {} gives -1.
     */
    private int publicScreenStatus = -1;
    private int isHasMore = -1;
    private int chatBtnType = -1;
    private int relation = -1;
    private int isCenterCrop = -1;
    private int contributionNotSatisfied = -1;

    /**
     * hostUserId, hostUserInfo, hostUserNickName, hostUserSex and hostUserRecodeCode are separate
     * fields. None of these getters reads the nested hostUserInfo to fill the flat values.
     */
    public int getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(int hostUserId) {
        this.hostUserId = hostUserId;
    }

    /**
     * Int flags such as this one return the raw server value. The class never limits them to 0 or
     * 1, so a caller comparing with 1 treats 2 the same as 0.
     */
    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getIsEmcee() {
        return isEmcee;
    }

    public void setIsEmcee(int isEmcee) {
        this.isEmcee = isEmcee;
    }

    public int getIsWheatServing() {
        return isWheatServing;
    }

    public void setIsWheatServing(int isWheatServing) {
        this.isWheatServing = isWheatServing;
    }

    public int getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(int isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
    }

    public int getIsKickOut() {
        return isKickOut;
    }

    public void setIsKickOut(int isKickOut) {
        this.isKickOut = isKickOut;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    /**
     * Plain getter: returns null when the record was not sent, unlike getChatRoomDetails() below.
     */
    public DataInfoBean getLastChatRoomData() {
        return lastChatRoomData;
    }

    public void setLastChatRoomData(DataInfoBean lastChatRoomData) {
        this.lastChatRoomData = lastChatRoomData;
    }

    /**
     * Creates and stores an empty record on the first call, so two calls return the same object,
     * and changes made through the first are seen by the second.
     */
    public DataInfoBean getChatRoomDetails() {
        if (chatRoomDetails == null) {
            chatRoomDetails = new DataInfoBean();
        }
        return chatRoomDetails;
    }

    /**
     * Null is accepted here. The next getChatRoomDetails() then builds a fresh empty record
     * instead of returning null.
     */
    public void setChatRoomDetails(DataInfoBean chatRoomDetails) {
        this.chatRoomDetails = chatRoomDetails;
    }

    /**
     * The empty list created here is kept, so entries can be added before any data arrives.
     * setMicrophoneUserList replaces the whole list object, so references taken from an earlier
     * get keep pointing at the old list.
     */
    public ArrayList<PersonInfoBean> getMicrophoneUserList() {
        if (microphoneUserList == null) {
            microphoneUserList = new ArrayList<>();
        }
        return microphoneUserList;
    }

    public void setMicrophoneUserList(ArrayList<PersonInfoBean> microphoneUserList) {
        this.microphoneUserList = microphoneUserList;
    }

    /**
     * Same lazy rule: the first read on a null field stores and returns a new empty list.
     */
    public ArrayList<PersonInfoBean> getMaiweiLastList() {
        if (maiweiLastList == null) {
            maiweiLastList = new ArrayList<>();
        }
        return maiweiLastList;
    }

    public void setMaiweiLastList(ArrayList<PersonInfoBean> maiweiLastList) {
        this.maiweiLastList = maiweiLastList;
    }

    public ArrayList<PersonInfoBean> getCurrentMaiweiPersonList() {
        if (currentMaiweiPersonList == null) {
            currentMaiweiPersonList = new ArrayList<>();
        }
        return currentMaiweiPersonList;
    }

    public void setCurrentMaiweiPersonList(ArrayList<PersonInfoBean> currentMaiweiPersonList) {
        this.currentMaiweiPersonList = currentMaiweiPersonList;
    }

    /**
     * onlineUserCount is a separate int and is not derived from this list's size. A list of 3 can
     * sit beside a count of 120.
     */
    public ArrayList<PersonInfoBean> getOnlineUserList() {
        if (onlineUserList == null) {
            onlineUserList = new ArrayList<>();
        }
        return onlineUserList;
    }

    public void setOnlineUserList(ArrayList<PersonInfoBean> onlineUserList) {
        this.onlineUserList = onlineUserList;
    }

    /**
     * Creates a JPushBean on first read when the field is null, so the record is present from then
     * on even if none was sent.
     */
    public JPushBean getInviteWheatServingRecords() {
        if (inviteWheatServingRecords == null) {
            inviteWheatServingRecords = new JPushBean();
        }
        return inviteWheatServingRecords;
    }

    public void setInviteWheatServingRecords(JPushBean inviteWheatServingRecords) {
        this.inviteWheatServingRecords = inviteWheatServingRecords;
    }

    /**
     * Same pattern as the invite record above, for a separate JPushBean field.
     */
    public JPushBean getApplyWheatServingRecords() {
        if (applyWheatServingRecords == null) {
            applyWheatServingRecords = new JPushBean();
        }
        return applyWheatServingRecords;
    }

    public void setApplyWheatServingRecords(JPushBean applyWheatServingRecords) {
        this.applyWheatServingRecords = applyWheatServingRecords;
    }

    public int getIsGf() {
        return isGf;
    }

    public void setIsGf(int isGf) {
        this.isGf = isGf;
    }

    /**
     * Stores a new empty DataInfoBean on first read when null. Its own nested getters then work
     * the same way one level down.
     */
    public DataInfoBean getChatRoomUserCurrentRecordsInfo() {
        if (chatRoomUserCurrentRecordsInfo == null) {
            chatRoomUserCurrentRecordsInfo = new DataInfoBean();
        }
        return chatRoomUserCurrentRecordsInfo;
    }

    public void setChatRoomUserCurrentRecordsInfo(DataInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    public int getPkLsCount() {
        return pkLsCount;
    }

    public void setPkLsCount(int pkLsCount) {
        this.pkLsCount = pkLsCount;
    }

    public int getIsZxIng() {
        return isZxIng;
    }

    public void setIsZxIng(int isZxIng) {
        this.isZxIng = isZxIng;
    }

    /**
     * Plain int, 0 when not sent. It is independent of id, which is a String, and of the numbered
     * room ids.
     */
    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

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

    /**
     * residueMicrophoneCount, sumMicrophoneCount and microphoneCount are stored separately. With a
     * sum of 8 and a residue of 3, no getter here subtracts or checks one against the other.
     */
    public int getResidueMicrophoneCount() {
        return residueMicrophoneCount;
    }

    public void setResidueMicrophoneCount(int residueMicrophoneCount) {
        this.residueMicrophoneCount = residueMicrophoneCount;
    }

    public int getSumMicrophoneCount() {
        return sumMicrophoneCount;
    }

    public void setSumMicrophoneCount(int sumMicrophoneCount) {
        this.sumMicrophoneCount = sumMicrophoneCount;
    }

    public int getIsFollowHouse() {
        return isFollowHouse;
    }

    public void setIsFollowHouse(int isFollowHouse) {
        this.isFollowHouse = isFollowHouse;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    /**
     * Not enforced against peopleNum. Both are plain ints, and nothing here stops peopleNum from
     * exceeding this value.
     */
    public int getMaxPeopleNum() {
        return maxPeopleNum;
    }

    public void setMaxPeopleNum(int maxPeopleNum) {
        this.maxPeopleNum = maxPeopleNum;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getWheatServingType() {
        return wheatServingType;
    }

    public void setWheatServingType(int wheatServingType) {
        this.wheatServingType = wheatServingType;
    }

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    public int getBackpackId() {
        return backpackId;
    }

    public void setBackpackId(int backpackId) {
        this.backpackId = backpackId;
    }

    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public int getIsUseIn() {
        return isUseIn;
    }

    public void setIsUseIn(int isUseIn) {
        this.isUseIn = isUseIn;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMasterIcoUrl() {
        return masterIcoUrl;
    }

    public void setMasterIcoUrl(String masterIcoUrl) {
        this.masterIcoUrl = masterIcoUrl;
    }

    public String getMasterIcoNewUrl() {
        return masterIcoNewUrl;
    }

    public void setMasterIcoNewUrl(String masterIcoNewUrl) {
        this.masterIcoNewUrl = masterIcoNewUrl;
    }

    public String getMasterText() {
        return masterText;
    }

    public void setMasterText(String masterText) {
        this.masterText = masterText;
    }

    /**
     * masonryPrice and presentMasonryPrice are separate doubles, and neither getter derives one
     * from the other.
     */
    public double getMasonryPrice() {
        return masonryPrice;
    }

    public void setMasonryPrice(double masonryPrice) {
        this.masonryPrice = masonryPrice;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsGifImgUrl() {
        return goodsGifImgUrl;
    }

    public void setGoodsGifImgUrl(String goodsGifImgUrl) {
        this.goodsGifImgUrl = goodsGifImgUrl;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsPresentUser() {
        return isPresentUser;
    }

    public void setIsPresentUser(int isPresentUser) {
        this.isPresentUser = isPresentUser;
    }

    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getToDayReceiveStatus() {
        return toDayReceiveStatus;
    }

    public void setToDayReceiveStatus(int toDayReceiveStatus) {
        this.toDayReceiveStatus = toDayReceiveStatus;
    }

    public int getSysConfigInviteNumberCondition() {
        return sysConfigInviteNumberCondition;
    }

    public void setSysConfigInviteNumberCondition(int sysConfigInviteNumberCondition) {
        this.sysConfigInviteNumberCondition = sysConfigInviteNumberCondition;
    }

    public double getSysConfigInviteNumberGetSolicitIntegral() {
        return sysConfigInviteNumberGetSolicitIntegral;
    }

    public void setSysConfigInviteNumberGetSolicitIntegral(double sysConfigInviteNumberGetSolicitIntegral) {
        this.sysConfigInviteNumberGetSolicitIntegral = sysConfigInviteNumberGetSolicitIntegral;
    }

    public int getToDayPromotionCount() {
        return toDayPromotionCount;
    }

    public void setToDayPromotionCount(int toDayPromotionCount) {
        this.toDayPromotionCount = toDayPromotionCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getShowFuheTip() {
        return showFuheTip;
    }

    public void setShowFuheTip(int showFuheTip) {
        this.showFuheTip = showFuheTip;
    }

    public int getShowLastPageTip() {
        return showLastPageTip;
    }

    public void setShowLastPageTip(int showLastPageTip) {
        this.showLastPageTip = showLastPageTip;
    }

    /**
     * Creates an empty nested record on first read. The String noticeText is a separate field and
     * is not taken from this record.
     */
    public DataInfoBean getNotice() {
        if (notice == null) {
            notice = new DataInfoBean();
        }
        return notice;
    }

    public void setNotice(DataInfoBean notice) {
        this.notice = notice;
    }

    public int getIsEnhance() {
        return isEnhance;
    }

    public void setIsEnhance(int isEnhance) {
        this.isEnhance = isEnhance;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getInviteId() {
        return inviteId;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    /**
     * Returns a stored page, created empty when the field is null. Setting items on it changes
     * this bean's data.
     */
    public BasePageInfoBean<DataInfoBean> getPageInfo() {
        if (pageInfo == null) {
            pageInfo = new BasePageInfoBean<>();
        }
        return pageInfo;
    }

    public double getBindCount() {
        return bindCount;
    }

    public void setBindCount(double bindCount) {
        this.bindCount = bindCount;
    }

    public double getEarningsCount() {
        return earningsCount;
    }

    public void setEarningsCount(double earningsCount) {
        this.earningsCount = earningsCount;
    }

    public double getTotalRevenueMatchmaker() {
        return totalRevenueMatchmaker;
    }

    public void setTotalRevenueMatchmaker(double totalRevenueMatchmaker) {
        this.totalRevenueMatchmaker = totalRevenueMatchmaker;
    }

    public double getTotalContributionMatchmaker() {
        return totalContributionMatchmaker;
    }

    public void setTotalContributionMatchmaker(double totalContributionMatchmaker) {
        this.totalContributionMatchmaker = totalContributionMatchmaker;
    }

    public double getTotalRevenueSingle() {
        return totalRevenueSingle;
    }

    public void setTotalRevenueSingle(double totalRevenueSingle) {
        this.totalRevenueSingle = totalRevenueSingle;
    }

    public double getTotalContributionSingle() {
        return totalContributionSingle;
    }

    public void setTotalContributionSingle(double totalContributionSingle) {
        this.totalContributionSingle = totalContributionSingle;
    }

    public String getBillDesc() {
        return billDesc;
    }

    public void setBillDesc(String billDesc) {
        this.billDesc = billDesc;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public double getTotalTopUpGoldNum() {
        return totalTopUpGoldNum;
    }

    public void setTotalTopUpGoldNum(double totalTopUpGoldNum) {
        this.totalTopUpGoldNum = totalTopUpGoldNum;
    }

    /**
     * Pairs with getPageInfo() above. Setting null makes the next get build a new empty page.
     */
    public void setPageInfo(BasePageInfoBean<DataInfoBean> pageInfo) {
        this.pageInfo = pageInfo;
    }

    public double getTotalContribution() {
        return totalContribution;
    }

    public void setTotalContribution(double totalContribution) {
        this.totalContribution = totalContribution;
    }

    public double getNotInGroup() {
        return notInGroup;
    }

    public void setNotInGroup(double notInGroup) {
        this.notInGroup = notInGroup;
    }

    public double getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(double totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    /**
     * Starts at -1, so a read of -1 means the key never arrived.
     */
    public int getContributionNotSatisfied() {
        return contributionNotSatisfied;
    }

    public void setContributionNotSatisfied(int contributionNotSatisfied) {
        this.contributionNotSatisfied = contributionNotSatisfied;
    }

    /**
     * Creates and keeps an empty list when null.
     */
    public ArrayList<PersonInfoBean> getMwLodInfo() {
        if (mwLodInfo == null) {
            mwLodInfo = new ArrayList<>();
        }
        return mwLodInfo;
    }

    public void setMwLodInfo(ArrayList<PersonInfoBean> mwLodInfo) {
        this.mwLodInfo = mwLodInfo;
    }

    public double getContribution() {
        return contribution;
    }

    public void setContribution(double contribution) {
        this.contribution = contribution;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * Starts at -1 like the other five defaulted ints, and is changed only by parsing or by this
     * setter.
     */
    public int getChatBtnType() {
        return chatBtnType;
    }

    public void setChatBtnType(int chatBtnType) {
        this.chatBtnType = chatBtnType;
    }

    public GiftListInfoBean.GiftListBean getPropertyInfo() {
        return propertyInfo;
    }

    public void setPropertyInfo(GiftListInfoBean.GiftListBean propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public double getZcrbl() {
        return zcrbl;
    }

    public void setZcrbl(double zcrbl) {
        this.zcrbl = zcrbl;
    }

    public GiftListInfoBean.GiftListBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(GiftListInfoBean.GiftListBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public GiftListInfoBean.GiftListBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(GiftListInfoBean.GiftListBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    public GiftListInfoBean.GiftListBean getVfxInfo() {
        return vfxInfo;
    }

    public void setVfxInfo(GiftListInfoBean.GiftListBean vfxInfo) {
        this.vfxInfo = vfxInfo;
    }

    public GiftListInfoBean.GiftListBean getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(GiftListInfoBean.GiftListBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    public GiftListInfoBean.GiftListBean getMemberOnlyInfo() {
        return memberOnlyInfo;
    }

    public void setMemberOnlyInfo(GiftListInfoBean.GiftListBean memberOnlyInfo) {
        this.memberOnlyInfo = memberOnlyInfo;
    }

    /**
     * Returns a stored empty record when neither mdownloadInfo nor downloadInfo was parsed.
     */
    public DataInfoBean getMdownloadInfo() {
        if (mdownloadInfo == null) {
            mdownloadInfo = new DataInfoBean();
        }
        return mdownloadInfo;
    }

    public void setMdownloadInfo(DataInfoBean mdownloadInfo) {
        this.mdownloadInfo = mdownloadInfo;
    }

    public String getTurnName() {
        return turnName;
    }

    public void setTurnName(String turnName) {
        this.turnName = turnName;
    }

    public int getResidueSeconds() {
        return residueSeconds;
    }

    public void setResidueSeconds(int residueSeconds) {
        this.residueSeconds = residueSeconds;
    }

    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getSolicitationId() {
        return solicitationId;
    }

    public void setSolicitationId(int solicitationId) {
        this.solicitationId = solicitationId;
    }

    /**
     * Created empty on first read, like the other investment fields beside it.
     */
    public DataInfoBean getInvestmentDto() {
        if (investmentDto == null) {
            investmentDto = new DataInfoBean();
        }
        return investmentDto;
    }

    public void setInvestmentDto(DataInfoBean investmentDto) {
        this.investmentDto = investmentDto;
    }

    public ArrayList<DataInfoBean> getHistoryInvestment() {
        if (historyInvestment == null) {
            historyInvestment = new ArrayList<>();
        }
        return historyInvestment;
    }

    public void setHistoryInvestment(ArrayList<DataInfoBean> historyInvestment) {
        this.historyInvestment = historyInvestment;
    }

    /**
     * Builds an empty page when none was parsed.
     */
    public BasePageInfoBean<DataInfoBean> getInvestmentDtoList() {
        if (investmentDtoList == null) {
            investmentDtoList = new BasePageInfoBean<>();
        }
        return investmentDtoList;
    }

    public void setInvestmentDtoList(BasePageInfoBean<DataInfoBean> investmentDtoList) {
        this.investmentDtoList = investmentDtoList;
    }

    /**
     * Created empty when null. solicitationId is a separate int and is not read from this record.
     */
    public DataInfoBean getSolicitationInfo() {
        if (solicitationInfo == null) {
            solicitationInfo = new DataInfoBean();
        }
        return solicitationInfo;
    }

    public void setSolicitationInfo(DataInfoBean solicitationInfo) {
        this.solicitationInfo = solicitationInfo;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPpdjs() {
        return ppdjs;
    }

    public void setPpdjs(int ppdjs) {
        this.ppdjs = ppdjs;
    }

    public GiftListInfoBean.GiftListBean getHzmhGiftInfo() {
        return hzmhGiftInfo;
    }

    public void setHzmhGiftInfo(GiftListInfoBean.GiftListBean hzmhGiftInfo) {
        this.hzmhGiftInfo = hzmhGiftInfo;
    }

    public GiftListInfoBean.GiftListBean getXwGiftInfo() {
        return xwGiftInfo;
    }

    public void setXwGiftInfo(GiftListInfoBean.GiftListBean xwGiftInfo) {
        this.xwGiftInfo = xwGiftInfo;
    }

    public GiftListInfoBean.GiftListBean getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(GiftListInfoBean.GiftListBean contentInfo) {
        this.contentInfo = contentInfo;
    }

    /**
     * gift and giftInfo are two separate nested records, each created on demand. giftId is not
     * read from either of them.
     */
    public DataInfoBean getGift() {
        if (gift == null) {
            gift = new DataInfoBean();
        }
        return gift;
    }

    public void setGift(DataInfoBean gift) {
        this.gift = gift;
    }

    /**
     * Stores a new empty record the first time this is read while null.
     */
    public DataInfoBean getGiftInfo() {
        if (giftInfo == null) {
            giftInfo = new DataInfoBean();
        }
        return giftInfo;
    }

    public void setGiftInfo(DataInfoBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * Builds an empty BasePageInfoBean on first read when none was parsed.
     */
    public BasePageInfoBean<DataInfoBean> getGiftInfoList() {
        if (giftInfoList == null) {
            giftInfoList = new BasePageInfoBean<>();
        }
        return giftInfoList;
    }

    public void setGiftInfoList(BasePageInfoBean<DataInfoBean> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    /**
     * Returns the stored list, creating it once when null.
     */
    public ArrayList<DataInfoBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<DataInfoBean> list) {
        this.list = list;
    }

    public int getResidueFreeMinute() {
        return residueFreeMinute;
    }

    public void setResidueFreeMinute(int residueFreeMinute) {
        this.residueFreeMinute = residueFreeMinute;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * Nothing here multiplies a price by minutes. payPrice, everyMinutePrice and minMinutes are
     * all stored values, not computed ones.
     */
    public double getEveryMinutePrice() {
        return everyMinutePrice;
    }

    public void setEveryMinutePrice(double everyMinutePrice) {
        this.everyMinutePrice = everyMinutePrice;
    }

    public int getIsHideGiftGold() {
        return isHideGiftGold;
    }

    public void setIsHideGiftGold(int isHideGiftGold) {
        this.isHideGiftGold = isHideGiftGold;
    }

    /**
     * Always returns an object, which is created empty when the field is null.
     */
    public DataInfoBean getIssueInvitation() {
        if (issueInvitation == null) {
            issueInvitation = new DataInfoBean();
        }
        return issueInvitation;
    }

    public void setIssueInvitation(DataInfoBean issueInvitation) {
        this.issueInvitation = issueInvitation;
    }

    public int getIsShowTopicGuide() {
        return isShowTopicGuide;
    }

    public void setIsShowTopicGuide(int isShowTopicGuide) {
        this.isShowTopicGuide = isShowTopicGuide;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public int getJoinGroup() {
        return joinGroup;
    }

    public void setJoinGroup(int joinGroup) {
        this.joinGroup = joinGroup;
    }

    public int getHasMatchInfo() {
        return hasMatchInfo;
    }

    public void setHasMatchInfo(int hasMatchInfo) {
        this.hasMatchInfo = hasMatchInfo;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getHasMoreInfo() {
        return hasMoreInfo;
    }

    public void setHasMoreInfo(int hasMoreInfo) {
        this.hasMoreInfo = hasMoreInfo;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public double getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(double coinNum) {
        this.coinNum = coinNum;
    }

    public String getAppointmentAddr() {
        return appointmentAddr;
    }

    public void setAppointmentAddr(String appointmentAddr) {
        this.appointmentAddr = appointmentAddr;
    }

    /**
     * The field lacks the is prefix, so Gson uses the key beginnerTask, and accessor-based mapping
     * also names the property beginnerTask.
     */
    public boolean isBeginnerTask() {
        return beginnerTask;
    }

    public void setBeginnerTask(boolean beginnerTask) {
        this.beginnerTask = beginnerTask;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    /**
     * Plain getter. Its setter appears further down, after getCurrentIcoUrl().
     */
    public String getInfoFront() {
        return infoFront;
    }

    public GiftListInfoBean.GiftListBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(GiftListInfoBean.GiftListBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    public ChatInfoBean getZlyjInfo() {
        return zlyjInfo;
    }

    public void setZlyjInfo(ChatInfoBean zlyjInfo) {
        this.zlyjInfo = zlyjInfo;
    }

    /**
     * Creates an empty boxed Integer list when null. See the field for the rule on remove.
     */
    public ArrayList<Integer> getDsChatRoomIds() {
        if (dsChatRoomIds == null) {
            dsChatRoomIds = new ArrayList<>();
        }
        return dsChatRoomIds;
    }

    public void setDsChatRoomIds(ArrayList<Integer> dsChatRoomIds) {
        this.dsChatRoomIds = dsChatRoomIds;
    }

    public ArrayList<Integer> getDyChatRoomIds() {
        if (dyChatRoomIds == null) {
            dyChatRoomIds = new ArrayList<>();
        }
        return dyChatRoomIds;
    }

    public void setDyChatRoomIds(ArrayList<Integer> dyChatRoomIds) {
        this.dyChatRoomIds = dyChatRoomIds;
    }

    /**
     * Creates and keeps an empty list when null.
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

    public double getGrVal() {
        return grVal;
    }

    public void setGrVal(double grVal) {
        this.grVal = grVal;
    }

    public double getValDq() {
        return valDq;
    }

    public void setValDq(double valDq) {
        this.valDq = valDq;
    }

    public double getValDs() {
        return valDs;
    }

    public void setValDs(double valDs) {
        this.valDs = valDs;
    }

    public int getDqChatRoomId() {
        return dqChatRoomId;
    }

    public void setDqChatRoomId(int dqChatRoomId) {
        this.dqChatRoomId = dqChatRoomId;
    }

    public int getFjWz() {
        return fjWz;
    }

    public void setFjWz(int fjWz) {
        this.fjWz = fjWz;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    public int getChatRoomOneId() {
        return chatRoomOneId;
    }

    public void setChatRoomOneId(int chatRoomOneId) {
        this.chatRoomOneId = chatRoomOneId;
    }

    /**
     * Returns null when not sent: unlike chatRoomDetails, nothing is created here. The same holds
     * for the Two, Three and Four getters below.
     */
    public DataInfoBean getChatRoomOneInfo() {
        return chatRoomOneInfo;
    }

    public void setChatRoomOneInfo(DataInfoBean chatRoomOneInfo) {
        this.chatRoomOneInfo = chatRoomOneInfo;
    }

    public int getChatRoomTwoId() {
        return chatRoomTwoId;
    }

    public void setChatRoomTwoId(int chatRoomTwoId) {
        this.chatRoomTwoId = chatRoomTwoId;
    }

    public DataInfoBean getChatRoomTwoInfo() {
        return chatRoomTwoInfo;
    }

    public void setChatRoomTwoInfo(DataInfoBean chatRoomTwoInfo) {
        this.chatRoomTwoInfo = chatRoomTwoInfo;
    }

    public int getChatRoomThreeId() {
        return chatRoomThreeId;
    }

    public void setChatRoomThreeId(int chatRoomThreeId) {
        this.chatRoomThreeId = chatRoomThreeId;
    }

    public DataInfoBean getChatRoomThreeInfo() {
        return chatRoomThreeInfo;
    }

    public void setChatRoomThreeInfo(DataInfoBean chatRoomThreeInfo) {
        this.chatRoomThreeInfo = chatRoomThreeInfo;
    }

    public int getChatRoomFourId() {
        return chatRoomFourId;
    }

    public void setChatRoomFourId(int chatRoomFourId) {
        this.chatRoomFourId = chatRoomFourId;
    }

    public DataInfoBean getChatRoomFourInfo() {
        return chatRoomFourInfo;
    }

    public void setChatRoomFourInfo(DataInfoBean chatRoomFourInfo) {
        this.chatRoomFourInfo = chatRoomFourInfo;
    }

    public JueweiInfoBean getUserTitleNobility() {
        return userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public void setInfoFront(String infoFront) {
        this.infoFront = infoFront;
    }

    public KindInfoBean getBindRelationInfo() {
        return bindRelationInfo;
    }

    public void setBindRelationInfo(KindInfoBean bindRelationInfo) {
        this.bindRelationInfo = bindRelationInfo;
    }

    /**
     * Creates an empty PersonInfoBean on first read when the field is null.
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

    public int getHasSingleInfo() {
        return hasSingleInfo;
    }

    public void setHasSingleInfo(int hasSingleInfo) {
        this.hasSingleInfo = hasSingleInfo;
    }

    public int getHasIssueInvitation() {
        return hasIssueInvitation;
    }

    public void setHasIssueInvitation(int hasIssueInvitation) {
        this.hasIssueInvitation = hasIssueInvitation;
    }

    public DataInfoBean getTurnInfo() {
        return turnInfo;
    }

    public void setTurnInfo(DataInfoBean turnInfo) {
        this.turnInfo = turnInfo;
    }

    public int getHasHeadIcon() {
        return hasHeadIcon;
    }

    public void setHasHeadIcon(int hasHeadIcon) {
        this.hasHeadIcon = hasHeadIcon;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    /**
     * Creates an empty record when null.
     */
    public DataInfoBean getInvestmentInfo() {
        if (investmentInfo == null) {
            investmentInfo = new DataInfoBean();
        }
        return investmentInfo;
    }

    public void setInvestmentInfo(DataInfoBean investmentInfo) {
        this.investmentInfo = investmentInfo;
    }

    /**
     * Creates an empty String list when null.
     */
    public ArrayList<String> getCateGoryNames() {
        if (cateGoryNames == null) {
            cateGoryNames = new ArrayList<>();
        }
        return cateGoryNames;
    }

    public void setCateGoryNames(ArrayList<String> cateGoryNames) {
        this.cateGoryNames = cateGoryNames;
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, but not "  ", so a string of spaces is
     * returned unchanged. The "0.00" written here stays in the field, so after one read the
     * coordinate no longer looks missing.
     */
    public String getUserLongitude() {
        if (TextUtils.isEmpty(userLongitude)) {
            userLongitude = "0.00";
        }
        return userLongitude;
    }

    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }

    /**
     * Same rule as getUserLongitude(): null or "" becomes "0.00" and is stored.
     */
    public String getUserLatitude() {
        if (TextUtils.isEmpty(userLatitude)) {
            userLatitude = "0.00";
        }
        return userLatitude;
    }

    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public double getSumEarningsRmb() {
        return sumEarningsRmb;
    }

    public void setSumEarningsRmb(double sumEarningsRmb) {
        this.sumEarningsRmb = sumEarningsRmb;
    }

    public double getGuildGiftSumByCommission() {
        return guildGiftSumByCommission;
    }

    public void setGuildGiftSumByCommission(double guildGiftSumByCommission) {
        this.guildGiftSumByCommission = guildGiftSumByCommission;
    }

    public double getGuildGiftSumByCommissionRmb() {
        return guildGiftSumByCommissionRmb;
    }

    public void setGuildGiftSumByCommissionRmb(double guildGiftSumByCommissionRmb) {
        this.guildGiftSumByCommissionRmb = guildGiftSumByCommissionRmb;
    }

    public double getChatRoomSumByCommission() {
        return chatRoomSumByCommission;
    }

    public void setChatRoomSumByCommission(double chatRoomSumByCommission) {
        this.chatRoomSumByCommission = chatRoomSumByCommission;
    }

    public double getChatRoomSumByCommissionRmb() {
        return chatRoomSumByCommissionRmb;
    }

    public void setChatRoomSumByCommissionRmb(double chatRoomSumByCommissionRmb) {
        this.chatRoomSumByCommissionRmb = chatRoomSumByCommissionRmb;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public double getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(double integralNum) {
        this.integralNum = integralNum;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getMicrophoneCount() {
        return microphoneCount;
    }

    public void setMicrophoneCount(int microphoneCount) {
        this.microphoneCount = microphoneCount;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * Creates an empty PersonInfoBean on first read when none of the three accepted keys was
     * parsed.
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

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getBitRateIndex() {
        return bitRateIndex;
    }

    public void setBitRateIndex(int bitRateIndex) {
        this.bitRateIndex = bitRateIndex;
    }

    public int getIsShowMoreFriend() {
        return isShowMoreFriend;
    }

    public void setIsShowMoreFriend(int isShowMoreFriend) {
        this.isShowMoreFriend = isShowMoreFriend;
    }

    public DataInfoBean getDetailsInfo() {
        return detailsInfo;
    }

    public void setDetailsInfo(DataInfoBean detailsInfo) {
        this.detailsInfo = detailsInfo;
    }

    public PersonInfoBean getSendUserInfo() {
        return sendUserInfo;
    }

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    public PersonInfoBean getReceiveUserInfo() {
        return receiveUserInfo;
    }

    public void setReceiveUserInfo(PersonInfoBean receiveUserInfo) {
        this.receiveUserInfo = receiveUserInfo;
    }

    public double getMinMinutes() {
        return minMinutes;
    }

    public void setMinMinutes(double minMinutes) {
        this.minMinutes = minMinutes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public double getSendUserExpendZs() {
        return sendUserExpendZs;
    }

    public void setSendUserExpendZs(double sendUserExpendZs) {
        this.sendUserExpendZs = sendUserExpendZs;
    }

    /**
     * Returns -1 when the key was absent, and 0 only when 0 was sent or set.
     */
    public int getIsCenterCrop() {
        return isCenterCrop;
    }

    public void setIsCenterCrop(int isCenterCrop) {
        this.isCenterCrop = isCenterCrop;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public double getPresentMasonryPrice() {
        return presentMasonryPrice;
    }

    public void setPresentMasonryPrice(double presentMasonryPrice) {
        this.presentMasonryPrice = presentMasonryPrice;
    }

    public double getMinute() {
        return minute;
    }

    public void setMinute(double minute) {
        this.minute = minute;
    }

    public String getPresentTime() {
        return presentTime;
    }

    public void setPresentTime(String presentTime) {
        this.presentTime = presentTime;
    }

    public DataInfoBean getMwInfo() {
        return mwInfo;
    }

    public void setMwInfo(DataInfoBean mwInfo) {
        this.mwInfo = mwInfo;
    }

    public double getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(double heatValue) {
        this.heatValue = heatValue;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public double getEarningsRmb() {
        return earningsRmb;
    }

    public void setEarningsRmb(double earningsRmb) {
        this.earningsRmb = earningsRmb;
    }

    public double getRunningWater() {
        return runningWater;
    }

    public void setRunningWater(double runningWater) {
        this.runningWater = runningWater;
    }

    public double getRunningWaterRmb() {
        return runningWaterRmb;
    }

    public void setRunningWaterRmb(double runningWaterRmb) {
        this.runningWaterRmb = runningWaterRmb;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * Writes "0" back when id is null or "", so the field itself then holds "0". A value such as "
     * " or "abc" is returned unchanged.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        return id;
    }

    /**
     * Null or "" is accepted. The next getId() turns it into "0" again, and if userId is still 0,
     * getUserId() then parses the new id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public double getWithdrawPoints() {
        return withdrawPoints;
    }

    public void setWithdrawPoints(double withdrawPoints) {
        this.withdrawPoints = withdrawPoints;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getFatherObjectId() {
        return fatherObjectId;
    }

    public void setFatherObjectId(int fatherObjectId) {
        this.fatherObjectId = fatherObjectId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * Creates an empty KindInfoBean when null. categoryId and categoryName are separate fields and
     * are not filled from this object.
     */
    public KindInfoBean getCategory() {
        if (category == null) {
            category = new KindInfoBean();
        }
        return category;
    }

    public void setCategory(KindInfoBean category) {
        this.category = category;
    }

    /**
     * Same rule as getId(): null or "" is replaced by "0", which is stored in the field.
     */
    public String getTargetId() {
        if (TextUtils.isEmpty(targetId)) {
            targetId = "0";
        }
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public double getSr() {
        return sr;
    }

    public void setSr(double sr) {
        this.sr = sr;
    }

    /**
     * Creates and keeps an empty list when null. runningWater and runningWaterRmb are not summed
     * from it.
     */
    public ArrayList<DataInfoBean> getRunningWaterList() {
        if (runningWaterList == null) {
            runningWaterList = new ArrayList<>();
        }
        return runningWaterList;
    }

    public void setRunningWaterList(ArrayList<DataInfoBean> runningWaterList) {
        this.runningWaterList = runningWaterList;
    }

    public int getIsRealPersonAuth() {
        return isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    public double getChatRoomGiftSum() {
        return chatRoomGiftSum;
    }

    public void setChatRoomGiftSum(double chatRoomGiftSum) {
        this.chatRoomGiftSum = chatRoomGiftSum;
    }

    public double getChatRoomGiftSumRmb() {
        return chatRoomGiftSumRmb;
    }

    public void setChatRoomGiftSumRmb(double chatRoomGiftSumRmb) {
        this.chatRoomGiftSumRmb = chatRoomGiftSumRmb;
    }

    public int getIsHost() {
        return isHost;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    /**
     * Creates an empty list when null. avatarUrl and headIcon are not taken from it.
     */
    public ArrayList<String> getAvatarList() {
        if (avatarList == null) {
            avatarList = new ArrayList<>();
        }
        return avatarList;
    }

    public void setAvatarList(ArrayList<String> avatarList) {
        this.avatarList = avatarList;
    }

    public int getXhbyzjd() {
        return xhbyzjd;
    }

    public void setXhbyzjd(int xhbyzjd) {
        this.xhbyzjd = xhbyzjd;
    }

    public int getDqxhbyjd() {
        return dqxhbyjd;
    }

    public void setDqxhbyjd(int dqxhbyjd) {
        this.dqxhbyjd = dqxhbyjd;
    }

    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    /**
     * Creates and keeps an empty list when null.
     */
    public ArrayList<DataInfoBean> getFdInfoList() {
        if (fdInfoList == null) {
            fdInfoList = new ArrayList<>();
        }
        return fdInfoList;
    }

    public void setFdInfoList(ArrayList<DataInfoBean> fdInfoList) {
        this.fdInfoList = fdInfoList;
    }

    public boolean isMusicSuiji() {
        return isMusicSuiji;
    }

    /**
     * Assigns without this., which works because the parameter name musicSuiji differs from the
     * field name.
     */
    public void setMusicSuiji(boolean musicSuiji) {
        isMusicSuiji = musicSuiji;
    }

    public boolean isMusicLoop() {
        return isMusicLoop;
    }

    public void setMusicLoop(boolean musicLoop) {
        isMusicLoop = musicLoop;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getSumDuration() {
        return sumDuration;
    }

    public void setSumDuration(int sumDuration) {
        this.sumDuration = sumDuration;
    }

    public double getZsNum() {
        return zsNum;
    }

    public void setZsNum(double zsNum) {
        this.zsNum = zsNum;
    }

    public double getSumZsNum() {
        return sumZsNum;
    }

    public void setSumZsNum(double sumZsNum) {
        this.sumZsNum = sumZsNum;
    }

    public double getResidueZsNum() {
        return residueZsNum;
    }

    public void setResidueZsNum(double residueZsNum) {
        this.residueZsNum = residueZsNum;
    }

    public int getCytjType() {
        return cytjType;
    }

    public void setCytjType(int cytjType) {
        this.cytjType = cytjType;
    }

    public int getZgType() {
        return zgType;
    }

    public void setZgType(int zgType) {
        this.zgType = zgType;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public int getIsWcTj() {
        return isWcTj;
    }

    public void setIsWcTj(int isWcTj) {
        this.isWcTj = isWcTj;
    }

    public int getIsDrawDown() {
        return isDrawDown;
    }

    public void setIsDrawDown(int isDrawDown) {
        this.isDrawDown = isDrawDown;
    }

    public double getDrawDownSumNum() {
        return drawDownSumNum;
    }

    public void setDrawDownSumNum(double drawDownSumNum) {
        this.drawDownSumNum = drawDownSumNum;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    // Falls back to the id when no user id is set
    public int getUserId() {
        if (userId == 0) {
            // getId() turns a null or "" id into "0", so this parses "0" and userId stays 0, and
            // the same parse runs again on the next call. An id that is not a plain int cannot be
            // parsed. That covers "abc", "12.5" and anything above 2147483647 such as
            // "3000000000". In that case userId stays 0 and 0 is returned.
            try {
                // getId() also stores "0" in id when id was null or empty, so this call changes id
                // as well as reading it. Integer.parseInt accepts a leading sign: an id of "-7"
                // sets userId to -7, and since that is not 0 it is kept.
                userId = Integer.parseInt(getId());
            } catch (NumberFormatException e) {
                userId = 0;
            }
        }
        // Once a non-zero value is stored, later changes to id through setId are not reflected
        // here; only setUserId changes it.
        return userId;
    }

    /**
     * Setting 0 turns the fallback back on: the next getUserId() parses id again.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getReceiveGiftSumCount() {
        return receiveGiftSumCount;
    }

    public void setReceiveGiftSumCount(int receiveGiftSumCount) {
        this.receiveGiftSumCount = receiveGiftSumCount;
    }

    public PersonInfoBean getLbUserInfo() {
        return lbUserInfo;
    }

    public void setLbUserInfo(PersonInfoBean lbUserInfo) {
        this.lbUserInfo = lbUserInfo;
    }

    public PersonInfoBean getHostUserInfo() {
        return hostUserInfo;
    }

    public void setHostUserInfo(PersonInfoBean hostUserInfo) {
        this.hostUserInfo = hostUserInfo;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public int getMusicPlayType() {
        return musicPlayType;
    }

    public void setMusicPlayType(int musicPlayType) {
        this.musicPlayType = musicPlayType;
    }

    /**
     * Null or "" is replaced by a fixed bracketed placeholder, which is stored. Through this
     * getter the name therefore never reads as null or empty, even after setMusicName(null).
     */
    public String getMusicName() {
        if (TextUtils.isEmpty(musicName)) {
            musicName = "[\u97f3\u4e50\u540d]";
        }
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public double getSumSr() {
        return sumSr;
    }

    public void setSumSr(double sumSr) {
        this.sumSr = sumSr;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getSumMember() {
        return sumMember;
    }

    public void setSumMember(int sumMember) {
        this.sumMember = sumMember;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public double getSumPriceByToDay() {
        return sumPriceByToDay;
    }

    public void setSumPriceByToDay(double sumPriceByToDay) {
        this.sumPriceByToDay = sumPriceByToDay;
    }

    public double getZbsr() {
        return zbsr;
    }

    public void setZbsr(double zbsr) {
        this.zbsr = zbsr;
    }

    public double getKbSc() {
        return kbSc;
    }

    public void setKbSc(double kbSc) {
        this.kbSc = kbSc;
    }

    public double getKbTs() {
        return kbTs;
    }

    public void setKbTs(double kbTs) {
        this.kbTs = kbTs;
    }

    public int getGiveNumber() {
        return giveNumber;
    }

    public void setGiveNumber(int giveNumber) {
        this.giveNumber = giveNumber;
    }

    public int getProgressMusic() {
        return progressMusic;
    }

    public void setProgressMusic(int progressMusic) {
        this.progressMusic = progressMusic;
    }

    public int getMaxProgressMusic() {
        return maxProgressMusic;
    }

    public void setMaxProgressMusic(int maxProgressMusic) {
        this.maxProgressMusic = maxProgressMusic;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGreyContent() {
        return greyContent;
    }

    public void setGreyContent(String greyContent) {
        this.greyContent = greyContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMasonryBillId() {
        return masonryBillId;
    }

    public void setMasonryBillId(int masonryBillId) {
        this.masonryBillId = masonryBillId;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getBillTypeName() {
        return billTypeName;
    }

    public void setBillTypeName(String billTypeName) {
        this.billTypeName = billTypeName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    // Falls back to the url of the linked information
    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            // Reads the linked record's url field rather than calling its getUrl(), so the
            // fallback goes one level only. Calling getUrl() there would create a new empty record
            // at each level and never end. getInformationInfo() creates that record if it is
            // missing, so this read leaves a non-null informationInfo behind.
            url = getInformationInfo().url;
        }
        // May still be null or empty when both this url and the linked one are empty. In that case
        // the same lookup repeats on every call.
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    // Falls back to the photo of the linked information
    public String getPhoto() {
        if (TextUtils.isEmpty(photo)) {
            // Same one-level rule as getUrl(): the linked record's photo field is read directly,
            // not through its getPhoto().
            photo = getInformationInfo().photo;
        }
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * The only setter for this flag; both isExpand() and getExpand() read what it writes.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getNoData() {
        return noData;
    }

    public void setNoData(int noData) {
        this.noData = noData;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    public int getForwardId() {
        return forwardId;
    }

    public void setForwardId(int forwardId) {
        this.forwardId = forwardId;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCharmIcoUrl() {
        return charmIcoUrl;
    }

    public void setCharmIcoUrl(String charmIcoUrl) {
        this.charmIcoUrl = charmIcoUrl;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * type and itemType are separate ints, and neither getter reads the other.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsPopularize() {
        return isPopularize;
    }

    public void setIsPopularize(int isPopularize) {
        this.isPopularize = isPopularize;
    }

    public int getIsLockStatus() {
        return isLockStatus;
    }

    public void setIsLockStatus(int isLockStatus) {
        this.isLockStatus = isLockStatus;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public int getTitleNobilityId() {
        return titleNobilityId;
    }

    public void setTitleNobilityId(int titleNobilityId) {
        this.titleNobilityId = titleNobilityId;
    }

    public String getTitleNobilityName() {
        return titleNobilityName;
    }

    public void setTitleNobilityName(String titleNobilityName) {
        this.titleNobilityName = titleNobilityName;
    }

    public DataInfoBean getMyVermicelliLightBoardInfo() {
        return myVermicelliLightBoardInfo;
    }

    public void setMyVermicelliLightBoardInfo(DataInfoBean myVermicelliLightBoardInfo) {
        this.myVermicelliLightBoardInfo = myVermicelliLightBoardInfo;
    }

    public int getDjs() {
        return djs;
    }

    public void setDjs(int djs) {
        this.djs = djs;
    }

    public int getLightBoardId() {
        return lightBoardId;
    }

    public void setLightBoardId(int lightBoardId) {
        this.lightBoardId = lightBoardId;
    }

    public int getLightBoardGrade() {
        return lightBoardGrade;
    }

    public void setLightBoardGrade(int lightBoardGrade) {
        this.lightBoardGrade = lightBoardGrade;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public String getLightBoardName() {
        return lightBoardName;
    }

    public void setLightBoardName(String lightBoardName) {
        this.lightBoardName = lightBoardName;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public double getSumEarnings() {
        return sumEarnings;
    }

    public void setSumEarnings(double sumEarnings) {
        this.sumEarnings = sumEarnings;
    }

    public double getWithdrawServiceChargeScale() {
        return withdrawServiceChargeScale;
    }

    public void setWithdrawServiceChargeScale(double withdrawServiceChargeScale) {
        this.withdrawServiceChargeScale = withdrawServiceChargeScale;
    }

    public int getIsSpecialEffects() {
        return isSpecialEffects;
    }

    public void setIsSpecialEffects(int isSpecialEffects) {
        this.isSpecialEffects = isSpecialEffects;
    }

    public int getGz() {
        return gz;
    }

    public void setGz(int gz) {
        this.gz = gz;
    }

    public double getSc() {
        return sc;
    }

    public void setSc(double sc) {
        this.sc = sc;
    }

    public double getLs() {
        return ls;
    }

    public void setLs(double ls) {
        this.ls = ls;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public int getGuildType() {
        return guildType;
    }

    public void setGuildType(int guildType) {
        this.guildType = guildType;
    }

    public int getZx() {
        return zx;
    }

    public void setZx(int zx) {
        this.zx = zx;
    }

    public int getFw() {
        return fw;
    }

    public void setFw(int fw) {
        this.fw = fw;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public double getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(double incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public double getJrsy() {
        return jrsy;
    }

    public void setJrsy(double jrsy) {
        this.jrsy = jrsy;
    }

    public double getJrsyRmb() {
        return jrsyRmb;
    }

    public void setJrsyRmb(double jrsyRmb) {
        this.jrsyRmb = jrsyRmb;
    }

    public String getSpecialEffectsUrl() {
        return specialEffectsUrl;
    }

    public void setSpecialEffectsUrl(String specialEffectsUrl) {
        this.specialEffectsUrl = specialEffectsUrl;
    }

    public String getSpecialEffectsGifUrl() {
        return specialEffectsGifUrl;
    }

    public void setSpecialEffectsGifUrl(String specialEffectsGifUrl) {
        this.specialEffectsGifUrl = specialEffectsGifUrl;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public int getIsHasMore() {
        return isHasMore;
    }

    public void setIsHasMore(int isHasMore) {
        this.isHasMore = isHasMore;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setUpdateTimeLong(long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public double getPointsPrice() {
        return pointsPrice;
    }

    public void setPointsPrice(double pointsPrice) {
        this.pointsPrice = pointsPrice;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public int getFjGzCount() {
        return fjGzCount;
    }

    public void setFjGzCount(int fjGzCount) {
        this.fjGzCount = fjGzCount;
    }

    public int getFjFstCount() {
        return fjFstCount;
    }

    public void setFjFstCount(int fjFstCount) {
        this.fjFstCount = fjFstCount;
    }

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }

    public double getToDayKbSc() {
        return toDayKbSc;
    }

    public void setToDayKbSc(double toDayKbSc) {
        this.toDayKbSc = toDayKbSc;
    }

    public double getToDayFjLs() {
        return toDayFjLs;
    }

    public void setToDayFjLs(double toDayFjLs) {
        this.toDayFjLs = toDayFjLs;
    }

    public double getDysc() {
        return dysc;
    }

    public void setDysc(double dysc) {
        this.dysc = dysc;
    }

    public double getDyts() {
        return dyts;
    }

    public void setDyts(double dyts) {
        this.dyts = dyts;
    }

    public double getDyzls() {
        return dyzls;
    }

    public void setDyzls(double dyzls) {
        this.dyzls = dyzls;
    }

    public String getKhName() {
        return khName;
    }

    public void setKhName(String khName) {
        this.khName = khName;
    }

    public int getKhId() {
        return khId;
    }

    public void setKhId(int khId) {
        this.khId = khId;
    }

    /**
     * null or "" becomes "0.00" and stays in the field. Other text, numeric or not, is returned
     * unchanged.
     */
    public String getLon() {
        if (TextUtils.isEmpty(lon)) {
            lon = "0.00";
        }
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Same "0.00" rule as getLon(); lat and userLatitude are separate fields.
     */
    public String getLat() {
        if (TextUtils.isEmpty(lat)) {
            lat = "0.00";
        }
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Non-empty names pass through AppUtilJava.removeHuanhangfu, and the result replaces the
     * field, so that helper runs again on its own output at every read. Null and "" are returned
     * as they are, with no placeholder, unlike getMusicName().
     */
    public String getNickname() {
        if (!TextUtils.isEmpty(nickname)) {
            nickname = AppUtilJava.removeHuanhangfu(nickname);
        }
        return nickname;
    }

    /**
     * Stores the raw text. Processing happens only when getNickname() is called.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPopularizeLogo() {
        return popularizeLogo;
    }

    public void setPopularizeLogo(String popularizeLogo) {
        this.popularizeLogo = popularizeLogo;
    }

    public String getPopularizeName() {
        return popularizeName;
    }

    public void setPopularizeName(String popularizeName) {
        this.popularizeName = popularizeName;
    }

    public String getPopularizeUrl() {
        return popularizeUrl;
    }

    public void setPopularizeUrl(String popularizeUrl) {
        this.popularizeUrl = popularizeUrl;
    }

    public int getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(int popularizeId) {
        this.popularizeId = popularizeId;
    }

    public int getIsShowCreateBusiness() {
        return isShowCreateBusiness;
    }

    public void setIsShowCreateBusiness(int isShowCreateBusiness) {
        this.isShowCreateBusiness = isShowCreateBusiness;
    }

    public int getIsShowCreatePersonage() {
        return isShowCreatePersonage;
    }

    public void setIsShowCreatePersonage(int isShowCreatePersonage) {
        this.isShowCreatePersonage = isShowCreatePersonage;
    }

    /**
     * Plain getter that returns null when not sent, as does getBusinessChatRoom().
     */
    public DataInfoBean getPersonageChatRoom() {
        return personageChatRoom;
    }

    public void setPersonageChatRoom(DataInfoBean personageChatRoom) {
        this.personageChatRoom = personageChatRoom;
    }

    public DataInfoBean getBusinessChatRoom() {
        return businessChatRoom;
    }

    public void setBusinessChatRoom(DataInfoBean businessChatRoom) {
        this.businessChatRoom = businessChatRoom;
    }

    public DataInfoBean getPpInfo() {
        return ppInfo;
    }

    public void setPpInfo(DataInfoBean ppInfo) {
        this.ppInfo = ppInfo;
    }

    /**
     * Plain getter: null until parsed or set. The same holds for getPpInfo() above.
     */
    public DataInfoBean getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(DataInfoBean pkInfo) {
        this.pkInfo = pkInfo;
    }

    public double getChatRoomSumRmb() {
        return chatRoomSumRmb;
    }

    public void setChatRoomSumRmb(double chatRoomSumRmb) {
        this.chatRoomSumRmb = chatRoomSumRmb;
    }

    public double getGuildSumRmb() {
        return guildSumRmb;
    }

    public void setGuildSumRmb(double guildSumRmb) {
        this.guildSumRmb = guildSumRmb;
    }

    public int getObjectUserId() {
        return objectUserId;
    }

    public void setObjectUserId(int objectUserId) {
        this.objectUserId = objectUserId;
    }

    public String getReplyUserComment() {
        return replyUserComment;
    }

    public void setReplyUserComment(String replyUserComment) {
        this.replyUserComment = replyUserComment;
    }

    public int getVideoUserId() {
        return videoUserId;
    }

    public void setVideoUserId(int videoUserId) {
        this.videoUserId = videoUserId;
    }

    public int getIsOne() {
        return isOne;
    }

    public void setIsOne(int isOne) {
        this.isOne = isOne;
    }

    /**
     * Defaults to -1, so -1 means the key was not sent.
     */
    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    /**
     * The matching setter, setLoading, appears further down after getIsVirtual().
     */
    public boolean isLoading() {
        return isLoading;
    }

    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public int getRealPeople() {
        return realPeople;
    }

    public void setRealPeople(int realPeople) {
        this.realPeople = realPeople;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    /**
     * Assigns without this., which works because the parameter is named loading.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public int getIsClickPause() {
        return isClickPause;
    }

    public void setIsClickPause(int isClickPause) {
        this.isClickPause = isClickPause;
    }

    public String getGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public long getOfflineTimeLong() {
        return offlineTimeLong;
    }

    public void setOfflineTimeLong(long offlineTimeLong) {
        this.offlineTimeLong = offlineTimeLong;
    }

    public long getAppointmentTimeLong() {
        return appointmentTimeLong;
    }

    public void setAppointmentTimeLong(long appointmentTimeLong) {
        this.appointmentTimeLong = appointmentTimeLong;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getOnePointsEqRmb() {
        return onePointsEqRmb;
    }

    public void setOnePointsEqRmb(double onePointsEqRmb) {
        this.onePointsEqRmb = onePointsEqRmb;
    }

    public double getMinWithdrawPoints() {
        return minWithdrawPoints;
    }

    public void setMinWithdrawPoints(double minWithdrawPoints) {
        this.minWithdrawPoints = minWithdrawPoints;
    }

    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public JueweiInfoBean getUserCharmTitleNobility() {
        return userCharmTitleNobility;
    }

    public void setUserCharmTitleNobility(JueweiInfoBean userCharmTitleNobility) {
        this.userCharmTitleNobility = userCharmTitleNobility;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Creates an empty PersonInfoBean when none of userInfo, user or userCommonInfo was parsed.
     * The top-level headIcon, nickname, sex, userAge and userId are not copied from it.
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
     * Created empty when null. replyUserId is a separate int and is not read from this object.
     */
    public PersonInfoBean getReplyUserInfo() {
        if (replyUserInfo == null) {
            replyUserInfo = new PersonInfoBean();
        }
        return replyUserInfo;
    }

    public void setReplyUserInfo(PersonInfoBean replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    /**
     * Created empty on first read while null.
     */
    public PersonInfoBean getInformationUserInfo() {
        if (informationUserInfo == null) {
            informationUserInfo = new PersonInfoBean();
        }
        return informationUserInfo;
    }

    public void setInformationUserInfo(PersonInfoBean informationUserInfo) {
        this.informationUserInfo = informationUserInfo;
    }

    /**
     * Stores a new empty record when null.
     */
    public DataInfoBean getVideoCommentInfo() {
        if (videoCommentInfo == null) {
            videoCommentInfo = new DataInfoBean();
        }
        return videoCommentInfo;
    }

    public void setVideoCommentInfo(DataInfoBean videoCommentInfo) {
        this.videoCommentInfo = videoCommentInfo;
    }

    /**
     * Shared by getUrl() and getPhoto(). Whichever runs first creates the empty record, and both
     * then read from that same instance.
     */
    public DataInfoBean getInformationInfo() {
        if (informationInfo == null) {
            informationInfo = new DataInfoBean();
        }
        return informationInfo;
    }

    public void setInformationInfo(DataInfoBean informationInfo) {
        this.informationInfo = informationInfo;
    }

    public int getPhotoLastPosition() {
        return photoLastPosition;
    }

    public void setPhotoLastPosition(int photoLastPosition) {
        this.photoLastPosition = photoLastPosition;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Creates an empty list when null. See the field for how the same type nests replies.
     */
    public ArrayList<DataInfoBean> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    public void setCommentList(ArrayList<DataInfoBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Creates an empty list when neither atInfo nor atList was parsed.
     */
    public ArrayList<PersonInfoBean> getAtInfo() {
        if (atInfo == null) {
            atInfo = new ArrayList<>();
        }
        return atInfo;
    }

    public void setAtInfo(ArrayList<PersonInfoBean> atInfo) {
        this.atInfo = atInfo;
    }

    /**
     * Creates an empty list when null. getPhoto() does not consult this list.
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

    public int getFdType() {
        return fdType;
    }

    public void setFdType(int fdType) {
        this.fdType = fdType;
    }

    public int getFdCount() {
        return fdCount;
    }

    public void setFdCount(int fdCount) {
        this.fdCount = fdCount;
    }

    /**
     * Creates and keeps an empty list when null.
     */
    public ArrayList<KindInfoBean> getCategoryList() {
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        return categoryList;
    }

    public void setCategoryList(ArrayList<KindInfoBean> categoryList) {
        this.categoryList = categoryList;
    }

    public int getCommentLoadingType() {
        return commentLoadingType;
    }

    public void setCommentLoadingType(int commentLoadingType) {
        this.commentLoadingType = commentLoadingType;
    }

    /**
     * Creates an empty list when null. praiseNum is a separate int, not this list's size.
     */
    public ArrayList<PersonInfoBean> getPraiseList() {
        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }
        return praiseList;
    }

    public void setPraiseList(ArrayList<PersonInfoBean> praiseList) {
        this.praiseList = praiseList;
    }

    public int getUpdHeadCount() {
        return updHeadCount;
    }

    public void setUpdHeadCount(int updHeadCount) {
        this.updHeadCount = updHeadCount;
    }

    /**
     * Creates and keeps an empty list when null.
     */
    public ArrayList<DataInfoBean> getTopicList() {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    public void setTopicList(ArrayList<DataInfoBean> topicList) {
        this.topicList = topicList;
    }

    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public int getIsFollowChatRoom() {
        return isFollowChatRoom;
    }

    public void setIsFollowChatRoom(int isFollowChatRoom) {
        this.isFollowChatRoom = isFollowChatRoom;
    }

    public int getChatRoomFollowCount() {
        return chatRoomFollowCount;
    }

    public void setChatRoomFollowCount(int chatRoomFollowCount) {
        this.chatRoomFollowCount = chatRoomFollowCount;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getGuildNumber() {
        return guildNumber;
    }

    public void setGuildNumber(String guildNumber) {
        this.guildNumber = guildNumber;
    }

    public int getIsGuildLeader() {
        return isGuildLeader;
    }

    public void setIsGuildLeader(int isGuildLeader) {
        this.isGuildLeader = isGuildLeader;
    }

    public int getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    /**
     * Creates an empty PersonInfoBean on first read while null.
     */
    public PersonInfoBean getGuildLeaderUserInfo() {
        if (guildLeaderUserInfo == null) {
            guildLeaderUserInfo = new PersonInfoBean();
        }
        return guildLeaderUserInfo;
    }

    public void setGuildLeaderUserInfo(PersonInfoBean guildLeaderUserInfo) {
        this.guildLeaderUserInfo = guildLeaderUserInfo;
    }

    /**
     * Creates an empty KindInfoBean on first read while null.
     */
    public KindInfoBean getAdminGuildBtnInfo() {
        if (adminGuildBtnInfo == null) {
            adminGuildBtnInfo = new KindInfoBean();
        }
        return adminGuildBtnInfo;
    }

    public void setAdminGuildBtnInfo(KindInfoBean adminGuildBtnInfo) {
        this.adminGuildBtnInfo = adminGuildBtnInfo;
    }

    /**
     * Plain getter: returns null when the record was not sent.
     */
    public DataInfoBean getTongjiInfo() {
        return tongjiInfo;
    }

    public void setTongjiInfo(DataInfoBean tongjiInfo) {
        this.tongjiInfo = tongjiInfo;
    }

    public double getChatRoomSum() {
        return chatRoomSum;
    }

    public void setChatRoomSum(double chatRoomSum) {
        this.chatRoomSum = chatRoomSum;
    }

    public double getGuildSum() {
        return guildSum;
    }

    public void setGuildSum(double guildSum) {
        this.guildSum = guildSum;
    }

    public double getNoGuildSum() {
        return noGuildSum;
    }

    public void setNoGuildSum(double noGuildSum) {
        this.noGuildSum = noGuildSum;
    }

    public int getConsumptionNumber() {
        return consumptionNumber;
    }

    public void setConsumptionNumber(int consumptionNumber) {
        this.consumptionNumber = consumptionNumber;
    }

    public int getReceiveGiftsNumber() {
        return receiveGiftsNumber;
    }

    public void setReceiveGiftsNumber(int receiveGiftsNumber) {
        this.receiveGiftsNumber = receiveGiftsNumber;
    }

    public int getGearNumber() {
        return gearNumber;
    }

    public void setGearNumber(int gearNumber) {
        this.gearNumber = gearNumber;
    }

    public int getDirectNumber() {
        return directNumber;
    }

    public void setDirectNumber(int directNumber) {
        this.directNumber = directNumber;
    }

    public DataInfoBean getToDayInfo() {
        return toDayInfo;
    }

    public void setToDayInfo(DataInfoBean toDayInfo) {
        this.toDayInfo = toDayInfo;
    }

    public DataInfoBean getCurrentWeekInfo() {
        return currentWeekInfo;
    }

    public void setCurrentWeekInfo(DataInfoBean currentWeekInfo) {
        this.currentWeekInfo = currentWeekInfo;
    }

    public String getKbTxText() {
        return kbTxText;
    }

    public void setKbTxText(String kbTxText) {
        this.kbTxText = kbTxText;
    }

    public int getKbTx() {
        return kbTx;
    }

    public void setKbTx(int kbTx) {
        this.kbTx = kbTx;
    }

    public DataInfoBean getCurrentMonthInfo() {
        return currentMonthInfo;
    }

    public void setCurrentMonthInfo(DataInfoBean currentMonthInfo) {
        this.currentMonthInfo = currentMonthInfo;
    }

    public DataInfoBean getLastWeekInfo() {
        return lastWeekInfo;
    }

    public void setLastWeekInfo(DataInfoBean lastWeekInfo) {
        this.lastWeekInfo = lastWeekInfo;
    }

    public DataInfoBean getLastMonthInfo() {
        return lastMonthInfo;
    }

    public void setLastMonthInfo(DataInfoBean lastMonthInfo) {
        this.lastMonthInfo = lastMonthInfo;
    }

    public double getGuildGiftSumRmb() {
        return guildGiftSumRmb;
    }

    public void setGuildGiftSumRmb(double guildGiftSumRmb) {
        this.guildGiftSumRmb = guildGiftSumRmb;
    }

    public double getGuildGiftSum() {
        return guildGiftSum;
    }

    public void setGuildGiftSum(double guildGiftSum) {
        this.guildGiftSum = guildGiftSum;
    }

    public double getGuildEarnings() {
        return guildEarnings;
    }

    public void setGuildEarnings(double guildEarnings) {
        this.guildEarnings = guildEarnings;
    }

    public double getGuildChatRoomSum() {
        return guildChatRoomSum;
    }

    public void setGuildChatRoomSum(double guildChatRoomSum) {
        this.guildChatRoomSum = guildChatRoomSum;
    }

    public int getLoginNumber() {
        return loginNumber;
    }

    public void setLoginNumber(int loginNumber) {
        this.loginNumber = loginNumber;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getIsFollowMy() {
        return isFollowMy;
    }

    public void setIsFollowMy(int isFollowMy) {
        this.isFollowMy = isFollowMy;
    }

    public int getSendAudioStatus() {
        return sendAudioStatus;
    }

    public void setSendAudioStatus(int sendAudioStatus) {
        this.sendAudioStatus = sendAudioStatus;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getInitiateTime() {
        return initiateTime;
    }

    public void setInitiateTime(String initiateTime) {
        this.initiateTime = initiateTime;
    }

    public int getIsSignAnchor() {
        return isSignAnchor;
    }

    public void setIsSignAnchor(int isSignAnchor) {
        this.isSignAnchor = isSignAnchor;
    }

    /**
     * rightContribution and leftContribution are two separate lazily created lists, and nothing
     * moves entries between them.
     */
    public ArrayList<PersonInfoBean> getRightContribution() {
        if (rightContribution == null) {
            rightContribution = new ArrayList<>();
        }
        return rightContribution;
    }

    public void setRightContribution(ArrayList<PersonInfoBean> rightContribution) {
        this.rightContribution = rightContribution;
    }

    public ArrayList<PersonInfoBean> getLeftContribution() {
        if (leftContribution == null) {
            leftContribution = new ArrayList<>();
        }
        return leftContribution;
    }

    public void setLeftContribution(ArrayList<PersonInfoBean> leftContribution) {
        this.leftContribution = leftContribution;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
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

    public int getChatRoomStatus() {
        return chatRoomStatus;
    }

    public void setChatRoomStatus(int chatRoomStatus) {
        this.chatRoomStatus = chatRoomStatus;
    }

    public String getHostUserNickName() {
        return hostUserNickName;
    }

    public void setHostUserNickName(String hostUserNickName) {
        this.hostUserNickName = hostUserNickName;
    }

    public String getHostUserRecodeCode() {
        return hostUserRecodeCode;
    }

    public void setHostUserRecodeCode(String hostUserRecodeCode) {
        this.hostUserRecodeCode = hostUserRecodeCode;
    }

    public int getHostUserSex() {
        return hostUserSex;
    }

    public void setHostUserSex(int hostUserSex) {
        this.hostUserSex = hostUserSex;
    }

    /**
     * sendPkSumVal and toPkSumVal are stored side by side. No method here compares them or sets
     * victoryUserId or victoryChatRoomId from them.
     */
    public double getSendPkSumVal() {
        return sendPkSumVal;
    }

    public void setSendPkSumVal(double sendPkSumVal) {
        this.sendPkSumVal = sendPkSumVal;
    }

    public int getToAudioStatus() {
        return toAudioStatus;
    }

    public void setToAudioStatus(int toAudioStatus) {
        this.toAudioStatus = toAudioStatus;
    }

    public int getPkDuration() {
        return pkDuration;
    }

    public void setPkDuration(int pkDuration) {
        this.pkDuration = pkDuration;
    }

    public int getToChatRoomId() {
        return toChatRoomId;
    }

    public void setToChatRoomId(int toChatRoomId) {
        this.toChatRoomId = toChatRoomId;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public double getToPkSumVal() {
        return toPkSumVal;
    }

    public void setToPkSumVal(double toPkSumVal) {
        this.toPkSumVal = toPkSumVal;
    }

    public DataInfoBean getVermicelliLightBoardInfo() {
        return vermicelliLightBoardInfo;
    }

    public void setVermicelliLightBoardInfo(DataInfoBean vermicelliLightBoardInfo) {
        this.vermicelliLightBoardInfo = vermicelliLightBoardInfo;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public int getIsPkInvite() {
        return isPkInvite;
    }

    public void setIsPkInvite(int isPkInvite) {
        this.isPkInvite = isPkInvite;
    }

    public int getIsPkClInvite() {
        return isPkClInvite;
    }

    public void setIsPkClInvite(int isPkClInvite) {
        this.isPkClInvite = isPkClInvite;
    }

    public int getIsPkTjInvite() {
        return isPkTjInvite;
    }

    public void setIsPkTjInvite(int isPkTjInvite) {
        this.isPkTjInvite = isPkTjInvite;
    }

    /**
     * userOneVal and userTwoVal sit beside userInfoOne and userInfoTwo, but nothing links a value
     * to its person object.
     */
    public double getUserOneVal() {
        return userOneVal;
    }

    public void setUserOneVal(double userOneVal) {
        this.userOneVal = userOneVal;
    }

    public double getUserTwoVal() {
        return userTwoVal;
    }

    public void setUserTwoVal(double userTwoVal) {
        this.userTwoVal = userTwoVal;
    }

    /**
     * Creates an empty PersonInfoBean when null, as getUserInfoTwo() does for its own field.
     */
    public PersonInfoBean getUserInfoOne() {
        if (userInfoOne == null) {
            userInfoOne = new PersonInfoBean();
        }
        return userInfoOne;
    }

    public void setUserInfoOne(PersonInfoBean userInfoOne) {
        this.userInfoOne = userInfoOne;
    }

    public PersonInfoBean getUserInfoTwo() {
        if (userInfoTwo == null) {
            userInfoTwo = new PersonInfoBean();
        }
        return userInfoTwo;
    }

    public void setUserInfoTwo(PersonInfoBean userInfoTwo) {
        this.userInfoTwo = userInfoTwo;
    }

    public int getVictoryChatRoomId() {
        return victoryChatRoomId;
    }

    public void setVictoryChatRoomId(int victoryChatRoomId) {
        this.victoryChatRoomId = victoryChatRoomId;
    }

    public int getVictoryUserId() {
        return victoryUserId;
    }

    public void setVictoryUserId(int victoryUserId) {
        this.victoryUserId = victoryUserId;
    }

    /**
     * Plain getter, null when not sent. toChatRoomId is a separate int.
     */
    public DataInfoBean getToChatRoomInfo() {
        return toChatRoomInfo;
    }

    public void setToChatRoomInfo(DataInfoBean toChatRoomInfo) {
        this.toChatRoomInfo = toChatRoomInfo;
    }

    /**
     * Defaults to -1 until a key or setter provides a value.
     */
    public int getPublicScreenStatus() {
        return publicScreenStatus;
    }

    public void setPublicScreenStatus(int publicScreenStatus) {
        this.publicScreenStatus = publicScreenStatus;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getVermicelliName() {
        return vermicelliName;
    }

    public void setVermicelliName(String vermicelliName) {
        this.vermicelliName = vermicelliName;
    }

    public String getOccupancyDays() {
        return occupancyDays;
    }

    public void setOccupancyDays(String occupancyDays) {
        this.occupancyDays = occupancyDays;
    }

    public int getVermicelliCount() {
        return vermicelliCount;
    }

    public void setVermicelliCount(int vermicelliCount) {
        this.vermicelliCount = vermicelliCount;
    }

    public int getIsPmIng() {
        return isPmIng;
    }

    public void setIsPmIng(int isPmIng) {
        this.isPmIng = isPmIng;
    }

    public String getChatRoomBgVideoUrl() {
        return chatRoomBgVideoUrl;
    }

    public void setChatRoomBgVideoUrl(String chatRoomBgVideoUrl) {
        this.chatRoomBgVideoUrl = chatRoomBgVideoUrl;
    }

    public String getChatRoomBgImgUrl() {
        return chatRoomBgImgUrl;
    }

    public void setChatRoomBgImgUrl(String chatRoomBgImgUrl) {
        this.chatRoomBgImgUrl = chatRoomBgImgUrl;
    }

    /**
     * Same flag as isExpand, for callers that use the property name expand.
     */
    public boolean getExpand() {
        return isExpand;
    }

    /**
     * Declared after the methods but initialised like the other fields. It has no annotation, so
     * it is matched by name if present in JSON, and it starts as null.
     */
    private String eventType;//列表刷新事件的接收方标识
    /**
     * Both booleans start false. setWaitRequest and setRequestFailed are their only writers, and
     * neither clears the other, so callers reset each flag themselves.
     */
    private boolean isWaitRequest;//正在请求更多回复
    private boolean isRequestFailed;//请求更多回复失败

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public boolean isWaitRequest() {
        return isWaitRequest;
    }

    /**
     * Uses this. although the names differ, which only makes clear that the field is assigned.
     */
    public void setWaitRequest(boolean waitRequest) {
        this.isWaitRequest = waitRequest;
    }

    public boolean isRequestFailed() {
        return isRequestFailed;
    }

    public void setRequestFailed(boolean requestFailed) {
        this.isRequestFailed = requestFailed;
    }

}
