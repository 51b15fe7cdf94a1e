/*
 * Carries a WeChat payment callback result as plain values: type, errCode and extData. errCode
 * defaults to 0, so an event built without setting it reads as code 0.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 微信支付结果事件
 */
public class WxPayEvent {

    private int type;
    private int errCode;
    private String extData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
