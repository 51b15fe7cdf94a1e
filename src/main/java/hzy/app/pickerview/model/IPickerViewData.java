package hzy.app.pickerview.model;

/**
 * An item of a picker wheel; the wheel shows getPickerViewText().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
