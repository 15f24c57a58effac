/*
 * Builds the NDEF message for the push path used when SBeam_on_off is true. At each NFC event
 * createNdefMessage classifies the helper's URIs through SbeamHelper.getFiles. A rejected share
 * launches a popup activity and returns null. An accepted share becomes a MIME record whose JSON
 * payload carries a modified Wi-Fi MAC, the MIME type and the file list, followed by an
 * application record. Setting shareState to 1 tells SbeamPushCompleteCallback to start the
 * transfer service.
 */
package com.fenvidor.android.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**Callback for getting push message*/
final class SbeamPushCallback implements NfcAdapter.CreateNdefMessageCallback {
	final SbeamHelper helper;
	public SbeamPushCallback(SbeamHelper helper) {
		super();
		this.helper = helper;
	}
	
	/**
	 * Any JSONException is logged, and the payload is then whatever keys were put before it, still
	 * serialized as JSON text.
	 */
	private byte[] buildMessageBytes(File[] files) {
		JSONObject json = new JSONObject();
		try {
			WifiManager wifiManager = ((WifiManager) helper.context.getSystemService(Context.WIFI_SERVICE));
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String mac = wifiInfo.getMacAddress();
			String macFirst = mac.substring(0, 2);
			String macLast = wifiInfo.getMacAddress().substring(2, wifiInfo.getMacAddress().length());
			// Sets the 0x02 bit of the first octet. Example: a4 gives 0xa4|2 = 0xa6, printed as
			// a6; 0c gives 0x0e, printed as e, so the leading-zero branch pads it back to 0e.
			int macFirstValue = Integer.parseInt(macFirst, 16) | 2;
			String macFirstString;
			if (macFirst.substring(0, 1).equals("0")) {
				macFirstString = "0" + Integer.toHexString(macFirstValue);
			} else {
				macFirstString = Integer.toHexString(macFirstValue);
			}
			String newMac = macFirstString + macLast;
			newMac = newMac.toLowerCase();
			json.put("mac", newMac);
			json.put("mimeType", helper.mimeType);
			
			JSONArray jsonArray = buildFileList(files);
			json.put("list", jsonArray);
		} catch (JSONException e) {
			Log.e("[SampleApp]", "SbeamHelper.SbeamPushCallback.getJSONObject : " + helper.mimeType + "/" + e);
		}
		String extendString = json.toString();
		return extendString.getBytes();
	}
	
	private static JSONArray buildFileList(File[] files) throws JSONException {
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		JSONArray jsonArray = new JSONArray();
		for (File file : files) {
			String filePath = file.getAbsolutePath();
			String fileName = file.getName();
			JSONObject fileObject = new JSONObject();
			fileObject.put("fileName", fileName);
			fileObject.put("fileLen", file.length());
			fileObject.put("filepath", filePath);
			// subPath is the path relative to external storage; for example,
			// /storage/emulated/0/Docs/a.txt becomes /Docs/a.txt when that is the storage root.
			fileObject.put("subPath", filePath.replace(sdcardPath, ""));
			jsonArray.put(fileObject);
		}
		return jsonArray;
	}
	
	@Override
	public NdefMessage createNdefMessage(NfcEvent nfcEvent) {
		Log.d("[SampleApp]", "SbeamPushCallback.createNdefMessage");
		File[] files = SbeamHelper.getFiles(helper);
		
		// Make popup message
		// share states: 0 none, 1 sent, 2 no file, 3 cloud file, 4 DRM file, 5 not saved
		NdefRecord mimeRecord = null;
		if (2 == helper.shareState) {
			Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp");
			intent.putExtra("POPUP_MODE", "no_file_selected");
			helper.context.startActivity(intent);
			helper.shareState = 0;
			mimeRecord = null;
		} else if (3 == helper.shareState) {
			Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp");
			intent.putExtra("POPUP_MODE", "from_cloud_file");
			helper.context.startActivity(intent);
			helper.shareState = 0;
			mimeRecord = null;
		} else if (4 == helper.shareState) {
			Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp");
			intent.putExtra("POPUP_MODE", "from_drm_file");
			helper.context.startActivity(intent);
			helper.shareState = 0;
			mimeRecord = null;
		} else if (5 == helper.shareState){
			Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp");
			intent.putExtra("POPUP_MODE", "does_not_saved");
			helper.context.startActivity(intent);
			helper.shareState = 0;
			mimeRecord = null;
		} else {
			String mimeType = helper.mimeType;
			// files is non-null here, because every null return from getFiles sets state 3, 4 or
			// 5.
			byte[] messageBytes = buildMessageBytes(files);
			mimeRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeType.getBytes(), 
					new byte[0], messageBytes);
		}
		// Returning null sends no message for this event; the failing branch has already reset
		// shareState to 0, so the log shows 0.
		if (mimeRecord == null) {
			Log.d("[SampleApp]", "SbeamPushCallback.createNdefMessage : fail to crate[" + helper.shareState + "]");
			return null;
		} else {
			// Marks the message as built, so the push-complete callback starts the service only
			// after a real send.
			helper.shareState = 1;
			return new NdefMessage(new NdefRecord[] {
				mimeRecord,
				NdefRecord.createApplicationRecord("com.sec.android.directshare")
			});
		}
	}
}
