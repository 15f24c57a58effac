package com.tf.io;

import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Source of the entries of a zip file used by {@link CachedZipFile}.
 */
public abstract class CachedZipSource
{
    /**
     * @param path
     * @return a RoBinary with path args. 
     */
    public abstract RoBinary getBinary(String path);
    
    /**
     * Both implementations return null when no entry has this exact path.
     */
    public abstract InputStream createInputStream(String path) throws IOException;
    
    public abstract ArrayList<String> getEntryNames();
    
    public abstract void close();
    
    /**
     * MemoryZipSource throws IllegalStateException from this.
     */
    public abstract String getName2();
    
    public abstract boolean hasEntry(String path);

}
