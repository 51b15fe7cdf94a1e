package hzy.app.networklibrary.basbean;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * Describe: 分类/配置信息，也用作选择器的选项
 */
public class KindInfoBean extends BaseDataBean implements IPickerViewData {

    private int id;
    private String idStr;
    private int type;
    private String name;
    private String title;
    private String content;
    private String url;
    private String icoUrl;
    private String h5Url;
    private String shareUrl;
    private int imgResources;//本地图片资源
    private int imgResourcesBg;
    private int imgResourcesLeft;
    private int textColor;
    private int option;//选择器选中的位置
    private int position;
    private int status;
    private int unreadNum;
    private int spanCount;
    private int start;
    private int end;
    private int min;
    private int max;
    private int categoryId;
    private String categoryName;
    private double price;
    private double goldNum;
    private double userGoldBalance;
    private int giftId;
    private String giftName;
    private String giftUrl;
    private int goodsId;
    private String goodsName;
    private String goodsImgUrl;
    private String goodsNumber;
    private double masonryPrice;
    private int masonryNum;
    private int giveNum;
    private int sumCount;
    private int haveXzNum;
    private int validDays;
    private String createTime;
    private String expireTime;
    private int isOpen;
    private int isDhLh;
    private int isDl;
    private int isOpenPlanet;
    private int isHaveRewards;
    private int isComplete;
    private int isSettle;
    private String wfContent;//玩法说明
    private String zysxContent;//注意事项
    private String ruleContent;
    private String hcContent;
    private String noblemanName;
    private int noblemanType;
    private String nameTitle;
    private String dogtagUrl;
    private String effectPictureUrl;
    private String relationName;
    private String plpId;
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
    private long currentPlanetTurnExpireTime;
    private int redPacketConfigId;
    private double num;
    private PersonInfoBean userInfo;
    private GiftListInfoBean.GiftListBean xzInfo;
    private GiftListInfoBean.GiftListBean txkInfo;
    private ArrayList<KindInfoBean> items;
    private ArrayList<KindInfoBean> peakTalentConfigList;
    private ArrayList<KindInfoBean> drawLotteryPlanet;
    private ArrayList<GiftListInfoBean.GiftListBean> giftList;
    private ArrayList<GiftListInfoBean.GiftListBean> giftVoList;
    private ArrayList<GiftListInfoBean.GiftListBean> giftListByGj;
    private ArrayList<GiftListInfoBean.GiftListBean> giftListByCj;
    private ArrayList<GiftListInfoBean.GiftListBean> giftListByZj;
    private ArrayList<GiftListInfoBean.GiftListBean> jcGiftList;
    private ArrayList<GiftListInfoBean.GiftListBean> lhGiftList;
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

    public ArrayList<KindInfoBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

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

    public ArrayList<KindInfoBean> getDrawLotteryPlanet() {
        if (drawLotteryPlanet == null) {
            drawLotteryPlanet = new ArrayList<>();
        }
        return drawLotteryPlanet;
    }

    public void setDrawLotteryPlanet(ArrayList<KindInfoBean> drawLotteryPlanet) {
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

    public ArrayList<GiftListInfoBean.GiftListBean> getLhGiftList() {
        if (lhGiftList == null) {
            lhGiftList = new ArrayList<>();
        }
        return lhGiftList;
    }

    public void setLhGiftList(ArrayList<GiftListInfoBean.GiftListBean> lhGiftList) {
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

    @Override
    public String getPickerViewText() {
        return name;
    }
}
