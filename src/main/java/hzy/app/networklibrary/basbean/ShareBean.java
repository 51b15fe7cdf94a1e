/*
 * One option in the share panel: an int type that tells options apart, its label text, and
 * imgResource, an int holding a drawable resource id. imgResource stays 0 until set, and 0 is not
 * a valid resource id.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 分享面板的选项
 */
public class ShareBean {

    private int type;
    private String text;
    private int imgResource;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }
}
