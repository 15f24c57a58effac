/*
 * Confirmation dialog fragment for CacheManagementActivity that reads the message, cache key, path
 * and preference key from its arguments and, on yes, passes them to
 * CacheManagementActivity.deleteCache with the attached activity. The instance is retained across
 * configuration changes, and onDestroyView clears the dismiss message so the retained dialog is
 * not dismissed when its view is torn down.
 */
package com.fenvidor.android.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;

import kr.co.lordedor.hancomviewer.viewer.R;

public class ConfirmDialog extends DialogFragment
{
    /**
     * Null when the framework recreates the fragment through the no-argument constructor;
     * onCreateDialog then uses the attached activity instead.
     */
    final CacheManagementActivity cacheActivity;

    public ConfirmDialog()
    {
        this(null);
    }

    public ConfirmDialog(CacheManagementActivity cacheActivity)
    {
        this.cacheActivity = cacheActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle arguments = getArguments();
        // With no arguments an empty dialog without buttons is returned.
        if (arguments == null)
        {
            return builder.create();
        }
        String message = arguments.getString("message");
        final String key = arguments.getString("key");
        final String path = arguments.getString("path");
        final String pref_key = arguments.getString("pref_key");

        // The preference is looked up through the activity given at construction, or the attached
        // activity when none was given. The deletion
        // itself uses the activity attached when the button is tapped.
        CacheManagementActivity owner = (this.cacheActivity != null) ? this.cacheActivity : (CacheManagementActivity) getActivity();
        final Preference preference = owner.findPreference(pref_key);
        // The preference is captured when the dialog is built; yes hands it with the key and path
        // to deleteCache, and no only closes the dialog.
        Dialog dialog = builder.setMessage(message).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                CacheManagementActivity activity = (CacheManagementActivity) getActivity();
                CacheManagementActivity.deleteCache(activity, key, path, preference);
            }

        })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).setTitle(R.string.confirm_deletion_title).create();
        // Touches outside the dialog do not close it; the buttons and the back key still do.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView()
    {
        if ((getDialog() != null) && (getRetainInstance()))
        {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
