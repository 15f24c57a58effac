/*
 * Adds two id-keyed caches to the loader and evicts entries from both in removeCached. Eviction
 * returns ShowSlidePicture values to SlideBitmapStorage, except those still held as the current
 * slide view's before pictures. It also detaches from the evicted slide's view any before picture
 * that differs from the current view's.
 */
package com.fenvidor.android.show.common.concurrent;

import android.util.SparseArray;
import com.fenvidor.android.show.DebugLog;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.SlideBitmapStorage;
import com.fenvidor.android.show.view.ShowSlidePicture;
import com.fenvidor.android.show.widget.SlideView;

public final class CachingLoader<Data> extends AsyncLoader<Data> {

	public SparseArray<Data>	cache			= new SparseArray<Data>();
	public SparseArray<Data>	secondaryCache	= new SparseArray<Data>();

	public CachingLoader(ShowActivity activity, DataSource<Data> provider, LoadCallback<Data> callback, int priority){

		// always runs at the lowest thread priority; the priority argument is ignored
		super(activity, provider, callback, 19);
	}

	@Override
	public final void release() {

		cache.clear();
		secondaryCache.clear();
	}

	/**
	 * Only the primary cache is consulted here and in isCached; secondaryCache is not.
	 */
	final public Data getCached(final int id) {

		return cache.get(id);
	}

	public final void removeCached(final int id, boolean clear) {

		DebugLog.printTrace(" remove picture from cache id : " + id);

		SlideBitmapStorage s = SlideBitmapStorage.getInstance();

		Data current = cache.get(id);

		// Before the viewer goes to its first slide there is no current slide view, so no before
		// pictures to keep.
		SlideView currentView = activity.getCurrentSlideView();
		ShowSlidePicture pictureBefore = currentView != null ? currentView.beforePicture : null;
		ShowSlidePicture slidesPictureBefore = currentView != null ? currentView.beforeSlidesPicture : null;

		// getSlideView must return a view for id, since it is dereferenced without a check.
		SlideView slideView = activity.getSlideViewManager().getSlideView(id);
		ShowSlidePicture newPictureBefore = slideView.beforePicture;
		ShowSlidePicture newSlidesPictureBefore = slideView.beforeSlidesPicture;


		// E.g. if both views share before picture P, P stays attached; a different picture is
		// cleared.
		if (pictureBefore != null && newPictureBefore != pictureBefore) {
			slideView.setBeforePicture(null);
		}
		if (slidesPictureBefore != null && newSlidesPictureBefore != slidesPictureBefore) {
			slideView.setBeforeSlidesPicture(null);
		}

		// The primary entry is released unless the current view still uses it as a before picture.
		if (current != null) {
			if (current instanceof ShowSlidePicture) {
				if (current != pictureBefore && current != slidesPictureBefore) {
					s.release((ShowSlidePicture)current);
				}
			}
		}
		cache.remove(id);

		Data secondary = secondaryCache.get(id);

		if (secondary != null) {
			if (secondary instanceof ShowSlidePicture) {
				// clear forces the secondary entry's release even when it is a current before
				// picture.
				if ( (secondary != pictureBefore && secondary != slidesPictureBefore) || clear){
					s.release((ShowSlidePicture)secondary);
				}
			}
		}
		secondaryCache.remove(id);
	}

	public final boolean isCached(final int id) {

		return cache.get(id) != null;
	}

}
