/*
 * Runs on a background thread and asks the snapshot manager singleton to save document info for
 * the document path that manager reports. Any exception is printed and then swallowed.
 */
package com.fenvidor.android.show;

final class DocumentInfoSaveThread extends Thread
{
    final ShowActivity owner;
    final ShowActivity host;
    
    public DocumentInfoSaveThread(final ShowActivity owner, final ShowActivity host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            final SlideSnapshotManager mgr = SlideSnapshotManager.getInstance();
            mgr.saveDocumentInfo(mgr.getDocumentPath());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
