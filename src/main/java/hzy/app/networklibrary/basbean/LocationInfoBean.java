/*
 * Holds one resolved location as plain mutable fields: a latitude/longitude pair, the country,
 * province, city and district names, a street address, a nearby place name and two region codes.
 * Each getter returns the last value set, and each setter stores its argument with no check or
 * conversion, so nothing ties the coordinates to the text fields. Callers must fill them
 * consistently. Unset strings stay null and unset coordinates stay 0.0, so a 0.0 pair cannot be
 * told apart from a location that was never filled.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 定位信息
 */
public class LocationInfoBean {

    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    private String poiName;
    private String cityCode;
    private String adCode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
