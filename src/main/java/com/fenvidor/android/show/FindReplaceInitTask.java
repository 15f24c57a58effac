/*
 * A runnable that builds the activity's find-and-replace helper. After that, it calls the
 * activity's find-ready hook, but only when the activity was launched with a search key.
 */
package com.fenvidor.android.show;

final class FindReplaceInitTask implements Runnable
{
    final ShowActivity activity;
    
    public FindReplaceInitTask(final ShowActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        this.activity.initFindReplace();
        final ShowActivity activity = this.activity;
        if (activity.searchKey != null) {
            this.activity.onFindReady();
        }
    }
}
