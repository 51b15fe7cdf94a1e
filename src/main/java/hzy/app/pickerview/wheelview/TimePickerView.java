/*
 * Holds the chosen date as six calendar numbers in vals, shared by every column, and rebuilds the
 * wheel contents from them through refresh. A wheel move stores the new value and refreshes only
 * the columns to its right, since their valid ranges depend on year and month. The constructor
 * creates the wheels for the enabled columns and then calls setDate, so ranges and texts exist
 * before the first show. Submit turns vals into a Date for the listener.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time wheels: year, month, day, hour, minute, second, each shown when its setType flag is
 * set. Year, month and day stay within setRangDate; hidden columns keep the values of setDate.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);

        /**
         * Called while the wheels move when isShowTimeSelect is on; a non-empty result becomes the title.
         */
        default String onCurrentTimeSelect(Date date) {
            return "";
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnTimeSelectListener listener;
        /**
         * One flag per column in FIELDS order; an array shorter than six hides the missing
         * columns.
         */
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean cyclic = false;
        private boolean showTimeSelect = false;
        /**
         * Appended to every text of the matching column; a null label adds nothing.
         */
        private String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder isShowTimeSelect(boolean show) {
            this.showTimeSelect = show;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    /**
     * The Calendar field behind each column, in column order; month uses Calendar's 0-based
     * numbering.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[6];
    /** First value shown by each column (its index 0). */
    private final int[] minOf = new int[6];
    /** Year, month (0-11), day, hour, minute, second now chosen. */
    private final int[] vals = new int[6];
    private final Calendar start;
    private final Calendar end;

    protected TimePickerView(Builder builder) {
        super(builder);
        this.builder = builder;
        // Cloned, so later changes to the caller's calendars do not move the range; without a
        // range, yearStart and yearEnd give a fixed default span.
        start = builder.startDate != null ? (Calendar) builder.startDate.clone() : yearStart(1900);
        end = builder.endDate != null ? (Calendar) builder.endDate.clone() : yearEnd(2100);
        for (int i = 0; i < 6; i++) {
            if (i < builder.type.length && builder.type[i]) {
                final int column = i;
                // addWheel receives the column index, so textXOffset entries line up with columns
                // even when some columns are hidden.
                wheels[i] = addWheel(i);
                wheels[i].setWrapSelectorWheel(builder.cyclic);
                wheels[i].setOnValueChangedListener((p, oldVal, newVal) -> onWheel(column, newVal));
            }
        }
        // Fills vals and every range; without a builder date the current time is used.
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private static Calendar yearEnd(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    private void onWheel(int column, int index) {
        // Wheel indexes start at 0, so the value adds the column's minimum; e.g. a year column
        // starting at 1900, at index 5, means 1905.
        vals[column] = minOf[column] + index;
        // Later columns depend on the new value; e.g. moving from January 31 to February clamps
        // the day to February's last day.
        refresh(column + 1);
        if (builder.showTimeSelect && builder.listener != null) {
            String text = builder.listener.onCurrentTimeSelect(getTime());
            // A null or empty result leaves the title unchanged.
            if (text != null && !text.isEmpty()) setTitle(text);
        }
    }

    private Date getTime() {
        Calendar c = Calendar.getInstance();
        // clear() drops the milliseconds and other fields left from the current time, so the Date
        // is exactly the chosen second in the default time zone.
        c.clear();
        c.set(vals[0], vals[1], vals[2], vals[3], vals[4], vals[5]);
        return c.getTime();
    }

    /**
     * Recomputes the ranges of the columns from `from` on and clamps the chosen values into them.
     */
    private void refresh(int from) {
        // Columns run left to right, so each pass sees the year and month already clamped by the
        // earlier passes.
        for (int column = Math.max(0, from); column < 6; column++) {
            int min;
            int max;
            int y = vals[0];
            int m = vals[1];
            boolean startYear = y == start.get(Calendar.YEAR);
            boolean endYear = y == end.get(Calendar.YEAR);
            switch (column) {
                case 0:
                    min = start.get(Calendar.YEAR);
                    max = end.get(Calendar.YEAR);
                    break;
                case 1:
                    // Months are cut only in the first and last year of the range.
                    min = startYear ? start.get(Calendar.MONTH) : 0;
                    max = endYear ? end.get(Calendar.MONTH) : 11;
                    break;
                case 2: {
                    // A cleared calendar set to day 1 of the chosen month yields that month's
                    // length, e.g. 29 for February of a leap year.
                    Calendar probe = Calendar.getInstance();
                    probe.clear();
                    probe.set(y, m, 1);
                    min = startYear && m == start.get(Calendar.MONTH) ? start.get(Calendar.DAY_OF_MONTH) : 1;
                    max = endYear && m == end.get(Calendar.MONTH) ? end.get(Calendar.DAY_OF_MONTH)
                            : probe.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                }
                // Hours, minutes and seconds always span their full range, whatever the range
                // bounds are.
                case 3:
                    min = 0;
                    max = 23;
                    break;
                default:
                    min = 0;
                    max = 59;
                    break;
            }
            // If the range ends before it starts within the same year, the column collapses to the
            // single value min.
            if (max < min) max = min;
            // Hidden columns are clamped too, so their setDate values can change; e.g. a hidden
            // day of 31 becomes 30 in a 30-day month.
            vals[column] = Math.max(min, Math.min(max, vals[column]));
            minOf[column] = min;
            if (wheels[column] != null) {
                String label = column < builder.labels.length && builder.labels[column] != null ? builder.labels[column] : "";
                String[] texts = new String[max - min + 1];
                for (int v = min; v <= max; v++) {
                    int shown = column == 1 ? v + 1 : v;
                    // Months show as 1-12, and every column but the year is padded to two digits;
                    // e.g. month index 0 shows as 01 followed by its label.
                    texts[v - min] = (column == 0 || shown >= 10 ? String.valueOf(shown) : "0" + shown) + label;
                }
                // Selects the clamped value's index within the new list.
                setWheelValues(wheels[column], texts, vals[column] - min);
            }
        }
    }

    public void setDate(Calendar date) {
        if (date == null) return;
        // Reads all six fields and then rebuilds every column; a null date changes nothing.
        for (int i = 0; i < 6; i++) vals[i] = date.get(FIELDS[i]);
        refresh(0);
    }

    @Override
    protected void onSubmit(View v) {
        if (builder.listener != null) {
            // The time comes from vals, so hidden columns contribute their setDate values after
            // clamping.
            builder.listener.onTimeSelect(getTime(), v);
        }
    }
}
