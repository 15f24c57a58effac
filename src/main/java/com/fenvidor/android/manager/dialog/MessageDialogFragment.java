/*
 * Shows a simple alert with an optional title, icon and message and up to two buttons, as a single
 * tagged fragment per activity. The static show method puts the texts into the fragment's
 * arguments and adds the fragment with a state-loss-tolerant commit, or reuses one already
 * registered under the same tag. onCreateDialog rebuilds the AlertDialog from those arguments.
 * Both buttons forward to one shared click listener, which tells them apart by the which value,
 * and then dismiss the fragment.
 */
package com.fenvidor.android.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvidor.android.manager.util.ManagerUtils;

public class MessageDialogFragment extends TFDialogFragment {
	private DialogInterface.OnClickListener clickListener;
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * Arguments are set only on a new instance, so a second call while a message is showing keeps
	 * the first texts and only swaps the listener.
	 */
	private static void showDialog(Activity activity, String title, String message, String positive, String negative, int iconAttr, DialogInterface.OnClickListener clickListener, DialogInterface.OnCancelListener cancelListener) {
		FragmentManager fm = activity.getFragmentManager();
		MessageDialogFragment messageDialogFragment = (MessageDialogFragment)fm.findFragmentByTag("MessageDialogFragment");
		if (messageDialogFragment == null) {
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putString("message", message);
			args.putString("positive", positive);
			args.putString("negative", negative);
			args.putInt("iconAttr", iconAttr);
			messageDialogFragment = new MessageDialogFragment();

			try {
				messageDialogFragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}

			FragmentTransaction ft = fm.beginTransaction();
			ft.add(messageDialogFragment, "MessageDialogFragment");
			ft.commitAllowingStateLoss();
		}

		// The listener is held in a field rather than in the arguments because a listener cannot
		// go into a Bundle; setRetainInstance in onCreate keeps this instance, and so the field,
		// across activity recreation.
		messageDialogFragment.clickListener = clickListener;
		messageDialogFragment.cancelListener = null;
	}

	public static final void show(Activity activity, String title, String message, String positive, String negative, DialogInterface.OnClickListener listener) {
		// Passing -1 as iconAttr means no icon, since onCreateDialog skips setIconAttribute for
		// -1.
		showDialog(activity, title, message, positive, negative, -1, listener, null);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (this.cancelListener != null) {
			this.cancelListener.onCancel(dialog);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = this.getArguments();
		// Without arguments, no dialog object is returned.
		if (args == null) {
			return null;
		} else {
			String title = args.getString("title");
			String message = args.getString("message");
			String positive = args.getString("positive");
			String negative = args.getString("negative");
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			if (title != null) {
				builder.setTitle(title);
				// The icon is applied only inside the title branch, so a dialog without a title
				// gets no icon even when iconAttr is given.
				int iconResId = args.getInt("iconAttr");
				if (iconResId != -1) {
					builder.setIconAttribute(iconResId);
				}
			}

			if (message != null) {
				builder.setMessage(message);
			}

			if (positive != null) {
				final MessageDialogFragment fragment = this;
				builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						// When ManagerUtils.checkPreventMultiTap() returns true, the tap is
						// dropped, and neither the listener nor dismiss runs.
						if (!ManagerUtils.checkPreventMultiTap()) {
							if (MessageDialogFragment.this.clickListener != null) {
								// Here which is DialogInterface.BUTTON_POSITIVE (-1), and for the
								// other button it is BUTTON_NEGATIVE (-2), so the one listener can
								// tell the two choices apart.
								MessageDialogFragment.this.clickListener.onClick(dialog, which);
							}

							fragment.dismiss();
						}
					}
				});
			}

			if (negative != null) {
				final MessageDialogFragment fragment = this;
				builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int which) {
						if (!ManagerUtils.checkPreventMultiTap()) {
							if (MessageDialogFragment.this.clickListener != null) {
								MessageDialogFragment.this.clickListener.onClick(dialog, which);
							}

							fragment.dismiss();
						}
					}
				});
			}

			Dialog dialog = builder.create();
			return dialog;
		}
	}
}
