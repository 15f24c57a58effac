/*
 * Bound service base class that keeps one DocumentCore per distinct binding intent in a static
 * map, shared by all instances and guarded by sLock. onBind gets the core for the intent, asking
 * the subclass's getCoreConverter for a new one when there is no entry yet. It then picks the
 * binder type from the intent's "version" extra. onUnbind removes that intent's entry and stops
 * the service once the map is empty. Static helpers match file extensions against numeric document
 * type codes and center a bitmap on a colored canvas.
 */
package com.fenvidor.android.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.FilterComparison;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import com.lordedor.office.service.IEncryptInterface;
import com.lordedor.office.service.IServiceCallback;

import java.util.HashMap;
import java.util.Locale;

public abstract class OfficeBaseService extends Service {
    public static final int ERR_OPEN_DRM_FAIL = -11;
    public static final int ERR_OPEN_PASSWORD_FAIL = -12;
    public static final int ERR_OPEN_UNKNOWN_FAIL = -10;
    public static final int MAXIMUM_SIZE = 9216000;
    public static final int RESULT_FAILED = -1;
    protected static final String TAG = "OfficeServiceBase";
    static IEncryptInterface m_encrypt_interface = null;
    static IServiceCallback m_service_callback = null;
    /**
     * Keys are Intent.FilterComparison, whose equality ignores extras, so intents that differ only
     * in their "version" extra share one core entry.
     */
    private static final HashMap<FilterComparison, DocumentCore> sRemoteHCores = new HashMap<>();
    private Context mContext;
    private static final Object sLock = new Object();
    public static boolean isSharedInstalled = false;

    /**
     * Type 2 accepts only ppt or pptx and type 4 only pdf, both compared case-insensitively; any
     * other type, and any path without an extension, yields false. For example (2, "deck.PPTX")
     * gives true, while (4, "deck.pptx") gives false.
     */
    public static boolean checkFilePathValid(int filetype, String inputpath) {
        String temppath = FilePathUtil.getFileExtension(inputpath);
        String extension = temppath != null ? temppath.toLowerCase(Locale.US) : null;
        if (extension != null) {
            if (filetype == 2) {
                if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
                    return true;
                }
                return false;
            } else if (filetype != 4) {
                return false;
            } else {
                if (extension.equalsIgnoreCase("pdf")) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Accepts png, jpg and jpeg extensions in any letter case; a path with no extension gives
     * false.
     */
    public static boolean checkSupportedImageType(String inputpath) {
        String temppath = FilePathUtil.getFileExtension(inputpath);
        if (temppath != null) {
            String extension = temppath.toLowerCase(Locale.US);
            if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The source comes back unchanged when color is 0 or when its size already equals the target
     * size. Otherwise the source pixels are copied centered onto a new ARGB_8888 bitmap filled
     * with color, and the source is recycled, so callers must switch to the returned bitmap. For
     * example, a 100x50 source with a 120x60 target is placed at offset (10, 5). setPixels needs
     * the source to fit inside the target.
     */
    public static Bitmap getBitmapWithColor(Bitmap srcBmap, int dstWidth, int dstHeight, int color) {
        Log.e(TAG, "getBitmapWithColor: color = " + color);
        if (color == 0) {
            return srcBmap;
        }
        int srcWidth = srcBmap.getWidth();
        int srcHeight = srcBmap.getHeight();
        if (srcWidth == dstWidth && srcHeight == dstHeight) {
            return srcBmap;
        }
        int[] pixels = new int[(srcWidth * srcHeight)];
        srcBmap.getPixels(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        Bitmap newBmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        newBmap.eraseColor(color);
        newBmap.setPixels(pixels, 0, srcWidth, (dstWidth - srcWidth) / 2, (dstHeight - srcHeight) / 2, srcWidth, srcHeight);
        srcBmap.recycle();
        return newBmap;
    }

    /**
     * Accepts the same two type codes, 2 and 4, that checkFilePathValid recognizes.
     */
    public static boolean isCreateSupportedDocument(int filetype) {
        return filetype == 4 || filetype == 2;
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // The application context is fetched on the first bind and kept for later binds.
        if (this.mContext == null) {
            this.mContext = getApplicationContext();
        }
        String version = null;
        // Lookup and insertion happen under the shared lock, so concurrent binds with equal
        // intents end up with a single core.
        synchronized (sLock) {
            FilterComparison fc = new Intent.FilterComparison(intent);
            DocumentCore hcore = null;
            // The first bind for an intent creates the core through the subclass, and later binds
            // with an equal intent reuse the stored instance.
            if (!sRemoteHCores.containsKey(fc)) {
                hcore = getCoreConverter(intent);
                sRemoteHCores.put(fc, hcore);
            } else {
                hcore = sRemoteHCores.get(fc);
            }
            version = intent.getStringExtra("version");
            // An intent with no version extra gets the legacy stub binder.
            if (version == null) {
                Log.i(TAG, " onBind() version = 1.x");
                return new HanOfficeServiceStub(getApplicationContext(), hcore);
            }
            Log.i(TAG, " onBind() version = " + version);
            // The version strings "soffice2.1" and "thumbnail-only" are matched ignoring case; any
            // other value returns a null binder to the client.
            if (version.equalsIgnoreCase("soffice2.1")) {
                return new SofficeDocumentManager(getApplicationContext(), hcore);
            } else if (version.equalsIgnoreCase("thumbnail-only")) {
                return new ThumbnailService(getApplicationContext(), hcore);
            } else {
                return null;
            }
        }
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        HashMap<FilterComparison, DocumentCore> hcores;
        synchronized (sLock) {
            // An equal FilterComparison is built from the unbinding intent, so the entry added in
            // onBind for a matching intent is the one removed.
            FilterComparison fc = new Intent.FilterComparison(intent);
            if (sRemoteHCores.containsKey(fc)) {
                sRemoteHCores.get(fc);
                sRemoteHCores.remove(fc);
            }
            // hcores refers to the same static map, so the emptiness check sees the state left
            // after every binding intent's entry has been removed.
            hcores = sRemoteHCores;
        }
        if (hcores.isEmpty()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    /**
     * Supplies the engine for a binding intent; it is called under sLock, at most once per
     * distinct intent key while that key stays in the map.
     */
    public abstract DocumentCore getCoreConverter(Intent intent);
}
