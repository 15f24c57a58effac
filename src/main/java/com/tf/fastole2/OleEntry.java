/*
 * Base of both node kinds in the tree built by FileSystemReader, pairing the parsed DirectoryEntry
 * with its parent storage. The name comes from that record, and subclasses decide isStream.
 */
package com.tf.fastole2;

import com.rensanor.ole.Entry;
import com.rensanor.ole.StorageEntry;

public abstract class OleEntry implements Entry
{
    protected DirectoryEntry directoryEntry;
    protected StorageEntry parent;
    
    public OleEntry(DirectoryEntry directoryEntry, StorageEntry parent)
    {
        this.directoryEntry = directoryEntry;
        this.parent = parent;
    }
    
    public final DirectoryEntry getDirEntry()
    {
        return this.directoryEntry;
    }
    
    @Override
    public abstract boolean isStream();
    
    @Override
    public String getName()
    {
        return directoryEntry.name;
    }
    
    public StorageEntry getParent()
    {
        return parent;
    }
}
