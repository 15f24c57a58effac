/*
 * Assembles small WMF and EMF files byte by byte and renders them with MetafileRenderTest's render
 * helper. Records are built by local helpers on top of its little-endian int16 and int32 writers.
 * Glyph drawing is checked by counting pixels of the exact text colour inside the expected band
 * above the baseline and below it. Each test first installs the Android font manager and font info
 * utilities. The last tests draw nothing: they cover building and reloading the font list, charset
 * resolution for a registered symbol font and for Arial, and decoding windows-1251 bytes for a
 * font created with charset 204.
 */
package com.tf.common.imageutil.mf;

import static com.tf.common.imageutil.mf.MetafileRenderTest.int16;
import static com.tf.common.imageutil.mf.MetafileRenderTest.int32;
import static com.tf.common.imageutil.mf.MetafileRenderTest.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenvidor.android.common.util.AndroidFontInfoUtils;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfo;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.CodePageDecoder;
import com.tf.common.imageutil.mf.gdi.AndroidFont;
import com.tf.common.imageutil.mf.gdi.GdiFont;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Text records of Windows and enhanced metafiles drawn through the picture board, with the font
 * services set up as the office engine's start (AppInitializer.ensureInit) sets them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileTextTest {
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Before
    public void setUpFonts() {
        // These are global setters, so they are called before every test rather than once.
        FontManager.setFontManager(new AndroidFontManager());
        FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
    }

    @Test
    public void wmfExtTextOutDrawsItsTextInTheTextColour() {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // The 200 x 200 window is drawn into 200 x 200 pixels, so one logical unit is one pixel
        // and the coordinates below are pixel positions.
        record(records, 0x020C, 200, 200);                        // SETWINDOWEXT y, x
        // boldArial is 5 * 2 + 8 + 32 = 50 bytes, an even length, so no pad byte is added and the
        // size field is 3 + 25 = 28 words.
        record(records, 0x02FB, boldArial());                     // CREATEFONTINDIRECT: object 0
        record(records, 0x012D, 0);                               // SELECTOBJECT
        // COLORREF 0x000000FF is written as two 16-bit words, low word first, giving 0x00FF then
        // 0x0000.
        record(records, 0x0209, 0x00FF, 0x0000);                  // SETTEXTCOLOR red (0x000000FF)
        record(records, 0x0102, 1);                               // SETBKMODE transparent
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // The body is y, x, count and options (8 bytes) followed by 6 characters, 14 bytes in all,
        // so the record is 3 + 7 = 10 words.
        int16(text, 100);                                         // y (baseline: TA_BASELINE is 24)
        int16(text, 10);                                          // x
        int16(text, 6);                                           // count
        int16(text, 0);                                           // options
        byte[] chars = "HHHHHH".getBytes(StandardCharsets.US_ASCII);
        text.write(chars, 0, chars.length);
        // The alignment is set before the text record, so its y value is read as the baseline.
        record(records, 0x012E, 24);                              // SETTEXTALIGN TA_BASELINE
        record(records, 0x0A32, text.toByteArray());              // EXTTEXTOUT

        // The single object slot is taken by the font.
        Bitmap bitmap = render(wmf(records, 1), 200, 200);

        // The capital letters stand on the baseline y = 100, from x = 10 on.
        assertTrue(countPixels(bitmap, Color.RED, 10, 60, 190, 100) > 100);
        // Capital H has no descender, so nothing red may appear from 10 pixels below the baseline
        // down.
        assertEquals(0, countPixels(bitmap, Color.RED, 0, 110, 200, 200));
    }

    @Test
    public void wmfTextWithoutASetTextColourIsDrawnInBlack() {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        record(records, 0x020C, 200, 200);                        // SETWINDOWEXT y, x
        record(records, 0x02FB, boldArial());                     // CREATEFONTINDIRECT: object 0
        record(records, 0x012D, 0);                               // SELECTOBJECT
        record(records, 0x012E, 24);                              // SETTEXTALIGN TA_BASELINE
        // The same record is passed as words: each 'H' | 'H' << 8 is 0x4848. Its low byte comes
        // first, matching the byte layout of the previous test.
        record(records, 0x0A32, 100, 10, 6, 0, 'H' | 'H' << 8, 'H' | 'H' << 8, 'H' | 'H' << 8); // EXTTEXTOUT

        Bitmap bitmap = render(wmf(records, 1), 200, 200);

        // No SETTEXTCOLOR: the device context's default text colour is black.
        assertTrue(countPixels(bitmap, Color.BLACK, 10, 60, 190, 100) > 100);
    }

    @Test
    public void emfExtTextOutWDrawsItsUnicodeText() {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // The count starts at 1 for the header and is raised after every record; emf adds one more
        // for the EOF record.
        int count = 1;
        // EXTCREATEFONTINDIRECTW ihFont 1: LOGFONTW height -20, weight 400, face "Arial"
        ByteArrayOutputStream font = new ByteArrayOutputStream();
        // LOGFONTW layout: ihFont 1, height -20, width, escapement, orientation, weight 400, then
        // 8 single-byte fields and a 64-byte face name. "Arial" takes 10 of those bytes, leaving
        // 54 zero bytes of padding.
        int32(font, 1);
        int32(font, -20);
        int32(font, 0);
        int32(font, 0);
        int32(font, 0);
        int32(font, 400);
        font.write(new byte[8], 0, 8);
        byte[] face = "Arial".getBytes(StandardCharsets.UTF_16LE);
        font.write(face, 0, face.length);
        font.write(new byte[64 - face.length], 0, 64 - face.length);
        emfRecord(records, 82, font.toByteArray()); count++;
        emfRecord(records, 37, ints(1)); count++;                // SELECTOBJECT
        // COLORREF is 0x00BBGGRR, so 0x0000FF00 is pure green.
        emfRecord(records, 24, ints(0x0000FF00)); count++;       // SETTEXTCOLOR green
        emfRecord(records, 18, ints(1)); count++;                // SETBKMODE transparent
        emfRecord(records, 22, ints(24)); count++;               // SETTEXTALIGN TA_BASELINE
        // EXTTEXTOUTW: bounds, graphics mode, scales, then EMRTEXT at (5, 50), 4 chars
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // The values are rclBounds 0,0,100,100; graphics mode 1; scales 0,0; reference (5, 50); 4
        // chars; offString 76; options 0; a zero rectangle; offDx 84. Offsets count from the
        // record start: 8 + 17 * 4 = 76 for the string, and 76 + 8 = 84 for the spacing array.
        for (int value : new int[] {0, 0, 100, 100, 1, 0, 0, 5, 50, 4, 76, 0, 0, 0, 0, 0, 84}) {
            int32(text, value);
        }
        text.write("WWWW".getBytes(StandardCharsets.UTF_16LE), 0, 8);
        for (int i = 0; i < 4; i++) {
            // Each character is spaced 20 units, so the four letters span x = 5 to 85.
            int32(text, 20);                                      // character spacing
        }
        emfRecord(records, 84, text.toByteArray()); count++;

        // The frame spans 1000 hundredths of a millimetre, which is 100 device pixels at 1000
        // pixels per 100 mm. Logical 0..100 therefore fills the 100-pixel bitmap, one unit per
        // pixel.
        Bitmap bitmap = render(emf(records, count, 100, 100), 100, 100);

        // The letters stand on the baseline y = 50, from x = 5 on.
        assertTrue(countPixels(bitmap, Color.GREEN, 5, 30, 100, 50) > 30);
        // Nothing may appear 10 or more pixels below the baseline.
        assertEquals(0, countPixels(bitmap, Color.GREEN, 0, 60, 100, 100));
    }

    @Test
    public void theFontListIsLoadedOnceItHasBeenBuilt() throws Exception {
        File fontStorage = temporaryFolder.newFolder("fonts");

        // initialize reports false on an empty folder and true once build has run for the same
        // path.
        assertFalse(AndroidFontManager.initialize(fontStorage.getPath()));
        AndroidFontManager.build(fontStorage.getPath());
        assertTrue(AndroidFontManager.initialize(fontStorage.getPath()));
    }

    @Test
    public void aSymbolFontDecodesItsTextInTheSymbolCharset() {
        // The name is registered in mixed case but looked up in lower case below, so the lookup
        // ignores case.
        FontManager.addFontInfo("Test Symbol Font", FontInfo.SYMBOL, FontInfo.ANY_FAMILY);

        // Both fonts are created with charset 0, yet they resolve to 2 and 0. The difference comes
        // from the registered font name, not from the charset argument.
        GdiFont symbol = new AndroidFont(20, 0, 0, 400, false, false, false, 0, (byte) 0, "Test Symbol Font");
        GdiFont latin = new AndroidFont(20, 0, 0, 400, false, false, false, 0, (byte) 0, "Arial");

        assertEquals(2, symbol.resolveCharset());
        assertEquals(0, latin.resolveCharset());
        assertTrue(FontManager.isUserFont("test symbol font"));
    }

    @Test
    public void aCyrillicFontDecodesItsTextInTheWindowsCyrillicCodePage() throws Exception {
        // The font is created with charset 204; its resolved value must make CodePageDecoder read
        // the windows-1251 bytes back to the same text.
        GdiFont cyrillic = new AndroidFont(20, 0, 0, 400, false, false, false, 204, (byte) 0, "Arial");
        byte[] text = "Привет".getBytes("windows-1251");

        assertEquals("Привет", CodePageDecoder.decode(text, cyrillic.resolveCharset()));
    }

    /**
     * Only exact colour matches count, so antialiased edge pixels are left out. The bounds are
     * half-open: right and bottom are excluded.
     */
    private static int countPixels(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    /** A WMF LOGFONT: bold Arial, 40 units high. */
    private static byte[] boldArial() {
        ByteArrayOutputStream font = new ByteArrayOutputStream();
        // A negative height asks for a character height of 40 units, not a cell height.
        int16(font, -40);                                         // height: 40 units
        int16(font, 0);                                           // width
        int16(font, 0);                                           // escapement
        int16(font, 0);                                           // orientation
        int16(font, 700);                                         // weight: bold
        // Italic, underline, strikeout, charset, the two precisions, quality, and pitch and family
        // are all zero, so the charset is 0.
        font.write(new byte[] {0, 0, 0, 0, 0, 0, 0, 0}, 0, 8);    // italic … pitch and family
        byte[] face = "Arial".getBytes(StandardCharsets.US_ASCII);
        font.write(face, 0, face.length);
        // The face field is 32 bytes, zero padded, so the name stays terminated.
        font.write(new byte[32 - face.length], 0, 32 - face.length);
        return font.toByteArray();
    }

    private static byte[] wmf(ByteArrayOutputStream records, int objects) {
        // The terminating record is appended to the caller's stream, so each stream should be
        // passed here only once.
        record(records, 0x0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int16(out, 1);
        int16(out, 9);
        int16(out, 0x0300);
        // The size counts 16-bit words: 9 header words plus all the record words.
        int32(out, 9 + records.size() / 2);
        int16(out, objects);
        // The largest-record field is given the total number of record words, which is never
        // smaller than any one record.
        int32(out, records.size() / 2);
        int16(out, 0);
        out.write(records.toByteArray(), 0, records.size());
        return out.toByteArray();
    }

    private static void record(ByteArrayOutputStream out, int type, int... words) {
        int32(out, 3 + words.length);
        int16(out, type);
        for (int word : words) {
            int16(out, word);
        }
    }

    /**
     * The body is rounded up to whole words and an odd length gets one zero pad byte, so the next
     * record starts on a word boundary; the size field counts the padded body.
     */
    private static void record(ByteArrayOutputStream out, int type, byte[] body) {
        int32(out, 3 + (body.length + 1) / 2);
        int16(out, type);
        out.write(body, 0, body.length);
        if (body.length % 2 != 0) {
            out.write(0);
        }
    }

    private static byte[] emf(ByteArrayOutputStream records, int count, int width, int height) {
        // EOF record: 0 palette entries, offPalEntries 16, nSizeLast 20, which is 8 + 12 bytes.
        emfRecord(records, 14, ints(0, 16, 20));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header: type 1, size 88, rclBounds in pixels, rclFrame in 0.01 mm (width * 10), the "
        // EMF" signature, version, total bytes 88 plus records, and a record count including
        // header and EOF.
        for (int value : new int[] {1, 88, 0, 0, width, height, 0, 0, width * 10, height * 10,
                0x464D4520, 0x10000, 88 + records.size(), count + 1}) {
            int32(out, value);
        }
        // Three handles, then a reserved zero.
        int16(out, 3);
        int16(out, 0);
        // No description and no palette. The device is 1000 x 1000 pixels over 100 x 100 mm.
        for (int value : new int[] {0, 0, 0, 1000, 1000, 100, 100}) {
            int32(out, value);
        }
        out.write(records.toByteArray(), 0, records.size());
        return out.toByteArray();
    }

    /**
     * No padding is added; each body passed here is already a multiple of 4 bytes (96, 4, 12 and
     * 92).
     */
    private static void emfRecord(ByteArrayOutputStream out, int type, byte[] body) {
        int32(out, type);
        int32(out, 8 + body.length);
        out.write(body, 0, body.length);
    }

    /**
     * Packs each value as a little-endian 32-bit word for EMF record bodies.
     */
    private static byte[] ints(int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int value : values) {
            int32(out, value);
        }
        return out.toByteArray();
    }
}
