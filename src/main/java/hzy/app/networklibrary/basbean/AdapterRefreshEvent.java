/*
 * Describes a change to one list item: who should react, what kind of operation happened, which
 * item it touched and the data that resulted. getResultBean creates an empty ResultBean on first
 * read and keeps it, so receivers can read or fill it without a null check. Setting null only
 * brings back that lazy default.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 列表刷新事件
 */
public class AdapterRefreshEvent {

    private String eventType;//接收方标识
    private int operateType;//操作类型 3评论数
    private int operateId;//操作对象id
    private ResultBean resultBean;//操作结果

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public ResultBean getResultBean() {
        if (resultBean == null) {
            resultBean = new ResultBean();
        }
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
