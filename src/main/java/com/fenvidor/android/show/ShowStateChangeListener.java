/*
 * Reacts to integer state codes from document loading and updates the activity for each. Depending
 * on the state, it refreshes the slide, reports load errors, builds thumbnail geometry, loads the
 * first slide, shows the loading UI, enables menu items and fonts, or runs deferred processing.
 * View work is posted through postOnUiThread. Every event ends by setting the action bar progress
 * indicator, which is visible only for state 10 and for state 1 when the intent lacks the newfile
 * extra. The static getActivity accessor lets the posted runnables and DeferredActivityTask reach
 * the activity.
 */
package com.fenvidor.android.show;

import com.tf.common.drm.DRMException;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.fenvidor.android.common.text.FontNameUpdater;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.common.widget.ItemStateProvider;
import com.fenvidor.android.show.event.StateChangeEvent;
import com.fenvidor.android.show.event.StateChangeListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Set;

import juvu.awt.Dimension;

final class ShowStateChangeListener implements StateChangeListener<Integer> {
    
    private final ShowActivity activity;
    /**
     * Makes state 4 show the loading UI only once per listener.
     */
    private boolean hasShownLoading;
    
    public ShowStateChangeListener(ShowActivity activity) {
        hasShownLoading = false;
        this.activity = activity;
    }

    public static ShowActivity getActivity(ShowStateChangeListener listener) {
        return listener.activity;
    }
    
    /**
     * Posts refreshCurrentSlide to the UI thread; states -2, -1 and 5 use it.
     */
    private void refreshActivity() {
        activity.postOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                getActivity(ShowStateChangeListener.this).refreshCurrentSlide();
            
            }
        });
        
    }
    
    @Override
    public final void onStateChanged(StateChangeEvent<Integer> stateEvent) {
        int state = stateEvent.newState;
        int oldState = stateEvent.oldState;
        boolean processing = false;
        // Unlisted states leave processing false, which hides the progress indicator.
        switch(state){
            default:
                break;
            case -2:
                refreshActivity();
                break;
            case 1: // '\001'
                if(!activity.getIntent().getBooleanExtra("newfile", false))
                    processing = true;
                break;
            case -1:
                refreshActivity();
                // The stored load error picks the report: out of memory shows a toast, and a
                // DRMException goes to reportError with its message. Any other error becomes an
                // import-error result with code 1007 for FileNotFoundException or 1006 otherwise.
                // A null error also takes this last path with 1006.
                Throwable e = activity.slideController.getDocument().slideDocument.loadError;
                if(e instanceof OutOfMemoryError) {
                    activity.showToast(activity.getString(R.string.msg_not_enough_memory), false);
                } else if(e instanceof DRMException){
                    activity.reportError(activity.getString(R.string.show_title_app),  e.getMessage(),  e, activity);
                } else {
                    Boolean isFNFE = e instanceof FileNotFoundException;
                    int errCode = isFNFE.booleanValue() ? 1007 : 1006;
                    DocumentImportResult result = new DocumentImportResult(false, activity.slideController.getDocument().slideDocument.showDoc,
                            ShowActivity.getFileTypeCode(activity.slideController.getDocumentPath()), errCode, e);
                    activity.showImportError(result);
                }
                break;
            
            case 2: // '\002'
                SlideBitmapStorage sbs = SlideBitmapStorage.getInstance();
                // Thumbnail geometry is computed only while hasSize is unset. The longer side of
                // the unscaled slide is scaled to slideSize.width. Example: a 1000x500 slide with
                // width 200 gives scale 0.2 and a 200x100 thumbnail, and a 500x1000 slide also
                // gives 0.2 and 100x200.
                if(!sbs.hasSize) {
                    Dimension imageSize = sbs.activity.getSlideController().getDocument().slideDocument.getSlideSize(1.0F);
                    sbs.bitmapSize = imageSize;
                    int w = imageSize.width;
                    int h = imageSize.height;
                    float thumbnailScale = sbs.slideSize.width / (float)(h >= w ? h : w);
                    sbs.scale = thumbnailScale;
                    int thumbnailWidth = Math.round((float)w * thumbnailScale);
                    int thumbnailHeight = Math.round((float)h * sbs.scale);
                    sbs.slideSize.setSize(thumbnailWidth, thumbnailHeight);
                }
                // A new storage thread starts on each state 2 event, after the size is set.
                new BitmapStorageThread(sbs, (byte)0).start();
                activity.refreshPreview();
                break;
                
            case 3: // '\003'
                ShowActivity sa = activity;
                // Find and replace is created lazily, the first time this state arrives.
                if (sa.getFindReplaceHelper() == null) {
                    sa.initFindReplace();
                }
                int slideCount = activity.getSlideController().getDocument().slideDocument.getSlideCount();
                
                // An exception from loading or from moving to slide 0 is printed and swallowed, so
                // the layout and drawer update below are still posted.
                try {
                    if(slideCount > 0) {
                        activity.getSlideViewManager().loadFirstSlide();
                    } else {
                        activity.getFlowSlideView().refresh();
                    }
                    ShowActivity.onDocumentReady();
                    activity.getSlideController().gotoSlide(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
                activity.postOnUiThread(new Runnable() {
                    
                    @Override
					public void run() {
                        // The log names this state STATE_DOCUMENT_READY.
                        DebugLog.debug(" STATE_DOCUMENT_READY : call FlowSlideView requestLayout ");
                        getActivity(ShowStateChangeListener.this).getFlowSlideView().requestLayout();
                        getActivity(ShowStateChangeListener.this).updateDrawerVisibility(true);
                    }
                });
                break;
                
            case 4: // '\004'
                if(!hasShownLoading) {
                    activity.postOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            try {
                                getActivity(ShowStateChangeListener.this).showLoadingState();
                                getActivity(ShowStateChangeListener.this).getActionbarManager().showActionbarItems();
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The flag is set at once, before the posted runnable runs, so later state 4
                    // events post nothing more.
                    hasShownLoading = true;
                }
                break;
        
            case 5: // '\005'
                // Requests the picture for the slide at position 0, then makes sure the action bar
                // items are visible.
                activity.getSlideViewManager().requestSlide(activity.getSlideViewManager().getSlideIndex(0), true);
                IActionbarManager actionbarManager = activity.getActionbarManager();
                if(actionbarManager != null && !actionbarManager.isShowActionbarItems()) {
                    actionbarManager.showActionbarItems();
                }
                activity.updateNavigationButtons();
                
                activity.invalidateOptionsMenu();
                
                // The font list is built once: local font names first, then the first three
                // default names, so the default array must hold at least three entries.
                if (activity.fontNames == null) {
                    activity.fontNames = new ArrayList<String>();
                    
                    Set<String> names = FontNameUpdater.loadLocalFontNames(activity);
                    activity.fontNames.addAll(names);
                    
                    String newFontNames[] = FontNameUpdater.getDefaultFontNames();
                    for (int i = 0; i < 3; i++) {
                        activity.fontNames.add(newFontNames[i]);
                    }
                }
                Thread t = new Thread(new ShowActivity.FontListTask(activity));
                // Priority 1 is Thread.MIN_PRIORITY, so the font list task runs at the lowest
                // thread priority.
                t.setPriority(1);
                t.start();
                
                refreshActivity();
                // Module tracking begins unless the previous state was 6, and any Throwable from
                // it is ignored.
                if (oldState != 6) {
                    try {
                        activity.tracker.beginModule(activity.slideController.getDocument().slideDocument.showDoc);
                    } catch(Throwable th) {};
                }
                // Slideshow and send are enabled only when the document has at least one slide.
                boolean enabled = activity.slideController.getDocument().slideDocument.showDoc.getSlideCount() > 0;
                ItemStateProvider itemWidgets = activity.getItemStateProvider();
                itemWidgets.setEnabled(R.id.show_action_slideshow, enabled);
                itemWidgets.setEnabled(R.id.show_action_send, enabled);
                
                break;
                
            case 10: // '\n'
                processing = true;
                // The task is stored in pendingTask before posting; on the UI thread it calls
                // handleProcessingState.
                activity.postOnUiThread(activity.pendingTask = new DeferredActivityTask(this));
                break;
                
        }
        final ShowActivity activity = this.activity;
        IActionbarManager actionbarManager = activity.getActionbarManager();
        // Runs for every state, so the indicator is hidden unless this event set processing.
        actionbarManager.setProgressIndicatorVisibility(processing, R.string.msg_loading_asis);
    }

     
   
}
