/*
 * Serves the entries of a zip file on disk through one ZipFile opened in the constructor, looking
 * entries up by exact name. getBinary hands out ZipEntryRoBinary objects that share that ZipFile,
 * and createInputStream opens buffered streams on it. Closing the ZipFile also closes the input
 * streams it produced.
 */
package com.tf.io;

import com.tf.base.DebugLog;
import com.rensanor.io.RoBinary;
import com.rensanor.io.ZipEntryRoBinary;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * CachedZipSource that use local file.
 */
public final class LocalFileZipSource extends CachedZipSource
{
    ZipFile zipFile;
    
    public LocalFileZipSource(File file) throws IOException
    {
    	// Throws IOException when the file cannot be opened or read as a zip.
    	zipFile = new ZipFile(file);
    }
    
 
    @Override
    public RoBinary getBinary(String path)
    {
        // Returns null for an unknown path; otherwise the binary refers to this ZipFile and entry.
        final ZipEntry entry = zipFile.getEntry(path);
        if (entry == null)
        {
            return null;
        }
        else
        {
            final ZipEntryRoBinary binary = new ZipEntryRoBinary();
            binary.zipFile = zipFile;
            binary.zipEntry = entry;
            return binary;
        }
    }

    @Override
    public InputStream createInputStream(String path) throws IOException
    {
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.log("[CachedZipFileImpl4LocalFile.createInputStream(" + path + ")");
        }
        final ZipEntry entry = zipFile.getEntry(path);
        if (entry != null)
        {
            final InputStream rawIs = zipFile.getInputStream(entry);
            // Wraps the entry stream in a 40960-byte buffer.
            return new BufferedInputStream(rawIs, 40960);
        }

        // 인스턴스 내에 zipFile 캐쉬가 있고 path만 넘겨받은 entry가 없는 경우,
        return null;
    }

    @Override
    public void close()
    {
        try
        {
            // Failures are printed, not thrown. CachedZipFile.close reads the name instead of
            // calling this for local sources.
            zipFile.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.io.CachedZipSource#getName2()
     */
    @Override
    public String getName2()
    {
        return zipFile.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.io.CachedZipSource#getEntryNames()
     */
    @Override
    public ArrayList<String> getEntryNames()
    {
        // Returns names in the zip's entry order, including directory entries that end in "/".
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        final ArrayList<String> entryNames = new ArrayList<String>();
        while (entries.hasMoreElements())
        {
            final ZipEntry entry = entries.nextElement();
            entryNames.add(entry.getName());
        }
        return entryNames;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.io.CachedZipSource#hasEntry(java.lang.String)
     */
    @Override
    public boolean hasEntry(String path)
    {
        final ZipEntry entry = zipFile.getEntry(path);
        return (entry != null);
    }
}
