// Stand-in for WheelSurfView: callbacks of the prize wheel.
package com.cretin.www.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {
    void rotating(ValueAnimator valueAnimator);

    /** @param position the 1-based segment the wheel stopped on; des is that segment's text */
    void rotateEnd(int position, String des);

    /** The go button was tapped; the caller starts the spin with startRotate. */
    void rotateBefore(ImageView goImg);
}
