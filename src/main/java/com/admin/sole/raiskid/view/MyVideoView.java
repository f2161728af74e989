/*
 * VideoView that fills the space its parent offers instead of keeping the video's aspect ratio.
 */
package com.admin.sole.raiskid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
	 
    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);		
    }
 
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public MyVideoView(Context context) {
        super(context);
    }
    
    /**
     * getDefaultSize(0, spec) returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED,
     * so the video may be stretched.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
       //使用getDefaultSize()函数合成新的View尺寸  
       int width=getDefaultSize(0, widthMeasureSpec);  
       int height=getDefaultSize(0, heightMeasureSpec);  
       setMeasuredDimension(width,height);  
    }
}
