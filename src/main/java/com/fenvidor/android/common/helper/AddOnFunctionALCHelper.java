/*
 * Adds optional features to the logging helper, each loaded by reflection from a class name in
 * BuildConst: a motion SensorHost, an Android Beam callback and one SensorServiceConnection per
 * service listener. The constructor builds the fling listener, motion handler and service
 * listeners through overridable factory methods, then probes which classes load and records the
 * results in static flags shared by every instance. onCreate builds the motion provider, the rear
 * gesture detector and the service connections. onResume installs the beam callback and onPause
 * swaps in one that returns nulls. Touch events go to the rear gesture detector.
 */
package com.fenvidor.android.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tf.base.BuildConst;
import com.tf.common.api.ApiBase;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.nfc.AndroidBeamCallback;
import com.fenvidor.android.common.nfc.NfcBeamManager;
import com.fenvidor.android.common.sensor.RearGestureDetector;
import com.fenvidor.android.common.sensor.SensorCallback;
import com.fenvidor.android.common.sensor.SensorHost;
import com.fenvidor.android.common.sensor.SensorMarker;
import com.fenvidor.android.common.sensor.SensorServiceConnection;

import java.lang.reflect.Constructor;

/**
 * More Functions handler: motion, AndroidBeam, Rear-Gesture, etc.
 */
public class AddOnFunctionALCHelper extends BaseALCHelper {
	
	/**
	 * Request code checked in onActivityResult; an OK result for it turns the tutorial preference
	 * off.
	 */
	public static final int RESULT = 6532;
	public static final String PREFERENCE_SHOW_TUTORIAL = "ShowAnimation";
	public static final String PREFERENCE = "vega_motion";
	public static final String THINKFREEOFFICE_DIALOG = "thinkfreeoffice.dialog";

	/**
	 * Static, so it is shared by all instances; only initialize sets it, and only to true, after
	 * the beam callback class loads.
	 */
	private static boolean beamable;
	private AndroidBeamCallback beamImpl = null;
	/**
	 * Callback whose methods return null or do nothing, created once and installed on pause in
	 * place of beamImpl.
	 */
	private AndroidBeamCallback nullImpl = null;

	private static boolean motionable;
	private SensorHost motionProvider;

	protected SensorCallback mMotionHandler = null;
	private RearGestureDetector rearGD = null;
	protected RearGestureDetector.OnFlingListener mFlingListener = null;

	/**
	 * True only when every class in SERVICE_HANDLER_CLAZZ loads; any failure sets it back to
	 * false.
	 */
	private static boolean hasService;
	private SensorServiceConnection[] mServiceHandlers = null;
	protected SensorMarker[] mServiceChangeListeners = null;

	public AddOnFunctionALCHelper(Activity mActivity) {
		this(mActivity, null);
	}

	public AddOnFunctionALCHelper(Activity mActivity, Handler mHandler) {
		super(mActivity, mHandler);

		mFlingListener = createOnFlingListener();
		mMotionHandler = createMotionHandler();
		mServiceChangeListeners = createOnServiceChangeListeners();
		initialize();
	}

	/**
	 * Hands NfcBeamManager a callback that returns null for the id, URIs and message, so the
	 * paused activity offers nothing to beam; any failure is rethrown unchecked.
	 */
	private void deinitAndroidBeam() {
		log("deinitAndroidBeam");
		
		NfcBeamManager nfcManager = new NfcBeamManager();
		if (beamable) {
			if (nullImpl == null) {
				nullImpl = new AndroidBeamCallback(mActivity) {

					@Override
					public byte[] createId() {
						return null;
					}

					@Override
					public Uri[] createBeamUris() {
						return null;
					}

					@Override
					public byte[] createMessage() {
						return null;
					}

					@Override
					public void onNdefPushComplete() {
					}
				};
			}

			try {
				nfcManager.setCallbacks(null, nullImpl, null, mActivity);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void initAndroidBeam() {
		log("initAndroidBeam");
		
		NfcBeamManager nfcManager = new NfcBeamManager();
		if (beamable) {
			// The cached callback is reused only while it belongs to this same activity object; a
			// new activity instance falls through and gets a freshly constructed callback through
			// the class's public Activity constructor.
			if (beamImpl != null && beamImpl.activity == mActivity) {
				log("beamImpl not null");
				
				try {
					nfcManager.setCallbacks(null, beamImpl, null, mActivity);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return;
			}
			else
			{
				log("beamImpl null");				
			}

			try {
				if (BuildConst.ANDROID_BEAM_CALLBACK_CLASS != null) {
					beamImpl = (AndroidBeamCallback) Class.forName(BuildConst.ANDROID_BEAM_CALLBACK_CLASS).getConstructor(Activity.class)
							.newInstance(mActivity);
				}
				nfcManager.setCallbacks(null, beamImpl, null, mActivity);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * When hasService is true, builds one connection per service listener from the class name at
	 * the same index, so SERVICE_HANDLER_CLAZZ needs at least as many entries as there are
	 * listeners. With the default empty listener array N is 0 and the result is an empty array,
	 * not null. Any reflective failure is rethrown unchecked.
	 */
	private void initServiceHandler() {
		if (hasService) {
			try {
				int N = mServiceChangeListeners.length;
				mServiceHandlers = new SensorServiceConnection[N];
				for (int i = 0; i < N; i++) {
					Class<?> clazz = Class.forName(BuildConst.SERVICE_HANDLER_CLAZZ[i]);
					Constructor<?> con = clazz.getDeclaredConstructor(Context.class, SensorMarker.class);
					mServiceHandlers[i] = (SensorServiceConnection) con.newInstance(mActivity, mServiceChangeListeners[i]);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			mServiceHandlers = null;
		}
	}

	private void initialize() {

		String log;
		try {
			// Catches Throwable rather than Exception, so linkage errors from loading the class
			// also leave motionable unchanged.
			if (BuildConst.MOTION_PROVIDER_CLASS != null) {
				Class.forName(BuildConst.MOTION_PROVIDER_CLASS);
				motionable = true;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			log = motionable ? "Motion" : "No Motion";
		}
		log(log);

		try {
			if (BuildConst.ANDROID_BEAM_CALLBACK_CLASS != null) {
				Class.forName(BuildConst.ANDROID_BEAM_CALLBACK_CLASS);
				beamable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			log = beamable ? "Android Beam" : "No Android Beam";
		}

		log(log);

		try {
			// All names must load: one failure skips hasService = true and the catch clears it,
			// e.g. three names with the second missing gives No Service.
			if (BuildConst.SERVICE_HANDLER_CLAZZ != null && BuildConst.SERVICE_HANDLER_CLAZZ.length > 0) {
				for (int i = 0; i < BuildConst.SERVICE_HANDLER_CLAZZ.length; ++i) {
					Class.forName(BuildConst.SERVICE_HANDLER_CLAZZ[i]);
				}

				hasService = true;
			}
		} catch (Exception e) {
			hasService = false;
		} finally {
			log = hasService ? "Has Service" : "No Service";
		}

		log(log);
	}

	/**
	 * Relies on mMotionHandler, which the constructor sets before onCreate. Without a motion
	 * class, an empty SensorHost with a null activity still receives the listener, so
	 * getMotionProvider returns a host after onCreate either way.
	 */
	private void setupMotionProvider() {
		if (motionable) {
			try {
				motionProvider = (SensorHost) Class.forName(BuildConst.MOTION_PROVIDER_CLASS).getConstructor(Activity.class)
						.newInstance(mActivity);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} else {
			motionProvider = new SensorHost(null);
		}

		log("motionProvider=" + motionProvider);

		motionProvider.setListener(mMotionHandler);
		if (mActivity instanceof ApiBase) {
			((ApiBase) mActivity).getType();

		}
	}

	public SensorCallback createMotionHandler() {
		return new SensorCallback() {

		};
	}

	/**
	 * Default listener only logs; returning false reports each fling as not handled.
	 */
	public RearGestureDetector.OnFlingListener createOnFlingListener() {
		return new RearGestureDetector.OnFlingListener() {

			@Override
			public boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocityX) {
				log("RearGesture: onFlingLeft");
				return false;
			}

			@Override
			public boolean onFlingRight(MotionEvent e1, MotionEvent e2, float velocityX) {
				log("RearGesture: onFlingRight");
				return false;
			}

			@Override
			public boolean onFlingUp(MotionEvent e1, MotionEvent e2, float velocityY) {
				log("RearGesture: onFlingUp");
				return false;
			}

			@Override
			public boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocityY) {
				log("RearGesture: onFlingDown");
				return false;
			}

		};
	}

	public SensorMarker[] createOnServiceChangeListeners() {
		return new SensorMarker[] {};
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;

		// Key events whose source equals 64 are consumed here and never reach the base handler;
		// all others go to it.
		if (event.getSource() == 64) {
			log("dispatchKeyEvent+" + event);

			// Move focus to an invisible dummy view, creating it on first use
			ViewGroup root = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
			// Looked up by id first so repeated events reuse one view instead of adding another
			// each time; the 0 by 0 size keeps it out of sight, and focusable-in-touch-mode lets
			// requestFocus succeed in touch mode.
			View dummyView = root.findViewById(R.id.common_dummy_view);
			if (dummyView == null) {
				dummyView = new View(mActivity);
				dummyView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
				dummyView.setFocusable(true);
				dummyView.setFocusableInTouchMode(true);
				dummyView.setId(R.id.common_dummy_view);
				root.addView(dummyView);
			}
			dummyView.requestFocus();

			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	public SensorHost getMotionProvider() {
		return motionProvider;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESULT && resultCode == Activity.RESULT_OK) {
			SharedPreferences.Editor editor = mActivity.getSharedPreferences(PREFERENCE, Activity.MODE_MULTI_PROCESS).edit();
			editor.putBoolean(PREFERENCE_SHOW_TUTORIAL, false);
			editor.commit();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// rearGD and the service connections exist only after this, so onTouchEvent needs onCreate
		// to have run first.
		setupMotionProvider();
		rearGD = new RearGestureDetector(mActivity, mFlingListener);
		initServiceHandler();
	}

	@Override
	public void onDestory() {
		super.onDestory();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (beamable) {
			deinitAndroidBeam();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (beamable) {
			initAndroidBeam();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		
		// BaseALCHelper.onTouchEvent always returns false, so every event reaches the rear gesture
		// detector.
		result = super.onTouchEvent(event);
		if (!result)
		{
			result = rearGD.onTouchEvent(event);
		}
		
		return result;
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
	}
	
}
