/*
 * Handles the next request from the find panel by running the interface find as a background job
 * with the text and flags held in the shared FindContext and 0 as the last argument. The searched
 * text is then recorded as mLastFindWhat, which Replace compares against; nothing happens while a
 * search is in progress.
 */
package com.fenvidor.android.write.ni.action;

import com.fenvidor.android.common.widget.OnNextListener;
import com.fenvidor.android.write.ni.util.WriteAsyncTaskUtils;

public class FindNext implements OnNextListener {

	final FindContext findContext;

	public FindNext(FindContext findcontext) {
		this.findContext = findcontext;
	}

	@Override
	public void onNext() {
		if (this.findContext.mInProgress)
			return;

		Runnable job = new Runnable() {
			@Override
			public void run() {
				FindNext.this.findContext.mNi.find(FindNext.this.findContext.mWriteActivity.getDocId(), FindNext.this.findContext.mFindWhat,
						FindNext.this.findContext.mIsCaseSensitive, FindNext.this.findContext.mIsWholeWordsOnly, 0);

				FindNext.this.findContext.mLastFindWhat = FindNext.this.findContext.mFindWhat;
			}
		};
		WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(FindNext.this.findContext.mWriteActivity, "", job, null);
	}
}
