/*
 * Broadcast receiver registered while a TFDialogFragment is resumed. When the user unlocks the
 * device, it asks that fragment to show the keyboard again, but only if the fragment is still
 * added. The public constructor ignores its byte argument and only delegates.
 */
package com.fenvidor.android.manager.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserPresentReceiver extends BroadcastReceiver {
    final TFDialogFragment owner;
    
    private UserPresentReceiver(final TFDialogFragment tfdialogFragment){
    	this.owner = tfdialogFragment;
    }

    public UserPresentReceiver(final TFDialogFragment tfdialogFragment, final byte marker){
        this(tfdialogFragment);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (this.owner.isAdded() && intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            this.owner.checkAndShowKeyboard();
        }
    }
}
