/*
 * Opens document files through a shared native engine, waits for its filter and layout callbacks,
 * and then renders single pages to Android bitmaps together with hyperlink rectangles mapped into
 * bitmap pixels. openDocument checks the file type and size, starts a DocumentSession and asks the
 * engine to open and lay out the file; the engine reports back through the on* callbacks, which
 * set docId, mStatus, filterResult and totalPageCount. Page rendering fits the page into the
 * requested surface, caches zoom and surface size per page, and may pad the bitmap with a
 * background colour. initialize must run once before any document is opened, and closeDocument
 * releases the session and the per-page caches.
 */
package com.lordedor.office.service.hwrite;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.lordedor.office.service.common.HyperLinkCallback;
import com.lordedor.office.service.common.HyperLinkInfo;
import com.samsung.android.sdk.office.aidl.SofficeHyperlink;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.CharsetDetector;
import com.tf.common.i18n.CharsetMatch;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.common.util.UnitConverter;
import com.tf.ni.Bounds;
import com.tf.ni.NativeInterface;
import com.tf.ni.PageHyperlinkInfo;
import com.tf.ni.Position;
import com.fenvidor.android.common.app.DocumentSession;
import com.fenvidor.android.common.service.DocumentCore;
import com.fenvidor.android.common.service.PageExtract;
import com.fenvidor.android.common.system.DisplayUtils;
import com.fenvidor.android.common.util.ResolutionHolder;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteInterface;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the caller-facing DocumentCore and as the WriteDocument passed to the engine as
 * `this`, so the engine reports filter, layout and creation events through the overridden on*
 * methods below.
 */
public class HwlCore implements DocumentCore, WriteDocument {
    /**
     * Values of mStatus: the engine moves it from NONE to FILTERING on onFilterStarted, to DEFAULT
     * on onFilterEnded, to LAYOUTING on onLayoutStarted and back to DEFAULT on onLayoutEnded;
     * closeDocument and cancel move it back.
     */
    protected static final int STATE_DEFAULT = 1;
    protected static final int STATE_FILTERING = 2;
    protected static final int STATE_LAYOUTING = 3;
    protected static final int STATE_NONE = 0;

    /**
     * These three flags are static, so they are shared by every HwlCore in the process: libraries
     * load once, setup runs once and the font flag is set by the first open.
     */
    private static boolean fontInit = false;
    private static boolean init = false;
    /**
     * Set only when every native library in the static block loaded; the methods that guard on
     * isLoaded() return early or fail otherwise.
     */
    private static boolean isLoaded = false;

    private Context context;
    /**
     * Native handle of the open document, -1 when none; set by onFilterStarted and
     * onDocumentCreated, and reset on close or cancel.
     */
    private int docId;
    private DocumentSession session;
    private WriteInterface writeInterface;
    /**
     * Written only through setTotalPageCount from onLayoutEnded, and reset to 0 by closeDocument.
     */
    private int totalPageCount;
    /**
     * Written only by onFilterEnded; openDocument reads it right after writeInterface.open to
     * decide the result code.
     */
    private int filterResult;

    /**
     * Keyed by page number and filled on each render, so hyperlink lookups can reuse the zoom and
     * surface size of the page's last render.
     */
    private Map<Integer, Float> pageZoomInfo;
    private Map<Integer, Position> pageSizeInfo;

    protected int mStatus = STATE_NONE;
    protected boolean isLayoutStopped = false;
    private boolean limits;
    /**
     * -1 means no page limit, which openDocument passes to layout as 0; getThumbnail sets it to 1
     * for the duration of its open.
     */
    protected int limitPageCount = -1;

    static {
        // Each library loads in order and any failure jumps to the catch, so isLoaded stays false
        // if even the last one is missing; the Throwable is caught so the class can still load.
        try {
            NativeLibraryLoader.loadVersionedLibrary("skia_tf", true);
            NativeLibraryLoader.loadVersionedLibrary("tfbidi", true);
            NativeLibraryLoader.loadVersionedLibrary("tfimage", true);
            NativeLibraryLoader.loadVersionedLibrary("tfexternal", true);
            NativeLibraryLoader.loadVersionedLibrary("hncimageEffects", true);
            NativeLibraryLoader.loadVersionedLibrary("TfoWrite", true);
            isLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private HyperLinkInfo[] getHyperLinkInfo(int pageNum) {
        HyperLinkInfo[] result = null;
        if (this.isLoaded() && this.session != null) {
            float zoom = this.pageZoomInfo.get(pageNum).floatValue();
            Position pageSize = this.pageSizeInfo.get(pageNum);
            int cx = (int) pageSize.x;
            int cy = (int) pageSize.y;
            // Uses no margins and no OLE path, so rectangles are in unpadded bitmap coordinates
            // while cx and cy carry the cached surface size.
            result = HwlCore.this.getHyperLinkInfo(pageNum, zoom, 0, 0, cx, cy, null);
        }
        return result;
    }

    @Deprecated
    private int openDocument(String filePath, float version, int encodingType, int flag) {
        return openDocument(filePath, version, encodingType, flag, null);
    }

    /**
     * Converts the engine's per-page hyperlink list into HyperLinkInfo entries whose rectangles
     * are in bitmap pixels, scaled by zoom and shifted by the margins; returns null rather than an
     * empty array when nothing is found.
     */
    private HyperLinkInfo[] getHyperLinkInfo(int pageNum, float zoom, int marginLeft, int marginTop, int cx, int cy, String absPath) {
        // absPath is handed to the engine as is; the render methods pass null here unless OLE
        // links are wanted.
        ArrayList<PageHyperlinkInfo> hyperlinkDatas = this.writeInterface.makePageHyperlinkInfo(this.docId, pageNum, absPath);
        if (hyperlinkDatas == null) {
            return null;
        }
        ArrayList<HyperLinkInfo> arrayList = new ArrayList();
        for (int i = 0; i < hyperlinkDatas.size(); i++) {
            PageHyperlinkInfo it = hyperlinkDatas.get(i);
            int linkType = getHyperlinkType(it);
            if (linkType >= 0) {
                String target = it.data;
                int pageIndex = -1;
                // Only links that getHyperlinkType maps to 4 carry a target page index; every
                // other link keeps -1.
                if (linkType == 4) {
                    pageIndex = it.getPageIndex();
                }
                ArrayList<Bounds> bounds = it.getBounds();
                if (bounds != null) {
                    for (int idx = 0; idx < bounds.size(); idx++) {
                        // One entry per bounds rectangle, so a link whose text spans several
                        // rectangles yields several HyperLinkInfo entries with the same target.
                        arrayList.add(new HyperLinkInfo(pageNum, pageIndex, linkType, target, convertHyperlinkBounds(bounds.get(idx), zoom, marginLeft, marginTop), cx, cy));
                    }
                }
            }
        }
        if (arrayList.size() > 0) {
            HyperLinkInfo[] outArray = new HyperLinkInfo[arrayList.size()];
            arrayList.toArray(outArray);
            return outArray;
        } else {
            return null;
        }
    }

    @Deprecated
    private Bitmap getPageBitmap(int width, int height, int pageNum, HyperLinkCallback callback) {
        return getPageBitmapIncOleLink(width, height, pageNum, null, callback);

    }

    @Deprecated
    private Bitmap getPageBitmap(int width, int height, int pageNum, HyperLinkCallback callback, int backgroundColor) {
        if (this.isLoaded() && this.session != null) {
            Bitmap result = null;
            Bounds pageBoundsOrigin = new Bounds();
            this.writeInterface.getPageBounds(this.docId, pageNum, pageBoundsOrigin);
            // Fits the page's aspect ratio into width × height; a page with zero width or height,
            // or a surface too small, ends with cx or cy at 0 and returns null.
            Bounds pageBounds = calcPageBitmapBounds(width, height, pageBoundsOrigin);
            int cx = pageBounds.getWidth();
            int cy = pageBounds.getHeight();
            if (cx <= 0 || cy <= 0) {
                return result;
            }
            result = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);

            float originWidthInch = UnitConverter.fromTwips(pageBoundsOrigin.getWidth());
            // Zoom is bitmap pixels per unit returned by fromTwips for the page width; for example
            // cx 436 with a converted width of 8.5 gives about 51.3, and convertHyperlinkBounds
            // applies the same factor to link corners.
            float zoom = ((float) cx) / originWidthInch;
            this.pageZoomInfo.put(pageNum, zoom);

            // The stored size is the requested surface, not the fitted bitmap, which the
            // one-argument getHyperLinkInfo later reuses as cx and cy.
            Position pageSize = new Position();
            pageSize.x = (float) width;
            pageSize.y = (float) height;
            this.pageSizeInfo.put(pageNum, pageSize);
            this.writeInterface.drawPage(this.docId, result, pageNum, cx, cy);

            // Pads the fitted bitmap to width × height, centred, which is why the link margins on
            // the next call are the same halves of the leftover space.
            result = getBitmapWithColor(result, width, height, backgroundColor);

            if (callback != null) {
                HyperLinkInfo[] infoList = getHyperLinkInfo(pageNum, zoom, (width - cx) / 2, (height - cy) / 2, width, height, null);
                if (!(infoList == null || infoList.length <= 0 || callback == null)) {
                    for (HyperLinkInfo info : infoList) {
                        // Each entry is told the fitted page resolution cx × cy, while its
                        // rectangle was built against the padded surface.
                        info.setImageResolution(cx, cy);
                    }
                    callback.callback_proc(infoList);
                }
            }
            return result;
        }
        return null;
    }

    @Deprecated
    private int openDocument(String filePath, float version, int encodingType, int flag, String password) {
        int result = 0;
        // registerFonts runs at most once per process because fontInit is static.
        if (!fontInit) {
            this.registerFonts();
            fontInit = true;
        }

        if (this.isLoaded()) {
            // Any earlier document is closed first, so one HwlCore holds at most one open session.
            this.closeDocument();
            String encoding = null;
            File target = new File(filePath);
            int type = this.writeInterface.getFileType(this, filePath);

            switch (type) {
                case 0:
                    // plain text: detect the encoding from the first bytes
                    FileRoBinary ro = RoBinary.ofFile(target);
                    byte[] bytes = ro.copyBytes(0, 200);

                    CharsetDetector detector = new CharsetDetector();
                    detector.setInput(bytes);
                    CharsetMatch detectResult = detector.detect();
                    encoding = detectResult != null && detectResult.confidence == 100 ? detectResult.charset.getCharsetName() : Charset.defaultCharset().name();
                    ro.release();
                    break;
                case 1:
                case 2:
                case 3:
                    break;
                case 6:
                case 7:
                    // Types 6 and 7 need a password; without one the open stops with -12 before a
                    // session is created.
                    if (password == null) {
                        result = -12;
                        break;
                    }
                    break;
                // Any type not listed here is refused with -10.
                default:
                    result = -10;
                    break;
            }

            // Only when limits is set does the engine's large-file test run; a large file gives
            // -10 like an unsupported type.
            if (result == 0 && limits && writeInterface.isLargeFile(getDocType(), filePath, type, 0)) {
                result = -10;
            }

            if (result == 0) {
                Uri uri = Uri.fromFile(target);
                // The session is keyed by the file URI and remembers the raw path; its root path,
                // with a trailing slash, is handed to the engine as working directory.
                this.session = new DocumentSession(this.context, uri.toString());
                this.session.setAttribute("rawFilePath", filePath);
                this.session.start();

                File staticBase = new File(this.session.getStaticPath());
                if (!(staticBase.exists() || staticBase.mkdirs())) {
                    Log.w("HwlCore", "Failed to make static base directory.");
                }

                // The document must be made active before open, since the engine reports its
                // callbacks to this object.
                this.writeInterface.setActiveDocument(this);
                this.writeInterface.open(this, filePath, password, type, encoding, this.session.getRootPath() + "/", false);
                // A filter result of 4 or 5 becomes -12, any other non-zero result -10; only a
                // clean filter goes on to layout.
                if (this.filterResult != 0) {
                    if (this.filterResult != 4 && this.filterResult != 5) {
                        result = -10;
                    } else {
                        result = -12;
                    }
                } else if (this.limitPageCount == -1) {
                    this.writeInterface.layout(this, false, 0);
                } else {
                    this.writeInterface.layout(this, false, this.limitPageCount);
                }
            }
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public int openDocument(String filePath, float version, int encodingType, int flag, String password, long limitSize) {
        // A limitSize of 0 turns off both size checks below; any other value turns on the byte
        // limit and the engine's large-file test.
        this.limits = limitSize != 0;
        int result = 0;
        if (!fontInit) {
            this.registerFonts();
            fontInit = true;
        }

        if (this.isLoaded()) {
            this.closeDocument();
            String encoding = null;
            File target = new File(filePath);
            int type = this.writeInterface.getFileType(this, filePath);

            switch (type) {
                case 0:
                    // plain text: detect the encoding from the first bytes
                    FileRoBinary ro = RoBinary.ofFile(target);
                    // Only the first 200 bytes feed the detector; a detected charset is used only
                    // at confidence 100, otherwise the platform default charset name is sent to
                    // the engine.
                    byte[] bytes = ro.copyBytes(0, 200);

                    CharsetDetector detector = new CharsetDetector();
                    detector.setInput(bytes);
                    CharsetMatch detectResult = detector.detect();
                    encoding = detectResult != null && detectResult.confidence == 100 ? detectResult.charset.getCharsetName() : Charset.defaultCharset().name();
                    ro.release();
                    break;
                case 1:
                case 2:
                case 3:
                    break;
                case 6:
                case 7:
                    if (password == null) {
                        result = -12;
                        break;
                    }
                    break;
                default:
                    result = -10;
                    break;
            }

            // With limits on, a file longer than limitSize bytes fails with -10 even if the engine
            // would accept it; for example a 12 MB file against getThumbnail's 10485760 is
            // refused.
            if (result == 0 && (limits && (target.length() > limitSize || writeInterface.isLargeFile(getDocType(), filePath, type, 0)))) {
                result = -10;
            }

            if (result == 0) {
                Uri uri = Uri.fromFile(target);
                this.session = new DocumentSession(this.context, uri.toString());
                this.session.setAttribute("rawFilePath", filePath);
                this.session.start();

                File staticBase = new File(this.session.getStaticPath());
                if (!(staticBase.exists() || staticBase.mkdirs())) {
                    Log.w("HwlCore", "Failed to make static base directory.");
                }

                this.writeInterface.setActiveDocument(this);
                this.writeInterface.open(this, filePath, password, type, encoding, this.session.getRootPath() + "/", false);
                // filterResult is read right after open, so this check sees the value that
                // onFilterEnded last stored.
                if (this.filterResult != 0) {
                    if (this.filterResult != 4 && this.filterResult != 5) {
                        result = -10;
                    } else {
                        result = -12;
                    }
                } else if (this.limitPageCount == -1) {
                    // The layout page limit is 0 when limitPageCount is -1, otherwise the stored
                    // limit, for example 1 during getThumbnail.
                    this.writeInterface.layout(this, false, 0);
                } else {
                    this.writeInterface.layout(this, false, this.limitPageCount);
                }
            }
        } else {
            result = -1;
        }

        return result;
    }

    public HwlCore(Context context) {
        this.context = context;
        this.docId = -1;
        // All instances share one WriteInterface through the NativeInterface singleton; the first
        // HwlCore creates and registers it.
        this.writeInterface = (WriteInterface) NativeInterface.getInstance();
        if (this.writeInterface == null) {
            this.writeInterface = new WriteInterface();
            NativeInterface.setInstance(this.writeInterface);
        }
        this.pageZoomInfo = new HashMap();
        this.pageSizeInfo = new HashMap();
    }

    /**
     * Returns bounds at (0, 0) sized to fit the page into width × height while keeping its aspect
     * ratio; the branch depends on whether the surface and page are each portrait.
     */
    private Bounds calcPageBitmapBounds(int width, int height, Bounds bounds) {
        boolean surfaceVertical = width < height;
        boolean bitmapVertical = bounds.getWidth() < bounds.getHeight();

        int cx = 0;
        int cy = 0;

        // Landscape surface and portrait page fills the height: page 8×11 on 800×600 gives cx =
        // 8/11 × 600 = 436, cy = 600.
        if (!surfaceVertical) {
            if (bitmapVertical) {
                cx = (int) (((float) bounds.getWidth()) / ((float) bounds.getHeight()) * ((float) height));
                cy = height;
            } else if (((float) bounds.getWidth()) / ((float) bounds.getHeight()) > ((float) width) / ((float) height)) {
                cx = width;
                cy = (int) (((float) bounds.getHeight()) / ((float) bounds.getWidth()) * ((float) width));
            } else {
                cx = (int) (((float) bounds.getWidth()) / ((float) bounds.getHeight()) * ((float) height));
                cy = height;
            }
        } else if (bitmapVertical) {
            // Both portrait: a relatively taller page fills the height, otherwise the width.
            if (((float) bounds.getHeight()) / ((float) bounds.getWidth()) > ((float) height) / ((float) width)) {
                cx = (int) (((float) bounds.getWidth()) / ((float) bounds.getHeight()) * ((float) height));
                cy = height;
            } else {
                cx = width;
                cy = (int) (((float) bounds.getHeight()) / ((float) bounds.getWidth()) * ((float) width));
            }
        } else {
            // Portrait surface and landscape page always fills the width.
            cx = width;
            cy = (int) (((float) bounds.getHeight()) / ((float) bounds.getWidth()) * ((float) width));
        }

        // Create bounds for output
        Bounds out = new Bounds();
        out.left = 0;
        out.top = 0;
        out.right = cx;
        out.bottom = cy;
        return out;
    }

    /**
     * Converts each edge with fromTwips, scales by the page zoom and truncates to int, then shifts
     * by the margin so rectangles line up with a padded bitmap.
     */
    private Rect convertHyperlinkBounds(Bounds b, float scale, int offsetX, int offsetY) {
        return new Rect(
                ((int) (UnitConverter.fromTwips(b.left) * scale)) + offsetX,
                ((int) (UnitConverter.fromTwips(b.top) * scale)) + offsetY,
                ((int) (UnitConverter.fromTwips(b.right) * scale)) + offsetX,
                ((int) (UnitConverter.fromTwips(b.bottom) * scale)) + offsetY);
    }

    /**
     * Returns the same bitmap when it already matches width × height; otherwise it returns a new
     * centred, padded bitmap and recycles the input, so callers must drop their old reference.
     */
    private Bitmap getBitmapWithColor(Bitmap bitmap, int width, int height, int bgColor) {
        int cx = bitmap.getWidth();
        int cy = bitmap.getHeight();

        if (cx != width || cy != height) {
            int[] pixels = new int[(cx * cy)];
            bitmap.getPixels(pixels, 0, cx, 0, 0, cx, cy);

            // Integer halves of the leftover space; for a 436×600 bitmap in 800×600 the offsets
            // are 182 and 0.
            int offX = (width - cx) / 2;
            int offY = (height - cy) / 2;

            Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Fills the new bitmap with the background before the page pixels are copied over the
            // centre.
            temp.eraseColor(bgColor);
            temp.setPixels(pixels, 0, cx, offX, offY, cx, cy);

            bitmap.recycle();
            bitmap = temp;
        }

        return bitmap;
    }

    private int getHyperlinkType(PageHyperlinkInfo info) {
        switch (info.type) {
            case 1:
                if (info.data != null) {
                    // Lower-casing makes the scheme test case-insensitive, so "MAILTO:" also gives
                    // 3.
                    String data = info.data.toLowerCase();
                    if (data.startsWith("mailto:")) {
                        return 3;
                    }
                    if (data.startsWith("file://")) {
                        return 5;
                    }
                }
                return 2;
            case 3:
                return 4;
            case 4:
                return 6;
            default:
                return 2;
        }
    }

    @Deprecated
    private Bitmap getPageBitmapIncOleLink(int width, int height, int pageNum, String absPath, HyperLinkCallback callback) {
        if (this.isLoaded() && this.session != null) {
            Bitmap result = null;
            Bounds pageBoundsOrigin = new Bounds();
            this.writeInterface.getPageBounds(this.docId, pageNum, pageBoundsOrigin);
            Bounds pageBounds = calcPageBitmapBounds(width, height, pageBoundsOrigin);
            int cx = pageBounds.getWidth();
            int cy = pageBounds.getHeight();
            if (cx <= 0 || cy <= 0) {
                return result;
            }
            result = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);

            float originWidthInch = UnitConverter.fromTwips(pageBoundsOrigin.getWidth());
            float zoom = ((float) cx) / originWidthInch;
            this.pageZoomInfo.put(pageNum, zoom);

            Position pageSize = new Position();
            pageSize.x = (float) width;
            pageSize.y = (float) height;
            this.pageSizeInfo.put(pageNum, pageSize);
            this.writeInterface.drawPage(this.docId, result, pageNum, cx, cy);


            if (callback != null) {
                HyperLinkInfo[] infoList = getHyperLinkInfo(pageNum, zoom, 0, 0, width, height, absPath);
                if (!(infoList == null || infoList.length <= 0 || callback == null)) {
                    for (HyperLinkInfo info : infoList) {
                        info.setImageResolution(cx, cy);
                    }
                    callback.callback_proc(infoList);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Installs the font extracter once, sets an AndroidFontManager and loads the font data from
     * the files directory; if loading fails it builds the data there and tries once more,
     * returning false only if the retry fails too.
     */
    private boolean initializeFont() {
        String fontPath = this.getFileStoragePath();

        if (AndroidFontExtracter.getInstance() == null) {
            AndroidFontExtracter.setInstance(new AndroidFontExtracter(this.context));
        }

        FontManager.setFontManager(new AndroidFontManager());
        if (!AndroidFontManager.initialize(fontPath)) {
            AndroidFontManager.build(fontPath);
            if (!AndroidFontManager.initialize(fontPath)) {
                return false;
            }
        }
        return true;
    }

    @Deprecated
    private int insertHyperLinkInfo(int callPageNum, int pageNumforInfo, int linkType, String data, Rect bounds) {
        if (!this.isLoaded()) {
            return -1;
        }
        return -1;
    }

    private boolean isLoaded() {
        return isLoaded;
    }

    private void registerFonts() {
        // empty block
    }

    /**
     * Renders page 0 fitted into width × height on a white background, without padding or
     * hyperlinks; callers must have an open document with at least one page.
     */
    private Bitmap saveThumbnail(int width, int height) {
        Bounds pageBoundsOrigin = new Bounds();
        this.writeInterface.getPageBounds(this.docId, 0, pageBoundsOrigin);
        Bounds pageBounds = calcPageBitmapBounds(width, height, pageBoundsOrigin);
        int cx = pageBounds.getWidth();
        int cy = pageBounds.getHeight();

        Bitmap fm = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(fm);
        // The white fill comes before drawPage so areas the engine leaves untouched come out white
        // instead of transparent.
        c.drawColor(0xFFFFFFFF);


        this.writeInterface.drawPage(this.docId, fm, 0, cx, cy);
        return fm;
    }

    private void setupHncDir() {
        // empty block
    }

    private void setupLocale() {
        // empty block
    }

    @Override
    public int cancel() {
        if (mStatus == STATE_FILTERING) {
            this.writeInterface.close(this.getDocType(), this.getDocId());
            this.docId = -1;
            this.mStatus = STATE_NONE;
            setLoadState(STATE_NONE);
        } else if (mStatus == STATE_LAYOUTING) {
            // Status goes to DEFAULT, so a later closeDocument still closes the native side.
            this.writeInterface.stopBackgroundJob(this);
            isLayoutStopped = true;
            mStatus = STATE_DEFAULT;
        }
        return 0;
    }

    @Override
    public void closeDocument() {
        if (this.session != null) {

            if (mStatus != STATE_NONE) {
                this.writeInterface.close(this);
            }

            this.session.close();
            this.session = null;
            // Cached zooms and surface sizes belong to the closed document and must not feed link
            // lookups for the next one.
            this.pageZoomInfo.clear();
            this.pageSizeInfo.clear();
            this.docId = -1;
            this.totalPageCount = 0;
        }
        mStatus = STATE_NONE;
    }

    public void finish() {
        // empty block
    }

    @Override
    public int getDocId() {
        return this.docId;
    }

    @Override
    public int getDocType() {
        return 0;
    }

    @Override
    public int getDocumentType() {
        return 1;
    }

    public String getFileStoragePath() {
        // The files directory with a trailing slash; initialize and initializeFont both use it, as
        // engine storage and font data directory.
        return StorageFileUtils.getFilesDirPath(this.context) + "/";
    }

    public int getLoadState() {
        return 0;
    }

    @Override
    public PageExtract getPageExtract(int pageNum, int width, int height, String absPath, int bgColor, boolean isExtOleObj) {
        if (!this.isLoaded() || this.session == null) {
            return null;
        }
        Bounds pageBoundsOrigin = new Bounds();
        this.writeInterface.getPageBounds(this.docId, pageNum, pageBoundsOrigin);
        Bounds pageBounds = calcPageBitmapBounds(width, height, pageBoundsOrigin);
        int cx = pageBounds.getWidth();
        int cy = pageBounds.getHeight();
        if (cx <= 0 || cy <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cx, cy, Bitmap.Config.ARGB_8888);

        float originWidthInch = UnitConverter.fromTwips(pageBoundsOrigin.getWidth());
        float zoom = ((float) cx) / originWidthInch;
        // Caches zoom and requested size like the other render paths, so later link lookups for
        // this page use this render's scale.
        this.pageZoomInfo.put(pageNum, zoom);

        Position pageSize = new Position();
        pageSize.x = (float) width;
        pageSize.y = (float) height;
        this.pageSizeInfo.put(pageNum, pageSize);
        this.writeInterface.drawPage(this.docId, bitmap, pageNum, cx, cy);

        try {
            List<SofficeHyperlink> hyperlinks = new ArrayList<>();

            // A bgColor of 0 means no padding: the bitmap stays at the fitted size and links get
            // zero offsets; any other colour pads to width × height and shifts links by the
            // centring margins.
            if (bgColor != 0) {
                bitmap = getBitmapWithColor(bitmap, width, height, bgColor);

                // The OLE path goes to the engine only when isExtOleObj is true.
                HyperLinkInfo[] infoList = getHyperLinkInfo(pageNum, zoom, (width - cx) / 2, (height - cy) / 2, width, height, isExtOleObj ? absPath : null);
                if (infoList != null && infoList.length > 0) {
                    for (int i = 0; i < infoList.length; i++) {
                        HyperLinkInfo info = infoList[i];
                        SofficeHyperlink linkInfo = new SofficeHyperlink(info.callPageNum, info.pageNum, info.getLinkType(), infoList[i].getTarget(), infoList[i].getBounds());
                        bitmap.getWidth();
                        bitmap.getHeight();
                        hyperlinks.add(linkInfo);
                    }
                }
            } else {
                HyperLinkInfo[] infoList = getHyperLinkInfo(pageNum, zoom, 0, 0, width, height, isExtOleObj ? absPath : null);
                if (infoList != null && infoList.length > 0) {
                    for (int i = 0; i < infoList.length; i++) {
                        HyperLinkInfo info = infoList[i];
                        SofficeHyperlink linkInfo = new SofficeHyperlink(info.callPageNum, info.pageNum, info.getLinkType(), infoList[i].getTarget(), infoList[i].getBounds());
                        bitmap.getWidth();
                        bitmap.getHeight();
                        hyperlinks.add(linkInfo);
                    }
                }
            }

            PageExtract result = new PageExtract();
            result.bitmap = bitmap;
            // hyperlinks is left unset on the result when the page has no links, rather than set
            // to an empty array.
            if (hyperlinks.size() > 0) {
                result.hyperlinks = hyperlinks.toArray(new SofficeHyperlink[0]);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public Position getPosition() {
        return null;
    }

    @Override
    public int getSheetCount() {
        return -1;
    }

    @Override
    public String getSheetName(int index) {
        return null;
    }

    @Override
    public String getSheetNameWithIndex(int index) {
        return null;
    }

    @Override
    public int getSheetNumOfPage(int slideIndex) {
        return -1;
    }

    @Override
    public int getSheetPageOfPage(int slideIndex) {
        return -1;
    }

    @Override
    public String getSlideNoteString(int index) {
        return null;
    }

    @Override
    public Bitmap getThumbnail(String path) {
        // Limits layout to one page during this open; reset to -1 after closing so later opens lay
        // out the whole document.
        this.limitPageCount = 1;
        Bitmap returnThumb = null;
        // A non-zero limit turns on the size checks, so files over 10485760 bytes or that the
        // engine counts as large yield no thumbnail.
        int result = this.openDocument(path, 0, 0, 0, null, 10485760L);
        // Asks the engine for the page count directly, since totalPageCount is only set by
        // onLayoutEnded.
        if (result == 0 && this.writeInterface.getTotalPageCount(this.docId) > 0) {
            returnThumb = saveThumbnail(400, 300);
        }

        // Closes in every case, success or not, so the thumbnail session never stays open; returns
        // null when no thumbnail was made.
        this.closeDocument();
        this.limitPageCount = -1;
        return returnThumb;
    }

    @Override
    public int getTotalPageCount() {
        return this.totalPageCount;
    }

    @Override
    public int getTotalPageNum() {
        if (!this.isLoaded()) {
            return -1;
        }

        if (this.session == null) {
            return -1;
        }

        return this.totalPageCount;
    }

    @Override
    public boolean initialize(boolean limit) {
        // Stored on every call, including calls that skip setup because init is already set.
        this.limits = limit;

        boolean result = true;

        if (this.isLoaded()) {
            if (!init) {
                // Set before the work in the try block, so even a failed first call marks setup as
                // done and later calls return true without retrying.
                init = true;

                try {

                    GraphicsToolkit.instance = new ResolutionHolder();
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    float dpi = DisplayUtils.getDpi(windowManager.getDefaultDisplay());
                    // Rounds the display dpi to the nearest integer: 319.7 becomes 320.
                    GraphicsToolkit.setValue((int) (dpi + 0.5f));

                    PackageManager packageMgr = context.getPackageManager();
                    ApplicationInfo app = packageMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle meta = app.metaData;
                    // A non-empty "tfo.io.cache.dirname" meta-data value from the manifest is
                    // copied to the same-named system property.
                    if (meta != null) {
                        final String CacheDir = (String) meta.get("tfo.io.cache.dirname");
                        if (CacheDir != null && !CacheDir.equals("")) {
                            System.setProperty("tfo.io.cache.dirname", CacheDir);
                        }
                    }

                    String storagePath = this.getFileStoragePath();
                    writeInterface.setFileStoragePath(storagePath);
                    writeInterface.setConstantFileStoragePath(storagePath);

                    result = this.initializeFont();
                    setupLocale();
                    setupHncDir();

                    // The engine loads with the rounded dpi from GraphicsToolkit and the language,
                    // country and variant of the default locale.
                    writeInterface.load((int) (GraphicsToolkit.getValue() + 0.5f), 0, 0, LocaleDefaults.getLocale().getLanguage(), LocaleDefaults.getLocale().getCountry(), LocaleDefaults.getLocale().getVariant(), true);
                } catch (Throwable e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int insertImage(int pageNum, String path, Bitmap bitmap) {
        if (!this.isLoaded()) {
            return -1;
        }
        return -1;
    }

    @Override
    public int insertPageAfter(int index) {
        if (!this.isLoaded()) {
            return -1;
        }
        return -1;
    }

    @Override
    public boolean isLayouting() {
        return false;
    }

    @Override
    public boolean newDocument(int w, int h) {
        if (!this.isLoaded()) {
            return false;
        }
        return false;
    }

    @Override
    public void onActionErrorHappened(int actionId, int errCode) {
    }

    @Override
    public void onChartCloned(int index, int errCode) {
    }

    @Override
    public void onChartInserted(int index, int errCode) {
    }

    @Override
    public void onChartLoaded() {
    }

    @Override
    public void onChartLoading() {
    }

    @Override
    public void onDocumentCreated(int result) {
        this.docId = result;
    }

    @Override
    public void onDocumentModified() {
    }

    @Override
    public void onDrawingCached() {
    }

    @Override
    public void onFilterEnded(int sessionID, int docClass, int oldDocId, int result) {
        mStatus = STATE_DEFAULT;
        this.filterResult = result;

        if (sessionID == 0 && result == 0) {
            setLoadState(2);
        }
    }

    @Override
    public void onFilterStarted(int sessionID, int docClass, int docID, int flag) {
        setDocId(docID);
        mStatus = STATE_FILTERING;
        setLoadState(1);
    }

    @Override
    public void onFiltering(int filterID, int sessionID, int docClass, int docID) {
        // empty block
    }

    @Override
    public void onFindFinished(int keyItem, int matchItem) {
    }

    @Override
    public void onFindStarted(int keyItem) {
    }

    @Override
    public void onHyperlinkRemoved() {
    }

    @Override
    public void onLayoutEnded(int pageCount, int result) {
        mStatus = STATE_DEFAULT;
        switch (result) {
            case STATE_DEFAULT:
                setTotalPageCount(pageCount);
            default:
        }
    }

    @Override
    public void onLayoutStarted(int result) {
        mStatus = STATE_LAYOUTING;
    }

    @Override
    public void onLayouting(int pageCount, boolean isStarted) {
        // empty block
    }

    @Override
    public void onLowNativeMemory() {
    }

    @Override
    public void onMoved() {
    }

    @Override
    public void onMovedBy(float offsetX, float offsetY) {
    }

    @Override
    public void onNextTextSearchItem(boolean isLastItem) {
    }

    @Override
    public void onPageChanged(int pageIndex) {
    }

    @Override
    public void onPasted() {
        // empty block
    }

    @Override
    public void onPositionSelected() {
        // empty block
    }

    @Override
    public void onPreviousTextSearchItem(boolean isLastItem) {
        // empty block
    }

    @Override
    public void onReadyInternalClip(int countStart, int countEnd) {
        // empty block
    }

    @Override
    public void onRendered() {
        // empty block
    }

    @Override
    public void onReplaceFinished(int keyItem, int totalMatchItem) {
        // empty block
    }

    @Override
    public void onReplaceStarted() {
        // empty block
    }

    @Override
    public void onShapeChanged(int index, int errCode) {
        // empty block
    }

    @Override
    public void onShapeGrouped(int index, int errCode) {
        // empty block
    }

    @Override
    public void onShapeInserted(int index, int errCode) {
        // empty block
    }

    @Override
    public void onShapeSelected(int index, int errCode) {
        // empty block
    }

    @Override
    public void onShapeUngrouped(int addIndex, int decreaseIndex) {
        // empty block
    }

    @Override
    public void onTextSearchFailed() {
    }

    @Override
    public void onTextSearchSucessed() {
    }

    @Override
    public void onUndoRedo(boolean undoEnable, int redoCount) {
        // empty block
    }

    @Override
    public void onZoomChanged() {
        // empty block
    }

    @Override
    public int saveDocument(String path) {
        if (!this.isLoaded()) {
            return -1;
        }
        return -1;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    @Override
    public void setLayouting(boolean isLayouting) {
    }

    @Override
    public void setLoadState(int state) {
    }

    public void setPosition(Position cursorPos) {
        // empty block
    }

    @Override
    public void setTotalPageCount(int pageCount) {
        this.totalPageCount = pageCount;
    }

    @Override
    public void unInitialize() {
        if (this.isLoaded()) {
            this.closeDocument();
        }
    }
}
