/*
 * Slides a view in from the right, moving it one view width to its laid-out position.
 */
package com.peltelor.youshixi.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 引导页文字的滑入动画
 */
public class AnimationController {

    public void slideIn(View view, long durationMillis, long delayMillis) {
        // X goes from 1 to 0 self widths and Y stays at 0; e.g. a 200px wide view starts 200px
        // right of its place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(durationMillis);
        animation.setStartOffset(delayMillis);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
