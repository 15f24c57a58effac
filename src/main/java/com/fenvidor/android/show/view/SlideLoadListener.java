/*
 * Receives the result of a slide-data load and, for a non-null slide, posts a type-4
 * drawable-change notification for that index to the UI thread; load errors are only printed.
 */
package com.fenvidor.android.show.view;

import com.tf.show.doc.Slide;
import com.fenvidor.android.show.common.concurrent.LoadCallback;

final class SlideLoadListener implements LoadCallback {
    final SlideViewManager owner;

    SlideLoadListener(SlideViewManager svm) {
        owner = svm;
    }

    @Override
    public final void onLoaded(int index, Object data) {
        // SlideProvider returns null for a slide that already had data, so nothing new is
        // announced then.
        if ((Slide) data != null) {
            final int slideIndex = index;
            owner.activity.postOnUiThread(new Runnable() {
                public void run() {
                    try {
                        owner.notifyDrawableChanged(4, slideIndex);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public final void onError(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }
}
