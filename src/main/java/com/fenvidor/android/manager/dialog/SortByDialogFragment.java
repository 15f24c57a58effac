/*
 * Shows the FileSorter sort names as a single-choice list, preselecting the index from the
 * "selected_position" argument, which defaults to 0. Tapping an item reports its index to
 * sortListener and closes the dialog, while Cancel only closes it. The fragment is retained across
 * configuration changes.
 */
package com.fenvidor.android.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fenvidor.android.manager.R;
import com.fenvidor.android.manager.util.FileSorter;

public class SortByDialogFragment extends TFDialogFragment {
    /**
     * The caller assigns this directly. If it is null, a selection just closes the dialog.
     */
    public SortOptionListener sortListener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /*****************************************************************************************************
     * onCreateDialog
     *
     * arguments의 Bundle객체에서 선택된 Option index 를 얻는다.
     *
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The item listener reads sortListener at click time, so a listener assigned after the
        // dialog is built is still used.
        SortByDialogFragment fragment = this;
        int selectedPos = 0;
        Bundle argument = getArguments();
        if (argument != null) {
            selectedPos = argument.getInt("selected_position", 0);
        }

        final Activity context = getActivity();
        // AlertDialog Builder 객체 생성한다.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sort_title);
        // The handler is empty, so the button's default dismissal is the only effect.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });

        // which is the position in the getSortNames array, so tapping the third name reports 2.
        builder.setSingleChoiceItems(FileSorter.getSortNames(context), selectedPos,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (fragment.sortListener != null)
                            fragment.sortListener.onSortOptionSelected(which);
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }
}
