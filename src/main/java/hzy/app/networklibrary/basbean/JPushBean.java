/*
 * Holds one push message's decoded payload: type and id numbers, sender and target user data,
 * chat-room, front-page and broadcast fields, gift lists and red-packet data, plus the fields
 * inherited from BaseDataBean. Alongside the data it stores transient runtime objects (drawables,
 * ExecutorObjInstance handles and a ViewAnimator) that UI code can attach to a message while it is
 * shown. Most accessors are plain. getSendUserDetails, getList and getDetails create and keep an
 * empty object on first read, and getTargetId turns an empty value into "0", so those four getters
 * never return null.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.github.florent37.viewanimator.ViewAnimator;

import hzy.app.networklibrary.util.ExecutorObjInstance;

import java.util.ArrayList;

/**
 * Describe:极光推送实体类
 */
public class JPushBean extends BaseDataBean {

    private int type;

    /**
     * userId, id, entityId, objectId and the frontPage and broadcast ids are all independent ints;
     * none is filled from another, and each reads 0 when unset.
     */
    private int userId;

    /**
     * A single gift kept separately from openGiftList; setting one does not touch the other.
     */
    private GiftListInfoBean.GiftListBean openGift;
    //@人对象

    private PersonInfoBean ateUserInfo;

    private double balance;
    private String title;
    private String content;
    private int entityType;

    private int entityId;

    private int id;

    /**
     * A long kept apart from the int id; the two setters are independent, so a reader must use
     * whichever one the sender filled.
     */
    private long longId;

    private int num;
    //是否已读
    private int notRead;
    //被操作人
    private String targetId;
    //信息id
    private int objectId;
    //推送类型
    private int pushType;

    //推送类型（整体的）
    private int pushTypeAll;

    private String contextHashCode;
    /**
     * Read through getDetails, which replaces a null here with an empty ChatInfoBean; daojuInfo
     * has the same type but no such default.
     */
    private ChatInfoBean details;
    private ArrayList<Integer> list;

    //发送人的详情信息
    private PersonInfoBean sendUserDetails;

    /**
     * Stored as a String, while frontPageChatRoomId is an int; nothing here converts between them.
     */
    private String chatRoomId;
    private String chatRoomName;
    private int chatRoomType;

    //角标
    private KindInfoBean photoInfo;

    private int frontPageChatRoomId;
    private int frontPageChatRoomType;

    //爆红金额
    private double frontPagePrice;
    private int gxConfigId;
    private int frontPageId;
    private int frontPageUserId;
    private String frontPageContent;
    private String frontPageCreateTime;

    private String broadcastContent;
    private String broadcastCreateTime;
    private int broadcastUserId;
    private int broadcastId;

    //购买道具的数据
    private ChatInfoBean daojuInfo;

    /**
     * Starts at -1 instead of Java's default 0, so a value that was never set can be told apart
     * from an explicit 0.
     */
    private int isShowDaojuGif = -1;

    private PersonInfoBean userInfoVo;

    /**
     * Unlike list, neither gift list is created on read, so getGiftList and getOpenGiftList can
     * return null.
     */
    private ArrayList<GiftListInfoBean.GiftListBean> giftList;
    private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;

    private int wheatBit;

    //不参与序列化的界面对象
    private transient Drawable liwuDrawable;
    private transient Drawable liwuDrawableOpen;
    private transient Drawable drawableNine;

    /**
     * The class only stores these runtime handles; starting, cancelling or clearing them is left
     * to the caller. Because they are transient, any serializer that honors that modifier leaves
     * them out, and an instance rebuilt from serialized data has them null.
     */
    private transient ExecutorObjInstance executorObjInstanceDaoju;
    private transient ExecutorObjInstance giftHideInstance;
    private transient ViewAnimator giftHideViewAnimator;

    private int redPacketId;
    private double drawDownAmount;

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public double getDrawDownAmount() {
        return drawDownAmount;
    }

    public void setDrawDownAmount(double drawDownAmount) {
        this.drawDownAmount = drawDownAmount;
    }

    public String getContextHashCode() {
        return contextHashCode;
    }

    public void setContextHashCode(String contextHashCode) {
        this.contextHashCode = contextHashCode;
    }

    public long getLongId() {
        return longId;
    }

    public void setLongId(long longId) {
        this.longId = longId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ExecutorObjInstance getGiftHideInstance() {
        return giftHideInstance;
    }

    public void setGiftHideInstance(ExecutorObjInstance giftHideInstance) {
        this.giftHideInstance = giftHideInstance;
    }

    public ViewAnimator getGiftHideViewAnimator() {
        return giftHideViewAnimator;
    }

    public void setGiftHideViewAnimator(ViewAnimator giftHideViewAnimator) {
        this.giftHideViewAnimator = giftHideViewAnimator;
    }

    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }

    public int getFrontPageChatRoomType() {
        return frontPageChatRoomType;
    }

    public void setFrontPageChatRoomType(int frontPageChatRoomType) {
        this.frontPageChatRoomType = frontPageChatRoomType;
    }

    public PersonInfoBean getUserInfoVo() {
        return userInfoVo;
    }

    public void setUserInfoVo(PersonInfoBean userInfoVo) {
        this.userInfoVo = userInfoVo;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getBroadcastContent() {
        return broadcastContent;
    }

    public void setBroadcastContent(String broadcastContent) {
        this.broadcastContent = broadcastContent;
    }

    public String getBroadcastCreateTime() {
        return broadcastCreateTime;
    }

    public void setBroadcastCreateTime(String broadcastCreateTime) {
        this.broadcastCreateTime = broadcastCreateTime;
    }

    public int getBroadcastUserId() {
        return broadcastUserId;
    }

    public void setBroadcastUserId(int broadcastUserId) {
        this.broadcastUserId = broadcastUserId;
    }

    public int getFrontPageId() {
        return frontPageId;
    }

    public void setFrontPageId(int frontPageId) {
        this.frontPageId = frontPageId;
    }

    public String getFrontPageContent() {
        return frontPageContent;
    }

    public void setFrontPageContent(String frontPageContent) {
        this.frontPageContent = frontPageContent;
    }

    public ChatInfoBean getDaojuInfo() {
        return daojuInfo;
    }

    public void setDaojuInfo(ChatInfoBean daojuInfo) {
        this.daojuInfo = daojuInfo;
    }

    /**
     * Returns -1 until a value is stored through setIsShowDaojuGif or by a deserializer.
     */
    public int getIsShowDaojuGif() {
        return isShowDaojuGif;
    }

    public void setIsShowDaojuGif(int isShowDaojuGif) {
        this.isShowDaojuGif = isShowDaojuGif;
    }

    public ExecutorObjInstance getExecutorObjInstanceDaoju() {
        return executorObjInstanceDaoju;
    }

    public void setExecutorObjInstanceDaoju(ExecutorObjInstance executorObjInstanceDaoju) {
        this.executorObjInstanceDaoju = executorObjInstanceDaoju;
    }

    public String getFrontPageCreateTime() {
        return frontPageCreateTime;
    }

    public void setFrontPageCreateTime(String frontPageCreateTime) {
        this.frontPageCreateTime = frontPageCreateTime;
    }

    public int getFrontPageUserId() {
        return frontPageUserId;
    }

    public void setFrontPageUserId(int frontPageUserId) {
        this.frontPageUserId = frontPageUserId;
    }

    public int getFrontPageChatRoomId() {
        return frontPageChatRoomId;
    }

    public void setFrontPageChatRoomId(int frontPageChatRoomId) {
        this.frontPageChatRoomId = frontPageChatRoomId;
    }

    public int getGxConfigId() {
        return gxConfigId;
    }

    public void setGxConfigId(int gxConfigId) {
        this.gxConfigId = gxConfigId;
    }

    public double getFrontPagePrice() {
        return frontPagePrice;
    }

    public void setFrontPagePrice(double frontPagePrice) {
        this.frontPagePrice = frontPagePrice;
    }

    public int getPushTypeAll() {
        return pushTypeAll;
    }

    public void setPushTypeAll(int pushTypeAll) {
        this.pushTypeAll = pushTypeAll;
    }

    public KindInfoBean getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(KindInfoBean photoInfo) {
        this.photoInfo = photoInfo;
    }

    public Drawable getDrawableNine() {
        return drawableNine;
    }

    public void setDrawableNine(Drawable drawableNine) {
        this.drawableNine = drawableNine;
    }

    public Drawable getLiwuDrawable() {
        return liwuDrawable;
    }

    public void setLiwuDrawable(Drawable liwuDrawable) {
        this.liwuDrawable = liwuDrawable;
    }

    public Drawable getLiwuDrawableOpen() {
        return liwuDrawableOpen;
    }

    public void setLiwuDrawableOpen(Drawable liwuDrawableOpen) {
        this.liwuDrawableOpen = liwuDrawableOpen;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<GiftListInfoBean.GiftListBean> giftList) {
        this.giftList = giftList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
        return openGiftList;
    }

    public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
        this.openGiftList = openGiftList;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public GiftListInfoBean.GiftListBean getOpenGift() {
        return openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    public PersonInfoBean getAteUserInfo() {
        return ateUserInfo;
    }

    public void setAteUserInfo(PersonInfoBean ateUserInfo) {
        this.ateUserInfo = ateUserInfo;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The chatInfoExtBean field is declared just below these accessors; its position in the class
     * makes no difference, and it stays null until set.
     */
    public ChatInfoExtBean getChatInfoExtBean() {
        return chatInfoExtBean;
    }

    public void setChatInfoExtBean(ChatInfoExtBean chatInfoExtBean) {
        this.chatInfoExtBean = chatInfoExtBean;
    }

    private ChatInfoExtBean chatInfoExtBean;

    /**
     * Never returns null: on first read of a null field it creates an empty PersonInfoBean and
     * stores it, so later calls and any edits made through the result act on that same object.
     */
    public PersonInfoBean getSendUserDetails() {
        if (sendUserDetails == null) {
            // Storing the new object, rather than returning a fresh one each time, is what lets
            // changes made through the returned bean persist.
            sendUserDetails = new PersonInfoBean();
        }
        return sendUserDetails;
    }

    /**
     * Passing null here does not stick for readers: the next getSendUserDetails call replaces it
     * with a new empty bean.
     */
    public void setSendUserDetails(PersonInfoBean sendUserDetails) {
        this.sendUserDetails = sendUserDetails;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    /**
     * Same pattern as getSendUserDetails: a null list becomes an empty ArrayList that is kept, so
     * callers can add to the result directly.
     */
    public ArrayList<Integer> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<Integer> list) {
        this.list = list;
    }

    /**
     * Creates and keeps an empty ChatInfoBean when none was set, so callers may chain calls on the
     * result without a null check.
     */
    public ChatInfoBean getDetails() {
        if (details == null) {
            details = new ChatInfoBean();
        }

        return details;
    }

    public void setDetails(ChatInfoBean details) {
        this.details = details;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * notRead is an int rather than a boolean, so it holds whatever number is set on it; nothing
     * here restricts it to 0 or 1.
     */
    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    /**
     * Both null and "" count as empty for TextUtils.isEmpty and are replaced by "0". For example,
     * after setTargetId("") a call here returns "0" and the field itself now holds "0"; a
     * non-empty value such as "12" is returned unchanged.
     */
    public String getTargetId() {
        if (TextUtils.isEmpty(targetId)) {
            // The default is written back to the field, so a getter call changes the object's
            // state, not just the return value.
            targetId = "0";
        }
        return targetId;
    }

    /**
     * Accepts null or empty without complaint; the conversion to "0" happens only on the next
     * read.
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
