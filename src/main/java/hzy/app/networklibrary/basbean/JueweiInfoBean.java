/*
 * Describes one grade level together with a user's progress: the level's own id, name, icon, size
 * and upgradesValue, current and next grade details, a difference value, and a gradeConfigList of
 * further JueweiInfoBean entries. The class nests itself, so each list element carries the same
 * fields and its own list. Nothing computes one field from another; nextGradeDifferValue, for
 * example, is kept as given rather than derived from the current and next values.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Describe: 爵位信息
 */
public class JueweiInfoBean extends BaseDataBean {

    /**
     * grade, gradeId and currentGradeId are three separate ints; the setters never copy between
     * them, so callers must read the one the data filled.
     */
    private int grade;


    /**
     * Initialized to 0 explicitly, which is the same as Java's default for int; gradeId and
     * gradeSize are written the same way.
     */
    private int   type = 0;


    private int               gradeId        = 0;
    //等级名称
    private String            name;
    //等级图标
    private String            icoUrl;
    //等级值
    private int               gradeSize      = 0;
    private double            upgradesValue  = 0;
    //等级数组
    private ArrayList<JueweiInfoBean> gradeConfigList;


    /**
     * val and the current and next values are doubles held as set; the class does no comparison or
     * upgrade calculation with them.
     */
    private double val;
    private int    nextGradeId;
    private String nextName;
    private String nextIcoUrl;
    private int    nextGradeSize;
    //升级差值
    private double nextGradeDifferValue;
    private String            currentName;
    private String            currentIcoUrl;
    private int    currentGradeId;
    private int    currentGradeSize;
    /**
     * currentGradeValue is independent of upgradesValue, even on the same object; neither setter
     * updates the other.
     */
    private double currentGradeValue;
    private String charmIcoUrl;



    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }

    public int getNextGradeId() {
        return nextGradeId;
    }

    public void setNextGradeId(int nextGradeId) {
        this.nextGradeId = nextGradeId;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public String getNextIcoUrl() {
        return nextIcoUrl;
    }

    public void setNextIcoUrl(String nextIcoUrl) {
        this.nextIcoUrl = nextIcoUrl;
    }

    public int getNextGradeSize() {
        return nextGradeSize;
    }

    public void setNextGradeSize(int nextGradeSize) {
        this.nextGradeSize = nextGradeSize;
    }

    /**
     * A null list is replaced by an empty ArrayList that is stored, so the result is never null
     * and elements added to it stay on this object.
     */
    public ArrayList<JueweiInfoBean> getGradeConfigList() {
        if (gradeConfigList == null) {
            gradeConfigList = new ArrayList<>();
        }
        return gradeConfigList;
    }

    /**
     * After setGradeConfigList(null), the next getGradeConfigList call returns a new empty list
     * rather than null.
     */
    public void setGradeConfigList(ArrayList<JueweiInfoBean> gradeConfigList) {
        this.gradeConfigList = gradeConfigList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentGradeId() {
        return currentGradeId;
    }

    public void setCurrentGradeId(int currentGradeId) {
        this.currentGradeId = currentGradeId;
    }

    public String getCharmIcoUrl() {
        return charmIcoUrl;
    }

    public void setCharmIcoUrl(String charmIcoUrl) {
        this.charmIcoUrl = charmIcoUrl;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public int getCurrentGradeSize() {
        return currentGradeSize;
    }

    public void setCurrentGradeSize(int currentGradeSize) {
        this.currentGradeSize = currentGradeSize;
    }

    public double getCurrentGradeValue() {
        return currentGradeValue;
    }

    public void setCurrentGradeValue(double currentGradeValue) {
        this.currentGradeValue = currentGradeValue;
    }

    public double getNextGradeDifferValue() {
        return nextGradeDifferValue;
    }

    public void setNextGradeDifferValue(double nextGradeDifferValue) {
        this.nextGradeDifferValue = nextGradeDifferValue;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public int getGradeSize() {
        return gradeSize;
    }

    public void setGradeSize(int gradeSize) {
        this.gradeSize = gradeSize;
    }

    public double getUpgradesValue() {
        return upgradesValue;
    }

    public void setUpgradesValue(double upgradesValue) {
        this.upgradesValue = upgradesValue;
    }
}
