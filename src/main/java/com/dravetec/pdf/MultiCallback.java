package com.dravetec.pdf;

import com.dravetec.pdf.editor.Utilities;

import com.lordedor.BGFind;

/**
 * One step of the path chooser: host and payload are what it works on. Entering a folder: the list entry
 * (FileHolder) and the FileBrowser (AppFile.checkCloudPermission). Saving: the ChoosePathActivity and the
 * chosen AppFile, for which this is the exists-listener: an existing file is replaced only once the user
 * agrees (confirmed), then the listener gets the file and the chooser closes.
 */
public final class MultiCallback implements AppFile.ExistsListener {
    public final Object host;
    public final Object payload;
    public final boolean confirmed;

    public MultiCallback(Object host, Object payload, boolean confirmed) {
        this.host = host;
        this.payload = payload;
        this.confirmed = confirmed;
    }

    @Override
    public void onResult(boolean exists) {
        ChoosePathActivity activity = (ChoosePathActivity) host;
        AppFile file = (AppFile) payload;
        if (exists && !confirmed) {
            Utilities.yesNoMessage(activity,
                    () -> new MultiCallback(activity, file, true).onResult(true),
                    null,
                    activity.getString(BGFind.getIdstring("sodk_editor_file_exists")),
                    activity.getString(BGFind.getIdstring("sodk_editor_replace_file")),
                    activity.getString(BGFind.getIdstring("sodk_editor_yes")),
                    activity.getString(BGFind.getIdstring("sodk_editor_no")));
            return;
        }
        if (ChoosePathActivity.mListener != null) ChoosePathActivity.mListener.onPathChosen(file);
        activity.finish();
    }
}
