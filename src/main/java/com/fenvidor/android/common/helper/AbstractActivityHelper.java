/*
 * Abstract base for objects that receive an Activity's lifecycle and input callbacks, so an
 * activity can forward each callback to one helper instead of handling it itself. It keeps the
 * activity and a Handler for subclasses; every callback is abstract, and the two boolean ones
 * report whether the event was consumed.
 */
package com.fenvidor.android.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

abstract public class AbstractActivityHelper {

	protected Activity mActivity;
	protected Handler mHandler = null;

	public AbstractActivityHelper(Activity mActivity) {
		this(mActivity, null);
	}

	public AbstractActivityHelper(Activity mActivity, Handler mHandler) {
		this.mActivity = mActivity;
		// A null handler is replaced with one bound to the activity's main looper, so mHandler is
		// never null after construction and its posts run on the UI thread.
		this.mHandler = mHandler == null ? new Handler(mActivity.getMainLooper()) : mHandler;
	}
	
	public abstract boolean dispatchKeyEvent(KeyEvent event);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onBackPressed();

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onContentChanged();

	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onDestory();

	public abstract void onNewIntent(Intent intent);

	public abstract void onPause();

	public abstract void onPostCreate(Bundle savedInstanceState);

	public abstract void onRestart();

	public abstract void onRestoreInstanceState(Bundle savedInstanceState);

	public abstract void onResume();

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onStart();

	public abstract void onStop();

	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract void onUserInteraction();

	public abstract void onWindowFocusChanged(boolean hasFocus);

}
