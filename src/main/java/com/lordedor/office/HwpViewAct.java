/*
 * Viewer activity for HWP documents. It supplies the file suffix and MIME type. It maps six
 * boolean preferences to numbered view options 0 to 5, both when a file opens and again whenever
 * one of those keys changes. It stores bookmarks under an "hwp" sub-URI. When a new intent
 * arrives, it either reports that the same document is already open or finishes itself and
 * relaunches on the new intent after 500 ms.
 */
package com.lordedor.office;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import kr.co.lordedor.hancomviewer.viewer.R;

public class HwpViewAct extends LordedorOfficeViewerActivity {
	/**
	 * Converts a stored boolean to 1 or 0, the integer form that setOption takes; defValue applies
	 * when the key is absent.
	 */
	private static int getIntFromBooleanPref(SharedPreferences prefs,
			String prefKey, boolean defValue) {
		boolean b = prefs.getBoolean(prefKey, defValue);
		int isEnable = b ? 1 : 0;
		
		return isEnable;
	}

	@Override
	public String getSuffix() {
		return ".hwp";
	}

	@Override
	public String getMimeType() {
		return "application/haansofthwp";
	}

	@Override
	public void onOpenFile() {
		// The base class opens the file first, then each of the six display preferences is pushed
		// to the view; page layout and images default to on (1), the rest to off (0).
		super.onOpenFile();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int isEnable = 0;
		isEnable = getIntFromBooleanPref(prefs, "hwp_show_page_layout", true);
		mLordedorOfficeView.setOption(0, isEnable);
		
		isEnable = getIntFromBooleanPref(prefs, "hwp_show_paragraph_marks", false);
		mLordedorOfficeView.setOption(1, isEnable);
		
		isEnable = getIntFromBooleanPref(prefs, "hwp_show_control_marks", false);
		mLordedorOfficeView.setOption(2, isEnable);
		
		isEnable = getIntFromBooleanPref(prefs, "hwp_show_images", true);
		mLordedorOfficeView.setOption(3, isEnable);
		
		isEnable = getIntFromBooleanPref(prefs, "hwp_show_transparent_lines", false);
		mLordedorOfficeView.setOption(4, isEnable);
		
		isEnable = getIntFromBooleanPref(prefs, "hwp_show_memo", false);
		mLordedorOfficeView.setOption(5, isEnable);
	}

	@Override
	public void onPreferenceChanged(SharedPreferences prefs, String key) {
		super.onPreferenceChanged(prefs, key);
		int isEnable = 0;
		// Only the changed key's option is re-sent. The defaults here match those in onOpenFile,
		// so a missing key gives the same value in both places; for example, an absent
		// "hwp_show_images" yields 1 both times. Keys outside these six change nothing here.
		if (key.equals("hwp_show_page_layout")) {
			isEnable = getIntFromBooleanPref(prefs, key, true);
			mLordedorOfficeView.setOption(0, isEnable);
		} else if (key.equals("hwp_show_paragraph_marks")) {
			isEnable = getIntFromBooleanPref(prefs, key, false);
			mLordedorOfficeView.setOption(1, isEnable);
		} else if (key.equals("hwp_show_control_marks")) {
			isEnable = getIntFromBooleanPref(prefs, key, false);
			mLordedorOfficeView.setOption(2, isEnable);
		} else if (key.equals("hwp_show_images")) {
			isEnable = getIntFromBooleanPref(prefs, key, true);
			mLordedorOfficeView.setOption(3, isEnable);
		} else if (key.equals("hwp_show_transparent_lines")) {
			isEnable = getIntFromBooleanPref(prefs, key, false);
			mLordedorOfficeView.setOption(4, isEnable);
		} else if (key.equals("hwp_show_memo")) {
			isEnable = getIntFromBooleanPref(prefs, key, false);
			mLordedorOfficeView.setOption(5, isEnable);
		}
	}

	@Override
	public void addBookmark() {
		// A bookmark is stored only when mResult is 0; it records mPath and the current page under
		// the HWP bookmarks URI.
		if (mResult == 0) {
			Uri uri = getBookmarksUri();
			int page = mLordedorOfficeView.getCurrentPage();
			BookmarksAdapter.insert(this, uri, null, null, mPath, page);
			Toast.makeText(this, R.string.lordedor_viewer_bookmark_added, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public Uri getBookmarksUri() {
		Uri uri = super.getBookmarksUri();
		// Appends "hwp" as a path segment, so HWP bookmarks sit under their own sub-URI of the
		// base one.
		return Uri.withAppendedPath(uri, "hwp");
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		
		Uri uri = intent.getData();
		// An intent without data is ignored, and the current document stays open.
		if(uri == null)
			return;

		// If this activity's own intent carries no data, nothing happens either.
		if(getIntent() != null &&  getIntent().getData() != null)
		{
			// 이전에 열린 파일과 현재 열고자 하는 파일이 같은 경우 해당 파일이 열려있음을 알림
			if(uri.equals(getIntent().getData()))
			{
				Toast.makeText(this, getString(R.string.msg_same_document_open), Toast.LENGTH_SHORT).show();
				
			} else // 이전에 열린 파일과 열고자 하는 파일이 다른 경우
			{
				// 현재 액티비티를 종료하고 딜레이 후 새 인텐트로 다시 시작함
				finish();
				
				// After finish(), the new intent is scheduled 500 ms later with request code 0.
				redirectIntent(intent, 500, 0);
			}
		}
	}
	
	// alarm manager를 이용해 딜레이 후 주어진 인텐트로 액티비티를 시작함
	public void redirectIntent(Intent intent, long delay, int clonedWindowIndex)
	{
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		
		// clonedWindowIndex serves as the PendingIntent request code; FLAG_UPDATE_CURRENT lets an
		// existing matching PendingIntent take the new intent's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, clonedWindowIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// RTC_WAKEUP counts in wall-clock time, so the trigger is now plus delay (for example, 500
		// ms later), and it can wake the device.
		mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
	}
}
