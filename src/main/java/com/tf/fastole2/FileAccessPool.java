/*
 * Gives each thread its own read-only RandomAccessFile on one file, so reads from different
 * threads do not share a file pointer. OleFileSystem.dispose reads the handles list to close every
 * file.
 */
package com.tf.fastole2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

final class FileAccessPool
{
    private File file;
    List<ReaderHandle> handles;
    
    private int bufferSize = 512;
    
    public FileAccessPool(File file)
    {
        this.handles = new ArrayList<ReaderHandle>();
        this.file = file;
    }
    
    /**
     * Returns the calling thread's existing handle, searching from the newest. Otherwise it opens
     * the file in read mode, attaches a 512-byte buffer and keeps the handle. A missing file
     * surfaces as an unchecked RuntimeException.
     */
    public final ReaderHandle acquireHandle()
    {
        Thread curThread = Thread.currentThread();
        ReaderHandle handle;
        
        for (int i = handles.size() - 1; i >= 0; --i)
        {
            handle = handles.get(i);
            if (handle.thread == curThread)
            {
                return handle;
            }
        }
        
        byte[] buffer = new byte[bufferSize];
        
        try
        {
            RandomAccessFile raFile = new RandomAccessFile(file, "r");
            handle = new ReaderHandle(curThread, raFile);
        }
        catch (FileNotFoundException e)
        {
            throw new RuntimeException(e);
        }
        
        handle.buffer = buffer;
        handles.add(handle);
        
        return handle;
    }
}
