/*
 * Background print step whose outcome is handled on completion. Cancellation or a Throwable result
 * shows a short print-failure toast, and any other result launches the activity's stored result
 * intent with request code 7369332. Both outcomes first clear the print action's document field.
 */
package com.fenvidor.android.show.action;

import android.widget.Toast;

import com.fenvidor.android.common.concurrent.AsyncTaskBase;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

public final class PrintTask extends AsyncTaskBase<Integer, Object> {
    private final PrintAction action;

    public PrintTask(PrintAction printAction) {
        this.action = printAction;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onCancelled() {
        this.action.document = null;
        Toast.makeText(this.action.getShowActivity(), R.string.show_msg_print_fail, 0).show();
    }

    @Override
    public final void onPostExecute(Object obj) {
        this.action.document = null;
        ShowActivity showActivity = this.action.getShowActivity();
        // A null result is not a Throwable, so it also leads to the launch.
        if (obj instanceof Throwable) {
            Toast.makeText(showActivity, R.string.show_msg_print_fail, 0).show();
            return;
        }
        IntentUtils.startActivityForResultSafely(showActivity, showActivity.resultIntent, 7369332);
    }

    @Override
    public final void onProgressUpdate(Integer... objArr) {
    }
}
