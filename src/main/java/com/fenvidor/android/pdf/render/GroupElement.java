package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.fenvidor.android.pdf.pdf.PdfImageDecoder;

import java.util.Vector;

public final class GroupElement extends RenderElement {

	public Vector<RenderElement> children;
	
	// group attributes
	boolean useBackdrop;
	boolean knockout;
	
	@Override
	public final void onPrepare(RenderContext ctx) {

		// no need to prepare if our bounds does not intersect the scaled clip rect
		if (!XYRect.intersects(this.bounds, ctx.scaledBounds)) {
			return;
		}
		
		Canvas canvas = ctx.canvas;
		Paint paint = ctx.paint;

		paint.setXfermode(null);
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		paint.setColor(color|0xff000000);
		
		// apply attributes and selection
		boolean transparent = false;
		int tmpColor = 0;
		if (this.attributes != null) {
			applyPaint(paint, ctx);
			transparent = hasFlag('\u0100');
			tmpColor = getLineIndex();
		}

		canvas.save();
		
		// convert the PDF coordinates to screen coordinates.
		float scale = (float)ctx.zoomNum/(float)ctx.zoomDen;
		Matrix saveMatrix = ctx.matrix;
		saveMatrix.reset();
		saveMatrix.setScale(scale, scale);
		saveMatrix.postTranslate(ctx.offsetX, ctx.offsetY);
		
		// if the group element has a bounding box, use it to clip child drawing
		RectF saveTail = null;
		if (clip != null) {
			saveTail = clip.toRectF();
			saveTail.left = ( saveTail.left * scale ) + ctx.offsetX;
			saveTail.top = ( saveTail.top * scale ) + ctx.offsetY;
			saveTail.right = ( saveTail.right * scale) + ctx.offsetX;
			saveTail.bottom = ( saveTail.bottom * scale ) + ctx.offsetY;
			canvas.clipRect(saveTail);
		}
		
		if (paths != null) {
			// convert PDF coordinates to screen based on zoom and then apply clipping to the canvas
			Path screenPath = new Path();
			int len = paths.length;
			for (int j = 0; j<len; j++) {
				paths[j].transform(saveMatrix, screenPath);
				canvas.clipPath(screenPath);
			}
		}
		
		if (children != null) {
			
			try {
				
				RectF cr = toScreenRect(bounds, ctx);	
				
				// intersect the bounds with the clip rect for being cautious
				cr.intersect(ctx.clipBounds.toRectF());
				
				// intersect the group bounds with the clip rect of the group, if any
				if (saveTail != null) {
					cr.intersect(saveTail);
				}
				
				Rect cri = new Rect();
				cr.roundOut(cri);
				if (cri.right > cri.left && cri.bottom > cri.top) {
							
					// with a backing bitmap, render the group in strips
					if (ctx.bitmap != null) {
						
						// allocate working bitmaps and other render contexts
						int w = cri.right-cri.left;
						int h = cri.bottom-cri.top;
						Bitmap spill = null;
						Bitmap strip = null;
						Canvas stripCanvas = null;
						Canvas spillCanvas = null;
						Paint spillPaint = null;
						Paint stripPaint = null;
						RenderContext spillContext = null;
						RenderContext stripContext = null;

						// NOTE:  at higher zoom levels, width could be large, so bound the amount of allocated memory
						int chh = Math.min(250000/w, h);
						
						// allocate a spill bitmap only when there are mask elements
						Vector<RenderElement> maskElements = this.getChildren();
						if (maskElements != null) {
							spill = Bitmap.createBitmap(w, chh, Config.ARGB_8888);
							spillCanvas = new Canvas(spill);
							spillPaint = new Paint();
							spillContext = new RenderContext(spillCanvas, spillPaint, spill);
							spillContext.setup(ctx.zoomNum, ctx.zoomDen, ctx.offsetX, ctx.offsetY, ctx.clipBounds, ctx.settings);
							spillCanvas.translate(-cri.left, -cri.top);
						}

						strip = Bitmap.createBitmap(w, chh, Config.ARGB_8888);
						stripCanvas = new Canvas(strip);
						stripPaint = new Paint();
						stripContext = new RenderContext(stripCanvas, stripPaint, strip, ctx.listener);
						stripContext.setup(ctx.zoomNum, ctx.zoomDen, ctx.offsetX, ctx.offsetY, ctx.clipBounds, ctx.settings);
						stripCanvas.translate(-cri.left, -cri.top);
						
						// start with a strip that matches the group rect
						Rect sr = new Rect(cri);
						int ch = chh;
						int y = 0;
						boolean cancelled = false;
						while (y<h && !cancelled) {
							
							ch = Math.min(ch, h-y);
							
							sr.top = cri.top+y;
							sr.bottom = sr.top+ch;
							
							// recreate bitmaps if the height of the draw rect changed
							if (chh != ch) {
								if (spill != null) {
									if (chh >= ch) {
										// re-use the bitmap instead of reallocating a new piece of heap memory
										spill.reconfigure(w, ch, Config.ARGB_8888);
									}
									else {
										spill.recycle();
										spill = Bitmap.createBitmap(w, ch, Config.ARGB_8888);
									}
									// when you change the bitmap, you also need to reset the canvas
									spillCanvas.setBitmap(spill);
								}
								if (chh >= ch) {
									strip.reconfigure(w, ch, Config.ARGB_8888);
								}
								else {
									strip.recycle();
									strip = Bitmap.createBitmap(w, ch, Config.ARGB_8888);
								}
								stripCanvas.setBitmap(strip);
								chh = ch;
							}
							
							if (attributes != null && attributes.blendMode == '\u0001') {
								// blend mode 1 starts from a white background
								strip.eraseColor(0xffffffff);
							}
							else if (useBackdrop || ctx.bitmap == null) {
								strip.eraseColor(0);
							}
							else {
								// compose the group elements with the backdrop so that transparency works
								Matrix imx = new Matrix();
								// flip in case the global canvas matrix is different than the primary one
								ctx.canvas.getMatrix().invert(imx);
								stripContext.canvas.drawBitmap(ctx.bitmap, imx, null);
							}

							// draw the group elements on the strip
							int n = children.size();
							for (int j=0; j<n; j++) {		
								if (cancelled) {
									break;
								}
								RenderElement re = children.elementAt(j);
								re.onPrepare(stripContext);
								if (ctx.listener != null) {
									cancelled = ctx.listener.cancelRequested;
								}
							}
							
							if (cancelled) {
								break;
							}
							
							if (maskElements != null) {

								// paint the mask elements onto the spill
								spill.eraseColor(tmpColor);

								int len = maskElements.size();
								for (int j=0; j<len; j++) {
									RenderElement e = maskElements.elementAt(j);
									if (e instanceof ImageElement) {
										ImageElement ie = (ImageElement)e;
										PdfImageDecoder image = ie.image;
										if (image == null || image.getBitmap() == null) {
											continue;
										}
										RectF cie = toScreenRect(ie.bounds, ctx);
										
										RectF src = new RectF(0,0, image.getWidth(), image.getHeight());
										Matrix imx = new Matrix();
										imx.setRectToRect(src, cie, ScaleToFit.FILL);
										spillCanvas.drawBitmap(image.getBitmap(), imx, spillPaint);
									}
									else if (e instanceof PathShape) {
										// composite the path onto the spill bitmap
										PathShape ps = (PathShape)e;
										ps.onPrepare(spillContext);
									}
								}

								// apply the alpha channel
								int[] mask = new int[w];
								int[] pixels = new int[w];
								for (int ly=0; ly<ch; ly++) {
									
									spill.getPixels(mask, 0, w, 0, ly, w, 1);
									strip.getPixels(pixels, 0, w, 0, ly, w, 1);
									for (int lx=0; lx<w; lx++) {
										if (transparent) {
											// take the alpha from the alpha channel of the mask
											if ((mask[lx] & 0xff000000)!=0xff000000 && (pixels[lx]&0xff000000)!=0x0) {
												pixels[lx] = (mask[lx] & 0xff000000) | (pixels[lx] & 0xffffff);
											}
										}
										else {
											// take the alpha from the green channel of the mask
											if ((mask[lx]&0x0000ff00)!=0x0000ff00 && (pixels[lx]&0xff000000)!=0x0) {
												int mc = mask[lx]&0x0000ff00;
												pixels[lx] = (mc<<16) | (pixels[lx] & 0xffffff);
											}
										}
									}
									strip.setPixels(pixels, 0, w, 0, ly, w, 1);
								}
							}
							
							// blit the masked bitmap onto the canvas
							ctx.canvas.drawBitmap(strip, null, sr, ctx.paint);	

							// move the canvas(es) down to keep the top of the strip as an origin
							if (spillCanvas != null) {
								spillCanvas.translate(0,-ch);
							}
							stripCanvas.translate(0,-ch);
							y += ch;
						}

						if (spill != null) {
							spill.recycle();
						}
						strip.recycle();
					}
					else {
						// iterate through primitives
						int len = children.size();
						for (int j=0; j<len; j++) {
							RenderElement re = children.elementAt(j);
							if (attributes == null) {
								// no group attributes to pass on
							}
							else if (attributes.blendMode == '\u0001') {
								// pass blend mode 1 on to the children at full opacity
								re.setBlendMode(1);
								re.setStrokeAlpha(1.0d);
								re.setFillAlpha(1.0d);
							}
							else if (attributes.strokeAlpha != 0xff) {
								re.setStrokeAlpha(attributes.strokeAlpha/255d);
								re.setFillAlpha(attributes.fillAlpha/255d);
							}
							re.onPrepare(ctx);
						}
					}
				}
			}
			catch (Exception | Error ex) {
				// a group that fails to render is skipped
			}
		}
		canvas.restore();
	}

	@Override
	public final int estimateSize() {
		int sum = 0;
		if (children != null) {
			int n = children.size();
			for (int i=0; i<n; i++) {
				RenderElement re = children.elementAt(i);
				sum += re.estimateSize();
			}
		}
		return sum;
	}
	
	public GroupElement(XYRect bounds, int typ, boolean useBackdrop, boolean knockout, XYRect clip, Path[] paths, Vector<RenderElement> children) {
		super(bounds, 0, clip, paths, null);
		this.useBackdrop = useBackdrop;
		this.knockout = knockout;
		this.children = children;
	}
}
