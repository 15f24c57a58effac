/*
 * Handles the previous request from the find panel by running the interface find as a background
 * job with the text and flags held in the shared FindContext and 1 as the last argument. Does
 * nothing while a search is in progress, and afterwards records the searched text as mLastFindWhat
 * for Replace.
 */
package com.fenvidor.android.write.ni.action;

import com.fenvidor.android.common.widget.OnPreviousListener;
import com.fenvidor.android.write.ni.util.WriteAsyncTaskUtils;

public class FindPrevious implements OnPreviousListener {

	final FindContext findContext;

	public FindPrevious(FindContext findcontext) {
		this.findContext = findcontext;
	}

	@Override
	public void onPrevious() {
		if (this.findContext.mInProgress)
			return;

		Runnable job = new Runnable() {
			@Override
			public void run() {
				FindPrevious.this.findContext.mNi.find(FindPrevious.this.findContext.mWriteActivity.getDocId(), FindPrevious.this.findContext.mFindWhat,
						FindPrevious.this.findContext.mIsCaseSensitive, FindPrevious.this.findContext.mIsWholeWordsOnly, 1);

				FindPrevious.this.findContext.mLastFindWhat = FindPrevious.this.findContext.mFindWhat;
			}
		};
		WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(FindPrevious.this.findContext.mWriteActivity, "", job, null);
	}
}
