package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;

import com.fenvidor.android.pdf.pdf.PdfImageDecoder;

import java.util.Vector;

public final class ImageElement extends RenderElement {

	public PdfImageDecoder image;

	public float offsetX;
	public float offsetY;

	public float[] colorMatrix = new float[6];

	public boolean filtered = true;

	public byte fillMode;

	@Override
	public final int estimateSize() {
		int sum = super.estimateSize();
		sum += 5089;
		if (image != null) {
			sum += image.getStride();
		}
		return sum;
	}

	private static void applyColorMatrix(Paint paint, float[] m) {
		if (m != null) {
			paint.setColorFilter(new ColorMatrixColorFilter(m));
		}
		else {
			paint.setColorFilter(null);
		}
	}

	private void computeImageMatrix(PdfImageDecoder image, RectF tr, float[] imageData, RenderContext ctx, Matrix imageMatrix) {

		float zoom = (float)ctx.zoomNum/(float)ctx.zoomDen;

		Matrix m = new Matrix();
		switch (image.rowCount) {
		case 5:{
			// build the matrix directly from the image data, the offsets and the zoom
			float[] flat = new float[9];
			flat[0] = (imageData[0]/100f/image.getWidth())*zoom;
			flat[3] = (imageData[1]/100f/image.getWidth())*zoom;
			flat[1] = (imageData[2]/100f/image.getHeight())*zoom;
			flat[4] = (imageData[3]/100f/image.getHeight())*zoom;
			flat[2] = (offsetX*zoom)+ctx.offsetX;
			flat[5] = (offsetY*zoom)+ctx.offsetY;
			flat[8] = 1f;
			imageMatrix.setValues(flat);
			return;
		}
		case 2:
			// rotate 270 deg
			m.setRotate(270f);
			break;
		case 1:
			// rotate 90 deg
			m.setRotate(90f);
			break;
		case 4:
			// flip on y
			m.setScale(-1f, 1f);
			break;
		case 3:
			// flip on x
			m.setScale(1f, -1f);
			break;
		}

		RectF imgBounds = new RectF(0,0,image.getWidth(), image.getHeight());
		m.mapRect(imgBounds);

		RectF image_rect = null;
		IntPair ip = getShadow();
		if (ip != null) {
			image_rect = new RectF(0, 0, ip.first*zoom, ip.second*zoom);
		}
		else {
			image_rect = tr;
		}
		imageMatrix.setRectToRect(imgBounds, image_rect, ScaleToFit.FILL);
		imageMatrix.preConcat(m);
	}

	@Override
	public final void onPrepare(RenderContext ctx) {

		// no need to prepare if our bounds does not intersect the scaled clip rect
		if (!XYRect.intersects(this.bounds, ctx.scaledBounds)) {
			return;
		}

		RectF tr = toScreenRect(this.bounds, ctx);

		Canvas canvas = ctx.canvas;
		Paint paint = ctx.paint;

		paint.setXfermode(null);
		paint.setPathEffect(null);
		paint.setAlpha(255);
		paint.setAntiAlias(true);

		// apply attributes and selection
		if (this.attributes != null) {
			applyPaint(paint, ctx);
			if (hasFlag('\u0004')) {
				return;
			}
		}

		canvas.save();

		try {

			if (this.image == null ||  this.image.getBitmap() == null) {
				if ((fillMode & 1) == 0) {
					// no image to render, draw a gray placeholder
					paint.setColor(Color.LTGRAY);
					paint.setStyle(Style.FILL);
					canvas.drawRect(tr, paint);
				}
				else {
					paint.setColor(Color.WHITE);
					paint.setStyle(Style.FILL);
					canvas.drawRect(tr, paint);

					paint.setColor(Color.GRAY);
					paint.setStyle(Style.STROKE);
					paint.setStrokeWidth(1);
					canvas.drawRect(tr, paint);

					paint.setColor(Color.RED);
					canvas.drawLine(tr.left+1, tr.top+1, tr.right-1, tr.bottom-1, paint);
					canvas.drawLine(tr.left+1, tr.bottom-1, tr.right-1, tr.top+1, paint);
				}
			}
			else {

				float zoom = (float)ctx.zoomNum/(float)ctx.zoomDen;

				// convert the tail bounds to a screen clip rect
				RectF clipRect = null;
				if (clip != null) {
					clipRect = clip.toRectF();
					clipRect.left = ( clipRect.left * zoom ) + ctx.offsetX;
					clipRect.top = ( clipRect.top * zoom ) + ctx.offsetY;
					clipRect.right = ( clipRect.right * zoom) + ctx.offsetX;
					clipRect.bottom = ( clipRect.bottom * zoom ) + ctx.offsetY;
				}

				if (paths != null) {
					Matrix saveMatrix = new Matrix();
					// convert PDF coordinates to screen based on zoom and then apply clipping to the canvas
					saveMatrix.setScale(zoom, zoom);
					saveMatrix.postTranslate(ctx.offsetX, ctx.offsetY);
					Path screenPath = new Path();
					int len = paths.length;
					for (int j = 0; j<len; j++) {
						paths[j].transform(saveMatrix, screenPath);
						canvas.clipPath(screenPath);
					}
				}

				// check for a soft mask
				ImageElement mask = getFirstChild();
				if (mask != null && mask.image != null && mask.image != null && mask.image.getBitmap() != null) {
					drawMasked(ctx, tr, clipRect, mask);
				}
				else {
					Matrix imageMatrix = new Matrix();
					computeImageMatrix(this.image, tr, this.colorMatrix, ctx, imageMatrix);

					// apply the clip
					if (clipRect != null) {
						canvas.clipRect(clipRect);
					}
					
					if (( fillMode & 2 ) == 2) {
						Bitmap shaderBitmap = Bitmap.createBitmap(image.getBitmap(), 0, 0, image.getWidth(), image.getHeight(), imageMatrix, true);
						BitmapShader shader = new BitmapShader(shaderBitmap, TileMode.REPEAT, TileMode.REPEAT);

						paint.setStyle(Style.FILL);
						paint.setShader(shader);

						canvas.drawRect(tr, paint);

						paint.setShader(null);
						shaderBitmap.recycle();
					}
					else {
						if (image.colorMatrix != null) {
							applyColorMatrix(paint, image.colorMatrix);
							canvas.drawBitmap(image.getBitmap(), imageMatrix, paint);
							applyColorMatrix(paint, null);
						}
						else {
							synchronized (image) {
								synchronized (image.getBitmap()) {
									canvas.drawBitmap(image.getBitmap(), imageMatrix, paint);
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}

		canvas.restore();
	}

	private void drawMasked(RenderContext ctx, RectF tr, RectF clipRect, ImageElement mask) {

		Canvas canvas = ctx.canvas;

		// draw the masked image onto the canvas one strip at a time
		PdfImageDecoder smask = mask.image;

		Matrix imagem = new Matrix();
		computeImageMatrix(this.image, tr, this.colorMatrix, ctx, imagem);

		Matrix maskm = new Matrix();
		computeImageMatrix(smask, tr, this.colorMatrix, ctx, maskm);

		// intersect the bounds with the clip rect for being cautious
		RectF cr = new RectF(tr);
		cr.intersect(ctx.clipBounds.toRectF());

		if (clipRect != null) {
			if (!cr.intersect(clipRect)) {
				return;
			}
		}

		Rect cri = new Rect();
		cr.roundOut(cri);

		if (cri.right > cri.left && cri.bottom > cri.top) {

			// allocate working bitmaps
			int w = cri.right-cri.left;
			int h = cri.bottom-cri.top;

			Bitmap strip = null;
			Canvas stripCanvas = null;
			Paint stripPaint = null;
			Bitmap spill = null;
			Canvas spillCanvas = null;

			// bound the amount of allocated memory with a small strip height
			int chh = Math.min(8, h);

			// the spill bitmap receives the mask
			spill = Bitmap.createBitmap(w, chh, Config.ARGB_8888);
			spillCanvas = new Canvas(spill);
			spillCanvas.translate(-cri.left, -cri.top);

			Paint maskPaint = new Paint();
			if (smask.colorMatrix != null) {
				applyColorMatrix(maskPaint, smask.colorMatrix);
			}

			// the strip bitmap receives the image
			strip = Bitmap.createBitmap(w, chh, Config.ARGB_8888);
			stripCanvas = new Canvas(strip);
			stripCanvas.translate(-cri.left, -cri.top);
			
			stripPaint = new Paint();
			if (image.colorMatrix != null) {
				applyColorMatrix(stripPaint, image.colorMatrix);
			}

			// start with a strip that matches the clipped rect
			Rect sr = new Rect(cri);
			int ch = chh;
			for (int y=0; y<h; y+=ch) {
				ch = Math.min(ch, h-y);

				sr.top = cri.top+y;
				sr.bottom = sr.top+ch;

				// recreate bitmaps if the height of the draw rect changed
				if (chh != ch) {
					spill.recycle();
					spill = Bitmap.createBitmap(w, ch, Config.ARGB_8888);
					spillCanvas.setBitmap(spill);

					strip.recycle();
					strip = Bitmap.createBitmap(w, ch, Config.ARGB_8888);
					stripCanvas.setBitmap(strip);

					chh = ch;
				}

				// start with a transparent spill
				spill.eraseColor(0);

				// draw the mask onto the spill
				synchronized (smask) {
					synchronized (smask.getBitmap()) {
						spillCanvas.drawBitmap(smask.getBitmap(), maskm, maskPaint);
					}
				}

				// draw the image onto the strip
				stripCanvas.drawBitmap(this.image.getBitmap(), imagem, stripPaint);

				// apply the alpha channel
				int[] maskRow = new int[w];
				int[] pixels = new int[w];
				for (int ly=0; ly<ch; ly++) {

					spill.getPixels(maskRow, 0, w, 0, ly, w, 1);
					strip.getPixels(pixels, 0, w, 0, ly, w, 1);

					// the green channel of the mask becomes the alpha of the image
					for (int lx=0; lx<w; lx++) {
						if ((maskRow[lx]&0x0000ff00)!=0x0000ff00) {		
							int mc = maskRow[lx]&0x0000ff00;
							pixels[lx] = (mc<<16) | (pixels[lx] & 0xffffff);
						}
					}
					strip.setPixels(pixels, 0, w, 0, ly, w, 1);

					// check for cancel
					if (ctx.listener != null && ctx.listener.cancelRequested) {
						break;
					}
				}

				// copy the composited strip onto the canvas
				canvas.drawBitmap(strip, null, sr, ctx.paint);

				// move the canvas drawing up for next time
				spillCanvas.translate(0, -ch);
				stripCanvas.translate(0,-ch);

				// check for cancel
				if (ctx.listener != null && ctx.listener.cancelRequested) {
					break;
				}
			}

			spill.recycle();
			strip.recycle();
		}
	}

	@Override
	public final void recycleChildren() {
		super.recycleChildren();
		if (image != null) {
			image.setCachedTile(null);
			image.setCachedTile(null);
		}
	}

	public ImageElement(XYRect rect, float offsetX, float offsetY, PdfImageDecoder image, int[] imageData, XYRect clip, Path[] paths, Vector<RenderElement> children) {
		super(rect, Color.RED, clip, paths, children);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.image = image;

		this.colorMatrix[0] = imageData[0];
		this.colorMatrix[1] = imageData[1];
		this.colorMatrix[2] = -imageData[2];
		this.colorMatrix[3] = -imageData[3];
		this.colorMatrix[4] = imageData[4];
		this.colorMatrix[5] = imageData[5];
	}
}
