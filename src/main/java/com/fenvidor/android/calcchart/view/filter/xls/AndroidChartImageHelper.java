/*
 * Renders a chart into an off-screen ARGB_8888 bitmap and returns it as PNG bytes. It temporarily
 * sets the sheet's scale to the requested zoom, draws through a fresh CanvasChartView, restores
 * the old scale, then compresses and recycles the bitmap. A lock on Bitmap.class covers the whole
 * process, so concurrent calls run one at a time. getInstance lazily creates one shared helper.
 */
package com.fenvidor.android.calcchart.view.filter.xls;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartData;
import com.tf.spreadsheet.dex.ChartImageRenderer;
import com.tf.spreadsheet.doc.Sheet;
import com.fenvidor.android.calcchart.view.chart.CanvasChartView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AndroidChartImageHelper implements ChartImageRenderer {
	
	/** The helper instance */
	private static AndroidChartImageHelper INSTANCE;

	public AndroidChartImageHelper() {
		super();
	}
	
	/**
	 * Makes a chart image at zoom 1.
	 * 
	 * @return array of bytes representing a png image
	 */
	@Override
	public byte[] makeByteArrayOfChartImage(ChartData chartData, Sheet sheet,
			int width, int height) {
	    // At zoom 1.0 the chart is drawn at the sheet's natural scale into a bitmap of exactly
	    // width by height.
	    return this.makeByteArrayOfChartImage(chartData, sheet, width, height, 1.0f);
	}
	
	public byte[] makeByteArrayOfChartImage(ChartData chartData, Sheet sheet,
            int width, int height, float zoom) {
        byte[] imageByteArray = null;
        
        // Holding Bitmap.class for the entire render means only one chart image is produced at a
        // time, including the temporary change to the sheet scale.
        synchronized (Bitmap.class) {
            Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // The sheet's own scale is swapped for the requested zoom, so the chart draws at that
            // zoom. For example, zoom 2 on a 200x100 bitmap draws the chart at double scale into
            // the same 200x100 pixels.
            float originalZoom = sheet.getScale();
            sheet.setScale(zoom);
            synchronized (CanvasChartView.class) {
                // The sheet is passed as both the drawing container and the sheet.
                CanvasChartView chartView = new CanvasChartView(chartData, sheet, sheet);
                chartView.refresh();
                chartView.drawChart(canvas, 0, 0, (int) (width),
                        (int) (height));
            }
           
            // The sheet gets its previous scale back before encoding, so callers see their
            // original zoom.
            sheet.setScale(originalZoom);
            
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG compression is lossless, and the bytes are collected in memory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            imageByteArray = bos.toByteArray();
            // The bitmap's pixels are released only after its bytes have been copied into the
            // array.
            bitmap.recycle();

            try {
                bos.close();
            } catch (IOException e) {
                TFLog.trace(TFLog.Category.CALC,e.getMessage(),e);
            }
        }

        return imageByteArray;
    }
	
	
	/**
	 * The null check and creation share one lock, so concurrent first calls create a single
	 * instance.
	 */
	public static AndroidChartImageHelper getInstance() {
        synchronized (AndroidChartImageHelper.class) {
            if (INSTANCE == null) {
                INSTANCE = new AndroidChartImageHelper();
            }
        }
        
        return INSTANCE;
	   
	}
}
