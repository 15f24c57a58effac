package com.lordedor.android.pdf;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tf.common.imageutil.Availability;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.drawing.view.ShapePaints;

import juvu.awt.geom.GeneralPath;

/**
 * Shadow를 그려주는 utility class. 
 *<p>
 * shadow를 그릴 shape의 shadowPath(도형의 실제 영역을 포함), shadow의 여백 부분을 그려줌.
 */
final class ShadowDrawer {
	
	public static void drawOuterShadow(Canvas canvas, 
			IShape shape,
			OuterShadowFormat outerShadow, 
			float drawingCenterX, float drawingCenterY,
			float widthByPoint, float heightByPoint,
			Matrix matrix,
			GeneralPath shadowPath, GeneralPath shadowLinePath, GeneralPath originPath,
			int alpha, boolean isFill,
			float expandedStrokeWidth, Availability availability) {
		// 그림자 패스가 있고 반투명일 경우 알파 레이어를 사용할지 결정.
		boolean needAlphaLayer = ((shadowPath != null) && (alpha < 0xFF)) ? true : false;
		// 그림자가 이동한 위치와 크기 변환을 위한 매트릭스
		int saveCount = canvas.save();
		Matrix graphicsMatrix = new Matrix();
		// Origin is a fraction of the size added to the midpoint: ORIGIN_X -0.5, width 200 and
		// drawingCenterX 0 give 0.
		float scaledCenterX = (float) (outerShadow.getDoubleProperty(OuterShadowFormat.ORIGIN_X) * widthByPoint + (widthByPoint * 0.5f + drawingCenterX));
		float scaledCenterY = (float) (outerShadow.getDoubleProperty(OuterShadowFormat.ORIGIN_Y) * heightByPoint + (heightByPoint * 0.5f + drawingCenterY));
		float scaleX = (float) outerShadow.getDoubleProperty(OuterShadowFormat.SCALE_X);
		float skewY = (float) outerShadow.getDoubleProperty(OuterShadowFormat.SKEW_Y);
		float skewX = (float) outerShadow.getDoubleProperty(OuterShadowFormat.SKEW_X);
		float scaleY = (float) outerShadow.getDoubleProperty(OuterShadowFormat.SCALE_Y);
		float persp0 = (float) outerShadow.getDoubleProperty(OuterShadowFormat.PERSPECTIVE_X);
		float persp1 = (float) outerShadow.getDoubleProperty(OuterShadowFormat.PERSPECTIVE_Y);

		// Negative Y perspective snaps to one of two fixed values; zero and positive values pass
		// through unchanged.
		if (persp1 < -0.0002f) {
			persp1 = -0.0045f;
		} else if (persp1 < 0) {
			persp1 = -0.002f;
		}

		int offsetX = outerShadow.getIntProperty(OuterShadowFormat.OFFSET_X);
		int offsetY = outerShadow.getIntProperty(OuterShadowFormat.OFFSET_Y);

		// Alternate offsets (alignment 1) and negated offsets (alignment 5) apply only to filled
		// shadows.
		if(isFill){
			int alignment = outerShadow.getIntProperty(OuterShadowFormat.KEY_INT_0);
			switch ( alignment ) {
				case	1:
					offsetX = outerShadow.getIntProperty(OuterShadowFormat.KEY_INT_3);
					offsetY = outerShadow.getIntProperty(OuterShadowFormat.KEY_INT_4);
					break;
				case	5:
	
					offsetX = offsetX * -1;
					offsetY = offsetY * -1;
					break;
			}
		}

		// With a density of 160, an offset of 914400 EMU translates by 160.
		float density = ScreenConfig.averageDpi;
		// 오프셋과 스케일 정보를 실제 변환 매트릭스로 변환
		graphicsMatrix.setValues(new float[] {
				scaleX, skewY, density * offsetX / 914400.0f,   // 914400 EMU = 1 inch
				skewX, scaleY, density * offsetY / 914400.0f,
				persp0, persp1, 1});

		// 그림자를 중심축 이동 : X, Y 값의 이동으로 각 점의 위치를 그림자를 생성하기 위한 위치로 변환하고, 이동했던 위치를 복원
		graphicsMatrix.preTranslate(-scaledCenterX, -scaledCenterY);
		// Pre- and post-translate make scale, skew and perspective act about the shadow origin
		// rather than the canvas origin.
		graphicsMatrix.postTranslate(scaledCenterX, scaledCenterY);

		canvas.concat(graphicsMatrix);
		// The shape matrix is concatenated last, so it applies to points first, before the shadow
		// transform.
		canvas.concat(matrix);

		// 그림자 패스 그리기 : Alpha 블렌딩 연산을 감안하여 Canvas에 saveLayerAlpha 함수로 임시 레이어 확보 (영역 제한 없음).
		if(needAlphaLayer) {
			canvas.saveLayerAlpha(null, alpha, Canvas.ALL_SAVE_FLAG);
		}

		// 그림자 패스 그리기 : PathCanvas에 그림자 모양에 대한 패스를 그려줌.
		if(shadowPath != null) {
			Paint paint = ShapePaints.createSolidShadowPaint(shape, outerShadow, isFill);
			// Alpha 레이어를 얻어냈을 경우, 레이어의 알파값 이외에 세부적으로 별도의 알파값을 적용하지 않음.
			if(needAlphaLayer) {
				// Opaque inside the layer, so alpha is applied once, when the layer is composited.
				paint.setAlpha(0xFF);
			}
			((PathCanvas) canvas).drawShape(shadowPath, paint);
		}

		// 그림자 윤곽 그리기 : Alpha 레이어를 얻어냈을 경우,
		// 레이어의 알파값 이외에 세부적으로 별도의 알파값을 적용하지 않음.
		if(shadowLinePath != null) {
			Paint paint = ShapePaints.createShadowPaint(canvas, shape, outerShadow, isFill, expandedStrokeWidth, availability);
			if(needAlphaLayer) {
				paint.setPathEffect(null);
				paint.setAlpha(0xFF);
			}

			LineFormat lineFormat = shape.getLineFormat();
			ShapeDrawer.drawLineFormat(canvas, lineFormat, shadowLinePath, paint, true);
		}

		// Alpha 레이어를 얻었을 경우는 이전 상태로 복원.
		if(needAlphaLayer) {
			// Pops only the alpha layer; the matrix transforms stay until restoreToCount.
			canvas.restore();
		}

		// 그림자 테두리 그리기 : 윤곽 패스가 있으면 윤곽 패스를, 없으면 테두리 패스를 그려줌.
		if(originPath != null) {
			// The border is drawn outside the alpha layer, so only the paint's own alpha applies.
			Paint paint = ShapePaints.createShadowPaint(canvas, shape, outerShadow, isFill, expandedStrokeWidth, availability);
			LineFormat lineFormat = shape.getLineFormat();
			if(shadowLinePath != null) {
				ShapeDrawer.drawLineFormat(canvas, lineFormat, shadowLinePath, paint, false);
			}
			else {
				ShapeDrawer.drawLineFormat(canvas, lineFormat, originPath, paint, true);
			}
		}
		
		canvas.restoreToCount(saveCount);
	}
}
