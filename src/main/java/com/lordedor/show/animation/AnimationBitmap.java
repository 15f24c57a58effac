package com.lordedor.show.animation;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashSet;

/**
 * One cached shape (or slide) picture of the slide show with the state of the effect that
 * animates it: the bounds it is drawn in, the scale it was cached at, the effect's filter,
 * transition, preset class and progress as the animation engine reports them, and the clip path
 * that the dissolve and random-bar effects grow over frames. Written from its callers
 * (AnimationBitmapCache, SlideRenderer, SlideFrameRenderer, AnimationClipper, TransitionClipper).
 */
public final class AnimationBitmap {

	/** Effect filters, in the order of TransitionClipper's switch (the engine's numbering is not in the tree). */
	public enum AnimFilter {
		fade, dissolve, checkerboard_across, checkerboard_down, randombar_horizontal, randombar_vertical,
		circle_in, circle_out, slide_fromBottom, slide_fromLeft, slide_fromRight, slide_fromTop,
		strips_downLeft, strips_upLeft, strips_downRight, strips_upRight, plus_in, plus_out,
		barn_inHorizontal, barn_outHorizontal, barn_inVertical, barn_outVertical, diamond_in, diamond_out,
		box_in, box_out, wedge, blinds_horizontal, blinds_vertical, wipe_down, wipe_left, wipe_right, wipe_up,
		wheel_1, wheel_2, wheel_3, wheel_4, wheel_8
	}

	/** An effect's transition, as ST_TLAnimateEffectTransition orders it. */
	public enum AnimTransition { in, out, none }

	/** An effect's preset class, as ST_TLTimeNodePresetClassType orders it. */
	public enum AnimPresetClass { Entr, Exit, Emph, Path, Verb, Mediacall }

	public Drawable drawable;
	public RectF bounds;
	public float scale = 1f;
	public AnimFilter filter;
	public AnimTransition transition;
	public AnimPresetClass presetClass;
	public double progress;
	/** Clip path that dissolve and random bars add blocks to, frame after frame. */
	public Path clipPath;
	private final HashSet<Integer> usedBlocks = new HashSet<Integer>();
	private Matrix matrix;

	public Bitmap getBitmap() {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}

	public RectF getRect() {
		return bounds;
	}

	public PointF getCenter() {
		if (bounds == null) {
			return null;
		}
		return new PointF(bounds.centerX(), bounds.centerY());
	}

	/** The bounds scaled by the factor around their centre. */
	public RectF getScaledRect(float factor) {
		if (bounds == null) {
			return null;
		}
		float halfW = bounds.width() * factor / 2f;
		float halfH = bounds.height() * factor / 2f;
		return new RectF(bounds.centerX() - halfW, bounds.centerY() - halfH,
				bounds.centerX() + halfW, bounds.centerY() + halfH);
	}

	/** Sets the matrix to draw the picture with its top-left at the given point. */
	public void setTranslation(Matrix m, PointF topLeft) {
		m.setTranslate(topLeft.x, topLeft.y);
	}

	/** Forgets the blocks added to the clip path. */
	public void resetBlocks() {
		usedBlocks.clear();
	}

	/** Whether the block was already added; a new block is recorded as added. */
	public boolean isBlockUsed(int index) {
		return !usedBlocks.add(Integer.valueOf(index));
	}

	public Matrix getMatrix() {
		if (matrix == null) {
			matrix = new Matrix();
		}
		return matrix;
	}

	public void release() {
		Bitmap bitmap = getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		drawable = null;
		clipPath = null;
		usedBlocks.clear();
	}
}
