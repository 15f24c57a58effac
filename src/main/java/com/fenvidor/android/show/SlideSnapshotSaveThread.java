/*
 * Runs on a background thread and saves a snapshot for each slide index below count whose saved
 * flag is still false. It uses the shared slide bitmap size and the manager's document path. The
 * first exception ends the loop and is printed, so later slides stay unsaved.
 */
package com.fenvidor.android.show;

import juvu.awt.Dimension;

public final class SlideSnapshotSaveThread extends Thread
{
    final ShowActivity owner;
    final int count;
    final ShowActivity activity;
    
    public SlideSnapshotSaveThread(final ShowActivity owner, final int count, final ShowActivity activity) {
        this.owner = owner;
        this.count = count;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            for (int i = 0; i < this.count; ++i) {
                final SlideSnapshotManager mgr = SlideSnapshotManager.getInstance();
                // Indexes already flagged as saved are skipped. savedFlags must hold at least
                // count entries, because an index past its end throws and ends the run.
                if (!mgr.savedFlags[i]) {
                    final String path = mgr.getDocumentPath();
                    final Dimension size = SlideBitmapStorage.getInstance().slideSize;
                    mgr.saveSnapshot(this.activity, path, i, size.width, size.height);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
