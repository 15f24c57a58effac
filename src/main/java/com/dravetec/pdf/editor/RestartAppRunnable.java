/*
 * Restarts the app; classId chooses how. 0 starts the package's launch intent with CLEAR_TOP and
 * CLEAR_TASK. Any other value finishes the activity and starts it again from its own intent.
 */
package com.dravetec.pdf.editor;

import android.content.Intent;

public final class RestartAppRunnable implements Runnable {
    public final int classId;
    public final NUIActivity activity;

    public RestartAppRunnable(NUIActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0: {
                // The launch intent comes from the current activity's package manager, looked up
                // by this activity's package name.
                final Intent i = BaseActivity.mCurrentActivity.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
                break;
            }
            default: {
                activity.finish();
                final Intent intent = activity.getIntent();
                // The extra marks the new instance as started by a restart.
                intent.putExtra("ACTIVITY_RESTARTED", true);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
