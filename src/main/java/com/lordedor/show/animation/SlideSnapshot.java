package com.lordedor.show.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideShapeCollector;

import java.util.List;
import java.util.Vector;

import juvu.awt.Dimension;

/**
 * A slide drawn without the shapes its animations target (SlideFrameRenderer.renderSlideBitmap):
 * the target shape ids come from the timing tree's spTgt elements; the targets are hidden while
 * drawing and shown again by clear(). Written from its caller.
 */
final class SlideSnapshot {
	Slide slide;
	SlideTiming timing;
	Vector<Integer> targetIndices;

	/** Adds the shape id of every spTgt under the element. */
	void collectTargets(DocElement element) {
		if (element == null) {
			return;
		}
		if ("spTgt".equals(element.getName())) {
			DocAttribute attr = element.getAttributeNode("spid");
			if (attr != null && attr.getValue() != null) {
				Integer id = Integer.valueOf(attr.getValue().toString());
				if (!targetIndices.contains(id)) {
					targetIndices.add(id);
				}
			}
		}
		List<DocElement> children = element.getChildNodes();
		if (children != null) {
			for (DocElement child : children) {
				collectTargets(child);
			}
		}
	}

	IShape getShape(int shapeId) {
		return slide.getShapeById(shapeId);
	}

	Bitmap createBitmap(float scale) {
		Dimension size = slide.getPaperSize();
		int width = Math.max(1, Math.round(ShowUtils.twipsToPx((float) size.getWidth() * scale)));
		int height = Math.max(1, Math.round(ShowUtils.twipsToPx((float) size.getHeight() * scale)));
		return SlideFrameRenderer.newArgbBitmap(width, height);
	}

	void drawBackground(SlideRenderer backgroundRenderer, float scale, Canvas canvas) {
		backgroundRenderer.drawSlide(canvas, slide, scale);
	}

	void drawShapes(SlideRenderer backgroundRenderer, ShapeRenderer shapeRenderer, float scale, Canvas canvas) {
		int state = canvas.save();
		canvas.scale(scale, scale);
		for (IShape shape : SlideShapeCollector.getSlideShapes(slide, false)) {
			shapeRenderer.drawShapeWithAnimation(canvas, slide, shape, null);
		}
		canvas.restoreToCount(state);
	}

	/** Shows the hidden targets again and forgets the slide. */
	void clear() {
		if (slide != null && targetIndices != null) {
			for (Integer id : targetIndices) {
				IShape shape = slide.getShapeById(id.intValue());
				if (shape != null) {
					shape.setHidden(false);
				}
			}
		}
		slide = null;
		timing = null;
		targetIndices = null;
	}
}
