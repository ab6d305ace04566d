/*
 * Returns true for every touch event, so touches on the coupon popup are consumed and never reach
 * the views beneath it.
 */
package com.talretor.hb.bakapp.ui;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener{
	final CouponInflateListener outer;
	
	ConsumeTouchListener(CouponInflateListener outer){
		this.outer = outer;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return  true;
	}
}
