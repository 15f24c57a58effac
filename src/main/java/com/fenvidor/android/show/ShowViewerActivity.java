/*
 * Runs the slide viewer screen. It builds the action bar and options menu, swaps the single slide
 * view in the screen area with transition animations, and lays out the thumbnail drawer, notes
 * pane and flow view for the current notes and flow states. initializeView wires the scrollers and
 * thumbnail strips to one touch dispatcher, then registerListeners routes document, slide,
 * selection and comment events back to the activity. Each swap goes through switchSlideView, which
 * releases the old view, animates the new one in and attaches new shape and comment trackers.
 * updateSlideLayout is the shared re-layout path, and search runs through the expandable find
 * item, whose query listener drives the cached FindAction.
 */
package com.fenvidor.android.show;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.Marker;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.common.widget.ItemStateProvider;
import com.fenvidor.android.common.widget.OnPrepareOptionsMenuListener;
import com.fenvidor.android.common.widget.event.ScrollListener;
import com.fenvidor.android.common.widget.track.OnTrackChangeListener;
import com.fenvidor.android.common.widget.track.TrackDrawable;
import com.fenvidor.android.show.action.CopyAction;
import com.fenvidor.android.show.action.CurrentPageShareAction;
import com.fenvidor.android.show.action.DelegateAction;
import com.fenvidor.android.show.action.DualScreenAction;
import com.fenvidor.android.show.action.FileShareAction;
import com.fenvidor.android.show.action.FindAction;
import com.fenvidor.android.show.action.NotepadToggleAction;
import com.fenvidor.android.show.action.ResetViewAction;
import com.fenvidor.android.show.action.SettingsAction;
import com.fenvidor.android.show.action.ShareAction;
import com.fenvidor.android.show.action.ShowInfoAction;
import com.fenvidor.android.show.action.ShowToggleAction;
import com.fenvidor.android.show.action.ShowViewerCloseAction;
import com.fenvidor.android.show.action.SlideNoteAction;
import com.fenvidor.android.show.action.SlideNotePreviewAction;
import com.fenvidor.android.show.action.SlidePrintAction;
import com.fenvidor.android.show.action.SlideSelectAction;
import com.fenvidor.android.show.action.SlideShowExitAction;
import com.fenvidor.android.show.action.SlideShowNavigationAction;
import com.fenvidor.android.show.action.SlideShowToggleAction;
import com.fenvidor.android.show.action.SlideshowDialogAction;
import com.fenvidor.android.show.animation.SlideShowManager;
import com.fenvidor.android.show.animation.listener.SlideAnimationListener;
import com.fenvidor.android.show.comment.CommentChangeListener;
import com.fenvidor.android.show.comment.CommentHitTester;
import com.fenvidor.android.show.comment.CommentOverlay;
import com.fenvidor.android.show.comment.CommentUiManager;
import com.fenvidor.android.show.common.view.FlowViewScroller;
import com.fenvidor.android.show.common.view.PreviewSlideView;
import com.fenvidor.android.show.common.view.ZoomScrollView;
import com.fenvidor.android.show.common.view.ZoomStateListener;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.text.action.ArrowKeyAction;
import com.fenvidor.android.show.text.action.SelectAllAction;
import com.fenvidor.android.show.text.action.ShareTextAction;
import com.fenvidor.android.show.text.action.ShowSelectionMenuAction;
import com.fenvidor.android.show.tracker.FlowSlideShapeTracker;
import com.fenvidor.android.show.tracker.ShowGestureTracker;
import com.fenvidor.android.show.tracker.ShowSelectionTracker;
import com.fenvidor.android.show.view.FlowChangeListener;
import com.fenvidor.android.show.view.ScreenSizeChangeListener;
import com.fenvidor.android.show.view.SlidesHandlerClickListener;
import com.fenvidor.android.show.view.animation.SlideAnimations;
import com.fenvidor.android.show.widget.LaserToolbarControls;
import com.fenvidor.android.show.widget.MultiTrackerView;
import com.fenvidor.android.show.widget.ShowScrollView;
import com.fenvidor.android.show.widget.SlideShowControls;
import com.fenvidor.android.show.widget.SlideView;
import com.fenvidor.android.show.widget.TrackChangeListener;
import com.fenvidor.android.show.widget.adapter.SlideShapeTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Several fields are shared state. notesMode selects the two-pane layout. The inherited drawerOpen
 * flag, together with notesMode, decides drawer visibility. queryPending, together with searchKey,
 * decides whether a handed-over query runs when the menu is prepared.
 */
public class ShowViewerActivity extends ShowActivity implements OnPrepareOptionsMenuListener {

    /**
     * Action view of the find menu item, set in onCreateOptionsMenu. It is null until the options
     * menu is first created, so each later user checks it.
     */
    protected SearchView     searchView;
    /**
     * Gate for running searchKey during menu preparation. onCreate clears it when a search key is
     * present, and postInvalidateOptionsMenu sets it again before rebuilding the menu.
     */
    protected boolean        queryPending = true;
    /**
     * The last Menu built by onCreateOptionsMenu. It stays null before then, which
     * onSearchRequested and onPrepareOptionsMenu both check.
     */
    public Menu              optionsMenu  = null;
    /**
     * Drawer animations loaded in onCreate, both sharing one DrawerAnimationListener.
     * updateDrawerVisibility starts them only on its animated path.
     */
    private Animation        showAnimation;
    private Animation        hideAnimation;
    /** Notes shown beside the slide (the two-pane layout). */
    protected boolean notesMode = false;
    /**
     * Print items are registered, added and enabled only on API level 19 or higher, the level that
     * introduced the platform print framework.
     */
    protected boolean printSupported = android.os.Build.VERSION.SDK_INT >= 19;
    /** One-shot: the next slide switch runs without animation when false. */
    protected boolean animationEnabled = true;
    /**
     * Read before animating an old slide out and inside the posted drawer positioning. When false,
     * the outgoing slide is removed without an out-animation.
     */
    protected boolean drawerEnabled = true;
    /**
     * When true, the single-view layout makes the slides handler button visible. When false, that
     * layout leaves the button's visibility as it was.
     */
    protected boolean showHandle = true;
    /**
     * Set in onCreate as the inverse of largeScreen. Screens that are not phones get a different
     * action bar UI set in initializeView.
     */
    protected boolean isPhone;
    /**
     * Set to true in onCreate, right after the superclass has created the activity.
     */
    protected boolean created = false;



    // /////////////////////////////////////////////////////
    // Regarding slide change.
    // /////////////////////////////////////////////////////

    @Override
    public final void onSlideChanged(int oldSlideIdx, int newSlideIdx, boolean shouldUpdateNoteView, boolean moreCommand) {

        // leave edit mode when the slide changes
        if (getModeController().isTextEditing()) {
            // Text editing is closed before the superclass moves to the new slide, so an edit does
            // not carry over from the slide being left.
            getModeController().setTextEditing(false);
        }
        // The note refresh comes after this call, so it reads whatever slide the superclass has
        // made current.
        super.onSlideChanged(oldSlideIdx, newSlideIdx, shouldUpdateNoteView, moreCommand);

        // update note view
        onNoteRefresh();
    }


    /** Set find(search view) menu visibility */
    public final void setFindMenuItemsVisible(Menu menu, boolean isVisible) {
        // Previous and Next follow isVisible directly, while every item below gets the opposite
        // value, so during a search the bar shows only the find controls. Previous and Next are
        // looked up without a null check; each other item is skipped when findItem returns null.
        menu.findItem(R.id.menu_find_prev).setVisible(isVisible);
        menu.findItem(R.id.menu_find_next).setVisible(isVisible);

        MenuItem sendTextMenuItem = menu.findItem(R.id.show_action_send);
        if (sendTextMenuItem != null) {
            sendTextMenuItem.setVisible(!isVisible);
        }

        MenuItem slideshowMenuItem = menu.findItem(R.id.show_action_slideshow);
        if (slideshowMenuItem != null) {
            slideshowMenuItem.setVisible(!isVisible);
        }

        MenuItem extra1MenuItem = menu.findItem(R.id.menu_extra_action_1);
        if (extra1MenuItem != null) {
            extra1MenuItem.setVisible(!isVisible);
        }

        MenuItem extra2MenuItem = menu.findItem(R.id.menu_extra_action_2);
        if (extra2MenuItem != null) {
            extra2MenuItem.setVisible(!isVisible);
        }

        // The flow-mode switch is toggled only in notes mode, matching updateActionBarItems, which
        // shows that item only in notes mode.
        if (notesMode) {
            MenuItem switchFlowMenuItem = menu.findItem(R.id.show_action_switch_flow_mode);
            if (switchFlowMenuItem != null) {
                switchFlowMenuItem.setVisible(!isVisible);
            }
        }

        // The print item is only added when printing is supported, so it is left alone otherwise.
        if (printSupported) {
            MenuItem printSupport = menu.findItem(R.id.show_action_print);
            if (printSupport != null) {
                printSupport.setVisible(!isVisible);
            }
        }

        MenuItem slideNoteMenuItem = menu.findItem(R.id.show_action_view_note);
        if (slideNoteMenuItem != null) {
            slideNoteMenuItem.setVisible(!isVisible);
        }

        MenuItem properiesMenuItem = menu.findItem(R.id.show_action_properties);
        if (properiesMenuItem != null) {
            properiesMenuItem.setVisible(!isVisible);
        }

        MenuItem zoomMenuItem = menu.findItem(R.id.show_action_zoom);
        if (zoomMenuItem != null) {
            zoomMenuItem.setVisible(!isVisible);
        }

        MenuItem preferencesMenuItem = menu.findItem(R.id.show_action_preferences);
        if (preferencesMenuItem != null) {
            preferencesMenuItem.setVisible(!isVisible);
        }

        MenuItem aboutMenuItem = menu.findItem(R.id.show_action_about);
        if (aboutMenuItem != null) {
            aboutMenuItem.setVisible(!isVisible);
        }
    }
    /**
     * Releases the current slide's cached picture, swaps in newSelect with showChanged false, and
     * then attaches trackers to whatever view ends up as child 0.
     */
    public final void onViewSwitched(View newSelect, boolean stopDrawerEvent) {
        finishSlideView();
        switchSlideView(newSelect, false, stopDrawerEvent);
        attachSlideTrackers();
    }



    /**
     * Replaces the single child of the screen area with newSelect. It returns early when the area
     * is missing or when newSelect is already the shown child. The in-animation and out-animation
     * come from one SlideAnimations set, built for the user's transition type and indexed by the
     * two flags.
     */
    @Override
    public final void switchSlideView(View newSelect, boolean showChanged, boolean stopDrawerEvent) {
        FrameLayout screenArea = (FrameLayout) findViewById(R.id.show_ui_screen);
        if (screenArea == null) {
            return;
        }

        // Views still animating out from an earlier swap are dropped first, so child 0 below is
        // the view actually on screen.
        screenArea.clearDisappearingChildren();

        View oldSelect = screenArea.getChildAt(0);
        // Swapping a view for itself does nothing; without this check the view would be removed
        // and re-added.
        if (newSelect != null && newSelect.equals(oldSelect)) {
            return;
        }

        // The outgoing SlideView's cached picture is released and text editing is closed before
        // any view moves.
        finishSlideView();
        getModeController().setTextEditing(false);

        // The size is read before the view is re-parented, so the animation is built from its last
        // laid-out size.
        int animationType = ShowPreferences.getTransitionType(this);
        int width = 0, height = 0;
        if (newSelect != null) {
            width = newSelect.getWidth();
            height = newSelect.getHeight();
        }
        // skip the animation once when there is nothing to animate from
        if (width == 0 || height == 0 || oldSelect == null) {
            // A view that has never been laid out reports 0 by 0, for example on first display, so
            // the flag is cleared. The else branch below sets it back to true once this unanimated
            // swap is done.
            animationEnabled = false;
        }

        if (newSelect != null) {
            // remove child view from parent
            ViewParent par = newSelect.getParent();
            // addView throws if the view still has a parent, so the view is detached from any
            // ViewGroup that holds it, with its animation cleared first.
            if (par != null) {
                if (par instanceof ViewGroup) {
                    newSelect.setAnimation(null);
                    ((ViewGroup) par).removeView(newSelect);
                }
            }
            screenArea.addView(newSelect);
            newSelect.setVisibility(View.VISIBLE);

            if (animationEnabled) {
                SlideAnimations viewAnimations = SlideAnimations.create(this, animationType, width, height);
                Animation inAni = null;
                // in
                if (showChanged) {
                    // Incoming animations sit at even indexes. stopDrawerEvent true picks 0 or 2,
                    // and false picks 4 or 6, with showChanged choosing the lower index of each
                    // pair. For example, showChanged false with stopDrawerEvent true gives index
                    // 2.
                    if (stopDrawerEvent) {
                        inAni = viewAnimations.animations[0];
                    } else {
                        inAni = viewAnimations.animations[4];
                    }
                } else {
                    Animation[] anis = viewAnimations.animations;
                    if (stopDrawerEvent) {
                        inAni = anis[2];
                    } else {
                        inAni = anis[6];
                    }
                }

                if (inAni != null) {
                    newSelect.startAnimation(inAni);
                }
            } else {
                // An unanimated swap uses up the one-shot skip, so the next switch animates again.
                animationEnabled = true;
            }
        }
        // remove old - when animation ends
        if (oldSelect != null) {
            if (!!drawerEnabled) {
                // The outgoing animation follows the same index scheme, one above its incoming
                // partner: 1, 3, 5 or 7. It is sized from the old view.
                SlideAnimations viewAnimations = SlideAnimations.create(this, animationType, oldSelect.getWidth(), oldSelect.getHeight());
                Animation[] anis = viewAnimations.animations;

                Animation outAni = null;
                if (showChanged) {
                    if (stopDrawerEvent) {
                        outAni = anis[1];
                    } else {
                        outAni = anis[5];
                    }
                } else {
                    if (stopDrawerEvent) {
                        outAni = anis[3];
                    } else {
                        outAni = anis[7];
                    }
                }
                if (outAni != null) {
                    // The SlideAnimationListener is given the screen area, and the animation is
                    // started on the old view.
                    outAni.setAnimationListener(new SlideAnimationListener(screenArea));
                    oldSelect.startAnimation(outAni);
                }
            }
            oldSelect.setVisibility(View.GONE); // make sure

            screenArea.removeView(oldSelect);
        }
        // With false, the drawer's show or hide animation runs. Trackers are then attached to the
        // new child 0.
        updateDrawerVisibility(false);



        attachSlideTrackers();
    }
    /**
     * The drawer shows only when drawerOpen is set and notes mode is off. With applyLayoutParam
     * false the change is animated. With true, showing is immediate, and hiding only sets the
     * drawer gone in notes mode while the thumbnails are visible. When the drawer ends up visible,
     * thumbnail positioning is posted to the UI thread.
     */
    public final void updateDrawerVisibility(boolean applyLayoutParam) {
        boolean newVisibility = drawerOpen && (!notesMode);
        int drawerVisibility = View.GONE;
        if (newVisibility == true) {
            drawerVisibility = View.VISIBLE;
        }
        final View drawerView = findViewById(R.id.show_drawer);
        final PreviewSlideView thumbnailView = previewSlideView;

        if (newVisibility) {
            drawerView.setVisibility(View.VISIBLE);

            if (!applyLayoutParam) {
                drawerView.startAnimation(showAnimation);
            }

            // set thumbnail orientation
            thumbnailView.setOrientation(2);

            // Thumbnails are reloaded after their orientation is set and before they are made
            // visible.
            thumbnailView.reload();
            thumbnailView.setVisibility(View.VISIBLE);
        } else { // make it hide
            // On the animated hide path this method only starts the hide animation; it never sets
            // the drawer gone itself.
            if (!applyLayoutParam) {
                drawerView.startAnimation(hideAnimation);
            } else {
                if (notesMode) {
                    if (thumbnailView.getVisibility() == View.VISIBLE) {
                        drawerView.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (drawerVisibility == View.VISIBLE) {
            final ShowViewerActivity activity = this;
            // Posted, so positioning runs after the visibility changes above. It stops when no
            // document is loaded yet, otherwise scrolls to the current slide. If the drawer was
            // disabled in the meantime, it runs the visibility update once more with animation.
            postOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The thumbnails are positioned once the document is there.
                    if (activity.getSlideController().getDocument().slideDocument == null) {
                        return;
                    }
                    thumbnailView.setPositioning();
                    thumbnailView.requestLayout();
                    thumbnailView.scrollToIndex(activity.getSlideController().currentSlide, true);
                    if (!activity.drawerEnabled) {
                        activity.updateDrawerVisibility(false);
                    }
                }
            });
        }
    }

    /**
     * Sends navigation keys to the touch dispatcher in slide mode while no text is being edited,
     * and returns true only when the key was sent. Any other key, a missing dispatcher, another
     * mode or active text editing returns false, so the caller falls back to the superclass.
     * Example: PAGE_DOWN in slide mode with no editing goes to onKey and is consumed.
     */
    private boolean dispatchSlideKey(int keyCode, KeyEvent event) {
        if (getTouchDispatcher() == null || !getModeController().isSlideMode()) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MOVE_HOME:
            case KeyEvent.KEYCODE_MOVE_END:
                break;
            default:
                return false;
        }

        if (!getModeController().isTextEditing()) {
            // The view argument is null because the key arrives from the activity rather than from
            // a view.
            getTouchDispatcher().onKey(null, keyCode, event);
            return true;
        }

        return false;
    }

    /**
     * Only a SlideView in child 0 is released. Any other child type is left alone, and a missing
     * screen area is ignored.
     */
    private void finishSlideView() {
        ViewGroup screenArea = (ViewGroup) findViewById(R.id.show_ui_screen);
        if (screenArea == null) {
            return;
        }
        View selectedSlideView = screenArea.getChildAt(0);
        if (selectedSlideView instanceof SlideView) {
            ((SlideView) selectedSlideView).releaseBeforeSlidesPicture();
        }
    }

    /** Set visibility of noteLayout, slideView as given parameter */
    private void setSlideVisibility(int visible) {
        // The slide always takes the given value, while the note layout takes it only in notes
        // mode and is forced gone otherwise. So passing VISIBLE outside notes mode shows the slide
        // alone.
        findViewById(R.id.show_ui_slide).setVisibility(visible); // slide

        // the note layout is shown only in notes mode
        if (!notesMode) {
            visible = View.GONE;
        }
        findViewById(R.id.show_ui_slide_noteview_layout).setVisibility(visible); // note
    }


    @Override
    public final void onFindReady() {
        // Re-selects the stored find result after a layout change. Nothing happens when the action
        // is not a FindAction or has no result yet.
        ActionItem action = getAction(R.id.show_action_find);
        if (action instanceof FindAction) {
            FindAction findAction = (FindAction) action;
            if (findAction.findResult != null) {
                findAction.selectMatch(this, getSlideController(), findAction.findResult);
            }
        }
    }
    /**
     * Hides the slideshow controls and ends text editing when text has focus. The bar's show/hide
     * animation is turned off first, and onShowUi turns it back on.
     */
    public final void onHideUi() {
        ActionBar actionBar = getActionBar();
        final Class<?> actionBarCls = actionBar.getClass();
        try {
            // The method is looked up by reflection on the action bar's runtime class. If it is
            // absent or the call fails, the stack trace is printed and the rest of the method
            // still runs.
            final Method appearMethod = actionBarCls.getMethod("setShowHideAnimationEnabled", new Class[] { boolean.class });
            appearMethod.invoke(actionBar, Boolean.FALSE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getModeController().hasTextFocus()) {
            getModeController().setTextEditing(false);
        }

        SlideShowControls slideShowControls = getSlideShowControls();
        if (slideShowControls != null) {
            slideShowControls.setVisibility(View.GONE);
        }
    }
    public final void resetViewVisibility() {

        // The controls are set up first, so the panel fetched next exists. The panel is then reset
        // to its defaults: previous and next shown, pen, laser toolbar, razer and menu-back
        // buttons hidden, panel visible, and no touch listener on the tap overlay.
        setupSlideShowControls();
        SlideShowControls slideShowPanel = getSlideShowControls();

        // default states
        slideShowPanel.previewButton.setVisibility(View.VISIBLE);
        slideShowPanel.nextButton.setVisibility(View.VISIBLE);

        slideShowPanel.penButton.setVisibility(View.GONE);
        slideShowPanel.laserToolbarButton.setVisibility(View.GONE);
        slideShowPanel.razerButton.setVisibility(View.GONE);
        slideShowPanel.menuBackButton.setVisibility(View.GONE);

        slideShowPanel.setVisibility(View.VISIBLE);
        tapOverlay.setOnTouchListener(null);
    }
    /** The end of a show brings back the action bar that its start hid, and drops its bar's pending hide. */
    @Override
    public void exitSlideShow() {
        super.exitSlideShow();
        // The pending hide is cancelled before onShowUi, so it cannot run after the action bar has
        // been shown again.
        cancelHideControls();
        onShowUi();
    }
    /**
     * Shows the action bar and re-runs the full layout. It restores the bar's show/hide animation
     * through the same reflective call onHideUi uses, repositions the flow view in flow mode, and
     * repaints the thumbnails if they are visible.
     */
    public final void onShowUi() {
        ActionBar actionBar = getActionBar();
        actionBar.show();
        // update layout
        updateSlideLayout();

        final Class<?> actionBarCls = actionBar.getClass();
        try {
            // The animation is re-enabled only after show(), so the bar appears at once and later
            // hides animate again.
            final Method appearMethod = actionBarCls.getMethod("setShowHideAnimationEnabled", new Class[] { boolean.class });
            appearMethod.invoke(actionBar, Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getFlowState().flowMode) { // flow
            final FlowSlideView flowSlideView = (FlowSlideView) findViewById(R.id.show_ui_flow);
            flowSlideView.setPositioning();
        }
        // just redraw
        if (getPreviewSlideView().getVisibility() == View.VISIBLE) {
            getPreviewSlideView().invalidate();
        }
    }
    /**
     * Keeps the flow-switch item and the View Note item in step with notes and flow state. In
     * notes mode with flow available, the switch is shown with the label and icon of the mode a
     * tap leads to: fit to page while in flow mode, with View Note visible; flow view otherwise,
     * with View Note hidden. In every other case the switch is hidden and View Note is shown. Any
     * exception is printed and the update is abandoned.
     */
    public final void updateActionBarItems() {
        try {
            ItemStateProvider itemState = getItemStateProvider();
            IActionbarManager actionBarmgr = getActionbarManager();

            if (itemState == null || actionBarmgr == null) {
                return;
            }

            if (getFlowState().flowAvailable && this.notesMode) {
                boolean isStop = getFlowState().flowMode;
                itemState.setItemVisibility(R.id.show_action_switch_flow_mode, View.VISIBLE);
                actionBarmgr.setTitle(R.id.show_action_switch_flow_mode, getResources()
                        .getString(isStop ? R.string.show_label_switch_fit_to_page : R.string.show_label_switch_flow_view));

                int resId = R.drawable.sp_btn_flow_view;
                if (isStop) {
                    // in flow mode the button switches back to fit to page
                    resId = R.drawable.sp_btn_fit_to_page;
                }
                // change icon
                ItemStateProvider subProvider = ((ItemWidgetRouter) itemState).widgets.get(R.id.show_action_switch_flow_mode);
                if (subProvider != null) {
                    ((IActionbarManager) subProvider).setIcon(R.id.show_action_switch_flow_mode, resId);
                }

                if(!isStop) {
                    actionBarmgr.setItemVisibility(R.id.show_action_view_note, View.GONE);
                } else {
                    actionBarmgr.setItemVisibility(R.id.show_action_view_note, View.VISIBLE);
                }
            } else {
                itemState.setItemVisibility(R.id.show_action_switch_flow_mode, View.GONE);
                actionBarmgr.setItemVisibility(R.id.show_action_view_note, View.VISIBLE);
            }

            // The manager is invalidated once, after all item changes, so it redraws them
            // together.
            actionBarmgr.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Installs two trackers on the SlideView that is child 0 of the screen area. Index 0 holds a
     * shape tracker and index 1 a comment overlay, and each forwards its selection to the slide
     * controller. Nothing happens when the area is empty or its child is not a SlideView. It runs
     * after every swap, so each new view gets new trackers.
     */
    public final void attachSlideTrackers() {
        ViewGroup screenArea = (ViewGroup) findViewById(R.id.show_ui_screen);
        if (screenArea == null || screenArea.getChildCount() <= 0) {
            return;
        }

        View selectedSlideView = screenArea.getChildAt(0);
        if (selectedSlideView instanceof SlideView) {

            final SlideView slideView = (SlideView) selectedSlideView;

            // The third argument is 5 percent of ScreenConfig.averageDpi, truncated to an int; at
            // 320 dpi that gives 16.
            ShowGestureTracker targetSlideTracker = new ShowGestureTracker(this, new SlideShapeTracker(slideView), (int) (ScreenConfig.averageDpi * 0.05f), slideView);
            targetSlideTracker.listener = new OnTrackChangeListener() {

                @Override
                public void onChanged(Object oldObject, Object newObject) {
                    IShape oldShape = (IShape) oldObject;
                    IShape newShape = (IShape) newObject;

                    // The selection is replaced by at most one shape id: the new shape's id, or an
                    // empty list when the new target is null.
                    ArrayList<Long> shapeIdx_arr = new ArrayList<Long>();
                    if (newShape != null) {
                        shapeIdx_arr.add(newShape.getShapeID());
                    }
                    slideController.setSelectedShapes(shapeIdx_arr, false);

                    // Editing ends only when the shape being edited is the one the tracker just
                    // left. Selecting another shape while a different one is edited keeps editing.
                    if (getModeController().isTextEditing()) {
                        IShape prevShape = getModeController().getSelectedShape();
                        if (oldShape != null && prevShape.equals(oldShape)) {
                            getModeController().endTextEdit();
                        }
                    }
                }
            };

            CommentHitTester commentHitTester = new CommentHitTester(slideView);
            CommentUiManager commentUiManager = getCommentUiManager();

            CommentOverlay commentOverlay = new CommentOverlay(this, commentHitTester);
            commentOverlay.setUiManager(commentUiManager);
            commentOverlay.listener = new OnTrackChangeListener() {
                @Override
                public void onChanged(Object oldObj, Object newObj) {
                    ShowComment selCommentInfo = ((ShowComment) newObj);
                    // A null selection sends id 0 to selectComment; otherwise the comment's key is
                    // sent.
                    long commentId = 0;
                    if (selCommentInfo != null) {
                        commentId = selCommentInfo.getKey();
                    }
                    slideController.selectComment(commentId, false);
                }
            };

            // The selection listener below tells comment focus apart from shape focus by checking
            // for the CommentOverlay type at these slots.
            slideView.setTrackerAt(0, targetSlideTracker); // shape target
            slideView.setTrackerAt(1, commentOverlay); // comment target

            ShapeList model = getCurrentShapes();
            // The tracker starts on the first shape of the current slide, or on null for a slide
            // without shapes, before updateTrack applies it.
            targetSlideTracker.setTarget(model.size() > 0 ? model.getShape(0) : null);
            slideView.updateTrack();

            slideView.selectionListener = new TrackChangeListener() {
                @Override
                public void onTrackChanged(TrackDrawable<?> prevTrackGeometry, TrackDrawable<?> currTrackGeometry) {
                    // comment
                    if (prevTrackGeometry instanceof CommentOverlay && !(currTrackGeometry instanceof CommentOverlay)) {
                        // Only a move from the comment overlay to another tracker clears the
                        // overlay and hides the comment popup. Moves between other trackers do
                        // nothing here.
                        prevTrackGeometry.clear();
                        getCommentUiManager().hideComment();
                    }
                }
            };
        }
    }

    @Override
    public final void onNoteRefresh() {
        // only in notes mode outside of flow mode
        if (!notesMode || flowState.flowMode) {
            return;
        }

        TextView noteView = (TextView) findViewById(R.id.show_ui_slide_noteview);

        // Empty text is shown when there is no current slide or it has no notes, so the previous
        // slide's notes never stay on screen.
        String slideText = "";
        if (getCurrentSlide() != null) {
            Slide currentSlide = getCurrentSlide();
            if (currentSlide != null) {
                String noteText = currentSlide.getNotesText();
                if (noteText != null) {
                    slideText = noteText;
                }
            }
        }

        noteView.setText(slideText);
    }



    @Override
    public final void initializeView() {
        // Superclass setup runs first. Document and selection listeners are then registered before
        // any view is wired.
        super.initializeView();
        registerListeners();

        DebugLog.checkTime(" ^^^^^^^^^^^ lazyInitUI ^^^^^^^^^^^^ start ");

        final View centerView = findViewById(com.fenvidor.android.show.R.id.show_ui_slide);
        if (centerView != null) {
            // The slide area and the drawer are given software layers, so both draw without
            // hardware acceleration.
            centerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final View scroller = findViewById(com.fenvidor.android.show.R.id.show_drawer);
        if (scroller != null) {
            scroller.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final ShowTouchDispatcher dispatcher = getTouchDispatcher();
        // for screenMode
        final FlowViewScroller flowViewScrollView = (FlowViewScroller) findViewById(R.id.show_ui_flow_scroller);

        flowViewScrollView.setFastScrollEnabled(true);

        // The same dispatcher receives touch, key and generic motion events from the flow scroller
        // and from the page scroller below, so both modes share one input path.
        flowViewScrollView.setOnTouchListener(dispatcher);
        flowViewScrollView.setOnKeyListener(dispatcher);
        flowViewScrollView.setOnGenericMotionListener(dispatcher);


        FlowSlideView flowView = (FlowSlideView) findViewById(R.id.show_ui_flow);
        // The flow view hears zoom and scroll changes from its scroller. It gets a selection
        // overlay whose changes go to a FlowChangeListener.
        flowViewScrollView.addScrollListener((ZoomStateListener) flowView);
        flowViewScrollView.addTouchListener((ScrollListener) flowView);

        // selection tracker for flow
        flowView.overlay = new ShowSelectionTracker(this, new FlowSlideShapeTracker(flowView));
        flowView.overlay.listener = new FlowChangeListener(this);


        final SlideController controller = getSlideController();
        final ZoomScrollView slidesView_scroller = (ZoomScrollView) findViewById(R.id.show_ui_slidesview_scroller);

        final PreviewSlideView slidesView = (PreviewSlideView) findViewById(R.id.show_ui_slidesview);


        slidesView_scroller.addScrollListener((ZoomStateListener) slidesView);

        // The drawer thumbnails are fixed: no editing, no rearranging, scale 1. Long clicks go to
        // the view itself, and slide changes reach it from the controller.
        slidesView.setSlidesEditable(false);
        slidesView.setSupportArranging(false);
        slidesView.setScale(1.0f);

        slidesView.setOnLongClickListener(slidesView);
        slidesView_scroller.addTouchListener((ScrollListener) slidesView);
        controller.addSlideChangeListener(slidesView);

        // for slideMode(page)
        final ShowScrollView screenScrollView = (ShowScrollView) findViewById(R.id.show_ui_screen_scroller);
        if (screenScrollView != null) {
            // The page scroller does not adjust its scroll on layout, sends input to the
            // dispatcher, and reports size changes to ScreenSizeChangeListener.
            screenScrollView.adjustScrollOnLayout = false;
            screenScrollView.setOnTouchListener(dispatcher);
            screenScrollView.setOnKeyListener(dispatcher);
            screenScrollView.setOnGenericMotionListener(dispatcher);

            // listen view size change (zoom related)
            screenScrollView.setOnSizeChangeListener(new ScreenSizeChangeListener(this));
        }
        // make sure drawer is positioned
        updateSlideLayout();

        // init slideshow slide thumbview
        SlideController seq = getSlideController();
        final ZoomScrollView slideShowSlidesView_scroller = (ZoomScrollView) findViewById(R.id.show_ui_slide_show_slidesview_scroller);
        final PreviewSlideView slidesView2 = (PreviewSlideView) findViewById(R.id.show_ui_slide_show_slidesview);
        // This second thumbnail strip is used in full screen. It mirrors the drawer strip's setup
        // but with its own orientation value.
        slidesView2.setOrientation(1);
        slideShowSlidesView_scroller.addScrollListener((ZoomStateListener) slidesView2);
        slidesView2.setSlidesEditable(false);
        slidesView2.setSupportArranging(false);
        slidesView2.setScale(1.0f);
        // The storage is set up again by the import listener; the thumbnails need it now.
        SlideSnapshotManager.initialize(this);
        SlideBitmapStorage.initBitmapStorage(this);
        SlideBitmapStorage bitmapStorage = SlideBitmapStorage.getInstance();
        // The strip takes its scale from the bitmap storage initialised just above, so the storage
        // must be set up before this read.
        slidesView2.scaleRatio = bitmapStorage.scale;
        slidesView2.setUseInFullScreen(true);
        slideShowSlidesView_scroller.addTouchListener((ScrollListener) slidesView2);
        seq.addSlideChangeListener(slidesView2);

        final ImageButton slidesHandler = (ImageButton) findViewById(R.id.show_slides_handler_button);
        if (slidesHandler != null) {
            // Handler button clicks go to a SlidesHandlerClickListener, which receives the button
            // itself.
            slidesHandler.setOnClickListener(new SlidesHandlerClickListener(this, slidesHandler));
        }





        // Memo
        TextView noteView = (TextView) findViewById(R.id.show_ui_slide_noteview);
        ProductUtils.isEjanViewer(this);
        IActionbarManager actionBarmgr = getActionbarManager();
        // The manager is put into viewer mode and registers this activity as its prepare-options
        // listener, so onPrepareOptionsMenu below receives it.
        actionBarmgr.setViewerMode(true);
        final Resources resources = getResources();
        ItemStateProvider itemState = getItemStateProvider();

        actionBarmgr.setOnPrepareOptionsMenuListener(this);

        boolean isFlow = this.getFlowState().flowAvailable;
        // Screens that are not phones get a different action bar UI set; the value is passed on as
        // given.
        if (!isPhone) {
            actionBarmgr.setUISet(8);
        }

        // Slideshow and share become icon buttons on the bar, while the items added later go into
        // the options menu.
        int id = R.id.show_action_slideshow;
        actionBarmgr.addIconButton(id, resources.getString(R.string.show_label_slideshow), resources.getDrawable(R.drawable.actionbar_icon_slide_show_normal), true);
        id = R.id.show_action_send;
        actionBarmgr.addIconButton(id, resources.getString(R.string.share), resources.getDrawable(R.drawable.ic_actionbar_send), true);

        // Registering ids with the router sends later item-state changes by id to the action bar
        // manager. The flow switch and print are registered only when they are available.
        if (itemState instanceof ItemWidgetRouter) {
            ItemWidgetRouter mgr = (ItemWidgetRouter) itemState;
            if (isFlow) {
                mgr.registerWidget(R.id.show_action_switch_flow_mode, actionBarmgr);
            }
            mgr.registerWidget(R.id.show_action_slideshow, actionBarmgr);
            mgr.registerWidget(R.id.show_action_send, actionBarmgr);

            mgr.registerWidget(R.id.show_action_properties, actionBarmgr);
            mgr.registerWidget(R.id.show_action_preferences, actionBarmgr);
            mgr.registerWidget(R.id.show_action_zoom, actionBarmgr);
            mgr.registerWidget(R.id.show_action_about, actionBarmgr);

            if (printSupported) {
                mgr.registerWidget(R.id.show_action_print, actionBarmgr);
            }

            // To add search button to actionbar
            mgr.registerWidget(R.id.show_action_find, actionBarmgr);
        }

        //add switch flow mode in find menu
        if (isFlow) {
            // The flow item's label and icon name the mode a tap leads to: fit to page while in
            // flow mode, flow view otherwise. updateActionBarItems keeps them current afterwards.
            boolean flowMode = getFlowState().flowMode;
            int res = flowMode ? R.drawable.sp_btn_fit_to_page
                    : R.drawable.sp_btn_flow_view;
            actionBarmgr.addOptionsMenuItem(R.id.show_action_switch_flow_mode,
                    resources.getString(flowMode ? R.string.show_label_switch_fit_to_page : R.string.show_label_switch_flow_view), resources.getDrawable(res), true);
        }

        // properties
        actionBarmgr.addOptionsMenuItem(R.id.show_action_properties, resources.getString(R.string.properties),
                resources.getDrawable(R.drawable.ic_menu_properties), true);

        // zoom
        id = R.id.show_action_zoom;
        actionBarmgr.addOptionsMenuItem(id, resources.getString(R.string.zoom), null, true);



        // add option items
        // View Note
        id = R.id.show_action_view_note;
        actionBarmgr.addOptionsMenuItem(id, resources.getString(R.string.show_label_slide_note), resources.getDrawable(R.drawable.ic_menu_memo), true);

        // print
        if (printSupported) {
            id = R.id.show_action_print;
            actionBarmgr.addOptionsMenuItem(id, resources.getString(R.string.show_label_print), resources.getDrawable(R.drawable.ic_menu_print), true);
        }

        // settings
        id = R.id.show_action_preferences;
        actionBarmgr.addOptionsMenuItem(id, resources.getString(R.string.preferences), resources.getDrawable(R.drawable.ic_menu_preferences), true);

        // about
        id = R.id.show_action_about;
        actionBarmgr.addOptionsMenuItem(id, resources.getString(R.string.about), resources.getDrawable(R.drawable.ic_menu_about), true);

        // Slideshow, share and zoom are enabled outright. The flow switch is visible only in notes
        // mode, but enabled whenever flow is available.
        ItemStateProvider mgr = getItemStateProvider();
        mgr.setEnabled(R.id.show_action_slideshow, true); // always true
        mgr.setEnabled(R.id.show_action_send, true); // always true
        mgr.setEnabled(R.id.show_action_zoom, true);
        if (flowState.flowAvailable) {
            if (notesMode) {
                mgr.setItemVisibility(R.id.show_action_switch_flow_mode, View.VISIBLE);
            } else {
                mgr.setItemVisibility(R.id.show_action_switch_flow_mode, View.GONE);
            }
            mgr.setEnabled(R.id.show_action_switch_flow_mode, true); // always true
        }

        DebugLog.checkTime(" ^^^^^^^^^^^ lazyInitUI ^^^^^^^^^^^^ end ");
    }


    @Override
    public final ShowTouchDispatcher getTouchDispatcher() {
        // Created on first use and then reused, so the scrollers wired in initializeView and
        // dispatchSlideKey share one instance.
        if (touchDispatcher == null) {
            touchDispatcher = new ShowTouchDispatcher(this, true, false, false);
        }
        return touchDispatcher;
    }

    @Override
    public final void clearFindFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }
    public final void postInvalidateOptionsMenu() {
        final ShowViewerActivity activity = this;
        // The rebuild is delayed by 500 ms on the activity handler. queryPending is set again so
        // the next prepare pass may run a pending searchKey.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.queryPending = true;
                activity.invalidateOptionsMenu();
            }
        }, 500);
    }



    @Override
    public Marker createStateUpdater() {
        return null;
    }

    @Override
    public void finish() {
        // Any open context menu is dismissed before the activity finishes.
        if (contextMenuController != null) {
            contextMenuController.dismissContextMenu();
        }
        super.finish();
    }

    @Override
    public ActionItem getAction(int id) {

        // Actions are created lazily. The superclass cache is tried first; otherwise the id picks
        // a new action, which is stored with putAction so later calls return the same instance.
        // Unmatched ids, and the share-option id, return null and nothing is stored.
        ActionItem action = super.getAction(id);
        if (action == null) {

            if (id == R.id.show_action_about) {
                action = new ShowInfoAction(this, id);
            } else if (id == R.id.show_action_preferences) {
                action = new SettingsAction(this, id);
            } else if (id == R.id.show_action_send) {
                action = new ShareAction(this, id);
            } else if (id == R.id.show_action_properties) {
                action = new FileShareAction(this, id);
            } else if (id == R.id.show_action_view_note) {
                action = new SlideNoteAction(this, id);
            } else if (id == R.id.show_action_switch_flow_mode) {
                action = new ShowViewerCloseAction(this, id);
            } else if (id == R.id.show_action_print) {
                action = new DelegateAction(this, id, new SlidePrintAction(this, id));
            } else if (id == R.id.show_action_slideshow) {
                action = new SlideshowDialogAction(this, id);
            } else if (id == R.id.show_action_text_select_all) {
                action = new SelectAllAction(this, id);
            } else if (id == R.id.show_action_text_select_word) {
                action = new ShowSelectionMenuAction(this, id);
            } else if (id == R.id.show_action_text_move_caret) {
                action = new ArrowKeyAction(this, id);
            } else if (id == R.id.show_action_slideshow_prev) {
                action = new SlideShowExitAction(this, id);
            } else if (id == R.id.show_action_slideshow_next) {
                action = new SlideShowNavigationAction(this, id);
            } else if (id == R.id.show_action_slideshow_exit) {
                action = new ResetViewAction(this, id);
            } else if (id == R.id.show_action_slideshow_note) {
                action = new SlideNotePreviewAction(this, id);
            } else if (id == R.id.show_action_slideshow_dual) {
                action = new DualScreenAction(this, id);
            } else if (id == R.id.show_action_slideshow_razer) {
                action = new NotepadToggleAction(this, id);
            } else if (id == R.id.show_action_slideshow_menu) {
                action = new ShowToggleAction(this, id);
            } else if (id == R.id.show_action_text_share) {
                action = new ShareTextAction(this, id);
            } else if (id == R.id.show_action_share) {
                action = new CurrentPageShareAction(this, id);
            } else if (id == R.id.show_action_share_slide) {
                action = new SlideSelectAction(this, id);
            } else if (id == R.id.show_action_slideshow_share_option) {
                // no action for this id
            } else if (id == R.id.show_action_copy) {
                action = new CopyAction(this, id);
            } else if (id == R.id.show_action_text_copy) {
                action = new com.fenvidor.android.show.text.action.CopyAction(this, id);
            } else if (id == R.id.show_action_slideshow_laser_toolbar) {
                action = new SlideShowToggleAction(this, id);
            }


            if (action != null) {
                this.putAction(id, action);
            }
        }
        return action;
    }

    @Override
    public int getLayoutID() {
        return R.layout.show_viewer_layout;
    }
    public final void registerListeners() {

        // The ShowStateChangeListener follows the document's load states: it is added to the
        // document if one exists when this runs, and to the page listeners that the import
        // listener attaches to a document set later.
        SlideController controller = slideController;
        ShowStateChangeListener changeListener = new ShowStateChangeListener(this);
        controller.pageListeners.add(changeListener);
        if (controller.getDocument().slideDocument != null) {
            controller.getDocument().slideDocument.addStateListener(changeListener);
        }
        // Slide changes, shape selection and comment document changes each get their own listener
        // bound to this activity. The method runs from initializeView.
        slideController.addSlideChangeListener(new ShowStateListener(this));

        ViewerStateListener viewerListener = new ViewerStateListener(this);
        slideController.shapeSelectionListeners.add(viewerListener);

        slideController.getDocument().addDocumentChangeListener(new CommentChangeListener(this));
    }

    @Override
    public final ShowModeController createModeController() {
        return new ShowModeController(this);
    }


    @Override
    public void onBackPressed() {
        // Back is consumed in slideshow mode. It first closes a visible show menu popup, then a
        // visible laser toolbar, and otherwise exits through the slideshow controls' exit button.
        // Outside slideshow mode, the superclass handles it.
        if (getModeController().isSlideShowMode()) {
            // slide show
            SlideShowManager ssManager = slideShowManager;
            View popup = findViewById(R.id.show_slideshow_menu_button_layout);
            if (ssManager != null && (popup != null ? popup.getVisibility() == View.VISIBLE : false)) {
                popup.setVisibility(View.GONE);
                return;
            }
            // back button for laser - hide laser toolbar
            LaserToolbarControls toolbar = laserToolbarControls;
            if (toolbar != null && toolbar.controlsView.getVisibility() == View.VISIBLE) {
                // Clicking the toolbar's exit button reuses its exit handling. Sound effects are
                // muted for this one click and then restored.
                toolbar.laserExitButton.setSoundEffectsEnabled(false); // just fake
                toolbar.laserExitButton.performClick();
                toolbar.laserExitButton.setSoundEffectsEnabled(true);
                return;
            }
            getSlideShowControls().performExitClick();
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open context menu is dismissed after the superclass has handled the configuration
        // change.
        if (contextMenuController != null) {
            contextMenuController.dismissContextMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        created = true;
        // isPhone depends on largeScreen from the superclass, so it is read only after
        // super.onCreate.
        isPhone = !this.largeScreen;

        DrawerAnimationListener animationListener = new DrawerAnimationListener(this);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_hide);
        // Both drawer animations share a single listener instance.
        showAnimation.setAnimationListener(animationListener);
        hideAnimation.setAnimationListener(animationListener);
        if (searchKey != null) {
            queryPending = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        super.onCreateOptionsMenu(menu);
        // The find layout is inflated on top of the superclass's menu.
        getMenuInflater().inflate(R.menu.show_menu_find, menu);

        final MenuItem findMenuItem = menu.findItem(R.id.menu_find);

        // Find is enabled only when a loaded document has at least one slide. When disabled, its
        // icon is dimmed to alpha 64 out of 255.
        boolean exist2 = slideController.getDocument().slideDocument != null && slideController.getDocument().slideDocument.getSlideCount() > 0;
        findMenuItem.setEnabled(exist2);
        findMenuItem.getIcon().setAlpha(exist2 ? 255 : 64);

        final ShowViewerActivity activity = this;

        // Previous and Next start hidden and appear only while the find item is expanded.
        menu.findItem(R.id.menu_find_prev).setVisible(false);
        menu.findItem(R.id.menu_find_next).setVisible(false);

        findMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing undoes the expand branch. The full-screen lock follows the click lock
                // again, the normal items return, and the launcher icon comes back. Find mode and
                // text editing end, the stored find result is cleared, and the shape selection is
                // emptied.
                activity.fullScreener.setUiLocked(activity.getModeController().clickLocked);
                setFindMenuItemsVisible(menu, false);

                activity.getActionBar().setIcon(R.drawable.ic_launcher);

                // update mode
                activity.getModeController().findMode = false;
                activity.getModeController().endTextEdit();

                ActionItem findAction = activity.getAction(R.id.show_action_find);
                if (findAction instanceof FindAction) {
                    ((FindAction) findAction).findResult = null;
                }
                if (activity.slideController != null) {
                    activity.slideController.setSelectedShapes(null, true);
                }
                return true; // true to collapse
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expanding locks the full-screen UI, shows only the find controls and sets find
                // mode. In flow mode it then scrolls to the current slide unless a scroll sync is
                // pending; otherwise it re-evaluates the drawer with animation.
                activity.fullScreener.setUiLocked(true);
                setFindMenuItemsVisible(menu, true);

                activity.getActionBar().setIcon(R.drawable.actionbar_homebutton_shape);

                // update mode
                activity.getModeController().findMode = true;

                boolean flowMode = activity.getFlowState().flowMode;
                if (flowMode) {
                    if (!activity.getFlowSlideView().pendingScrollSync) {
                        activity.getFlowSlideView().scrollToSlide(activity.getSlideController().currentSlide);
                    }
                } else {
                    if (!!activity.drawerEnabled) {
                        activity.updateDrawerVisibility(false);
                    }
                }

                return true; // true to expand
            }
        });

        searchView = (SearchView) findMenuItem.getActionView();
        ViewUtils.setupSearchView(this, searchView);
        searchView.setQueryHint(getString(R.string.search));
        if (searchView != null) {

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    // A collapsed search view's text is only its saved state, put back when the menu is made again
                    // (invalidateOptionsMenu): it leaves the keyword that the find bar holds as it is (Previous and
                    // Next still follow the text).
                    ActionItem action = activity.getAction(R.id.show_action_find);
                    if (action instanceof FindAction && findMenuItem.isActionViewExpanded()) {
                        ((FindAction) action).onKeywordChange(newText);
                    }

                    // Previous and Next are enabled only for non-empty text; for example, clearing
                    // the field disables both.
                    if (newText != null && newText.length() != 0) {
                        ViewUtils.setMenuItemEnabled(menu.findItem(R.id.menu_find_prev), true);
                        ViewUtils.setMenuItemEnabled(menu.findItem(R.id.menu_find_next), true);
                    } else {
                        ViewUtils.setMenuItemEnabled(menu.findItem(R.id.menu_find_prev), false);
                        ViewUtils.setMenuItemEnabled(menu.findItem(R.id.menu_find_next), false);
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    ActionItem action = activity.getAction(R.id.show_action_find);
                    // If user tap Enter key, start find move to next.
                    if (action instanceof FindAction) {
                        FindAction findAction = ((FindAction) action);
                        // Enter sets the keyword, moves straight to the next match, and then
                        // clears focus from the search field.
                        findAction.onKeywordChange(query);
                        findAction.onNext();

                        if (activity.searchView != null) {
                            activity.searchView.clearFocus();
                        }
                    }
                    return true;
                }
            });

        }
        // Stored so onPrepareOptionsMenu and onSearchRequested can expand the find item later.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean mIsMenuKey = keyCode == KeyEvent.KEYCODE_MENU;
        // In slide mode the Menu key is consumed on key down, before dispatchSlideKey, so the
        // default menu handling does not run.
        if (getModeController().isSlideMode() && mIsMenuKey) {
            return true;
        }
        // Keys that the slide dispatcher does not take fall through to the superclass, and
        // consumed keys return true.
        boolean desired = dispatchSlideKey(keyCode, event);
        if (!desired) {
            return super.onKeyDown(keyCode, event);
        }
        return desired;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key up goes through the same check, so the dispatcher sees both halves of a navigation
        // key press. In slide mode, Menu key up also reaches it.
        boolean desired = dispatchSlideKey(keyCode, event);
        if (!desired) {
            return super.onKeyUp(keyCode, event);
        }
        return desired;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Find Previous and Next step through matches on the cached FindAction and clear focus
        // from the search field. Both are consumed even when there is no FindAction.
        if (id == R.id.menu_find_prev) {
            ActionItem action = getAction(R.id.show_action_find);
            if (action instanceof FindAction) {
                ((FindAction) action).onPrevious();
                if (searchView != null) {
                    searchView.clearFocus();
                }
            }
            return true;
        } else if (id == R.id.menu_find_next) {
            ActionItem action = getAction(R.id.show_action_find);
            if (action instanceof FindAction) {
                ((FindAction) action).onNext();
                if (searchView != null) {
                    searchView.clearFocus();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Selection drawables are initialised only after the superclass's post-create work is
        // done.
        SelectionDrawables.init(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(IActionbarManager menu) {
        // Nothing is updated while find mode is active, so the item states set by the expand
        // listener stay in place.
        if (menu != null && !getModeController().findMode) {
            // Update relative to Print
            if (printSupported) {
                SlideDocument slideDocument = getSlideController().getDocument().slideDocument;
                // Print is enabled only when the document's loadState equals 5, a slide is current
                // and Knox mode is off.
                boolean initialized = slideDocument != null && slideDocument.loadState == 5;
                boolean slideLoaded = getCurrentSlide() != null;
                boolean isSupported = initialized && slideLoaded && !SamsungUtils.isKnoxMode(this);
                menu.setEnabled(R.id.show_action_print, isSupported);
            }

            // A document flagged as drm_file disables note, properties, preferences and about. If
            // the document is missing or the read throws, the flag stays false and those items
            // stay enabled.
            boolean defaultSlideAccess = false;
            try {
                defaultSlideAccess = getSlideController().getDocument().slideDocument.getBoolean("drm_file", false);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                menu.setEnabled(R.id.show_action_view_note, !defaultSlideAccess);
                menu.setEnabled(R.id.show_action_properties, !defaultSlideAccess);
                menu.setEnabled(R.id.show_action_preferences, !defaultSlideAccess);
                menu.setEnabled(R.id.show_action_about, !defaultSlideAccess);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // run a query that was handed over before the menu existed
            if (queryPending && optionsMenu != null) {
                if (searchKey != null) {
                    optionsMenu.findItem(R.id.menu_find).expandActionView();
                    // Expanding the find item first brings up the search view. setQuery with
                    // submit true runs the search through onQueryTextSubmit, and clearing
                    // searchKey keeps it from running a second time.
                    searchView.setQuery(searchKey, true);
                    searchKey = null;
                    if (searchDialog != null) {
                        searchDialog.hide();
                    }
                }
            }
        }
        return true;
    }


    @Override
    public boolean onSearchRequested() {
        // After the superclass handles the request, the find item is expanded if the menu exists.
        // The request is always reported as handled.
        super.onSearchRequested();
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.menu_find).expandActionView();
        }
        return true;
    }


    @Override
    public final void updateSlideLayout() {

        // Picks the center view and pane weights from notes and flow state. Single view uses the
        // page scroller and the handler button. Notes mode without flow uses the page scroller
        // with slide weight 1 and notes weight 2. Notes mode with flow uses the flow scroller and
        // hides the slide. It then applies the drawer, margins, weights, container and action bar
        // items, and in find mode posts a find re-selection.
        final View flowView = findViewById(R.id.show_ui_flow_scroller);
        final View multiView = findViewById(R.id.show_ui_screen_scroller);
        final View handlerButton = findViewById(R.id.show_slides_handler_button);

        int margin = (int) getResources().getDimension(R.dimen.show_slide_default_margin);

        View centerView = null;
        float weight1 = 0;
        float weight2 = 0;
        if (!this.notesMode) { // single view
            centerView = multiView;
            if (this.showHandle) {
                handlerButton.setVisibility(View.VISIBLE);
            }

            setFlowViewVisibility(View.GONE);
            setSlideVisibility(View.VISIBLE);
        } else { // notes view
            handlerButton.setVisibility(View.GONE);

            if (!flowState.flowMode) {
                // Slide weight 1 against notes weight 2; in the other branches both weights stay
                // 0.
                weight2 = 2;
                weight1 = 1;
                centerView = multiView;
                setFlowViewVisibility(View.GONE);
                setSlideVisibility(View.VISIBLE);
                onNoteRefresh();
            } else {
                centerView = flowView;
                setFlowViewVisibility(View.VISIBLE);
                setSlideVisibility(View.GONE);
            }
        }

        // The full-screen lock follows the click lock here, and find mode overrides it further
        // down, after the layout.
        fullScreener.setUiLocked(getModeController().clickLocked);
        // true applies the drawer state without starting the show or hide animation.
        updateDrawerVisibility(true);


        final LinearLayout.LayoutParams centerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, weight1);
        // Only the slide gets the default margin, on all four sides; the note layout has none.
        centerLp.setMargins(margin, margin, margin, margin); // default margin
        final LinearLayout.LayoutParams noteLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, weight2);


        View slideView = findViewById(R.id.show_ui_slide);
        View noteLayoutView = findViewById(R.id.show_ui_slide_noteview_layout);

        slideView.setLayoutParams(centerLp);
        noteLayoutView.setLayoutParams(noteLp);

        // set views
        setContainerView(centerView);
        // Action bar items are left alone in find mode, where the find controls occupy the bar.
        if (!getModeController().findMode) {
            updateActionBarItems();
        }

        // In flow mode, or while the flow view is visible, an open action mode is closed and the
        // index-0 tracker of the current slide view loses its target.
        if ((flowState.flowMode || flowState.flowVisible) && actionMode != null) {
            MultiTrackerView multiTrackerView = getCurrentSlideView();
            if (multiTrackerView != null) {
                TrackDrawable<?> selectionTracker = multiTrackerView.getTracker(0);
                if (selectionTracker != null) {
                    selectionTracker.setTarget(null);
                }
            }

            actionMode.finish();
            actionMode = null;
        }

        if (getModeController().findMode) {
            // need to hide after update layout
            fullScreener.setUiLocked(true);

            final ShowViewerActivity activity = this;
            // Posted, so the match is re-selected after the new layout has run.
            postOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.onFindReady();
                }
            });
        }
    }
}
