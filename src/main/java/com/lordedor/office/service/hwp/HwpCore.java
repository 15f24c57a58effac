/*
 * Serves hwp documents through DocumentCore by passing work to one LordedorOfficeEngine made in
 * the constructor. initialize checks the bundled timestamp resource, installs app data if needed,
 * starts the engine and sets options. openDocument turns engine result codes into service codes
 * and keeps them in the static mLastError, which getTotalPageNum and the editing methods return or
 * check. getPageShotImpl sizes a white RGB_565 bitmap to fit the page in a box and lets the engine
 * draw into it. finalize finishes the engine with a static call and destroys the instance.
 */
package com.lordedor.office.service.hwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lordedor.office.LordedorOfficeEngine;
import com.lordedor.office.service.common.HyperLinkCallback;
import com.lordedor.office.service.common.HyperLinkInfo;
import com.fenvidor.android.common.service.OfficeBaseService;
import com.fenvidor.android.common.service.DocumentCore;
import com.fenvidor.android.common.service.PageExtract;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * Backend for hwp documents built on LordedorOfficeEngine. initialize installs and starts the engine
 * app data, and openDocument uses the engine instance created in the constructor.
 */
public class HwpCore implements DocumentCore {
    private final static String TAG = "HwpCore";

    private Context mContext;
    private LordedorOfficeEngine mEngine;

    /**
     * Static, so it is shared by all instances; it holds the last code from openDocument, with 0
     * meaning success.
     */
    private static int mLastError;
    /**
     * 0x300000 is 3 * 1024 * 1024 = 3,145,728 bytes, the file size limit for getThumbnail.
     */
    private static final int LARGESIZE = 0x300000; // 3MB largesized file
    /**
     * Set only by the deprecated getPageBitmap variants with the requested size.
     */
    private int mBitmapWidth;
    private int mBitmapHeight;
    /**
     * Resolution values passed to the engine's open, taken from the screen pixel counts divided by
     * 5.
     */
    private int mDpiX;
    private int mDpiY;

    private boolean mLimits = false;
    private boolean mIsRTL = false;
    /**
     * Result of initHwpApp, and what initialize returns.
     */
    private boolean mAppDataReady = false;

    public HwpCore(Context context) {
        mEngine = null;
        mContext = context;

        mEngine = new LordedorOfficeEngine();
        int[] dpi = getDevicePixelCountXY(context);
        // Integer division, e.g. a 1080 x 2340 display gives 216 and 468.
        mDpiX = dpi[0] / 5;
        mDpiY = dpi[1] / 5;
    }
    /**
     * Returns the default display size in pixels, width at index 0 and height at index 1.
     */
    private int[] getDevicePixelCountXY(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int[] count = new int[2];
        count[0] = 0;   // x : width
        count[1] = 0;   // y : height

        count[0] = metrics.widthPixels;
        count[1] = metrics.heightPixels;

        return count;
    }


    @Override
    public int cancel() {
        android.util.Log.e(TAG, " cancel() ");
        return 0;
    }

    @Override
    public void closeDocument() {
        android.util.Log.e(TAG, " closeDocument() ");
        if (mEngine != null) {
            // Only the engine document is closed; the static mLastError keeps its value.
            mEngine.close();
        }
    }

    @Override
    public void finalize() throws Throwable {

        android.util.Log.e(TAG, " finalize() ");
        // The static finish runs before this instance's engine is destroyed, on each HwpCore that
        // is finalized.
        LordedorOfficeEngine.finish();
        if (mEngine != null) {
            mEngine.destroy();
            mEngine = null;
        }
        super.finalize();
    }

    private void initHwpApp() {
        android.util.Log.e(TAG, " initHwpApp() ");
        InputStream stream = null;
        // Starts as true so it stays true when no update is needed.
        mAppDataReady = true;
        File filesDir = mContext.getFilesDir();
        stream = mContext.getResources().openRawResource(R.raw.hancomviewer_timestamp);
        if (LordedorOfficeEngine.needAppDataUpdate(stream, filesDir)) {
            try {
                // The stream is closed and the resource reopened so installAppData gets a new
                // stream from the start.
                stream.close();
                stream = mContext.getResources().openRawResource(R.raw.hancomviewer_timestamp);
                mAppDataReady = LordedorOfficeEngine.installAppData(mContext, null, stream, filesDir);
            } catch (IOException e) {
                mAppDataReady = false;
                e.printStackTrace();
            }
        }
        try {
            stream.close();
            // When the app data is not ready, the engine is neither started nor given options, and
            // initialize returns false.
            if (!mAppDataReady) {
                return;
            }
            LordedorOfficeEngine.start(filesDir);
        } catch (IOException e) {
            // An IOException from close skips the start, but the options below are still set.
            e.printStackTrace();
        }

        if (mEngine != null) {
            // Option ids 0 through 4 are each set to 1 after the start.
            mEngine.setOption(0, 1);
            mEngine.setOption(1, 1);
            mEngine.setOption(2, 1);
            mEngine.setOption(3, 1);
            mEngine.setOption(4, 1);
        }
    }

    @Override
    public int getDocumentType() {
        return 5;
    }


    @Override
    public PageExtract getPageExtract(int source, int option, int zoom, String dest, int trimType, boolean edit) {
        android.util.Log.e(TAG, " getPageExtract() ");
        // Arguments are moved to other positions: option becomes the width, zoom the height,
        // source the page number and trimType the zoom; drawHyperlink is true only for trimType 0.
        return getPageBitmapImpl(option, zoom, source, trimType == 0, dest, edit, trimType);
    }


    @Override
    public int getSheetCount() {
        android.util.Log.e(TAG, " getSheetCount() ");
        return -1;
    }

    @Override
    public int getSheetNumOfPage(int page) {
        android.util.Log.e(TAG, " getSheetNumOfPage() ");
        return -1;
    }

    @Override
    public String getSheetName(int sheetNum) {
        android.util.Log.e(TAG, " getSheetName() ");
        return null;
    }

    @Override
    public String getSheetNameWithIndex(int sheetNum) {
        return null;
    }

    @Override
    public int getSheetPageOfPage(int pageIndex) {
        android.util.Log.e(TAG, " getSheetPageOfPage() ");
        return -1;
    }

    @Override
    public String getSlideNoteString(int pageIndex) {
        android.util.Log.e(TAG, " getSlideNoteString() ");
        return null;
    }

    @Override
    public Bitmap getThumbnail(String path) {
        android.util.Log.e(TAG, " getThumbnail() ");
        // Opens the file with a 400 x 300 box and the 3 MiB limit.
        int ret = openDocument(path, (float)0, 400, 300, null, LARGESIZE);
        Bitmap thumbbitmap = null;
        if (ret == 0) {
            // The first page, index 0, is fitted into 400 x 300.
            thumbbitmap = getPageShotImpl(0, 400, 300);
        }
        // Called whether the open succeeded or failed.
        closeDocument();
        return thumbbitmap;
    }

    @Override
    public int getTotalPageNum() {
        android.util.Log.e(TAG, " getTotalPageNum() ");

        // Returns -1 after any failed open; since mLastError is static, an open in another
        // instance also changes this result.
        if (mLastError == 0 && mEngine != null) {
            return mEngine.getNumberOfPages();
        }
        else
            return -1;
    }

    @Override
    public boolean initialize(boolean limits) {
        android.util.Log.e(TAG, " finalize() ");
        // Stores the flag, then runs the app data setup whose result is returned.
        mLimits = limits;
        initHwpApp();
        return mAppDataReady;
    }

    @Override
    public int insertImage(int pageIndex, String imagePath, Bitmap bitmap) {
        android.util.Log.e(TAG, " insertImage() ");
        // Performs no insertion and returns the last open code.
        return mLastError;
    }

    @Override
    public int insertPageAfter(int pageIndex) {
        android.util.Log.e(TAG, " insertPageAfter() ");
        return mLastError;
    }

    @Override
    public boolean newDocument(int sWidth, int sHeight) {
        android.util.Log.e(TAG, " newDocument() ");

        // Does nothing and always reports true.
        return true;
    }

    @Override
    public int openDocument(String path, float maxZoom, int viewerSizeWidth, int viewerSizeHeight, String password, long maxFileSize) {
        android.util.Log.e(TAG, " openDocument() ");
        int ret = 0;
        File mFile = new File(path);

        if (maxFileSize != 0 && mFile.length() > maxFileSize) {
            // An oversized file gets -10 without calling the engine; a limit of 0 turns the check
            // off.
            ret = -10;
        } else {
            ret = mEngine.open(path, password, mDpiX, mDpiY);
            mLastError = ret;
            // Engine codes 11 and 6 map to -12, any other non-zero code to -10, and 0 stays 0. For
            // example, 11 becomes -12, which is stored below, so getTotalPageNum then returns -1.
            if (ret == 11 || ret == 6)
                ret = -12;
            else if (ret != 0)
                ret = -10;
        }

        // Overwrites the raw engine code stored above with the mapped code.
        mLastError = ret;
        return ret;
    }

    @Override
    public int saveDocument(String fileName) {
        android.util.Log.e(TAG, " saveDocument() ");
        return mLastError;
    }

    /**
     * Both helpers return null without drawing anything.
     */
    private Bitmap saveThumbnail(int width, int height) {
        Bitmap thumbnail = null;

        return thumbnail;
    }

    private Bitmap savePasswordThumbnail(int width, int height) {
        Bitmap bitmap = null;

        return bitmap;
    }

    @Override
    public void unInitialize() {
        android.util.Log.e(TAG, " unInitialize() ");

    }

    @Deprecated
    private HyperLinkInfo[] getHyperLinkInfo(int index){
        // Passes a null point and a zero size to getHyperLinkInfoImpl, which returns null.
        return getHyperLinkInfoImpl(index, null, 0, 0);
    }

    @Deprecated
    private int insertHyperLinkInfo(int index, int posX, int posY, String url, Rect rect){
        return mLastError;
    }

    @Deprecated
    private int openDocument(String path, float maxZoom, int viewerSizeWidth, int viewerSizeHeight){
        return mLastError;
    }
    @Deprecated
    private int openDocument(String path, float maxZoom, int viewerSizeWidth, int viewerSizeHeight, String password){
        return mLastError;
    }

    @Deprecated
    private Bitmap getPageBitmap(int width, int height, int pageNum, HyperLinkCallback callback){
        // Records the requested size before calling the bitmap overload, which returns null.
        mBitmapWidth = width;
        mBitmapHeight = height;
        return getPageBitmapImpl(width,height,pageNum,callback, true, null, false);
    }

    @Deprecated
    private Bitmap getPageBitmapIncOleLink (int width, int height,int pageNum, String path,HyperLinkCallback callback){
        mBitmapWidth = width;
        mBitmapHeight = height;
        return getPageBitmapImpl(width,height,pageNum,callback, true, path, true);
    }

    @Deprecated
    private Bitmap getPageBitmap(int width, int height,int pageNum, HyperLinkCallback callback,int bgColor){
        Bitmap bitmap = getPageBitmapImpl(width,height,pageNum,callback, false, null, false);
        // Applies the background color through OfficeBaseService.getBitmapWithColor to whatever
        // the overload returned.
        bitmap = OfficeBaseService.getBitmapWithColor(bitmap,width,height, bgColor);
        return bitmap;
    }

    private void registerFonts(){}

    public HyperLinkInfo[] getHyperLinkInfoImpl(int pageNum, Point point, int width, int height) {
        android.util.Log.e(TAG, " getHyperLinkInfoImpl() ");
        return null;
    }

    /**
     * Returns null whatever the arguments are.
     */
    public Bitmap getPageBitmapImpl (int width, int height, int pageNum, HyperLinkCallback callback, boolean mDrawHyperlink, String dest, boolean edite) {
        android.util.Log.e(TAG, " getPageBitmapImpl() ");
        Bitmap pageShotBitmap = null;

        return pageShotBitmap;
    }

    /**
     * Wraps getPageShotImpl in a PageExtract; drawHyperlink, dest, edited and zoom are not read.
     */
    public PageExtract getPageBitmapImpl(int width, int height, int pageNum, boolean drawHyperlink, String dest, boolean edited, int zoom) {
        android.util.Log.e(TAG, " getPageBitmapImpl() ");
        return new PageExtract(getPageShotImpl(pageNum, width, height), null);
    }

    /**
     * Fits the page into width x height while keeping its aspect ratio. Example: an 800 x 600 page
     * in a 400 x 400 box gives ratioW 0.5 and ratioH 0.667; 0.5 wins, so the bitmap is 400 x 300.
     * The int casts cut off any fraction. Returns null when there is no engine.
     */
    private Bitmap getPageShotImpl(int pageNum, int width, int height) {
        android.util.Log.e(TAG, " getPageShotImpl() ");
        if (mEngine == null) {
            return null;
        }

        int pageW = mEngine.getPageWidth(pageNum);
        int pageH = mEngine.getPageHeight(pageNum);
        float ratioW = (float) width / (float) pageW;
        float ratioH = (float) height / (float) pageH;
        float ratio = ratioW < ratioH ? ratioW : ratioH;

        int bitmapWidth = (int) ((float) pageW * ratio);
        int bitmapHeight = (int) ((float) pageH * ratio);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);

        // fill with white before the engine draws the page
        Canvas canvas = new Canvas(bitmap);
        // -1 as an int color is 0xFFFFFFFF, opaque white.
        canvas.drawColor(-1);
        // The engine draws the page from the origin across the whole bitmap size.
        mEngine.drawPreviewPageBitmap(bitmap, pageNum, 0, 0, bitmapWidth, bitmapHeight);

        return bitmap;
    }

    /**
     * Returns null whatever the arguments are.
     */
    public HyperLinkInfo[] getOleInfoImpl(int index, Point point, String path, int vwidth, int vheight) {
        return null;
    }
}
