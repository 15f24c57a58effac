/*
 * Concrete helper whose lifecycle callbacks only write a debug log line, while the key and touch
 * callbacks also return false so the events count as unconsumed. It also forwards receiver
 * registration and the finishing check to the held activity, and serves both as the fallback
 * helper from HelperProvider and as the base of the add-on helper.
 */
package com.fenvidor.android.common.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tf.base.DebugLog;

public class BaseALCHelper extends AbstractActivityHelper {

	protected static final String TAG = "BaseALCHelper";

	public BaseALCHelper(Activity mActivity) {
		this(mActivity, null);
	}

	public BaseALCHelper(Activity mActivity, Handler mHandler) {
		super(mActivity, mHandler);

	}

	/**
	 * Static so it can be used before any helper exists; HelperProvider logs through it.
	 */
	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		// Nothing is written unless debug logging is on, so outside debug builds these callbacks
		// do nothing at all.
		if (DebugLog.isDebugEnabled()) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Registers on the held activity; pair each call with unregisterReceiver for the same receiver
	 * object.
	 */
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return mActivity.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		mActivity.unregisterReceiver(receiver);
	}

	/**
	 * Returning false reports the key event as not handled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		log("dispatchKeyEvent+" + event);

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		log("onActivityResult+requestCode:" + requestCode + "+resultCode:" + resultCode + "+data:" + data);

	}

	@Override
	public void onBackPressed() {
		log("onBackPressed");
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		log("onConfigurationChanged+" + newConfig);
	}

	@Override
	public void onContentChanged() {
		log("onContentChanged");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		log("onCreate+" + savedInstanceState);
	}

	@Override
	public void onDestory() {
		log("onDestory");
	}

	@Override
	public void onNewIntent(Intent intent) {
		log("onNewIntent+" + intent);
	}

	@Override
	public void onPause() {
		log("onPause");
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		log("onPostCreate+" + savedInstanceState);
	}


	@Override
	public void onRestart() {
		log("onRestart");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		log("onRestoreInstanceState+" + savedInstanceState);
	}

	@Override
	public void onResume() {
		log("onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		log("onSaveInstanceState+" + outState);
	}

	@Override
	public void onStart() {
		log("onStart");
	}

	@Override
	public void onStop() {
		log("onStop");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		log("onTouchEvent+" + event);
		return false;
	}

	@Override
	public void onUserInteraction() {
		log("onUserInteraction");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		log("onWindowFocusChanged+" + hasFocus);
	}

	public boolean isFinishing(){
		return mActivity.isFinishing();
	}
}
