/*
 * Print action that, when run without an intent, calls the shared print utility with mode 2 and
 * returns false, while doIt defers to the base class. PrintTask shares the public document, path
 * and title fields and clears document when it ends.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.util.MediaTypeUtils;
import com.fenvidor.android.common.util.PrintUtils;
import com.fenvidor.android.show.doc.SlideImageExportTask;

public final class PrintAction extends ShowAction {
    public SlideImageExportTask document;
    public String filePath;
    public String title;

    @Override
    public final boolean runWithoutIntent(ActionBundle actionBundle) {
        MediaTypeUtils.isAvailable(getShowActivity());
        PrintUtils.startPrint(getShowActivity(), 2);
        return false;
    }

    @Override
    public final void doIt(ActionBundle actionBundle) {
        super.doIt(actionBundle);
    }

    protected PrintAction() {
        super(null, 0);
    }
}
