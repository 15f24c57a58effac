package com.fenvidor.android.show.view;

import com.tf.show.doc.Slide;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.SlideBitmapStorage;
import com.fenvidor.android.show.common.concurrent.DataSource;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;
import com.fenvidor.android.show.widget.SlideView;
import com.rensanor.android.replay2d.RecordingSession;

/**
 * SlideView 의 이미지를 로드/렌더 하는 클래스
 * 
 * 원래 사용하던 이미지를 삭제하고 새로 그린다.
 * 
 * owner.renderSlideTo() 를 호출하여 이미지를 그린다.
 *
 */
public final class PictureProvider implements DataSource {
    final SlideViewManager owner;

    public PictureProvider(SlideViewManager svm) {
        owner = svm;
    }

    /**
     * Returns null when there is no document holder, no view for the id, or no free picture, or
     * when painting failed. Only a painted picture is returned.
     */
    private ShowSlidePicture renderPicture(int index) {
        if (owner.activity.getSlideController().getDocument().slideDocument == null) {
            return null;
        }
        SlideView slideView = owner.getSlideViews().get(index);
        if (slideView == null) {
            return null;
        }
        
        // An earlier picture for this id is recycled, with its bitmap, before a new one is
        // acquired.
        ShowSlidePicture oldPicture = (ShowSlidePicture) SlideViewManager.getPictureCache(owner).getCached(index);
        //first. to recycle picture
        //second. to recycle bitmap
        if(oldPicture != null) {
        	owner.recycleSlide(index, true);
		}
        
        // A cancel that landed after this slide's last draw had finished (AsyncLoader reads activeId
        // before the loader thread clears it) is stale; left set, it would fail this draw and drop the picture.
        slideView.backgroundPicture.setCanceled(false);
        ShowActivity activity = owner.activity;
        
        final SlideBitmapStorage C = SlideBitmapStorage.getInstance();
        
        Slide slide = slideView.getSlide();
        // The first 7 characters of the title are kept and the rest is replaced by the slide's
        // title suffix. The result is the key passed to acquire.
        slide.title.delete(7, slide.title.length());
        slide.title.append(slide.slideId);
        ShowSlidePicture pagePicture = C.acquire(slide.title.toString());
        if(pagePicture == null) {
        	return null;
        }
        
        boolean painted = SlideViewManager.renderSlideTo(owner, slideView.getSlide(), slideView.backgroundPicture, C.scale, pagePicture);

        // The recording is finished whether or not painting succeeded. A failed picture is
        // released back to storage.
        final RecordingSession replay = pagePicture.replay;
        if (replay != null) {
            replay.finish();
        }

        if (painted) {
            return pagePicture;
        }
        C.release(pagePicture);
        return null;
    }
    /**
     * 해당 슬라이드를 그려서 ShowSlidePicture 를 반환한다.
     */
    @Override
    public Object loadData(int index) {
        return renderPicture(index);
    }
    /*
    * cancel data job.
    */
    @Override
    public void releaseData(int index) {
        // -1 has no view. The view is read under the same lock as getSlideView, and its renderer
        // is marked canceled.
        if( index == -1 ) {
            return;
        }
        SlideView slideView;
        synchronized(owner.slideViews) {
            slideView = owner.slideViews.get(index);
        }
        if( slideView != null ) {
            ShowShapeRenderer bp = slideView.backgroundPicture;
            bp.setCanceled(true);
        }
    }
}
