/*
 * Wraps a recording canvas and sends every bitmap drawn through any of the overridden drawBitmap
 * and drawBitmapMesh forms through convertToSerializableBitmap before drawing it. Each conversion
 * leaves a temp PNG in tmpDir and lists it in tmpFiles. cleanUpTmpFiles deletes these files, and
 * TfPrintJob calls it after the page picture is written. Every draw creates a new file, so one
 * bitmap drawn three times leaves three files.
 */
package com.fenvidor.android.print.tfmp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.syveza.rasterizer.SkiaUtils;
import com.tf.base.DebugLog;
import com.fenvidor.android.common.app.DroidDebug;
import com.rensanor.android.excanvas.ExCanvas;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class TfPrintCanvas extends ExCanvas {
    /**
     * Not created here; if the directory is missing, createTempFile fails and each draw falls back
     * to the unconverted bitmap.
     */
    private File tmpDir;
    /**
     * Holds the temp files in creation order; entries are never removed, even after the files are
     * deleted.
     */
    private ArrayList<File> tmpFiles;


    /**
     * Round-trips the bitmap through a temp PNG in tmpDir, decodes it with these options and
     * passes it to SkiaUtils.modifyBitmap. On any exception only the stack trace is printed. The
     * result is the original bitmap if decoding never happened, or the decoded bitmap if a later step failed.
     */
    private Bitmap convertToSerializableBitmap(Bitmap org) {
        Bitmap serialable = null;
        try {
            Log.d("TFMobilePrintCanvas", "convertToSerializableBitmap() : org bitmap byte count : "
                    + org.getByteCount());
            // The file is listed before anything is written to it, so it is still cleaned up if
            // compressing or decoding fails.
            File localFile = File.createTempFile("tfprint", ".png", this.tmpDir);
            this.tmpFiles.add(localFile);
            OutputStream localOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
            org.compress(Bitmap.CompressFormat.PNG, 0, localOutputStream);
            localOutputStream.close();
            Log.d("TFMobilePrintCanvas", "convertToSerializableBitmap() : saved " + localFile + " in " + localFile.length() + " bytes");
            FileInputStream localFileInputStream = new FileInputStream(localFile);
            BitmapFactory.Options serialableOption = new BitmapFactory.Options();
            serialableOption.inPurgeable = true;
            serialableOption.inInputShareable = true;
            // Decodes from the file descriptor of the open stream, which is closed only after
            // decoding returns.
            serialable = BitmapFactory.decodeFileDescriptor(localFileInputStream.getFD(), null, serialableOption);
            localFileInputStream.close();
            Log.d("TFMobilePrintCanvas", "convertToSerializableBitmap() : decoded with serializable options " + serialable);
            // Invoked reflectively; any failure is caught below.
            SkiaUtils.class.getMethod("modifyBitmap", Bitmap.class).invoke(null, serialable);
            Log.d("TFMobilePrintCanvas", "convertToSerializableBitmap() : called modifyBitmap. converted byte count : "
                    + serialable.getByteCount());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return serialable != null ? serialable : org;
    }

    @Override
    public final void drawBitmap(Bitmap paramBitmap, float paramFloat1, float paramFloat2, Paint paramPaint) {
        // The offsets and the paint pass through unchanged; only the bitmap is swapped.
        super.drawBitmap(convertToSerializableBitmap(paramBitmap), paramFloat1, paramFloat2, paramPaint);
    }

    public final void cleanUpTmpFiles() {
        // With this debug flag set, every temp file stays on disk.
        if (DroidDebug.keepPrintTmp) {
            Log.d("TFMobilePrintCanvas", "ignoring cleanUpTmpFiles() due to debug settings");
            return;
        }
        Log.d("TFMobilePrintCanvas", "removing tmp files : " + this.tmpFiles);
        // The size is read once. A delete that fails, for example on a file already removed, just
        // returns false and the loop goes on, so a second call only retries each delete.
        int i = this.tmpFiles.size();
        for (int j = 0; ; j++) {
            if (j >= i) {
                return;
            }
            this.tmpFiles.get(j).delete();
        }
    }

    @Override
    public final void drawBitmap(Bitmap paramBitmap, Matrix paramMatrix, Paint paramPaint) {
        super.drawBitmap(convertToSerializableBitmap(paramBitmap), paramMatrix, paramPaint);
    }

    @Override
    public final void drawBitmap(Bitmap paramBitmap, Rect paramRect1, Rect paramRect2, Paint paramPaint) {
        super.drawBitmap(convertToSerializableBitmap(paramBitmap), paramRect1, paramRect2, paramPaint);
    }

    @Override
    public final void drawBitmap(Bitmap paramBitmap, Rect paramRect, RectF paramRectF, Paint paramPaint) {
        super.drawBitmap(convertToSerializableBitmap(paramBitmap), paramRect, paramRectF, paramPaint);
    }

    public TfPrintCanvas(Canvas paramCanvas, String tmpDirPath) {
        super(paramCanvas);
        this.tmpDir = new File(tmpDirPath);
        this.tmpFiles = new ArrayList<File>();
        if (DebugLog.isDebugEnabled()) {
            Log.d("TFMobilePrintCanvas", "new TFMobilePrintCanvas(" + paramCanvas + "," + tmpDirPath + ")");
        }
    }

    @Override
    public final void drawBitmapMesh(Bitmap paramBitmap, int paramInt1, int paramInt2, float[] paramArrayOfFloat,
                                     int paramInt3, int[] paramArrayOfInt, int paramInt4, Paint paramPaint) {
        // The mesh size, vertices, colors and offsets pass through unchanged; only the bitmap is
        // converted.
        super.drawBitmapMesh(convertToSerializableBitmap(paramBitmap), paramInt1, paramInt2, paramArrayOfFloat, paramInt3,
                paramArrayOfInt, paramInt4, paramPaint);
    }
}
