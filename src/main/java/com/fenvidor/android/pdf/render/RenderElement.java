package com.fenvidor.android.pdf.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.fenvidor.android.pdf.pdf.PdfFunction;

import java.util.Vector;

public abstract class RenderElement {
	public XYRect bounds;
	public int color;
	public XYRect clip;
	protected RenderAttributes attributes;
	protected Path[] paths;

	public int estimateSize() {
		int size = 0;
		if (this.bounds != null) {
			size += 44;
		} else {
			size += 20;
		}

		if (this.clip != null) {
			size += 24;
		}

		if (this.attributes != null) {
			size += 12;
			if (this.attributes.dashArray != null) {
				size += 4 * this.attributes.dashArray.length + 16;
			}

			if (this.attributes.children != null) {
				size += 16;
			}

			if (this.attributes.shadow != null) {
				size += 24;
			}
		}

		return size;
	}

	public void recycleChildren() {
		if (this.attributes != null && this.attributes.children != null) {
			int size = this.attributes.children.size();
			for (int i = 0; i < size; ++i) {
				RenderElement element = this.attributes.children.elementAt(i);
				if (element instanceof ImageElement) {
					ImageElement imageElement = (ImageElement) element;
					if (imageElement.image != null) {
						imageElement.image.setCachedTile(null);
						imageElement.image.setCachedTile(null);
					}
				}
			}
		}

	}

	public final void setFlag(char flag) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		this.attributes.flags = (char) (this.attributes.flags | flag);
	}

	public final void clearFlag(char flag) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		this.attributes.flags = (char) (this.attributes.flags & ~flag);
	}

	public final boolean hasFlag(char flag) {
		return this.attributes == null ? false : (this.attributes.flags & flag) != 0;
	}

	// 0 = butt, 1 = round, 2 = square
	public final void setCap(int cap) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		switch (cap) {
			case 0:
				this.clearFlag('\u0010');
				break;
			case 1:
				this.setFlag('\u0010');
				break;
			case 2:
				this.clearFlag('\u0010');
				this.setFlag(' ');
				return;
			default:
				return;
		}

		this.clearFlag(' ');
	}

	// 0 = miter, 1 = round, 2 = bevel
	public final void setJoin(int join) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		switch (join) {
			case 0:
				this.clearFlag('@');
				break;
			case 1:
				this.setFlag('@');
				break;
			case 2:
				this.clearFlag('@');
				this.setFlag('\u0080');
				return;
			default:
				return;
		}

		this.clearFlag('\u0080');
	}

	public final boolean hasTransparency() {
		if (this.attributes == null) {
			return false;
		} else {
			return this.attributes.strokeAlpha < 255 || this.attributes.fillAlpha < 255;
		}
	}

	public final void setBlendMode(int blendMode) {
		if (blendMode != 0 || this.attributes != null) {
			if (this.attributes == null) {
				this.attributes = new RenderAttributes(this);
			}

			this.attributes.blendMode = (char) blendMode;
		}

	}

	public final int getBlendMode() {
		return this.attributes == null ? 0 : this.attributes.blendMode;
	}

	public final void setBlendFlag(int blendFlag) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		this.attributes.blendFlag = blendFlag;
	}

	public final int getBlendFlag() {
		return this.attributes == null ? 0 : this.attributes.blendFlag;
	}

	public final void setStrokeAlpha(double alpha) {
		if (alpha != 1.0 || this.attributes != null) {
			if (this.attributes == null) {
				this.attributes = new RenderAttributes(this);
			}

			this.attributes.strokeAlpha = (char) ((int) (alpha * 255.0));
		}

	}

	public final void setFillAlpha(double alpha) {
		if (alpha != 1.0 || this.attributes != null) {
			if (this.attributes == null) {
				this.attributes = new RenderAttributes(this);
			}

			this.attributes.fillAlpha = (char) ((int) (alpha * 255.0));
		}

	}

	public final void setChildren(Vector<RenderElement> children) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		this.attributes.children = children;
	}

	public final void setPaths(Path[] paths) {
		this.paths = paths;
	}

	public final Path[] getPaths() {
		return this.paths;
	}

	public final Vector<RenderElement> getChildren() {
		return this.attributes == null ? null : this.attributes.children;
	}

	public final ImageElement getFirstChild() {
		if (this.attributes == null) {
			return null;
		} else {
			return this.attributes.children == null ? null : (this.attributes.children.elementAt(0) instanceof ImageElement ? (ImageElement) this.attributes.children.elementAt(0) : null);
		}
	}

	public final void setLineIndex(int lineIndex) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		this.attributes.lineIndex = lineIndex;
	}

	public final int getLineIndex() {
		return this.attributes == null ? 0 : this.attributes.lineIndex;
	}

	public final void setDashArray(float[] dashArray, float phase) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		int l = dashArray.length;
		this.attributes.dashArray = new float[l];
		System.arraycopy(dashArray, 0, this.attributes.dashArray, 0, l);
		this.attributes.dashPhase = phase;
	}

	public final IntPair getShadow() {
		return this.attributes == null ? null : this.attributes.shadow;
	}

	public final void setShadow(int first, int second) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		this.attributes.shadow = new IntPair(first, second);
	}

	public final void setClipMask(PdfFunction clipMask) {
		if (this.attributes == null) {
			this.attributes = new RenderAttributes(this);
		}

		this.attributes.clipMask = clipMask;
	}

	public void onPrepare(RenderContext renderContext) {
	}

	public final void applyPaint(Paint paint, RenderContext renderContext) {
		if ((this.attributes.flags & 1) != 0) {
			paint.setAntiAlias(false);
		}

		if ((this.attributes.flags & 48) != 0) {
			if (this.hasFlag('\u0010')) {
				paint.setStrokeCap(Paint.Cap.ROUND);
			} else if (this.hasFlag(' ')) {
				paint.setStrokeCap(Paint.Cap.SQUARE);
			}
		}

		if ((this.attributes.flags & 192) != 0) {
			if (this.hasFlag('@')) {
				paint.setStrokeJoin(Paint.Join.ROUND);
			} else if (this.hasFlag('\u0080')) {
				paint.setStrokeJoin(Paint.Join.BEVEL);
			}
		}

		if (this.attributes.blendMode != 0 && this.attributes.strokeAlpha == '\u00ff' && this.attributes.fillAlpha == '\u00ff') {
			PorterDuff.Mode mode = PorterDuff.Mode.DST;
			if (this.attributes.blendMode == '\u0001') {
				mode = PorterDuff.Mode.MULTIPLY;
			} else if (this.attributes.blendMode == '\u0002') {
				mode = PorterDuff.Mode.SCREEN;
			} else if (this.attributes.blendMode == '\u0004') {
				mode = PorterDuff.Mode.DARKEN;
			} else if (this.attributes.blendMode == '\u0005') {
				mode = PorterDuff.Mode.LIGHTEN;
			} else if (this.attributes.blendMode == '\n') {
				mode = PorterDuff.Mode.SRC_OVER;
				int c = this.color;
				paint.setColor(-16777216 | 255 - (c >> 16 & 255) << 16 | 255 - (c >> 8 & 255) << 8 | 255 - (c & 255));
			} else if (this.attributes.blendMode == '\u000f') {
				mode = PorterDuff.Mode.MULTIPLY;
			}

			paint.setXfermode(new PorterDuffXfermode(mode));
		}

		if (this.attributes.strokeAlpha != '\u00ff') {
			paint.setAlpha(this.attributes.strokeAlpha);
		}

		if (this.attributes.dashArray != null) {
			int l = this.attributes.dashArray.length;
			int n = l % 2 == 0 ? l : 2 * l;
			float[] dashArray = new float[Math.max(n, 2)];
			float s = renderContext.zoomNum / (float) renderContext.zoomDen;
			for (int i = 0; i < n; ++i) {
				dashArray[i] = this.attributes.dashArray[i % l] * s;
			}

			if (l == 1) {
				dashArray[1] = dashArray[0];
			}

			paint.setPathEffect(new DashPathEffect(dashArray, this.attributes.dashPhase * s));
		}

	}

	public static RectF toScreenRect(XYRect xyRect, RenderContext renderContext) {
		float scale = renderContext.zoomNum / (float) renderContext.zoomDen;
		return new RectF(xyRect.x * scale + renderContext.offsetX,
			xyRect.y * scale + renderContext.offsetY,
			(xyRect.x + xyRect.width) * scale + renderContext.offsetX,
			(xyRect.y + xyRect.height) * scale + renderContext.offsetY);
	}

	public RenderElement(XYRect bounds, int color, XYRect clip, Path[] paths, Vector<RenderElement> children) {
		this.bounds = bounds;
		this.color = color;
		this.clip = clip;
		this.paths = paths;
		if (children != null) {
			this.setChildren(children);
		}

	}
}
