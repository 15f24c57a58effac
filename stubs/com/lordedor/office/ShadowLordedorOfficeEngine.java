/*
 * Stand-in for the native HWP engine libhancomofficeengine_v (the JNI methods of
 * com.lordedor.office.LordedorOfficeEngine), as a Robolectric shadow registered in
 * robolectric.properties. It reads the file it is given: HWP 5 (OLE compound file whose FileHeader
 * stream starts "HWP Document File"), HWP 3 ("HWP Document File V3.00") or HWPML (refused as the
 * engine does). Each BodyText "SectionN" stream counts as one page of A4 size; the view geometry,
 * scroll, zoom and find work on that page model. Find looks for the UTF-16LE text in the section streams
 * (read with POI's POIFS, inflated where the FileHeader says they are compressed) and, as the engine does,
 * shows the page of the section that holds a hit.
 * A Windows or enhanced metafile (the WMF viewer's documents) is one page that shows the picture,
 * played by the office engine's metafile renderer (TFMetaFileDrawable over TFMetaPictureBoard).
 */
package com.lordedor.office;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fenvidor.android.common.image.TFMetaFileDrawable;
import com.rensanor.io.RoBinary;
import com.tf.common.imageutil.util.ImageFormatDetector;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Each opened document is modelled as blank A4 pages: one per BodyText section of an HWP 5 file,
 * otherwise one. Pages are painted as white rectangles on gray with no document text, only a
 * metafile picture when one was opened. open works only after the static onStart has set started,
 * a flag all instances share, and on success it resets content, pages, scale and scroll. Page
 * sizes in HWP units become pixels through dpiX, dpiY and scale: at 96 dpi and scale 1 a page is
 * 793 by 1122 pixels. scroll, zoom, setPosition and find keep scrollY between zero and the scroll
 * height less the view height from setGeometry.
 */
@Implements(LordedorOfficeEngine.class)
public class ShadowLordedorOfficeEngine {
    /** A4 page in HWP units (7200 a inch). */
    public static final int PAGE_WIDTH = 59528;
    public static final int PAGE_HEIGHT = 84188;
    private static final byte[] OLE_SIGNATURE = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
    private static final String HWP_SIGNATURE = "HWP Document File";

    private static boolean started;

    private byte[] content;
    /** Where each section's text starts in content. */
    private int[] sectionStarts;
    private TFMetaFileDrawable picture;
    private int pages;
    private int paginated;
    private int dpiX = 96;
    private int dpiY = 96;
    private float scale = 1.0f;
    private int width;
    private int height;
    private int scrollX;
    private int scrollY;
    private int lastMatch = -1;
    private final int[] options = new int[7];

    @Implementation
    protected static void onStart() {
        started = true;
    }

    @Implementation
    protected static void onFinish() {
        started = false;
    }

    @Implementation
    protected int open(String fpath, String password, int pdfQuality, int spanSubpages) {
        if (!started) {
            return LordedorOfficeEngine.E_UNKNOWN;
        }
        File file = fpath == null ? null : new File(fpath);
        if (file == null || !file.isFile()) {
            return LordedorOfficeEngine.E_FILE_NOT_FOUND;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return LordedorOfficeEngine.E_FILE_IO;
        }
        String head = new String(bytes, 0, Math.min(bytes.length, 512), StandardCharsets.ISO_8859_1);
        int sections;
        int format = ImageFormatDetector.detectFormat(RoBinary.ofBytes(bytes));
        picture = null;
        sectionStarts = new int[0];
        if (startsWith(bytes, OLE_SIGNATURE)) {
            int header = indexOf(bytes, HWP_SIGNATURE.getBytes(StandardCharsets.US_ASCII), 0);
            if (header < 0) {
                return LordedorOfficeEngine.E_UNKNOWN_FORMAT;
            }
            // FileHeader: 32 bytes signature, 4 bytes version, then the property bits
            // (bit 1: the document is password protected).
            int properties = header + 36 < bytes.length ? bytes[header + 36] : 0;
            if ((properties & 0x02) != 0 && (password == null || password.isEmpty())) {
                return LordedorOfficeEngine.E_NEED_PASSWORD;
            }
            // find looks in the sections' text (bit 0 of the properties: the streams are deflated)
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (POIFSFileSystem ole = new POIFSFileSystem(file, true)) {
                DirectoryNode body = (DirectoryNode) ole.getRoot().getEntry("BodyText");
                sections = countSections(body);
                sectionStarts = new int[sections];
                for (int i = 0; i < sections; i++) {
                    sectionStarts[i] = text.size();
                    InputStream section = body.createDocumentInputStream("Section" + i);
                    text.write(((properties & 0x01) != 0 ? new InflaterInputStream(section, new Inflater(true)) : section).readAllBytes());
                }
            } catch (IOException e) {
                return LordedorOfficeEngine.E_FILE_IO;
            }
            bytes = text.toByteArray();
        } else if (format == 2 || format == 7 || format == 11 || format == 12) {
            // WMF, EMF and their gzipped forms
            picture = new TFMetaFileDrawable(RoBinary.ofBytes(bytes));
            sections = 1;
        } else if (head.startsWith(HWP_SIGNATURE)) {
            sections = 1;
        } else if (head.trim().startsWith("<?xml") && head.contains("<HWPML")) {
            return LordedorOfficeEngine.E_HWPML_IS_NOT_SUPPORTED;
        } else {
            return LordedorOfficeEngine.E_UNKNOWN_FORMAT;
        }
        content = bytes;
        pages = Math.max(1, sections);
        paginated = 1;
        dpiX = pdfQuality > 0 ? pdfQuality : 96;
        dpiY = spanSubpages > 0 ? spanSubpages : 96;
        scale = 1.0f;
        scrollX = 0;
        scrollY = 0;
        lastMatch = -1;
        return LordedorOfficeEngine.E_NO_ERROR;
    }

    @Implementation
    protected int close() {
        content = null;
        picture = null;
        pages = 0;
        paginated = 0;
        return 0;
    }

    @Implementation
    protected int getPageWidth(int pageNumber) {
        return PAGE_WIDTH;
    }

    @Implementation
    protected int getPageHeight(int pageNumber) {
        return PAGE_HEIGHT;
    }

    private int pagePixelWidth() {
        return (int) (PAGE_WIDTH / 7200f * dpiX * scale);
    }

    private int pagePixelHeight() {
        return Math.max(1, (int) (PAGE_HEIGHT / 7200f * dpiY * scale));
    }

    @Implementation
    protected int getScrollWidth() {
        return Math.max(width, pagePixelWidth());
    }

    @Implementation
    protected int getScrollHeight() {
        return Math.max(height, paginated * pagePixelHeight());
    }

    @Implementation
    protected int getScrollX() {
        return scrollX;
    }

    @Implementation
    protected int getScrollY() {
        return scrollY;
    }

    @Implementation
    protected float getScale() {
        return scale;
    }

    @Implementation
    protected int getCurrentPage() {
        return paginated == 0 ? 0 : Math.min(paginated - 1, scrollY / pagePixelHeight());
    }

    /** Lays out pages up to pageNumber; true while pages are left to lay out. */
    @Implementation
    protected boolean paginateTo(int pageNumber) {
        paginated = Math.max(paginated, Math.min(pageNumber, pages));
        return paginated < pages;
    }

    @Implementation
    protected float getPosition() {
        int range = getScrollHeight() - height;
        return range <= 0 ? 0f : (float) scrollY / range;
    }

    @Implementation
    protected int setPosition(float position) {
        scrollY = clamp((int) (position * (getScrollHeight() - height)), getScrollHeight() - height);
        return 0;
    }

    @Implementation
    protected int setCurrentPage(int pageNumber) {
        if (pageNumber < 0 || pageNumber >= paginated) {
            return -1;
        }
        scrollY = clamp(pageNumber * pagePixelHeight(), getScrollHeight() - height);
        return 0;
    }

    @Implementation
    protected int getNumberOfPages() {
        return pages;
    }

    @Implementation
    protected int getPaginatedCount() {
        return paginated;
    }

    @Implementation
    protected int drawBitmap(Object bitmap, int dstWidth, int dstHeight, int srcWidth, int srcHeight) {
        if (!(bitmap instanceof Bitmap)) {
            return -1;
        }
        Canvas canvas = new Canvas((Bitmap) bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        int pageHeight = pagePixelHeight();
        for (int page = scrollY / pageHeight; page < paginated && page * pageHeight - scrollY < srcHeight; page++) {
            int top = page * pageHeight - scrollY;
            canvas.drawRect(-scrollX, top + 4, pagePixelWidth() - scrollX, top + pageHeight - 4, paper);
            if (picture != null) {
                drawPicture(canvas, -scrollX, top + 4, pagePixelWidth(), pageHeight - 8);
            }
        }
        return 0;
    }

    @Implementation
    protected int drawPreviewPageBitmap(Object bitmap, int pageNumber, int dstWidth, int dstHeight, int srcWidth, int srcHeight) {
        if (!(bitmap instanceof Bitmap) || pageNumber < 0 || pageNumber >= pages) {
            return -1;
        }
        Canvas canvas = new Canvas((Bitmap) bitmap);
        canvas.drawColor(Color.WHITE);
        if (picture != null) {
            drawPicture(canvas, 0, 0, canvas.getWidth(), canvas.getHeight());
        }
        return 0;
    }

    /** The picture scaled to the page's width (or height), keeping its proportions, at the page's top. */
    private void drawPicture(Canvas canvas, int left, int top, int width, int height) {
        int pictureWidth = Math.max(1, picture.getIntrinsicWidth());
        int pictureHeight = Math.max(1, picture.getIntrinsicHeight());
        float fit = Math.min((float) width / pictureWidth, (float) height / pictureHeight);
        picture.setBounds(new Rect(left, top, left + Math.round(pictureWidth * fit), top + Math.round(pictureHeight * fit)));
        picture.draw(canvas);
    }

    @Implementation
    protected int scroll(int x, int y) {
        scrollX = clamp(scrollX + x, getScrollWidth() - width);
        scrollY = clamp(scrollY + y, getScrollHeight() - height);
        return 0;
    }

    @Implementation
    protected int setOption(int opt, int status) {
        if (opt < 0 || opt >= options.length) {
            return -1;
        }
        options[opt] = status;
        return 0;
    }

    /** The option as last set, for checking what the viewer passed on. */
    public int getOption(int opt) {
        return options[opt];
    }

    @Implementation
    protected int zoom(float factor, int focusX, int focusY) {
        float next = Math.max(0.1f, Math.min(5.0f, scale * factor));
        float applied = next / scale;
        scale = next;
        scrollX = clamp((int) ((scrollX + focusX) * applied) - focusX, getScrollWidth() - width);
        scrollY = clamp((int) ((scrollY + focusY) * applied) - focusY, getScrollHeight() - height);
        return 0;
    }

    @Implementation
    protected int setGeometry(int x, int y, int w, int h) {
        width = w;
        height = h;
        return 0;
    }

    @Implementation
    protected boolean find(String str, boolean caseSensitive, boolean forward) {
        if (content == null || str == null || str.isEmpty()) {
            return false;
        }
        byte[] pattern = str.getBytes(StandardCharsets.UTF_16LE);
        // The viewer passes true as the second argument to search backwards (findPrev).
        int match = caseSensitive ? lastIndexOf(content, pattern, lastMatch < 0 ? content.length : lastMatch - 1)
            : indexOf(content, pattern, lastMatch + 1);
        if (match < 0) {
            return false;
        }
        lastMatch = match;
        int page = 0;
        while (page + 1 < sectionStarts.length && sectionStarts[page + 1] <= match) page++;
        setCurrentPage(page);
        return true;
    }

    @Implementation
    protected boolean findCancel() {
        lastMatch = -1;
        return true;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private static boolean startsWith(byte[] bytes, byte[] prefix) {
        return bytes.length >= prefix.length && indexOf(bytes, prefix, 0) == 0;
    }

    private static int indexOf(byte[] bytes, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= bytes.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (bytes[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static int lastIndexOf(byte[] bytes, byte[] pattern, int from) {
        outer:
        for (int i = Math.min(from, bytes.length - pattern.length); i >= 0; i--) {
            for (int j = 0; j < pattern.length; j++) {
                if (bytes[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The "Section0", "Section1", … streams in the BodyText folder. */
    private static int countSections(DirectoryNode body) {
        int sections = 0;
        for (Entry entry : body) {
            if (entry.getName().matches("Section\\d+")) sections++;
        }
        return sections;
    }
}
