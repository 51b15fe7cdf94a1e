/*
 * Holds one notification or a group of them: title, content, htmlContent, two long times, several
 * type ints, an unread count, two DataInfoBean payloads and a nested list of more
 * SimpleNotifyInfoBean entries. getNotice, getData and getList create and keep an empty object
 * when their field is null, so they never return null.
 */
package hzy.app.networklibrary.basbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Describe:通知信息
 */
public class SimpleNotifyInfoBean extends BaseDataBean {

    /**
     * time and createTime are separate longs; neither is set from the other, and both read 0 when
     * absent.
     */
    private long time;

    private int    imgResources;
    private String title;
    private String content;
    private long   createTime;

    private int type;
    private int entityType;
    private int targetType;

    //未读条数
    @SerializedName(value = "notReadNum", alternate = {"num", "unReadNum"})
    @JSONField(name = "notReadNum", alternateNames = {"num", "unReadNum"})
    private int notReadNum;

    private DataInfoBean data;

    private DataInfoBean notice;

    private String htmlContent;

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public DataInfoBean getNotice() {
        // Creating and storing the empty DataInfoBean means edits made through the returned object
        // stay with this notification; getData follows the same pattern.
        if (notice == null) {
            notice = new DataInfoBean();
        }
        return notice;
    }

    public void setNotice(DataInfoBean notice) {
        this.notice = notice;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    private ArrayList<SimpleNotifyInfoBean> list;

    public ArrayList<SimpleNotifyInfoBean> getList() {
        // A null list, including one reset with setList(null), becomes a stored empty ArrayList on
        // the next read.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<SimpleNotifyInfoBean> list) {
        this.list = list;
    }

    public DataInfoBean getData() {
        if (data == null) {
            data = new DataInfoBean();
        }
        return data;
    }

    public void setData(DataInfoBean data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the count decoded from whichever key the JSON used: notReadNum, num or unReadNum, as
     * both the Gson and fastjson annotations allow. On output both libraries write it under
     * notReadNum.
     */
    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
