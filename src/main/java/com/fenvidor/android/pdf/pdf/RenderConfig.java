package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Settings a host may hand the renderer through instance (none does: a missing config allows
 * everything and draws in RGB_565), and the loader of the named CMaps that a CMap's usecmap
 * pulls in.
 */
public class RenderConfig {
    public static RenderConfig instance;
    public static final CMapLoader cmapLoader = new CMapLoader();

    public boolean suppressLog;
    public boolean lowMemory;
    public boolean reflowCurrentPageOnly;
    public boolean twoPageCurrentPageOnly;
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public boolean isSuppressed() {
        return this.suppressLog;
    }

    public boolean isLowMemory() {
        return this.lowMemory;
    }

    public boolean reflowCurrentPageOnly() {
        return this.reflowCurrentPageOnly;
    }

    public boolean twoPageCurrentPageOnly() {
        return this.twoPageCurrentPageOnly;
    }

    public Bitmap.Config getBitmapConfig() {
        return this.bitmapConfig;
    }

    /** Folders searched for fonts that a document names but does not embed (none by default). */
    public final java.util.List<String> fontDirs = new java.util.ArrayList<>();
    private final java.util.LinkedList<FontEncoding> toUnicodeCache = new java.util.LinkedList<>();

    /** The path of the first file named baseName plus one of the suffixes in the font folders, or null. */
    public String findFileExtension(String baseName, String[] suffixes) {
        for (String dir : this.fontDirs) {
            for (String suffix : suffixes) {
                java.io.File file = new java.io.File(dir, baseName + suffix);
                if (file.isFile()) {
                    return file.getPath();
                }
            }
        }
        return null;
    }

    /** A ToUnicode map read before for the same stream reference, or null. */
    public FontEncoding findToUnicode(Object collection, PdfReference ref) {
        synchronized (this.toUnicodeCache) {
            for (FontEncoding encoding : this.toUnicodeCache) {
                if (ref != null && encoding.ref != null && encoding.ref.sameRef(ref)) {
                    return encoding;
                }
            }
        }
        return null;
    }

    /** Keeps the four ToUnicode maps read last. */
    public void cacheToUnicode(FontEncoding encoding) {
        synchronized (this.toUnicodeCache) {
            this.toUnicodeCache.addFirst(encoding);
            if (this.toUnicodeCache.size() > 4) {
                this.toUnicodeCache.removeLast();
            }
        }
    }

    /** Reads the predefined CMaps that pdfbox-android ships among its assets. */
    public static final class CMapLoader {
        public CMapParser loadCMap(String parentName, String name) {
            if (!PDFBoxResourceLoader.isReady()) {
                return null;
            }
            try (InputStream in = PDFBoxResourceLoader.getStream("com/tom_roush/fontbox/resources/cmap/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return CMapParser.parse(name, out.toByteArray());
            } catch (IOException e) {
                PdfLog.logError(-1, "CMap " + name + " used by " + parentName + " not found");
                return null;
            }
        }
    }
}
