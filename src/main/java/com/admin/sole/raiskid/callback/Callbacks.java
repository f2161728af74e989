/*
 * Groups a nested single-method listener that reports a boolean state change.
 */
package com.admin.sole.raiskid.callback;

public class Callbacks {

    public interface BoolCallback {
        void onStateChanged(boolean state);
    }
}
