package com.fenvidor.android.show.view;

import com.tf.show.doc.Slide;
import com.fenvidor.android.show.common.concurrent.DataSource;
import com.fenvidor.android.show.doc.SlideDocument;

/**
 * 비어있는 슬라이드의 데이터를 요청한다.
 */
public final class SlideProvider implements DataSource {
    final SlideViewManager owner;

    public SlideProvider(SlideViewManager svm) {
        owner = svm;
    }

    @Override
    public Object loadData(int index) {
        Slide slide = null;
        if( owner.activity.getSlideController().getDocument().slideDocument == null ) {
            return null;
        }
        SlideDocument doc = owner.activity.getSlideController().getDocument().slideDocument;
        // The index (a slide id) goes through getSlideIndex to its position, and the slide is
        // fetched at that position. Only an empty slide is returned, after requestLoad; a slide
        // that already has data yields null.
        int slideId = doc.getSlideIndex(index);
        slide = doc.showDoc.getSlideAt(slideId);
        
		if( slide.empty ) {
			slide.load();//send request
			return slide;
		}
		return null;
    }
    /*
     * nothing to cancel.
     */
    @Override
    public void releaseData(int index) {
    }
}
