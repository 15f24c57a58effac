/*
 * Edits a free text annotation in place. An InlineEditText added behind the RenderView takes
 * keyboard input; its TextWatcher replays each change onto the annotation contents, redraws it and
 * moves cursorIndex, while a blink task toggles the caret that drawCursor paints over the page.
 * limit holds how far the soft keyboard reaches into the view, measured by getVisibleOffset, and
 * applyScroll with scrollToCursor keeps the caret above it. attach starts an editing session and
 * dismiss undoes it.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.pdf.blocker.Selection;
import com.fenvidor.android.pdf.cpdf.FreeTextAnnot;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

final class InlineEditController {
	/**
	 * Set while a keyboard-driven scroll is under way so typing queues no other; applyScroll
	 * clears it when no overlap remains.
	 */
	boolean scrollPending;
	/**
	 * navigating and dirty make the next blink show the caret rather than toggle it, after a key
	 * move or a text change.
	 */
	boolean navigating;
	boolean dirty;
	Handler handler;
	private Runnable blinkTask;
	/**
	 * Pixels of the view covered from below, from getVisibleOffset; 0 or less means none.
	 */
	int limit;
	InlineEditText editText;
	final EditTextTouchHandler owner;
	FreeTextAnnot document;
	// caret position; (cursorIndex + 1) / 2 is the offset in the text
	int cursorIndex;
	// 0: not editing, 1: keyboard shown, 2: keyboard hidden while editing
	int state;
	int brightness;
	private boolean cursorVisible;
	
	public InlineEditController(EditTextTouchHandler outer, FreeTextAnnot document) {
		this.owner = outer;
		this.handler = new Handler();      
		this.document = document;
		
		this.editText = new InlineEditText(outer, outer.renderView.getContext(), document.contents, this);
		
		outer.renderView.getContext().getApplicationContext().getResources();
		EmojiInputFilter emojiFilter = new EmojiInputFilter(outer.renderView.getContext());
		this.editText.setFilters(new InputFilter[] {emojiFilter});
		
		this.editText.addTextChangedListener(new TextWatcher() {
			private char lastChar;
			private boolean singleCharTyped = false;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The change is replayed on doc.contents by position, so doc.contents must match the
				// EditText contents before every change.
				String str = s.subSequence(start, start + count).toString();

				InlineEditController editor = InlineEditController.this;
				FreeTextAnnot doc = editor.document;
				StringBuffer buf = new StringBuffer(doc.contents);
				
				// Mirrors the edit on the annotation: typing "x" at start 3 (before 0) turns
				// "abcd" into "abcxd"; deleting at start 1 (before 1, count 0) turns "abcd" into
				// "acd".
				buf.replace(start, start + before, str);
				doc.setContents(buf.toString());
				doc.changed = true;
				doc.updateAppearance();
				doc.changed = false;
				doc.setDirty(true);
				
				// Puts the caret after the inserted text in the doubled encoding: start 3 with one
				// character gives (3 + 1) × 2 - 1 = 7, offset 4; a deletion at 0 gives -1, clamped
				// to 0.
				int cursorIndex = (start + str.length())*2 - 1;
				cursorIndex = cursorIndex == -1 ? 0 : cursorIndex;
				editor.cursorIndex = cursorIndex;
				
				editor.dirty = true;
				editor.owner.reloadRect();
				editor.scrollToCursor(false);
				editor.owner.renderView.invalidate();
				
				char last = count > 0 ? s.charAt(start) : 0;
				// True only for one typed non-space character right after a space while the
				// keyboard covers the view and no scroll is pending; lastChar starts as 0, so the
				// very first character never qualifies.
				this.singleCharTyped = editor.scrollPending || editor.limit <= 0 || before != 0 || count != 1 
					|| last == ' ' || this.lastChar != ' ' ? false : true;
				
				this.lastChar = last;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				InlineEditController editor = InlineEditController.this;
				editor.editText.setSelection((editor.cursorIndex+1)/2);
				
				// At the start of a new word, the overlap is measured again after 500 ms and the
				// view rescrolled only if it grew.
				if (editor.limit > 0 && !editor.scrollPending && this.singleCharTyped) {
					editor.editText.postDelayed(new Runnable() {
						@Override
						public void run() {
							InlineEditController controller = InlineEditController.this;
							int bottom = getVisibleOffset(controller);
							
							if (bottom > controller.limit) {
								controller.scrollPending = true;
								InlineEditController.applyScroll(controller, bottom);
							}		
						}		
					}, 500);
				}		
			}
		});
		
		this.cursorIndex = -1;
		this.state = 0;		
	}
	
	/**
	 * Adds the edit text to the RenderView's parent and raises the RenderView above it; a view can
	 * have only one parent, so dismiss must remove it before attach runs again.
	 */
	public void attach() {
		((ViewGroup) this.owner.renderView.getParent()).addView(this.editText);
		this.owner.renderView.bringToFront();
	}
	
	public static int getVisibleOffset(InlineEditController controller) {
		int visibleBottom = controller.owner.renderView.getVisibleBottom();
		int height = controller.owner.renderView.getHeight();
		int actionBarTop = controller.owner.renderView.getVisibleTop();
		
		// Example: height 1000, top 0 and visible bottom 600 give 1000 + 0 - 600 - 1 = 399; a
		// visible bottom of 1000 gives 0.
		return height + actionBarTop == visibleBottom ? 0 : height + actionBarTop - visibleBottom - 1;
	}
	
	/**
	 * With no overlap, editing drops to state 2 and, when the annotation's page is the centre
	 * page, the view is realigned. With overlap, scrollToCursor moves the caret clear, and the
	 * whole page is scrolled to if it made no move or was not tried.
	 */
	private void applyScroll(int bottom) {
		int pageIndex;
		boolean result;
		
		this.limit = bottom;
		pageIndex = this.document.getPageIndex();
		
		if (this.limit <= 0) {
			this.state = 2;
			this.scrollPending = false;
			
			if (pageIndex == this.owner.renderView.getRenderState().renderer.getCenterPage(null)) {
				if (this.owner.renderView.getRenderState().renderer.isAtEnd()) {
					this.owner.renderView.scrollToPage(pageIndex, true);
					return;
				}			
				else {
					this.owner.renderView.scrollDelta(0, 0, 0);
				}	
			}		
		}	
		else {
			XYRect rect = this.owner.renderView.getRenderState().renderer.layoutPage(pageIndex, false);
			result = false;
			// scrollToCursor is tried only when the page is taller than the bottom inset or a
			// layout is pending, with its inset check on when the view is taller than the page.
			if (this.owner.renderView.getViewBottomInset() < rect.height || this.owner.renderView.getRenderState().renderer.hasPendingLayout()) {
				result = scrollToCursor(this.owner.renderView.getHeight() > rect.height ? true : false);
			}	
			
			if (!result) {
				this.owner.renderView.scrollToPage(pageIndex, true);
			}
		}		
	}
	
	public static void applyScroll(InlineEditController controller, int bottom) {
		controller.applyScroll(bottom);		
	}
	
	public void showKeyboard() {
		// Focus and selection come first because the input method shows only for a focused view;
		// ImeResultReceiver then measures the overlap.
		this.focusEditor();
		
		InputMethodManager imm = (InputMethodManager) this.owner.renderView.getContext().getSystemService("input_method");
		
		if (imm != null) {
			ResultReceiver receiver = new ImeResultReceiver(this, null);
			KeyboardUtils.showKeyboard(imm, this.editText, InputMethodManager.SHOW_FORCED, receiver);
		}		
	}
	
	/**
	 * Compares the caret rectangle with the rectangle getPageRect gives for the view above the
	 * bottom inset and asks to scroll 10 units past the caret; caret x 40 to 60 against a left
	 * edge of 50 gives deltaX = 40 - 10 - 50 = -20. Returns true only when a scroll was requested.
	 */
	public boolean scrollToCursor(boolean checkInset) {
		int pageIndex = this.document.getPageIndex();
		XYRect lineInfo = this.document.getTextContent().getCursorRect(this.cursorIndex);
		int lineStartX = lineInfo.x;
		int lineEndX = lineInfo.x + lineInfo.width - 1;
		int lineTopY = lineInfo.y;
		int lineBottomY = lineInfo.y + lineInfo.height - 1;

		XYRect visibleRect = new XYRect(0, 0, this.owner.renderView.getWidth(), this.owner.renderView.getViewBottomInset());
		Rect pageRect = this.owner.renderView.getPageRect(pageIndex, visibleRect);
		
		int deltaX;
		int deltaY;
		
		if (lineStartX < pageRect.left) {
			deltaX = lineStartX - 10 - pageRect.left;
		}	
		else {
			deltaX = lineEndX > pageRect.right ? lineEndX + 10 - pageRect.right : 0;
		}	
		
		if (lineTopY < pageRect.top) {
			deltaY = lineTopY - 10 - pageRect.top;
		}	
		else {
			Point pagePoint = this.owner.renderView.getPagePoint(pageIndex, 0, this.owner.renderView.getVisibleBottom() - this.owner.renderView.getVisibleTop());
			deltaY = lineBottomY > pagePoint.y ? lineBottomY + 10 - pagePoint.y : 0;
		}	
		
		if (checkInset) {
			Point pagePoint2 = this.owner.renderView.getPagePoint(pageIndex, 0, 5);
			
			if (deltaY < -pagePoint2.y) {
				deltaY = -pagePoint2.y;
			}	
		}		
		
		if (deltaX != 0 || deltaY != 0) {
			pageRect.offset(deltaX, deltaY);
			Vector<XYRect> allsel = new Vector<XYRect>();
			allsel.addElement(new XYRect(pageRect.left, pageRect.top, pageRect.width(), pageRect.height()));
			Selection selection = new Selection(allsel, 3);
			this.owner.renderView.ensureVisible(selection, false);
			return true;
		}		
		
		return false;
	}
	
	@TargetApi(11)
	public void scheduleRedraw(int delay) {
		this.owner.renderView.getContext();
		
		if (this.blinkTask == null) {
			this.blinkTask = new Runnable() {
				@Override
				public void run() {
					blink();
					handler.postDelayed(this, 500);		
				}	
			};
		}	
		
		this.handler.removeCallbacks(this.blinkTask);
		this.handler.postDelayed(this.blinkTask, delay);
	}
	
	/**
	 * Stops blinking and drops the task so the next scheduleRedraw builds one. If editing, hides
	 * the keyboard, clears the overlap and removes the edit text; applyScroll sets state 2, so
	 * state becomes 0 only afterwards. The context must be a RenderScreen with an action bar.
	 */
	public void dismiss() {
		this.cursorIndex = 0;
		this.cursorVisible = false;
		
		RenderScreen act = (RenderScreen) this.owner.renderView.getContext();
		ActionBar bar = act.getActionBar();
		bar.show();
		
		this.handler.removeCallbacks(this.blinkTask);
		this.blinkTask = null;
		
		if (this.state != 0) {
			InputMethodManager imm = (InputMethodManager) this.owner.renderView.getContext().getSystemService("input_method");
			
			if (imm != null) {
				imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);		
			}
			
			this.applyScroll(0);
			this.owner.renderView.bringToFront();	
			((ViewGroup) this.owner.renderView.getParent()).removeView(this.editText);
		}		
		
		this.state = 0;
	}
	
	public boolean isEditing() {
		return this.state != 0;
	}
	
	public void focusEditor() {
		this.editText.requestFocus();
		this.editText.setSelection((this.cursorIndex+1)/2);
	}
		
	public void blink() {
		// Redraw is skipped only when not navigating, dirty and the caret already visible, as
		// onTextChanged already invalidated. Otherwise the caret toggles, or is forced visible
		// after a key move or text change: dirty with a hidden caret shows it and redraws.
		boolean redraw = !this.navigating && (this.cursorVisible || !this.dirty) && this.dirty ? false : true;
		
		this.cursorVisible = this.navigating | (!this.cursorVisible | this.dirty);
		this.dirty = false;
		this.navigating = false;
		
		if (redraw) {
			this.owner.renderView.invalidate();
			
			// A stored overlap with the view back at full visible height is cleared on the next
			// loop pass through applyScroll(0).
			if (this.cursorVisible && this.limit > 0) {
				if (this.owner.renderView.getVisibleBottom() >= this.owner.renderView.getHeight()) {
					this.owner.renderView.post(new Runnable() {
						@Override
						public void run() {
							InlineEditController.applyScroll(InlineEditController.this, 0);
						}
					});
				}		
			}		
		}		
	}
	
	public void drawCursor(Canvas canvas) {
		if (this.state != 0 && this.cursorVisible) {
			Paint p = new Paint();
			p.setColor(this.brightness < 130 ? Color.LTGRAY : Color.BLACK);
			p.setStyle(Paint.Style.STROKE);
			
			float maxWidth = 3.0f;
			float zoom = this.owner.renderView.getRenderState().renderer.zoomWidth;
			float baseScale = this.owner.renderView.getRenderState().renderer.dpiX;
			float ratio = zoom;
			ratio = ratio/baseScale;
			// Stroke is the zoom to dpi ratio plus 0.8, capped at 3: ratio 1 gives 1.8, ratio 3
			// gives 3.
			float width = ratio + 0.8f;
			float limited = Math.min(maxWidth, width);
			
			float strokeWidth = limited;
			p.setStrokeWidth(strokeWidth);
			
			int pageIndex = this.document.getPageIndex();
			XYRect lineInfo = this.document.getLineBounds(this.cursorIndex);
			int lineHeight = this.document.getLineHeight();
			// The caret starts a tenth of a line height above the line top, spans one line height
			// and is clipped vertically to the annotation rectangle.
			int cursorY = lineInfo.y - lineHeight/10;
			
			XYRect bounds = this.owner.rect;
			int lineEnd = lineHeight + cursorY;
			int boundsEnd = bounds.y + bounds.height - 1;
			int cursorBottom = Math.min(lineEnd, boundsEnd);
			int cursorTop = Math.max(cursorY, bounds.y);
			
			Point startPoint = this.owner.renderView.toScreenPoint(pageIndex, lineInfo.x, cursorTop);
			Point endPoint = this.owner.renderView.toScreenPoint(pageIndex, lineInfo.x, cursorBottom);

			// The int cast precedes the division, so a 1.8 stroke gives 0, raised to the 1-pixel
			// minimum shift.
			int offset = (int)strokeWidth / 2;
			int minOffset = 1;
			offset = Math.max(offset, minOffset);
			int x1 = startPoint.x + offset;
			int y1 = startPoint.y;
			int x2 = endPoint.x + offset;
			int y2 = endPoint.y;
			
			canvas.drawLine(x1, y1, x2, y2, p);			
		}		
	}	
}
