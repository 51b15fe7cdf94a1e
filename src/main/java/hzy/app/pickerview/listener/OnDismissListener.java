package hzy.app.pickerview.listener;

/**
 * Told when a picker closes; o is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
