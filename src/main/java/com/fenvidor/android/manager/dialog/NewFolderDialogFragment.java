/*
 * Asks the user for a new folder name and keeps the OK button enabled only while the trimmed text
 * is a valid file name that is not in the list passed as "exist_names". Each edit runs
 * afterTextChanged, which trims the text and calls validateName. validateName stores the name in
 * folderName, toggles the positive button captured in onStart, and shows a toast for bad or
 * duplicate names. The inflated view and folderName stay on the retained instance, so
 * onCreateDialog reattaches the same view after recreation and re-validates it quietly. Pressing
 * OK hands folderName to listener.onTextEntered.
 */
package com.fenvidor.android.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvidor.android.bridge.wrapper.BridgeWrapper;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.util.FileNameFilter;
import com.fenvidor.android.manager.util.TextLengthFilter;

import java.util.ArrayList;
import java.util.Locale;

public class NewFolderDialogFragment extends TFDialogFragment implements DialogInterface.OnClickListener, TextWatcher {
	public TextEntryListener listener;
	private View view;
	private EditText editText;
	private ArrayList<String> existNames;
	private String folderName = "";
	private Button positiveButton;
	private Toast toast;

	/**
	 * One Toast is reused so that quick successive warnings replace its text instead of stacking
	 * new toasts; 0 is Toast.LENGTH_SHORT.
	 */
	private void showToast(int stringResId) {
		if (this.toast != null) {
			this.toast.setText(stringResId);
		} else {
			this.toast = Toast.makeText(this.getActivity(), stringResId, 0);
			this.toast.show();
		}

		this.toast.show();
	}

	/**
	 * A null name becomes "". An empty name leaves valid false, so OK is disabled but no toast is
	 * shown. The duplicate check lowercases with Locale.US, so "Photos" is looked up as "photos"
	 * and matches only a lowercase entry in existNames.
	 */
	private void validateName(String name, boolean showToast) {
		name = name == null ? "" : name;
		boolean valid = false;
		boolean exists = false;

		try {
			if (!TextUtils.isEmpty(name)) {
				valid = StorageFileUtils.isValidFileName(name);
				if (!valid && showToast) {
					this.showToast(R.string.msg_invalid_filename);
				}

				if (valid && this.existNames != null) {
					exists = this.existNames.contains(name.toLowerCase(Locale.US));
					if (exists && showToast) {
						this.showToast(R.string.msg_exist_folder_name);
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// folderName is updated even when the name is invalid, so it always mirrors the latest
		// trimmed text; OK can pass it on only when it passed these checks.
		this.folderName = name;
		if (this.positiveButton != null) {
			this.positiveButton.setEnabled(valid && !exists);
			this.positiveButton.setFocusable(valid && !exists);
		}

	}

	public NewFolderDialogFragment() {
		this.mShowKeyboardOnResume = true;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		String name = null;

		try {
			if (s != null) {
				name = s.toString();
			}

			// Trimming here means "  docs " is validated and stored as "docs".
			name = name != null && name.length() > 0 ? name.trim() : "";
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		this.validateName(name, true);
	}

	public EditText getFocusableEditText() {
		return this.editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; Cancel only dismisses.
		if (which == -1 && this.listener != null) {
			this.listener.onTextEntered(this.folderName);
		}

		dialog.dismiss();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = this.getArguments();
		if (args != null) {
			this.existNames = args.getStringArrayList("exist_names");
		}

		Activity activity = this.getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.new_folder_title);
		builder.setPositiveButton(R.string.ok, this);
		builder.setNegativeButton(R.string.cancel, this);
		// When the retained view is reused, it may still sit in the previous dialog's hierarchy,
		// so it is detached before being given to the new builder.
		if (this.view != null) {
			try {
				ViewGroup viewParent = (ViewGroup)this.view.getParent();
				if (viewParent != null) {
					viewParent.removeView(this.view);
				}

				builder.setView(this.view);
			} catch (Exception e) {
				e.printStackTrace();
				this.view = null;
			}

			// Validation is deferred to a later turn of the main thread, without toasts, so it can
			// re-enable the new OK button that onStart disables.
			this.view.post(new Runnable() {
				public final void run() {
					NewFolderDialogFragment.this.validateName(NewFolderDialogFragment.this.folderName, false);
				}
			});
		}

		if (this.view == null) {
			View view = LayoutInflater.from(activity).inflate(R.layout.enter_text, null);
			this.editText = (EditText)view.findViewById(R.id.enter_text);
			// 524288 = TYPE_TEXT_FLAG_NO_SUGGESTIONS
			this.editText.setInputType(524288);
			this.editText.setHint(R.string.new_folder_hint);
			this.editText.setPrivateImeOptions("com.pantech.skyime.noEmoji");
			if (BridgeWrapper.useFileNameInputType()) {
				this.editText.setInputType(8193); // TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_WORDS
				this.editText.setPrivateImeOptions("inputType=filename");
			}

			// The length filter and the file name filter act on each edit before the text watcher
			// sees the result.
			TextLengthFilter textLengthFilter = new TextLengthFilter(activity);
			FileNameFilter fileNameFilter = new FileNameFilter(activity);
			this.editText.setFilters(new InputFilter[]{textLengthFilter, fileNameFilter});
			builder.setView(view);
			// Restores the last typed name and puts the cursor at its end; on first creation
			// folderName is "".
			this.editText.setText(this.folderName);
			this.editText.setSelection(this.folderName.length());
			this.view = view;
		}

		// The watcher is added on each creation and removed in onDestroyView, so the retained
		// EditText does not collect duplicate watchers.
		this.editText.addTextChangedListener(this);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void onDestroyView() {
		super.onDestroyView();
		if (this.editText != null) {
			this.editText.removeTextChangedListener(this);
		}

	}

	public void onStart() {
		super.onStart();
		AlertDialog alertDialog = (AlertDialog)this.getDialog();
		if (alertDialog != null) {
			this.positiveButton = alertDialog.getButton(-1);
			// OK starts disabled and becomes enabled only through validateName.
			this.positiveButton.setEnabled(false);
		}

	}
}
