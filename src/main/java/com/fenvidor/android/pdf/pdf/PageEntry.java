/*
 * Holds everything PageCache keeps for one page. Construction allocates only an empty imageTasks
 * vector and a six-float matrix, so all other fields start null, false or zero.
 */
package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.blocker.PageTextLayout;
import com.fenvidor.android.pdf.render.ImageElement;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.RenderedImage;
import java.util.Vector;

final class PageEntry {
    boolean emptyContent;
    boolean finished;
    boolean rendered;
    Vector<ImageElement> imageTasks;
    /**
     * Six values written by PageCache.setPageMatrix.
     */
    float[] matrix;
    RenderedImage bitmap;
    public Vector<RenderElement> content;
    public int contentSize;
    public int originX;
    public int pageDepth;
    public PageTextLayout textLayout;
    Vector<LinkAnnotation> links;
    int offsetX;
    int offsetY;

    public PageEntry() {
        imageTasks = new Vector<>();
        matrix = new float[6];
    }
}
