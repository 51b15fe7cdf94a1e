// Stand-in for ViewAnimator (florent37): the start/stop callbacks of an animation.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
