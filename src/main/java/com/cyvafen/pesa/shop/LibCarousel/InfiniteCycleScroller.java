/*
 * Makes every scroll started through either startScroll overload run for the duration last passed
 * to setDuration, discarding whatever duration the caller asks for.
 */
package com.cyvafen.pesa.shop.LibCarousel;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that always scrolls with the duration set through {@link #setDuration(int)}.
 */
class InfiniteCycleScroller extends Scroller {

    /**
     * Scroll length in milliseconds for all scrolls; stays 0 until setDuration is called.
     */
    private int mDuration;

    public InfiniteCycleScroller(Context context) {
        super(context);
    }

    public InfiniteCycleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public InfiniteCycleScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped and mDuration used instead, so the scroll speed stays
        // fixed.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
