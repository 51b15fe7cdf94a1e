/*
 * Holds the fields shared by the beans that extend it, such as JPushBean, JueweiInfoBean and
 * SimpleNotifyInfoBean: three SVGA URL strings, a ban cause and ban end time, and three boolean UI
 * flags. Every member is a plain field with a getter and setter and no checks, so a fresh instance
 * has null strings and false flags until something sets them.
 */
package hzy.app.networklibrary.basbean;

/**
 * Describe: 基类
 */
public class BaseDataBean {

    //当前背景的url
    private String lastSvgaUrl;
    //当前铭牌的url
    private String lastSvgaUrlMingpai;
    //当前挂件的url
    private String lastSvgaUrlGuajian;
    //被封原因
    private String bannedCause;
    //被封结束时间
    private String bannedEndTime;

    //是否选中修改装扮
    private boolean isConfirmSelectBase;
    /**
     * Separate from isConfirmSelectBase; setting either flag never changes the other, so code that
     * needs both states has to set both.
     */
    private boolean isSelectBase;


    //设置是否显示编辑装扮
    private boolean isShowBianjiBase;


    public String getLastSvgaUrl() {
        return lastSvgaUrl;
    }

    public void setLastSvgaUrl(String lastSvgaUrl) {
        this.lastSvgaUrl = lastSvgaUrl;
    }

    public String getLastSvgaUrlMingpai() {
        return lastSvgaUrlMingpai;
    }

    public void setLastSvgaUrlMingpai(String lastSvgaUrlMingpai) {
        this.lastSvgaUrlMingpai = lastSvgaUrlMingpai;
    }

    public String getLastSvgaUrlGuajian() {
        return lastSvgaUrlGuajian;
    }

    public void setLastSvgaUrlGuajian(String lastSvgaUrlGuajian) {
        this.lastSvgaUrlGuajian = lastSvgaUrlGuajian;
    }

    public String getBannedCause() {
        return bannedCause;
    }

    public void setBannedCause(String bannedCause) {
        this.bannedCause = bannedCause;
    }

    public String getBannedEndTime() {
        return bannedEndTime;
    }

    public void setBannedEndTime(String bannedEndTime) {
        this.bannedEndTime = bannedEndTime;
    }

    public boolean isConfirmSelectBase() {
        return isConfirmSelectBase;
    }

    public void setConfirmSelectBase(boolean confirmSelectBase) {
        isConfirmSelectBase = confirmSelectBase;
    }

    public boolean isSelectBase() {
        return isSelectBase;
    }

    /**
     * Same flag as isSelectBase, for callers that use the property name selectBase.
     */
    public boolean getSelectBase() {
        return isSelectBase;
    }

    /**
     * Writes the one field that both isSelectBase() and getSelectBase() read, so the two getters
     * always return the same value.
     */
    public void setSelectBase(boolean selectBase) {
        isSelectBase = selectBase;
    }

    public boolean isShowBianjiBase() {
        return isShowBianjiBase;
    }

    public void setShowBianjiBase(boolean showBianjiBase) {
        isShowBianjiBase = showBianjiBase;
    }
}
