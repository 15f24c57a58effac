/*
 * Maps option changes onto FindContext flags: kind 0 sets case sensitivity and kind 1
 * whole-words-only, while other kinds are ignored.
 */
package com.fenvidor.android.write.ni.action;

import com.fenvidor.android.common.widget.OnCheckedChangeListener;

public class Option implements OnCheckedChangeListener {

	final FindContext findContext;
	
	public Option(FindContext findContext) {
		super();
		this.findContext = findContext;
	}

	@Override
	public void onChangeChecked(int find_option_kind, boolean isChecked) {
		if(find_option_kind == 0){
			// The old case flag is kept first, so a change makes the next Replace search again
			// rather than replace the current match.
			this.findContext.mIsLastCaseSensitive = this.findContext.mIsCaseSensitive;
			this.findContext.mIsCaseSensitive = isChecked;
		}
		else if(find_option_kind == 1) {
			this.findContext.mIsWholeWordsOnly = isChecked ;
		}
	}

}
