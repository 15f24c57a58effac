/*
 * Shows one progress dialog per FragmentManager under the tag "ProgressDialogFragment", either as
 * a spinner or as a horizontal bar with a progress value and a maximum. The show methods create or
 * reuse that fragment, fill its arguments and add it with a state-loss-tolerant commit; they
 * return early when the fragment is already added. onCreate copies the arguments into fields, and
 * onCreateDialog builds the ProgressDialog from them. updateProgress pushes values into the live
 * dialog and remembers them, onSaveInstanceState carries them across recreation, and
 * dismissProgress removes the dialog by the same tag.
 */
package com.fenvidor.android.manager.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvidor.android.manager.R;

public class ProgressDialogFragment extends TFDialogFragment {
	/**
	 * -1 in titleResId, progress and max means unset, and onCreateDialog skips the matching setter
	 * for it.
	 */
	private int titleResId = -1;
	private String message;
	private boolean indeterminate = true;
	private boolean displayProgressNumber;
	private DialogInterface.OnCancelListener cancelListener;
	private int progress = -1;
	private int max = -1;

	public static void dismissProgress(FragmentManager manager) {
		if (manager != null) {
			ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)manager.findFragmentByTag("ProgressDialogFragment");
			if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
				progressDialogFragment.dismissAllowingStateLoss();
			}

		}
	}

	/**
	 * manager must be non-null here. The values are stored in the fields only while a dialog
	 * exists, so they can be reapplied when the dialog is rebuilt; for example, updateProgress(fm,
	 * 3, 10) records progress 3 and max 10.
	 */
	public static void updateProgress(FragmentManager manager, int progress, int max) {
		ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)manager.findFragmentByTag("ProgressDialogFragment");
		if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
			ProgressDialog progressDialog = (ProgressDialog)progressDialogFragment.getDialog();
			if (progressDialog != null) {
				progressDialogFragment.progress = progress;
				progressDialog.setProgress(progress);
			}

			progressDialog = (ProgressDialog)progressDialogFragment.getDialog();
			if (progressDialog != null) {
				progressDialogFragment.max = max;
				progressDialog.setMax(max);
			}

		}
	}

	public static void showWithTitle(FragmentManager manager, DialogInterface.OnCancelListener cancelListener, int titleResId) {
		if (manager != null) {
			ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)manager.findFragmentByTag("ProgressDialogFragment");
			if (progressDialogFragment != null) {
				// An already-added fragment is left as it is, so a second show call changes
				// neither its title nor its listener.
				if (progressDialogFragment.isAdded()) {
					return;
				}
			} else {
				progressDialogFragment = new ProgressDialogFragment();
			}

			Bundle args = new Bundle();
			args.putInt("titleResId", titleResId);
			// This key must match the one read in onCreate; false selects the horizontal bar, and
			// max and progress start at 0 until updateProgress sets them.
			args.putBoolean("indeteminate", false);
			args.putInt("max", 0);
			args.putInt("progress", 0);

			try {
				progressDialogFragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}

			progressDialogFragment.setCancelable(true);
			progressDialogFragment.cancelListener = cancelListener;
			if (!progressDialogFragment.isVisible()) {
				try {
					FragmentTransaction ft = manager.beginTransaction();
					ft.add(progressDialogFragment, "ProgressDialogFragment");
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	public static void showWithTitleAndMessage(FragmentManager manager, DialogInterface.OnCancelListener cancelListener, int titleResId, String message) {
		if (manager != null) {
			ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)manager.findFragmentByTag("ProgressDialogFragment");
			if (progressDialogFragment != null) {
				if (progressDialogFragment.isAdded()) {
					return;
				}
			} else {
				progressDialogFragment = new ProgressDialogFragment();
			}

			Bundle args = new Bundle();
			// No indeterminate flag is put here, so onCreate falls back to true and the dialog
			// shows a spinner with this message.
			args.putString("message", message);
			args.putInt("titleResId", titleResId);

			try {
				progressDialogFragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}

			progressDialogFragment.setCancelable(true);
			progressDialogFragment.cancelListener = cancelListener;
			if (!progressDialogFragment.isVisible()) {
				try {
					FragmentTransaction ft = manager.beginTransaction();
					ft.add(progressDialogFragment, "ProgressDialogFragment");
					ft.commitAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	public static void showWithMessage(FragmentManager manager, DialogInterface.OnCancelListener cancelListener, String message) {
		// -1 as the title leaves the dialog without a title.
		showWithTitleAndMessage(manager, cancelListener, -1, message);
	}

	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (this.cancelListener != null) {
			this.cancelListener.onCancel(dialog);
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = this.getArguments();
		if (args != null) {
			// The getInt and getBoolean defaults apply when a show method did not set a key; for
			// example, showWithTitleAndMessage yields indeterminate true.
			this.titleResId = args.getInt("titleResId", -1);
			this.message = args.getString("message");
			this.indeterminate = args.getBoolean("indeteminate", true);
			this.displayProgressNumber = args.getBoolean("displayProgressNumber", true);
		}

	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(this.getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(this.indeterminate);
		// Saved values written by onSaveInstanceState override the fields; they are -1 if
		// updateProgress never ran.
		if (savedInstanceState != null) {
			this.max = savedInstanceState.getInt("max");
			this.progress = savedInstanceState.getInt("progress");
		}

		if (this.titleResId != -1) {
			dialog.setTitle(this.titleResId);
		}

		if (!this.indeterminate) {
			Bundle args = this.getArguments();
			if (args != null) {
				// Starts from the "max" argument, which is 0 from showWithTitle; a saved or
				// updated max below then replaces it.
				dialog.setMax(args.getInt("max", 0));
			}

			// 1 is ProgressDialog.STYLE_HORIZONTAL.
			dialog.setProgressStyle(1);
			dialog.setProgress(0);
			if (!this.displayProgressNumber) {
				// A null number format hides the count text beside the bar.
				dialog.setProgressNumberFormat((String)null);
			}

			if (this.progress != -1) {
				dialog.setProgress(this.progress);
			}

			if (this.max != -1) {
				dialog.setMax(this.max);
			}
		}

		String message = this.message;
		if (message == null) {
			// With no message, the dialog shows the msg_processing string.
			message = this.getActivity().getString(R.string.msg_processing);
		}

		dialog.setMessage(message);
		return dialog;
	}

	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("max", this.max);
		outState.putInt("progress", this.progress);
	}
}
