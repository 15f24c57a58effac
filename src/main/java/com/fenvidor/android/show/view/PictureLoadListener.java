package com.fenvidor.android.show.view;

import com.fenvidor.android.show.SlideSnapshotManager;
import com.fenvidor.android.show.common.concurrent.CachingLoader;
import com.fenvidor.android.show.common.concurrent.LoadCallback;

/**
 * 렌더된 picture 를 캐시에 넣고 변경을 알리는 리스너.
 * 
 */
final class PictureLoadListener implements LoadCallback {
    final SlideViewManager owner;

    PictureLoadListener(SlideViewManager svm) {
        owner = svm;
    }

    @Override
    public final void onLoaded(int index, Object data) {
        final ShowSlidePicture picture = (ShowSlidePicture) data;
        /*
         * 원래 캐싱되어있던 객체를 삭제한다.
         */
        final CachingLoader<ShowSlidePicture> pictureCache = SlideViewManager.getPictureCache(owner);
        // A picture already cached under this id is recycled, together with its bitmap, before the
        // new one replaces it.
        ShowSlidePicture oldPicture = pictureCache.getCached(index);
        if( oldPicture != null ) {
			//first. to recycle picture
			//second. to recycle bitmap
			owner.recycleSlide(index, true);
		}
        
        // slideId holds the slide's position (getSlideIndex of the id). Snapshots are recycled only
        // when it is 3 or more.
        int slideId = owner.activity.getSlideController().getDocument().slideDocument.getSlideIndex(index);
        // The picture is stored before event 1 is posted, so the redraw finds it in the cache.
        pictureCache.cache.put(index, picture);//set cached picture data
        
        final int slideIndex = index;
        owner.activity.postOnUiThread(new Runnable() {
        	public void run() {
        		try {
        			owner.notifyDrawableChanged(1, slideIndex);
        			if (slideId >= 3) {
        				// recycle snapshots once a slide from the fourth position on is loaded
        				final SlideSnapshotManager sm = SlideSnapshotManager.getInstance();
        				if (sm != null) {
        					sm.recycleSnapshots();
        				}
        			}
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public final void onError(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }
}
