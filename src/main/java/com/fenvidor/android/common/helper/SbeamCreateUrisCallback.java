/*
 * Supplies the URI list for a platform Beam push when the helper is not using its NDEF message
 * path. At each NFC event it runs SbeamHelper.getFiles only to classify the stored URIs. It then
 * either shows a popup and sends nothing, or hands back the helper's stored URIs.
 */
package com.fenvidor.android.common.helper;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.util.Log;

final class SbeamCreateUrisCallback implements NfcAdapter.CreateBeamUrisCallback {
	final SbeamHelper helper;
	public SbeamCreateUrisCallback(SbeamHelper helper) {
		super();
		this.helper = helper;
	}
	
	@Override
	public final Uri[] createBeamUris(NfcEvent event) {
		// The returned File[] is discarded; the call matters only for the shareState it sets,
		// which it leaves untouched when every stored URI is a file URI.
		SbeamHelper.getFiles(helper);
		Log.d("[SampleApp]", "SbeamUrisCallback [" + helper.shareState + "]");
		
		// share states: 0 none, 2 no file, 3 cloud file, 4 DRM file, 5 not saved
		if(2 == helper.shareState){
			Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp");
			intent.putExtra("POPUP_MODE", "no_file_selected");
			helper.context.startActivity(intent);
			helper.shareState = 0;
			return null;
		}else if(3 == helper.shareState){
			Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp");
			intent.putExtra("POPUP_MODE", "from_cloud_file");
			helper.context.startActivity(intent);
			helper.shareState = 0;
			return null;
		}else if(4 == helper.shareState){
			Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp");
			intent.putExtra("POPUP_MODE", "from_drm_file");
			helper.context.startActivity(intent);
			helper.shareState = 0;
			return null;
		}else if (5 == helper.shareState){
			Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp");
			intent.putExtra("POPUP_MODE", "does_not_saved");
			helper.context.startActivity(intent);
			helper.shareState = 0;
			return null;
		}else{
			helper.shareState = 0;
			// helper.uris is non-null here, since getFiles moves a null array to state 5.
			return helper.uris;
		}
	}
}
