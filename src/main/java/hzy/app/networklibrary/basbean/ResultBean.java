/*
 * Result of a toggle action such as follow or collect. It holds the type, the new isCollect flag
 * and the updated collectNum count, all ints that default to 0 when not set.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 操作结果（关注、收藏等）
 */
public class ResultBean extends BaseDataBean {

    private int type;
    private int isCollect;
    private int collectNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }
}
