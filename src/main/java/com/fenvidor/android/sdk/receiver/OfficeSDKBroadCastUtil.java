/*
 * Builds and sends the broadcasts that report an activity's lifecycle and its file-save progress.
 * Create, pause, resume and user interaction are explicit intents addressed to
 * OfficeSDKBroadCastReceiver. Save start, finish and error use bare action strings limited by
 * setPackage to the sender's own package. Every broadcast carries the sender's package name as an
 * extra. FINISH_ACTIVITY is not sent here; it is only the action that registerReceiverOnFinish
 * listens for.
 */
package com.fenvidor.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class OfficeSDKBroadCastUtil
{
	public static final String INTENT_ACTION_ACTIVITY_ON_CREATE = "com.lordedor.office.sdk.intent.action.activity.CREATE";
	public static final String INTENT_ACTION_ACTIVITY_ON_RESUME = "com.lordedor.office.sdk.intent.action.activity.RESUME";
	public static final String INTENT_ACTION_ACTIVITY_ON_PAUSE = "com.lordedor.office.sdk.intent.action.activity.PAUSE";
	public static final String INTENT_ACTION_ACTIVITY_ON_USERINTERACTION = "com.lordedor.office.sdk.intent.action.activity.USERINTERACTION";
	public static final String INTENT_ACTION_ACTIVITY_FINISH_ACTIVITY = "com.lordedor.office.sdk.intent.action.activity.FINISH_ACTIVITY";
	


	public static void onCreate(Context context)
	{		
		// An intent naming the receiver class is delivered only to that component, so it must be
		// declared in the manifest to get these broadcasts.
		Intent intent = new Intent(context, OfficeSDKBroadCastReceiver.class);
		intent.setAction(INTENT_ACTION_ACTIVITY_ON_CREATE);
		intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", context.getPackageName());
		context.sendBroadcast(intent); 
	}

	public static void onPause(Context context)
	{		
		Intent intent = new Intent(context, OfficeSDKBroadCastReceiver.class);
		intent.setAction(INTENT_ACTION_ACTIVITY_ON_PAUSE);
		intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", context.getPackageName());
		context.sendBroadcast(intent); 
	}
	
	public static void onResume(Context context)
	{		
		Intent intent = new Intent(context, OfficeSDKBroadCastReceiver.class);
		intent.setAction(INTENT_ACTION_ACTIVITY_ON_RESUME);
		intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", context.getPackageName());
		context.sendBroadcast(intent); 	
	}

	public static void onSaveError(Context context)
	{
		Intent intent = new Intent("com.lordedor.office.sdk.intent.action.FILE_SAVE_ERROR");
		// setPackage keeps this implicit action within the sending app's package, so only
		// receivers there can get it.
		intent.setPackage(context.getPackageName());
		intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", context.getPackageName());
		context.sendBroadcast(intent); 	
	}
	
	public static void onSaved(Context context, String filePathOri, String filePathNew)
	{
		// Both the path the document was opened from and the path it was saved to are sent; they
		// are passed as given, even if equal or null.
		Intent intent = new Intent("com.lordedor.office.sdk.intent.action.FILE_SAVE_FINISH");
		intent.setPackage(context.getPackageName());
		intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", context.getPackageName());
		intent.putExtra("com.lordedor.office.sdk.extra.key.ORIGIN_FILE_PATH", filePathOri);
		intent.putExtra("com.lordedor.office.sdk.extra.key.FILE_PATH", filePathNew);
		context.sendBroadcast(intent); 	
	}
	

	public static void onSaveing(Context context) 
	{
		// Signals that a save has begun and carries no file path.
		Intent intent = new Intent("com.lordedor.office.sdk.intent.action.FILE_SAVE_START");
		intent.setPackage(context.getPackageName());
		intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", context.getPackageName());
		context.sendBroadcast(intent); 	
	}

	public static void onUserInteraction(Context context)
	{
		Intent intent = new Intent(context, OfficeSDKBroadCastReceiver.class);
		intent.setAction(INTENT_ACTION_ACTIVITY_ON_USERINTERACTION);
		intent.putExtra("com.lordedor.office.sdk.extra.key.PACKAGE_NAME", context.getPackageName());
		context.sendBroadcast(intent); 
	}
	
	/**
	 * A null context or receiver makes this a no-op; the receiver then hears only FINISH_ACTIVITY
	 * and must later be unregistered with the same context.
	 */
	public static void registerReceiverOnFinish(Context context, BroadcastReceiver receiver)
	{		
		if ((context != null) && (receiver != null))
		{
			IntentFilter intentFilter = new IntentFilter();		
			intentFilter.addAction(OfficeSDKBroadCastUtil.INTENT_ACTION_ACTIVITY_FINISH_ACTIVITY);
			context.registerReceiver(receiver, intentFilter);
		}
	}
	
	public static void unregisterReceiverOnFinish(Context context, BroadcastReceiver receiver)
	{		
		if ((context != null) && (receiver != null))
		{
			// Android throws IllegalArgumentException here if the receiver was never registered
			// with this context or was already unregistered.
			context.unregisterReceiver(receiver);
		}
	}
}
