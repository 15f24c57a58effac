package com.tf.io;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 
 * ZIP 파일의 Entry목록을 파일 열 때 캐쉬해둬서 뒤에 Entry를 열 때 빠르게 열 수 있도록 하기 위한 장치<br>
 */
public final class CachedZipFile 
{
    private static TimeMeasure timer = TimeMeasure.create("CachedZipFile creation");
    
    public CachedZipSource source;
    
    
    public String zipFileName = null;
    
  
    public static CachedZipFile open(RoBinary srcBinary) throws IOException
    {
        if (timer != null)
        {
            timer.start();
        }

        final CachedZipFile result;
        // File-backed binaries are read through ZipFile by path, and all others are loaded into
        // memory. MemoryZipSource rejects FileRoBinary, so this routing is required.
        if (srcBinary instanceof FileRoBinary)
        {
            final FileRoBinary fileBinary = (FileRoBinary) srcBinary;
            result = new CachedZipFile(fileBinary.srcFile);
        }
        else
        {
            result = new CachedZipFile(srcBinary);
        }
        
        if (timer != null)
        {
            // If a constructor throws, this stop is never reached.
            timer.stop();
        }
        
        return result;
    }
    
    private CachedZipFile(RoBinary binary) throws IOException
    {
        source = new MemoryZipSource(binary);
    }
    
    private CachedZipFile(File srcFile) throws IOException
    {
        source = new LocalFileZipSource(srcFile);
    }
    
	/**
	 * path와 매칭되는 Entry를 열어서 InputStream 으로 반환한다.
	 * 
	 * path와 매칭되는 Entry를 찾을 수 없을 경우 null 을 반환한다.
	 * 
	 * @param path 열고자 하는 Entry의 path
	 * @return path와 매칭되는 Entry에 대한 InputStream
	 * @throws IOException	Excpetion handling은 caller에서 한다.
	 */
    public InputStream openStream(String path) throws IOException
    {
    	// Returns null when no entry matches path.
    	return source.createInputStream(path);
    }

    public boolean hasEntry (String path)
    {
        // drop the trailing slash of a directory path
        final String entryName = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return source.hasEntry(entryName);
    }
    
    /**
     * Entry목록의 String List 를 반환한다.<br>
     * 
     * @return	Entry 이름들의 목록
     */
    public ArrayList<String> entryNames()
    {
        ArrayList<String> flist = source.getEntryNames();
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.log("[CachedZipFile.entries] " + flist);
        }
        return flist;
    }

    /**
     * A local file is left to the collector, not closed: a stream opened on it before (the presentation's text
     * filter on the main thread while the loader closes the package) reads on, as do later readers.
     */
    public void close()
    {
        if (source instanceof LocalFileZipSource)
            zipFileName = source.getName2();
        else
            source.close();
    }

}
