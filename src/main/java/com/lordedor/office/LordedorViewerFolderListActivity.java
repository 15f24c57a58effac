package com.lordedor.office;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

public class LordedorViewerFolderListActivity extends ListActivity {

	private File mDir;

	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Opens the item's file, resolved in mDir, with any app that handles ACTION_VIEW; a toast is
	 * shown when none does. List items must be Strings.
	 */
	public void onItemClick(int position, long id) {
		String file = (String) getListView().getItemAtPosition(position);
		Uri uri = Uri.fromFile(new File(mDir,file));

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Activity not found for this file.", Toast.LENGTH_SHORT).show();
		}
	}
}
