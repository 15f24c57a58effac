/*
 * Runs after an NDEF push finishes. When shareState is 1, meaning SbeamPushCallback built a
 * message, it starts a service by intent action. In every case it resets shareState to 0 so the
 * next push starts clean.
 */
package com.fenvidor.android.common.helper;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.Log;

/**Callback of end of pushing message*/
final class SbeamPushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback {
	final SbeamHelper helper;
	public SbeamPushCompleteCallback(SbeamHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public final void onNdefPushComplete(NfcEvent event) {
		Log.d("[SampleApp]", "SbeamPushCompleteCallback [" + helper.shareState + "]");
		// 1: message sent, 0: none
		if (1 != helper.shareState) {
			helper.shareState = 0;
			return;
		}
		Intent intent = new Intent("com.sec.android.directshare.DIRECT_SHARE_START_ACTION");
		helper.context.startService(intent);
		helper.shareState = 0;
	}
}
