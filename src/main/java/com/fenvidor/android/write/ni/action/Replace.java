/*
 * Handles the replace button by replacing the current match and then searching again, or by only
 * searching when there is no current match to replace.
 */
package com.fenvidor.android.write.ni.action;

import com.fenvidor.android.common.widget.OnReplaceListener;

public class Replace implements OnReplaceListener {

	final FindContext findContext;
	
	
	
	public Replace(FindContext findContext) {
		super();
		this.findContext = findContext;
	}

	@Override
	public void onReplace() {
		// Ignored while a search is in progress.
		if(this.findContext.mInProgress) return;
		
		// A replace needs a result count above zero, a non-empty search text that is the same
		// String object recorded by the last search, and an unchanged case flag; e.g. the first
		// press after editing the keyword only finds.
		if(this.findContext.mTotal > 0 
				&&  (!this.findContext.mFindWhat.equals(""))
				&&  (this.findContext.mLastFindWhat == this.findContext.mFindWhat)
				&&  (this.findContext.mIsLastCaseSensitive == this.findContext.mIsCaseSensitive )) {
			this.findContext.mNi.replace(this.findContext.mWriteActivity.getDocId(), this.findContext.mReplaceWith,
					0);
			this.findContext.mNi.find(this.findContext.mWriteActivity.getDocId(), this.findContext.mFindWhat, this.findContext.mIsCaseSensitive,
					this.findContext.mIsWholeWordsOnly, 3);
			
			// Both branches record the text and case flag just searched, so the next press can
			// replace.
			this.findContext.mLastFindWhat = this.findContext.mFindWhat;
			this.findContext.mIsLastCaseSensitive = this.findContext.mIsCaseSensitive ;
		} else {
			this.findContext.mNi.find(this.findContext.mWriteActivity.getDocId(), this.findContext.mFindWhat, this.findContext.mIsCaseSensitive,
					this.findContext.mIsWholeWordsOnly, 3);
			
			this.findContext.mLastFindWhat = this.findContext.mFindWhat;
			this.findContext.mIsLastCaseSensitive = this.findContext.mIsCaseSensitive ;
		}
		
	}

}
