/*
 * Runs after a file has been copied and writes the screen's document, with its modified
 * annotations, to the copy's path. If that save throws, the user sees an operation-failed alert
 * and the copy is deleted. A SecurityException from the delete is ignored.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.lib.R;

import java.io.File;

final class RenderScreenFileCopyListener
        implements FileCopyListener
{

    @Override
    public final void onFileCopied(File file, File file1)
    {
        String s = file1.getPath();
        try
        {
            RenderScreen.getDocument(screen).saveModifiedAnnots(s, true, false);
            return;
        }
        catch(Exception exception)
        {
            AppHelper.showAlertFromResource(screen.getApplicationContext(), R.string.tfp_err_operation_failed, false, false);
            try
            {
                file1.delete();
                return;
            }
            catch(SecurityException securityexception)
            {
                return;
            }
        }
    }

    public RenderScreenFileCopyListener(RenderScreen renderscreen)
    {
        screen = renderscreen;
    }

    final RenderScreen screen;
}
