/*
 * Caps how far an AppBarLayout may scroll off the top. Once a layout pass has recorded the parent
 * and the bar, each offset the base behaviour sets is held to the height the callback returns, but
 * only while the boolean switch is on. The switch and the callback come from the two
 * setCalcMaxScrollH overloads, and both are needed for any cap.
 */
package hzy.app.networklibrary.view.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An AppBarLayout behaviour that, while calcMaxScrollH is on, lets the bar scroll away by at most
 * the height the CalcMaxScrollH callback gives.
 */
public class TestBehavior extends AppBarLayout.Behavior {

    public interface CalcMaxScrollH {
        int calculateMaxScrollH(CoordinatorLayout parent, AppBarLayout child);
    }

    private boolean mCalcMaxScrollH;
    private CalcMaxScrollH mCalc;
    private CoordinatorLayout mParent;
    private AppBarLayout mChild;

    public TestBehavior() {
    }

    public TestBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getCalcMaxScrollH() {
        return mCalcMaxScrollH;
    }

    public void setCalcMaxScrollH(boolean calcMaxScrollH) {
        mCalcMaxScrollH = calcMaxScrollH;
    }

    public void setCalcMaxScrollH(CalcMaxScrollH calc) {
        mCalc = calc;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout abl, int layoutDirection) {
        // Kept so setTopAndBottomOffset can ask the callback; until the first layout these are
        // null and no cap applies.
        mParent = parent;
        mChild = abl;
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        if (mCalcMaxScrollH && mCalc != null && mParent != null && mChild != null) {
            int max = mCalc.calculateMaxScrollH(mParent, mChild);
            // Offsets grow more negative as the bar scrolls up: with max 200, -300 becomes -200
            // while -150 passes unchanged; a negative max means no cap.
            if (max >= 0 && offset < -max) offset = -max;
        }
        return super.setTopAndBottomOffset(offset);
    }
}
