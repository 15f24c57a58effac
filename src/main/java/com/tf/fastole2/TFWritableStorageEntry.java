/*
 * A storage node for building a writable compound-file tree. Each add creates a DirectoryEntry,
 * registers it with this storage's directory entry, and appends the matching storage or stream
 * object to children. copyStorageFrom mirrors a source storage recursively: sub-storages by
 * recursion and streams through copyStreamFrom.
 */
package com.tf.fastole2;

import com.tf.org.apache.poi.hpsf.ClassID;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.Entry;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;
import com.rensanor.ole.WritableStorageEntry;

/**
 * <p>A writable storage entry of an OLE compound file.</p>
 *
 */
public final class TFWritableStorageEntry extends OleStorage implements WritableStorageEntry {
    /**
     * Create a WritableStorageEntry instance.
     * @param directoryEntry the directory entry associated with. must not be null.
     * @param parent the parent storage, or null for the root storage.
     */
    public TFWritableStorageEntry(final DirectoryEntry directoryEntry, final StorageEntry parent) {
        super(directoryEntry, parent);
    }

    /**
     * Type 1 marks a plain storage. The class ID is read from clsid starting at offset 0.
     */
    public final WritableStorageEntry addStorageEntry(final String name, final byte[] clsid) {
        // create directory entry and storage entry.
        DirectoryEntry dirEntry = new DirectoryEntry();
        dirEntry.name = name;
        dirEntry.type = 1;
        dirEntry.color = 1;
        dirEntry.size = 0;
        dirEntry.child = -1;
        dirEntry.leftSibling = -1;
        dirEntry.rightSibling = -1;
        dirEntry.startSector = 0;
        dirEntry.clsid = new ClassID(clsid, 0);
        directoryEntry.addChild(dirEntry);

        final TFWritableStorageEntry stg = new TFWritableStorageEntry(dirEntry, this);
        this.children.add(stg);
        return stg;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final StreamEntry addStreamEntry(final String name,final RoBinary srcFile) {
        // The stream size is fixed from srcFile.length() at this point. Type 2 marks a stream, and
        // srcFile is handed to the new OleStream as its content.
        final int streamSize = srcFile.length();
        // create directory entry for the new stream.
        DirectoryEntry dirEntry = new DirectoryEntry();
        dirEntry.name = name;
        dirEntry.type = 2;
        dirEntry.color = 1;
        dirEntry.size = streamSize;
        dirEntry.child = -1;
        dirEntry.leftSibling = -1;
        dirEntry.rightSibling = -1;
        dirEntry.startSector = 0;
        dirEntry.clsid = new ClassID();
        directoryEntry.addChild(dirEntry);

        // create new entry for writing.
        final OleStream stream = new OleStream(
               dirEntry, this, srcFile);
        children.add(stream);
        return stream;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final WritableStorageEntry copyStorageFrom(final StorageEntry src) {
        // Entries are copied in getEntryNames order, and the recursion goes as deep as the source
        // tree.
        WritableStorageEntry dest = this.addStorageEntry(src.getName(), src.getCLSID());
        // copy sub-entries
        String[] names = src.getEntryNames();
        for (String name : names) {
            final Entry itmSrc = src.getEntry(name);
            if (itmSrc.isStream()) {
                dest.copyStreamFrom((StreamEntry) itmSrc);
            } else {
                dest.copyStorageFrom((StorageEntry) itmSrc);
            }
        }
        return dest;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final StreamEntry copyStreamFrom(final StreamEntry srcEntry) {
        // Copies under the source name and size through addStreamEntry, using the binary returned
        // by getBinary().
        final StreamEntry stream = addStreamEntry(srcEntry.getName(), srcEntry.getBinary());
        return stream;
    }

    /**
     * Replaces this storage's class ID, reading it from clsid starting at offset 0.
     */
    public final void setCLSID(final byte[] clsid) {
        directoryEntry.clsid = new ClassID(clsid, 0);
    }
}
