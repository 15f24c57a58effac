package com.fenvidor.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a search suggestion of SearchableFilesProvider: the intent's last path segment is the
 * file's row id in the media store. OpenSearchResultTask finds the file, opens it and finishes
 * this screen.
 */
public class SearchableResultActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new OpenSearchResultTask(this, this).execute(new Intent[] { getIntent() });
	}
}
