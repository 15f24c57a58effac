/*
 * Reads binary presentations written with POI through ShowReaderLoader and checks the resulting
 * ShowDoc. Each test builds a deck, sometimes splicing hand-built records into POI's record tree,
 * and writes it to a temporary file. It then hands the file to read, which opens a session, binds
 * a new ShowDoc to it and requires the loader to pick PptReader. The session is kept in a field so
 * the text filter check can reuse it and the After method can close it. rec and ints assemble raw
 * records: an 8-byte little-endian header followed by the concatenated body.
 */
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
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.poi.hslf.record.Document;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.hslf.record.SlideListWithText;
import org.apache.poi.hslf.record.SlidePersistAtom;
import org.apache.poi.hslf.record.TextCharsAtom;
import org.apache.poi.hslf.record.TextHeaderAtom;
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

    /**
     * A fresh directory per test for the written decks, removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by read; it stays null when a test fails before opening a file, which the close method
     * checks.
     */
    private DocumentSession session;

    @After
    public void closeSession() {
        if (session != null) {
            session.close();
        }
    }

    /**
     * Two slides: a text box with one styled run, and a red rectangle flipped horizontally, each
     * checked after the read.
     */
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

        // newFile creates the empty file that the write below fills.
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
        // The session is opened on a file URI string; both the reader and the binary text filter
        // later take their data from it.
        session = DocumentSession.createSession(file.toURI().toString());
        ShowDoc doc = new ShowDoc();
        DocumentContext.createWithSession(doc, session);
        // The loader picks the reader from the binary, not the file name; if it is not PptReader
        // the check below fails with the chosen reader as its message.
        ShowReader reader = ShowReaderLoader.createReader(session.getBinary(), session);
        assertTrue(String.valueOf(reader), reader instanceof PptReader);
        reader.read(session.getBinary(), doc);
        return doc;
    }

    /**
     * A shape without a text document counts as empty text, so callers can concatenate over every
     * shape.
     */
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
        // The texts of all shapes are joined, so the check does not depend on where the reader
        // puts the text box.
        for (int i = 0; i < first.size(); i++) {
            text.append(text(first.getShape(i)));
        }
        assertTrue(text.toString(), text.toString().contains("Quarterly review"));
        // Ends up with the last shape whose text contains the title word; its document is then
        // inspected for the run's style.
        DefaultStyledDocument titled = null;
        for (int i = 0; i < first.size(); i++) {
            if (text(first.getShape(i)).contains("Quarterly")) {
                titled = DocTextUtils.getTextDocument(first.getShape(i));
            }
        }
        // Offset 1 lies inside the single run of "Quarterly review", so these are that run's
        // attributes.
        AttributeMap run = titled.getCharacterElement(1).getAttributes();
        assertTrue(TextAttributes.isBold(run));
        // The resolved size is compared as a float with 0.01 slack.
        assertEquals(28f, TextAttributes.getEffectiveFontSize(run), 0.01f);

        // the viewer's text search reads the file through the binary text filter: one element a slide
        ElementList texts = new BinaryTxtFilter().filter(session);
        assertEquals(2, texts.elements.size());
        assertTrue(texts.elements.getFirst().containsText("Quarterly review", true, false));

        ShapeList second = doc.getSlideAt(1).getShapeList();
        IShape rect = null;
        for (int i = 0; i < second.size(); i++) {
            // The rectangle is picked by shape type 1, the code the pptx test also expects for a
            // rectangle; the last match wins.
            if (second.getShape(i).getShapeType() == 1) {
                rect = second.getShape(i);
            }
        }
        assertNotNull(rect);
        // Both sides are compared as packed RGB ints, so the test fixes the colour but not how the
        // fill stores it.
        assertEquals(new juvu.awt.Color(255, 0, 0).getRGB(), rect.getFillFormat().getColor().toColor(rect).getRGB());
        // the shape record's flag 0x40 is its horizontal flip
        assertTrue(rect.isFlipH());
        assertTrue(!rect.isFlipV());
    }

    @Test
    public void aSlideWhoseTextsBulletHeaderEndsThePpt9TagKeepsItsShapes() throws Exception {
        // A one-slide deck whose slide text list gets an extra outline text and whose document
        // gets a ___PPT9 tag; the read must still produce the slide with its text box.
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide slide = ppt.createSlide();
        HSLFTextBox box = slide.createTextBox();
        box.setText("Quarterly review");
        box.setAnchor(new Rectangle(50, 50, 300, 60));

        // the slide's outline text: one text of type 4 (other)
        SlideListWithText slideTexts = ppt.getDocumentRecord().getSlideSlideListWithText();
        // The slide's persist atom is found by its record type and anchors where the new text
        // records go.
        SlidePersistAtom persist = (SlidePersistAtom) slideTexts.findFirstOfType(1011);
        TextHeaderAtom header = new TextHeaderAtom();
        header.setTextType(4);
        TextCharsAtom chars = new TextCharsAtom();
        chars.setText("Outline");
        // The header goes right after the persist atom and the characters right after the header,
        // keeping header-then-text order.
        slideTexts.addChildAfter(header, persist);
        slideTexts.addChildAfter(chars, header);

        // the ___PPT9 tag's bullet list holds the header atom for that text (slide id, text
        // type 4, instance 0 = first text) as its last record, with no bullet atom after it
        byte[] bulletHeader = rec(0x0000, 4015, ints(persist.getSlideIdentifier(), 4));
        // Records holding other records are written with 0x000F here, those holding raw bytes with
        // 0x0000; the tag data holds one container whose only child is the header.
        byte[] tagData = rec(0x0000, 5003, rec(0x000F, 4014, bulletHeader));
        // The tag name is written as UTF-16LE with no terminator.
        byte[] name = rec(0x0000, 4026, "___PPT9".getBytes(StandardCharsets.UTF_16LE));
        // Nesting from the outside in: two containers, then the tag container holding the name
        // record followed by the tag data.
        byte[] docInfo = rec(0x000F, 2000, rec(0x000F, 5000, rec(0x000F, 5002, name, tagData)));
        Document document = ppt.getDocumentRecord();
        // buildRecordAtOffset parses the bytes back into POI records so they are written with the
        // document, right after its document atom.
        document.addChildAfter(Record.buildRecordAtOffset(docInfo, 0), document.getDocumentAtom());

        File file = tmp.newFile("ppt9.ppt");
        try (OutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        ppt.close();

        ShowDoc doc = read(file);
        ShapeList shapes = doc.getSlideAt(0).getShapeList();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shapes.size(); i++) {
            text.append(text(shapes.getShape(i)));
        }
        // the slide is read, not replaced by an empty one
        assertTrue(text.toString(), text.toString().contains("Quarterly review"));
    }

    /** A slide whose ___PPT10 tag holds the given PowerPoint 2002 timing records. */
    private File animatedDeck(String name, byte[]... timing) throws Exception {
        HSLFSlideShow ppt = new HSLFSlideShow();
        HSLFSlide slide = ppt.createSlide();
        HSLFTextBox box = slide.createTextBox();
        box.setText("Quarterly review");
        box.setAnchor(new Rectangle(50, 50, 300, 60));

        // Tag name and tag data sit in one tag container; the given timing records are
        // concatenated as the tag data's body.
        byte[] tagName = rec(0x0000, 4026, "___PPT10".getBytes(StandardCharsets.UTF_16LE));
        byte[] tags = rec(0x000F, 5000, rec(0x000F, 5002, tagName, rec(0x0000, 5003, timing)));
        org.apache.poi.hslf.record.Slide record = slide.getSlideRecord();
        // The tag goes right after the slide's drawing record inside the slide record.
        record.addChildAfter(Record.buildRecordAtOffset(tags, 0), record.getPPDrawing());

        File file = tmp.newFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        ppt.close();
        return file;
    }

    /** A time node atom with no property set: every field 0. */
    private static byte[] timeNodeAtom() throws Exception {
        // Eight 32-bit zeros make a 32-byte body.
        return rec(0x0000, 61735, ints(0, 0, 0, 0, 0, 0, 0, 0));
    }

    @Test
    public void aSlideTimingWithoutABuildListIsStillRead() throws Exception {
        // the root time node with its (empty) property list, and no build list after it
        byte[] root = rec(0x000F, 61764, timeNodeAtom(), rec(0x000F, 61757));

        // The tag data holds the root time node alone.
        ShowDoc doc = read(animatedDeck("nobuilds.ppt", root));

        com.tf.show.doc.Slide slide = doc.getSlideAt(0);
        assertNotNull(slide.timing);
        assertNotNull(slide.timing.getTimeNodeList());
        // With no build list record the build list stays null, while the time node list is still
        // built and the shapes are still read.
        assertEquals(null, slide.timing.getBuildList());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < slide.getShapeList().size(); i++) {
            text.append(text(slide.getShapeList().getShape(i)));
        }
        assertTrue(text.toString(), text.toString().contains("Quarterly review"));
    }

    @Test
    public void everySubTimeNodeOfATimeNodeIsKept() throws Exception {
        // the root time node holds two sub time nodes; an empty build list follows it
        byte[] sub = rec(0x000F, 61765, timeNodeAtom());
        // The same sub node bytes are used twice; the root's body is its atom, the empty property
        // list, then both sub nodes.
        byte[] root = rec(0x000F, 61764, timeNodeAtom(), rec(0x000F, 61757), sub, sub);

        // The build list record follows the root as a sibling inside the tag data.
        ShowDoc doc = read(animatedDeck("subnodes.ppt", root, rec(0x000F, 11010)));

        // tnLst > par > cTn > subTnLst
        com.tf.show.doc.anim.DocElement rootCTn = doc.getSlideAt(0).timing.getTimeNodeList().getChildNode(0).getChildNode(0);
        // Each sub time node must become one child of the subTnLst under the root's cTn.
        com.tf.show.doc.anim.DocElement subTnLst = rootCTn.getChildNode("subTnLst");
        assertNotNull(subTnLst);
        assertEquals(2, subTnLst.getChildNodes().size());
    }

    /** One record: 2 bytes version and instance, 2 bytes type, 4 bytes length, then the body. */
    private static byte[] rec(int verInst, int type, byte[]... body) throws Exception {
        // The body is assembled first because its size goes into the header ahead of it.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] b : body) {
            data.write(b);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Two shorts then an int length, all little-endian, make the 8-byte header; for example
        // rec(0x0000, 4015, ints(id, 4)) has length 8 and is 16 bytes in all.
        Record.writeLittleEndian((short) verInst, out);
        Record.writeLittleEndian((short) type, out);
        Record.writeLittleEndian(data.size(), out);
        data.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Each value becomes 4 little-endian bytes, so ints(a, b) is 8 bytes.
     */
    private static byte[] ints(int... values) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : values) {
            Record.writeLittleEndian(v, out);
        }
        return out.toByteArray();
    }
}
