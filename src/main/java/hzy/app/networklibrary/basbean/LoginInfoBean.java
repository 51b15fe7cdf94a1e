/*
 * Carries the login reply: a session token, the user's numeric id and phone, and three integer
 * flags about account setup. It extends BaseDataBean and only stores what its setters are given.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 登录返回信息
 */
public class LoginInfoBean extends BaseDataBean {

    private String token;//登录凭证
    private int userId;
    private String phone;
    /**
     * Here "not completed" is 2, not 0. A test such as != 1 also treats an unset field (default 0)
     * as not completed, but == 2 does not.
     */
    private int isPerfectInfo;//是否完善信息 1完善 2未完善
    private int isBindingPhone;//是否绑定手机 1是 0否
    /**
     * This is an int flag like the two above, and it defaults to 0 when the reply does not set it.
     */
    private int isSetPassword;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsPerfectInfo() {
        return isPerfectInfo;
    }

    public void setIsPerfectInfo(int isPerfectInfo) {
        this.isPerfectInfo = isPerfectInfo;
    }

    public int getIsBindingPhone() {
        return isBindingPhone;
    }

    public void setIsBindingPhone(int isBindingPhone) {
        this.isBindingPhone = isBindingPhone;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }
}
