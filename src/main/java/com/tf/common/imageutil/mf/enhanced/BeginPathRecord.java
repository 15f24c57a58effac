package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_BEGINPATH: opens a path bracket; the shapes that follow go into the path instead of being drawn. The record has no body after its header.
 */
public class BeginPathRecord extends BaseRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.beginPath ();
    }
}
