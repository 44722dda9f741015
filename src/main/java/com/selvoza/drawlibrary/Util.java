/*
 * Shared drawing flags and a touch threshold; sMinimumTouchPixels stays 0 until
 * setMinimumTouchPixels converts 9 millimetres to pixels for the display.
 */
package com.selvoza.drawlibrary;

import android.content.Context;
import android.util.TypedValue;

public class Util {
    
	public final static boolean FILTER = true;
	public static int sMinimumTouchPixels = 0;
	
    public static void setMinimumTouchPixels(Context context) {
    	sMinimumTouchPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
				9.0F, context.getResources().getDisplayMetrics());
    }
    
}
