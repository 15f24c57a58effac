/*
 * Background task behind the font initialization dialog. It runs app initialization, builds the
 * font list under the dialog's storage path, then initializes the OLE file system, whose result
 * decides success. On the UI thread it tells the dialog's callback and dismisses the dialog while
 * its activity is still alive.
 */
package com.fenvidor.android.common.font;

import android.os.AsyncTask;

import com.tf.base.measure.TimeChecker;
import com.fenvidor.android.common.util.AppInitializer;
import com.tf.common.font.AndroidFontManager;

final class InitFontTask extends AsyncTask<Object, Object, Object>
{
    final InitializeFontProgressDialog dialog;

    @Override
    protected Object doInBackground(Object[] params)
    {
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground");
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground : ART Runtime");
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground : This function for ART runtime, It's a beta.");


        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground.ensureInit start");
        // ensureInit comes before the font build and the OLE setup in this sequence, and both
        // later steps run only after it returns.
        AppInitializer.ensureInit(dialog.getActivity());
        // The font list that the viewer's initialize reads is built under the storage path it gave.
        AndroidFontManager.build(dialog.storagePath);
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground.ensureInit end");



        // The value returned here must be a non-null Boolean, because onPostExecute unboxes it.
        Object result = AppInitializer.initOleFileSystem();


        return result;
    }

    @Override
    protected void onPostExecute(Object bool)
    {
        if((boolean)bool)
        {
            // With no callback set, nothing is reported and the dialog is not dismissed on either
            // branch.
            if(dialog.callback != null)
            {
                dialog.callback.onInitSucceeded();
                if(dialog.activity != null && !dialog.activity.isFinishing())
                {
                    // dismissAllowingStateLoss avoids the exception a plain dismiss throws after
                    // the activity has saved its state.
                    dialog.dismissAllowingStateLoss();
                }
            }
        }
        else
        {
            if(dialog.callback != null)
            {
                dialog.callback.onInitFailed();
                if(dialog.activity != null && !dialog.activity.isFinishing())
                {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    InitFontTask(final InitializeFontProgressDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
}
