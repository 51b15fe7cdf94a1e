/*
 * Search-history row persisted by LitePal: extending LitePalSupport gives each instance save and
 * delete calls, and the keyword, time and type fields become the table's columns.
 */
package hzy.app.networklibrary.db;

import org.litepal.crud.LitePalSupport;

/**
 * Describe: 搜索历史（LitePal 表）
 */
public class HistoryLitePal extends LitePalSupport {

    private String keyword;//搜索关键字
    private String time;//插入时间（毫秒数的字符串）
    private int type;//历史记录的分类

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
