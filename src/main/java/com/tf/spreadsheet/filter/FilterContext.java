/*
 * Bundles the file, name, path, binary, filter type and a small property table that a FileFilter
 * receives through setFileFilterContext; both constructors start filterType at -1.
 */
package com.tf.spreadsheet.filter;

import com.tf.io.XFile;
import com.rensanor.io.RoBinary;

import java.util.Hashtable;

/*
 * Class that holds file information needed during filtering process.
 * */
public final class FilterContext
{
    public XFile stream;

    public String fileName;

    public String filePath;

    public RoBinary binary;

    public int filterType;

    protected Hashtable properties;

    /**
     * Backed by a Hashtable, so a null key throws and an absent key gives null.
     */
    public Object getProperty(Object key)
    {
        return properties.get(key);
    }

    /**
     * Falls back to an empty string when no stream was given, as happens after the no-argument
     * constructor.
     */
    public String getName()
    {
        if (stream!= null)
        {
            return stream.getAbsolutePath();
        }

        return "";
    }

    public FilterContext(XFile stream)
    {
        filterType = -1;
        properties = new Hashtable(3);
        this.stream = stream;
    }

    public FilterContext()
    {
        filterType = -1;
        properties = new Hashtable(3);
    }


    public void setProperty(Object key, Object value)
    {
        properties.put(key, value);
    }
}
