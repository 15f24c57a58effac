package com.tf.common.imageutil.mf.enhanced;

import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * <pre>
 * typedef struct tagEMRENDPATH{
 *     EMR emr;
 * }EMRABORTPATH, EMRBEGINPATH, EMRENDPATH,*PEMRABORTPATH, *PEMRBEGINPATH, *PEMRENDPATH;
 * </pre>
 */
public final class CloseFigureRecord extends BaseRecord {
    /**
     * There is no read override, so only the size is consumed; this record has no body after the
     * header.
     */
    public CloseFigureRecord() {
    }

    @Override
    public final void draw (MetafileRenderer renderer) {
        renderer.closeFigure ();
    }
}
