/*
 * A ViewPager that remembers the latest disallow-intercept request from a child. While two or more
 * pointers are down, it lifts that request for a single dispatch so the pager can take part in the
 * gesture, then restores it.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belvilor.android.framework.utils.LogUtil;

/** 
 * 多点触摸时临时允许拦截事件的ViewPager
 */  
public class CustomViewPager extends ViewPager {  
	
	private boolean disallowIntercept = false;

    public CustomViewPager(Context context) {  
        super(context);  
    }  
  
    public CustomViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {  
        // Cached so that dispatchTouchEvent can tell whether a child has blocked interception.
        this.disallowIntercept  = disallowIntercept ;  
        super.requestDisallowInterceptTouchEvent(disallowIntercept);  
    }  
  
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {  
    	boolean dispatchTouchEvent = true;
    	try{
            int count = event.getPointerCount();  
            // Example: a child has called requestDisallowInterceptTouchEvent(true) and the user
            // touches with two fingers. The count is 2, so interception is re-enabled for this one
            // dispatch and then set back to true, which is also propagated to the parent.
            if (count > 1  && disallowIntercept ) {  
                requestDisallowInterceptTouchEvent(false);  
                dispatchTouchEvent = super.dispatchTouchEvent(event);  
                requestDisallowInterceptTouchEvent(true);  
            } else {  
            	dispatchTouchEvent = super.dispatchTouchEvent(event);  
            }  
    	}catch(Exception e){
    		// On any exception the error is logged and the event is dispatched to the superclass
    		// again, with the flag left in whatever state the failure produced.
    		LogUtil.e(e);
    		dispatchTouchEvent = super.dispatchTouchEvent(event);
    	}
    	return dispatchTouchEvent;
    }  
}
