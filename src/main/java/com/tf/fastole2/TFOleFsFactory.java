/*
 * Creates OLE compound file systems. It can build an empty writable one holding only a root
 * storage entry, or open a read-only one over a file-backed source. An opened one is also stored
 * in the document session under "session.importFileSystem".
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;
import com.tf.org.apache.poi.hpsf.ClassID;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.IOleFileSystemFactory;
import com.rensanor.ole.WritableOleFileSystem;

public class TFOleFsFactory implements IOleFileSystemFactory {
    /**
     * In the compound file format, type 5 is the root storage. The root starts with size 0 and no
     * child or siblings, which are marked -1.
     */
    public WritableOleFileSystem createWritableOleFileSystem() {
        DirectoryEntry dirEntry = new DirectoryEntry();
        dirEntry.name = "Root Entry";
        dirEntry.type = 5;
        dirEntry.color = 1;
        dirEntry.size = 0;
        dirEntry.child = -1;
        dirEntry.leftSibling = -1;
        dirEntry.rightSibling = -1;
        dirEntry.startSector = 0;
        dirEntry.clsid = new ClassID();
        TFWritableStorageEntry root = new TFWritableStorageEntry(dirEntry, null);
        TFWritableOleFileSystem fs = new TFWritableOleFileSystem(root);
        return fs;
    }

    @Override
    public IOleFileSystem openFileSystem(final RoBinary source, final DocumentSession documentSession) {
        
        if (DebugLog.isDebugEnabled()) {

            DebugLog.log("[TFOleFsFactory] Session Uri: " + documentSession.getUri());
        }
        


        // The source must be a FileRoBinary, and any other RoBinary fails with a
        // ClassCastException. A single pool over its file serves both the reader and the returned
        // file system.
        final FileAccessPool pool = new FileAccessPool(((FileRoBinary) source).srcFile);
        final OleFileSystem fileSystem = new OleFileSystem(new FileSystemReader().openFile(pool),pool);

        // Keep the OLE file system in the session.
        documentSession.setAttribute("session.importFileSystem", fileSystem);
        return fileSystem;
    }
}
