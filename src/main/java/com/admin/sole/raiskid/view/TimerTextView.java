/*
 * A TextView that counts down days, hours, minutes and seconds and redraws its text once per
 * second by posting itself as a Runnable. setTimes loads the starting values, beginRun starts
 * ticking, and stopRun makes the next tick remove its pending callbacks instead of rescheduling.
 * Reaching zero, or going below it, stops the count.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.admin.sole.raiskid.R;

public class TimerTextView extends TextView implements Runnable{
    private long mhour, mmin, msecond,mday;
    private boolean run = false;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * @param times
     *          days, hours, minutes and seconds of the countdown
     */
    public void setTimes(long[] times) {
        // The array must have at least four entries, in the order days, hours, minutes, seconds.
        mday = times[0];
        mhour = times[1];
        mmin = times[2];
        msecond = times[3];
    }

    /**
     * Counts the remaining time down by one second.
     */
    private void ComputeTime() {
        // Borrows through each unit: 1 day 0:00:00 becomes 0 days 23:59:59.
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
                if (mhour < 0) {
                    mhour = 23;
                    mday--;
                    // Running out of days clamps every field to zero and stops the count.
                    if(mday < 0){
                        mday = 0;
                        mhour = 0;
                        mmin = 0;
                        msecond = 0;
                        stopRun();
                    }
                }
            }
        }
    }
    public boolean isRun(){
        return run;
    }

    public void beginRun() {
        run = true;
        // The first tick runs at once, so the first text shown is already one second below the
        // values from setTimes.
        run();
    }

    public void stopRun() {
        run = false;
    }

    public void run() {
        if (run) {
            ComputeTime();
            // At zero the run flag is cleared but the text is still written and one more tick is
            // posted; that tick sees the flag off and removes the callbacks.
            if(mday==0&&mhour==0&&mmin==0&&msecond==0){
                mday = 0;
                mhour = 0;
                mmin = 0;
                msecond = 0;
                stopRun();
            }
            Resources resources = this.getResources();
            String day = resources.getString(R.string.days);
            String hour = resources.getString(R.string.hour);
            String min = resources.getString(R.string.minute);
            String second = resources.getString(R.string.second);
            // Each unit is followed by its localised label from string resources.
            this.setText(mday+day+" : " +mhour+ hour+" : "+mmin+min+" : "+msecond+second);
            // tick again in one second
            postDelayed(this, 1000);
        }else{
            // Removes any pending post of this Runnable so the countdown stops completely.
            removeCallbacks(this);
        }
    }
}
