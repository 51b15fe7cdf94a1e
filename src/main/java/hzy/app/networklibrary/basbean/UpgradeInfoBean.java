/*
 * Version-update info from the server: a display version name, a numeric build number, a download
 * url, release notes and a mandatory flag.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 版本更新信息
 */
public class UpgradeInfoBean extends BaseDataBean {

    private String version;//版本名
    /**
     * Compare this numeric build number with the installed one to decide whether an update exists.
     * The version name is text and does not sort numerically.
     */
    private int buildVersion;//版本号
    private String url;//下载地址
    private String content;//更新说明
    /**
     * Only 1 means mandatory, so 0 or any other value counts as optional.
     */
    private int isMandatory;//是否强制更新 1是

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(int buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }
}
