/*
 * Renders presentation slides to bitmaps and serves them through the DocumentCore interface. The
 * constructor sets static state: a secondary class loader when one can be installed, the screen
 * DPI in GraphicsToolkit, and Android font managers. openDocument opens the file through a
 * SlideDocument bound to a DocumentSession and keeps the resulting ShowDoc and its slide list in
 * fields. getPageExtract, getThumbnail, getTotalPageNum and getSlideNoteString read those fields,
 * and the static createSlidePageShotAsBitmap draws one slide scaled to fit a box. closeDocument
 * releases the document context and empties the list. The sheet, editing and saving methods return
 * fixed values.
 */
package com.lordedor.office.service.hshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.XFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.ShowFilterException;
import com.fenvidor.android.common.app.DocumentSession;
import com.fenvidor.android.common.dex.DexInstaller;
import com.fenvidor.android.common.service.DocumentCore;
import com.fenvidor.android.common.service.PageExtract;
import com.fenvidor.android.common.system.DisplayUtils;
import com.fenvidor.android.common.util.AndroidFontInfoUtils;
import com.fenvidor.android.common.util.ResolutionHolder;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideBitmapStorage;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import juvu.awt.Dimension;

public class HslCore implements DocumentCore {

    private static final String TAG = "HslCore";

    /**
     * getThumbnail passes this 400 by 400 box both to openDocument and to the slide rendering.
     */
    private static final int DEFAULT_THUMBNAIL_WIDTH = 400;
    private static final int DEFAULT_THUMBNAIL_HEIGHT = 400;

    /**
     * Byte limit for getThumbnail: 10 * 1024 * 1024 = 10,485,760; openDocument returns -10 for any
     * larger file.
     */
    public static final long LIMITS_LARGE_FILE_SIZE = 10 * 1024 * 1024;

    private Context mContext;

    /**
     * Set only by a successful openDocument and set to null by closeDocument; the slide list below
     * comes from it.
     */
    private ShowDoc mShowDoc;
    private ArrayList<Slide> mSlideList;


    /**
     * Returns a bitmap just large enough to hold the slide scaled to fit inside width x height. It
     * returns null when the slide is null, either size is zero or negative, or the bitmap cannot
     * be allocated. Example: a 960 x 540 px slide in a 400 x 400 box gives sx 0.4167 and sy
     * 0.7407; the smaller one wins, so the bitmap is 400 x 225.
     */
    public static final Bitmap createSlidePageShotAsBitmap(final Context context, final ShowShapeRenderer shapeRenderer,
                                                           final Slide slide, final int width, final int height, final Bitmap.Config config) {
        float sx, sy, pageWidth, pageHeight;
        int bitmapWidth, bitmapHeight;
        Bitmap pageShot = null;

        // Bitmap sizes of zero leave pageShot null, so nothing is drawn and null is returned.
        if (slide == null || width <= 0 || height <= 0) {
            pageWidth = pageHeight = sx = sy = 1.0f;
            bitmapWidth = bitmapHeight = 0;
        } else {
            Dimension slideSize = slide.getPaperSize();

            // Paper size is in twips, so it is converted to pixels before the scales are computed
            // against the requested pixel box.
            pageWidth = ShowUtils.twipsToPx(slideSize.width);
            pageHeight = ShowUtils.twipsToPx(slideSize.height);

            sx = width / pageWidth;
            sy = height / pageHeight;

            // keep the aspect ratio by using the smaller scale for both axes
            sx = sy = sx < sy ? sx : sy;

            // Math.round can make one side differ by a pixel from the box, e.g. 540 * 0.4167 =
            // 225.0 rounds to 225.
            bitmapWidth = Math.round(pageWidth * sx);
            bitmapHeight = Math.round(pageHeight * sy);

            android.util.Log.e(TAG, "bitmapWidth = " + bitmapWidth + " bitmapHeight = " + bitmapHeight + " slideWidth = " + pageWidth + " slideHeight = " + pageHeight);

            try {
                // An OutOfMemoryError is caught and printed, which leaves pageShot null and makes
                // the method return null.
                pageShot = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

        if(pageShot != null) {
            android.util.Log.e(TAG, "sx = " + bitmapWidth/pageWidth + " sy = " + bitmapHeight/pageHeight);
            Canvas slideCanvas = new Canvas(pageShot);
            // The scale maps slide pixel coordinates onto the smaller bitmap; save and restore
            // bracket it around the rendering call.
            slideCanvas.save();
            slideCanvas.scale(sx, sy);

            try {
                // A rendering exception is only printed, so the bitmap is still returned with
                // whatever was drawn before the failure.
                shapeRenderer.renderSlide(slideCanvas, slide, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            slideCanvas.restore();
        }

        return pageShot;
    }

    /**
     * getPageExtract and getThumbnail each build a fresh renderer through this for every page they
     * draw.
     */
    public ShowShapeRenderer createSlideRenderer() {
        return new ShowShapeRenderer(mContext);
    }

    /**
     * Order matters: the class loader is set first, then the resolution and the font managers, all
     * as process-wide statics. If installing the dex or creating the loader throws, the exception
     * is only logged and ClassLoaderProvider is left as it was.
     */
    public HslCore(final Context context) {
        android.util.Log.e(TAG, "HslCore()");
        mContext = context;

        try {
            DexInstaller.install(mContext);
            ClassLoader classLoader = DexInstaller.createClassLoader(mContext);
            ClassLoaderProvider.setInstance(new ClassLoaderProvider(classLoader));
        } catch (Exception e) {
            TFLog.info(TFLog.Category.COMMON, "Failed to load second.jar. falling back to main class loader");
        }

        initScreenResolution(mContext);

        FontManager.setFontManager(new AndroidFontManager());
        FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
    }


    /**
     * The document URI comes from getFileUri, and the external storage switch is set to false
     * before the session is built.
     */
    private DocumentSession createSession(String filePath) {
        String fileUri = getFileUri(filePath);
        DocumentSession.disableExternalStorage(false);
        return new DocumentSession(mContext, fileUri);
    }

    /**
     * Returns null when converting the path to a URL or a URI fails, and that null goes on into
     * the DocumentSession.
     */
    private String getFileUri(String filePath) {
        String fileUri = null;
        XFile file = new XFile(filePath);
        try {
            fileUri = file.toURL().toURI().toASCIIString();
        } catch (MalformedURLException | URISyntaxException e) {
            e.printStackTrace();
        }
        return fileUri;
    }

    /**
     * Replaces the global GraphicsToolkit instance and stores the display DPI rounded to the
     * nearest integer: 420.6 + 0.5 = 421.1 is cast to 421.
     */
    private static void initScreenResolution(final Context context) {
        GraphicsToolkit.instance = new ResolutionHolder();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int xdpi = (int) (DisplayUtils.getDpi(display) + 0.5f);

        GraphicsToolkit.setValue(xdpi);
    }

    @Override
    public int cancel() {
        android.util.Log.e(TAG, "cancel()");
        return 0;
    }

    @Override
    public void closeDocument() {
        android.util.Log.e(TAG, "closeDocument()");

        if (mShowDoc != null) {

            // The context is looked up by the ShowDoc, its session is detached, and only then is
            // it removed.
            DocumentContext docContext = DocumentContext.getContext(mShowDoc);
            docContext.setDocumentSession((DocumentSession) null);
            DocumentContext.removeContext(mShowDoc);
            mShowDoc = null;
        }

        // The list is emptied but kept, so getTotalPageNum returns 0 after a close.
        if (mSlideList != null && mSlideList.size() > 0) {
            mSlideList.clear();
        }
    }

    @Override
    public int getDocumentType() {
        return 2;
    }

    @Override
    public PageExtract getPageExtract(int pageNumber, int width, int height, String password, int hyperLinkType, boolean edited) {
        android.util.Log.e(TAG, "getPageExtract() : width = " + width + " height = " + height);

        Bitmap pageShotBitmap = null;

        if (mSlideList != null) {
            // pageNumber is a zero-based index; a value outside the list makes ArrayList.get throw
            // IndexOutOfBoundsException.
            Slide slideObject = mSlideList.get(pageNumber);

            // The slide is loaded before rendering so that its content is available to the
            // renderer.
            slideObject.load();
            pageShotBitmap = createSlidePageShotAsBitmap(mContext, createSlideRenderer(), slideObject, width, height, SlideBitmapStorage.BITMAP_CONFIG);
        }

        if(pageShotBitmap != null) {
            android.util.Log.e(TAG, "getPageExtract() : bitmap.getWidth() = " + pageShotBitmap.getWidth() + " bitmap.getHeight() = " + pageShotBitmap.getHeight());
            return new PageExtract(pageShotBitmap, null);
        }

        // Null when no document is open or when no bitmap could be made for the slide.
        return null;
    }

    @Override
    public int getSheetCount() {
        android.util.Log.e(TAG, "getSheetCount()");
        // Sheet queries do not apply to slides, so these methods return -1 or null.
        return -1;
    }

    @Override
    public String getSheetName(int sheetIndex) {
        android.util.Log.e(TAG, "getSheetName()");
        return null;
    }

    @Override
    public String getSheetNameWithIndex(int pageIndex) {
        android.util.Log.e(TAG, "getSheetNameWithIndex()");
        return null;
    }

    @Override
    public int getSheetNumOfPage(int pageNumber) {
        android.util.Log.e(TAG, "getSheetNumOfPage()");
        return -1;
    }

    @Override
    public int getSheetPageOfPage(int pageNumber) {
        android.util.Log.e(TAG, "getSheetPageOfPage()");
        return -1;
    }

    @Override
    public String getSlideNoteString(int index) {
        // Stays null when no document is open, there is no slide list, or the slide at that index
        // is null.
        String text = null;
        if(mShowDoc != null) {
            Slide slide = null;
            if(mSlideList != null) {
                slide = mSlideList.get(index);
                if(slide != null) {
                    text = slide.getNotesText();
                }
            }
        }

        return text;
    }

    @Override
    public Bitmap getThumbnail(String filePath) {

        android.util.Log.e(TAG, "getThumbnail()");
        Bitmap thumbnail = null;

        // Opens with angle 1 and the 400 x 400 box under the 10 MiB limit; only the result 0 means
        // the document was opened.
        if (openDocument(filePath, 1.f, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT, null, LIMITS_LARGE_FILE_SIZE) == 0) {
            if (getTotalPageNum() > 0) {
                Slide slideObject = mSlideList.get(0);
                slideObject.load();

                thumbnail = createSlidePageShotAsBitmap(mContext, createSlideRenderer(), slideObject, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT, SlideBitmapStorage.BITMAP_CONFIG);

            }
            // The document is closed even when it has no slides, so no document stays open in this
            // instance after a thumbnail is made.
            closeDocument();
        }

        return thumbnail;
    }

    @Override
    public int getTotalPageNum() {
        if (mSlideList != null) {
            return mSlideList.size();
        }

        return 0;
    }

    @Override
    public boolean initialize(boolean limits) {
        android.util.Log.e(TAG, "initialize()");
        // Does nothing and returns true whatever limits is.
        return true;
    }

    @Override
    public int insertImage(int pageIndex, String filePath, Bitmap bitmap) {
        android.util.Log.e(TAG, "insertImage()");
        return 0;
    }

    @Override
    public int insertPageAfter(int pageNumber) {
        android.util.Log.e(TAG, "insertPageAfter()");
        return 0;
    }

    @Override
    public boolean newDocument(int width, int height) {
        android.util.Log.e(TAG, "newDocument()");
        return false;
    }

    @Override
    public int openDocument(String filePath, float angle, int width, int height, String password, long size) {
        android.util.Log.e(TAG, "openDocument()");
        File mFile = new File(filePath);
        // A size of 0 turns the limit off; File.length returns 0 for a missing file, so such a
        // path passes this check.
        if (size != 0 && mFile.length() > size) {
            return -10;
        }

        Object result = null;
        // open returns an Object, and an exception is stored in the same variable so the type
        // checks below sort both outcomes.
        SlideDocument slideDocument = new SlideDocument(createSession(filePath), filePath, false, false, null, null);
        try {
            result = slideDocument.open(password);
        } catch (Exception exception) {
            result = exception;
        }

        // Any document opened earlier is closed before the result is examined, so a failed open
        // also leaves no document open.
        closeDocument();
        if (result != null) {
            // Only a ShowDoc result returns 0 and fills mShowDoc and mSlideList.
            if (result instanceof ShowDoc) {
                mShowDoc = (ShowDoc) result;
                mSlideList = mShowDoc.getSlides();
                return 0;
            } else if (result instanceof ShowFilterException) {
                // A ShowFilterException maps to -12 and any other Throwable to -10.
                return -12;
            } else if (result instanceof Throwable) {
                return -10;
            }
        }

        // A null result or any other object also ends with -10 and no document.
        mShowDoc = null;
        return -10;
    }

    @Override
    public int saveDocument(String outputPath) {
        android.util.Log.e(TAG, "saveDocument()");
        return 0;
    }

    @Override
    public void unInitialize() {
        android.util.Log.e(TAG, "unInitialize()");

    }
}
