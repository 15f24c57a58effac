/*
 * Enabled when the open document's context allows sending. A missing workbook or context disables
 * it.
 */
package com.fenvidor.android.calc.ctrl;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.fenvidor.android.calc.CalcViewerActivity;

public final class SendPermissionStateChecker extends CalcStateChecker
{
    public SendPermissionStateChecker(CalcViewerActivity activity)
    {
        super(activity);
    }

    @Override
    public boolean computeEnabled()
    {
        // compute send permission
        FilterWorkbook fwb = this.activity.getFilterWorkbook();
        if(fwb == null)
        {
            return false;
        }

        DocumentContext context = DocumentContext.getContext(fwb);
        if(context == null)
        {
            return false;
        }

        // A document whose context has no "drm_send_permission" entry is treated as allowed.
        boolean sendPermission = context.getBooleanOrDefault("drm_send_permission", true);
        return sendPermission;
    }
}
