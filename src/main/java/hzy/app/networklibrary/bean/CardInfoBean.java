/*
 * Carries one certification id string through a plain getter and setter, on top of the fields of
 * BaseDataBean.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Describe: 认证信息
 */
public class CardInfoBean extends BaseDataBean {

    private String certifyId;//认证id

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
