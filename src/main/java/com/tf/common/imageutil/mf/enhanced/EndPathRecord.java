package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_ENDPATH: closes the path bracket; the path stays for a later fill, stroke or clip. The record has no body after its header.
 */
public class EndPathRecord extends BaseRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.flushCanvas ();
    }
}
