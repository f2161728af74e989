package com.admin.sole.raiskid.network;

import android.os.Handler;
import android.support.v4.view.ViewPager;

/**
 * Turns the home banner pager to its next page every few seconds: scheduleNext starts the cycle,
 * cancel stops it.
 */
public class BannerAutoScroller implements Runnable {

    private static final long INTERVAL_MS = 4000;

    private final Handler handler;
    private final ViewPager viewPager;

    public BannerAutoScroller(Handler handler, ViewPager viewPager) {
        this.handler = handler;
        this.viewPager = viewPager;
    }

    public void scheduleNext() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, INTERVAL_MS);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        scheduleNext();
    }
}
