// Stand-in for the farsunset sqlite ORM (not served by any registry): written from this app's calls.
package com.farsunset.sqlite.sql;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
