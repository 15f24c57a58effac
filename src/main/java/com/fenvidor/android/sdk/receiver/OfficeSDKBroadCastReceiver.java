/*
 * Receives the lifecycle broadcasts that OfficeSDKBroadCastUtil addresses to this class and
 * forwards each one to the IActivityEvent callback held in OfficeSDKAPI.mSdkInterface. Actions are
 * matched case-insensitively against the util constants. Create, resume and pause hand the
 * callback the intent's extras, which carry the sender's package name, while user interaction
 * passes nothing. A broadcast is dropped after logging when no interface or callback is set or
 * when the action matches none of the four.
 */
package com.fenvidor.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lordedor.office.sdk.common.IActivityEvent;
import com.lordedor.office.sdk.common.SdkInterface;
import com.fenvidor.android.sdk.OfficeSDKAPI;

public class OfficeSDKBroadCastReceiver extends BroadcastReceiver
{
	private static final String TAG = "OfficeSDKBroadCastReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// A broadcast without an action is ignored and not logged.
		if (action != null)
		{
			Log.e(TAG, "onReceive() : action = " + action);
			Bundle extra = intent.getExtras();

			if (action.equalsIgnoreCase(OfficeSDKBroadCastUtil.INTENT_ACTION_ACTIVITY_ON_CREATE))
			{
				// The interface is read on each broadcast, so a callback set after this receiver
				// was declared is still reached.
				SdkInterface sdkInterface = OfficeSDKAPI.mSdkInterface;
				if (sdkInterface != null)
				{
					IActivityEvent activityEvent = sdkInterface.mActivityEvent;
					if (activityEvent != null)
					{
						activityEvent.onCreate(extra);
					}
				}

			}
			else if (action.equalsIgnoreCase(OfficeSDKBroadCastUtil.INTENT_ACTION_ACTIVITY_ON_RESUME))
			{
				SdkInterface sdkInterface = OfficeSDKAPI.mSdkInterface;
				if (sdkInterface != null)
				{
					IActivityEvent activityEvent = sdkInterface.mActivityEvent;
					if (activityEvent != null)
					{
						activityEvent.onResume(extra);
					}
				}
			}
			else if (action.equalsIgnoreCase(OfficeSDKBroadCastUtil.INTENT_ACTION_ACTIVITY_ON_PAUSE))
			{
				SdkInterface sdkInterface = OfficeSDKAPI.mSdkInterface;
				if (sdkInterface != null)
				{
					IActivityEvent activityEvent = sdkInterface.mActivityEvent;
					if (activityEvent != null)
					{
						activityEvent.onPause(extra);
					}
				}
			}
			else if (action.equalsIgnoreCase(OfficeSDKBroadCastUtil.INTENT_ACTION_ACTIVITY_ON_USERINTERACTION))
			{
				SdkInterface sdkInterface = OfficeSDKAPI.mSdkInterface;
				if (sdkInterface != null)
				{
					IActivityEvent activityEvent = sdkInterface.mActivityEvent;
					if (activityEvent != null)
					{
						activityEvent.onUserInteraction();
					}
				}
			}
		}
	}
}
