/*
 * Event sent after a successful publish. entryType defaults to 0 when it is never set.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 发布成功事件
 */
public class PublishSuccessEvent {

    private int entryType;

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }
}
