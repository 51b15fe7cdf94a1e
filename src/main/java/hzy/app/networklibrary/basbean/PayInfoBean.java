/*
 * Holds what placing an order returns: the order number and a nested PayInfo with the parameters a
 * payment client needs. PayInfo is a static nested class, so it can be created and filled without
 * any outer PayInfoBean. Per its own note, only some of its fields apply to a given payment
 * provider, and the rest stay null.
 */
package hzy.app.networklibrary.basbean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Describe: 下单返回的支付信息
 */
public class PayInfoBean extends BaseDataBean {

    private String orderId;//订单号
    private PayInfo payInfo;//支付参数

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Describe: 支付参数：支付宝为 key（订单串），微信为各字段
     */
    public static class PayInfo {

        private String key;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * The timestamp is kept as a String, so it is passed on exactly as received with no
         * numeric conversion.
         */
        private String timeStamp;
        /**
         * This maps the JSON key "package" for fastjson, because package is a Java keyword and
         * cannot be a field name. When reading, alternateNames also accepts "packageValue". Gson
         * does not read fastjson annotations and would use the field name instead.
         */
        @JSONField(name = "package", alternateNames = {"packageValue"})
        private String packageValue;
        private String sign;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }    }

}
