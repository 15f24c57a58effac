/*
 * Base class for page-image export tasks that keeps the share handler and lets page-rendering code
 * report an integer progress value through the task.
 */
package com.fenvidor.android.write.ni.viewer;

import com.fenvidor.android.common.concurrent.ExportTaskBase;

abstract class ImageExporter extends ExportTaskBase<Object, Integer, Object> {

    final WriteViewerShareHandler shareHandler;

    public ImageExporter(WriteViewerShareHandler handler) {
        this.shareHandler = handler;
    }

    public void updateProgress(int progress) {
        publishProgress(Integer.valueOf(progress));
    }
}
