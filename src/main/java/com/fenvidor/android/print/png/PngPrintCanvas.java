/*
 * Renders each page into an ARGB bitmap and saves it as a PNG in a directory, listing the files in
 * pngFiles in page order. The one bitmap is shared by all pages, so onPageEnd saves whatever the
 * last canvas from createCanvas drew.
 */
package com.fenvidor.android.print.png;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fenvidor.android.print.PageRenderer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PngPrintCanvas extends PageRenderer {
    private File directory;
    public List<File> pngFiles = new ArrayList<File>();
    private Bitmap bitmap;

    @Override
    public final byte getKind() {
        return 1;
    }

    @Override
    public final Canvas createCanvas(int pageWidth, int pageHeight){
        // The bitmap is reused while the size stays the same, and the white fill clears the
        // previous page.
        if (bitmap == null || bitmap.getWidth() != pageWidth || bitmap.getHeight() != pageHeight) {
            bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        return canvas;
    }

    public PngPrintCanvas(String title,String dir) {
    	super(title);
        directory = new File(dir);
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
    }

    @Override
	public final void onFinish() {
	}

	@Override
	public final void onPageEnd(Canvas canvas) {
        long stamp = System.currentTimeMillis();
        File file = new File(directory, stamp + ".png");
        // Only files written by this instance are checked: two pages saved in millisecond 1000
        // become 1000.png and 1001.png.
        while (pngFiles.contains(file)) {
            stamp++;
            file = new File(directory, stamp + ".png");
        }
        try {
            OutputStream localOutputStream = new BufferedOutputStream(
                    new FileOutputStream(file));
            // PNG is lossless, so the quality value 0 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, localOutputStream);
            localOutputStream.close();
            pngFiles.add(file);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}
}
