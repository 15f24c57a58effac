/*
 * Background drawable for the icon context menu: a rounded rectangle with a triangular arrow on
 * one side, both black at 80 percent opacity, pointing at the screen point arrowX, arrowY.
 * TFIconContextMenu.showAtLocation sets arrowDirection and the point, and computeArrowOffset may
 * pin arrowX near a screen edge. The paths are rebuilt only in setBounds, which converts the point
 * to coordinates relative to the popup's content view and shortens the rectangle by the arrow
 * height on the arrow side. It then adds the triangle on that side. draw fills the triangle and
 * then the rectangle, and the menu's activity, read through its static accessors, supplies the
 * arrow sizes.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

final class TFIconContextMenuArrowDrawable extends Drawable {
	private Path borderPath = new Path();
	private Paint fillPaint;
	int arrowDirection;
	int arrowX;
	int arrowY;
	private Path outlinePath = new Path();
	final TFIconContextMenu menu;
	private Paint strokePaint;

	public TFIconContextMenuArrowDrawable(TFIconContextMenu menu) {
		super();
		// Paint(1) turns on anti-aliasing, and alpha 204 is 80 percent of 255.
		this.strokePaint = new Paint(1);
		this.fillPaint = new Paint(1);
		this.menu = menu;
		this.strokePaint.setColor(Color.BLACK);
		this.strokePaint.setStrokeWidth(2.0f);
		this.strokePaint.setAlpha(204);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(Color.BLACK);
		this.fillPaint.setAlpha(204);
	}

	@Override
	public void draw(Canvas canvas) {
		// The local names are swapped relative to the fields. The triangle is drawn first, with
		// the stroke paint forced to FILL, and then the rounded rectangle.
		Paint strokePaint = this.strokePaint;
		Path borderPath = this.outlinePath;
		Paint fillPaint = this.fillPaint;
		Path outlinePath = this.borderPath;
		strokePaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(borderPath, strokePaint);
		canvas.drawPath(outlinePath, fillPaint);
	}

	@Override
	public int getOpacity() {
		// -3 is PixelFormat.TRANSLUCENT, matching the partly transparent paints.
		return -3;
	}

	/**
	 * Alpha requests are ignored, so both paints keep alpha 204.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		RectF outlineRect;
		Path outlinePath = this.outlinePath;
		outlinePath.reset();
		this.borderPath.reset();
		int[] captionLocation = new int[2];
		// The content view is the menu's scroll view unless it has been replaced. For example,
		// arrowY 900 with the view at y 700 gives localY 200.
		TFIconContextMenu.getArrowPopupWindow(menu).getContentView().getLocationOnScreen(captionLocation);
		int localX = arrowX - captionLocation[0];
		int localY = arrowY - captionLocation[1];
		// Direction 1 puts the arrow on the top edge, 2 on the bottom, 3 on the left and 4 on the
		// right. Any other value draws only a rounded rectangle filling the bounds.
		switch (arrowDirection) {
		case 1:
			outlineRect = new RectF(copyBounds());
			outlineRect.top += ContextMenuDimens.getArrowHeight(TFIconContextMenu.getMenuActivity(menu));
			outlinePath.moveTo(localX, top);
			outlinePath.lineTo(localX - ContextMenuDimens.getArrowHalfWidth(TFIconContextMenu.getOwnerActivity(menu)), top + ContextMenuDimens.getArrowHeight(TFIconContextMenu.getContextActivity(menu)));
			outlinePath.lineTo(localX + ContextMenuDimens.getArrowHalfWidth(TFIconContextMenu.getHostActivity(menu)), top + ContextMenuDimens.getArrowHeight(TFIconContextMenu.getAnchorActivity(menu)));
			outlinePath.lineTo(localX, top);
			break;
		case 2:
			outlineRect = new RectF(copyBounds());
			// Bottom arrow example: bottom 300, arrow height 12, half width 10 and localX 150 make
			// the rectangle end at 288. The triangle is then (150,300), (160,288) and (140,288).
			outlineRect.bottom -= ContextMenuDimens.getArrowHeight(TFIconContextMenu.getMenuActivity(menu));
			outlinePath.moveTo(localX, bottom);
			outlinePath.lineTo(localX + ContextMenuDimens.getArrowHalfWidth(TFIconContextMenu.getWindowActivity(menu)), bottom - ContextMenuDimens.getArrowHeight(TFIconContextMenu.getMenuContext(menu)));
			outlinePath.lineTo(localX - ContextMenuDimens.getArrowHalfWidth(TFIconContextMenu.getDisplayActivity(menu)), bottom - ContextMenuDimens.getArrowHeight(TFIconContextMenu.getCurrentActivity(menu)));
			outlinePath.lineTo(localX, bottom);
			break;
		case 3:
			outlineRect = new RectF(copyBounds());
			outlineRect.left += ContextMenuDimens.getArrowHeight(TFIconContextMenu.getMenuActivity(menu));
			outlinePath.moveTo(left, localY);
			outlinePath.lineTo(left + ContextMenuDimens.getArrowHeight(TFIconContextMenu.getLaunchActivity(menu)), localY + ContextMenuDimens.getArrowHalfWidth(TFIconContextMenu.getTargetActivity(menu)));
			outlinePath.lineTo(left + ContextMenuDimens.getArrowHeight(TFIconContextMenu.getThemeActivity(menu)), localY - ContextMenuDimens.getArrowHalfWidth(TFIconContextMenu.getShownActivity(menu)));
			outlinePath.lineTo(left, localY);
			break;
		case 4:
			// Right arrow example: right 400, localY 60 and the same sizes make the rectangle end
			// at 388. The base runs from (388,50) to (388,70).
			outlineRect = new RectF(copyBounds());
			outlineRect.right -= ContextMenuDimens.getArrowHeight(TFIconContextMenu.getMenuActivity(menu));
			outlinePath.moveTo(right, localY);
			outlinePath.lineTo(right - ContextMenuDimens.getArrowHeight(TFIconContextMenu.getBaseActivity(menu)), localY - ContextMenuDimens.getArrowHalfWidth(TFIconContextMenu.getFocusActivity(menu)));
			outlinePath.lineTo(right - ContextMenuDimens.getArrowHeight(TFIconContextMenu.getAppActivity(menu)), localY + ContextMenuDimens.getArrowHalfWidth(TFIconContextMenu.getShellActivity(menu)));
			outlinePath.lineTo(right, localY);
			break;
		default:
			outlineRect = new RectF(copyBounds());
		}

		// The corner radius is 8 px on both axes.
		this.borderPath.addRoundRect(outlineRect, 8.0f, 8.0f, Path.Direction.CCW);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}
}
