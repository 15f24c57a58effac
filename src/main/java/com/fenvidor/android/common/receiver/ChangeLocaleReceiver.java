package com.fenvidor.android.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvidor.android.manager.RootProvider;

/**
 * This class will be instantiated by the OS if a new locale is set by the user.
 */
public class ChangeLocaleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        RootProvider.refreshInternalLabel(context);
    }
}
