/*
 * Background drawable for a popup menu: a translucent black rounded rectangle with a triangular
 * arrow on one side, pointing at the screen point arrowX, arrowY. The owner must set
 * arrowDirection and the point before bounds are set, because setBounds is the only place the two
 * paths are rebuilt; draw just fills them. arrowDirection is 1 for top, 2 for bottom, 3 for left,
 * 4 for right, and any other value means no arrow. setBounds converts the screen point to a
 * position relative to the popup's content view and shrinks the rectangle by the arrow height on
 * the arrow side. It then asks the menu to apply margins for that direction.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

final class TFContextMenuArrowDrawable extends Drawable {
	private Path borderPath = new Path();
	private Paint fillPaint;
	int arrowDirection;
	int arrowX;
	int arrowY;
	private Path outlinePath = new Path();
	final TFContextMenu menu;
	private Paint strokePaint;

	public TFContextMenuArrowDrawable(TFContextMenu menu) {
		super();
		// Flag 1 is ANTI_ALIAS_FLAG, and alpha 204 of 255 is 80 percent opacity.
		this.strokePaint = new Paint(1);
		this.fillPaint = new Paint(1);
		this.menu = menu;
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeWidth(2.0f);
		strokePaint.setAlpha(204);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLACK);
		fillPaint.setAlpha(204);
	}

	@Override
	public void draw(Canvas canvas) {
		// The local names are crossed with the field names: the first path drawn is the arrow
		// triangle and the second is the rounded rectangle.
		Paint strokePaint = this.strokePaint;
		Path borderPath = this.outlinePath;
		Paint fillPaint = this.fillPaint;
		Path outlinePath = this.borderPath;
		// Switching the stroke paint to FILL makes the triangle solid, in the same color and alpha
		// as the body.
		strokePaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(borderPath, strokePaint);
		canvas.drawPath(outlinePath, fillPaint);
	}

	@Override
	public int getOpacity() {
		// -3 is PixelFormat.TRANSLUCENT.
		return -3;
	}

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
		// arrowX and arrowY are screen coordinates, and subtracting the content view's screen
		// location makes them local. For example, arrowX 300 with the view at x 120 gives localX
		// 180.
		TFContextMenu.getPopupFrom(this.menu).getContentView().getLocationOnScreen(captionLocation);
		int localX = this.arrowX - captionLocation[0];
		int localY = this.arrowY - captionLocation[1];
		switch (this.arrowDirection) {
		case 1:
			outlineRect = new RectF(copyBounds());
			outlineRect.top += ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu));
			// Arrow on top: the apex is on the top edge and the base lies one arrow height down.
			// With half width 10, height 12, top 0 and localX 180, the points are (180,0),
			// (170,12) and (190,12).
			outlinePath.moveTo(localX, top);
			outlinePath.lineTo(localX - ContextMenuDimens.getArrowHalfWidth(TFContextMenu.getActivity(this.menu)), top + ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu)));
			outlinePath.lineTo(localX + ContextMenuDimens.getArrowHalfWidth(TFContextMenu.getActivity(this.menu)), top + ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu)));
			outlinePath.lineTo(localX, top);
			break;
		case 2:
			outlineRect = new RectF(copyBounds());
			outlineRect.bottom -= ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu));
			// The bottom arrow mirrors the top case, with the apex on the bottom edge and the base
			// one arrow height above it.
			outlinePath.moveTo(localX, bottom);
			outlinePath.lineTo(localX + ContextMenuDimens.getArrowHalfWidth(TFContextMenu.getActivity(this.menu)), bottom - ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu)));
			outlinePath.lineTo(localX - ContextMenuDimens.getArrowHalfWidth(TFContextMenu.getActivity(this.menu)), bottom - ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu)));
			outlinePath.lineTo(localX, bottom);
			break;
		case 3:
			outlineRect = new RectF(copyBounds());
			outlineRect.left += ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu));
			// The side arrows use localY instead; the apex sits on the left or right edge and the
			// base lies one arrow height inward.
			outlinePath.moveTo(left, localY);
			outlinePath.lineTo(left + ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu)), localY + ContextMenuDimens.getArrowHalfWidth(TFContextMenu.getActivity(this.menu)));
			outlinePath.lineTo(left + ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu)), localY - ContextMenuDimens.getArrowHalfWidth(TFContextMenu.getActivity(this.menu)));
			outlinePath.lineTo(left, localY);
			break;
		case 4:
			outlineRect = new RectF(copyBounds());
			outlineRect.right -= ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu));
			outlinePath.moveTo(right, localY);
			outlinePath.lineTo(right - ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu)), localY - ContextMenuDimens.getArrowHalfWidth(TFContextMenu.getActivity(this.menu)));
			outlinePath.lineTo(right - ContextMenuDimens.getArrowHeight(TFContextMenu.getActivity(this.menu)), localY + ContextMenuDimens.getArrowHalfWidth(TFContextMenu.getActivity(this.menu)));
			outlinePath.lineTo(right, localY);
			break;
		default:
			outlineRect = new RectF(copyBounds());
		}

		// This runs for every direction, including the default with no arrow, each time the bounds
		// change.
		this.menu.applyMargins(this.arrowDirection);
		// The corner radius is 8 px on both axes.
		this.borderPath.addRoundRect(outlineRect, 8.0f, 8.0f, Path.Direction.CCW); 
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}
}
