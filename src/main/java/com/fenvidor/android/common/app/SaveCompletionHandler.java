package com.fenvidor.android.common.app;

/**
 * Runs on the activity once a save has finished: the action bar and menu are rebuilt, so that
 * items that depend on the document's saved state (save, share, properties) show it.
 */
final class SaveCompletionHandler {

    private SaveCompletionHandler() {
    }

    static void handle(TFActivity activity) {
        activity.invalidateOptionsMenu();
    }
}
