package com.fenvidor.android.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.action.FindAction;
import com.fenvidor.android.show.doc.SlideDocument;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.sysafen.pdf.nomanland.reader.tools.SpoolingPrintManager;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.xmlbeans.XmlCursor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The presentation viewer opened with a VIEW intent on a .pptx deck that POI
 * writes loads its slides, draws slide 1 (the pixels of its filled rectangle), slide 2 with its
 * picture and slide 3 with its table, and goes to the next and the previous slide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowViewerActivityTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private ActivityController<ShowViewerActivity> controller;

    @Before
    public void setUp() {
        Device.mount(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private File deck() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide first = ppt.createSlide();
        XSLFAutoShape box = first.createAutoShape();
        box.setShapeType(ShapeType.RECT);
        box.setAnchor(new Rectangle(0, 0, 720, 540));
        box.setFillColor(new java.awt.Color(255, 0, 0));
        XSLFSlide second = ppt.createSlide();
        XSLFAutoShape ellipse = second.createAutoShape();
        ellipse.setShapeType(ShapeType.ELLIPSE);
        ellipse.setAnchor(new Rectangle(100, 100, 200, 100));
        ellipse.setFillColor(new java.awt.Color(0, 0, 255));
        second.createPicture(ppt.addPicture(greenPng(), org.apache.poi.sl.usermodel.PictureData.PictureType.PNG))
                .setAnchor(new Rectangle(400, 300, 80, 80));
        // Slide 1 enters with a fade; slide 3 holds a word to find and speaker notes.
        try (XmlCursor cursor = first.getXmlObject().newCursor()) {
            cursor.toEndToken();
            cursor.beginElement(new javax.xml.namespace.QName(PML, "transition", "p"));
            cursor.insertElement(new javax.xml.namespace.QName(PML, "fade", "p"));
        }
        XSLFSlide third = ppt.createSlide();
        XSLFTextBox text = third.createTextBox();
        text.setAnchor(new Rectangle(50, 50, 400, 60));
        text.setText("The giraffe eats leaves");
        org.apache.poi.xslf.usermodel.XSLFTable table = third.createTable(1, 2);
        table.setAnchor(new java.awt.geom.Rectangle2D.Double(50, 200, 300, 60));
        table.getCell(0, 0).setText("north");
        table.getCell(0, 1).setText("south");
        table.getCell(0, 0).setFillColor(java.awt.Color.YELLOW);
        for (XSLFTextShape shape : ppt.getNotesSlide(third).getPlaceholders()) {
            if (shape.getTextType() == Placeholder.BODY) {
                shape.setText("Mention the Q3 numbers");
            }
        }
        File file = new File(context.getCacheDir(), "deck.pptx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        return file;
    }

    private static final String PML = "http://schemas.openxmlformats.org/presentationml/2006/main";

    private ShowViewerActivity open() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(deck()), context, ShowViewerActivity.class);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();
        idleUntil(() -> viewer.getSlideController() != null && viewer.getSlideController().currentSlide == 0 && shownSlideView(viewer) != null);
        return viewer;
    }

    /** Writes the deck, opens it by intent and waits until its {@code slides} slides are loaded. */
    private ShowViewerActivity openLoaded(XMLSlideShow ppt, String name, int slides) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        return openLoaded(file, slides);
    }

    /** Opens the file by intent and waits until its {@code slides} slides are loaded. */
    private ShowViewerActivity openLoaded(File file, int slides) throws Exception {
        controller = Robolectric.buildActivity(ShowViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, ShowViewerActivity.class)).setup();
        ShowViewerActivity viewer = controller.get();
        idleUntil(() -> shownSlideView(viewer) != null
                && viewer.getSlideController().getDocument().slideDocument.getLoadedSlideCount() == slides);
        return viewer;
    }

    /** The picture slide {@code slideId} is recorded into, taken as soon as the cache holds it (a redraw drops it until it is drawn again). */
    private Picture cachedPicture(ShowViewerActivity viewer, int slideId) throws InterruptedException {
        com.fenvidor.android.show.view.ShowSlidePicture cached = null;
        for (int i = 0; i < 400 && (cached = viewer.getSlideViewManager().getCachedPicture(slideId)) == null; i++) {
            // time passes as on a phone; the slide's view draws a frame (asking for the picture it misses), which Robolectric's frames don't do
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            View view = viewer.getSlideViewManager().getSlideView(slideId);
            if (view != null) view.draw(new Picture().beginRecording(view.getWidth(), view.getHeight()));
            Thread.sleep(50);
        }
        assertNotNull("the slide's picture is drawn", cached);
        return cached.getPicture();
    }

    /** The pixels of the given colour on the picture slide {@code index} is recorded into. */
    private int pixels(ShowViewerActivity viewer, int index, int color) throws InterruptedException {
        int slideId = viewer.getSlideController().getDocument().slideDocument.getSlideId(index);
        Picture picture = cachedPicture(viewer, slideId);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawPicture(picture);
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }

    /** The slide view shown, or null while the document, read on a thread of its own, has no slide document yet. */
    private static View shownSlideView(ShowViewerActivity viewer) {
        return viewer.getSlideController() == null || viewer.getSlideController().getDocument().slideDocument == null ? null : viewer.getCurrentSlideView();
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // the slide shown draws a frame, asking for a picture it misses, as cachedPicture's wait does
            View view = controller == null ? null : shownSlideView(controller.get());
            if (view != null) view.draw(new Picture().beginRecording(view.getWidth(), view.getHeight()));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAPptxDrawsSlideOneAndGoesToTheNext() throws Exception {
        File file = deck();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, ShowViewerActivity.class);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();

        idleUntil(() -> viewer.getSlideController() != null && viewer.getSlideController().currentSlide == 0 && shownSlideView(viewer) != null);
        SlideDocument document = viewer.getSlideController().getDocument().slideDocument;
        assertNotNull(document);
        assertEquals(3, document.getSlideCount());

        // Slide 1 is recorded into the picture its view paints: the filled rectangle covers it.
        int slideId = document.getSlideId(0);
        Picture picture = cachedPicture(viewer, slideId);
        assertNotNull(picture);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawPicture(picture);
        assertEquals(Color.RED, bitmap.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        // The slide view fits the screen scroller; the menu's zoom 150% makes it 1.5 times as wide.
        View slideView = viewer.getCurrentSlideView();
        int fitWidth = slideView.getWidth();
        assertTrue("fit width " + fitWidth, fitWidth > 0);
        viewer.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(viewer).getOptionsMenu().performIdentifierAction(R.id.show_action_zoom, 0));
        android.widget.ListView zooms = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.zoom_menu_list);
        zooms.performItemClick(null, 1, 1);
        idleUntil(() -> slideView.getWidth() != fitWidth);
        assertEquals(fitWidth * 1.5f, slideView.getWidth(), 2f);

        viewer.getSlideController().goNext();
        idleUntil(() -> viewer.getSlideController().currentSlide == 1);
        assertEquals(1, viewer.getSlideController().currentSlide);
        // slide 2 draws its ellipse and its (green) picture; slide 3 its table's yellow cell
        assertTrue(pixels(viewer, 1, Color.BLUE) > 0);
        assertTrue(pixels(viewer, 1, Color.GREEN) > 0);
        viewer.getSlideController().goNext();
        idleUntil(() -> viewer.getSlideController().currentSlide == 2);
        assertTrue(pixels(viewer, 2, Color.YELLOW) > 0);
        // back, as the arrow keys and swipes go
        viewer.getSlideController().goPreviousSlide(true, false);
        idleUntil(() -> viewer.getSlideController().currentSlide == 1);
        assertEquals(1, viewer.getSlideController().currentSlide);
    }

    /** The open thumbnails drawer is laid out once the slides are read; after the next slide it draws slide 1's red and slide 2's blue; the slides handler folds it. */
    @Test
    public void drawsTheThumbnails() throws Exception {
        ShowViewerActivity viewer = open();
        SlideDocument document = viewer.getSlideController().getDocument().slideDocument;
        com.fenvidor.android.show.common.view.PreviewSlideView strip = viewer.getPreviewSlideView();
        idleUntil(() -> document.getLoadedSlideCount() == 3);
        viewer.getSlideController().goNext();
        // The strip is drawn until it shows both, as a user sees it: the load's end, which can come after goNext,
        // draws slide 1 again, and its picture leaves the cache until that draw lands ("Loading..." shows meanwhile).
        int[] redBlue = new int[2];
        idleUntil(() -> {
            if (strip.getWidth() == 0 || strip.lastVisible < 1) return false;
            Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
            strip.draw(new Canvas(bitmap));
            redBlue[0] = redBlue[1] = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int pixel = bitmap.getPixel(x, y);
                    if (pixel == Color.RED) redBlue[0]++;
                    if (pixel == Color.BLUE) redBlue[1]++;
                }
            }
            return redBlue[0] > 0 && redBlue[1] > 0;
        });
        assertTrue("red " + redBlue[0] + " blue " + redBlue[1], redBlue[0] > 0 && redBlue[1] > 0);
        viewer.findViewById(R.id.show_slides_handler_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, viewer.findViewById(R.id.show_drawer).getVisibility());
    }

    /** The open drawer's strip, never scrolled, draws the thumbnails of the slides in view that were never shown (not "Loading..."). */
    @Test
    public void drawsTheThumbnailsInViewWithoutScrolling() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int color : colors) {
            XSLFAutoShape box = ppt.createSlide().createAutoShape();
            box.setShapeType(ShapeType.RECT);
            box.setAnchor(new Rectangle(0, 0, 720, 540));
            box.setFillColor(new java.awt.Color(color));
        }
        File file = new File(context.getCacheDir(), "four.pptx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        controller = Robolectric.buildActivity(ShowViewerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, ShowViewerActivity.class)).setup();
        ShowViewerActivity viewer = controller.get();
        com.fenvidor.android.show.common.view.PreviewSlideView strip = viewer.getPreviewSlideView();
        idleUntil(() -> viewer.getSlideController() != null && viewer.getSlideController().getDocument().slideDocument != null
                && viewer.getSlideController().getDocument().slideDocument.getLoadedSlideCount() == 4 && strip.getWidth() > 0 && strip.lastVisible >= 1);
        SlideDocument document = viewer.getSlideController().getDocument().slideDocument;
        idleUntil(() -> java.util.stream.IntStream.rangeClosed(Math.max(1, strip.firstVisible), strip.lastVisible)
                .allMatch(i -> viewer.getSlideViewManager().hasPicture(document.getSlideId(i))));
        Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        for (int i = Math.max(1, strip.firstVisible); i <= strip.lastVisible; i++) {
            int count = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    if (bitmap.getPixel(x, y) == colors[i]) count++;
                }
            }
            assertTrue("slide " + (i + 1) + " of " + strip.firstVisible + ".." + strip.lastVisible + " is drawn", count > 0);
        }
    }

    /** A cancel that lands after a slide's draw has finished (the loader's urgent request races the loader thread) doesn't drop that slide's next draw. */
    @Test
    public void aCancelAfterASlidesDrawDoesNotDropItsRedraw() throws Exception {
        ShowViewerActivity viewer = open();
        SlideDocument document = viewer.getSlideController().getDocument().slideDocument;
        idleUntil(() -> document.getLoadedSlideCount() == 3 && viewer.getSlideViewManager().hasPicture(document.getSlideId(1)));
        int slideId = document.getSlideId(1);
        assertTrue(viewer.getSlideViewManager().hasPicture(slideId));
        viewer.getSlideViewManager().getSlideView(slideId).backgroundPicture.setCanceled(true);
        viewer.getSlideViewManager().requestSlide(slideId, false);
        idleUntil(() -> !viewer.getSlideViewManager().pictureCache.hasPending(slideId));
        Thread.sleep(1000); // the draw taken off the queue ends
        idleUntil(() -> viewer.getSlideViewManager().hasPicture(slideId));
        assertTrue("slide 2 is drawn again", viewer.getSlideViewManager().hasPicture(slideId));
    }

    /** A comment of slide 1 (a comments part POI doesn't write, added by hand) is read with its author for the slide view's bubbles. */
    @Test
    public void showsASlideComment() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide slide = ppt.createSlide();
        XSLFAutoShape box = slide.createAutoShape();
        box.setShapeType(ShapeType.RECT);
        box.setAnchor(new Rectangle(0, 0, 720, 540));
        box.setFillColor(new java.awt.Color(255, 0, 0));
        part(ppt.getPackagePart(), "/ppt/commentAuthors.xml", "commentAuthors",
                "<p:cmAuthorLst xmlns:p=\"" + PML + "\"><p:cmAuthor id=\"0\" name=\"Ann Lee\" initials=\"AL\" lastIdx=\"1\" clrIdx=\"0\"/></p:cmAuthorLst>");
        part(slide.getPackagePart(), "/ppt/comments/comment1.xml", "comments",
                "<p:cmLst xmlns:p=\"" + PML + "\"><p:cm authorId=\"0\" dt=\"2026-12-15T10:00:00.000\" idx=\"1\">"
                + "<p:pos x=\"100\" y=\"100\"/><p:text>Check the figures</p:text></p:cm></p:cmLst>");
        File file = new File(context.getCacheDir(), "comments.pptx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, ShowViewerActivity.class);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();
        idleUntil(() -> viewer.getSlideController() != null && viewer.getCurrentSlide() != null && shownSlideView(viewer) != null);
        com.tf.show.doc.ShowComment comment = viewer.getCurrentSlide().commentList.get(0);
        assertEquals("Check the figures", comment.comment.toString());
        assertEquals("Ann Lee", comment.slide.showDoc.getSlideInfo(comment.authorId).name);
    }

    private static void part(org.apache.poi.openxml4j.opc.PackagePart owner, String name, String kind, String xml) throws Exception {
        org.apache.poi.openxml4j.opc.PackagePartName partName = org.apache.poi.openxml4j.opc.PackagingURIHelper.createPartName(name);
        org.apache.poi.openxml4j.opc.PackagePart part = owner.getPackage().createPart(partName,
                "application/vnd.openxmlformats-officedocument.presentationml." + kind + "+xml");
        try (java.io.OutputStream out = part.getOutputStream()) {
            out.write(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        owner.addRelationship(partName, org.apache.poi.openxml4j.opc.TargetMode.INTERNAL,
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/" + kind);
    }

    /** Turning the phone to landscape (the viewer keeps itself through the change) refits slide 1 to the wider screen. */
    @Test
    public void turningThePhoneRefitsTheSlide() throws Exception {
        ShowViewerActivity viewer = open();
        View slideView = viewer.getCurrentSlideView();
        View scroller = viewer.getZoomController().getScroller();
        int portraitWidth = scroller.getWidth();
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(viewer.getResources().getConfiguration());
        idleUntil(() -> scroller.getWidth() > portraitWidth && slideView.getHeight() == scroller.getHeight());
        // the 4:3 slide fills the landscape screen's height and fits its width
        String sizes = slideView.getWidth() + "x" + slideView.getHeight() + " in " + scroller.getWidth() + "x" + scroller.getHeight();
        assertEquals(sizes, scroller.getHeight(), slideView.getHeight());
        assertEquals(sizes, scroller.getHeight() * 4f / 3, slideView.getWidth(), 2f);
        assertTrue(sizes, slideView.getWidth() <= scroller.getWidth());
    }

    /** The slides handler's spoken label names what a click on it does: hide the open drawer, show the closed one. */
    @Test
    public void theSlidesHandlerSaysWhatItsClickDoes() throws Exception {
        ShowViewerActivity viewer = open();
        View handler = viewer.findViewById(R.id.show_slides_handler_button);
        handler.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, viewer.findViewById(R.id.show_drawer).getVisibility());
        assertEquals("Show the slides", String.valueOf(handler.getContentDescription()));
        handler.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("Hide the slides", String.valueOf(handler.getContentDescription()));
    }

    /** Print hands the three slides to the print service as three pages of a PDF. */
    @Test
    @org.robolectric.annotation.Config(shadows = SpoolingPrintManager.class)
    public void printsTheSlidesAsPagesOfAPdf() throws Exception {
        SpoolingPrintManager.adapter = null;
        ShowViewerActivity viewer = open();
        idleUntil(() -> viewer.getSlideController().getDocument().slideDocument.getLoadedSlideCount() == 3);
        viewer.getAction(R.id.show_action_print).action(new ActionBundle());
        File printed = new File(context.getCacheDir(), "printed.pdf");
        assertTrue(SpoolingPrintManager.printA4(printed));
        com.tom_roush.pdfbox.android.PDFBoxResourceLoader.init(context);
        try (com.tom_roush.pdfbox.pdmodel.PDDocument pdf = com.tom_roush.pdfbox.pdmodel.PDDocument.load(printed)) {
            assertEquals(3, pdf.getNumberOfPages());
        }
    }

    /** Send as images: two slides (a rectangle, an ellipse) go out as a zip of two slide images. */
    @Test
    public void sendsTheSlidesAsAZipOfImages() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        for (ShapeType type : new ShapeType[] {ShapeType.RECT, ShapeType.ELLIPSE}) {
            XSLFAutoShape shape = ppt.createSlide().createAutoShape();
            shape.setShapeType(type);
            shape.setAnchor(new Rectangle(100, 100, 200, 100));
            shape.setFillColor(new java.awt.Color(0, 128, 0));
        }
        File file = new File(context.getCacheDir(), "shapes.pptx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ppt.write(out);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, ShowViewerActivity.class);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();
        idleUntil(() -> viewer.getSlideController() != null && viewer.getSlideController().getDocument().slideDocument != null
                && viewer.getSlideController().getDocument().slideDocument.getLoadedSlideCount() == 2);
        viewer.getAction(R.id.show_action_send).action(new ActionBundle());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        com.fenvidor.android.common.dialog.ShareImagesDialog images =
                (com.fenvidor.android.common.dialog.ShareImagesDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        images.listener.onOk(images, 1, 1);
        Intent[] sent = new Intent[1];
        idleUntil(() -> (sent[0] = shadowOf(viewer).peekNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        int entries = 0;
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(
                context.getContentResolver().openInputStream(sent[0].getParcelableExtra(Intent.EXTRA_STREAM)))) {
            while (zip.getNextEntry() != null) {
                entries++;
            }
        }
        assertEquals(2, entries);
    }

    /** Slide 3 draws its text box; find a word on slide 3 (and one that is nowhere); the notes screen shows slide 3's notes. */
    @Test
    public void findsAWordOnSlideThreeAndShowsItsNotes() throws Exception {
        ShowViewerActivity viewer = open();
        FindAction find = (FindAction) viewer.getAction(R.id.show_action_find);
        find.onKeywordChange("giraffe");
        find.onNext();
        idleUntil(() -> viewer.getSlideController().currentSlide == 2);
        assertNotNull(find.findResult);
        assertEquals(2, viewer.getSlideController().currentSlide);
        // Slide 3's text box is drawn: dark glyph pixels on its picture.
        SlideDocument document = viewer.getSlideController().getDocument().slideDocument;
        Picture picture = cachedPicture(viewer, document.getSlideId(2));
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawPicture(picture);
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.luminance(bitmap.getPixel(x, y)) < 0.3f) dark++;
            }
        }
        assertTrue("dark " + dark, dark > 20);

        find.onKeywordChange("zebra");
        find.onNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, find.findResult);

        viewer.getAction(R.id.show_action_view_note).action(new ActionBundle());
        Intent notes = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ShowNoteActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("Mention the Q3 numbers", notes.getCharSequenceExtra("note").toString().trim());
    }

    /** With "giraffe" selected by the find bar, Home puts the caret at the start of its paragraph, not at the start of the selection. */
    @Test
    public void homeAfterAFoundWordPutsTheCaretAtTheParagraphStart() throws Exception {
        ShowViewerActivity viewer = open();
        FindAction find = (FindAction) viewer.getAction(R.id.show_action_find);
        find.onKeywordChange("giraffe");
        find.onNext();
        idleUntil(() -> viewer.getSlideController().currentSlide == 2 && viewer.getModeController().hasTextFocus());
        com.fenvidor.android.show.text.Selection selection = viewer.getModeController().getSelectableRootView().getSelection();
        assertEquals(4, selection.getLastRange().getStartOffset());
        ActionBundle home = new ActionBundle();
        com.fenvidor.android.common.app.ActionItem.setExtraKeyEvent(home, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_HOME));
        viewer.getAction(R.id.show_action_text_move_caret).action(home);
        assertEquals(0, selection.getLastRange().getStartOffset());
        assertEquals(0, selection.getLastRange().getEndOffset());
    }

    /** Copy text: slide 3's text box selected, its text put in edit, select all and copy put its text on the system clipboard. */
    @Test
    public void copiesTheTextOfASlideThreeTextBox() throws Exception {
        ShowViewerActivity viewer = open();
        viewer.getSlideController().goNext();
        idleUntil(() -> viewer.getSlideController().currentSlide == 1);
        viewer.getSlideController().goNext();
        idleUntil(() -> viewer.getSlideController().currentSlide == 2 && viewer.getCurrentSlide() != null);
        long id = viewer.getCurrentSlide().getShapeList().getShape(0).getShapeID();
        viewer.getSlideController().setSelectedShapes(new java.util.ArrayList<>(java.util.Collections.singletonList(id)), false);
        viewer.getModeController().selectTextForShape(null, null, null);
        assertTrue(viewer.getModeController().hasTextFocus());
        // the text box's editor stands over the slide
        android.view.ViewGroup inline = viewer.findViewById(R.id.show_ui_inlinetext);
        assertEquals(View.VISIBLE, inline.getVisibility());
        assertEquals(1, inline.getChildCount());
        viewer.getAction(R.id.show_action_text_select_all).action(new ActionBundle());
        viewer.getAction(R.id.show_action_text_copy).action(new ActionBundle());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("The giraffe eats leaves", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
    }

    /** Text edit asked for on a slide whose first shape is a table opens no editor and keeps the viewer running. */
    @Test
    public void aTableFirstOnItsSlideOpensNoTextEditor() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        org.apache.poi.xslf.usermodel.XSLFTable table = ppt.createSlide().createTable(1, 2);
        table.setAnchor(new java.awt.geom.Rectangle2D.Double(50, 200, 300, 60));
        table.getCell(0, 0).setText("north");
        ShowViewerActivity viewer = openLoaded(ppt, "table.pptx", 1);
        assertTrue(viewer.getCurrentShapes().getShape(0) instanceof com.tf.show.doc.table.ShowTableShape);
        viewer.getModeController().selectTextForShape(null, null, null);
        assertFalse(viewer.getModeController().hasTextFocus());
    }

    /** The slide show from the first slide with its fade, forward and back, ended by back. */
    @Test
    public void playsTheSlideShowForwardAndBackUntilBack() throws Exception {
        ShowViewerActivity viewer = open();
        viewer.getAction(R.id.show_action_slideshow).action(new ActionBundle());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.getModeController().isSlideShowMode());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.show_ui_slide_show).getVisibility());
        assertEquals(0, viewer.getSlideShowManager().currentSlide);
        assertNotNull(viewer.getCurrentSlide().getTransition());

        viewer.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        idleUntil(() -> viewer.getSlideShowManager().currentSlide == 1);
        assertEquals(1, viewer.getSlideShowManager().currentSlide);
        viewer.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        idleUntil(() -> viewer.getSlideShowManager().currentSlide == 0);
        assertEquals(0, viewer.getSlideShowManager().currentSlide);

        // a slide without a transition folds the bar to the button that opens it again; back puts that button away first
        assertTrue(viewer.getSlideShowMenuButton().isShown());
        viewer.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.getModeController().isSlideShowMode());
        viewer.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.getModeController().isNormalMode());
        assertEquals(View.GONE, viewer.findViewById(R.id.show_ui_slide_show).getVisibility());
    }

    /** On a 360 dp phone: the slide show from slide 3; each button of its bar shows its picture and is pressed where it lies: the notes, the laser on and off, the pen, close the bar and open it again, the laser pointer on and off (the button that opens the bar stays away, it lay over exit), exit, which brings back the action bar; a show started again from it 30 s later (when the bar's hide, timed from its opening, would go off) has its bar, and its exit ends it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSlideShowsBarIsPressedWhereItLies() throws Exception {
        ShowViewerActivity viewer = open();
        com.fenvidor.android.show.widget.SlideShowControls bar = showFrom(viewer, 2);
        com.fenvidor.android.show.notepad.NotepadController pointer = viewer.getSlideShowManager().getNotepad();
        press(bar.noteButton);
        android.widget.PopupWindow notes = shadowOf(viewer.getApplication()).getLatestPopupWindow();
        assertTrue(notes.isShowing());
        assertEquals("Mention the Q3 numbers", texts(notes.getContentView()).trim());
        notes.dismiss();
        press(bar.laserToolbarButton);
        assertEquals(6, pointer.getMode());
        press(bar.laserToolbarButton);
        assertEquals(4, pointer.getMode());
        press(bar.penButton); // it has no action in this build
        press(bar.menuBackButton);
        assertEquals(View.GONE, bar.getVisibility());
        press(viewer.getSlideShowMenuButton());
        assertEquals(View.VISIBLE, bar.getVisibility());
        press(bar.razerButton);
        assertEquals(5, pointer.getMode());
        press(bar.razerButton);
        assertEquals(4, pointer.getMode());
        press(bar.findViewById(R.id.slideshow_exit));
        assertTrue(viewer.getModeController().isNormalMode());
        assertEquals(View.GONE, viewer.findViewById(R.id.show_ui_slide_show).getVisibility());

        // the action bar is back, and its Slide show starts the show again
        assertTrue(viewer.getActionBar().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        showFrom(viewer, 0);
        press(bar.findViewById(R.id.slideshow_exit));
        assertTrue(viewer.getModeController().isNormalMode());
    }

    /** On a .ppt: the slide show starts on slide 2, goes to slide 1 and ends by the bar's exit. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void playsTheSlideShowOfAPpt() throws Exception {
        File file = new File(context.getCacheDir(), "show.ppt");
        try (org.apache.poi.hslf.usermodel.HSLFSlideShow ppt = new org.apache.poi.hslf.usermodel.HSLFSlideShow();
                FileOutputStream out = new FileOutputStream(file)) {
            ppt.createSlide().createTextBox().setText("First");
            ppt.createSlide().createTextBox().setText("Still");
            ppt.createSlide().createTextBox().setText("Last");
            ppt.write(out);
        }
        ShowViewerActivity viewer = openLoaded(file, 3);
        com.fenvidor.android.show.widget.SlideShowControls bar = showFrom(viewer, 1);
        press(bar.previewButton);
        idleUntil(() -> viewer.getSlideShowManager().currentSlide == 0);
        assertEquals(0, viewer.getSlideShowManager().currentSlide);
        press(viewer.getSlideShowMenuButton());
        press(bar.findViewById(R.id.slideshow_exit));
        assertTrue(viewer.getModeController().isNormalMode());
    }

    /** On a 360 dp phone: the bar's previous, pressed where it lies, goes from slide 3 to slide 2; the bar, folded there (a slide without a transition), opens again by its button where it lies, and previous goes to slide 1. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSlideShowsBarGoesToThePreviousSlide() throws Exception {
        ShowViewerActivity viewer = open();
        com.fenvidor.android.show.widget.SlideShowControls bar = showFrom(viewer, 2);
        press(bar.previewButton);
        idleUntil(() -> viewer.getSlideShowManager().currentSlide == 1);
        assertEquals(1, viewer.getSlideShowManager().currentSlide);
        press(viewer.getSlideShowMenuButton());
        assertEquals(View.VISIBLE, bar.getVisibility());
        press(bar.previewButton);
        idleUntil(() -> viewer.getSlideShowManager().currentSlide == 0);
        assertEquals(0, viewer.getSlideShowManager().currentSlide);
    }

    /** On a 360 dp phone: the bar's next, pressed where it lies, goes from slide 1 to slide 2; the bar, folded there (a slide without a transition), opens again by its button where it lies, and next goes to slide 3. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSlideShowsBarGoesToTheNextSlide() throws Exception {
        ShowViewerActivity viewer = open();
        com.fenvidor.android.show.widget.SlideShowControls bar = showFrom(viewer, 0);
        press(bar.nextButton);
        idleUntil(() -> viewer.getSlideShowManager().currentSlide == 1);
        assertEquals(1, viewer.getSlideShowManager().currentSlide);
        press(viewer.getSlideShowMenuButton());
        assertEquals(View.VISIBLE, bar.getVisibility());
        press(bar.nextButton);
        idleUntil(() -> viewer.getSlideShowManager().currentSlide == 2);
        assertEquals(2, viewer.getSlideShowManager().currentSlide);
    }

    /** Starts the slide show on slide {@code index} as a user does, touching where they lie its thumbnail, the action bar's Slide show, the dialog's From current slide and OK; the show's bar. */
    private com.fenvidor.android.show.widget.SlideShowControls showFrom(ShowViewerActivity viewer, int index) throws Exception {
        idleUntil(() -> viewer.getSlideController().getDocument().slideDocument.getLoadedSlideCount() == 3);
        tapThumbnail(viewer, index);
        Device.touch(viewer.findViewById(R.id.show_action_slideshow));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Device.touch(dialog.findViewById(R.id.show_ui_slide_slideshow_dialog_fromcurrent_radiobutton));
        Device.touch(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> viewer.getModeController().isSlideShowMode());
        return viewer.getSlideShowControls();
    }

    /** Touches a button of the show where it lies, once it shows its picture (a finger can't find a blank one). */
    private static void press(android.widget.ImageButton button) {
        assertNotNull(button + " shows a picture", button.getDrawable());
        Device.touch(button);
    }

    /** The texts a view shows, one after another. */
    private static String texts(View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The action bar's Search opened with its field empty shows Previous and Next off. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theActionBarsSearchOpensWithPreviousAndNextOff() throws Exception {
        ShowViewerActivity viewer = open();
        Device.touch(viewer.findViewById(R.id.menu_find));
        android.view.Menu menu = shadowOf(viewer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_find).isActionViewExpanded());
        assertTrue(menu.findItem(R.id.menu_find_next).isVisible());
        assertEquals(false, menu.findItem(R.id.menu_find_prev).isEnabled());
        assertEquals(false, menu.findItem(R.id.menu_find_next).isEnabled());
    }

    private static android.widget.EditText field(android.view.View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = field(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A password-protected .pptx refuses a wrong password and opens with the right one. */
    @Test
    public void passwordProtectedPptxRefusesAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        File plain = deck();
        File locked = new File(context.getCacheDir(), "locked.pptx");
        try (org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem()) {
            org.apache.poi.poifs.crypt.Encryptor encryptor =
                    new org.apache.poi.poifs.crypt.EncryptionInfo(org.apache.poi.poifs.crypt.EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword("s3cret");
            try (java.io.OutputStream out = encryptor.getDataStream(fs)) {
                java.nio.file.Files.copy(plain.toPath(), out);
            }
            try (FileOutputStream out = new FileOutputStream(locked)) {
                fs.writeFilesystem(out);
            }
        }
        for (String password : new String[] {"wrong", "s3cret"}) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(locked), context, ShowViewerActivity.class);
            controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
            ShowViewerActivity viewer = controller.get();
            idleUntil(() -> ShadowAlertDialog.getLatestDialog() instanceof com.fenvidor.android.common.dialog.PasswordDialog);
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            field(ask.getWindow().getDecorView()).setText(password);
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            if (password.equals("wrong")) {
                // the refusal goes to the error screen with the incorrect-password message
                idleUntil(() -> !ask.isShowing() && shadowOf(viewer).peekNextStartedActivityForResult() != null);
                Intent error = shadowOf(viewer).getNextStartedActivityForResult().intent;
                assertEquals(viewer.getString(R.string.password_Incorrect), error.getStringExtra("message"));
                assertEquals(null, viewer.getCurrentSlide());
                // closing the refused viewer releases its storage without a current slide
                controller.pause().stop().destroy();
                ShadowAlertDialog.reset();
            } else {
                idleUntil(() -> viewer.getSlideController().getDocument().slideDocument != null
                        && viewer.getSlideController().getDocument().slideDocument.getSlideCount() == 3);
                assertEquals(3, viewer.getSlideController().getDocument().slideDocument.getSlideCount());
            }
        }
    }

    /** Runs the job on a phone's path: the VM name Android reports, under which ShowFormat picks the partial readers. */
    private void onAPhone(org.junit.function.ThrowingRunnable job) throws Throwable {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            java.lang.reflect.Field reader = com.tf.show.filter.ShowFormat.class.getDeclaredField("readerClassName");
            reader.setAccessible(true);
            assertEquals("com.tf.show.filter.xml.PartialPptxReader", reader.get(com.tf.show.filter.ShowFormat.PPTX));
            job.run();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** On a phone: the partial reader leaves slide 2 empty until it is shown; going to it loads and draws it, with its picture. */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.tf.common.util.PlatformUtil")
    public void onAPhoneSlideTwoLoadsAndDrawsWhenShown() throws Throwable {
        onAPhone(() -> {
            ShowViewerActivity viewer = open();
            idleUntil(() -> viewer.getSlideController().getDocument().slideDocument.isLoaded());
            viewer.getSlideController().goNext();
            idleUntil(() -> viewer.getSlideController().currentSlide == 1);
            assertTrue(pixels(viewer, 1, Color.BLUE) > 0);
            assertTrue(pixels(viewer, 1, Color.GREEN) > 0);
        });
    }

    /** On a phone: a slide's picture is redrawn before the viewer has gone to a slide (no current slide view yet). */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.tf.common.util.PlatformUtil")
    public void onAPhoneASlidePictureIsRedrawnBeforeAnySlideIsShown() throws Throwable {
        onAPhone(() -> {
            ShowViewerActivity viewer = open();
            int slideId = viewer.getSlideController().getDocument().slideDocument.getSlideId(0);
            idleUntil(() -> viewer.getSlideViewManager().hasPicture(slideId));
            viewer.getSlideController().currentSlide = -1; // as before the first gotoSlide(0)
            viewer.getSlideViewManager().reloadPicture(slideId, false);
            idleUntil(() -> viewer.getSlideViewManager().hasPicture(slideId));
            assertTrue(viewer.getSlideViewManager().hasPicture(slideId));
        });
    }

    /** On a phone: a .ppt's picture on slide 2 is drawn when the slide is shown. */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.tf.common.util.PlatformUtil")
    public void onAPhoneAPptDrawsSlideTwosPicture() throws Throwable {
        File file = new File(context.getCacheDir(), "picture.ppt");
        try (org.apache.poi.hslf.usermodel.HSLFSlideShow ppt = new org.apache.poi.hslf.usermodel.HSLFSlideShow();
                FileOutputStream out = new FileOutputStream(file)) {
            ppt.createSlide().createTextBox().setText("First slide");
            ppt.createSlide().createPicture(ppt.addPicture(greenPng(), org.apache.poi.sl.usermodel.PictureData.PictureType.PNG))
                    .setAnchor(new Rectangle(400, 300, 80, 80));
            // PowerPoint's picture entry gives the size of the whole picture record; POI's leaves out its 17 header bytes
            for (org.apache.poi.ddf.EscherRecord store : ppt.getDocumentRecord().getPPDrawingGroup().getDggContainer().getChildRecords()) {
                for (org.apache.poi.ddf.EscherRecord entry : store.getChildRecords()) {
                    if (entry instanceof org.apache.poi.ddf.EscherBSERecord) {
                        ((org.apache.poi.ddf.EscherBSERecord) entry).setSize(((org.apache.poi.ddf.EscherBSERecord) entry).getSize() + 17);
                    }
                }
            }
            ppt.write(out);
        }
        onAPhone(() -> {
            controller = Robolectric.buildActivity(ShowViewerActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, ShowViewerActivity.class)).setup();
            ShowViewerActivity viewer = controller.get();
            idleUntil(() -> shownSlideView(viewer) != null);
            viewer.getSlideController().goNext();
            idleUntil(() -> viewer.getSlideController().currentSlide == 1);
            assertTrue(pixels(viewer, 1, Color.GREEN) > 0);
        });
    }

    /** A .ppt (binary PowerPoint) opened by intent loads its slides and draws slide 1's fill. */
    @Test
    public void opensAPptAndDrawsSlideOne() throws Exception {
        File file = new File(context.getCacheDir(), "deck.ppt");
        try (org.apache.poi.hslf.usermodel.HSLFSlideShow ppt = new org.apache.poi.hslf.usermodel.HSLFSlideShow();
                FileOutputStream out = new FileOutputStream(file)) {
            org.apache.poi.hslf.usermodel.HSLFAutoShape box =
                    new org.apache.poi.hslf.usermodel.HSLFAutoShape(ShapeType.RECT);
            box.setAnchor(new Rectangle(0, 0, 720, 540));
            box.setFillColor(new java.awt.Color(255, 0, 0));
            ppt.createSlide().addShape(box);
            ppt.createSlide().createTextBox().setText("Second slide");
            ppt.write(out);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, ShowViewerActivity.class);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        ShowViewerActivity viewer = controller.get();
        idleUntil(() -> viewer.getSlideController() != null && viewer.getSlideController().currentSlide == 0 && shownSlideView(viewer) != null);
        SlideDocument document = viewer.getSlideController().getDocument().slideDocument;
        assertEquals(2, document.getSlideCount());
        int slideId = document.getSlideId(0);
        Picture picture = cachedPicture(viewer, slideId);
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawPicture(picture);
        assertEquals(Color.RED, bitmap.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    /** The find bar opens from the find action; its options popup's Match case makes "apple" skip slide 2's "Apple" for slide 3's. */
    @Test
    public void theFindBarsMatchCaseSkipsAWordInAnotherCase() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        ppt.createSlide();
        ppt.createSlide().createTextBox().setText("An Apple pie");
        ppt.createSlide().createTextBox().setText("an apple tree");
        ShowViewerActivity viewer = openLoaded(ppt, "case.pptx", 3);
        viewer.getAction(R.id.show_action_find).action(new ActionBundle());
        com.fenvidor.android.common.widget.FinderView finder = viewer.getFinderView();
        assertEquals(View.VISIBLE, finder.getVisibility());
        com.fenvidor.android.common.widget.FinderView.getOptionButton(finder).performClick();
        com.fenvidor.android.common.widget.FinderView.getOptionPopup(finder).getContentView().findViewById(0).performClick();
        finder.setFindKeywordText("apple");
        com.fenvidor.android.common.widget.FinderView.getNextButton(finder).performClick();
        idleUntil(() -> viewer.getSlideController().currentSlide == 2 && viewer.getModeController().hasTextFocus());
        assertEquals(2, viewer.getSlideController().currentSlide);
        assertEquals(3, viewer.getModeController().getSelectableRootView().getSelection().getRanges()[0].getStartOffset());
    }

    /** "mango" on slides 2, 3 (two boxes) and 4: the find bar's Next walks every match in order, Previous walks back, while the menu is made again. */
    @Test
    public void theFindBarsNextAndPreviousWalkEveryMatch() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        ppt.createSlide();
        ppt.createSlide().createTextBox().setText("mango");
        XSLFSlide third = ppt.createSlide();
        third.createTextBox().setText("a mango");
        XSLFTextBox second = third.createTextBox();
        second.setAnchor(new Rectangle(50, 300, 400, 60));
        second.setText("the mango");
        ppt.createSlide().createTextBox().setText("ripe mango");
        ShowViewerActivity viewer = openLoaded(ppt, "mango.pptx", 4);
        FindAction find = (FindAction) viewer.getAction(R.id.show_action_find);
        find.action(new ActionBundle());
        com.fenvidor.android.common.widget.FinderView finder = viewer.getFinderView();
        finder.setFindKeywordText("mango");
        StringBuilder walk = new StringBuilder();
        for (View button : new View[] {com.fenvidor.android.common.widget.FinderView.getNextButton(finder),
                com.fenvidor.android.common.widget.FinderView.getNextButton(finder),
                com.fenvidor.android.common.widget.FinderView.getNextButton(finder),
                com.fenvidor.android.common.widget.FinderView.getNextButton(finder),
                com.fenvidor.android.common.widget.FinderView.getPrevButton(finder),
                com.fenvidor.android.common.widget.FinderView.getPrevButton(finder),
                com.fenvidor.android.common.widget.FinderView.getPrevButton(finder)}) {
            button.performClick();
            int slide = viewer.getSlideController().getDocument().slideDocument.getSlideIndex(find.findResult.slideId);
            idleUntil(() -> viewer.getSlideController().currentSlide == slide && viewer.getModeController().hasTextFocus());
            walk.append(slide + 1).append(':').append(find.findResult.start).append(' ');
            // the action bar's menu is made again (its collapsed search view's state put back) and the find bar's word stays
            viewer.invalidateOptionsMenu();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals("2:0 3:2 3:4 4:5 3:4 3:2 2:0 ", walk.toString());
    }

    /** Slide 2's "papaya" box has a lower shape ID than slide 1's "mango" box (a .pptx numbers each slide's shapes anew); Next from the mango match still reaches it, not slide 3's. */
    @Test
    public void theFindBarsNextSearchesALaterSlideFromItsFirstShape() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        XSLFSlide first = ppt.createSlide();
        first.createTextBox().setText("apple");
        XSLFTextBox mango = first.createTextBox();
        mango.setAnchor(new Rectangle(50, 300, 400, 60));
        mango.setText("mango");
        ppt.createSlide().createTextBox().setText("papaya bowl");
        ppt.createSlide().createTextBox().setText("papaya");
        ShowViewerActivity viewer = openLoaded(ppt, "papaya.pptx", 3);
        FindAction find = (FindAction) viewer.getAction(R.id.show_action_find);
        find.action(new ActionBundle());
        com.fenvidor.android.common.widget.FinderView finder = viewer.getFinderView();
        finder.setFindKeywordText("mango");
        com.fenvidor.android.common.widget.FinderView.getNextButton(finder).performClick();
        idleUntil(() -> viewer.getModeController().hasTextFocus());
        finder.setFindKeywordText("papaya");
        com.fenvidor.android.common.widget.FinderView.getNextButton(finder).performClick();
        idleUntil(() -> viewer.getSlideController().currentSlide != 0 && viewer.getModeController().hasTextFocus());
        assertEquals(1, viewer.getSlideController().currentSlide);
    }

    /** "mango" on slides 1, 2 and 3: from slide 1's match, a tap on slide 2's thumbnail and the find bar's Next find slide 2's; from slide 1's again, slide 3's thumbnail and Previous find slide 3's. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFindBarSearchesTheSlideTappedInTheStrip() throws Exception {
        XMLSlideShow ppt = new XMLSlideShow();
        for (int i = 0; i < 3; i++) {
            ppt.createSlide().createTextBox().setText("mango");
        }
        assertEquals("1 2 1 3 ", findFromTheStrip(openLoaded(ppt, "strip.pptx", 3)));
    }

    /** The same on a .ppt, whose shape IDs grow from slide to slide: Previous from slide 1's shape still finds slide 3's box. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theFindBarSearchesTheSlideTappedInTheStripOfAPpt() throws Exception {
        File file = new File(context.getCacheDir(), "strip.ppt");
        try (org.apache.poi.hslf.usermodel.HSLFSlideShow ppt = new org.apache.poi.hslf.usermodel.HSLFSlideShow();
                FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 3; i++) {
                ppt.createSlide().createTextBox().setText("mango");
            }
            ppt.write(out);
        }
        assertEquals("1 2 1 3 ", findFromTheStrip(openLoaded(file, 3)));
    }

    /** With the find bar on "mango": Next, slide 2's thumbnail, Next, Previous, slide 3's thumbnail, Previous; the slides of the matches. */
    private String findFromTheStrip(ShowViewerActivity viewer) throws Exception {
        FindAction find = (FindAction) viewer.getAction(R.id.show_action_find);
        find.action(new ActionBundle());
        com.fenvidor.android.common.widget.FinderView finder = viewer.getFinderView();
        Device.type(viewer, finder, "mango");
        View next = com.fenvidor.android.common.widget.FinderView.getNextButton(finder);
        View previous = com.fenvidor.android.common.widget.FinderView.getPrevButton(finder);
        StringBuilder found = new StringBuilder();
        found.append(find(viewer, find, next)).append(' ');
        tapThumbnail(viewer, 1);
        found.append(find(viewer, find, next)).append(' ');
        found.append(find(viewer, find, previous)).append(' ');
        tapThumbnail(viewer, 2);
        found.append(find(viewer, find, previous)).append(' ');
        return found.toString();
    }

    /** Touches a find bar button where it lies and waits until its match is selected on the slide shown; the slide's number. */
    private int find(ShowViewerActivity viewer, FindAction find, View button) throws InterruptedException {
        Device.touch(button);
        int slide = viewer.getSlideController().getDocument().slideDocument.getSlideIndex(find.findResult.slideId);
        idleUntil(() -> viewer.getSlideController().currentSlide == slide && viewer.getModeController().hasTextFocus()
                && com.tf.show.util.ShowUtil.getSlideOfShape(viewer.getModeController().getSelectedShape()) == viewer.getCurrentSlide());
        return slide + 1;
    }

    /** Taps slide {@code index}'s thumbnail where it lies in the slides strip (the middle of its cell) and waits until the slide is shown. */
    private void tapThumbnail(ShowViewerActivity viewer, int index) throws Exception {
        com.fenvidor.android.show.common.view.PreviewSlideView strip = viewer.getPreviewSlideView();
        idleUntil(() -> strip.isShown() && strip.firstVisible <= index && index <= strip.lastVisible);
        // as Device.touch: time passes before the finger lands (a strip still scrolling takes a touch to stop)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        boolean column = strip.orientation == 2;
        java.lang.reflect.Field cell = com.fenvidor.android.show.common.view.PreviewSlideView.class.getDeclaredField(column ? "slideHeight" : "slideWidth");
        cell.setAccessible(true);
        float middle = (index + 0.5f) * cell.getInt(strip) * strip.getScale();
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        float x = at[0] + (column ? strip.getWidth() / 2f : middle), y = at[1] + (column ? middle : strip.getHeight() / 2f);
        View window = strip.getRootView();
        assertTrue("slide " + (index + 1) + "'s thumbnail is on the screen", x < window.getWidth() && y < window.getHeight());
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> viewer.getSlideController().currentSlide == index);
        assertEquals(index, viewer.getSlideController().currentSlide);
    }

    @Test
    public void aPinchEndingWhileTheViewerHasNoFlowScrollerIsIgnored() {
        FlowGestureListener pinch = new FlowGestureListener(Robolectric.buildActivity(ShowViewerActivity.class).get(), true);
        pinch.onScaleEnd(new android.view.ScaleGestureDetector(context, new android.view.ScaleGestureDetector.SimpleOnScaleGestureListener()));
    }

    @Test
    public void theUndoControllerPostsAnEdit() {
        new com.fenvidor.android.show.undo.ShowUndoController().addEdit(new com.fenvidor.android.show.undo.SUndoableEdit(null));
    }

    /** A 4 x 4 green PNG, the slides' picture. */
    private static byte[] greenPng() throws java.io.IOException {
        java.awt.image.BufferedImage green = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics pen = green.getGraphics();
        pen.setColor(java.awt.Color.GREEN);
        pen.fillRect(0, 0, 4, 4);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(green, "png", png);
        return png.toByteArray();
    }
}
