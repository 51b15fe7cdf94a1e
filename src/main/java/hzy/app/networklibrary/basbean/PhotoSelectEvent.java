/*
 * Event object that carries the result of a photo selection to its receiver. eventType and
 * requestCode tell receivers which request it answers. photo holds one chosen image, and
 * cardJust/cardBack hold the two sides of an ID card. Unlike the response beans it does not extend
 * BaseDataBean, and it adds no behavior.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 图片选择完成事件
 */
public class PhotoSelectEvent {

    private String eventType;//接收方标识
    private int requestCode;
    private String photo;
    private String cardJust;//身份证正面
    private String cardBack;//身份证反面

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCardJust() {
        return cardJust;
    }

    public void setCardJust(String cardJust) {
        this.cardJust = cardJust;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }
}
