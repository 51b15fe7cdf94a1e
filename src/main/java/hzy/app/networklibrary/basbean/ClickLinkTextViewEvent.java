/*
 * Describes a tap on a link inside text. The only constructor takes the eventType, while objectId
 * and name are set afterwards and stay 0 and null until then.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 点击文本链接事件
 */
public class ClickLinkTextViewEvent {

    private String eventType;//接收方标识
    private int objectId;
    private String name;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ClickLinkTextViewEvent(String eventType) {
        this.eventType = eventType;
    }
}
