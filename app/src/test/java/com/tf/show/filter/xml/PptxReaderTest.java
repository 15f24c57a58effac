/*
 * Writes presentations with POI's XSLF model, sometimes patching a part's XML inside the zip, then
 * reads them with read. read installs a GraphicsToolkit resolution, opens a session, binds a new
 * ShowDoc to it and requires ShowReaderLoader to choose PptxReader. The tests check placeholder
 * and notes text, shape kinds, fills, the stored picture and table cells. They also check font
 * sizes through layout and master, a theme colour with a modifier, a transition with one entrance
 * effect, and a slide whose attributes sit on separate lines. deck builds the shared three-slide
 * file; rewrite copies a zip, passing one part through an edit.
 */
package com.tf.show.filter.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvidor.android.common.util.ResolutionHolder;
import com.rensanor.io.DocumentSession;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderLoader;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideLayout;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.Rule;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBody;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextListStyle;
import org.openxmlformats.schemas.presentationml.x2006.main.CTShape;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A .pptx that POI writes is read into a ShowDoc through the filter's entry point. */
@RunWith(RobolectricTestRunner.class)
public class PptxReaderTest {

    /**
     * A fresh directory per test for the written decks, removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A 4 by 4 RGB image, all black as created, encoded as PNG so the deck carries real picture
     * bytes.
     */
    static byte[] png() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Three slides: title and body placeholders with notes; a rectangle, an ellipse and a picture;
     * and a 2 by 2 table.
     */
    private File deck() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlideMaster master = ppt.getSlideMasters().get(0);
        XSLFSlideLayout titleBody = master.getLayout(SlideLayout.TITLE_AND_CONTENT);

        XSLFSlide s1 = ppt.createSlide(titleBody);
        // Placeholder 0 takes the title text and placeholder 1 the body text.
        s1.getPlaceholder(0).setText("Quarterly review");
        s1.getPlaceholder(1).setText("Revenue grew");
        // Only the body placeholder of the notes slide gets text; the other notes placeholders
        // keep what POI gives them.
        for (XSLFTextShape notes : ppt.getNotesSlide(s1).getPlaceholders()) {
            if (notes.getTextType() == Placeholder.BODY) {
                notes.setText("Mention the new region");
            }
        }

        // Shapes are created in the order the test reads them by index: 0 rectangle, 1 ellipse, 2
        // picture.
        XSLFSlide s2 = ppt.createSlide();
        XSLFAutoShape rect = s2.createAutoShape();
        rect.setShapeType(ShapeType.RECT);
        rect.setAnchor(new Rectangle(50, 50, 200, 100));
        rect.setFillColor(Color.RED);
        XSLFAutoShape ellipse = s2.createAutoShape();
        ellipse.setShapeType(ShapeType.ELLIPSE);
        ellipse.setAnchor(new Rectangle(300, 50, 150, 150));
        ellipse.setFillColor(Color.BLUE);
        // The picture bytes are added to the deck first; createPicture then places a shape that
        // refers to them.
        XSLFPictureData pic = ppt.addPicture(png(), PictureData.PictureType.PNG);
        s2.createPicture(pic).setAnchor(new Rectangle(100, 250, 40, 40));

        XSLFSlide s3 = ppt.createSlide();
        XSLFTable table = s3.createTable(2, 2);
        table.setAnchor(new Rectangle2D.Double(50, 50, 300, 100));
        table.getCell(0, 0).setText("north");
        table.getCell(0, 1).setText("east");
        table.getCell(1, 0).setText("west");
        table.getCell(1, 1).setText("south");

        File file = tmp.newFile("deck.pptx");
        try (OutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        ppt.close();
        return file;
    }

    /** Reads the file through the filter's entry point, as the viewer's open task does. */
    private static ShowDoc read(File file) throws Exception {
        // the viewer's start installs the screen resolution that unit conversions read
        GraphicsToolkit.instance = new ResolutionHolder();
        // The resolution is set before the session is opened and the file read.
        GraphicsToolkit.setValue(160);
        DocumentSession session = DocumentSession.createSession(file.toURI().toString());
        ShowDoc doc = new ShowDoc();
        DocumentContext.createWithSession(doc, session);
        ShowReader reader = ShowReaderLoader.createReader(session.getBinary(), session);
        // The reader is chosen by content; any other reader fails the test here.
        assertTrue(reader instanceof PptxReader);
        reader.read(session.getBinary(), doc);
        return doc;
    }

    /**
     * Text of a shape, or empty when it has no text document.
     */
    private static String text(IShape shape) throws Exception {
        DefaultStyledDocument d = DocTextUtils.getTextDocument(shape);
        return d == null ? "" : d.getText(0, d.getLength());
    }

    @Test
    public void readsTextShapesPictureAndTable() throws Exception {
        ShowDoc doc = read(deck());

        assertEquals(3, doc.getSlideCount());
        // slide 1: title and body placeholders with their text
        ShapeList first = doc.getSlideAt(0).getShapeList();
        StringBuilder text = new StringBuilder();
        // Joins all shape texts, so the checks do not depend on which shape holds which
        // placeholder's text.
        for (int i = 0; i < first.size(); i++) {
            text.append(text(first.getShape(i)));
        }
        assertTrue(text.toString(), text.toString().contains("Quarterly review"));
        assertTrue(text.toString(), text.toString().contains("Revenue grew"));
        // startsWith lets other text follow here; the last test asserts the exact notes text.
        assertTrue(doc.getSlideAt(0).getNotesText().startsWith("Mention the new region"));

        // slide 2: a red rectangle, a blue ellipse and the picture, kept in the media store
        ShapeList second = doc.getSlideAt(1).getShapeList();
        // Exactly the three created shapes, none added or dropped.
        assertEquals(3, second.size());
        IShape rect = second.getShape(0);
        IShape ellipse = second.getShape(1);
        // Shape type codes: 1 for the rectangle and 3 for the ellipse.
        assertEquals(1, rect.getShapeType());
        assertEquals(3, ellipse.getShapeType());
        // Red and blue as set through POI, compared as packed RGB ints.
        assertEquals(new juvu.awt.Color(255, 0, 0).getRGB(), rect.getFillFormat().getColor().toColor(rect).getRGB());
        assertEquals(new juvu.awt.Color(0, 0, 255).getRGB(), ellipse.getFillFormat().getColor().toColor(ellipse).getRGB());
        IShape picture = second.getShape(2);
        // The picture's index in the media store is read as the int property BlipFormat.brightness
        // of its blip format; getPicture must find a picture under it.
        int index = picture.getBlipFormat().getIntProperty(BlipFormat.brightness);
        assertNotNull(doc.getMediaStorage().getPicture(index));

        // slide 3: the table, two rows of two cells with their text
        ShowTableShape table = null;
        ShapeList third = doc.getSlideAt(2).getShapeList();
        // The last table shape on the slide is taken.
        for (int i = 0; i < third.size(); i++) {
            if (third.getShape(i) instanceof ShowTableShape) {
                table = (ShowTableShape) third.getShape(i);
            }
        }
        assertNotNull(table);
        // Two rows; row 1, cell 1 is the last cell set, "south".
        assertEquals(2, table.getTableRowList().size());
        TableCell cell = table.getTableRowList().get(1).getTableCellList().get(1);
        // The cell's text lives in the doc field of its text body.
        DefaultStyledDocument cellText = cell.getTextBody().doc;
        assertTrue(cellText.getText(0, cellText.getLength()).startsWith("south"));
    }

    @Test
    public void placeholderTextTakesItsStyleFromTheLayoutThenTheMaster() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlideLayout layout = ppt.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_AND_CONTENT);
        // the layout's body placeholder sets 20 pt for level 1; the master's body style says 32 pt
        CTTextBody layoutBody = ((CTShape) layout.getPlaceholder(1).getXmlObject()).getTxBody();
        // Reuses the layout body's list style when present, otherwise adds one, then sets level
        // 1's default run size; sizes are in hundredths of a point, so 2000 is the 20 pt expected.
        CTTextListStyle list = layoutBody.isSetLstStyle() ? layoutBody.getLstStyle() : layoutBody.addNewLstStyle();
        (list.isSetLvl1PPr() ? list.getLvl1PPr() : list.addNewLvl1PPr()).addNewDefRPr().setSz(2000);
        // The slide is created after the layout edit, so its body placeholder resolves through the
        // changed layout.
        XSLFSlide slide = ppt.createSlide(layout);
        slide.getPlaceholder(0).setText("Title");
        slide.getPlaceholder(1).setText("Body");
        File file = tmp.newFile("styles.pptx");
        try (OutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        ppt.close();

        ShowDoc doc = read(file);

        ShapeList shapes = doc.getSlideAt(0).getShapeList();
        // Both stay 0 if no shape's text starts with the word, which fails the checks below.
        float title = 0;
        float body = 0;
        for (int i = 0; i < shapes.size(); i++) {
            DefaultStyledDocument d = DocTextUtils.getTextDocument(shapes.getShape(i));
            // Offset 1 is inside the placeholder's single run; getEffectiveFontSize gives the size
            // after resolution.
            float size = TextAttributes.getEffectiveFontSize(d.getCharacterElement(1).getAttributes());
            if (text(shapes.getShape(i)).startsWith("Title")) title = size;
            if (text(shapes.getShape(i)).startsWith("Body")) body = size;
        }
        // the title has no layout override, so the master's title style (44 pt) applies
        assertEquals(44f, title, 0.01f);
        // The layout's 2000 for level 1 wins over the master's 32 pt body size.
        assertEquals(20f, body, 0.01f);
    }

    @Test
    public void themeColorWithModifierResolvesThroughTheMastersTheme() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide slide = ppt.createSlide();
        XSLFAutoShape shape = slide.createAutoShape();
        shape.setShapeType(ShapeType.RECT);
        shape.setAnchor(new Rectangle(10, 10, 100, 100));
        // <a:solidFill><a:schemeClr val="accent1"><a:lumMod val="50000"/></a:schemeClr></a:solidFill>
        org.openxmlformats.schemas.drawingml.x2006.main.CTSchemeColor scheme =
                ((CTShape) shape.getXmlObject()).getSpPr().addNewSolidFill().addNewSchemeClr();
        scheme.setVal(org.openxmlformats.schemas.drawingml.x2006.main.STSchemeColorVal.ACCENT_1);
        // lumMod values are thousandths of a percent, so 50000 halves the luminance as the
        // expected colour below assumes.
        scheme.addNewLumMod().setVal(50000);
        File file = tmp.newFile("theme.pptx");
        try (OutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        ppt.close();

        ShowDoc doc = read(file);
        IShape rect = doc.getSlideAt(0).getShapeList().getShape(0);
        juvu.awt.Color color = rect.getFillFormat().getColor().toColor(rect);
        // accent1 of the default theme is 4F81BD (79, 129, 189); half its luminance is (38, 64, 96)
        assertEquals(38, color.getRed(), 2);
        assertEquals(64, color.getGreen(), 2);
        assertEquals(96, color.getBlue(), 2);
    }

    @Test
    public void slideTransitionKindAndEntranceEffectAreRead() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide slide = ppt.createSlide();
        XSLFAutoShape shape = slide.createAutoShape();
        shape.setShapeType(ShapeType.RECT);
        shape.setAnchor(new Rectangle(10, 10, 100, 100));
        // The rectangle's id goes into both the animation target and the build list so both refer
        // to this shape.
        long spid = shape.getShapeId();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The deck is written to memory so its slide XML can be patched before the reader sees it.
        ppt.write(bytes);
        ppt.close();
        // a push-up transition and a click "fly in from bottom" on the rectangle, as PowerPoint writes them
        String cond0 = "<p:stCondLst><p:cond delay=\"0\"/></p:stCondLst>";
        // Inserted just before </p:sld>, so the transition and timing become the slide's last
        // children. The timing nests root, main sequence, a click group and one entrance effect
        // whose only behaviour sets the target's visibility.
        String extra = "<p:transition spd=\"fast\"><p:push dir=\"u\"/></p:transition>"
                + "<p:timing><p:tnLst><p:par><p:cTn id=\"1\" dur=\"indefinite\" restart=\"never\" nodeType=\"tmRoot\"><p:childTnLst>"
                + "<p:seq concurrent=\"1\" nextAc=\"seek\"><p:cTn id=\"2\" dur=\"indefinite\" nodeType=\"mainSeq\"><p:childTnLst>"
                + "<p:par><p:cTn id=\"3\" fill=\"hold\"><p:stCondLst><p:cond delay=\"indefinite\"/></p:stCondLst><p:childTnLst>"
                + "<p:par><p:cTn id=\"4\" fill=\"hold\">" + cond0 + "<p:childTnLst>"
                + "<p:par><p:cTn id=\"5\" presetID=\"2\" presetClass=\"entr\" presetSubtype=\"4\" fill=\"hold\" grpId=\"0\" nodeType=\"clickEffect\">" + cond0 + "<p:childTnLst>"
                + "<p:set><p:cBhvr><p:cTn id=\"6\" dur=\"1\" fill=\"hold\">" + cond0 + "</p:cTn>"
                + "<p:tgtEl><p:spTgt spid=\"" + spid + "\"/></p:tgtEl><p:attrNameLst><p:attrName>style.visibility</p:attrName></p:attrNameLst></p:cBhvr>"
                + "<p:to><p:strVal val=\"visible\"/></p:to></p:set>"
                + "</p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par>"
                + "</p:childTnLst></p:cTn></p:seq></p:childTnLst></p:cTn></p:par></p:tnLst>"
                + "<p:bldLst><p:bldP spid=\"" + spid + "\" grpId=\"0\"/></p:bldLst></p:timing>";
        File file = tmp.newFile("anim.pptx");
        // Copies every entry of the written zip; only slide1.xml is changed.
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
             java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(file))) {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // readAllBytes reads the current entry up to its end.
                byte[] data = in.readAllBytes();
                if (e.getName().equals("ppt/slides/slide1.xml")) {
                    data = new String(data, "UTF-8").replace("</p:sld>", extra + "</p:sld>").getBytes("UTF-8");
                }
                // A fresh entry with only the name lets the output stream work out sizes and
                // checksum for the changed data.
                out.putNextEntry(new java.util.zip.ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }

        ShowDoc doc = read(file);
        com.tf.show.doc.Slide read = doc.getSlideAt(0);
        // The transition element's first child is its kind, here push with its direction
        // attribute.
        com.tf.show.doc.anim.DocElement kind = read.getTransition().element.getChildNode(0);
        assertEquals("push", kind.getName());
        assertEquals(com.tf.show.doc.anim.STTransitionSideDirectionType.UP, kind.getAttributeValue("dir"));
        java.util.List<com.tf.show.editor.filter.slidetiming.AnimationInfo> effects =
                new com.tf.show.editor.filter.slidetiming.SlideAnimationBuilder(read.timing, read).animationInfos;
        // The builder finds exactly one effect in the timing tree.
        assertEquals(1, effects.size());
        // Preset class entr must come back as Entrance, with presetID 2 and the rectangle's id as
        // its target.
        assertEquals(com.tf.show.editor.filter.slidetiming.type.AnimationEffectType.Entrance, effects.get(0).getPresetClass());
        assertEquals(2, effects.get(0).getPresetID());
        assertEquals(spid, effects.get(0).getShapeID());
    }

    /** Writes the deck to a file, passing the named part's XML through edit on the way. */
    private File rewrite(byte[] deck, String part, java.util.function.UnaryOperator<String> edit, String name) throws Exception {
        // The same zip copy as in the transition test, with the edit passed in.
        File file = tmp.newFile(name);
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(deck));
             java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(file))) {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().equals(part)) {
                    data = edit.apply(new String(data, "UTF-8")).getBytes("UTF-8");
                }
                out.putNextEntry(new java.util.zip.ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void slideSavedWithEachAttributeOnItsOwnLineKeepsItsShapes() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide slide = ppt.createSlide();
        XSLFAutoShape rect = slide.createAutoShape();
        rect.setShapeType(ShapeType.RECT);
        rect.setAnchor(new Rectangle(50, 50, 200, 100));
        rect.setFillColor(Color.RED);
        rect.setText("Line broken");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ppt.write(bytes);
        ppt.close();
        // the slide as an editor writes it that puts every attribute on a line of its own
        File file = rewrite(bytes.toByteArray(), "ppt/slides/slide1.xml",
                xml -> xml.replaceAll("(<[\\w:]+|\")\\s+(?=[\\w:]+=\")", "$1\r\n    "), "lines.pptx");

        // After the rewrite each attribute follows a CRLF and four spaces, for example <a:off
        // x="0" y="0"/> becomes <a:off, then x="0", then y="0"/> on three lines; the reader must
        // still find the shape, its fill and its text.
        ShowDoc doc = read(file);
        ShapeList shapes = doc.getSlideAt(0).getShapeList();
        // Exactly one shape, so the broken lines neither add nor lose shapes.
        assertEquals(1, shapes.size());
        IShape read = shapes.getShape(0);
        assertEquals(new juvu.awt.Color(255, 0, 0).getRGB(), read.getFillFormat().getColor().toColor(read).getRGB());
        assertTrue(text(read), text(read).startsWith("Line broken"));
    }

    @Test
    public void notesHoldTheBodyTextWithoutLineBreaksFromTheOtherPlaceholders() throws Exception {
        ShowDoc doc = read(deck());

        // Exact equality, where the first test checks only the start, so no further text or line
        // break may follow the body's.
        assertEquals("Mention the new region", doc.getSlideAt(0).getNotesText());
    }
}
