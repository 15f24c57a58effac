/*
 * Checks that SlideCopier.cloneSlide gives an independent copy of a slide or a master. Each test
 * builds a source in a fresh ShowDoc, clones it once, then asserts on both the copy and the
 * source. For a plain slide, the shapes are duplicated and reparented to the copy. For a master,
 * the type 6 text style is applied to the copy's type 3 style, and the source's styles are not
 * changed.
 */
package com.tf.show.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.TextAttributes;

import org.junit.Test;

import juvu.awt.Rectangle;

public class SlideCopierTest {

    @Test
    public void aCopiedSlideHoldsItsOwnCopiesOfTheShapes() {
        ShowDoc doc = new ShowDoc();
        Slide slide = new Slide(doc);
        // The master id 7 set here is the value the copy's link info must still report after
        // cloning.
        slide.linkInfo = new SlideLinkInfo(7, -1, true, true, true);
        slide.setBackground(new ShowAutoShape());
        ShowAutoShape ellipse = new ShowAutoShape();
        ellipse.setShapeType(3);
        ellipse.setBounds(new RectangularBounds(new Rectangle(100, 200, 300, 400)));
        // The ellipse's container is the source slide, so a copied shape whose container is the
        // copy shows that the clone reparents each shape.
        ellipse.setContainer(slide);
        slide.addShape(ellipse);

        Slide copy = SlideCopier.cloneSlide(doc, slide);

        assertEquals(7, copy.linkInfo.masterId);
        assertEquals(1, copy.getEnvironment().size());
        IShape copied = copy.getEnvironment().getShape(0);
        assertNotSame(ellipse, copied);
        assertSame(copy, copied.getContainer());
        assertEquals(3, copied.getShapeType());
        assertEquals(new Rectangle(100, 200, 300, 400), ShowUtil.getShapeBounds(copied));
        // The source still holds exactly one shape, so cloning does not move shapes out of the
        // original.
        assertEquals(1, slide.getEnvironment().size());
    }

    @Test
    public void aCopiedMasterTakesTheType6StyleIntoItsOwnTitleStyleAndLeavesTheSourcesAsItWas() {
        ShowDoc doc = new ShowDoc();
        Master master = new Master(doc);
        master.linkInfo = new SlideLinkInfo(-1, -1, true, true, true);
        // The type 3 style is added without bold and the type 6 style is made bold. A bold type 3
        // on the copy, with a non-bold one on the source, shows where the type 6 style was
        // applied.
        master.addMasterTextStyle(3, 0, null);
        TextAttributes.setBold(master.addMasterTextStyle(6, 0, null), true);

        Master copy = (Master) SlideCopier.cloneSlide(doc, master);

        assertTrue(TextAttributes.isBold(copy.getMasterTextStyle(3, 0)));
        assertFalse(TextAttributes.isBold(master.getMasterTextStyle(3, 0)));
    }
}
