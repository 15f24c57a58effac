/*
 * PdfAddOnFunctionALCHelper specialises AddOnFunctionALCHelper for the PDF screen. It supplies an
 * empty sensor callback and a rear-gesture fling listener. Each fling direction posts its own
 * message code to the inherited handler and reports the gesture as consumed.
 */
package com.fenvidor.android.pdf.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.fenvidor.android.common.helper.AddOnFunctionALCHelper;
import com.fenvidor.android.common.sensor.RearGestureDetector;
import com.fenvidor.android.common.sensor.SensorCallback;

public class PdfAddOnFunctionALCHelper extends AddOnFunctionALCHelper {
	private UnifiedRenderScreen mUnifiedRenderScreen = null;
	public PdfAddOnFunctionALCHelper(Activity activity, Handler handler) {
		super(activity, handler);
		// The cast requires the activity to be a UnifiedRenderScreen; any other activity throws
		// ClassCastException.
		mUnifiedRenderScreen = (UnifiedRenderScreen)mActivity;
	}
	public PdfAddOnFunctionALCHelper(Activity activity) {
		this(activity,null);
	}

	/**
	 * The SensorCallback overrides nothing, so only its default behaviour applies.
	 */
	public SensorCallback createMotionHandler() {
		return new SensorCallback(){
		};
	}

	public RearGestureDetector.OnFlingListener createOnFlingListener(){
		return new RearGestureDetector.OnFlingListener(){
			@Override
			public boolean onFlingDown(MotionEvent e1, MotionEvent e2,
					float velocity) {
				// Down sends what=3, left sends 2, right sends 1 and up sends 4; the handler
				// decides what each code does.
				Message msg = mHandler.obtainMessage(3);
				mHandler.sendMessage(msg);
				return true;
			}

			@Override
			public boolean onFlingLeft(MotionEvent e1, MotionEvent e2,
					float velocity) {
				Message msg = mHandler.obtainMessage(2);
				mHandler.sendMessage(msg);
				return true;
			}

			@Override
			public boolean onFlingRight(MotionEvent e1, MotionEvent e2,
					float velocity) {
				Message msg = mHandler.obtainMessage(1);
				mHandler.sendMessage(msg);
				return true;
			}

			@Override
			public boolean onFlingUp(MotionEvent e1, MotionEvent e2,
					float velocity) {
				Message msg = mHandler.obtainMessage(4);
				mHandler.sendMessage(msg);
				return true;
			}
		};
	}
}
