/*
 * Lets the user rename a file or folder and enables OK only for a valid name that is not in the
 * "exist_names" list. The arguments give the current name, the taken names and fileType, where 0
 * is handled as a folder. onCreateDialog builds the dialog with the name preselected.
 * onTextChanged normalises each edit and calls validateName, which stores newName and toggles the
 * OK button captured in onStart. On OK for a file whose extension changed, a MessageDialogFragment
 * asks for confirmation before the listener gets the result.
 */
package com.fenvidor.android.manager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

public class RenameDialogFragment extends TFDialogFragment implements DialogInterface.OnClickListener, TextWatcher {
	/**
	 * Must be set before the user presses a button, since onClick calls it directly on the Cancel,
	 * folder and same-extension paths.
	 */
	public DialogResultListener listener;
	private View view;
	private EditText editText;
	private String originalName;
	private ArrayList<String> existNames;
	private String newName = null;
	private Button positiveButton;
	/**
	 * 0 marks a folder and any other value a file; 1 is used when the argument is absent.
	 */
	private int fileType = 1;
	private Toast toast;

	private void showToast(int stringResId) {
		if (this.toast != null) {
			this.toast.setText(stringResId);
		} else {
			this.toast = Toast.makeText(this.getActivity(), stringResId, 0);
		}

		this.toast.show();
	}

	/**
	 * An empty name disables OK without a toast. The existence check lowercases with Locale.US, so
	 * "Report.TXT" is looked up as "report.txt", and the warning text depends on fileType.
	 */
	private void validateName(String name, boolean showToast) {
		boolean emptyName = TextUtils.isEmpty(name);
		boolean valid = false;
		boolean exists = false;
		if (!emptyName) {
			valid = StorageFileUtils.isValidFileName(name);
			if (!valid && showToast) {
				this.showToast(R.string.msg_invalid_filename);
			}

			if (valid) {
				if (this.existNames != null) {
					exists = this.existNames.contains(name.toLowerCase(Locale.US));
					if (exists && showToast) {
						this.showToast(this.fileType == 0 ? R.string.msg_exist_folder_name : R.string.msg_exist_file_name);
					}
				}
			}
		}

		this.newName = name;
		if (this.positiveButton != null) {
			this.positiveButton.setEnabled(valid && !exists);
		}

	}

	public RenameDialogFragment() {
		this.mShowKeyboardOnResume = true;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A toast is hidden as soon as the text changes, so an outdated warning does not linger
		// (a text toast has no view to ask whether it shows since Android 11).
		if (this.toast != null) {
			this.toast.cancel();
		}

		// newName is non-null here because onCreateDialog sets it before adding this watcher;
		// edits that leave the trimmed text equal to newName skip validation.
		String name = s.toString().trim();
		if (!this.newName.equals(name)) {
			String ext = "";
			// The name without its extension is trimmed on its own and the extension is reattached
			// after a dot, so spaces just before the dot are dropped.
			if (name.contains(".")) {
				ext = StorageFileUtils.getFileExtension(name);
			}

			name = StorageFileUtils.getFileNameWithoutExtension(name).trim();
			if (!ext.equals("")) {
				name = name + "." + ext;
			}

			this.validateName(name, true);
		}
	}

	public void afterTextChanged(Editable s) {
	}

	public EditText getFocusableEditText() {
		return this.editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		// -1 is DialogInterface.BUTTON_POSITIVE; Cancel and folder renames report at once, while
		// file renames go through the extension check.
		boolean result = which == -1;
		Context context = this.getActivity();
		if (context != null) {
			if (!result || this.fileType == 0) {
				this.listener.onResult(result, this.newName);
				this.dismiss();
			} else {
				String ext = StorageFileUtils.getFileExtension(this.originalName);
				String newExt = StorageFileUtils.getFileExtension(this.newName);
				// The comparison ignores case, so renaming "a.JPG" to "b.jpg" needs no
				// confirmation.
				if (ext.equalsIgnoreCase(newExt)) {
					this.listener.onResult(result, this.newName);
					this.dismiss();
				} else {
					// Ask for confirmation before the file extension is changed
					final RenameDialogFragment fragment = this;
					MessageDialogFragment.show(this.getActivity(), (String)null, context.getString(R.string.msg_rename_confirm_extension), context.getString(R.string.yes), context.getString(R.string.no), new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							// On Yes the listener gets true and the rename dialog closes; on No it
							// gets false and the rename dialog stays open for further editing.
							boolean result = which == -1;
							if (fragment.listener != null) {
								fragment.listener.onResult(result, fragment.newName);
							}

							if (result) {
								fragment.dismiss();
							}

						}
					});
				}
			}

		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A restored state means the fragment is coming back after recreation, and it dismisses
		// itself instead of rebuilding the dialog.
		if (savedInstanceState != null) {
			this.dismiss();
			return null;
		} else {
			Bundle args = this.getArguments();
			this.originalName = args.getString("filename");
			this.existNames = args.getStringArrayList("exist_names");
			this.fileType = args.getInt("filetype", 1);
			// Keeps a name typed earlier when the instance is reused; the first time, it starts as
			// the original name.
			if (this.newName == null) {
				this.newName = this.originalName;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setTitle(R.string.rename_title);
			builder.setPositiveButton(R.string.ok, this);
			builder.setNegativeButton(R.string.cancel, this);
			// A view kept from an earlier dialog is detached from its old parent before reuse and
			// then validated quietly on a later main-thread turn.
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

				this.view.post(new Runnable() {
					public final void run() {
						RenameDialogFragment.this.validateName(RenameDialogFragment.this.newName, false);
					}
				});
			}

			if (this.view == null) {
				View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.enter_text, null);
				this.editText = (EditText)view.findViewById(R.id.enter_text);
				this.editText.setHint(R.string.rename_label);
				// 524288 = TYPE_TEXT_FLAG_NO_SUGGESTIONS
				this.editText.setInputType(524288);
				this.editText.setText(this.newName);
				this.editText.setPrivateImeOptions("com.pantech.skyime.noEmoji");
				if (BridgeWrapper.useFileNameInputType()) {
					this.editText.setInputType(8193); // TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_WORDS
					this.editText.setPrivateImeOptions("inputType=filename");
				}

				TextLengthFilter textLengthFilter = new TextLengthFilter(this.getActivity());
				FileNameFilter fileNameFilter = new FileNameFilter(this.getActivity());
				this.editText.setFilters(new InputFilter[]{textLengthFilter, fileNameFilter});
				int dotPos;
				// For files only the base name is selected, so typing replaces it and keeps the
				// extension: for "photo.jpg" dotPos is 5 and "photo" is selected. A leading dot
				// (dotPos 0), no dot at all, or a folder selects everything.
				if (this.fileType != 0) {
					dotPos = this.editText.getText().toString().lastIndexOf(".");
					if (dotPos > 0) {
						this.editText.setSelection(0, dotPos);
					} else {
						this.editText.selectAll();
					}
				} else {
					this.editText.selectAll();
				}

				builder.setView(view);
				this.view = view;
			}

			// The watcher is added after setText, so filling in the original name triggers neither
			// validation nor a toast.
			this.editText.addTextChangedListener(this);
			Dialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}

	public void onStart() {
		super.onStart();
		AlertDialog alertDialog = (AlertDialog)this.getDialog();
		if (alertDialog != null) {
			this.positiveButton = alertDialog.getButton(-1);
			// OK starts disabled, so an unchanged name cannot be submitted until an edit passes
			// validateName.
			this.positiveButton.setEnabled(false);
		}

	}
}
