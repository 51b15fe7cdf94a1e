/*
 * A wide, loosely typed record that serves as a picker option and as a container for many sets of
 * figures: ids, counts, flags, prices, texts, nested people and gifts, and lists of gifts or of
 * further KindInfoBean entries. No field is filled from or checked against another, so unset
 * fields stay at 0, false or null. Every list getter creates and stores an empty list when its
 * field is null, which makes lists safe to read and append to. Single-object fields such as
 * userInfo, xzInfo and giftInfo have no default and may be null.
 */
package hzy.app.networklibrary.basbean;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * Describe: 分类/配置信息，也用作选择器的选项
 */
public class KindInfoBean extends BaseDataBean implements IPickerViewData {

    /**
     * id is an int and idStr a String; they are independent, so setting one leaves the other
     * untouched.
     */
    private int id;
    private String idStr;
    /**
     * type, status and the other code-like ints hold whatever values are set; the class defines no
     * constants for them, and an unset value reads 0.
     */
    private int type;
    private String name;
    private String title;
    private String content;
    /**
     * url, icoUrl, h5Url and shareUrl are kept apart; none falls back to another when null.
     */
    private String url;
    private String icoUrl;
    private String h5Url;
    private String shareUrl;
    /**
     * The three image resource fields are ints that read 0 until set. Android never assigns 0 as a
     * resource id, so callers can treat 0 as no image.
     */
    private int imgResources;//本地图片资源
    private int imgResourcesBg;
    private int imgResourcesLeft;
    /**
     * An int stored as given with no conversion here; its default is 0.
     */
    private int textColor;
    private int option;//选择器选中的位置
    /**
     * A separate int from option above; nothing keeps the two equal.
     */
    private int position;
    private int status;
    /**
     * An unset count reads 0, the same as having no unread items, so the two cases cannot be told
     * apart.
     */
    private int unreadNum;
    /**
     * Defaults to 0 like every int here, so a caller using it as a column count has to guard
     * against 0.
     */
    private int spanCount;
    /**
     * The start/end and min/max pairs are stored as given, with no check that the first is not
     * greater than the second.
     */
    private int start;
    private int end;
    private int min;
    private int max;
    private int categoryId;
    private String categoryName;
    /**
     * Prices and amounts are doubles while most counts are ints; num further down is the exception
     * and is stored as a double.
     */
    private double price;
    /**
     * goldNum and userGoldBalance are separate doubles; a check such as 50 needed against 30 held
     * is left to callers.
     */
    private double goldNum;
    private double userGoldBalance;
    /**
     * The gift and goods fields describe one item as flat values. giftInfo, xzInfo and txkInfo
     * hold whole GiftListBean objects separately, and nothing keeps the two forms in step.
     */
    private int giftId;
    private String giftName;
    private String giftUrl;
    private int goodsId;
    private String goodsName;
    private String goodsImgUrl;
    /**
     * A String, unlike goodsId, so it keeps leading zeros or letters exactly as given.
     */
    private String goodsNumber;
    private double masonryPrice;
    /**
     * masonryNum and giveNum are independent ints; a total such as 2 at masonryPrice 3.5 giving
     * 7.0 is left to callers.
     */
    private int masonryNum;
    private int giveNum;
    private int count;
    private int sumCount;
    private int haveXzNum;
    private int validDays;
    /**
     * Text kept as received, so comparing these times needs parsing, whereas
     * currentPlanetTurnExpireTime further down is a long.
     */
    private String createTime;
    private String expireTime;
    /**
     * The is* fields here are ints rather than booleans, so each check compares numbers, and unset
     * ones read 0.
     */
    private int isOpen;
    private int isDhLh;
    private int isDl;
    private int isOpenPlanet;
    private int isHaveRewards;
    private int isComplete;
    private int isSettle;
    private String wfContent;//玩法说明
    private String zysxContent;//注意事项
    /**
     * ruleContent, hcContent and, further down, rule, zysx and swContent are separate text fields;
     * none falls back to another when null.
     */
    private String ruleContent;
    private String hcContent;
    private String noblemanName;
    private int noblemanType;
    /**
     * Text of its own, separate from both name and title.
     */
    private String nameTitle;
    private String dogtagUrl;
    private String effectPictureUrl;
    /**
     * plpId is a String while plpStatus further down is an int; nothing here links them.
     */
    private String relationName;
    private String plpId;
    /**
     * Stored as given. The ByComplete variants are separate fields, and nothing here computes
     * progress between a figure and its ByComplete counterpart.
     */
    private double peakValue;
    private double heatAddition;
    private double heatAdditionSc;
    private double receiveGiftsValue;
    private double receiveGiftsValueByComplete;
    private double airingTime;
    private double airingTimeByComplete;
    private double giftNumber;
    private double giftNumberByComplete;
    private String qfppIcoUrl;
    private String gfqftgIcoUrl;
    /**
     * Counts and per-item prices are separate fields; a cost for 4 at byOneCzPrice 2.5 is 10.0
     * only if a caller multiplies them.
     */
    private int userCzNum;
    private int userLwNum;
    private double byOneCzPrice;
    private double byOneLwPrice;
    private int cjCzNum;
    private int gjCzNum;
    private int cjLaoSyNum;
    private int cjTouSyNum;
    private int gjLwNum;
    private int zjLwNum;
    private int invitePersonNum;
    private double planetPrice;
    private int buyHammerNum;
    /**
     * The only long here. Unlike the String times it can be compared directly, though this class
     * does not fix its unit.
     */
    private long currentPlanetTurnExpireTime;
    private int redPacketConfigId;
    /**
     * A double, unlike count and the other counters, so an integer value such as 3 comes back as
     * 3.0.
     */
    private double num;
    /**
     * userInfo, xzInfo and txkInfo have no lazy default, so each getter may return null.
     */
    private PersonInfoBean userInfo;
    private GiftListInfoBean.GiftListBean xzInfo;
    private GiftListInfoBean.GiftListBean txkInfo;
    /**
     * items and peakTalentConfigList hold KindInfoBean entries, so instances can nest to any
     * depth.
     */
    private ArrayList<KindInfoBean> items;
    private ArrayList<KindInfoBean> peakTalentConfigList;
    /**
     * Integers here, while betPlanet further down holds Strings, so matching values between the
     * two needs a conversion.
     */
    private ArrayList<Integer> drawLotteryPlanet;
    /**
     * These lists hold GiftListBean entries, each created lazily by its getter; lhGiftList below
     * is the one gift-named list that holds KindInfoBean instead.
     */
    private ArrayList<GiftListInfoBean.GiftListBean> giftList;
    private ArrayList<GiftListInfoBean.GiftListBean> giftVoList;
    private ArrayList<GiftListInfoBean.GiftListBean> giftListByGj;
    private ArrayList<GiftListInfoBean.GiftListBean> giftListByCj;
    private ArrayList<GiftListInfoBean.GiftListBean> giftListByZj;
    private ArrayList<GiftListInfoBean.GiftListBean> jcGiftList;
    private ArrayList<KindInfoBean> lhGiftList;
    private ArrayList<GiftListInfoBean.GiftListBean> wpList;
    private ArrayList<GiftListInfoBean.GiftListBean> zjZjList;
    private ArrayList<GiftListInfoBean.GiftListBean> zjHcList;
    private ArrayList<GiftListInfoBean.GiftListBean> gjZjList;
    private ArrayList<GiftListInfoBean.GiftListBean> gjHcList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getImgResourcesBg() {
        return imgResourcesBg;
    }

    public void setImgResourcesBg(int imgResourcesBg) {
        this.imgResourcesBg = imgResourcesBg;
    }

    public int getImgResourcesLeft() {
        return imgResourcesLeft;
    }

    public void setImgResourcesLeft(int imgResourcesLeft) {
        this.imgResourcesLeft = imgResourcesLeft;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public double getUserGoldBalance() {
        return userGoldBalance;
    }

    public void setUserGoldBalance(double userGoldBalance) {
        this.userGoldBalance = userGoldBalance;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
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

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public double getMasonryPrice() {
        return masonryPrice;
    }

    public void setMasonryPrice(double masonryPrice) {
        this.masonryPrice = masonryPrice;
    }

    public int getMasonryNum() {
        return masonryNum;
    }

    public void setMasonryNum(int masonryNum) {
        this.masonryNum = masonryNum;
    }

    public int getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(int giveNum) {
        this.giveNum = giveNum;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public int getHaveXzNum() {
        return haveXzNum;
    }

    public void setHaveXzNum(int haveXzNum) {
        this.haveXzNum = haveXzNum;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsDhLh() {
        return isDhLh;
    }

    public void setIsDhLh(int isDhLh) {
        this.isDhLh = isDhLh;
    }

    public int getIsDl() {
        return isDl;
    }

    public void setIsDl(int isDl) {
        this.isDl = isDl;
    }

    public int getIsOpenPlanet() {
        return isOpenPlanet;
    }

    public void setIsOpenPlanet(int isOpenPlanet) {
        this.isOpenPlanet = isOpenPlanet;
    }

    public int getIsHaveRewards() {
        return isHaveRewards;
    }

    public void setIsHaveRewards(int isHaveRewards) {
        this.isHaveRewards = isHaveRewards;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsSettle() {
        return isSettle;
    }

    public void setIsSettle(int isSettle) {
        this.isSettle = isSettle;
    }

    public String getWfContent() {
        return wfContent;
    }

    public void setWfContent(String wfContent) {
        this.wfContent = wfContent;
    }

    public String getZysxContent() {
        return zysxContent;
    }

    public void setZysxContent(String zysxContent) {
        this.zysxContent = zysxContent;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public String getHcContent() {
        return hcContent;
    }

    public void setHcContent(String hcContent) {
        this.hcContent = hcContent;
    }

    public String getNoblemanName() {
        return noblemanName;
    }

    public void setNoblemanName(String noblemanName) {
        this.noblemanName = noblemanName;
    }

    public int getNoblemanType() {
        return noblemanType;
    }

    public void setNoblemanType(int noblemanType) {
        this.noblemanType = noblemanType;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public String getDogtagUrl() {
        return dogtagUrl;
    }

    public void setDogtagUrl(String dogtagUrl) {
        this.dogtagUrl = dogtagUrl;
    }

    public String getEffectPictureUrl() {
        return effectPictureUrl;
    }

    public void setEffectPictureUrl(String effectPictureUrl) {
        this.effectPictureUrl = effectPictureUrl;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getPlpId() {
        return plpId;
    }

    public void setPlpId(String plpId) {
        this.plpId = plpId;
    }

    public double getPeakValue() {
        return peakValue;
    }

    public void setPeakValue(double peakValue) {
        this.peakValue = peakValue;
    }

    public double getHeatAddition() {
        return heatAddition;
    }

    public void setHeatAddition(double heatAddition) {
        this.heatAddition = heatAddition;
    }

    public double getHeatAdditionSc() {
        return heatAdditionSc;
    }

    public void setHeatAdditionSc(double heatAdditionSc) {
        this.heatAdditionSc = heatAdditionSc;
    }

    public double getReceiveGiftsValue() {
        return receiveGiftsValue;
    }

    public void setReceiveGiftsValue(double receiveGiftsValue) {
        this.receiveGiftsValue = receiveGiftsValue;
    }

    public double getReceiveGiftsValueByComplete() {
        return receiveGiftsValueByComplete;
    }

    public void setReceiveGiftsValueByComplete(double receiveGiftsValueByComplete) {
        this.receiveGiftsValueByComplete = receiveGiftsValueByComplete;
    }

    public double getAiringTime() {
        return airingTime;
    }

    public void setAiringTime(double airingTime) {
        this.airingTime = airingTime;
    }

    public double getAiringTimeByComplete() {
        return airingTimeByComplete;
    }

    public void setAiringTimeByComplete(double airingTimeByComplete) {
        this.airingTimeByComplete = airingTimeByComplete;
    }

    public double getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(double giftNumber) {
        this.giftNumber = giftNumber;
    }

    public double getGiftNumberByComplete() {
        return giftNumberByComplete;
    }

    public void setGiftNumberByComplete(double giftNumberByComplete) {
        this.giftNumberByComplete = giftNumberByComplete;
    }

    public String getQfppIcoUrl() {
        return qfppIcoUrl;
    }

    public void setQfppIcoUrl(String qfppIcoUrl) {
        this.qfppIcoUrl = qfppIcoUrl;
    }

    public String getGfqftgIcoUrl() {
        return gfqftgIcoUrl;
    }

    public void setGfqftgIcoUrl(String gfqftgIcoUrl) {
        this.gfqftgIcoUrl = gfqftgIcoUrl;
    }

    public int getUserCzNum() {
        return userCzNum;
    }

    public void setUserCzNum(int userCzNum) {
        this.userCzNum = userCzNum;
    }

    public int getUserLwNum() {
        return userLwNum;
    }

    public void setUserLwNum(int userLwNum) {
        this.userLwNum = userLwNum;
    }

    public double getByOneCzPrice() {
        return byOneCzPrice;
    }

    public void setByOneCzPrice(double byOneCzPrice) {
        this.byOneCzPrice = byOneCzPrice;
    }

    public double getByOneLwPrice() {
        return byOneLwPrice;
    }

    public void setByOneLwPrice(double byOneLwPrice) {
        this.byOneLwPrice = byOneLwPrice;
    }

    public int getCjCzNum() {
        return cjCzNum;
    }

    public void setCjCzNum(int cjCzNum) {
        this.cjCzNum = cjCzNum;
    }

    public int getGjCzNum() {
        return gjCzNum;
    }

    public void setGjCzNum(int gjCzNum) {
        this.gjCzNum = gjCzNum;
    }

    public int getCjLaoSyNum() {
        return cjLaoSyNum;
    }

    public void setCjLaoSyNum(int cjLaoSyNum) {
        this.cjLaoSyNum = cjLaoSyNum;
    }

    public int getCjTouSyNum() {
        return cjTouSyNum;
    }

    public void setCjTouSyNum(int cjTouSyNum) {
        this.cjTouSyNum = cjTouSyNum;
    }

    public int getGjLwNum() {
        return gjLwNum;
    }

    public void setGjLwNum(int gjLwNum) {
        this.gjLwNum = gjLwNum;
    }

    public int getZjLwNum() {
        return zjLwNum;
    }

    public void setZjLwNum(int zjLwNum) {
        this.zjLwNum = zjLwNum;
    }

    public int getInvitePersonNum() {
        return invitePersonNum;
    }

    public void setInvitePersonNum(int invitePersonNum) {
        this.invitePersonNum = invitePersonNum;
    }

    public double getPlanetPrice() {
        return planetPrice;
    }

    public void setPlanetPrice(double planetPrice) {
        this.planetPrice = planetPrice;
    }

    public int getBuyHammerNum() {
        return buyHammerNum;
    }

    public void setBuyHammerNum(int buyHammerNum) {
        this.buyHammerNum = buyHammerNum;
    }

    public long getCurrentPlanetTurnExpireTime() {
        return currentPlanetTurnExpireTime;
    }

    public void setCurrentPlanetTurnExpireTime(long currentPlanetTurnExpireTime) {
        this.currentPlanetTurnExpireTime = currentPlanetTurnExpireTime;
    }

    public int getRedPacketConfigId() {
        return redPacketConfigId;
    }

    public void setRedPacketConfigId(int redPacketConfigId) {
        this.redPacketConfigId = redPacketConfigId;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public GiftListInfoBean.GiftListBean getXzInfo() {
        return xzInfo;
    }

    public void setXzInfo(GiftListInfoBean.GiftListBean xzInfo) {
        this.xzInfo = xzInfo;
    }

    public GiftListInfoBean.GiftListBean getTxkInfo() {
        return txkInfo;
    }

    public void setTxkInfo(GiftListInfoBean.GiftListBean txkInfo) {
        this.txkInfo = txkInfo;
    }

    /**
     * When items is null this stores a new empty list and returns it, so getItems().add(k)
     * followed by getItems() gives a list containing k.
     */
    public ArrayList<KindInfoBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * A null set here lasts only until the next getItems, which installs a fresh empty list.
     */
    public void setItems(ArrayList<KindInfoBean> items) {
        this.items = items;
    }

    public ArrayList<KindInfoBean> getPeakTalentConfigList() {
        if (peakTalentConfigList == null) {
            peakTalentConfigList = new ArrayList<>();
        }
        return peakTalentConfigList;
    }

    public void setPeakTalentConfigList(ArrayList<KindInfoBean> peakTalentConfigList) {
        this.peakTalentConfigList = peakTalentConfigList;
    }

    /**
     * Elements are boxed Integers, so reading one into an int unboxes it, and a null element would
     * throw a NullPointerException.
     */
    public ArrayList<Integer> getDrawLotteryPlanet() {
        if (drawLotteryPlanet == null) {
            drawLotteryPlanet = new ArrayList<>();
        }
        return drawLotteryPlanet;
    }

    public void setDrawLotteryPlanet(ArrayList<Integer> drawLotteryPlanet) {
        this.drawLotteryPlanet = drawLotteryPlanet;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftList() {
        if (giftList == null) {
            giftList = new ArrayList<>();
        }
        return giftList;
    }

    public void setGiftList(ArrayList<GiftListInfoBean.GiftListBean> giftList) {
        this.giftList = giftList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftVoList() {
        if (giftVoList == null) {
            giftVoList = new ArrayList<>();
        }
        return giftVoList;
    }

    public void setGiftVoList(ArrayList<GiftListInfoBean.GiftListBean> giftVoList) {
        this.giftVoList = giftVoList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftListByGj() {
        if (giftListByGj == null) {
            giftListByGj = new ArrayList<>();
        }
        return giftListByGj;
    }

    public void setGiftListByGj(ArrayList<GiftListInfoBean.GiftListBean> giftListByGj) {
        this.giftListByGj = giftListByGj;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftListByCj() {
        if (giftListByCj == null) {
            giftListByCj = new ArrayList<>();
        }
        return giftListByCj;
    }

    public void setGiftListByCj(ArrayList<GiftListInfoBean.GiftListBean> giftListByCj) {
        this.giftListByCj = giftListByCj;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftListByZj() {
        if (giftListByZj == null) {
            giftListByZj = new ArrayList<>();
        }
        return giftListByZj;
    }

    public void setGiftListByZj(ArrayList<GiftListInfoBean.GiftListBean> giftListByZj) {
        this.giftListByZj = giftListByZj;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getJcGiftList() {
        if (jcGiftList == null) {
            jcGiftList = new ArrayList<>();
        }
        return jcGiftList;
    }

    public void setJcGiftList(ArrayList<GiftListInfoBean.GiftListBean> jcGiftList) {
        this.jcGiftList = jcGiftList;
    }

    /**
     * Returns KindInfoBean elements even though the name matches the GiftListBean lists around it.
     */
    public ArrayList<KindInfoBean> getLhGiftList() {
        if (lhGiftList == null) {
            lhGiftList = new ArrayList<>();
        }
        return lhGiftList;
    }

    public void setLhGiftList(ArrayList<KindInfoBean> lhGiftList) {
        this.lhGiftList = lhGiftList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getWpList() {
        if (wpList == null) {
            wpList = new ArrayList<>();
        }
        return wpList;
    }

    public void setWpList(ArrayList<GiftListInfoBean.GiftListBean> wpList) {
        this.wpList = wpList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getZjZjList() {
        if (zjZjList == null) {
            zjZjList = new ArrayList<>();
        }
        return zjZjList;
    }

    public void setZjZjList(ArrayList<GiftListInfoBean.GiftListBean> zjZjList) {
        this.zjZjList = zjZjList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getZjHcList() {
        if (zjHcList == null) {
            zjHcList = new ArrayList<>();
        }
        return zjHcList;
    }

    public void setZjHcList(ArrayList<GiftListInfoBean.GiftListBean> zjHcList) {
        this.zjHcList = zjHcList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGjZjList() {
        if (gjZjList == null) {
            gjZjList = new ArrayList<>();
        }
        return gjZjList;
    }

    public void setGjZjList(ArrayList<GiftListInfoBean.GiftListBean> gjZjList) {
        this.gjZjList = gjZjList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGjHcList() {
        if (gjHcList == null) {
            gjHcList = new ArrayList<>();
        }
        return gjHcList;
    }

    public void setGjHcList(ArrayList<GiftListInfoBean.GiftListBean> gjHcList) {
        this.gjHcList = gjHcList;
    }

    /**
     * A second block of fields. No name here repeats one from the first block, so each keeps its
     * own accessor pair.
     */
    private int userId;
    private int orderId;
    private String msg;
    /**
     * color is a separate int from textColor above; nothing here ties them together.
     */
    private int color;
    private String endTime;
    /**
     * Plain booleans defaulting to false. Their setters drop the is prefix (setVideo,
     * setClickSelectAll), while the getters keep the field name.
     */
    private boolean isVideo;
    private boolean isClickSelectAll;
    private int isAdvert;
    private int isContainVod;
    private int isCollect;
    /**
     * collectNum is an int count kept apart from the isCollect flag; neither is updated when the
     * other changes.
     */
    private int collectNum;
    private int isLock;
    private int isSignIn;
    private int isSuccess;
    /**
     * gold, amount, giftPrice and multiple are independent doubles; a result such as giftPrice 2.0
     * at multiple 5.0 giving 10.0 is worked out by callers, not here.
     */
    private double gold;
    private double amount;
    private double giftPrice;
    private double multiple;
    private int underMortgageNum;
    /**
     * The field name starts with get, so its getter is named getGetHammerCount.
     */
    private int getHammerCount;//中奖获得的锤子数
    private double buyHammerPrice;
    private int prizeLotteryHammerNum;
    /**
     * An int stored as given; nothing here limits any list to this size.
     */
    private int maxSize;
    private int noblemanDays;
    private String noblemanIco;
    private String noblemanIcoUrl;
    private String noblemanIcoSvgaUrl;
    /**
     * giveZsBl and giveZsNum are separate doubles; nothing here derives the amount from the ratio.
     */
    private double giveZsBl;
    private double giveZsNum;
    private String dogtagSvgaUrl;
    private String featureName;
    private String featureIcoUrl;
    /**
     * An int read as stored; this class does not fix its unit.
     */
    private int floatingScreenDuration;
    private int userCount;
    private String textContent;
    private String zysx;
    private String swContent;
    /**
     * hcSumNum and canHcSumNum are separate counts; nothing keeps the second at or below the
     * first.
     */
    private int hcSumNum;
    private int canHcSumNum;
    private int mhsyCount;
    private double zjPrice;
    private double gjPrice;
    private double zbsy;//主播收益
    /**
     * Held as text, so working with 90 seconds as minutes needs parsing "90" first; 90 / 60 then
     * gives 1 with 30 left over.
     */
    private String kbsc;//开播时长（秒）
    private int jfrs;//进房人数
    /**
     * settleTime is text, kept apart from the isSettle int flag above.
     */
    private String settleTime;
    /**
     * Created lazily like the other lists; it holds Strings, while drawLotteryPlanet holds
     * Integers.
     */
    private ArrayList<String> betPlanet;
    private String masterIcoUrl;
    private String masterText;
    /**
     * The value is a double and its end time a String; nothing here checks the value against that
     * time.
     */
    private double chatRoomUserHavePeakValue;
    private String peakValueEndTime;
    private ArrayList<KindInfoBean> peakTalentPackList;
    private ArrayList<KindInfoBean> noblemanFeatureList;
    /**
     * chatRoomUserInfo, giftInfo and zjInfo have no default object, so their getters may return
     * null.
     */
    private PersonInfoBean chatRoomUserInfo;
    private GiftListInfoBean.GiftListBean giftInfo;
    private GiftListInfoBean.GiftListBean zjInfo;
    private ArrayList<KindInfoBean> zjGiftList;
    /**
     * Three doubles stored as given; nothing here applies these scales to an amount.
     */
    private double inviteTopupScale;
    private double inviteGiveGiftScale;
    private double inviteGold;
    /**
     * Eight separate ints rather than an array, so code that handles them must name each one; an
     * unset one reads 0.
     */
    private int btn1;
    private int btn2;
    private int btn3;
    private int btn4;
    private int btn5;
    private int btn6;
    private int btn7;
    private int btn8;
    /**
     * Each status field is an int code read as it was set; the class defines no constants for its
     * values.
     */
    private int statusByYxc;
    private int statusByZx;
    private int statusByMk;
    private int statusBySTx;
    private int statusBySc;
    private int showCjdzz;
    /**
     * cjdzzUrl is text kept apart from the showCjdzz int; nothing here clears one when the other
     * changes.
     */
    private String cjdzzUrl;
    private int plpStatus;
    private int ddsStatus;
    private int peakTalentStatus;
    private int zgStatus;
    private int zgType;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        this.isVideo = video;
    }

    public boolean isClickSelectAll() {
        return isClickSelectAll;
    }

    public void setClickSelectAll(boolean clickSelectAll) {
        this.isClickSelectAll = clickSelectAll;
    }

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public int getIsContainVod() {
        return isContainVod;
    }

    public void setIsContainVod(int isContainVod) {
        this.isContainVod = isContainVod;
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

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public double getGold() {
        return gold;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public double getMultiple() {
        return multiple;
    }

    public void setMultiple(double multiple) {
        this.multiple = multiple;
    }

    public int getUnderMortgageNum() {
        return underMortgageNum;
    }

    public void setUnderMortgageNum(int underMortgageNum) {
        this.underMortgageNum = underMortgageNum;
    }

    public int getGetHammerCount() {
        return getHammerCount;
    }

    public void setGetHammerCount(int getHammerCount) {
        this.getHammerCount = getHammerCount;
    }

    public double getBuyHammerPrice() {
        return buyHammerPrice;
    }

    public void setBuyHammerPrice(double buyHammerPrice) {
        this.buyHammerPrice = buyHammerPrice;
    }

    public int getPrizeLotteryHammerNum() {
        return prizeLotteryHammerNum;
    }

    public void setPrizeLotteryHammerNum(int prizeLotteryHammerNum) {
        this.prizeLotteryHammerNum = prizeLotteryHammerNum;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getNoblemanDays() {
        return noblemanDays;
    }

    public void setNoblemanDays(int noblemanDays) {
        this.noblemanDays = noblemanDays;
    }

    public String getNoblemanIco() {
        return noblemanIco;
    }

    public void setNoblemanIco(String noblemanIco) {
        this.noblemanIco = noblemanIco;
    }

    public String getNoblemanIcoUrl() {
        return noblemanIcoUrl;
    }

    public void setNoblemanIcoUrl(String noblemanIcoUrl) {
        this.noblemanIcoUrl = noblemanIcoUrl;
    }

    public String getNoblemanIcoSvgaUrl() {
        return noblemanIcoSvgaUrl;
    }

    public void setNoblemanIcoSvgaUrl(String noblemanIcoSvgaUrl) {
        this.noblemanIcoSvgaUrl = noblemanIcoSvgaUrl;
    }

    public double getGiveZsBl() {
        return giveZsBl;
    }

    public void setGiveZsBl(double giveZsBl) {
        this.giveZsBl = giveZsBl;
    }

    public double getGiveZsNum() {
        return giveZsNum;
    }

    public void setGiveZsNum(double giveZsNum) {
        this.giveZsNum = giveZsNum;
    }

    public String getDogtagSvgaUrl() {
        return dogtagSvgaUrl;
    }

    public void setDogtagSvgaUrl(String dogtagSvgaUrl) {
        this.dogtagSvgaUrl = dogtagSvgaUrl;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureIcoUrl() {
        return featureIcoUrl;
    }

    public void setFeatureIcoUrl(String featureIcoUrl) {
        this.featureIcoUrl = featureIcoUrl;
    }

    public int getFloatingScreenDuration() {
        return floatingScreenDuration;
    }

    public void setFloatingScreenDuration(int floatingScreenDuration) {
        this.floatingScreenDuration = floatingScreenDuration;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getZysx() {
        return zysx;
    }

    public void setZysx(String zysx) {
        this.zysx = zysx;
    }

    public String getSwContent() {
        return swContent;
    }

    public void setSwContent(String swContent) {
        this.swContent = swContent;
    }

    public int getHcSumNum() {
        return hcSumNum;
    }

    public void setHcSumNum(int hcSumNum) {
        this.hcSumNum = hcSumNum;
    }

    public int getCanHcSumNum() {
        return canHcSumNum;
    }

    public void setCanHcSumNum(int canHcSumNum) {
        this.canHcSumNum = canHcSumNum;
    }

    public int getMhsyCount() {
        return mhsyCount;
    }

    public void setMhsyCount(int mhsyCount) {
        this.mhsyCount = mhsyCount;
    }

    public double getZjPrice() {
        return zjPrice;
    }

    public void setZjPrice(double zjPrice) {
        this.zjPrice = zjPrice;
    }

    public double getGjPrice() {
        return gjPrice;
    }

    public void setGjPrice(double gjPrice) {
        this.gjPrice = gjPrice;
    }

    public double getZbsy() {
        return zbsy;
    }

    public void setZbsy(double zbsy) {
        this.zbsy = zbsy;
    }

    public String getKbsc() {
        return kbsc;
    }

    public void setKbsc(String kbsc) {
        this.kbsc = kbsc;
    }

    public int getJfrs() {
        return jfrs;
    }

    public void setJfrs(int jfrs) {
        this.jfrs = jfrs;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public ArrayList<String> getBetPlanet() {
        if (betPlanet == null) {
            betPlanet = new ArrayList<>();
        }
        return betPlanet;
    }

    public void setBetPlanet(ArrayList<String> betPlanet) {
        this.betPlanet = betPlanet;
    }

    public String getMasterIcoUrl() {
        return masterIcoUrl;
    }

    public void setMasterIcoUrl(String masterIcoUrl) {
        this.masterIcoUrl = masterIcoUrl;
    }

    public String getMasterText() {
        return masterText;
    }

    public void setMasterText(String masterText) {
        this.masterText = masterText;
    }

    public double getChatRoomUserHavePeakValue() {
        return chatRoomUserHavePeakValue;
    }

    public void setChatRoomUserHavePeakValue(double chatRoomUserHavePeakValue) {
        this.chatRoomUserHavePeakValue = chatRoomUserHavePeakValue;
    }

    public String getPeakValueEndTime() {
        return peakValueEndTime;
    }

    public void setPeakValueEndTime(String peakValueEndTime) {
        this.peakValueEndTime = peakValueEndTime;
    }

    public ArrayList<KindInfoBean> getPeakTalentPackList() {
        if (peakTalentPackList == null) {
            peakTalentPackList = new ArrayList<>();
        }
        return peakTalentPackList;
    }

    public void setPeakTalentPackList(ArrayList<KindInfoBean> peakTalentPackList) {
        this.peakTalentPackList = peakTalentPackList;
    }

    public ArrayList<KindInfoBean> getNoblemanFeatureList() {
        if (noblemanFeatureList == null) {
            noblemanFeatureList = new ArrayList<>();
        }
        return noblemanFeatureList;
    }

    public void setNoblemanFeatureList(ArrayList<KindInfoBean> noblemanFeatureList) {
        this.noblemanFeatureList = noblemanFeatureList;
    }

    public PersonInfoBean getChatRoomUserInfo() {
        return chatRoomUserInfo;
    }

    public void setChatRoomUserInfo(PersonInfoBean chatRoomUserInfo) {
        this.chatRoomUserInfo = chatRoomUserInfo;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public GiftListInfoBean.GiftListBean getZjInfo() {
        return zjInfo;
    }

    public void setZjInfo(GiftListInfoBean.GiftListBean zjInfo) {
        this.zjInfo = zjInfo;
    }

    public ArrayList<KindInfoBean> getZjGiftList() {
        if (zjGiftList == null) {
            zjGiftList = new ArrayList<>();
        }
        return zjGiftList;
    }

    public void setZjGiftList(ArrayList<KindInfoBean> zjGiftList) {
        this.zjGiftList = zjGiftList;
    }

    public double getInviteTopupScale() {
        return inviteTopupScale;
    }

    public void setInviteTopupScale(double inviteTopupScale) {
        this.inviteTopupScale = inviteTopupScale;
    }

    public double getInviteGiveGiftScale() {
        return inviteGiveGiftScale;
    }

    public void setInviteGiveGiftScale(double inviteGiveGiftScale) {
        this.inviteGiveGiftScale = inviteGiveGiftScale;
    }

    public double getInviteGold() {
        return inviteGold;
    }

    public void setInviteGold(double inviteGold) {
        this.inviteGold = inviteGold;
    }

    public int getBtn1() {
        return btn1;
    }

    public void setBtn1(int btn1) {
        this.btn1 = btn1;
    }

    public int getBtn2() {
        return btn2;
    }

    public void setBtn2(int btn2) {
        this.btn2 = btn2;
    }

    public int getBtn3() {
        return btn3;
    }

    public void setBtn3(int btn3) {
        this.btn3 = btn3;
    }

    public int getBtn4() {
        return btn4;
    }

    public void setBtn4(int btn4) {
        this.btn4 = btn4;
    }

    public int getBtn5() {
        return btn5;
    }

    public void setBtn5(int btn5) {
        this.btn5 = btn5;
    }

    public int getBtn6() {
        return btn6;
    }

    public void setBtn6(int btn6) {
        this.btn6 = btn6;
    }

    public int getBtn7() {
        return btn7;
    }

    public void setBtn7(int btn7) {
        this.btn7 = btn7;
    }

    public int getBtn8() {
        return btn8;
    }

    public void setBtn8(int btn8) {
        this.btn8 = btn8;
    }

    public int getStatusByYxc() {
        return statusByYxc;
    }

    public void setStatusByYxc(int statusByYxc) {
        this.statusByYxc = statusByYxc;
    }

    public int getStatusByZx() {
        return statusByZx;
    }

    public void setStatusByZx(int statusByZx) {
        this.statusByZx = statusByZx;
    }

    public int getStatusByMk() {
        return statusByMk;
    }

    public void setStatusByMk(int statusByMk) {
        this.statusByMk = statusByMk;
    }

    public int getStatusBySTx() {
        return statusBySTx;
    }

    public void setStatusBySTx(int statusBySTx) {
        this.statusBySTx = statusBySTx;
    }

    public int getStatusBySc() {
        return statusBySc;
    }

    public void setStatusBySc(int statusBySc) {
        this.statusBySc = statusBySc;
    }

    public int getShowCjdzz() {
        return showCjdzz;
    }

    public void setShowCjdzz(int showCjdzz) {
        this.showCjdzz = showCjdzz;
    }

    public String getCjdzzUrl() {
        return cjdzzUrl;
    }

    public void setCjdzzUrl(String cjdzzUrl) {
        this.cjdzzUrl = cjdzzUrl;
    }

    public int getPlpStatus() {
        return plpStatus;
    }

    public void setPlpStatus(int plpStatus) {
        this.plpStatus = plpStatus;
    }

    public int getDdsStatus() {
        return ddsStatus;
    }

    public void setDdsStatus(int ddsStatus) {
        this.ddsStatus = ddsStatus;
    }

    public int getPeakTalentStatus() {
        return peakTalentStatus;
    }

    public void setPeakTalentStatus(int peakTalentStatus) {
        this.peakTalentStatus = peakTalentStatus;
    }

    public int getZgStatus() {
        return zgStatus;
    }

    public void setZgStatus(int zgStatus) {
        this.zgStatus = zgStatus;
    }

    public int getZgType() {
        return zgType;
    }

    public void setZgType(int zgType) {
        this.zgType = zgType;
    }

    /**
     * A third group of fields after the accessors. rule is separate from ruleContent and the other
     * text fields, and goldBalance shares a name with the GiftListInfoBean field without being
     * linked to it.
     */
    private String rule;//规则说明
    private double goldBalance;//金币余额
    private int vipId;
    private int userEmoteId;//用户自定义表情id

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public int getUserEmoteId() {
        return userEmoteId;
    }

    public void setUserEmoteId(int userEmoteId) {
        this.userEmoteId = userEmoteId;
    }

    /**
     * Returns name only, so title and nameTitle play no part in the picker text, and an unset name
     * gives the picker null.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * The accessors for count sit at the end; count is an int separate from sumCount, num and the
     * other counters.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
