/*
 * Carries the extra payload of one chat message: a msgType number, text content, a seconds count,
 * wxNo strings and optional attached objects for a gift, a baoxiang, an address, a chat, a
 * dongtai, a chat room, a red packet and a transfer. All members are plain getter/setter pairs
 * with no defaults and no lazy creation, so any attachment that was not set reads back as null and
 * the int fields read as 0. Nothing in the class links msgType to the attachment that is filled.
 */
package hzy.app.networklibrary.basbean;

/**
 * Describe:聊天消息扩展信息
 */
public class ChatInfoExtBean {

    private String wxNo;
    private String hisWxNo;
    private int msgType;
    private int seconds;

    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    private int communicateTelephoneId;

    //正常文字
    private String content;

    /**
     * giftInfo and baoxiangInfo share the GiftListBean type, so only the field used tells the two
     * kinds apart.
     */
    private GiftListInfoBean.GiftListBean giftInfo;
    private GiftListInfoBean.GiftListBean baoxiangInfo;
    private SearchAddressEvent addressInfo;

    private ChatInfoBean chatInfo;
    //动态
    private DataInfoBean dongtaiInfo;

    //群聊
    private DataInfoBean chatRoomInfo;

    /**
     * redPacketInfo and transferInfo both hold RedPacketInfo; as with the gift fields, the field
     * chosen is the only thing that separates a red packet from a transfer.
     */
    private RedPacketInfo redPacketInfo;   //红包
    private RedPacketInfo transferInfo;   //转账

    public DataInfoBean getDongtaiInfo() {
        return dongtaiInfo;
    }

    public void setDongtaiInfo(DataInfoBean dongtaiInfo) {
        this.dongtaiInfo = dongtaiInfo;
    }

    public DataInfoBean getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(DataInfoBean chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
    }

    public ChatInfoBean getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfoBean chatInfo) {
        this.chatInfo = chatInfo;
    }

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public RedPacketInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(RedPacketInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getHisWxNo() {
        return hisWxNo;
    }

    public void setHisWxNo(String hisWxNo) {
        this.hisWxNo = hisWxNo;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public GiftListInfoBean.GiftListBean getBaoxiangInfo() {
        return baoxiangInfo;
    }

    public void setBaoxiangInfo(GiftListInfoBean.GiftListBean baoxiangInfo) {
        this.baoxiangInfo = baoxiangInfo;
    }

    public SearchAddressEvent getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(SearchAddressEvent addressInfo) {
        this.addressInfo = addressInfo;
    }
}
