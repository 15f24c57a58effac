/*
 * Owns an opened tree and, optionally, the pool of file handles behind it. dispose closes every
 * entry through the root, then each pooled RandomAccessFile, and clears both references so a
 * second call does nothing.
 */
package com.tf.fastole2;

import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.StorageEntry;

import java.io.IOException;

public class OleFileSystem implements IOleFileSystem
{
    protected OleStorage root;
    private FileAccessPool pool;
    
    public OleFileSystem(OleStorage root)
    {
        this(root, null);
    }
    
    public OleFileSystem(OleStorage root, FileAccessPool pool)
    {
        this.root = root;
        this.pool = pool;
    }
    
    @Override
    public void dispose()
    {
        if (root != null)
        {
            root.closeAll();
            root = null;
        }
        
        if (pool != null)
        {
            for (int i=0, size=pool.handles.size(); i<size; ++i)
            {
                ReaderHandle handle = pool.handles.get(i);
                
                // A failed close is only printed, so the remaining handles are still closed.
                try
                {
                    handle.file.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            pool.handles = null;
            pool = null;
        }
    }
    
    @Override
    public StorageEntry getRoot()
    {
        return this.root;
    }
}
