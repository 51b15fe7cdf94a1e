/*
 * Models one entry of a notification list: its id, title, text and creation time, the chat room it
 * points to, two unread counters, the sender's profile, a details object and the post it belongs
 * to. It extends BaseDataBean and stores every field exactly as set. createTime stays a string, so
 * any parsing or formatting of the time is left to the caller.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 通知列表信息
 */
public class NotifyListInfoBean extends BaseDataBean {

    private int id;
    private String title;
    private String content;
    private String createTime;
    /**
     * chatRoomId and chatRoomType are plain ints that default to 0, and nothing here checks that
     * they belong together.
     */
    private int chatRoomId;
    private int chatRoomType;
    /**
     * This counter is kept separate from sysMsgNoReadCount, so any combined count is left to the
     * caller.
     */
    private int chatUnreadCount;//私聊未读数
    private int sysMsgNoReadCount;//系统消息未读数
    /**
     * This nested bean is null until set, so check it before reading the sender's fields.
     */
    private PersonInfoBean sendUserInfo;
    private DataInfoBean details;
    /**
     * It stays 0 until set, which a caller cannot tell apart from a post id of 0.
     */
    private int postId;//通知所属动态id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public int getChatUnreadCount() {
        return chatUnreadCount;
    }

    public void setChatUnreadCount(int chatUnreadCount) {
        this.chatUnreadCount = chatUnreadCount;
    }

    public int getSysMsgNoReadCount() {
        return sysMsgNoReadCount;
    }

    public void setSysMsgNoReadCount(int sysMsgNoReadCount) {
        this.sysMsgNoReadCount = sysMsgNoReadCount;
    }

    public PersonInfoBean getSendUserInfo() {
        return sendUserInfo;
    }

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    public DataInfoBean getDetails() {
        return details;
    }

    public void setDetails(DataInfoBean details) {
        this.details = details;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }
}
