/*
 * Builds a layout holding a title placeholder (placeholder type 1) and a slide whose link info
 * points at that layout. It then asks findOrCreatePlaceholder for placeholder 7 on the still-empty
 * slide. The result must be a new shape added to the slide, resolving to the layout's title and
 * reporting type 1.
 */
package com.tf.show.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tf.drawing.IShape;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

import org.junit.Test;

public class SlidePlaceholdersTest {

    @Test
    public void aCentreTitleAskedOfASlideIsLinkedToItsLayoutsTitle() {
        ShowDoc doc = new ShowDoc();
        Layout layout = new Layout(doc);
        layout.slideId = 2;
        layout.linkInfo = new SlideLinkInfo(1, -1, true, true, true);
        ShowAutoShape title = new ShowAutoShape();
        ShowClientData data = new ShowClientData();
        data.phProp = new PlaceholderProperty(1, 0, 0);
        title.setClientData(data);
        title.setClientTextbox(new ShowClientTextbox(new DefaultStyledDocument()));
        title.setContainer(layout);
        layout.addShape(title);
        doc.addSlide(layout);
        Slide slide = new Slide(doc);
        // The slide's link info carries 2, the layout's slideId, which is what ties this slide to
        // the layout the test builds.
        slide.linkInfo = new SlideLinkInfo(2, -1, true, true, true);
        doc.addSlide(slide);

        IShape placeholder = SlidePlaceholders.findOrCreatePlaceholder(slide, 7);

        // The slide began with no shapes, so one shape here means the placeholder was created and
        // added to the slide.
        assertEquals(1, slide.getEnvironment().size());
        assertSame(placeholder, slide.getEnvironment().getShape(0));
        assertSame(title, placeholder.getResolveParent());
        assertEquals(1, ShapePlaceholders.getPlaceholderType(placeholder));
    }
}
