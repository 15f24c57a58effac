package com.fenvidor.android.write.ni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.util.ResolutionHolder;
import com.fenvidor.android.write.ni.view.WriteDefaultRenderer;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.ni.Bounds;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The word viewer's engine side as the viewer drives it: WriteInterface opens the file, its events
 * reach the document's callbacks, and WriteDefaultRenderer draws the pages into the view's bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriteInterfaceTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final WriteInterface writeInterface = new WriteInterface();
    /** The callbacks the document got, as "name:arg,arg". */
    private final List<String> events = new ArrayList<>();
    private int docId = -1;
    private final WriteDocument document = (WriteDocument) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{WriteDocument.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getDocId": return docId;
                    case "getDocType": return 0;
                    case "onDocumentCreated": docId = (Integer) args[0]; return null;
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default:
                        StringBuilder sb = new StringBuilder(method.getName()).append(':');
                        for (int i = 0; args != null && i < args.length; i++) {
                            sb.append(i > 0 ? "," : "").append(args[i]);
                        }
                        events.add(sb.toString());
                        return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                }
            });
    private GraphicsToolkit toolkit;

    @Before
    public void setUp() {
        toolkit = GraphicsToolkit.instance;
        GraphicsToolkit.instance = new ResolutionHolder();
        GraphicsToolkit.setValue(96);
        writeInterface.load(96, 600, 800, "en", "US", "", true);
    }

    @After
    public void tearDown() {
        if (docId >= 0) {
            writeInterface.close(document);
        }
        GraphicsToolkit.instance = toolkit;
    }

    @Test
    public void aDocxOfThreePagesOpensAndItsPagesAreDrawnWithText() throws Exception {
        open(docx("three.docx", null), "", 3, null);
        assertTrue(events.toString(), events.contains("onFilterEnded:0,0," + docId + ",0"));
        assertTrue(events.toString(), events.contains("onLayoutEnded:3,1"));
        assertEquals(3, writeInterface.getTotalPageCount(docId));

        WriteBitmapInfo bitmaps = new WriteBitmapInfo();
        bitmaps.confirmBitmap(600, 800);
        WriteDefaultRenderer renderer = new WriteDefaultRenderer(bitmaps);
        renderer.setDocument(document);
        renderer.setWriteInterface(writeInterface);
        Bitmap screen = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        renderer.draw(new Canvas(screen), 600, 800);
        Bounds page = new Bounds();
        assertTrue(writeInterface.getPageBounds(docId, 0, page));
        assertEquals(Color.WHITE, screen.getPixel(page.left + 2, page.top + 2));
        assertTrue("the first page's text is drawn", darkPixels(screen, page) > 50);

        // scroll, go to page (and once out of range), zoom
        writeInterface.moveBy(document, 0, 300);
        assertEquals(300f, writeInterface.getPosition(document).y, 0.5f);
        writeInterface.changePage(docId, 2);
        assertEquals(2, writeInterface.getCurrentViewPage(docId, true));
        assertTrue(events.contains("onPageChanged:2"));
        writeInterface.changePage(docId, 3);
        assertEquals(2, writeInterface.getCurrentViewPage(docId, true));
        writeInterface.changeZoom(document, 2f);
        assertEquals(2f, writeInterface.getZoom(document), 0f);
        Bounds zoomed = new Bounds();
        writeInterface.getPageBounds(docId, 2, zoomed);
        assertEquals(2 * page.getWidth(), zoomed.getWidth(), 2);
        renderer.drawFullScreenBitmap();
        assertTrue("page 3 is drawn zoomed", darkPixels(bitmaps.getActiveBitmap(), zoomed) > 50);
    }

    @Test
    public void findGoesToTheWordOnPageThreeAndCopiesIt() throws Exception {
        open(docx("find.docx", null), "", 3, null);
        writeInterface.find(docId, "zebra", false, false, 3);
        assertTrue(events.toString(), events.contains("onFindFinished:1,1"));
        writeInterface.goToFindRange(docId);
        assertEquals(2, writeInterface.getCurrentViewPage(docId, false));
        assertEquals("zebra", writeInterface.getSelectedText(docId));
        assertEquals(1, writeInterface.getVisibleBodyFindAreas(docId).size());

        writeInterface.copyContents(0, docId);
        assertTrue(events.contains("onReadyInternalClip:0,1"));
        assertEquals("zebra", writeInterface.getClipContents(docId, 1));

        writeInterface.find(docId, "unicorn", false, false, 3);
        assertTrue(events.contains("onFindFinished:0,0"));
        assertEquals(0, writeInterface.getFindTotalCount(docId));
    }

    @Test
    public void aPasswordDocxIsRefusedWithTheWrongPasswordAndOpensWithTheRightOne() throws Exception {
        File file = docx("secret.docx", "s3cret");
        assertEquals(7, writeInterface.getFileType(document, file.getPath()));
        open(file, "wrong", 7, null);
        assertTrue(events.toString(), events.contains("onFilterEnded:0,0," + docId + ",4"));
        assertEquals(0, writeInterface.getTotalPageCount(docId));

        events.clear();
        open(file, "s3cret", 7, null);
        assertTrue(events.toString(), events.contains("onFilterEnded:0,0," + docId + ",0"));
        assertEquals(3, writeInterface.getTotalPageCount(docId));
    }

    @Test
    public void aTextFileOpensInTheEncodingChosen() throws Exception {
        String text = "Привет, мир\nzebra";
        for (String encoding : new String[]{"UTF-16LE", "windows-1251"}) {
            File file = new File(context.getCacheDir(), encoding + ".txt");
            Files.write(file.toPath(), text.getBytes(Charset.forName(encoding)));
            assertEquals(0, writeInterface.getFileType(document, file.getPath()));
            events.clear();
            open(file, null, 0, encoding);
            assertEquals(text + "", writeInterface.getText(docId, 0, text.length()));
            assertEquals(1, writeInterface.getTotalPageCount(docId));
        }
    }

    @Test
    public void anRtfFileOpensWithItsTextAndPageBreak() throws Exception {
        File file = new File(context.getCacheDir(), "note.rtf");
        Files.write(file.toPath(), ("{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\f0 Caf\\'e9 one\\par Two\\page Three\\par}")
                .getBytes(Charset.forName("US-ASCII")));
        assertEquals(1, writeInterface.getFileType(document, file.getPath()));
        open(file, "", 1, null);
        assertEquals("Caf\u00e9 one\nTwo\fThree\n", writeInterface.getText(docId, 0, 100));
        assertEquals(2, writeInterface.getTotalPageCount(docId));
    }

    private void open(File file, String password, int fileType, String encoding) {
        writeInterface.open(document, file.getPath(), password, fileType, encoding, context.getCacheDir().getPath() + "/", true);
    }

    /** Three pages, each a few paragraphs and a page break; "zebra" stands on page 3 only. */
    private File docx(String name, String password) throws Exception {
        return docx(context, name, password);
    }

    /** The same three pages under the cache folder of the given context; a password encrypts the file. */
    public static File docx(Context context, String name, String password) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (XWPFDocument doc = new XWPFDocument()) {
            for (int page = 1; page <= 3; page++) {
                for (int p = 1; p <= 4; p++) {
                    XWPFRun run = doc.createParagraph().createRun();
                    run.setText("Page " + page + " paragraph " + p + (page == 3 && p == 2 ? " has a zebra in it." : " of my own text."));
                    if (page < 3 && p == 4) {
                        run.addBreak(BreakType.PAGE);
                    }
                }
            }
            if (password == null) {
                try (OutputStream out = new FileOutputStream(file)) {
                    doc.write(out);
                }
                return file;
            }
            try (POIFSFileSystem fs = new POIFSFileSystem()) {
                Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
                encryptor.confirmPassword(password);
                try (OutputStream out = encryptor.getDataStream(fs)) {
                    doc.write(out);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    fs.writeFilesystem(out);
                }
            }
        }
        return file;
    }

    private static int darkPixels(Bitmap bitmap, Bounds area) {
        int dark = 0;
        for (int y = Math.max(0, area.top); y < Math.min(bitmap.getHeight(), area.bottom); y++) {
            for (int x = Math.max(0, area.left); x < Math.min(bitmap.getWidth(), area.right); x++) {
                if (Color.red(bitmap.getPixel(x, y)) < 100) {
                    dark++;
                }
            }
        }
        return dark;
    }
}
