/*
 * Runnable that launches the activity's stored result intent for a result with request code
 * 7369332, the same request PrintTask starts after a successful run.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.show.ShowActivity;

public final class PrintLauncher implements Runnable {
    final PrintAction printAction;
    final ShowActivity activity;

    public PrintLauncher(PrintAction printAction, ShowActivity showActivity) {
        this.printAction = printAction;
        this.activity = showActivity;
    }

    @Override
    public final void run() {
        ShowActivity showActivity = this.activity;
        IntentUtils.startActivityForResultSafely(showActivity, showActivity.resultIntent, 7369332);
    }
}
