/*
 * A region that also serves as a picker option. getPickerViewText hands the picker the name, and
 * the child list nests lower-level regions, so a hierarchy forms a tree of Area objects. getChild
 * creates and stores an empty list on first read, so a leaf region reports no children rather than
 * null, and callers can add to the list directly.
 */
package hzy.app.networklibrary.basbean;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * Describe: 地区（省市区），也用作选择器的选项
 */
public class Area implements IPickerViewData {

    private String id;
    private String name;
    private String letter;//首字母
    /**
     * An int kept apart from the String id; nothing here derives one from the other.
     */
    private int selectValue;//选择器选中后使用的值
    private ArrayList<Area> child;//下级地区

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(int selectValue) {
        this.selectValue = selectValue;
    }

    public ArrayList<Area> getChild() {
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
