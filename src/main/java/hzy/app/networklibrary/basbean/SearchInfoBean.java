/*
 * Collects the filters of a search form: free text, sex, a verification status, address,
 * education, family, car and house. It also holds min/max bounds for age, height, weight and
 * income. Every field, numbers included, is a String. The caller must therefore tell an empty
 * bound from a missing one, and nothing checks that a minimum is not above its maximum. The class
 * does not extend BaseDataBean and only stores and returns what it is given.
 */
package hzy.app.networklibrary.basbean;


/**
 * Describe: 搜索条件
 */
public class SearchInfoBean {

    private String content;
    private String sex;
    private String renzhengZhuangtai;
    private String address;
    /**
     * Bounds are kept as strings, so comparing them as text puts "9" after "10". Parse them to
     * numbers before comparing.
     */
    private String minAge;
    private String maxAge;
    private String education;
    /**
     * Height, weight and income bounds follow the same pattern. null means the setter was never
     * called, which differs from an empty string.
     */
    private String minHeight;
    private String maxHeight;
    private String minWeight;
    private String maxWeight;
    private String minIncome;
    private String maxIncome;
    private String family;
    private String car;
    /**
     * family, car and house are free strings. This class fixes no allowed values for them, so the
     * sender and the server must agree on the codes.
     */
    private String house;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRenzhengZhuangtai() {
        return renzhengZhuangtai;
    }

    public void setRenzhengZhuangtai(String renzhengZhuangtai) {
        this.renzhengZhuangtai = renzhengZhuangtai;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(String minHeight) {
        this.minHeight = minHeight;
    }

    public String getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(String maxHeight) {
        this.maxHeight = maxHeight;
    }

    public String getMinWeight() {
        return minWeight;
    }

    public void setMinWeight(String minWeight) {
        this.minWeight = minWeight;
    }

    public String getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(String maxWeight) {
        this.maxWeight = maxWeight;
    }

    public String getMinIncome() {
        return minIncome;
    }

    public void setMinIncome(String minIncome) {
        this.minIncome = minIncome;
    }

    public String getMaxIncome() {
        return maxIncome;
    }

    public void setMaxIncome(String maxIncome) {
        this.maxIncome = maxIncome;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }
}
