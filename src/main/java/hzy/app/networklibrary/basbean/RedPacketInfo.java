/*
 * Describes one red packet or transfer: its id, amount, status and the current user's own receive
 * record.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 红包/转账信息
 */
public class RedPacketInfo extends BaseDataBean {

    private int id;
    /**
     * money is a double, so a value such as 0.1 is not stored exactly. Round it before display or
     * equality checks.
     */
    private double money;
    private int status;//状态 1已领完
    /**
     * It is null until set, which is how a missing receive record shows.
     */
    private PersonInfoBean receiveRecordInfo;//当前用户的领取记录

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PersonInfoBean getReceiveRecordInfo() {
        return receiveRecordInfo;
    }

    public void setReceiveRecordInfo(PersonInfoBean receiveRecordInfo) {
        this.receiveRecordInfo = receiveRecordInfo;
    }
}
