/*
 * Custom view that lays out and paints a row or column of text buttons inside a rounded bubble
 * with an arrow. It turns touch, D-pad and trackball input into a selection, which it reports to a
 * ResultCallback as the chosen label id and its extra string. The constructor fixes item and
 * content sizes from the labels; PopupBar then calls setAnchorPosition, which sets the arrow side
 * and position read by getButtonRect and onDraw. getButtonRect supplies the button geometry for
 * both drawing and hit testing, and selectedIndex links input handling to the highlight.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

class PopupBarView extends View {
	@TargetApi(11)
	public PopupBarView(PopupBar popupBar, Context context, int aintText[], String[] extras, int flags, ResultCallback cb) {
		super(context);

		// -1 in selectedIndex and pressedIndex means no button.
		selectedIndex = -1;
		pressedIndex = -1;
		trackballSteps = 0;

		popup = popupBar;

		labelIds = aintText;
		this.extras = extras;
		orientation = flags;
		listener = cb;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		resources = context.getResources();
		paint = new Paint();
		paint.setAntiAlias(true);
		cornerRadius = AppHelper.spToPx(context, 10);
		cornerRadius = AppHelper.spToPx(context, 5);
		padding = AppHelper.spToPx(context, 5);
		setPadding(padding, padding, padding, padding);
		paint.setTypeface(Typeface.defaultFromStyle(1));
		// Horizontal bar: each item is itemSize + label width + itemSize wide, and the bar is four
		// itemSize tall, three rows for the buttons and one for the arrow.
		if (isHorizontal()) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int textSize = 14;
			// Shrink the text until the bar fits the screen width.
			do {
				// Text starts at 14 sp and drops by 1 sp each pass; itemSize serves as both the
				// text size and the margin unit, so the margins shrink with the text.
				itemSize = AppHelper.spToPx(context, textSize);
				paint.setTextSize(itemSize);
				contentWidth = 0;
				for (int i = 0; i < aintText.length; i++) {
					String s = resources.getString(aintText[i]);
					contentWidth += itemSize;
					contentWidth += Math.round(paint.measureText(s)) + itemSize;
				}
				contentHeight = itemSize * 4;
				textSize--;
			} while (contentWidth + padding * 2 > dm.widthPixels);
		}
		else {
			// Vertical list: the width is the widest label plus one itemSize margin on each side;
			// the height is two itemSize plus two itemSize per label, e.g. itemSize 20 and 3
			// labels give 40 + 120 = 160.
			itemSize = AppHelper.spToPx(context, 14);
			paint.setTextSize(itemSize);
			contentWidth = 0;
			for (int i = 0; i < aintText.length; i++) {
				String s = resources.getString(aintText[i]);
				contentWidth = Math.max(contentWidth, Math.round(paint.measureText(s)));
			}

			contentWidth += itemSize * 2;
			contentHeight = (itemSize * 2) + aintText.length * itemSize * 2;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Half of the ascent-minus-descent height, added to a row's center y, places the baseline
		// so the glyphs sit vertically centered.
		int textoffset = Math.round((-paint.ascent() - paint.descent()) / 2);
		textoffset++ ;
		Path path = new Path();
		// w and h are the straight edges of the body: the content size less both corner radii,
		// with the height also less the arrow row.
		int w = contentWidth - cornerRadius * 2;
		int h = contentHeight - itemSize - cornerRadius * 2;
		// Arrow on top: start at the tip, run down-right to the body's top edge, then clockwise
		// around the rounded body to the left end of the arrow base; close() draws the last
		// diagonal back up to the tip.
		if (arrowAbove) {
			path.moveTo(arrowX, arrowY);
			path.rLineTo(itemSize, itemSize);
			path.rLineTo(padding + contentWidth - cornerRadius - itemSize - arrowX, 0);
			path.rQuadTo(cornerRadius, 0, cornerRadius, cornerRadius);

			path.rLineTo(0, h);
			path.rQuadTo(0, cornerRadius, -cornerRadius, cornerRadius);
			path.rLineTo(-w, 0);
			path.rQuadTo(-cornerRadius, 0, -cornerRadius, -cornerRadius);

			path.rLineTo(0, -h);
			path.rQuadTo(0, -cornerRadius, cornerRadius, -cornerRadius);
			path.rLineTo(arrowX - itemSize - cornerRadius - padding, 0);

		}
		else {
			path.moveTo(arrowX, arrowY);
			path.rLineTo(-itemSize, -itemSize);
			path.rLineTo(-(arrowX - itemSize - cornerRadius - padding), 0);
			path.rQuadTo(-cornerRadius, 0, -cornerRadius, -cornerRadius);

			path.rLineTo(0, -h);
			path.rQuadTo(0, -cornerRadius, cornerRadius, -cornerRadius);
			path.rLineTo(w, 0);
			path.rQuadTo(cornerRadius, 0, cornerRadius, cornerRadius);

			path.rLineTo(0, h);
			path.rQuadTo(0, cornerRadius, -cornerRadius, cornerRadius);
			path.rLineTo(-(padding + contentWidth - cornerRadius - itemSize - arrowX), 0);

		}
		path.close();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(-1007435);
		// The path is filled twice: first with a solid fill that casts the shadow, then with the
		// gradient on top, without the shadow.
		paint.setShadowLayer(padding - 1, 0, 0, -16777216);
		canvas.drawPath(path, paint);
		paint.clearShadowLayer();
		LinearGradient lineargradient = new LinearGradient(0.0F, 0.0F, 0.0F, contentHeight, -8355712, -16777216, Shader.TileMode.CLAMP);
		LinearGradient lineargradient1 = new LinearGradient(0.0F, 0.0F, 0.0F, contentHeight, -1007435, -5814175, Shader.TileMode.CLAMP);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(lineargradient1);
		canvas.drawPath(path, paint);
		paint.setShader(null);

		// The selected button gets a radial gradient, clipped to its rect so that only that part
		// of the bubble is repainted.
		if (selectedIndex >= 0) {
			Rect rect = getButtonRect(selectedIndex);
			rect.inset(1, 1);
			RadialGradient radialgradient = new RadialGradient(rect.centerX(), rect.centerY(), rect.height() / 2, -13312, -26368, Shader.TileMode.CLAMP);
			RadialGradient radialgradient1 = new RadialGradient(rect.centerX(), rect.bottom, Math.max(rect.width(), rect.height()), -5489042, -1503320510, Shader.TileMode.CLAMP);
			paint.setStyle(Paint.Style.FILL);
			paint.setShader(radialgradient1);
			canvas.save();
			canvas.clipRect(rect);
			canvas.drawPath(path, paint);
			paint.setShader(null);

			canvas.restore();
		}
		int i;
		if (isHorizontal()) {
			paint.setTextAlign(Paint.Align.CENTER);
			for (i = 0; i < labelIds.length; i++) {
				String s = resources.getString(labelIds[i]);
				Rect rect = getButtonRect(i);
				// Two one-pixel lines straddle each boundary between buttons, inset a quarter
				// itemSize from the top and bottom.
				if (i > 0) {
					int dis = itemSize / 4;
					paint.setColor(-16777216);
					paint.setColor(-5489042);
					float f1 = rect.left - 0.5F;
					canvas.drawLine(f1, rect.top + dis, f1, rect.bottom - dis, paint);

					paint.setColor(-4210753);
					paint.setColor(-5489042);
					f1 = rect.left + 0.5F;
					canvas.drawLine(f1, rect.top + dis, f1, rect.bottom - dis, paint);
				}
				paint.setColor(-16777216);
				canvas.drawText(s, rect.centerX(), rect.centerY() + textoffset, paint);
			}

		}
		else {
			// Vertical labels start one itemSize in from the button's left edge.
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(-1);
			for (i = 0; i < labelIds.length; i++) {
				String s = resources.getString(labelIds[i]);
				Rect rect = getButtonRect(i);
				canvas.drawText(s, rect.left + itemSize, rect.centerY() + textoffset, paint);
			}
		}
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent event) {

		// Key code 21 is D-pad left: with no selection it goes to the last button (length, then
		// decremented), and at the first button it stays put.
		if (i == 21) {
			if (selectedIndex == -1) {
				selectedIndex = labelIds.length;
			}
			else if (selectedIndex <= 0) {
				return true;
			}
			selectedIndex--;
			invalidate();
			return true;
		}
		// Key code 22 is D-pad right: with no selection it selects the first button, and it stops
		// at the last.
		if (i == 22) {
			if (selectedIndex == -1) {
				selectedIndex = 0;
			}
			else if (selectedIndex >= labelIds.length - 1) {
				return true;
			}
			else {
				selectedIndex++;
			}
			invalidate();
			return true;
		}
		else {
			return true;
		}
	}

	@Override
	public boolean onKeyUp(int i, KeyEvent event) {
		switch (i) {
		// Enter (66) and D-pad center (23) report the selection, so a non-null extras array needs
		// an entry for each label; Back (4) closes the popup.
		case 66:
		case 23:
			if (listener != null && selectedIndex != -1) {
				listener.onResult(labelIds[selectedIndex], extras == null ? "" : extras[selectedIndex]);
			}
			break;
		case 4:
			popup.dismiss();
			break;
		}
		return true;
	}

	@Override
	public void onMeasure(int i, int j) {
		// The measure specs are ignored: the size is the content plus padding on each side, which
		// showAtAnchor reads after an unspecified measure.
		setMeasuredDimension(contentWidth + padding * 2, contentHeight + padding * 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == 0) {
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		boolean measure = false;
		int x = (int) event.getX();
		int j = (int) event.getY();
		int index = -1;
		// Hit-test each button with the same rects used for drawing; index stays -1 when the touch
		// misses them all.
		for (int k = 0; k < labelIds.length; k++) {

			Rect rect = getButtonRect(k);
			if (rect.contains(x, j)) {
				measure = true;
				index = k;
				break;
			}
		}
		// While the popup is touchable (PopupBar sets it so), a touch that misses every button
		// closes it. This check runs first, so a move off all buttons dismisses the popup, and
		// only moves between buttons reach the move branch.
		if (popup.isTouchable() && !measure) {
			popup.dismiss();
			return false;
		}
		if (event.getAction() == 0) {
			if (measure) {
				selectedIndex = index;
				pressedIndex = selectedIndex;
				invalidate();
				return true;
			}
		}
		else if (event.getAction() == 2) {
			if (pressedIndex >= 0) {
				if (index != pressedIndex) {
					selectedIndex = -1;
				}
				else if (selectedIndex == pressedIndex) {
					return true;
				}
				else {
					selectedIndex = pressedIndex;
				}
				invalidate();
				return true;
			}
		}
		else if (event.getAction() == 1) {
			if (selectedIndex >= 0) {
				if (listener != null) {
					listener.onResult(labelIds[selectedIndex], extras == null ? "" : extras[selectedIndex]);
				}
				return true;
			}
			else {
				pressedIndex = -1;
			}
		}
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {

		// A trackball click (up) reports the selection the same way Enter does.
		if (event.getAction() == 1) {
			if (listener != null && selectedIndex != -1) {
				listener.onResult(labelIds[selectedIndex], extras == null ? "" : extras[selectedIndex]);
			}
		}
		else if (event.getAction() == 2) {
			// Horizontal motion is counted in trackballSteps, which resets when the direction
			// flips; only the fourth step in one direction moves the selection, and the count then
			// restarts, e.g. three left events do nothing and the fourth moves one button left.
			if (event.getX() < 0) {
				if (trackballSteps > 0) {
					trackballSteps = 0;
				}
				trackballSteps--;
				if (trackballSteps < -3) {
					// With no selection, a left move selects the last button.
					if (selectedIndex == -1) {
						selectedIndex = labelIds.length;
						selectedIndex--;
						invalidate();
					}
					else if (selectedIndex > 0) {
						selectedIndex--;
						invalidate();
					}
				}
				else {
					return true;
				}
			}
			else if (event.getX() > 0) {
				if (trackballSteps < 0) {
					trackballSteps = 0;
				}
				trackballSteps++;
				if (trackballSteps > 3) {
					if (selectedIndex == -1) {
						selectedIndex = 0;
						invalidate();
					}
					else if (selectedIndex < labelIds.length - 1) {
						selectedIndex++;

						invalidate();
					}
				}
				else {
					return true;
				}
			}
			else {
				return true;
			}
			trackballSteps = 0;
		}
		return true;
	}

	/**
	 * Bit 0 of the flags passed to the constructor selects the horizontal layout.
	 */
	public boolean isHorizontal() {
		return (orientation & 1) == 1;
	}

	public Rect getButtonRect(int i) {
		Rect rect = new Rect();
		if (isHorizontal()) {
			rect.right = padding;
			// When the arrow is on top, its row pushes the buttons down by itemSize.
			rect.top = padding + (arrowAbove ? itemSize : 0);
			rect.bottom = padding + itemSize * 3 + (arrowAbove ? itemSize : 0);
			for (int j = 0; j <= i; j++) {
				String s = resources.getString(labelIds[j]);
				rect.left = rect.right;
				rect.right += itemSize;
				rect.right += Math.round(paint.measureText(s)) + itemSize;
			}

		}
		else {
			rect.left = padding;
			rect.right = padding + contentWidth;

			// Vertical rows are 2 * itemSize tall and start half an itemSize below the top margin,
			// e.g. itemSize 20, padding 5 and the arrow below put row 1 at 55..95.
			rect.top = padding + (arrowAbove ? itemSize : 0) + i * itemSize * 2 + itemSize / 2;
			rect.bottom = rect.top + itemSize * 2;
		}
		return rect;

	}

	/**
	 * Stores the arrow side and keeps the arrow clear of the rounded corners: the limit is padding
	 * + cornerRadius + 2 * itemSize, e.g. 5 + 5 + 40 = 50, so with contentWidth 300 any x is
	 * pulled into 50..250. A bar with one label centers the arrow on its only button instead.
	 */
	public void setAnchorPosition(boolean flag, int x) {

		arrowAbove = flag;
		int i;
		i = padding + cornerRadius + 2 * itemSize;
		if (labelIds.length == 1) {
			arrowX = getButtonRect(0).centerX();
		}
		else if (x < i) {
			arrowX = i;
		}
		else if (x > contentWidth - i) {
			arrowX = contentWidth - i;
		}
		else {
			arrowX = x;
		}

		// The tip's y is the top margin when the arrow points up, otherwise the bottom of the
		// content.
		arrowY = flag ? padding : padding + contentHeight;

	}

	protected Paint paint;
	protected Resources resources;
	/**
	 * Highlighted button, or -1 for none; input handlers write it and onDraw reads it.
	 */
	protected int selectedIndex;
	protected int contentWidth;
	protected int contentHeight;
	protected int[] labelIds;

	public int padding;
	public int itemSize;
	public int cornerRadius;
	protected int arrowX;
	protected int arrowY;
	protected boolean arrowAbove;
	final PopupBar popup;
	private String[] extras;
	/**
	 * Button under the initial touch-down, tracked while dragging.
	 */
	private int pressedIndex;
	/**
	 * Signed count of consecutive trackball moves in one direction.
	 */
	private int trackballSteps;
	private int orientation;
	private ResultCallback listener;

}
