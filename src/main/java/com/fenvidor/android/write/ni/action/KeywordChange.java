/*
 * Copies each edit of the find and replace fields into the shared FindContext as strings, where
 * the find listeners and Replace read them; no search runs here.
 */
package com.fenvidor.android.write.ni.action;

import com.fenvidor.android.common.widget.OnKeywordChangeListener;

public class KeywordChange implements OnKeywordChangeListener {

	final FindContext findContext;
	
	public KeywordChange(FindContext findContext) {
		super();
		this.findContext = findContext;
	}

	@Override
	public void onKeywordChange(CharSequence changedText) {
		this.findContext.mFindWhat = changedText.toString();	
	}

	@Override
	public void onReplaceKeywordChange(CharSequence changedText) {
		this.findContext.mReplaceWith = changedText.toString();	
	}
}
