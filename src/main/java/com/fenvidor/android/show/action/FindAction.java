/*
 * Drives text search across slides from the finder view's callbacks. The keyword and the
 * match-case and whole-word options arrive through listener methods and are kept in fields. onNext
 * and onPrevious work out the current slide and a starting shape, then findFrom asks the helper's
 * finder for a match; if none is found from the start slide, it restarts once from the first or
 * last slide. A match moves the view to its slide, selects its shape and marks the text range,
 * with view updates posted to the UI thread. doIt shows or hides the finder view and switches find
 * mode on.
 */
package com.fenvidor.android.show.action;

import android.util.Log;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.widget.FinderView;
import com.fenvidor.android.common.widget.OnCheckedChangeListener;
import com.fenvidor.android.common.widget.OnKeywordChangeListener;
import com.fenvidor.android.common.widget.OnNextListener;
import com.fenvidor.android.common.widget.OnPreviousListener;
import com.fenvidor.android.common.widget.track.TrackDrawable;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowModeController;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.PreviewSlideView;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;
import com.fenvidor.android.show.findreplace.FindMatch;
import com.fenvidor.android.show.findreplace.FindReplaceHelper;
import com.fenvidor.android.show.findreplace.FindTextDirection;
import com.fenvidor.android.show.text.RootView;

import java.util.ArrayList;

public final class FindAction
  extends ShowAction
  implements OnKeywordChangeListener, OnNextListener, OnCheckedChangeListener, OnPreviousListener
{
  /**
   * Taken from the activity by ensureFindManager; it stays null until doIt or a search manages to
   * obtain it.
   */
  private FindReplaceHelper findManager;
  protected CharSequence keyword;
  private boolean matchCase = false;
  private boolean matchWholeWord = false;
  /**
   * The latest match, or null when the latest search found nothing.
   */
  public FindMatch findResult = null;
  protected CharSequence replaceKeyword = "";
  
  public FindAction(ShowActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  /**
   * startSlideIndex marks where the user began: the first call passes it equal to slideIndex, and
   * the wrap-around call passes -1. A miss on the wrapped pass therefore reports no match instead
   * of wrapping again, so this recurses at most once.
   */
  private void findFrom(ShowActivity activity, SlideController slideController, Long startShapeId, int slideIndex, int startSlideIndex, FindTextDirection direction)
  {
    // An unset or empty keyword does nothing at all, not even the finder focus change at the end.
    if ((this.keyword != null) && (!this.keyword.equals("")))
    {
      this.findResult = this.findManager.finder.find(this.keyword.toString(), slideIndex, startShapeId.longValue(), direction, this.matchCase, this.matchWholeWord);
      if (this.findResult != null) {
        selectMatch(activity, slideController, this.findResult);
      }
      else if (slideIndex != startSlideIndex)
      {
        // Reached on the wrapped pass: nothing matched from either start point, so the user is
        // told, replace is disabled, and any text edit is ended with the shape selection cleared.
        showMessage(activity, R.string.show_msg_no_matched_text);
        FinderView localFinderView = getShowActivity().getFinderView();
        if (localFinderView != null)
        {
          if (localFinderView.isReplaceVisible()) {
            localFinderView.replaceButton.setEnabled(false);
          }
          localFinderView.setTextFinded(false);
        }
        ShowModeController localModeController = activity.getModeController();
        if (localModeController.hasTextFocus())
        {
          RootView localRootView = localModeController.getSelectableRootView();
          if (localRootView != null) {
            localRootView.clearFocus();
          }
          localModeController.endTextEdit();
          slideController.setSelectedShapes(null, true);
        }
      }
      else
      {
        // Nothing found from the start point: wrap around to the first or last slide
        Long localLong;
        int i;
        if (direction == FindTextDirection.ON_NEXT)
        {
          // A forward miss, for example on slide 4, restarts on slide 0 with the same -1
          // start-shape sentinel that getStartShapeId uses for next.
          localLong = Long.valueOf(-1L);
          i = 0;
        }
        else
        {
          // With no slides the last index would be -1, so the backward wrap stops here without any
          // message.
          if (slideController.getDocument().slideDocument.showDoc.getSlideCount() <= 0) {
            return;
          }
          // Long.MAX_VALUE is the backward sentinel; with 10 slides, the search restarts on slide
          // 9.
          localLong = Long.valueOf(Long.MAX_VALUE);
          i = slideController.getDocument().slideDocument.showDoc.getSlideCount() - 1;
        }
        findFrom(activity, slideController, localLong, i, -1, direction);
      }
      // Runs after every outcome, including a completed wrap-around, so the finder view always
      // loses focus.
      FinderView localFinderView = activity.getFinderView();
      if (localFinderView != null) {
        localFinderView.clearFocus();
      }
    }
  }
  
  /**
   * In flow mode, returns the tracked shape's slide when it lies within the visible range,
   * otherwise the first visible slide, or -1 when there is no overlay; for example, with slides 3
   * to 6 visible and the shape on slide 8, it returns 3. Otherwise it returns the controller's
   * current slide.
   */
  private int getCurrentSlideIndex()
  {
    if (getShowActivity().getFlowState().flowMode)
    {
      FlowSlideView localFlowSlideView = (FlowSlideView)getShowActivity().findViewById(R.id.show_ui_flow);
      TrackDrawable localTrackDrawable = localFlowSlideView.overlay;
      if (localTrackDrawable == null) {
        return -1;
      }
      IShape localShape = (IShape)localTrackDrawable.target;
      if (localShape != null)
      {
        Slide localSlide = ShowUtil.getSlideOfShape(localShape);
        int i = localSlide.showDoc.getSlides().indexOf(localSlide);
        if ((localFlowSlideView.firstVisible <= i) && (i <= localFlowSlideView.lastVisible)) {
          return i;
        }
      }
      return localFlowSlideView.firstVisible;
    }
    return getShowActivity().getSlideController().currentSlide;
  }
  
  /**
   * Picks the shape to search from, in this order: the shape being text-edited when it lies on the
   * slide searched (not one left on a slide the user moved away from), the first selected
   * shape in slide mode, or the tracked shape in flow mode when its slide is visible. Otherwise it
   * returns a direction sentinel: -1 for next, Long.MAX_VALUE for previous.
   */
  private Long getStartShapeId(FindTextDirection direction)
  {
    Long localLong1 = Long.valueOf(-1L);
    Long localLong2 = direction == FindTextDirection.ON_NEXT ? localLong1 : Long.valueOf(Long.MAX_VALUE);
    RootView localRootView = getShowActivity().getModeController().getSelectableRootView();
    IShape localFocusedShape = getShowActivity().getModeController().getSelectedShape();
    // The comparison goes through getCurrentSlideIndex, so in flow mode the edited shape counts
    // only if it sits on the slide chosen there.
    if ((localRootView != null) && (ShowUtil.getSlideOfShape(localFocusedShape) == getShowActivity().getSlideController().getDocument().slideDocument.getSlide(getCurrentSlideIndex()))) {
      return Long.valueOf(localFocusedShape.getShapeID());
    }
    if (!getShowActivity().getFlowState().flowMode)
    {
      SlideController localSlideController = getShowActivity().getSlideController();
      // Creates the list when absent, so afterwards the controller holds an empty list rather than
      // null.
      if (localSlideController.selectedShapeIds == null) {
        localSlideController.selectedShapeIds = new ArrayList<>();
      }
      ArrayList<Long> localArrayList = localSlideController.selectedShapeIds;
      if ((localArrayList != null) && (localArrayList.size() != 0)) {
        localLong2 = localArrayList.get(0);
      }
      return localLong2;
    }
    FlowSlideView localFlowSlideView = (FlowSlideView)getShowActivity().findViewById(R.id.show_ui_flow);
    TrackDrawable localTrackDrawable = localFlowSlideView.overlay;
    if (localTrackDrawable == null) {
      return localLong1;
    }
    IShape localShape = (IShape)localTrackDrawable.target;
    if (localShape == null) {
      return localLong2;
    }
    Slide localSlide = ShowUtil.getSlideOfShape(localShape);
    int i = localSlide.showDoc.getSlides().indexOf(localSlide);
    if ((localFlowSlideView.firstVisible > i) || (i > localFlowSlideView.lastVisible)) {
      return localLong2;
    }
    return Long.valueOf(localShape.getShapeID());
  }
  
  /**
   * Moves to the match's slide when it is not the current one, then selects the match. The slide
   * index is computed once and captured, so both posted tasks use the same target.
   */
  public void selectMatch(final ShowActivity activity, final SlideController slideController, final FindMatch match)
  {
    final int i = slideController.getDocument().slideDocument.getSlideIndex(match.slideId);
    if (slideController.currentSlide != i)
    {
      slideController.gotoSlide(i, false, false, true, true);
      activity.getPreviewSlideView().setPositioning();
      // After the jump, requests pictures for the visible preview thumbnails that do not have one
      // yet.
      activity.postOnUiThread(new Runnable()
      {
        public final void run()
        {
          PreviewSlideView localPreviewSlideView = activity.getPreviewSlideView();
          if (localPreviewSlideView.getVisibility() == View.VISIBLE)
          {
            // firstVisible and lastVisible are view positions, so each is mapped to a slide index
            // through the slide view manager first.
            for (int j = localPreviewSlideView.firstVisible; j <= localPreviewSlideView.lastVisible; j++)
            {
              int k = activity.getSlideViewManager().getSlideIndex(j);
              if (!activity.getSlideViewManager().hasPicture(k)) {
                activity.getSlideViewManager().requestSlide(k, false);
              }
            }
          }
        }
      });
    }
    // In flow mode the result is shown from the posted task, after the flow view has selected and
    // refreshed the slide; the return keeps it from being shown a second time.
    if (activity.getFlowState().flowMode)
    {
      activity.postOnUiThread(new Runnable()
      {
        public final void run()
        {
          FlowSlideView localFlowSlideView = (FlowSlideView)activity.findViewById(R.id.show_ui_flow);
          localFlowSlideView.setSelectedIndex(i);
          localFlowSlideView.refresh();
          if (slideController.currentSlide != i) {
            activity.getSlideController().gotoSlide(i);
          }
          showMatchResult(activity, slideController, match);
        }
      });
      return;
    }
    showMatchResult(activity, slideController, match);
  }
  
  /**
   * Selects the match's single shape at once. Then, on the UI thread, it re-enables replace when
   * shown, marks the finder as having found text and has the helper highlight the match range.
   */
  private void showMatchResult(final ShowActivity activity, SlideController slideController, final FindMatch match)
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(Long.valueOf(match.shapeId));
    slideController.selectShapes(localArrayList);
    activity.postOnUiThread(new Runnable()
    {
      public final void run()
      {
        FinderView localFinderView = activity.getFinderView();
        if (localFinderView != null)
        {
          if (localFinderView.isReplaceVisible()) {
            localFinderView.replaceButton.setEnabled(true);
          }
          localFinderView.setTextFinded(true);
        }
        FindAction.this.findManager.selectMatch(activity, match, match.range);
      }
    });
  }
  
  private static void showMessage(ShowActivity activity, int messageId)
  {
    activity.showToast(activity.getResources().getString(messageId), false);
  }
  
  /**
   * Shows the searching message and posts its removal, so it is cleared on a later UI-thread pass
   * after the search call has returned.
   */
  private void showSearchMessage(ShowActivity activity)
  {
    final FinderView localFinderView = activity.getFinderView();
    if (localFinderView != null)
    {
      // 0 and 8 are View.VISIBLE and View.GONE.
      localFinderView.setMessageLayoutVisibility(0);
      localFinderView.setMessageText(activity.getResources().getString(R.string.msg_search_text));
      activity.postOnUiThread(new Runnable()
      {
        public final void run()
        {
          localFinderView.setMessageText(null);
          localFinderView.setMessageLayoutVisibility(8);
        }
      });
    }
  }
  
  /**
   * Reloads findManager from the activity on every call and reports whether one is available.
   */
  private boolean ensureFindManager()
  {
    this.findManager = getShowActivity().getFindReplaceHelper();
    return this.findManager != null;
  }
  
  /**
   * Id 0 sets match case and id 1 sets whole-word matching; other ids are ignored. The flags take
   * effect on the next search.
   */
  public final void onChangeChecked(int id, boolean checked)
  {
    Log.d("FindAction", "onChangeChecked:" + id + " " + checked);
    switch (id)
    {
    default: 
      return;
    case 0: 
      if (checked)
      {
        this.matchCase = true;
        return;
      }
      this.matchCase = false;
      return;
    case 1: 
      if (checked)
      {
        this.matchWholeWord = true;
        return;
      }
      this.matchWholeWord = false;
    }
  }
  
  public final void onKeywordChange(CharSequence text)
  {
    this.keyword = text;
    Log.d("FindAction", "onKeywordChange:" + this.keyword);
  }
  
  /**
   * Searches forward from the current slide and start shape. A pending searchKey on the activity
   * suppresses the searching message once and is then cleared; otherwise the message is shown.
   */
  public final void onNext()
  {
    if (!prepareFind()) {
      return;
    }
    int i = getCurrentSlideIndex();
    FindTextDirection localFindTextDirection = FindTextDirection.ON_NEXT;
    Long localLong = getStartShapeId(localFindTextDirection);
    findFrom(getShowActivity(), getShowActivity().getSlideController(), localLong, i, i, localFindTextDirection);
    if (getShowActivity().searchKey == null) {
      showSearchMessage(getShowActivity());
    } else {
      getShowActivity().searchKey = null;
    }
  }
  
  /**
   * Searches backward and always shows the searching message afterwards.
   */
  public final void onPrevious()
  {
    if (!prepareFind()) {
      return;
    }
    // prepareFind can pass on a findManager kept from an earlier call, so the activity's current
    // helper is checked again here.
    if (getShowActivity().getFindReplaceHelper() == null)
    {
      showMessage(getShowActivity(), R.string.show_msg_no_matched_text);
      return;
    }
    int i = getCurrentSlideIndex();
    FindTextDirection localFindTextDirection = FindTextDirection.ON_PREVIOUS;
    Long localLong = getStartShapeId(localFindTextDirection);
    findFrom(getShowActivity(), getShowActivity().getSlideController(), localLong, i, i, localFindTextDirection);
    showSearchMessage(getShowActivity());
  }
  
  public final void onReplaceKeywordChange(CharSequence text)
  {
    this.replaceKeyword = text;
    Log.d("FindAction", "onReplaceKeywordChange:" + this.replaceKeyword);
  }
  
  /**
   * Requires a helper and a non-null keyword; an empty keyword still passes here and is skipped in
   * findFrom. On success it turns find mode on, so every search attempt leaves find mode set.
   */
  private boolean prepareFind()
  {
    if ((this.findManager == null) && (!ensureFindManager())) {
      return false;
    }
    if (this.keyword == null) {
      return false;
    }
    ShowActivity localShowActivity = getShowActivity();
    localShowActivity.getModeController().findMode = true;
    return true;
  }
  
  /**
   * Toggles the finder view. A visible, find-only view is hidden and left hidden, while a visible
   * view with replace shown switches back to find-only. A hidden view is shown with replace hidden
   * and find mode set.
   */
  public final void doIt(ActionBundle bundle)
  {
    if (!ensureFindManager()) {
      return;
    }
    if (!getShowActivity().getFlowState().flowMode)
    {
      if (!getShowActivity().getModeController().findMode) {
        getShowActivity().getModeController().findMode = true;
      }
    }
    else if (!getShowActivity().getFlowState().flowMode) {
      getShowActivity().toggleFlowMode();
    }
    FinderView finderView = getShowActivity().getFinderView();
    if (finderView == null) {
      // The finder view is created on first use and is given this action, which implements the
      // finder's listener interfaces.
      finderView = getShowActivity().initFinderView(this);
    }
    if (finderView.getVisibility() == View.VISIBLE)
    {
      finderView.setVisibility(View.GONE);
      if (!finderView.isReplaceVisible()) {
        return;
      }
    }
    if (!getShowActivity().getFlowState().flowMode)
    {
      if (!getShowActivity().getModeController().findMode) {
        getShowActivity().getModeController().findMode = true;
      }
    }
    else if (!getShowActivity().getFlowState().flowMode) {
      getShowActivity().toggleFlowMode();
    }
    finderView.setReplaceShown(false);
    finderView.setVisibility(View.VISIBLE);
  }
}
