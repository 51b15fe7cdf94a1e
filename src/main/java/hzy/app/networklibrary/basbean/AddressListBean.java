/*
 * Holds one address entry as seven independent strings with plain getters and setters. Nothing
 * here validates or joins them: the mobile number stays text, every field is null until set, and a
 * full address line has to be assembled by the caller.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 收货地址
 */
public class AddressListBean extends BaseDataBean {

    private String linkman;//联系人
    private String mobile;
    private String province;
    private String city;
    /**
     * county and area are separate fields; no rule here ties one to the other or requires either.
     */
    private String county;
    private String area;
    private String address;//详细地址

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
