/*
 * TextView whose constructors each store the context and call setFonts, which does nothing, so
 * text renders as in a plain TextView.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    private Context context;
    //这里构造方法也很重要，不加这个很多属性不能再XML里面定义
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setFonts();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setFonts();
    }

    public MyTextView(Context context) {
        super(context);
        this.context = context;
        setFonts();
    }

    /**
     * Runs from every constructor, so a typeface set here would apply to every instance.
     */
    private void setFonts() {
    }
}
