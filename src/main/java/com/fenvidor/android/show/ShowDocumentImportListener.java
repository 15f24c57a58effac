/*
 * Prepares the show screen around a document load. Before the load it sets up snapshot and bitmap
 * storage, runs the resume hook if a relaunch is pending, and posts a loading-state refresh. After
 * the load it wraps the loaded ShowDoc in a SlideDocument, attaches the controller's page
 * listeners and a one-shot listener to it, and installs it in the slide controller's document
 * holder.
 */
package com.fenvidor.android.show;

import com.tf.common.api.ApiTask;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoadListener;
import com.tf.show.doc.ShowDoc;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.event.StateChangeEvent;
import com.fenvidor.android.show.event.StateChangeListener;

public final class ShowDocumentImportListener implements DocumentLoadListener {
	
	ShowActivity activity;
	
	public ShowDocumentImportListener(ShowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onBeforeLoad(ApiTask source) {

		DebugLog.checkTime("[ShowDocumentImportListener] loadStart");

		final DocumentContext context = DocumentContext.getContext(source);

		ShowActivity.onBeforeFirstLoad();
		SlideSnapshotManager.initialize(activity);
		SlideBitmapStorage.initBitmapStorage(activity);
		if (activity.pendingRelaunch) {
			activity.onResumeHook();
		}

		activity.postOnUiThread(new Runnable() {

			@Override
			public void run() {
	            activity.showLoadingState();
	            activity.refreshCurrentSlide();
				// Tracking is started only for existing files, not for new ones.
				if (!context.isNewFile()) {
					activity.tracker.startTracking();
				}
			}
		});
	}
	
	@Override
	public final void onAfterLoad(ApiTask source) {
		
		DocumentContext context = DocumentContext.getContext(source);
		String filepath = context.getBinaryFilePath();
		final SlideController slideController = this.activity.getSlideController();

		// The cast requires the load source to be a ShowDoc, which ShowDocumentLoader.getDocument
		// creates.
		SlideDocument doc = new SlideDocument(context.getDocumentSession(), filepath, context.isNewFile(), context.isTemplateFile() ,activity, (ShowDoc)source);

        // Listeners registered on the controller before the load are attached to each new
        // document, so they receive its state changes.
        for (StateChangeListener<Integer> l : slideController.pageListeners) {
            doc.addStateListener(l);
        }
        
        // Acts on the first terminal state only: state 3 shows slide 0, and -1, -2 or 5 just stop
        // it. Any other state leaves it waiting.
        StateChangeListener<Integer> t = new StateChangeListener<Integer>() {

            // Handled once; later state changes are ignored.
            private boolean done = false;
            
            @Override
            public final void onStateChanged(StateChangeEvent<Integer> e) {
            	if (done) return;
                switch (e.newState.intValue()) {
                    case 3: {
                        done = true;
                        // The controller starts at slide -1, so on a first load this call is not
                        // skipped by gotoSlide's same-slide check.
                        slideController.gotoSlide(0, false, false, true, true);
                        break;
                    } 
                    case -1:
                    case -2:
                    case 5: {
                        done = true;
                        break;
                    }
                    
                }
            }
        };
        doc.addStateListener(t);
        slideController.getDocument().slideDocument = doc;
	}
}
