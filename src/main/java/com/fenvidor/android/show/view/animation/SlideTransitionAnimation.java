package com.fenvidor.android.show.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a slide like a door about a vertical axis through (pivotX, pivotY), from fromDegrees to
 * toDegrees around the Y axis; a leaving slide also fades out. The width sets how far back the
 * camera sits, so wide slides do not swing out of view.
 */
final class SlideTransitionAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private final float pivotX;
	private final float pivotY;
	private final float width;
	private final boolean fadeOut;
	private Camera camera;

	SlideTransitionAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float width, boolean fadeOut) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.width = width;
		this.fadeOut = fadeOut;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.setLocation(0, 0, -Math.max(8f, width / 72f));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		if (fadeOut) {
			t.setAlpha(1f - interpolatedTime);
		}
	}
}
