/*
 * Drives a slide show through five SlideLifecycle handlers kept in a SparseArray under keys 0 to
 * 4: transition animator 0, hyperlinks 1, video 2, notepad 3, slide screen 4. SparseArray
 * iteration goes in ascending key order, so every broadcast reaches the handlers in that order.
 * start inflates the screen view if needed, calls prepareAt on every handler and only then show.
 * nextSlide and previousSlide load the target slide, stop the hyperlink and video handlers, then
 * push the new index to all handlers. An UnsatisfiedLinkError in start makes the manager inactive,
 * so later start calls only report the show as unavailable.
 */
package com.fenvidor.android.show.animation;

import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;

import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.notepad.NotepadController;
import com.fenvidor.android.show.widget.SlideShowControls;

public final class SlideShowManager
{
  private SlideShowScreen slideScreen;
  private ShowActivity activity;
  /**
   * Index of the slide on show; start copies it from the activity's slide controller and
   * navigation takes it from the activity's current slide.
   */
  public int currentSlide;
  protected SparseArray<SlideLifecycle> handlers = new SparseArray<>();
  /**
   * Cleared only after the native-failure cleanup in start completes; once false, start never
   * tries again.
   */
  protected boolean active = true;
  private View screenView;
  /**
   * When false, each slide change calls rewindToSlide, which restarts the slide screen's
   * animation.
   */
  public boolean loopEnabled = true;
  /** Whether the deck has any text (set once find/replace has read it). */
  public boolean hasText;
  
  public SlideShowManager(ShowActivity activity)
  {
    this.activity = activity;
    initHandlers();
  }
  
  private void initHandlers()
  {
    SlideTransitionAnimator localSlideTransitionAnimator;
    // Builds handlers only when the array is empty, so the call from start keeps the existing
    // instances and their state.
    if ((this.handlers == null) || (this.handlers.size() == 0))
    {
      this.slideScreen = new SlideShowScreen(this.activity);
      this.handlers.put(4, this.slideScreen);
      localSlideTransitionAnimator = new SlideTransitionAnimator(this.activity);
      this.handlers.put(0, localSlideTransitionAnimator);
      // The binder ties the transition animator's events to the slide screen.
      localSlideTransitionAnimator.addListener(new SlideShowBinder(localSlideTransitionAnimator, this.slideScreen));
      HyperlinkController localHyperlinkController = new HyperlinkController(this.activity);
      this.handlers.put(1, localHyperlinkController);
      SlideShowVideoController localSlideShowVideoController = new SlideShowVideoController(this.activity);
      this.handlers.put(2, localSlideShowVideoController);
      NotepadController localNotepadController = new NotepadController(this.activity);
      this.handlers.put(3, localNotepadController);
    }
  }
  
  /**
   * Only the hyperlink and video handlers are stopped; the slide screen, transitions and notepad
   * keep running.
   */
  private void stopAnimations()
  {
    for (int i = 0; i < this.handlers.size(); i++)
    {
      SlideLifecycle localSlideLifecycle = (SlideLifecycle)this.handlers.get(this.handlers.keyAt(i));
      if (((localSlideLifecycle instanceof HyperlinkController)) || ((localSlideLifecycle instanceof SlideShowVideoController))) {
        localSlideLifecycle.stop();
      }
    }
  }
  
  /**
   * Reports the transition animator's animating flag, or false when key 0 has no handler.
   */
  public final boolean isReady()
  {
    SlideTransitionAnimator localSlideTransitionAnimator = getSlideScreenHandler();
    if (localSlideTransitionAnimator != null) {
      return localSlideTransitionAnimator.animating;
    }
    return false;
  }
  
  public final void start()
  {
    if (this.active) {
      try
      {
        initHandlers();
        this.activity.hideSystemUI(this.activity.getWindow().getDecorView());
        this.currentSlide = this.activity.getSlideController().currentSlide;
        this.screenView = this.activity.findViewById(R.id.show_ui_slideshow_screen);
        // The screen may still be an uninflated ViewStub; inflating it replaces the stub, and the
        // inflated view is kept.
        if (this.screenView == null)
        {
          this.screenView = this.activity.findViewById(R.id.show_ui_slideshow_screen_stub);
          this.screenView = ((ViewStub)this.screenView).inflate();
        }
        this.screenView.setVisibility(View.VISIBLE);
        // Every handler gets prepareAt before any gets show; HyperlinkController.show uses the
        // overlay view that its prepareAt looked up.
        for (int i = 0; i < this.handlers.size(); i++)
        {
          SparseArray<SlideLifecycle> localSparseArray2 = this.handlers;
          ((SlideLifecycle)localSparseArray2.get(localSparseArray2.keyAt(i))).prepareAt(this.currentSlide);
        }
        for (int i = 0; i < this.handlers.size(); i++)
        {
          SparseArray<SlideLifecycle> localSparseArray3 = this.handlers;
          SlideLifecycle localSlideLifecycle = (SlideLifecycle)localSparseArray3.get(localSparseArray3.keyAt(i));
          // The video handler's resumed flag is reset before it is shown, as resumeAll also does.
          if ((localSlideLifecycle instanceof SlideShowVideoController)) {
            ((SlideShowVideoController)localSlideLifecycle).resumed = false;
          }
          localSlideLifecycle.show();
        }
        return;
      }
      catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
      {
        try
        {
          // On native failure the pen button is hidden, every handler is cycled and stopped by
          // startAll, and the user is told the show is unavailable.
          SlideShowControls localSlideShowControls = (SlideShowControls)this.activity.findViewById(R.id.show_ui_slideshow_controls);
          if (localSlideShowControls != null) {
            localSlideShowControls.hidePenButton();
          }
          startAll();
          this.activity.showSlideShowUnavailable();
          this.active = false;
          return;
        }
        catch (Exception localException)
        {
          // A failure during that cleanup is only printed, and active stays true, so the next
          // start tries again.
          localException.printStackTrace();
          return;
        }
      }
    }
    this.activity.showSlideShowUnavailable();
  }
  
  /**
   * Calls pause, resume and stop on each handler in that order; an exception from one handler is
   * printed and the loop goes on to the next.
   */
  public final void startAll()
  {
    for (int i = 0; i < this.handlers.size(); i++)
    {
      try
      {
        SlideLifecycle localSlideLifecycle = (SlideLifecycle)this.handlers.get(this.handlers.keyAt(i));
        localSlideLifecycle.pause();
        localSlideLifecycle.resume();
        localSlideLifecycle.stop();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
  
  private SlideTransitionAnimator getSlideScreenHandler()
  {
    // Casts whatever sits at key 0 to SlideTransitionAnimator; null when the key is absent.
    return (SlideTransitionAnimator)this.handlers.get(0);
  }
  
  /**
   * Uses the first video handler found: for every media shape on every slide that lacks
   * MEDIA_LOADED it posts one message with what = 4 and the shape as obj, then returns.
   */
  public final void sendMediaMessages()
  {
    for (int i = 0; i < this.handlers.size(); i++)
    {
      SlideLifecycle localSlideLifecycle = (SlideLifecycle)this.handlers.get(this.handlers.keyAt(i));
      if ((localSlideLifecycle instanceof SlideShowVideoController))
      {
        SlideShowVideoController localSlideShowVideoController = (SlideShowVideoController)localSlideLifecycle;
        ShowDoc localShowDoc = localSlideShowVideoController.activity.getSlideController().getDocument().slideDocument.showDoc;
        for (int j = 0; j < localShowDoc.getSlideCount(); j++)
        {
          Slide localSlide = localShowDoc.getSlideAt(j);
          if (localSlide == null) {
            // Slide scanning stops at the first null slide, so later slides get no messages.
            break;
          }
          ShapeList localShapeList = localSlide.getShapeList();
          for (int k = 0; k < localShapeList.size(); k++)
          {
            IShape localIShape = localShapeList.getShape(k);
            if ((localIShape instanceof ShowMediaShape) && (!((ShowMediaShape)localIShape).getBooleanProperty(IShape.MEDIA_LOADED)))
            {
              Message localMessage = new Message();
              localMessage.what = 4;
              localMessage.obj = localIShape;
              localSlideShowVideoController.handler.sendMessage(localMessage);
            }
          }
        }
        return;
      }
    }
  }
  
  public final void previousSlide()
  {
    // The guard uses currentSlide, but the target index is read from the activity's current slide
    // rather than computed from currentSlide.
    if (this.currentSlide > 0)
    {
      int i = this.activity.getCurrentSlide().getSlideIndex();
      Slide localSlide = this.activity.getSlideController().getDocument().slideDocument.getSlide(i);
      if (localSlide.empty) {
        localSlide.load();
      }
      stopAnimations();
      this.currentSlide = i;
      if (this.activity.isPresenterEnabled()) {
        this.activity.updateSlideLayout();
      }
      // Each handler receives the new index through setSlide before release.
      for (int j = 0; j < this.handlers.size(); j++)
      {
        SparseArray<SlideLifecycle> localSparseArray2 = this.handlers;
        SlideLifecycle localSlideLifecycle = (SlideLifecycle)localSparseArray2.get(localSparseArray2.keyAt(j));
        localSlideLifecycle.setSlide(this.currentSlide);
        localSlideLifecycle.release();
      }
      if (!this.loopEnabled) {
        rewindToSlide();
      }
      this.activity.updateNavigationButtons();
    }
    // In mode 4 the system UI is hidden again after the call, whether or not the slide changed.
    if (this.activity.getModeController().getMode() == 4) {
      this.activity.hideSystemUI(this.activity.getWindow().getDecorView());
    }
  }
  
  public final void resumeSlideShow()
  {
    // System UI is hidden again only while the full-screen helper is not visible.
    if (!this.activity.fullScreener.visible) {
      this.activity.hideSystemUI(this.activity.getWindow().getDecorView());
    }
    for (int i = 0; i < this.handlers.size(); i++)
    {
      SparseArray<SlideLifecycle> localSparseArray2 = this.handlers;
      localSparseArray2.get(localSparseArray2.keyAt(i));
    }
    getSlideView().setPause(false);
  }
  
  /**
   * Restarts the slide screen's animation with argument 0, which skips its extra suspend; does
   * nothing before the slide screen exists.
   */
  public final void rewindToSlide()
  {
    if (this.slideScreen != null) {
      this.slideScreen.startAnimation(0);
    }
  }
  
  /**
   * Resumes a suspended slide view, then calls prepare on each handler; for HyperlinkController
   * prepare clears its icons.
   */
  public final void enterSlide(int slideIndex)
  {
    getSlideView().resumeIfSuspended();
    for (int i = 0; i < this.handlers.size(); i++)
    {
      SparseArray<SlideLifecycle> localSparseArray2 = this.handlers;
      ((SlideLifecycle)localSparseArray2.get(localSparseArray2.keyAt(i))).prepare();
    }
  }
  
  public final void finishSlide()
  {
    SlideTransitionAnimator localSlideTransitionAnimator = getSlideScreenHandler();
    // Only a failed transition animator gets its GL view hidden, through a posted request.
    if (localSlideTransitionAnimator.failed) {
      localSlideTransitionAnimator.postGlVisibility(false);
    }
  }
  
  public final void pauseAll()
  {
    for (int i = 0; i < this.handlers.size(); i++)
    {
      SparseArray<SlideLifecycle> localSparseArray2 = this.handlers;
      ((SlideLifecycle)localSparseArray2.get(localSparseArray2.keyAt(i))).resume();
    }
  }
  
  /** Shows the slide show controls and restarts their auto-hide timer. */
  public final void showControls()
  {
    SlideShowControls controls = this.activity.getSlideShowControls();
    if (controls != null) {
      controls.setVisibility(View.VISIBLE);
      this.activity.scheduleHideControls();
    }
  }

  /** Hides the slide show controls and stops their timer; as when their timer hides them, the button that opens them again shows. */
  public final void hideControls()
  {
    SlideShowControls controls = this.activity.getSlideShowControls();
    if (controls != null) {
      this.activity.setSlideShowMenuVisibility(View.VISIBLE);
      controls.setVisibility(View.GONE);
    }
    this.activity.cancelHideControls();
  }

  public final NotepadController getNotepad()
  {
    // Key 3 holds the notepad controller put there by initHandlers.
    return (NotepadController)this.handlers.get(3);
  }
  
  public final SlideShowVideoController getInteraction()
  {
    // Key 2 holds the video controller put there by initHandlers.
    return (SlideShowVideoController)this.handlers.get(2);
  }
  
  public final SlideShowView getSlideView()
  {
    // Null until initHandlers has created the slide screen; otherwise whatever view the screen's
    // show found.
    if (this.slideScreen != null) {
      return this.slideScreen.getSlideView();
    }
    return null;
  }
  
  public final void nextSlide()
  {
    // Moves only when currentSlide is before the last slide: with 10 slides, indices 0 to 8 pass
    // and 9 does not.
    if (this.currentSlide < -1 + this.activity.getSlideController().getDocument().slideDocument.showDoc.getSlideCount())
    {
      Slide localSlide1 = this.activity.getCurrentSlide();
      int i = localSlide1.getSlideIndex();
      Slide localSlide2 = this.activity.getSlideController().getDocument().slideDocument.getSlide(i);
      // As in previousSlide, an unloaded slide is loaded before the handlers receive the new index.
      if (localSlide2.empty) {
        localSlide2.load();
      }
      stopAnimations();
      this.currentSlide = i;
      if (this.activity.isPresenterEnabled()) {
        this.activity.updateSlideLayout();
      }
      for (int j = 0; j < this.handlers.size(); j++)
      {
        SparseArray<SlideLifecycle> localSparseArray2 = this.handlers;
        SlideLifecycle localSlideLifecycle2 = (SlideLifecycle)localSparseArray2.get(localSparseArray2.keyAt(j));
        // Each handler receives the new index through setSlide before hide.
        localSlideLifecycle2.setSlide(this.currentSlide);
        localSlideLifecycle2.hide();
      }
      if (!this.loopEnabled) {
        rewindToSlide();
      }
      // k is the new slide's index: the slide before it is loaded if empty, then following slides
      // are loaded one by one up to the first invisible slide, whose id goes to selectComment.
      // Example: at k = 3 of 6, slide 2 is loaded, then 4 and 5 until one is invisible.
      SlideDocument localSlideDocument = this.activity.getSlideController().getDocument().slideDocument;
      int k = localSlide1.getSlideIndex();
      if (k - 1 >= 0)
      {
        Slide localSlide4 = localSlideDocument.getSlide(k - 1);
        if (localSlide4.empty) {
          localSlide4.load();
        }
      }
      int n = localSlideDocument.showDoc.getSlideCount();
      while (++k < n)
      {
        Slide localSlide3 = localSlideDocument.getSlide(k);
        if (localSlide3.empty) {
          localSlide3.load();
        }
        if (!localSlide3.isVisible())
        {
          this.activity.getSlideController().selectComment(localSlide3.slideId, false);
          break;
        }
      }
      this.activity.updateNavigationButtons();
    }
    if (this.activity.getModeController().getMode() == 4) {
      this.activity.hideSystemUI(this.activity.getWindow().getDecorView());
    }
  }
  
  public final void pauseSlideShow()
  {
    // The slide view pauses first, then each handler gets pause.
    getSlideView().setPause(true);
    for (int i = 0; i < this.handlers.size(); i++)
    {
      SparseArray<SlideLifecycle> localSparseArray2 = this.handlers;
      ((SlideLifecycle)localSparseArray2.get(localSparseArray2.keyAt(i))).pause();
    }
  }
  
  /**
   * Reruns the show step of start for every handler, without prepareAt, resetting the video
   * handler's resumed flag first.
   */
  public final void resumeAll()
  {
    for (int i = 0; i < this.handlers.size(); i++)
    {
      SparseArray<SlideLifecycle> localSparseArray2 = this.handlers;
      SlideLifecycle localSlideLifecycle = (SlideLifecycle)localSparseArray2.get(localSparseArray2.keyAt(i));
      if ((localSlideLifecycle instanceof SlideShowVideoController)) {
        ((SlideShowVideoController)localSlideLifecycle).resumed = false;
      }
      localSlideLifecycle.show();
    }
  }
}
