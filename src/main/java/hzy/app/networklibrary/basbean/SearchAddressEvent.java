/*
 * Event carrying an address the user picked: a place name, the full address, province, city and
 * area, its coordinates and an eventType tag. Everything is stored as set, with no checks that the
 * text parts match the coordinates or each other.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 选择的地址
 */
public class SearchAddressEvent {

    private String addressName;
    private String address;
    private String addressProvince;
    private String addressCity;
    private String addressArea;
    /**
     * Unset coordinates stay 0.0, which is also a valid coordinate. Check that both latitude and
     * longitude were filled before using them.
     */
    private double latitude;
    private double longitude;
    /**
     * This is the receiver tag. It is a String, so compare it with equals rather than ==.
     */
    private String eventType;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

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

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
