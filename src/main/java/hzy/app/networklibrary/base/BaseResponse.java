/*
 * Generic envelope for an API reply. It holds a status code, a message, typed data, a total count
 * for paging and an appendData bean for extra data outside the list. Read status before trusting
 * data.
 */
package hzy.app.networklibrary.base;

import hzy.app.networklibrary.basbean.DataInfoBean;

/**
 * Describe: 接口返回的统一格式 {status, msg, data, total}
 */
public class BaseResponse<T> {

    //状态码：0/200 成功，其余见 HttpObserver
    private int status;
    private String msg;
    /**
     * data is null until set, for example when the reply has no data field. Callers must handle
     * null even when the status is a success code.
     */
    private T data;
    //分页总条数
    private int total;
    //列表之外的附加数据
    private DataInfoBean appendData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DataInfoBean getAppendData() {
        return appendData;
    }

    public void setAppendData(DataInfoBean appendData) {
        this.appendData = appendData;
    }
}
