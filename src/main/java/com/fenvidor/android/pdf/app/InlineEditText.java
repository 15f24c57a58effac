/*
 * Input target for inline annotation editing: it measures at a fixed size whatever the parent
 * offers, turns off the extract UI so the input method does not take the whole screen, and turns
 * D-pad keys into caret moves in the controller's doubled cursorIndex, matching its own selection
 * to them.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.fenvidor.android.pdf.render.XYRect;

final class InlineEditText extends EditText {
	private InlineEditController controller;
	final EditTextTouchHandler owner;

	public InlineEditText(EditTextTouchHandler outer, Context context, String text, InlineEditController controller) {
		super(context);
		
		this.owner = outer;
		this.controller = controller;
		
		this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.setText(text);
	}
	
	@Override
	public final void onMeasure(int width, int height) {
		this.setMeasuredDimension(Integer.MAX_VALUE, 100);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		InlineEditController editor;
		XYRect bounds;
		int cursor;
		
		// Up and down aim one line height below or above the middle of the current line; if the
		// line found is not actually lower or higher, as on the last or first line, the caret
		// stays and only focus and selection are refreshed.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			editor = controller;
			editor.navigating = true;
			
			bounds = editor.document.getLineBounds(editor.cursorIndex);
			cursor = editor.document.getCharIndexAt(bounds.x, bounds.y + bounds.height/2 + editor.document.getLineHeight());
			
			if (editor.document.getLineBounds(cursor).y <= bounds.y) {
				editor.focusEditor();
			}	
			else {
				editor.cursorIndex = cursor;
				editor.editText.setSelection((cursor+1)/2);	
			}
			
			handled = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			editor = controller;
			editor.navigating = true;
			
			// Left and right step by 2, one character in the doubled encoding, clamped to 0 and to
			// 2 × length - 1; "abc" caps at 5, offset 3.
			cursor = editor.cursorIndex < 2 ? 0 : editor.cursorIndex - 2;
			editor.cursorIndex = cursor;
			editor.editText.setSelection((cursor+1)/2);
			
			handled = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			editor = controller; 
			editor.navigating = true;
			
			int textLen = editor.document.contents.length();
			textLen = textLen == 0 ? 0 : textLen*2 - 1;
			cursor = editor.cursorIndex + 2 >= textLen ? textLen : editor.cursorIndex + 2;
			editor.cursorIndex = cursor;
			editor.editText.setSelection((cursor+1)/2);
			handled = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			editor = controller;
			editor.navigating = true;
			
			bounds = editor.document.getLineBounds(editor.cursorIndex);
			cursor = editor.document.getCharIndexAt(bounds.x, bounds.y + bounds.height/2 - editor.document.getLineHeight());

			if (editor.document.getLineBounds(cursor).y >= bounds.y) {
				editor.focusEditor();
			}	
			else {
				editor.cursorIndex = cursor;
				editor.editText.setSelection((cursor+1)/2);	
			}
			
			handled = true;
		}
		
		// Handled keys call blink with navigating set, which shows the caret and redraws at once.
		if (handled) {
			editor = controller;
			editor.blink();		
		}
		
		return handled || super.onKeyDown(keyCode, event);
	}
}
