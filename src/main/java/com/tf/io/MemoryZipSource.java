/*
 * Serves zip entries from a map of name to RoBinary that ZipEntryLoader builds from a non-file
 * binary; lookups are plain map reads. After close, the map is gone, so later lookups throw
 * NullPointerException. CachedZipFile.close never asks this class for its name.
 */
package com.tf.io;

import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

final class MemoryZipSource extends CachedZipSource
{

    private HashMap<String, RoBinary> entries;

    private RoBinary binary;

    public MemoryZipSource(RoBinary binary) throws IOException
    {
        if (binary instanceof FileRoBinary)
        {
            // File-backed binaries are rejected with IllegalArgumentException.
            throw new IllegalArgumentException("use CachedZipFileImpl4LocalFile for efficiency");
        }
        this.binary = binary;
        entries = ZipEntryLoader.loadZip(binary);

    }

    @Override
    public RoBinary getBinary(String path)
    {
        RoBinary result = entries.get(path);
        return result;
    }

    @Override
    public InputStream createInputStream(String path)
    {
        InputStream result = null;

        // Returns null for an unknown path.
        final RoBinary binary = entries.get(path);
        if (binary != null)
        {
            result = binary.openStream();
        }

        return result;
    }

    @Override
    public void close()
    {
        entries = null;
        binary = null;
    }

    @Override
    public String getName2()
    {
        throw new IllegalStateException("this should not be called. contact maintainer@mail.example");
    }

    @Override
    public ArrayList<String> getEntryNames()
    {
        return new ArrayList<String>(entries.keySet());
    }

    @Override
    public boolean hasEntry(String path)
    {
        return (entries.containsKey(path));
    }
}
