/*
 * Builds preconfigured wheel pickers: option pickers over linked or unlinked columns of
 * IPickerViewData items or strings, and date/time pickers bounded by a Calendar range. Every
 * static method runs nearly the same Builder chain, with shared text sizes, line spacing and color
 * resources. The overloads differ only in the title, the column set, the default selection, cyclic
 * scrolling and the dialog flag. Option pickers receive their column data after build(), through
 * setPicker or setNPicker on the built view, while time pickers get their default and range dates
 * inside the chain. No state is kept besides the OFFSET constant, so each call returns an
 * independent picker that only the caller references.
 */
package hzy.app.pickerview;

import android.content.Context;

import hzy.app.pickerview.model.IPickerViewData;
import hzy.app.pickerview.wheelview.OptionsPickerView;
import hzy.app.pickerview.wheelview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holder for static factory methods; nothing is instantiated or cached. The Context argument is
 * used on every call to resolve the submit and cancel strings and the R.color entries, so those
 * lookups run before each picker is built. The styling chain is copied in every method rather than
 * shared, so a change to colors, sizes or spacing must be repeated in each one to keep the pickers
 * looking alike.
 */
public class PickerDialogUtil {

    /**
     * Horizontal text offset given to every column by the methods that call setTextXOffset. It is
     * 0, so all columns get the same zero offset. The linked option pickers pass it four times and
     * the time pickers pass it six times, once per argument the builder accepts. The string and
     * kind pickers never call setTextXOffset, so whatever default the builder holds applies there.
     */
    private static final int OFFSET = 0;

    /**
     * 初始化省市区三级联动数据
     */
    public static OptionsPickerView initCityPickView(Context context, int option1, int option2, int option3,
                                                     List<? extends IPickerViewData> options1Items,
                                                     List<? extends List<? extends IPickerViewData>> options2Items,
                                                     List<? extends List<? extends List<? extends IPickerViewData>>> options3Items,
                                                     OptionsPickerView.OnOptionsSelectListener listener) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(true) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(option1, option2, option3) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Data is attached only after build() because setPicker is a method of the built view, not
        // of the Builder. The fourth level is passed as null, so only three linked columns get
        // data. Each list is nested one level deeper than the one before it: options2Items is a
        // list of lists and options3Items a list of lists of lists. This matches setLinkage(true)
        // and the three default indexes option1 to option3 given to setSelectOptions.
        mPickerView.setPicker(options1Items, options2Items, options3Items, null);
        // The picker is returned as a local only; this class keeps no reference to it, so the
        // caller owns it from here on.
        return mPickerView;
    }

    /**
     * Same three-level linked picker as the untitled overload, with one addition:
     * setTitleText(title) puts the caller's text in the header. Everything else matches, including
     * isDialog(false), the transparent background color and dividers, and the black_alpha_95 value
     * passed to setBackgroundId. unit_index is accepted but not read anywhere in this method.
     */
    public static OptionsPickerView initCityPickView(Context context, int option1, int option2, int option3,
                                                     List<? extends IPickerViewData> options1Items,
                                                     List<? extends List<? extends IPickerViewData>> options2Items,
                                                     List<? extends List<? extends List<? extends IPickerViewData>>> options3Items,
                                                     OptionsPickerView.OnOptionsSelectListener listener, String title, int unit_index) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(true) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(option1, option2, option3) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Same data hand-off as the untitled overload: three linked levels, with null for the
        // fourth, attached after build().
        mPickerView.setPicker(options1Items, options2Items, options3Items, null);
        // Returned to the caller, which holds the only reference.
        return mPickerView;
    }

    /**
     * Titled three-level linked picker whose dialog style comes from setDialog. The other two city
     * overloads pass a fixed false to isDialog, and that is the only difference from the titled
     * overload above. Callers that need the picker shown in dialog form choose this variant and
     * pass true.
     */
    public static OptionsPickerView initCityPickView(Context context, int option1, int option2, int option3,
                                                     List<? extends IPickerViewData> options1Items,
                                                     List<? extends List<? extends IPickerViewData>> options2Items,
                                                     List<? extends List<? extends List<? extends IPickerViewData>>> options3Items,
                                                     OptionsPickerView.OnOptionsSelectListener listener, String title, int unit_index, boolean setDialog) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(true) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(option1, option2, option3) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(setDialog)//是否显示为对话框样式
                .build();

        // Data is attached after build() exactly as in the other city overloads, with null for the
        // fourth level.
        mPickerView.setPicker(options1Items, options2Items, options3Items, null);
        // The caller receives the picker already filled with data and with the default indexes set
        // in the chain.
        return mPickerView;
    }

    /**
     * 初始化省市区街道四级联动数据
     */
    public static OptionsPickerView initAreaPickView(Context context, int option1, int option2, int option3, int option4,
                                                     List<? extends IPickerViewData> options1Items,
                                                     List<? extends List<? extends IPickerViewData>> options2Items,
                                                     List<? extends List<? extends List<? extends IPickerViewData>>> options3Items,
                                                     List<? extends List<? extends List<? extends List<? extends IPickerViewData>>>> options4Items, OptionsPickerView.OnOptionsSelectListener listener) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("选择区域")
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setContentTextSize(16)
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(true) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(option1, option2, option3, option4) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Unlike the city pickers, all four levels are passed here, so options4Items fills a
        // fourth linked column, and setSelectOptions got four indexes to match. The four lists
        // must nest one level deeper each, down to a list of lists of lists of lists. This method
        // also hardcodes its title and button captions as literal strings instead of reading
        // R.string resources. It is the only linked picker that calls setContentTextSize(16), so
        // its wheel text size can differ from the city pickers'.
        mPickerView.setPicker(options1Items, options2Items, options3Items, options4Items);
        // Returns the four-column picker; nothing here keeps a reference to it.
        return mPickerView;
    }


    /**
     * 初始化时间选择器
     */
    public static TimePickerView initTimePickView(Context context, TimePickerView.OnTimeSelectListener listener, Calendar selectedDate,
                                                  Calendar startDate, Calendar endDate, String title) {
        //时间选择器
        TimePickerView pvTime;
        // setType receives six booleans, and only the first three are true. There are also six
        // OFFSET values for setTextXOffset, one per column. selectedDate becomes the default and
        // startDate/endDate bound the range through setRangDate. isCyclic(true) lets the wheels
        // wrap, whereas every option picker in this class passes false for all its columns. The
        // dialog flag is fixed to false.
        pvTime = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)//标题文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)//点击外部dismiss
                .isCyclic(true)//是否循环滚动
                .setDate(selectedDate)//设置默认选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间的label文字
                .isDialog(false)//是否显示为对话框样式
                .build();
        // No data call follows build(): the Calendar values given in the chain are everything a
        // time picker needs, so it is returned at once.
        return pvTime;
    }

    /**
     * Date picker identical to the six-argument version except that isDialog takes setDialog
     * instead of a fixed false.
     */
    public static TimePickerView initTimePickView(Context context, TimePickerView.OnTimeSelectListener listener, Calendar selectedDate,
                                                  Calendar startDate, Calendar endDate, String title, boolean setDialog) {
        //时间选择器
        TimePickerView pvTime;
        // The column flags, range dates, cyclic setting and styling repeat the overload above;
        // keep the two in step when changing either one.
        pvTime = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)//标题文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)//点击外部dismiss
                .isCyclic(true)//是否循环滚动
                .setDate(selectedDate)//设置默认选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间的label文字
                .isDialog(setDialog)//是否显示为对话框样式
                .build();
        // Returned without further setup, as the Calendar arguments already fixed the default and
        // the range.
        return pvTime;
    }

    /**
     * Time picker with the first column off and the next four on. It also asks for the time-select
     * button through isShowTimeSelect(true), unlike the otherwise similar
     * initTimePickViewWithHourMinute.
     */
    public static TimePickerView initTimePickViewWithHourMinuteNoYear(Context context, TimePickerView.OnTimeSelectListener listener, Calendar selectedDate,
                                                                      Calendar startDate, Calendar endDate, String title) {
        //时间选择器
        TimePickerView pvTime;
        // The flag array {false, true, true, true, true, false} differs from
        // initTimePickViewWithHourMinute only in its first position. setLabel then passes an empty
        // string for each of the six columns. That label call is made only here and in
        // initTimePickViewWithHourMinute, so the other time pickers keep the builder's own labels.
        pvTime = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)//标题文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)//点击外部dismiss
                .isCyclic(true)//是否循环滚动
                .isShowTimeSelect(true)//是否显示选择时间按钮
                .setDate(selectedDate)//设置默认选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间的label文字
                .isDialog(false)//是否显示为对话框样式
                .setLabel("", "", "", "", "", "")
                .build();

        // Returned to the caller, which holds the only reference.
        return pvTime;
    }

    /**
     * Time picker with the first five of six columns on and isShowTimeSelect(false). Apart from
     * those two settings it matches initTimePickViewWithHourMinuteNoYear, including the six empty
     * labels.
     */
    public static TimePickerView initTimePickViewWithHourMinute(Context context, TimePickerView.OnTimeSelectListener listener, Calendar selectedDate,
                                                                Calendar startDate, Calendar endDate, String title) {
        //时间选择器
        TimePickerView pvTime;
        // Flags {true, true, true, true, true, false} turn on one more column than the no-year
        // variant, so the wheels span five columns between startDate and endDate.
        pvTime = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)//标题文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)//点击外部dismiss
                .isCyclic(true)//是否循环滚动
                .isShowTimeSelect(false)//是否显示选择时间按钮
                .setDate(selectedDate)//设置默认选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间的label文字
                .isDialog(false)//是否显示为对话框样式
                .setLabel("", "", "", "", "", "")
                .build();

        // No data call follows build(); the range and default came from the Calendar arguments.
        return pvTime;
    }

    /**
     * Time picker with only the first two of six columns enabled. Unlike the five-column variants
     * it makes no setLabel or isShowTimeSelect call.
     */
    public static TimePickerView initTimePickViewOnlyYearMonth(Context context, TimePickerView.OnTimeSelectListener listener, Calendar selectedDate,
                                                               Calendar startDate, Calendar endDate, String title) {
        //时间选择器
        TimePickerView pvTime;
        // Flags {true, true, false, false, false, false}. The range and default still come from
        // full Calendar values; the builder uses them for the two visible columns.
        pvTime = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)//标题文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)//点击外部dismiss
                .isCyclic(true)//是否循环滚动
                .setDate(selectedDate)//设置默认选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间的label文字
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Returned as built; nothing further is configured.
        return pvTime;
    }

    /**
     * Time picker with only the fourth and fifth of six columns enabled, and with a dialog style
     * chosen by setDialog. It is the only time picker besides the seven-argument date picker that
     * takes the dialog flag from the caller.
     */
    public static TimePickerView initTimePickViewShowHourMinuteOnly(Context context, TimePickerView.OnTimeSelectListener listener, Calendar selectedDate,
                                                                    Calendar startDate, Calendar endDate, String title, boolean setDialog) {
        //时间选择器
        TimePickerView pvTime;
        // Flags {false, false, false, true, true, false}. Wrapping is on through isCyclic(true),
        // so each visible wheel can scroll past its end back to its start.
        pvTime = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)//标题文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(OFFSET, OFFSET, OFFSET, OFFSET, OFFSET, OFFSET)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setOutSideCancelable(true)//点击外部dismiss
                .isCyclic(true)//是否循环滚动
                .setDate(selectedDate)//设置默认选中时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间的label文字
                .isDialog(setDialog)//是否显示为对话框样式
                .build();
        // Returned to the caller, which holds the only reference.
        return pvTime;
    }

    /**
     * 不联动的三列字符串数据选择器
     */
    public static OptionsPickerView initStringPickerView(Context context, List<String> mKindOptionsList,
                                                         List<String> mKindOptionsList2,
                                                         List<String> mKindOptionsList3,
                                                         OptionsPickerView.OnOptionsSelectListener listener) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.transparent))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(false) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(0, 0, 0) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Three independent string columns: setLinkage(false) means the lists are plain
        // List<String> with no nesting, and the selection was fixed to 0, 0, 0 in the chain rather
        // than taken from the caller. setNPicker gets null for the fourth column. This is the only
        // picker here that passes the transparent color to setBackgroundId instead of
        // black_alpha_95, and it sets no title.
        mPickerView.setNPicker(mKindOptionsList, mKindOptionsList2, mKindOptionsList3, null);
        // Returned to the caller, which holds the only reference.
        return mPickerView;
    }

    /**
     * Single-column string picker. item is passed to setSelectOptions as the one default index,
     * and no title is set.
     */
    public static OptionsPickerView initStringPickerView(Context context, int item, List<String> mKindOptionsList,
                                                         OptionsPickerView.OnOptionsSelectListener listener) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(false) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(item) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Only the first column gets data; the other three are null, so the picker shows
        // mKindOptionsList alone, unlinked.
        mPickerView.setNPicker(mKindOptionsList, null, null, null);
        // Returned to the caller for display and disposal.
        return mPickerView;
    }

    /**
     * Same single string column as the untitled overload, with setTitleText(title) added;
     * unit_index is not read anywhere in the method.
     */
    public static OptionsPickerView initStringPickerView(Context context, int item, List<String> mKindOptionsList,
                                                         OptionsPickerView.OnOptionsSelectListener listener, String title, int unit_index) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(false) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(item) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // One data column, with the remaining three null, attached after build() as in the other
        // single-column pickers.
        mPickerView.setNPicker(mKindOptionsList, null, null, null);
        // Returned to the caller, which holds the only reference.
        return mPickerView;
    }

    /**
     * 设置是否显示为对话框样式
     */
    public static OptionsPickerView initStringPickerViewSetDialog(Context context, int item, List<String> mKindOptionsList,
                                                                  OptionsPickerView.OnOptionsSelectListener listener, String title, boolean setDialog) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(false) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(item) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(setDialog)//是否显示为对话框样式
                .build();

        // The single string column is attached exactly as in the two overloads above. Only the
        // title and the isDialog(setDialog) choice set this variant apart.
        mPickerView.setNPicker(mKindOptionsList, null, null, null);
        // Returned to the caller; its dialog style was fixed at build() time by setDialog.
        return mPickerView;
    }

    /**
     * 单列分类数据选择器
     */
    public static OptionsPickerView initKindInfoPickerView(Context context, int item, List<? extends IPickerViewData> kindInfoList,
                                                           OptionsPickerView.OnOptionsSelectListener listener, String title, int unit_index) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setTitleText(title)
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(false) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(item) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Same single-column layout as the string pickers, but the items are IPickerViewData
        // objects rather than plain strings; the other three columns are null. The title is set
        // from the caller, while unit_index is not read.
        mPickerView.setNPicker(kindInfoList, null, null, null);
        // Returned to the caller, which holds the only reference.
        return mPickerView;
    }

    /**
     * Single-column picker over IPickerViewData items with no title; in every other respect it
     * matches initKindInfoPickerView.
     */
    public static OptionsPickerView initAreaPickerView(Context context, int item, List<? extends IPickerViewData> mKindOptionsList,
                                                       OptionsPickerView.OnOptionsSelectListener listener) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(false) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(item) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // One column of IPickerViewData items, with the other three null and no linkage, attached
        // after build().
        mPickerView.setNPicker(mKindOptionsList, null, null, null);
        // Returned to the caller for display.
        return mPickerView;
    }

    /**
     * Two-level linked string picker. setLinkage(true) is set and two default indexes, item1 and
     * item2, go to setSelectOptions. mAreaOptionsList is a list of ArrayList<String>, one nesting
     * level deeper than mKindOptionsList, which is the shape a linked second column requires.
     */
    public static OptionsPickerView initStringPickerView(Context context, int item1, int item2, List<String> mKindOptionsList,
                                                         List<ArrayList<String>> mAreaOptionsList, OptionsPickerView.OnOptionsSelectListener listener) {

        //条件选择器初始化
        OptionsPickerView mPickerView = new OptionsPickerView.Builder(context, listener)
                .setSubmitText(context.getString(R.string.pickerview_submit))//确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(R.color.gray_3))//标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.main_tip_text_color))
                .setCancelColor(context.getResources().getColor(R.color.main_color))
                .setTextColorCenter(context.getResources().getColor(R.color.main_color_a7e))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.transparent))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))//设置分割线
                .setLinkage(true) //上下两级关联
                .isCenterLabel(false) //是否只显示中间的label文字
                .setCyclic(false, false, false, false) //循环与否
                .setSelectOptions(item1, item2) //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // This is the only call in the class to the two-argument setPicker. No third or fourth
        // level is passed, so the picker has just the two linked columns.
        mPickerView.setPicker(mKindOptionsList, mAreaOptionsList);
        // Returned to the caller, which holds the only reference.
        return mPickerView;
    }

}
