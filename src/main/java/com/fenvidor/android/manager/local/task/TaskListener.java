/*
 * Receives completion, per-item and cancellation callbacks from the file tasks.
 */
package com.fenvidor.android.manager.local.task;

import com.fenvidor.android.manager.file.FileItem;

public interface TaskListener {

    void onFinished();

    void onItemDone(FileItem fileItem);

    void onCancelled();
}
