/*
 * Drives PDF export along one of two paths chosen by isEnabled(): an Android PrintedPdfDocument,
 * or the native TfPdfWriter. Callers set the static Context first, construct the document, call
 * setPageSize before the first startPage, then pair startPage and endPage for each page and finish
 * with saveAs. The page size can no longer change once a page has been started on the Android
 * path. The static helpers share fontName, printing and fontInitResult with every instance. They
 * choose a typeface for each character by Unicode block and device manufacturer.
 */
package com.fenvidor.android.pdf.export;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.common.awt.GraphicsToolkit;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.print.CanvasRegistry;
import com.fenvidor.android.print.FallbackFontCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TfPdfDocument {

    /**
     * Canvas of the page open on the native path; endPage clears it.
     */
    public LoggingCanvas loggingCanvas = null;
    /**
     * The two entries are identical, and only the first is used because the String count is length
     * / 2, which is 1.
     */
    private final static int[] fallbackCharCodes = new int[]{
            (int) (45217),
            (int) (45217) };
    private final static String fallbackChar = new String(fallbackCharCodes, 0, fallbackCharCodes.length / 2);

    private Canvas currentCanvas = null;
    /**
     * Shared by all instances; the constructor resets it to null, so setFontName must be called
     * after construction.
     */
    private static String fontName = null;
    private PrintedPdfDocument pdfDocument;
    private PdfDocument.Page currentPage = null;
    /**
     * Last result code: 0 on success, 3 when the native path rejects a page size, otherwise
     * whatever the native call returned.
     */
    private int status;
    private static Context context;

    private int pageWidth = 1000, pageHeight = 1000;

    /**
     * Passed as the mode argument to createPdfDocument.
     */
    private int pdfMode = 1;
    /**
     * Set through setPrinting and cleared by the constructor and saveAs; while true, canvas checks
     * report false.
     */
    private static boolean printing = false;

    /**
     * Counts started pages; it gives each page its number and blocks resizing once nonzero.
     */
    private int pageCount = 0;

    /**
     * 0 means the native font manager is ready; any other value makes the font helpers fall back
     * to the default typeface for Hangul.
     */
    private static int fontInitResult = 0;

    /**
     * Returns true unconditionally, which selects the PrintedPdfDocument side of every branch on
     * it.
     */
    private static boolean isEnabled() {
        return true;
    }

    private static boolean isFontReady() {
        boolean result = fontInitResult == 0;
        return result;
    }

    /**
     * Resets the shared static state, so settings made through setFontName or setPrinting do not
     * carry over to a new document.
     */
    public TfPdfDocument() {
        fontName = null;
        this.currentPage = null;
        printing = false;
        fontInitResult = 0;

        if (!isEnabled()) {
            TfPdfWriter.initialize();
            TfPdfWriter.createPdfDocument(this.pdfMode, this.pageWidth, this.pageHeight);
        }
        // status is still 0 here because nothing has set it yet.
        if (this.status == 0) {
            if (isEnabled())
                return;
            TfPdfWriter.setFileStoragePath(StorageFileUtils.getCacheDirPath());
            fontInitResult = TfPdfWriter.initFontManager();
        }
    }

    private static boolean isSamsungDevice() {
        boolean isSamsung = Build.MANUFACTURER.compareTo("samsung") == 0;
        return isSamsung;
    }

    /**
     * Stores the size, then on the Android path builds a fresh PrintedPdfDocument, which replaces
     * any earlier one that had no pages.
     */
    public final int setPageSize(int width, int height) {
        this.pageWidth = width;
        this.pageHeight = height;

        if (isEnabled()) {
            // After the first startPage the stored fields change, but the document keeps its
            // original size, and 0 is still returned.
            if (this.pageCount != 0) {
                return 0;
            }
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            // The same value is used for horizontal and vertical dpi.
            int value = GraphicsToolkit.getValue();
            String str = "tfPdf";
            // MediaSize takes thousandths of an inch, so 8500 by 11000 gives an 8.5 by 11 inch
            // page.
            PrintAttributes.MediaSize mediumSize = new PrintAttributes.MediaSize(str, "PdfDocument", width, height);
            PrintAttributes.Margins zeroMargins = new PrintAttributes.Margins(0, 0, 0, 0);
            PrintAttributes.Resolution resolution = new PrintAttributes.Resolution(str, "PdfDocument", value, value);
            builder.setMinMargins(zeroMargins);
            builder.setResolution(resolution);
            builder.setMediaSize(mediumSize);
            PrintAttributes attributes = builder.build();
            // Uses the static Context, so setContext must be called first.
            this.pdfDocument = new PrintedPdfDocument(context, attributes);
            return 0;
        }

        // The bounds are inclusive: 80000 is accepted, while 80001 or -1 sets status 3 and skips
        // changeLayout.
        if (width > 80000 || height > 80000 || width < 0 || height < 0) {
            this.status = 3;
            return 3;
        }

        TfPdfWriter.changeLayout(this.pageWidth, this.pageHeight);
        this.status = 0;

        return 0;
    }

    /**
     * Writes the finished document to path and returns status, which the Android path leaves
     * unchanged.
     */
    public final int saveAs(String path) throws IOException {
        if (DebugLog.isDebugEnabled())
            Log.e("TfPdfDocument", "TfPdfDocument.saveAsPdf Path : " + path);

        File file = new File(path);

        if (isEnabled()) {
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);
                if (DebugLog.isDebugEnabled())
                    Log.e("TfPdfDocument", "pdfDocument : " + this.pdfDocument);
                // If setPageSize was never called, pdfDocument is null, and the resulting
                // exception reaches the caller as an IOException.
                this.pdfDocument.writeTo(output);
            } catch (Exception e) {
                Log.e("SaveAsPdf", String.valueOf(e.getMessage()));
                // The cause and message are only logged; the exception thrown carries neither.
                throw new IOException();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {

                    }
                }
            }
        } else {
            this.status = TfPdfWriter.saveAsPDF(path);
        }

        printing = false;
        return this.status;
    }

    public final Canvas startPage() {

        if (isEnabled()) {
            // Only one page can be open, so a page left open is finished before the next one
            // begins.
            if (this.currentPage != null) {
                this.endPage();
            }

            // Pages are numbered 1, 2, 3 and so on from pageCount.
            this.currentPage = this.pdfDocument.startPage(this.pageCount + 1);

            Canvas c = this.currentPage.getCanvas();
            // The caller draws on the FallbackFontCanvas wrapper, not on the page canvas itself.
            Canvas c2 = new FallbackFontCanvas(c);
            this.currentCanvas = c2;

            this.pageCount++;
            return c2;
        } else {
            // A new LoggingCanvas is made for each page and handed to the native writer, whose
            // result becomes status.
            this.loggingCanvas = new LoggingCanvas();
            this.status = TfPdfWriter.setCanvas(this.loggingCanvas);
            this.pageCount++;
            return this.loggingCanvas;
        }
    }

    /**
     * Closes the page opened by startPage; on the Android path it clears currentPage so the next
     * startPage does not finish it again.
     */
    public final int endPage() {
        if (!isEnabled()) {
            this.status = TfPdfWriter.pdfAppendPage();
            this.loggingCanvas = null;
        } else {
            this.pdfDocument.finishPage(this.currentPage);
            this.currentCanvas = null;
            this.currentPage = null;
        }

        return this.status;
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static boolean isPrintMode() {
        return printing;
    }

    /**
     * Returns true as soon as any char falls outside the three Hangul blocks and the four Latin
     * blocks, and false for an empty string. For example, "ab가" gives false and "ab€" gives true.
     * Chars are tested one at a time, so each half of a surrogate pair counts as outside.
     */
    public static boolean hasOtherScriptChars(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock
                    .of(c);
            if (!(Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock))
                    && !(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                    .equals(unicodeBlock))
                    && !(Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock))
                    && !(Character.UnicodeBlock.BASIC_LATIN
                    .equals(unicodeBlock))
                    && !(Character.UnicodeBlock.LATIN_EXTENDED_A
                    .equals(unicodeBlock))
                    && !(Character.UnicodeBlock.LATIN_1_SUPPLEMENT
                    .equals(unicodeBlock))
                    && !(Character.UnicodeBlock.LATIN_EXTENDED_B
                    .equals(unicodeBlock))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any char is in Hangul syllables, compatibility jamo or jamo.
     */
    private static boolean containsHangul(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock
                    .of(c);
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock)
                    || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO
                    .equals(unicodeBlock)
                    || Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any char is in Basic Latin, Latin-1 Supplement or Latin Extended-A or -B.
     */
    private static boolean containsLatin(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock
                    .of(c);
            if (Character.UnicodeBlock.BASIC_LATIN.equals(unicodeBlock)
                    || Character.UnicodeBlock.LATIN_EXTENDED_A
                    .equals(unicodeBlock)
                    || Character.UnicodeBlock.LATIN_1_SUPPLEMENT
                    .equals(unicodeBlock)
                    || Character.UnicodeBlock.LATIN_EXTENDED_B
                    .equals(unicodeBlock)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fontName parameter hides the static field of the same name within this method.
     */
    public static void drawTextWithFallback(Canvas graphics, String fontName, String str, float left, float top, Paint paint) {
        int[] charCodePoints = new int[1];
        charCodePoints[0] = 0;
        float[] widths = new float[1];
        widths[0] = 0;
        // On the Android path the whole string is drawn in one call with the paint as given.
        if (isEnabled()) {
            graphics.drawText(str, left, top, paint);
            return;
        }
        // Center and right alignment become a left start point, so each character can be placed by
        // its own width. For example, right alignment at x = 300 with a measured width of 120
        // starts drawing at 180.
        Paint.Align align = paint.getTextAlign();
        float offsetForAlign = 0;
        if (align == Paint.Align.CENTER) {
            offsetForAlign = paint.measureText(str, 0, str.length()) / 2f;
            left -= offsetForAlign;
            paint.setTextAlign(Paint.Align.LEFT);
        } else if (align == Paint.Align.RIGHT) {
            offsetForAlign = paint.measureText(str, 0, str.length());
            left -= offsetForAlign;
            paint.setTextAlign(Paint.Align.LEFT);
        }

        // draw char by char, choosing the font for each one
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            charCodePoints[0] = c;
            String charString = new String(charCodePoints, 0, 1);
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock
                    .of(c);
            Log.e("FONT", Build.MANUFACTURER);

            // && binds tighter than ||, so the default typeface is chosen for letterlike symbols
            // on the matching manufacturer, for fullwidth digits and A-Z or a-z on that
            // manufacturer, or for any Latin character.
            if ((Character.UnicodeBlock.LETTERLIKE_SYMBOLS
                    .equals(unicodeBlock)) && isSamsungDevice() || ((c >= '\uFF10' && c <= '\uFF19') || (c >= '\uFF21' && c <= '\uFF3A') || (c >= '\uFF41' && c <= '\uFF5A')) && isSamsungDevice() || containsLatin(charString)) {
                paint.setTypeface(android.graphics.Typeface.DEFAULT);

            } else {
                // Without a font name the shared static fontName is used through applyFont.
                if (fontName == null) {
                    applyFont(charString, paint);
                } else {
                    applyFontForText(fontName, charString, paint);
                }
            }

            graphics.drawText(charString, left, top, paint);
            // Advancing by each glyph's own width keeps characters in different typefaces from
            // overlapping.
            paint.getTextWidths(charString, 0, 1, widths);
            left += widths[0];
        }
        // Only alignment is restored; the last typeface chosen stays on the caller's paint.
        paint.setTextAlign(align);
    }

    /**
     * Always false while printing; otherwise CanvasRegistry decides.
     */
    public static boolean isCanvasPrintable(Canvas canvas) {
        if (printing)
            return false;
        return CanvasRegistry.isPdfOrUnset(canvas);
    }

    public static void setFontName(String font) {
        fontName = font;
    }

    /**
     * Picks a native font for text using the shared fontName, and makes no change when fontName is
     * null.
     */
    public static void applyFont(String text, Paint paint) {
        if (isEnabled()) {
            return;
        }
        // When font init failed, only Hangul text is switched to the default typeface; other text
        // keeps the current one.
        if (!isFontReady()) {
            if (containsHangul(text)) {
                paint.setTypeface(android.graphics.Typeface.DEFAULT);
            }
            return;
        }
        if (fontName != null) {
            String pdfText = containsHangul(text) ? fallbackChar : text;
            // The returned index is discarded; setFontByIndex gets the index from
            // confirmVisibleChar.
            TfPdfWriter.getFontIndex(fontName);
            int fontIndex = TfPdfWriter.confirmVisibleChar(pdfText);
            TfPdfWriter.setFontByIndex(fontIndex, paint);
        }
    }

    /**
     * Same choice as applyFont, but with an explicit font name and no null check on it.
     */
    public static void applyFontForText(String fontName, String text, Paint paint) {
        if (isEnabled()) {
            return;
        }
        if (!isFontReady()) {
            if (containsHangul(text)) {
                paint.setTypeface(android.graphics.Typeface.DEFAULT);
            }
            return;
        }
        String pdfText = containsHangul(text) ? fallbackChar : text;
        TfPdfWriter.getFontIndex(fontName);
        int fontIndex = TfPdfWriter.confirmVisibleChar(pdfText);
        TfPdfWriter.setFontByIndex(fontIndex, paint);
    }

    public static void setPrinting(boolean value) {
        printing = value;
    }

    /**
     * Reports the printing flag directly, so it is true exactly when canRenderCanvas and
     * isCanvasPrintable are forced to false.
     */
    public static boolean isCanRenderCanvasPlaceholder() {
        return printing;
    }

    /**
     * Always false while printing; otherwise CanvasRegistry decides whether the canvas is
     * drawable.
     */
    public static boolean canRenderCanvas(Canvas canvas) {
        if (printing)
            return false;
        boolean isDrawable = CanvasRegistry.isDrawable(canvas);
        return isDrawable;
    }
}
