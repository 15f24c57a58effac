/*
 * Watches the system setting sbeam_mode and, on each change, calls setSBeamUris on the context,
 * which must implement SBeamUrisCallback or the cast throws.
 */
package com.fenvidor.android.common.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

public final class SBeamModeObserver extends ContentObserver {

	private Context context;

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		SBeamUrisCallback sbeam = (SBeamUrisCallback) context;
		sbeam.setSBeamUris();
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		// Routes the two-argument callback into the one-argument one so both paths behave the
		// same.
		onChange(selfChange);
	}

	public SBeamModeObserver(Handler handler, Context context) {
		super(handler);
		this.context = context;
	}

	public final void registerObserver() {
		ContentResolver contentResolver = context.getContentResolver();
		// False means changes under descendant URIs are not reported.
		contentResolver.registerContentObserver(Settings.System.getUriFor("sbeam_mode"), false, this);
	}
	public final void unregisterObserver() {
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.unregisterContentObserver(this);
	}
}
