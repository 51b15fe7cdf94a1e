/*
 * Describes one gift category together with the account figures shown beside it, and nests
 * GiftListBean for a single gift entry. Every list getter in both classes creates and stores an
 * empty list when its field is null, so callers can read or append without null checks and what
 * they add stays in the bean. Single-object fields such as lockLuckInfo and openGift have no such
 * default and may be null. Amounts and prices are doubles, counts and flags are ints, and times
 * are Strings kept as received; nothing here computes or compares them.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Describe: 礼物分类信息
 */
public class GiftListInfoBean extends BaseDataBean {

    /**
     * Each GiftListBean carries its own categoryId as well, and nothing here keeps the two equal.
     */
    private int categoryId;//分类id
    private String categoryName;
    private ArrayList<GiftListBean> giftList;//礼物列表
    private ArrayList<GiftListBean> prizeDrawGiftList;//抽奖礼物列表
    /**
     * Holds KindInfoBean entries rather than GiftListBean, and each of those has lists of its own,
     * so this list can nest further.
     */
    private ArrayList<KindInfoBean> gxConfigList;//子分类
    /**
     * A double, so a balance built from sums such as 0.1 + 0.2 may not print as exactly 0.3;
     * format it before display.
     */
    private double goldBalance;//金币余额
    private double currentLockPoints;//当前锁盘积分
    private double lockPoints;//锁盘积分
    /**
     * Unlike the lists, this has no lazy default and reads null when absent.
     */
    private PersonInfoBean lockLuckInfo;//当前锁盘玩家
    /**
     * Three separate price fields named for the counts 1, 10 and 100. None is derived from
     * another, so the 10 price need not be ten times the 1 price.
     */
    private double turntable1Price;
    private double turntable10Price;
    private double turntable100Price;
    private double dreamCastlePrice;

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

    /**
     * On a null field this stores a new list before returning it, so getGiftList().add(g) followed
     * by getGiftList() yields a list holding g, not a fresh empty one.
     */
    public ArrayList<GiftListBean> getGiftList() {
        if (giftList == null) {
            giftList = new ArrayList<>();
        }
        return giftList;
    }

    /**
     * A null set here is never seen by readers: the next getGiftList replaces it with a new empty
     * list.
     */
    public void setGiftList(ArrayList<GiftListBean> giftList) {
        this.giftList = giftList;
    }

    /**
     * Same lazy pattern as getGiftList, on its own field, independent of giftList.
     */
    public ArrayList<GiftListBean> getPrizeDrawGiftList() {
        if (prizeDrawGiftList == null) {
            prizeDrawGiftList = new ArrayList<>();
        }
        return prizeDrawGiftList;
    }

    public void setPrizeDrawGiftList(ArrayList<GiftListBean> prizeDrawGiftList) {
        this.prizeDrawGiftList = prizeDrawGiftList;
    }

    public ArrayList<KindInfoBean> getGxConfigList() {
        if (gxConfigList == null) {
            gxConfigList = new ArrayList<>();
        }
        return gxConfigList;
    }

    public void setGxConfigList(ArrayList<KindInfoBean> gxConfigList) {
        this.gxConfigList = gxConfigList;
    }

    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
    }

    public double getCurrentLockPoints() {
        return currentLockPoints;
    }

    public void setCurrentLockPoints(double currentLockPoints) {
        this.currentLockPoints = currentLockPoints;
    }

    public double getLockPoints() {
        return lockPoints;
    }

    public void setLockPoints(double lockPoints) {
        this.lockPoints = lockPoints;
    }

    /**
     * May return null, since no default object is created.
     */
    public PersonInfoBean getLockLuckInfo() {
        return lockLuckInfo;
    }

    public void setLockLuckInfo(PersonInfoBean lockLuckInfo) {
        this.lockLuckInfo = lockLuckInfo;
    }

    public double getTurntable1Price() {
        return turntable1Price;
    }

    public void setTurntable1Price(double turntable1Price) {
        this.turntable1Price = turntable1Price;
    }

    public double getTurntable10Price() {
        return turntable10Price;
    }

    public void setTurntable10Price(double turntable10Price) {
        this.turntable10Price = turntable10Price;
    }

    public double getTurntable100Price() {
        return turntable100Price;
    }

    public void setTurntable100Price(double turntable100Price) {
        this.turntable100Price = turntable100Price;
    }

    public double getDreamCastlePrice() {
        return dreamCastlePrice;
    }

    public void setDreamCastlePrice(double dreamCastlePrice) {
        this.dreamCastlePrice = dreamCastlePrice;
    }

    /**
     * A double total stored as given; nothing here sums it from the lists above.
     */
    private double bbSumAmount;//背包总价值

    public double getBbSumAmount() {
        return bbSumAmount;
    }

    public void setBbSumAmount(double bbSumAmount) {
        this.bbSumAmount = bbSumAmount;
    }

    /**
     * Describe: 礼物信息
     */
    public static class GiftListBean extends BaseDataBean {

        /**
         * GiftListBean is a static nested class, so it needs no outer GiftListInfoBean instance.
         * Its id, giftId and goodsId are three separate ints that nothing here relates.
         */
        private int id;
        private int giftId;
        private int goodsId;
        private int categoryId;
        private String name;
        private String url;
        /**
         * gifUrl, gifUrlOne and mp4Url are separate media links; nothing here picks one over
         * another, so callers decide which to load.
         */
        private String gifUrl;
        private String gifUrlOne;
        private String mp4Url;
        private String colorValue;
        private String tagText;
        /**
         * price and num are independent. A total for 3 items at 5.0 is 15.0 only if a caller
         * multiplies them, since nothing here does.
         */
        private double price;
        private int num;
        /**
         * sumCount, giftSumNum, haveNum and haveXzNum are separate counters with no relation
         * enforced between them.
         */
        private int sumCount;
        private int giftSumNum;
        private int haveNum;
        private int haveXzNum;
        /**
         * Three user ids held as ints, each 0 until set. The userInfo and toUserInfo objects below
         * are set separately, and nothing here keeps them consistent with these ids.
         */
        private int userId;
        private int toUserId;
        private int spUserId;
        private PersonInfoBean userInfo;
        private PersonInfoBean toUserInfo;
        /**
         * userList is created on first read while userNum is a separate int, so userNum need not
         * equal userList.size().
         */
        private ArrayList<PersonInfoBean> userList;
        private int userNum;
        /**
         * Times are kept as text in whatever format they arrive. Comparing two of them needs
         * parsing first, since string order matches time order only for fixed-width formats.
         */
        private String createTime;
        private String endTime;
        private String expiredTime;
        /**
         * Day counts as ints; an unset count reads 0.
         */
        private int validDays;
        private int gxDays;
        private int ppkDays;
        private String ppkImgUrlMin;
        private double ppAmount;
        private String ppContent;
        private double ratio;
        /**
         * Flags are stored as ints rather than booleans, so checks compare against numbers, and an
         * unset flag reads 0.
         */
        private int isUse;
        private int isLock;
        private int isFd;
        private int isLove;
        private int isZx;
        private int bgType;
        private int userPersonalDressingId;
        /**
         * Same type as its holder, so it may carry its own openGift and lists; it has no lazy
         * default and may be null.
         */
        private GiftListBean openGift;//开宝箱获得的礼物
        private ArrayList<GiftListBean> openGiftList;
        private ArrayList<GiftListBean> giftList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGifUrl() {
            return gifUrl;
        }

        public void setGifUrl(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        public String getGifUrlOne() {
            return gifUrlOne;
        }

        public void setGifUrlOne(String gifUrlOne) {
            this.gifUrlOne = gifUrlOne;
        }

        public String getMp4Url() {
            return mp4Url;
        }

        public void setMp4Url(String mp4Url) {
            this.mp4Url = mp4Url;
        }

        public String getColorValue() {
            return colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }

        public String getTagText() {
            return tagText;
        }

        public void setTagText(String tagText) {
            this.tagText = tagText;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getSumCount() {
            return sumCount;
        }

        public void setSumCount(int sumCount) {
            this.sumCount = sumCount;
        }

        public int getGiftSumNum() {
            return giftSumNum;
        }

        public void setGiftSumNum(int giftSumNum) {
            this.giftSumNum = giftSumNum;
        }

        public int getHaveNum() {
            return haveNum;
        }

        public void setHaveNum(int haveNum) {
            this.haveNum = haveNum;
        }

        public int getHaveXzNum() {
            return haveXzNum;
        }

        public void setHaveXzNum(int haveXzNum) {
            this.haveXzNum = haveXzNum;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public int getSpUserId() {
            return spUserId;
        }

        public void setSpUserId(int spUserId) {
            this.spUserId = spUserId;
        }

        public PersonInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(PersonInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public PersonInfoBean getToUserInfo() {
            return toUserInfo;
        }

        public void setToUserInfo(PersonInfoBean toUserInfo) {
            this.toUserInfo = toUserInfo;
        }

        public ArrayList<PersonInfoBean> getUserList() {
            if (userList == null) {
                userList = new ArrayList<>();
            }
            return userList;
        }

        public void setUserList(ArrayList<PersonInfoBean> userList) {
            this.userList = userList;
        }

        public int getUserNum() {
            return userNum;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public int getValidDays() {
            return validDays;
        }

        public void setValidDays(int validDays) {
            this.validDays = validDays;
        }

        public int getGxDays() {
            return gxDays;
        }

        public void setGxDays(int gxDays) {
            this.gxDays = gxDays;
        }

        public int getPpkDays() {
            return ppkDays;
        }

        public void setPpkDays(int ppkDays) {
            this.ppkDays = ppkDays;
        }

        public String getPpkImgUrlMin() {
            return ppkImgUrlMin;
        }

        public void setPpkImgUrlMin(String ppkImgUrlMin) {
            this.ppkImgUrlMin = ppkImgUrlMin;
        }

        public double getPpAmount() {
            return ppAmount;
        }

        public void setPpAmount(double ppAmount) {
            this.ppAmount = ppAmount;
        }

        public String getPpContent() {
            return ppContent;
        }

        public void setPpContent(String ppContent) {
            this.ppContent = ppContent;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        public int getIsUse() {
            return isUse;
        }

        public void setIsUse(int isUse) {
            this.isUse = isUse;
        }

        public int getIsLock() {
            return isLock;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }

        public int getIsFd() {
            return isFd;
        }

        public void setIsFd(int isFd) {
            this.isFd = isFd;
        }

        public int getIsLove() {
            return isLove;
        }

        public void setIsLove(int isLove) {
            this.isLove = isLove;
        }

        public int getIsZx() {
            return isZx;
        }

        public void setIsZx(int isZx) {
            this.isZx = isZx;
        }

        public int getBgType() {
            return bgType;
        }

        public void setBgType(int bgType) {
            this.bgType = bgType;
        }

        public int getUserPersonalDressingId() {
            return userPersonalDressingId;
        }

        public void setUserPersonalDressingId(int userPersonalDressingId) {
            this.userPersonalDressingId = userPersonalDressingId;
        }

        /**
         * Returns null when unset, unlike the list getters below.
         */
        public GiftListBean getOpenGift() {
            return openGift;
        }

        public void setOpenGift(GiftListBean openGift) {
            this.openGift = openGift;
        }

        /**
         * Created lazily like the other lists; together with openGift and giftList, these nested
         * lists let gifts form trees of any depth.
         */
        public ArrayList<GiftListBean> getOpenGiftList() {
            if (openGiftList == null) {
                openGiftList = new ArrayList<>();
            }
            return openGiftList;
        }

        public void setOpenGiftList(ArrayList<GiftListBean> openGiftList) {
            this.openGiftList = openGiftList;
        }

        /**
         * This entry's own giftList, a separate field from the outer class's giftList.
         */
        public ArrayList<GiftListBean> getGiftList() {
            if (giftList == null) {
                giftList = new ArrayList<>();
            }
            return giftList;
        }

        public void setGiftList(ArrayList<GiftListBean> giftList) {
            this.giftList = giftList;
        }

        /**
         * Declared after the accessors above; like the other flags it is an int that defaults to
         * 0.
         */
        private int isLuckGift;
        private int hammerNum;//兑换所需锤子数
        /**
         * Kept as free text beside the noblemanType int below; nothing here maps one to the other.
         */
        private String noblemanName;//专属贵族名称
        private int noblemanType;

        public int getIsLuckGift() {
            return isLuckGift;
        }

        public void setIsLuckGift(int isLuckGift) {
            this.isLuckGift = isLuckGift;
        }

        public int getHammerNum() {
            return hammerNum;
        }

        public void setHammerNum(int hammerNum) {
            this.hammerNum = hammerNum;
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
    }
}
