package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public interface EmfRecord {
    
    /**
     * read this record from the stream.
     * @param input the input stream
     * @throws EOFException 
     * @throws UnsupportedEncodingException 
     */
    void read(EmfInputStream input)
        throws EOFException, UnsupportedEncodingException;

    /**
     * draw this record on a canvas.
     * @param renderer the renderer
     */
    void draw(MetafileRenderer renderer);
}
