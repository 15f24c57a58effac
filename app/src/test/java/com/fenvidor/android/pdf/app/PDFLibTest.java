/*
 * Drives the viewer's PDFLib against documents written on the fly with PDFBox for Android, under
 * Robolectric with native graphics. Each test writes a PDF into the app's files folder, opens it
 * through openDocument on a RandomAccessFile, and closes it at the end. In between it reads page
 * text, search hits, a rendered bitmap with its links, or inner parts reached by reflection. open
 * builds a shared three-page document; the other tests write their own documents for encryption,
 * XFA, inherited page boxes and an empty stream. documentField and the XFA test read private
 * fields (pdfRender in PDFLib, then fields of its renderer), so they depend on those field names.
 */
package com.fenvidor.android.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.pdf.cpdf.AcroForm;
import com.fenvidor.android.pdf.cpdf.PdfStream;
import com.fenvidor.android.pdf.cpdf.PdfStringWriter;
import com.fenvidor.android.pdf.cpdf.XdpForm;
import com.fenvidor.android.pdf.pdf.CrossReferenceTable;
import com.fenvidor.android.pdf.pdf.PageTree;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.cos.COSString;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDXFAResource;
import com.tom_roush.pdfbox.util.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/** The viewer's library calls without a view: a page's text, a find on one page, a page's bitmap with its links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFLibTest {

    /**
     * Three A4 pages, each with "Page n. The end."; page 1's text is a link to page 3; page 2 has a stamp, a form
     * XObject with the word "Stamped" in a font of its own.
     */
    /** Adds to page 1 a link over the rectangle that goes to page 3. */
    static void linkToPage3(PDDocument document, PDRectangle rectangle) throws Exception {
        // The destination names the page at zero-based index 2, the third page, while the link is
        // added to index 0's annotations, so it sits on the first page.
        PDAnnotationLink link = new PDAnnotationLink();
        link.setRectangle(rectangle);
        PDPageFitDestination destination = new PDPageFitDestination();
        destination.setPage(document.getPage(2));
        PDActionGoTo goTo = new PDActionGoTo();
        goTo.setDestination(destination);
        link.setAction(goTo);
        document.getPage(0).getAnnotations().add(link);
    }

    /** A field of the document that the library's renderer holds. */
    private static Object documentField(PDFLib lib, String name) throws Exception {
        // Walks PDFLib's private pdfRender, then the renderer's document, then a field declared
        // directly on that document's runtime class; getDeclaredField does not search
        // superclasses, so an inherited field throws NoSuchFieldException.
        Field render = PDFLib.class.getDeclaredField("pdfRender");
        render.setAccessible(true);
        Object holder = ((PdfPageRenderer) render.get(lib)).document;
        Field field = holder.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(holder);
    }

    private static PDFLib open() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // PDFBoxResourceLoader.init has to run before PDFBox loads its font resources; each
        // content stream is closed by its try block before the document is saved.
        PDFBoxResourceLoader.init(context);
        File pdf = new File(context.getFilesDir(), "text.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= 3; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    // The text starts at (60, 400) in points from the page's lower left, so the
                    // link rectangle from (50, 390), 200 wide and 40 high, covers the start of the
                    // 24-point line.
                    content.newLineAtOffset(60, 400);
                    content.showText("Page " + i + ". The end.");
                    content.endText();
                    if (i == 2) {
                        PDFormXObject stamp = new PDFormXObject(document);
                        stamp.setBBox(new PDRectangle(200, 40));
                        stamp.setResources(new PDResources());
                        // The stamp is written through its own content stream, with Times Roman
                        // held in the form's resources, so text extraction must descend into the
                        // form to find "Stamped".
                        try (PDPageContentStream form = new PDPageContentStream(document, stamp, stamp.getStream().createOutputStream())) {
                            form.beginText();
                            form.setFont(PDType1Font.TIMES_ROMAN, 24);
                            form.newLineAtOffset(0, 10);
                            form.showText("Stamped");
                            form.endText();
                        }
                        // The translation moves drawing to (60, 200), placing the stamp below the
                        // page's line at 400.
                        content.transform(Matrix.getTranslateInstance(60, 200));
                        content.drawForm(stamp);
                    }
                }
            }
            linkToPage3(document, new PDRectangle(50, 390, 200, 40));
            document.save(pdf);
        }
        PDFLib lib = new PDFLib();
        lib.openDocument(new RandomAccessFile(pdf, "r"), null);
        return lib;
    }

    @Test
    public void givesAPagesBitmapWithItsLinks() throws Exception {
        PDFLib lib = open();
        Vector<TextRects> links = new Vector<>();
        // 595 by 842 matches A4 in points, so the bitmap is about one pixel per point. Pages here
        // are one-based: page 1 is asked for, and the link built to document.getPage(2) is
        // reported as "goto:3".
        assertNotNull(lib.getBitmapAndHyperlinks(1, 595, 842, links));
        assertEquals(1, links.size());
        assertEquals("goto:3", links.get(0).text);
        lib.closeDocument();
    }

    @Test
    public void givesAPagesTextAndFindsAWordOnItsPageOnly() throws Exception {
        PDFLib lib = open();
        assertEquals(3, lib.getTotalPages());
        // getText(2) is the second page, so the stamp's word has to be extracted along with the
        // page's own line.
        String text = lib.getText(2);
        assertTrue(text, text.contains("Page 2") && text.contains("Stamped"));
        // The lowercase query still finds "Page 3." on page 3, and the same query on page 1 finds
        // nothing, so a search covers only the page it is given.
        Vector<FindResult> found = lib.search("page 3", 3, 0);
        assertEquals(1, found.size());
        assertEquals(0, lib.search("page 3", 1, 0).size());
        lib.closeDocument();
    }

    @Test
    public void opensAnEncryptedDocumentWithALongerId() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        PDFBoxResourceLoader.init(context);
        File pdf = new File(context.getFilesDir(), "locked.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(PDType1Font.HELVETICA, 24);
                content.newLineAtOffset(60, 400);
                content.showText("Locked page.");
                content.endText();
            }
            // 24 bytes: the password check hashes 56 bytes, which need a second MD5 block
            COSArray id = new COSArray();
            // Both ID entries hold the same 24-character string; the standard security handler
            // mixes the first one into the key.
            id.add(new COSString("abcdefghijklmnopqrstuvwx"));
            id.add(new COSString("abcdefghijklmnopqrstuvwx"));
            document.getDocument().setDocumentID(id);
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "", new AccessPermission());
            // With setPreferAES(false) the 128-bit key is used with RC4 rather than AES.
            policy.setEncryptionKeyLength(128);
            policy.setPreferAES(false);
            document.protect(policy);
            document.save(pdf);
        }
        PDFLib lib = new PDFLib();
        lib.openDocument(new RandomAccessFile(pdf, "r"), null);
        // Reading the text back shows openDocument derived the right key from the longer ID.
        String text = lib.getText(1);
        assertTrue(text, text.contains("Locked page"));
        lib.closeDocument();
    }

    @Test
    public void readsTheXfaPacketsOfAnOrdinaryForm() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        PDFBoxResourceLoader.init(context);
        File pdf = new File(context.getFilesDir(), "xfa.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            PDAcroForm form = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            PDTextField field = new PDTextField(form);
            field.setPartialName("name");
            form.getFields().add(field);
            field.getWidgets().get(0).setRectangle(new PDRectangle(50, 600, 495, 80));
            page.getAnnotations().add(field.getWidgets().get(0));
            COSStream xfa = document.getDocument().createCOSStream();
            try (OutputStream out = xfa.createOutputStream()) {
                // The XDP packet holds a template with subform form1 and field name, plus a
                // datasets packet giving name the value Ann, all stored as one stream rather than
                // an array of packets.
                out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\">"
                        + "<template xmlns=\"http://www.xfa.org/schema/xfa-template/2.8/\"><subform name=\"form1\">"
                        + "<field name=\"name\"/></subform></template>"
                        + "<xfa:datasets xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\"><xfa:data><form1>"
                        + "<name>Ann</name></form1></xfa:data></xfa:datasets></xdp:xdp>").getBytes(StandardCharsets.UTF_8));
            }
            form.setXFA(new PDXFAResource(xfa));
            document.save(pdf);
        }
        PDFLib lib = new PDFLib();
        lib.openDocument(new RandomAccessFile(pdf, "r"), null);
        Field render = PDFLib.class.getDeclaredField("pdfRender");
        render.setAccessible(true);
        Field state = PdfPageRenderer.class.getDeclaredField("cpdfState");
        state.setAccessible(true);
        // cpdfState is cast to AcroForm, whose xfaDocument is the parsed XDP; template is looked
        // up by its plain element name and datasets by its prefixed name, xfa:datasets, as each
        // appears in the stream.
        XdpForm xdp = ((AcroForm) state.get(render.get(lib))).xfaDocument;
        assertNotNull(xdp.getPart("template"));
        assertNotNull(xdp.getPart("xfa:datasets"));
        lib.closeDocument();
    }

    @Test
    public void aPagesOwnMediaBoxLeavesItsSiblingsInheritedCropBox() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File pdf = new File(context.getFilesDir(), "boxes.pdf");
        try (PDDocument document = new PDDocument()) {
            // The first page has its own 200 by 200 media box. The second page's media box is
            // removed, so it inherits the A4 media box set on the page tree's root, and both pages
            // inherit the 400 by 400 crop box set there.
            document.addPage(new PDPage(new PDRectangle(200, 200)));
            PDPage second = new PDPage();
            second.getCOSObject().removeItem(COSName.MEDIA_BOX);
            document.addPage(second);
            document.getPages().getCOSObject().setItem(COSName.MEDIA_BOX, PDRectangle.A4.getCOSArray());
            document.getPages().getCOSObject().setItem(COSName.CROP_BOX, new PDRectangle(400, 400).getCOSArray());
            document.save(pdf);
        }
        PDFLib lib = new PDFLib();
        lib.openDocument(new RandomAccessFile(pdf, "r"), null);
        PageTree tree = (PageTree) documentField(lib, "pages");
        // the view's top is the crop box's top: the first page's is its own 200, the second's the inherited 400
        assertEquals(200f, tree.getPageCTM(1)[5], 0f);
        assertEquals(400f, tree.getPageCTM(2)[5], 0f);
        lib.closeDocument();
    }

    @Test
    public void writesAStreamThatHasNoBytes() throws Exception {
        PDFLib lib = open();
        // The opened document's cross-reference table backs the writer; a PdfStream with null
        // content must still write the stream and endstream keywords around an empty body.
        CrossReferenceTable table = (CrossReferenceTable) documentField(lib, "xref");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PdfStream(null).write(new DataOutputStream(out), new PdfStringWriter(table, 9, 0));
        // ISO-8859-1 maps each byte to one char, so the string is exactly the bytes written: the
        // expected tail is stream, a line end, zero content bytes, a line end, then endstream.
        assertTrue(out.toString("ISO-8859-1"), out.toString("ISO-8859-1").endsWith("\nstream\n\nendstream\n"));
        lib.closeDocument();
    }
}
