/*
 * One page of a paged result: page number and size, the overall total, a last-page flag and the
 * page's items of type T. The four values are stored as given and never checked against each other
 * or against the list size. getList creates and stores an empty list on first read, so a page with
 * no items gives an empty list rather than null.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Describe: 分页数据
 */
public class BasePageInfoBean<T> extends BaseDataBean {

    private int pageNum;//当前页
    private int pageSize;
    private int total;//总条数
    private boolean isLastPage;//是否最后一页
    private ArrayList<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public ArrayList<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
