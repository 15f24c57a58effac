/*
 * Chooses between two NFC push mechanisms for an activity and holds the data both of them share.
 * The constructor reads the SBeam_support flag from the settings package's preferences and builds
 * the callbacks. setBeamEnabled or setBeamUris then register either the NDEF message and
 * push-complete callbacks (when SBeam_on_off is true) or the URI callback, clearing the other. The
 * callbacks read uris, document, mimeType and context from this object at NFC event time, and
 * getFiles writes shareState, which the callbacks turn into a popup or a push before resetting it
 * to 0.
 */
package com.fenvidor.android.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.util.Log;

import com.fenvidor.android.common.document.DrmDocumentStatus;

import java.io.File;

/**Sbeam Helper.
Reads the Sbeam state from the settings app:
/com.android.settings
	pref_sbeam
		SBeam_on_off
		SBeam_support*/
public final class SbeamHelper {
	Context context;
	String mimeType;
	public DrmDocumentStatus document = null;
	public boolean beamEnabled = false;
	private boolean beamDisabled = false;
	private SbeamPushCallback pushCallback = null;
	private SbeamPushCompleteCallback pushCompleteCallback = null;
	private SbeamCreateUrisCallback urisCallback = null;
	Uri[] uris = null;
	private boolean sbeamSupported = false;
	/**
	 * Holds one of the state values below; written by getFiles and the callbacks, and reset to 0
	 * by setBeamUris and after each NFC event.
	 */
	int shareState = 0; //Send data state
	private final int stateNone = 0;
	private final int stateSent = 1;
	private final int stateNoFile = 2;
	private final int stateCloudFile = 3;
	private final int stateDrmFile = 4;
	private final int stateNotSaved = 5;
	
public SbeamHelper(Context context, String mimeType) {
	this.context = context;
	this.mimeType = mimeType;
	
	Context settingsContext = null;
	try {
		settingsContext = context.createPackageContext("com.android.settings", Context.MODE_PRIVATE);
	} catch (PackageManager.NameNotFoundException e) {
		Log.e("[SampleApp]", "SbeamHelper.NameNotFoundException > " + e);
	} catch (SecurityException e) {
		Log.e("[SampleApp]", "SbeamHelper.SecurityException > " + e);
	}
	// If the settings context could not be created, the preferences stay null and support is taken
	// as false, so a failure here never throws.
	SharedPreferences sharedPreferences = settingsContext == null ? null : settingsContext.getSharedPreferences("pref_sbeam", Context.MODE_MULTI_PROCESS);
	
	sbeamSupported = sharedPreferences != null && sharedPreferences.getBoolean("SBeam_support", false);
	Log.d("[SampleApp]", "SbeamHelper.SBeam is " + (sbeamSupported ? "supported" : "not supported"));
	
	// The NDEF callbacks exist only when support is reported; otherwise they stay null, and
	// isSbeamOn returns false, so they are never registered.
	if(sbeamSupported){
		pushCallback = new SbeamPushCallback(this);
		pushCompleteCallback = new SbeamPushCompleteCallback(this);
	}
	urisCallback = new SbeamCreateUrisCallback(this);

	beamEnabled = isSbeamOn();
}

/**
 * Leaves one push mechanism registered for the activity, or none when beamEnabled is false; the
 * field beamEnabled records whether the NDEF path is active, not the argument. A null activity
 * throws before the adapter is looked up, and a device without an NFC adapter just logs and
 * changes nothing.
 */
public final void setBeamEnabled(boolean beamEnabled, Activity activity) {
	if (activity == null) {
		throw new NullPointerException("Activity shouldn't be null");
	}
	NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
	if(nfcAdapter == null){
		Log.e("[SampleApp]", "SbeamHelper.setBeamOnOff > can't load nfcadpater");
		return;
	}
	
	if(beamEnabled){
		activity.getApplicationContext();
		if(isSbeamOn()){
			Log.d("[SampleApp]", "setSbeam");
			nfcAdapter.setNdefPushMessageCallback(pushCallback, activity);
			nfcAdapter.setOnNdefPushCompleteCallback(pushCompleteCallback, activity);
			nfcAdapter.setBeamPushUrisCallback(null, activity);
			//save beam state
			this.beamEnabled = true;
			beamDisabled = false;
		}else{
			Log.d("[SampleApp]", "setAbeam");
			nfcAdapter.setBeamPushUrisCallback(urisCallback, activity);
			nfcAdapter.setNdefPushMessageCallback(null, activity);
			nfcAdapter.setOnNdefPushCompleteCallback(null, activity);
			//save beam state
			this.beamEnabled = false;
			beamDisabled = false;
		}
	}else{
		Log.d("[SampleApp]", "beam off");
		nfcAdapter.setBeamPushUrisCallback(null, activity);
		nfcAdapter.setNdefPushMessageCallback(null, activity);
		nfcAdapter.setOnNdefPushCompleteCallback(null, activity);
		//save beam state
		this.beamEnabled = false;
		// Only this branch sets beamDisabled, which makes setBeamUris ignore calls until
		// setBeamEnabled(true) runs again.
		beamDisabled = true;
	}	
}

public final void setBeamUris(Uri[] uris, Activity activity){
	// Returns before the null check, so a null activity is accepted while beam is off.
	if(beamDisabled){
		return;
	}
	if (activity == null) {
		throw new NullPointerException("Activity shouldn't be null");
	}
	NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
	if(nfcAdapter == null){
		Log.e("[SampleApp]", "SbeamHelper.setBeamUris > can't load nfcadpater");
		return;
	}
	
	// The state and URIs are stored before registering because the callbacks read them later, when
	// an NFC event fires.
	shareState = stateNone;
	this.uris = uris;
	activity.getApplicationContext();
	if(isSbeamOn()){
		Log.d("[SampleApp]", "setSbeam");
		nfcAdapter.setNdefPushMessageCallback(pushCallback, activity);
		nfcAdapter.setOnNdefPushCompleteCallback(pushCompleteCallback, activity);
		nfcAdapter.setBeamPushUrisCallback(null, activity);
		//save beam state
		beamEnabled = true;
		beamDisabled = false;
	}else{
		Log.d("[SampleApp]", "setAbeam");
		nfcAdapter.setBeamPushUrisCallback(urisCallback, activity);
		nfcAdapter.setNdefPushMessageCallback(null, activity);
		nfcAdapter.setOnNdefPushCompleteCallback(null, activity);
		//save beam state
		beamEnabled = false;
		beamDisabled = false;
	}	
}

/**
 * Reads the preference file afresh on each call with MODE_MULTI_PROCESS, so a change made in the
 * settings process is seen; returns false whenever support was not reported at construction.
 */
public final boolean isSbeamOn() {
	if(!sbeamSupported){
		return false;
	}
	
	Context settingsContext = null;
	try {
		settingsContext = context.createPackageContext("com.android.settings", Context.MODE_PRIVATE);
	} catch (PackageManager.NameNotFoundException e) {
		Log.e("[SampleApp]", "SbeamHelper.SbeamHelper:NameNotFoundException > " + e);
	} catch (SecurityException e) {
		Log.e("[SampleApp]", "SbeamHelper.SbeamHelper:SecurityException > " + e);
	}

	SharedPreferences sharedPreferences = settingsContext.getSharedPreferences("pref_sbeam", Context.MODE_MULTI_PROCESS);
	return sharedPreferences.getBoolean("SBeam_on_off", false);
}

public static File[] getFiles(SbeamHelper sbeamHelper) {
	Uri[] uris = sbeamHelper.uris;
	if (uris == null) {
		sbeamHelper.shareState = sbeamHelper.stateNotSaved;
		return null;
	}
	File[] files = new File[uris.length];
	int fileIndex = 0;
	for (Uri uri : uris) {
		
		// Only file uris can be shared
		if (uri.getScheme().equals("file")) {
			// Does not allow sending DRM files
			if (sbeamHelper.document != null ? sbeamHelper.document.isDRMFile() : false) {
				sbeamHelper.shareState = sbeamHelper.stateDrmFile;
				return null;
			}
			
			// Does not allow sending changed files
			if (sbeamHelper.document != null ? sbeamHelper.document.needSaved() : false) {
				sbeamHelper.shareState = sbeamHelper.stateNotSaved;
				return null;
			}
			
			// file uri
			files[fileIndex] = new File(uri.getPath());
			fileIndex++;
		} else {
			
			// Does not allow other uris
			sbeamHelper.shareState = sbeamHelper.stateCloudFile;
			return null;
		}
	}
	return files;
}

} //End SbeamHelper
