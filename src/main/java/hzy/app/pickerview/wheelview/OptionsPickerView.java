/*
 * Keeps up to four NumberPicker columns, created on demand and rebuilt by each setPicker or
 * setNPicker call, and reports the selected indexes to the builder's listener on submit. In linked
 * mode the lists are nested: scrolling a column refills every column to its right from the items
 * chosen so far and resets those columns to index 0. The builder's selectOptions give the starting
 * indexes, and setSelectOptions overwrites them, so they also apply to later setPicker calls.
 */
package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Up to four option wheels. With linkage (setPicker) each column lists the children of the items
 * chosen to its left; without it (setNPicker) the columns are independent lists.
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnOptionsSelectListener listener;
        /**
         * Read by setPicker; when false, the columns are still filled once from the nested lists
         * but are no longer refilled on scroll.
         */
        private boolean linkage = true;
        /**
         * Per-column settings for columns 0-3; their setters copy at most four values and leave
         * the rest unchanged.
         */
        private final boolean[] cyclic = new boolean[4];
        private final int[] selectOptions = new int[4];

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder setCyclic(boolean... cyclic) {
            for (int i = 0; i < cyclic.length && i < 4; i++) this.cyclic[i] = cyclic[i];
            return this;
        }

        public Builder setSelectOptions(int... options) {
            for (int i = 0; i < options.length && i < 4; i++) selectOptions[i] = options[i];
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private final NumberPicker[] wheels = new NumberPicker[4];
    private List<?> list1;
    private List<? extends List<?>> list2;
    private List<? extends List<? extends List<?>>> list3;
    private List<? extends List<? extends List<? extends List<?>>>> list4;
    /**
     * The lists from the last setNPicker call, indexed by column.
     */
    private List<?>[] independent;
    /**
     * True only after setPicker with linkage on; decides whether scrolling refills the later
     * columns.
     */
    private boolean linked;

    protected OptionsPickerView(Builder builder) {
        super(builder);
        this.builder = builder;
    }

    /**
     * Creates column i lazily; callers create columns in ascending order, so they appear left to
     * right.
     */
    private NumberPicker wheel(int i) {
        if (wheels[i] == null) {
            wheels[i] = addWheel(i);
            wheels[i].setWrapSelectorWheel(builder.cyclic[i]);
            final int column = i;
            wheels[i].setOnValueChangedListener((p, oldVal, newVal) -> {
                if (linked) refreshLinked(column + 1);
            });
        }
        return wheels[i];
    }

    /**
     * Two linked columns.
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null, null);
    }

    /**
     * Linked columns; options2Items holds one list per item of options1Items, and so on.
     */
    public void setPicker(List<?> options1Items,
                          List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items,
                          List<? extends List<? extends List<? extends List<?>>>> options4Items) {
        linked = builder.linkage;
        list1 = options1Items;
        list2 = options2Items;
        list3 = options3Items;
        list4 = options4Items;
        // The old columns are dropped, so a repeated call rebuilds the row from scratch.
        wheelsLayout.removeAllViews();
        for (int i = 0; i < 4; i++) wheels[i] = null;
        // The deepest non-null list sets the column count; e.g. options3Items null with
        // options4Items set still gives four columns, and the third shows a blank row.
        int columns = options4Items != null ? 4 : options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < columns; i++) wheel(i);
        setWheelValues(wheels[0], textsOf(list1), builder.selectOptions[0]);
        // Fills the child columns using the saved selectOptions instead of index 0.
        refreshLinked(1, true);
    }

    /**
     * Independent columns; a null list leaves its column out.
     */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items, List<?> options4Items) {
        linked = false;
        independent = new List<?>[]{options1Items, options2Items, options3Items, options4Items};
        wheelsLayout.removeAllViews();
        for (int i = 0; i < 4; i++) {
            wheels[i] = null;
            if (independent[i] != null) {
                setWheelValues(wheel(i), textsOf(independent[i]), builder.selectOptions[i]);
            }
        }
    }

    private void refreshLinked(int from) {
        refreshLinked(from, false);
    }

    /**
     * Refills the columns from `from` onward, each from the lists picked by the columns to its
     * left. o2 and o3 are read again on every pass because the previous pass may just have reset
     * that column. E.g. with selectOptions {2, 5} and list2.get(2) holding three items, the
     * initial fill selects index 2 of column 1 after clamping.
     */
    private void refreshLinked(int from, boolean initial) {
        int o1 = value(0);
        for (int column = from; column < 4; column++) {
            // Columns exist without gaps from column 0, so the first missing one ends the refill.
            if (wheels[column] == null) return;
            List<?> items = null;
            int o2 = value(1);
            int o3 = value(2);
            if (column == 1) items = child(list2, o1);
            else if (column == 2) items = child(child(list3, o1), o2);
            else items = child(child(child(list4, o1), o2), o3);
            int keep = initial ? builder.selectOptions[column] : 0;
            setWheelValues(wheels[column], textsOf(items), keep);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<?> child(List<?> parent, int index) {
        // A missing parent, an out-of-range index or a non-list item gives null, which shows as a
        // blank column.
        if (parent == null || index < 0 || index >= parent.size()) return null;
        Object item = parent.get(index);
        return item instanceof List ? (List<?>) item : null;
    }

    private int value(int column) {
        // Absent columns count as 0, so the listener receives 0 for them.
        return wheels[column] == null ? 0 : wheels[column].getValue();
    }

    public void setSelectOptions(int... options) {
        for (int i = 0; i < options.length && i < 4; i++) builder.selectOptions[i] = options[i];
        // The indexes are stored in the builder, so they also seed later setPicker and setNPicker
        // calls.
        if (linked) {
            // Only the first column is set directly; refreshLinked then refills the later columns
            // and selects the stored indexes in them.
            if (wheels[0] != null) wheels[0].setValue(Math.min(builder.selectOptions[0], wheels[0].getMaxValue()));
            refreshLinked(1, true);
        } else {
            for (int i = 0; i < 4; i++) {
                if (wheels[i] != null) wheels[i].setValue(Math.min(builder.selectOptions[i], wheels[i].getMaxValue()));
            }
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (builder.listener != null) {
            // Reports the selected indexes, not the items; mapping them back to the lists is left
            // to the listener.
            builder.listener.onOptionsSelect(value(0), value(1), value(2), value(3), v);
        }
    }
}
