/*
 * Groups the app version, device details, platform type, an identifier and channel text into one
 * object. Each value is stored exactly as set, with no defaults or checks, so the strings stay
 * null and type stays 0 until filled in.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 请求头中的应用信息
 */
public class AppInfoBean {

    /**
     * Kept as a String, so comparing builds numerically means parsing first; as text "10" sorts
     * before "9".
     */
    private String buildId;//版本号
    private String versions;//版本名
    private String info;//设备信息
    private int type;//1 安卓
    private String oaId;
    private String channelInfoStr;//渠道信息

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public String getChannelInfoStr() {
        return channelInfoStr;
    }

    public void setChannelInfoStr(String channelInfoStr) {
        this.channelInfoStr = channelInfoStr;
    }
}
