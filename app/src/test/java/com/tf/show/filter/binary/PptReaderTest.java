package com.tf.show.filter.binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvidor.android.common.util.AppInitializer;
import com.rensanor.io.DocumentSession;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderLoader;
import com.tf.show.filter.binary.im.BinaryTxtFilter;
import com.tf.show.extra.simple.ElementList;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A binary .ppt that POI writes is read into a ShowDoc through the filter's entry point. */
@RunWith(RobolectricTestRunner.class)
public class PptReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DocumentSession session;

    @After
    public void closeSession() {
        if (session != null) {
            session.close();
        }
    }

    private File deck() throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide first = ppt.createSlide();
        HSLFTextBox box = first.createTextBox();
        box.setText("Quarterly review");
        // a character run with its own style: bold, 28 pt
        box.getTextParagraphs().get(0).getTextRuns().get(0).setBold(true);
        box.getTextParagraphs().get(0).getTextRuns().get(0).setFontSize(28.0);
        box.setAnchor(new Rectangle(50, 50, 300, 60));

        HSLFSlide second = ppt.createSlide();
        HSLFAutoShape rect = new HSLFAutoShape(ShapeType.RECT);
        rect.setAnchor(new Rectangle(50, 50, 200, 100));
        rect.setFillColor(Color.RED);
        rect.setFlipHorizontal(true);
        second.addShape(rect);

        File file = tmp.newFile("deck.ppt");
        try (OutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        ppt.close();
        return file;
    }

    /** Reads the file through the filter's entry point, as the viewer's open task does. */
    private ShowDoc read(File file) throws Exception {
        // the viewer's start installs the screen resolution, the OLE file system and the fonts
        AppInitializer.ensureInit(RuntimeEnvironment.getApplication());
        session = DocumentSession.createSession(file.toURI().toString());
        ShowDoc doc = new ShowDoc();
        DocumentContext.createWithSession(doc, session);
        ShowReader reader = ShowReaderLoader.createReader(session.getBinary(), session);
        assertTrue(String.valueOf(reader), reader instanceof PptReader);
        reader.read(session.getBinary(), doc);
        return doc;
    }

    private static String text(IShape shape) throws Exception {
        DefaultStyledDocument d = DocTextUtils.getTextDocument(shape);
        return d == null ? "" : d.getText(0, d.getLength());
    }

    @Test
    public void readsSlidesTextAndFill() throws Exception {
        ShowDoc doc = read(deck());

        assertEquals(2, doc.getSlideCount());
        ShapeList first = doc.getSlideAt(0).getShapeList();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < first.size(); i++) {
            text.append(text(first.getShape(i)));
        }
        assertTrue(text.toString(), text.toString().contains("Quarterly review"));
        DefaultStyledDocument titled = null;
        for (int i = 0; i < first.size(); i++) {
            if (text(first.getShape(i)).contains("Quarterly")) {
                titled = DocTextUtils.getTextDocument(first.getShape(i));
            }
        }
        AttributeMap run = titled.getCharacterElement(1).getAttributes();
        assertTrue(TextAttributes.isBold(run));
        assertEquals(28f, TextAttributes.getEffectiveFontSize(run), 0.01f);

        // the viewer's text search reads the file through the binary text filter: one element a slide
        ElementList texts = new BinaryTxtFilter().filter(session);
        assertEquals(2, texts.elements.size());
        assertTrue(texts.elements.getFirst().containsText("Quarterly review", true, false));

        ShapeList second = doc.getSlideAt(1).getShapeList();
        IShape rect = null;
        for (int i = 0; i < second.size(); i++) {
            if (second.getShape(i).getShapeType() == 1) {
                rect = second.getShape(i);
            }
        }
        assertNotNull(rect);
        assertEquals(new juvu.awt.Color(255, 0, 0).getRGB(), rect.getFillFormat().getColor().toColor(rect).getRGB());
        // the shape record's flag 0x40 is its horizontal flip
        assertTrue(rect.isFlipH());
        assertTrue(!rect.isFlipV());
    }
}
