/*
 * Event that carries the file path of a photo just taken. path is null until set.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 拍照完成事件
 */
public class TakePhotoEvent {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
