/*
 * Holds the shared find-and-replace state for one write activity and hands out the listeners that
 * act on it. Keyword, option and replace listeners write the search text and flags into
 * package-visible fields, and the find listeners read them to call the WriteInterface find on the
 * activity's document, mostly as background jobs. mInProgress, set by onStarted and cleared by
 * onFinished or onClose, blocks new searches while one runs. mTotal holds the last reported result
 * count, with -1 meaning there is no result.
 */
package com.fenvidor.android.write.ni.action;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.write.ni.Caret;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.util.WriteAsyncTaskUtils;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public class FindContext {

	private FindNext mFindNext;
	private FindPrevious mFindPrevious;
	private KeywordChange mKeywordChange;
	private Replace mReplace;
	private Option mOption;

	private MenuItem.OnMenuItemClickListener mNextListener;
	private MenuItem.OnMenuItemClickListener mPreviousListener;
	private SearchView.OnQueryTextListener mQueryListener;

	String mFindWhat;
	String mReplaceWith;
	boolean mIsCaseSensitive;
	boolean mIsWholeWordsOnly;

	/**
	 * Search text and case flag as of the last search or replace; Replace compares them with the
	 * current values to decide whether the current match still applies.
	 */
	String mLastFindWhat;
	boolean mIsLastCaseSensitive;

	boolean mInProgress;
	/**
	 * -1 means no result to show; onFinished stores the count, and isEnabled only reports true
	 * when it is above zero.
	 */
	int mTotal;

	WriteInterface mNi;
	AbstractWriteActivity mWriteActivity;

	private Toast mToast;

	public FindContext(AbstractWriteActivity activity, WriteInterface ni) {
		mInProgress = false;
		mTotal = -1;

		mWriteActivity = activity;
		mNi = ni;
	}

	private Object getDefaultFinderAction(int id) {
		Object action = null;
		switch (id) {
		case 9999006:
			if (mFindPrevious == null)
				mFindPrevious = new FindPrevious(this);
			action = mFindPrevious;
			break;
		case 9999005:
			if (mFindNext == null)
				mFindNext = new FindNext(this);
			action = mFindNext;
			break;
		case 9999054:
			if (mKeywordChange == null)
				mKeywordChange = new KeywordChange(this);
			action = mKeywordChange;
			break;
		case 9999055:
			if (mReplace == null)
				mReplace = new Replace(this);
			action = mReplace;
			break;
		case 9999058:
			if (mOption == null)
				mOption = new Option(this);
			action = mOption;
			break;
		default:
			System.out.println("***** Wrong FinderView ID *****");
		}

		return action;
	}

	/**
	 * Builds one listener per ID on first request and caches it: menu listeners for previous and
	 * next, and a query listener for the search view; any other ID prints a message and returns
	 * null.
	 */
	private Object getViewerFinderAction(int id) {
		Object action = null;

		switch (id) {
		case 9999006:
			if (mPreviousListener == null) {
				mPreviousListener = new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {

						// Ignored while a search is running; returning false leaves the click
						// unconsumed, so other menu handling still sees it.
						if (FindContext.this.mInProgress)
							return false;

						Runnable job = new Runnable() {
							@Override
							public void run() {
								FindContext.this.mNi.find(FindContext.this.mWriteActivity.getDocId(), FindContext.this.mFindWhat, FindContext.this.mIsCaseSensitive,
										FindContext.this.mIsWholeWordsOnly, 1);
							}
						};
						// The find runs as a background job through the async task helper rather
						// than on the click thread.
						WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(FindContext.this.mWriteActivity, "", job, null);

						return false;
					}
				};
			}

			action = mPreviousListener;
			break;
		case 9999005:
			if (mNextListener == null) {
				mNextListener = new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {

						if (FindContext.this.mInProgress)
							return false;

						Runnable job = new Runnable() {
							@Override
							public void run() {
								// Same as the previous listener except that 3 is passed as the
								// last argument instead of 1.
								FindContext.this.mNi.find(FindContext.this.mWriteActivity.getDocId(), FindContext.this.mFindWhat, FindContext.this.mIsCaseSensitive,
										FindContext.this.mIsWholeWordsOnly, 3);
							}
						};
						WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(FindContext.this.mWriteActivity, "", job, null);

						return false;
					}
				};
			}

			action = mNextListener;
			break;

		case 9999054:
			if (mQueryListener == null) {
				mQueryListener = new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						Menu menu = mWriteActivity.getActionbarMenu();
						MenuItem item = menu.findItem(R.id.menu_find);
						SearchView searchView = (SearchView) item.getActionView();

						if (searchView != null) {
							searchView.clearFocus();
						}

						// Focus is cleared before the progress check, so the search view loses
						// focus even when the submit is ignored; the find here runs on the calling
						// thread, not as a background job.
						if (FindContext.this.mInProgress)
							return true;

						FindContext.this.mNi.find(FindContext.this.mWriteActivity.getDocId(), FindContext.this.mFindWhat, FindContext.this.mIsCaseSensitive,
								FindContext.this.mIsWholeWordsOnly, 3);

						return true;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						// Stores every edit as the search text, then enables previous and next
						// only for non-empty text, e.g. typing "a" enables both and clearing the
						// field disables both; without the menu or either item it stops after
						// storing.
						FindContext.this.mFindWhat = newText.toString();

						Menu menu = mWriteActivity.getActionbarMenu();
						if (menu == null)
							return true;

						MenuItem findPrevMenu = menu.findItem(R.id.menu_find_prev);
						MenuItem findNextMenu = menu.findItem(R.id.menu_find_next);
						if (findPrevMenu == null || findNextMenu == null)
							return true;

						if ("".equals(newText)) {
							ViewUtils.setMenuItemEnabled(findPrevMenu, false);
							ViewUtils.setMenuItemEnabled(findNextMenu, false);
						} else {
							ViewUtils.setMenuItemEnabled(findPrevMenu, true);
							ViewUtils.setMenuItemEnabled(findNextMenu, true);
						}
						return true;
					}
				};
			}

			action = mQueryListener;
			break;
		default:
			System.out.println("***** Wrong FinderView ID *****");
		}

		return action;
	}

	public boolean clearResult() {
		// Nothing to clear while a search runs or when mTotal is already -1, so a second call in a
		// row returns false.
		if (this.mInProgress || this.mTotal < 0)
			return false;

		this.mTotal = -1;

		// Stops drawing the highlighted find area and resets the interface's find state for the
		// document.
		this.mWriteActivity.getWriteView().setDrawFindArea(false);
		this.mNi.resetFindContext(this.mWriteActivity.getDocId());
		return true;

	}

	public Object getFinderViewAction(int id) {
		return getViewerFinderAction(id);
	}

	public boolean isEnabled() {
		// Zero matches and no result both count as disabled.
		return this.mTotal > 0;
	}

	public void onClose() {
		AbstractWriteActivity activity = this.mWriteActivity;
		// Cleared first so that clearResult is not blocked by a search still marked as running.
		this.mInProgress = false;
		clearResult();

		// Caret handles are restored and the caret restarted only when the document reports a
		// caret and the view has one.
		if (!this.mNi.hasCaret(activity.getDocId()))
			return;

		Caret caret = activity.getWriteView().getCaret();
		if (caret == null)
			return;

		activity.getWriteView().setCaretHandlerVisible(true);
		if (!caret.isActive())
			caret.start();
	}

	public void onFinished(int what, int arg1) {
		// what is not used; arg1 becomes the match count that Replace and isEnabled check.
		this.mInProgress = false;
		this.mTotal = arg1;
	}

	public void onStarted() {
		this.mInProgress = true;
	}
}
