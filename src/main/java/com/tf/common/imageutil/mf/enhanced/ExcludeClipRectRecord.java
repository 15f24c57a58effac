package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.Boundable;
import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * EMR_EXCLUDECLIPRECT: takes a rectangle out of the clip region. The rectangles of a run of these
 * records are collected and taken out together after the run.
 */
public class ExcludeClipRectRecord extends BaseRecord implements Boundable {
    FloatRect rect;

    @Override
    public void draw (MetafileRenderer renderer) {
        renderer.setRegionBounds (rect);
    }

    /**
     * <pre>
     * typedef struct tagEMREXCLUDECLIPRECT{
     *   EMR emr;
     *   RECTL rclClip; // in logical units
     * }EMREXCLUDECLIPRECT, *PEMREXCLUDECLIPRECT;
     * </pre>
     */
    @Override
    public final void read (EmfInputStream emfin)
    throws EOFException, UnsupportedEncodingException {
        super.read (emfin);
        emfin.setLimit (recordSize - 8);
        rect = emfin.readFrameRect ();
        emfin.skipRemaining ();
    }
}
