package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_SAVEDC: pushes the state of the device context. The record has no body after its header.
 */
public class SaveDcRecord extends BaseRecord {
    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.flush ();
    }
}
