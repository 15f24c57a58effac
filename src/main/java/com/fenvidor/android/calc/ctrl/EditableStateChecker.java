/*
 * Enabled only when the activity has a workbook with a document context, and that document is
 * neither a new file nor a template.
 */
package com.fenvidor.android.calc.ctrl;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.fenvidor.android.calc.CalcViewerActivity;

public final class EditableStateChecker extends CalcStateChecker
{
    public EditableStateChecker(CalcViewerActivity activity)
    {
        super(activity);
    }

    @Override
    public boolean computeEnabled()
    {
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

        // A missing workbook or context already returned false above.
        boolean nonSaved = context.isNewFile() || context.isTemplateFile();
        return !nonSaved; // Not new or template
    }
}
