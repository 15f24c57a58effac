/*
 * Lets the user pick a target location and returns it to the caller. onCreate reads the title,
 * initial directory, writability requirement and "onlineTag" from the intent. It then hosts a
 * ChooseDirectoryFragment with those values as arguments and registers itself as the fragment's
 * selection listener. Each selection updates the path label and enables the choose button only for
 * entries that are not DirectoryFile instances. Pressing that button returns the fragment's root
 * directory, the tag and the caller's "filePaths" with RESULT_OK.
 */
package com.fenvidor.android.manager.local;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.file.DirectoryFile;
import com.fenvidor.android.manager.file.ManagedFile;

import java.io.File;

public class ChooseDirectoryActivity extends LordedorActivity implements View.OnClickListener,
		FileOperationListener {

	private Button chooseButton;
	private TextView pathText;
	private String onlineTag;

	@Override
	public void onCancel() {
		// Cancelling disables the choose button until another selection enables it.
		this.chooseButton.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		ChooseDirectoryFragment localChooseDirectoryFragment = (ChooseDirectoryFragment) getFragmentManager()
				.findFragmentById(R.id.choose_file_browse);
		// Without the fragment no result is set and the activity only finishes, so the caller sees
		// it as cancelled.
		if (localChooseDirectoryFragment != null) {
			ManagedFile localManagedFile = localChooseDirectoryFragment.getRootDirectory();
			Intent localIntent = new Intent();
			// For an online target, the id and the path are each added only when present; a local
			// target always sends the path.
			if (this.onlineTag != null) {
				if (localManagedFile.getFontId() != null) {
					localIntent.putExtra("selected_id", localManagedFile.getFontId());
				}
				if (localManagedFile.getPath() != null) {
					localIntent.putExtra("selected_dir", localManagedFile.getPath());
				}
			} else {
				localIntent.putExtra("selected_dir", localManagedFile.getPath());
			}

			// The tag is sent even when it is null, so the caller can tell a local choice from an
			// online one.
			localIntent.putExtra("onlineTag", this.onlineTag);

			// The caller's filePaths are passed back unchanged, so the result carries both the
			// sources and the destination. If reading them fails, the error is printed and null is
			// sent.
			String[] sourceFilePaths = null;
			try {
				Intent localIntent2 = getIntent();
				sourceFilePaths = localIntent2.getStringArrayExtra("filePaths");
			} catch (Exception localException) {
				localException.printStackTrace();
			}

			localIntent.putExtra("filePaths", sourceFilePaths);
			setResult(RESULT_OK, localIntent);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		setContentView(R.layout.choose_file);

		Intent localIntent = getIntent();

		int i = localIntent.getIntExtra("title", 0);
		// A missing or zero title extra keeps the default title.
		if (i > 0) {
			setTitle(i);
		}

		String dir = localIntent.getStringExtra("init_dir");
		// Writability is required unless the caller passes false.
		boolean needWritable = localIntent.getBooleanExtra("needWritable", true);
		this.onlineTag = localIntent.getStringExtra("onlineTag");

		this.chooseButton = ((Button) findViewById(R.id.btn_choose));
		this.chooseButton.setOnClickListener(this);
		// Starts disabled; onFileSelected enables it.
		this.chooseButton.setEnabled(false);
		this.pathText = ((TextView) findViewById(R.id.choose_file_filepath_text));

		FragmentManager localFragmentManager = getFragmentManager();
		ChooseDirectoryFragment localChooseDirectoryFragment = (ChooseDirectoryFragment) localFragmentManager
				.findFragmentById(R.id.choose_file_browse);
		// After recreation the restored fragment is reused and only the listener is reattached,
		// because a plain field on the fragment does not survive recreation.
		if (localChooseDirectoryFragment == null) {
			localChooseDirectoryFragment = new ChooseDirectoryFragment();
			Bundle localBundle = new Bundle();
			localBundle.putBoolean("needWritable", needWritable);
			localBundle.putString("init_dir", dir);
			localBundle.putString("onlineTag", this.onlineTag);
			localChooseDirectoryFragment.setArguments(localBundle);
			localChooseDirectoryFragment.selectionListener = this;
			FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
			localFragmentTransaction.replace(R.id.choose_file_browse,
					localChooseDirectoryFragment);
			localFragmentTransaction.commit();
		} else {
			localChooseDirectoryFragment.selectionListener = this;
		}
		// 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar.
		getWindow().addFlags(1024);
	}

	@Override
	public void onFileSelected(ManagedFile managedfile) {
		String path = managedfile.getPath();
		String sep = File.separator;
		// The root separator is shown as it is, while other paths get a trailing separator, so
		// "/sdcard" is shown as "/sdcard/".
		if (path.equals(sep)) {
			this.pathText.setText(managedfile.getPath());
		} else {
			this.pathText.setText(managedfile.getPath() + sep);
		}

		if (managedfile instanceof DirectoryFile) {
			this.chooseButton.setEnabled(false);
		} else {
			this.chooseButton.setEnabled(true);
		}
	}
}
