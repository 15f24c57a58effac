/*
 * Deletes a file or directory tree on its own thread, using the manager's context for media-store
 * cleanup. Any failure, including a partial delete, is silently dropped.
 */
package com.fenvidor.android.manager.local;

import java.io.File;

final class LocalFileDeleteThread extends Thread {
    final LocalFileManager manager;
    private String path;

    public LocalFileDeleteThread(LocalFileManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public final void run() {
        try {
            LocalFileManager.deleteRecursive(new File(this.path), LocalFileManager.getContext(this.manager));
        } catch (Exception e) {
        }
    }
}
