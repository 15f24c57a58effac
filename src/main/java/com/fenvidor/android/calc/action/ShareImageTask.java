/*
 * Completes an image share once ImageExportTask returns. A positive page count shares
 * calc_share_png0.png from the export folder through a chooser; any other result shows the size
 * warning. FeatureFlags.isActive selects a file-provider content URI with a read grant instead of
 * a plain file URI. The other callbacks do nothing.
 */
package com.fenvidor.android.calc.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.FeatureFlags;
import com.fenvidor.android.common.concurrent.AsyncTaskBase;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;

import java.io.File;

final class ShareImageTask extends AsyncTaskBase<Integer, Object> {
    /**
     * ShareImageAction passes itself as both outer and host, so both refer to the same action.
     */
    final ShareImageAction outer;
    private final String dirPath;
    private final ShareImageAction host;

    public ShareImageTask(ShareImageAction outer, ShareImageAction act, String name) {
        this.outer = outer;
        this.host = act;
        this.dirPath = name;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPostExecute(Object result) {
        // A non-Integer result, such as an exception from the export, counts as 0 and shows the
        // warning with the mode's default message.
        int iResult = 0;
        if (result instanceof Integer) {
            iResult = ((Integer) result).intValue();
        }

        if (iResult > 0) {
            if (!FeatureFlags.isActive()) {
                // Only page 0 is shared; mode 3 exports draw exactly one page.
                File f = new File(this.dirPath, "calc_share_png" + 0 + ".png");
                Intent i = IntentUtils.createShareChooserIntent(host.getCalcActivity(), "image/png", null, Uri.fromFile(f));
                IntentUtils.startActivitySafely(host.getCalcActivity(), i);
            } else {
                final Uri uri = TFFileProvider.getUriForFile(this.outer.getCalcActivity(), MediaPathUtils.getFilesDirName(this.outer.getCalcActivity()), new File(this.dirPath, "calc_share_png" + 0 + ".png"));
                final Intent i = IntentUtils.createShareChooserIntent(this.outer.getCalcActivity(), "image/png", null, uri);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    IntentUtils.startActivitySafely(this.outer.getCalcActivity(), i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ShareImageAction.showSizeWarningDialog(this.outer, this.outer.getCalcActivity(), iResult);
        }
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
    }
}
