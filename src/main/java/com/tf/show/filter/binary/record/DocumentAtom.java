/*
 * Carries the document-wide settings record: slide and notes sizes, a zoom ratio, master
 * references, the first slide number and display flags. clone makes a copy with its own header,
 * points and ratio.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class DocumentAtom extends MAtom {
    public int firstSlideNum;
    public long handoutMasterPersist;
    public PointAtom noteSize;
    public long notesMasterPersist;
    public boolean omitTitlePlace;
    public boolean rightToLeft;
    public boolean saveWithFonts;
    public RatioAtom serverZoom;
    public boolean showComment;
    public PointAtom slideSize;
    public short slideSizeType;

    public DocumentAtom(MHeader mHeader) {
        super(mHeader);
    }

    @Override
    public Object clone() {
        // slideSize, noteSize and serverZoom must be set before cloning, since their parts are
        // read directly.
        DocumentAtom documentAtom = new DocumentAtom((MHeader) getHeader().clone());
        // New PointAtom and RatioAtom objects are built, so the copy never shares them with this
        // record and changing one record's sizes leaves the other alone.
        PointAtom pointAtom = new PointAtom();
        pointAtom.x = this.slideSize.x;
        pointAtom.y = this.slideSize.y;
        documentAtom.slideSize = pointAtom;
        PointAtom pointAtom2 = new PointAtom();
        pointAtom2.x = this.noteSize.x;
        pointAtom2.y = this.noteSize.y;
        documentAtom.noteSize = pointAtom2;
        RatioAtom ratioAtom = new RatioAtom();
        ratioAtom.denom = this.serverZoom.denom;
        ratioAtom.numer = this.serverZoom.numer;
        documentAtom.serverZoom = ratioAtom;
        documentAtom.notesMasterPersist = this.notesMasterPersist;
        documentAtom.handoutMasterPersist = this.handoutMasterPersist;
        documentAtom.firstSlideNum = this.firstSlideNum;
        documentAtom.slideSizeType = this.slideSizeType;
        documentAtom.saveWithFonts = this.saveWithFonts;
        documentAtom.omitTitlePlace = this.omitTitlePlace;
        documentAtom.rightToLeft = this.rightToLeft;
        documentAtom.showComment = this.showComment;
        return documentAtom;
    }
}
