/*
 * Non-cancelable dialog fragment that starts the font initialization task as soon as it is
 * created, and blocks every key while it runs. The hosting activity sets its activity, callback
 * and storage path, and the task reads them back to run and report initialization.
 */
package com.fenvidor.android.common.font;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import kr.co.lordedor.hancomviewer.viewer.R;

public class InitializeFontProgressDialog extends DialogFragment
{
    private InitFontTask initTask;
    Activity activity;
    InitFontCallback callback;

    String storagePath = null;

    /**
     * The framework recreates fragments through this no-argument constructor, which leaves
     * storagePath null.
     */
    public InitializeFontProgressDialog() {
        storagePath = null;
    }

    public InitializeFontProgressDialog(String storagePath) {
        this.storagePath = storagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        initTask = new InitFontTask(this);
        // The task starts in onCreate, so each time this fragment is created a new initialization
        // runs.
        initTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title feature must be requested before the dialog's content is set, which is why it
        // comes first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.progress_dialog, null, true);

        InitializeFontProgressDialog dialog = this;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                event.getAction();
                // consume every key so the dialog cannot be dismissed while initializing
                return true;
            }
        });
        return view;
    }
}
