/*
 * Button handler that records EULA acceptance in private preferences and then closes the
 * permission screen.
 */
package com.fenvidor.android.common.activity;

import android.view.View;

final class EulaAgreeClickListener implements View.OnClickListener {
	final PermissionEulaActivity activity;
	
	public EulaAgreeClickListener(PermissionEulaActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// commit writes synchronously, so the flag is stored before finish runs.
		this.activity.getSharedPreferences("permission2.pref", 0).edit().putBoolean("permissionEula", true).commit();
		this.activity.finish();
	}
}
