// Stand-in for the farsunset framework tools (not served by any registry): written from this app's calls.
package com.farsunset.framework.tools;

public class StringUtil {

    /** True for null or text that is empty after trimming. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
