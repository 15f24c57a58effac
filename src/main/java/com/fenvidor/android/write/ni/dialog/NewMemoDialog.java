/*
 * Shows a dialog with a single text field for writing a new comment. On OK the text is inserted
 * into the active document through WriteInterface, using the device name as both author and
 * initials, and the caret handle is made visible. All three constructors store the interface and
 * the activity before calling init, which builds the view and buttons from them. Each show()
 * clears the field and schedules the soft keyboard to open 200 ms after the dialog appears.
 */
package com.fenvidor.android.write.ni.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.util.CommentInputLengthFilter;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public class NewMemoDialog extends AlertDialog implements View.OnClickListener {
	private boolean canceled;
	private EditText memoEditText;
	private Resources res;
	private WriteInterface mNativeInterface;
	private AbstractWriteActivity activity;

	public NewMemoDialog(Context context, int flag,
			WriteInterface nativeInterface, AbstractWriteActivity activity) {
		super(context, flag);
		mNativeInterface = nativeInterface;
		this.activity = activity;
		// init reads activity, so both fields must be assigned before it runs.
		init();
	}

	public NewMemoDialog(Context context, WriteInterface nativeInterface,
			AbstractWriteActivity activity) {
		super(context);
		mNativeInterface = nativeInterface;
		this.activity = activity;
		init();
	}

	public NewMemoDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener onCancelListener,
			WriteInterface nativeInterface, AbstractWriteActivity activity) {
		super(context, flag, onCancelListener);
		mNativeInterface = nativeInterface;
		this.activity = activity;
		init();
	}

	private void init() {
		res = activity.getResources();
		Context context = getContext();
		View view = LayoutInflater.from(context).inflate(
				R.layout.write_new_memo_dialog, null);
		setView(view);
		setTitle(res.getString(R.string.comment));
		memoEditText = ((EditText) view
				.findViewById(R.id.memo_text_edit));
		// setFilters replaces any filters the layout put on the field, which leaves the length
		// filter as the only one.
		if (this.memoEditText != null) {
			CommentInputLengthFilter inputFilter = new CommentInputLengthFilter(
					activity);
			this.memoEditText
					.setFilters(new InputFilter[] { inputFilter });
		}
		final NewMemoDialog dialog = this;
		setButton(-1, context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialogInterface,
							int which) {
						String memo = dialog.memoEditText.getText().toString();
						// Used as both author and initials of the new comment
						String deviceName = DeviceUtils
								.getDeviceName(dialog.activity);
						dialog.mNativeInterface.insertComment(
								dialog.activity.getDocId(),
								deviceName, deviceName, memo, false);
						dialog.activity.getWriteView().setCaretHandlerVisible(
								true);
					}
				});
		// Cancel does nothing beyond the automatic dismiss, so no comment is inserted.
		setButton(-3, context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialogInterface,
							int which) {
					}
				});
	}

	/**
	 * Required by View.OnClickListener and does nothing.
	 */
	public void onClick(View view) {
	}

	public void show() {
		// Clearing first means a reopened dialog never shows text left over from an earlier entry.
		memoEditText.setText(null);
		setTitle(res.getString(R.string.comment));
		final NewMemoDialog dialog = this;
		// Each call replaces any earlier show listener, so only one keyboard request is scheduled
		// for each showing.
		setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialogInterface) {
				InputMethodManager inputMngr = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Bring up the soft keyboard shortly after the dialog appears
				dialog.activity.getHandler().postDelayed(new Runnable() {
					public void run() {
						KeyboardUtils.showKeyboard(inputMngr,
									memoEditText, 0,
									null);
					}
				}, 200l);
			}
		});
		super.show();
	}
}
