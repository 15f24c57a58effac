/*
 * Lists the .hwp and .hwt files of one folder, sorted by name, and opens a tapped file by sending
 * an ACTION_VIEW intent with its file URI. The folder chosen in onCreate is kept in mDir, which
 * the click handler uses to rebuild the full path.
 */
package com.lordedor.office;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Locale;

public class LordedorViewerFolderListActivity extends ListActivity {

	private File mDir;

	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		// The folder comes from a file: URI in the intent, otherwise it is the external storage root.
		Uri data = getIntent().getData();
		mDir = data != null && "file".equals(data.getScheme()) ? new File(data.getPath()) : Environment.getExternalStorageDirectory();
		String[] names = mDir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Locale.ROOT makes case folding ignore the device locale, so "A.HWP" matches
				// under every language setting.
				String lower = name.toLowerCase(Locale.ROOT);
				return lower.endsWith(".hwp") || lower.endsWith(".hwt");
			}
		});
		// File.list returns null when the folder cannot be listed, and Arrays.sort would throw on
		// null; an empty array shows an empty list instead.
		if (names == null) {
			names = new String[0];
		}
		Arrays.sort(names);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		onItemClick(position, id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(int position, long id) {
		String file = (String) getListView().getItemAtPosition(position);
		Uri uri = Uri.fromFile(new File(mDir,file));

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// If no installed app handles the URI, a short toast is shown instead of letting the
			// exception escape.
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Activity not found for this file.", Toast.LENGTH_SHORT).show();
		}
	}
}
