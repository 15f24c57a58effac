/*
 * Static JNI bindings to a native PDF writer that TfPdfDocument calls for setup, fonts, per-page
 * canvases and saving. Its int results are stored by TfPdfDocument as its status code.
 */
package com.fenvidor.android.pdf.export;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TfPdfWriter {
    /**
     * Read only through isLoadedPdfLib(); calling any native method before its library is loaded
     * throws UnsatisfiedLinkError.
     */
    private static boolean isLoadedPdfLib;

    public static boolean isLoadedPdfLib() {
        return isLoadedPdfLib;
    }

    public static native boolean initialize();

    public static native int createPdfDocument(int mode, int width, int height);

    public static native void setFileStoragePath(String path);

    public static native int initFontManager();

    public static native int getFontIndex(String fontName);

    public static native void setFontByIndex(int index, Paint paint);

    public static native int confirmVisibleChar(String text);

    public static native int setCanvas(Canvas canvas);

    public static native int pdfAppendPage();

    public static native int saveAsPDF(String path);

    public static native void changeLayout(int width, int height);

    public static native boolean finish();
}
