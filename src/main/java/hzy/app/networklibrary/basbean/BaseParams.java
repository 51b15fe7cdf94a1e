/*
 * Pairs a request type, fixed by the only constructor, with a list of loosely typed values. The
 * list is created on first read, so callers can append to it right away.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Describe: 点击回调的参数
 */
public class BaseParams {

    private int requestType;
    /**
     * Elements are plain Objects, so a receiver must know each one's type by its position and cast
     * it.
     */
    private ArrayList<Object> valueDataList;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public ArrayList<Object> getValueDataList() {
        if (valueDataList == null) {
            valueDataList = new ArrayList<>();
        }
        return valueDataList;
    }

    public void setValueDataList(ArrayList<Object> valueDataList) {
        this.valueDataList = valueDataList;
    }

    public BaseParams(int requestType) {
        this.requestType = requestType;
    }
}
