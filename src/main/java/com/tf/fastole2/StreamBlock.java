/*
 * Copies one stream entry's bytes into the output, then writes the padding given at construction
 * as zero bytes. Any failure is printed and rethrown.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamBlock extends ZeroPadding
{
    private OleStream entry;
    
    public StreamBlock(OleStream entry,int padding)
    {
        super(padding);
        
        this.entry = entry;
    }
    
    @Override
    public void write(OutputStream stream) throws IOException
    {
        InputStream is = null;
        
        try
        {
            byte[] buffer = new byte[8192];
            
            is = this.entry.createInputStream();
            
            // A missing source stream is reported as an error rather than writing nothing for the
            // entry.
            if (is == null)
            {
                throw new IOException("No input stream for entry: " + this.entry.getName());
            }
            
            // Copying continues until read returns -1; a read of 0 bytes writes nothing and loops
            // again.
            for (int nRead = is.read(buffer); nRead >= 0; nRead = is.read(buffer))
            {
                stream.write(buffer,0,nRead);
            }
            
            writePadding(stream,(byte)0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // The source is closed on every path; a close error is only printed, so it cannot
            // replace an exception already thrown from the try block.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public void printInfo()
    {
        StringBuilder buffer = new StringBuilder();
        
        buffer.append("[StreamBlock] ");
        buffer.append(this.entry.getName());
        buffer.append(", size: ").append(this.entry.getSize());
        buffer.append(", padding: ").append(count);
            
        System.out.println(buffer.toString());
    }
}
