/*
 * Dispatches callbacks from the document library and the editor UI to one of several target
 * objects, with the int variant choosing what a shared interface method does. Render-progress
 * results end render passes and, for a slide show, pick and start a slide transition from the
 * current page's transition record. Load events go to a document session's listeners while the
 * session is open, and save or close completion statuses update the document view's file state.
 * Text callbacks read or insert text at the form editor's selection, or add and select a number
 * format. Every method casts the untyped target to the type its variant expects, so the variant
 * and target passed to the constructor must agree.
 */
package com.dravetec.pdf.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import app.ui.task.DeferredAction;

import com.artifex.solib.MuPDFDoc;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.artifex.solib.SORenderListener;
import com.dravetec.pdf.SearchHandler;
import com.dravetec.pdf.editor.transition.GridTransition;
import com.dravetec.pdf.editor.transition.PageTransition;
import com.dravetec.pdf.editor.transition.PatternTransition;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

import kankan.wheel.widget.WheelView;

/**
 * Implements all of these listener interfaces so one class can be handed to any API that wants a
 * callback. For a given instance, only the methods that match the target's runtime type can run;
 * calling any other method throws ClassCastException at its cast.
 */
public final class EditorCallback implements SORenderListener, NUIDocView$ChangePageListener, NUIView$DocStateListener, MuPDFDoc.f0, MuPDFDoc.i0, com.artifex.solib.t, EditNumberFormatCustom$TextListener {
    /**
     * Picks the branch inside methods that switch on it (a, onComplete, progress); the remaining
     * methods ignore it. Instances are also built elsewhere with 0 for the number-format dialog
     * and with 11 for the password case in onError.
     */
    public final int variant;
    /**
     * The object the callback acts on, for example SODocSession for load events or SlideShowView
     * for the default progress branch. It is cast on every call and never checked here.
     */
    public final Object target;

    /**
     * Stores both values without validation, so a mismatched pair only fails when a callback
     * fires.
     */
    public EditorCallback(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public String a() {
        // Returns the form editor's selected text by using the selection start and end as
        // subSequence bounds. Both switch arms compute the same value.
        TextEditorHolder holder = (TextEditorHolder) this.target;
        switch (this.variant) {
            case 8:
                int init = PDFFormTextEditor.$r8$clinit;
                PDFFormEditor formEditor = holder.formEditor;
                int selectionStart = formEditor.mEditText.getSelectionStart();
                int selectionEnd = formEditor.mEditText.getSelectionEnd();
                // With a bare caret at 5, start and end are both 5, so the result is an empty
                // string.
                return formEditor.mEditText.getText().subSequence(selectionStart, selectionEnd).toString();
            default:
                int init2 = PDFFormTextEditor.$r8$clinit;
                PDFFormEditor formEditor2 = holder.formEditor;
                int selectionStart2 = formEditor2.mEditText.getSelectionStart();
                int selectionEnd2 = formEditor2.mEditText.getSelectionEnd();
                return formEditor2.mEditText.getText().subSequence(selectionStart2, selectionEnd2).toString();
        }
    }

    /**
     * Completion callback. Variant 5 finishes a save through the SearchHandler's document view,
     * variant 6 closes the document once a dialog chain has completed, and any other variant
     * reloads the file whatever the status.
     */
    public void onComplete(int status) {
        Object owner = this.target;
        switch (this.variant) {
            case 5:
                SearchHandler handler = (SearchHandler) owner;
                // Used when the reloaded user path is null: such a document is marked as a
                // template.
                boolean nullPathIsTemplate = true;
                NUIDocView docView = handler.docView;
                // Status 0 clears both the pending path and the user path before anything else
                // runs, so prefinish and reload see no path.
                if (status == 0) {
                    NUIDocView.setPendingPath(docView, null);
                    docView.mFileState.mUserPath = null;
                    // Only an enabled handler asks the view to prefinish. The refresh below is
                    // skipped once the view reports it has finished, so a finishing view is never
                    // reloaded.
                    if (handler.enabled) {
                        docView.prefinish();
                    }
                    if (!docView.mFinished) {
                        // mHasChanges is cleared before the selection refresh and the reload, so
                        // both already see the document as unchanged.
                        docView.mFileState.mHasChanges = false;
                        docView.onSelectionChanged();
                        docView.reloadFile();
                        String mUserPath = docView.mFileState.mUserPath;
                        // A null or empty path after the reload marks a template. For example, ""
                        // gives true, and any non-empty path gives false.
                        docView.mIsTemplate = mUserPath != null ? mUserPath.isEmpty() : nullPathIsTemplate;
                    }
                } else if (status == 1) {
                    docView.mFileState.mUserPath = null;
                }
                return;
            case 6:
                // Only status 0 acts. The view is reached through the chain of outer instance
                // fields from the owner, and the same chain is walked again for prefinish.
                if (status == 0) {
                    DelayedTask task = ((NUIDocView$15$2$1$1$1) owner).this$4;
                    NUIDocView$15 outer = ((NUIDocView$15$1) ((DialogRunnable) task.this$0).owner).this$1;
                    int margin = NUIDocView.OVERSIZE_MARGIN;
                    NUIDocView view = outer.this$0;
                    // prepareClose runs before closeFile, and prefinish runs last, after the file
                    // has been closed.
                    view.prepareClose();
                    view.mFileState.closeFile();
                    ((NUIDocView$15$1) ((DialogRunnable) task.this$0).owner).this$1.this$0.prefinish();
                }
                return;
            default:
                ((NUIDocView$3) ((NUIDocView$3$1$1) owner).this$2.this$0).this$0.reloadFile();
                return;
        }
    }

    @Override
    public void onDocComplete() {
        // Sets mCompleted and notifies each listener only when the session is open, not cancelled
        // and free of load errors. A failed or cancelled load therefore never reports completion.
        SODocSession session = (SODocSession) this.target;
        boolean open = session.mOpen;
        if (open && !session.mCancelled && !session.mLoadError) {
            session.mCompleted = true;
            if (open) {
                for (SODocSession$SODocSessionLoadListener listener : session.mListeners) {
                    listener.onDocComplete();
                }
            }
        }
    }

    @Override
    public void onError(int error, int extra) {
        SODocSession session = (SODocSession) this.target;
        // For error 4096 the session is flagged mIsPasswordProtected. If an activity is current, a
        // DelayedTask is posted to its UI thread and the method returns early, so the load-error
        // flag, the listener notifications and the close below are skipped.
        if (error == 4096) {
            session.mIsPasswordProtected = true;
            Activity currentActivity = BaseActivity.mCurrentActivity;
            // With no current activity, 4096 falls through and is handled like every other error.
            if (currentActivity != null) {
                // The new callback wraps this callback itself rather than the session, so its
                // target is an EditorCallback.
                EditorCallback callback = new EditorCallback(this, 11);
                Set set = Utilities.RTL;
                currentActivity.runOnUiThread(new DelayedTask(27, currentActivity, callback));
                return;
            }
        }
        // Any other error sets mLoadError, which makes a later onDocComplete do nothing. Listeners
        // hear the error only if the session is still open.
        session.mLoadError = true;
        if (session.mOpen) {
            for (SODocSession$SODocSessionLoadListener listener : session.mListeners) {
                listener.onError(error);
            }
        }
        // The session closes only after notifying, so listeners still see it open inside onError,
        // while every later load event is dropped.
        session.mOpen = false;
    }

    @Override
    public void onLayoutCompleted() {
        // Forwards layout completion only while open. Unlike page loads, a cancelled session still
        // forwards it.
        SODocSession session = (SODocSession) this.target;
        boolean open = session.mOpen;
        if (open && open) {
            for (SODocSession$SODocSessionLoadListener listener : session.mListeners) {
                listener.onLayoutCompleted();
            }
        }
    }

    @Override
    public void onPageLoad(int page) {
        SODocSession session = (SODocSession) this.target;
        if (session.mOpen && !session.mCancelled) {
            // The page count only grows to the largest number reported. For example, reports of 3
            // and then 2 leave it at 3.
            session.mPageCount = Math.max(page, session.mPageCount);
            if (session.mOpen) {
                for (SODocSession$SODocSessionLoadListener listener : session.mListeners) {
                    listener.onPageLoad(page);
                }
            }
        }
    }

    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd) {
        // The two selection positions are dropped; listeners are told only that the selection
        // changed.
        SODocSession session = (SODocSession) this.target;
        boolean open = session.mOpen;
        if (open && open) {
            for (SODocSession$SODocSessionLoadListener listener : session.mListeners) {
                listener.onSelectionChanged();
            }
        }
    }

    @Override
    public void progress(int result) {
        // In every branch a result of 0 is the only value acted on. Variant 1 ends a layer's
        // render pass, 14 and 15 end the pass on a host view and redraw it, and the default branch
        // finishes a slide and runs its transition.
        switch (this.variant) {
            case 1:
                if (result == 0) {
                    ((AnimationLayerView) this.target).endRenderPass();
                }
                return;
            case 14:
                if (result == 0) {
                    // The host is cast to SlideShowPageLayout here, and to AnimationLayerView in
                    // variant 15.
                    EditorTextSource source = (EditorTextSource) this.target;
                    ((SlideShowPageLayout) source.host).mPageView.endRenderPass();
                    ((SlideShowPageLayout) source.host).mPageView.invalidate();
                }
                return;
            case 15:
                if (result == 0) {
                    EditorTextSource source = (EditorTextSource) this.target;
                    ((AnimationLayerView) source.host).endRenderPass();
                    ((AnimationLayerView) source.host).invalidate();
                }
                return;
            default:
                if (result == 0) {
                    // Runs when the current slide has rendered: it closes its render passes, then
                    // animates from the page at mLastView to the page at mCurrentView.
                    SlideShowView slideShow = (SlideShowView) this.target;
                    SlideShowPageLayout page = slideShow.mPageViews[slideShow.mCurrentView];
                    DocPageView pageView = page.mPageView;
                    // Animation layers are finished only when the page view exists. Layers without
                    // a parent are detached and are skipped.
                    if (pageView != null) {
                        pageView.endRenderPass();

                        ArrayList mAnimViews = page.mAnimViews;
                        if (!mAnimViews.isEmpty()) {
                            for (int k = 0; k < mAnimViews.size(); k++) {
                                AnimationLayerView animView = (AnimationLayerView) mAnimViews.get(k);
                                if (animView.getParent() != null) {
                                    animView.endRenderPass();
                                }
                            }
                        }
                    }
                    // Logs the current page's measured width and height; the array supplies both
                    // %d arguments.
                    Object[] sizes = new Object[2];
                    int currentIndex = slideShow.mCurrentView;
                    SlideShowPageLayout[] pageViews = slideShow.mPageViews;
                    sizes[0] = pageViews[currentIndex].getMeasuredWidth();
                    sizes[1] = pageViews[slideShow.mCurrentView].getMeasuredHeight();
                    Log.i("sonui", String.format("view w,h = %d %d", sizes));
                    // The transition record comes from the current page's SOPage. Its fields
                    // supply the effect name, direction and duration used below.
                    com.artifex.solib.b0 transitionInfo = ((SOPage)pageViews[slideShow.mCurrentView].getPage()).e();
                    Log.i("sonui", String.format("page %d transition: %s", Integer.valueOf(slideShow.mPageIndex + 1), transitionInfo.a));
                    // Both pages are reset to opaque, visible and unclipped, so alpha, visibility
                    // or clipping left by an earlier transition does not carry into this one.
                    pageViews[slideShow.mLastView].setAlpha(1.0f);
                    pageViews[slideShow.mLastView].setVisibility(View.VISIBLE);
                    pageViews[slideShow.mLastView].setClipPath(null);
                    pageViews[slideShow.mCurrentView].setAlpha(1.0f);
                    pageViews[slideShow.mCurrentView].setVisibility(View.VISIBLE);
                    pageViews[slideShow.mCurrentView].setClipPath(null);
                    String effectName = transitionInfo.b;
                    // Map the transition name to an effect index (-1 when unknown)
                    byte effectIndex = -1;
                    // Case labels are String.hashCode values. Each one is confirmed with equals,
                    // so a different name that shares a hash leaves the index at -1. Names are
                    // case-sensitive: "wipe" gives 3, while "Wipe" finds no match and takes the
                    // default fade.
                    switch (effectName.hashCode()) {
                        case -1386333250:
                            if (effectName.equals("blinds")) {
                                effectIndex = 17;
                            }
                            break;
                        case -1360216880:
                            if (effectName.equals("circle")) {
                                effectIndex = 11;
                            }
                            break;
                        case -891985829:
                            if (effectName.equals("strips")) {
                                effectIndex = 10;
                            }
                            break;
                        case -593123110:
                            if (effectName.equals("alphafade")) {
                                effectIndex = 0;
                                break;
                            }
                            break;
                        case 98882:
                            if (effectName.equals("cut")) {
                                effectIndex = 2;
                            }
                            break;
                        case 3059457:
                            if (effectName.equals("comb")) {
                                effectIndex = 19;
                            }
                            break;
                        case 3135100:
                            if (effectName.equals("fade")) {
                                effectIndex = 1;
                            }
                            break;
                        case 3444122:
                            if (effectName.equals("plus")) {
                                effectIndex = 13;
                            }
                            break;
                        case 3452485:
                            if (effectName.equals("pull")) {
                                effectIndex = 6;
                            }
                            break;
                        case 3452698:
                            if (effectName.equals("push")) {
                                effectIndex = 15;
                            }
                            break;
                        case 3649607:
                            if (effectName.equals("wipe")) {
                                effectIndex = 3;
                            }
                            break;
                        case 3744723:
                            if (effectName.equals("zoom")) {
                                effectIndex = 7;
                            }
                            break;
                        case 94852023:
                            if (effectName.equals("cover")) {
                                effectIndex = 16;
                            }
                            break;
                        case 109648666:
                            if (effectName.equals("split")) {
                                effectIndex = 9;
                            }
                            break;
                        case 113007284:
                            if (effectName.equals("wedge")) {
                                effectIndex = 4;
                            }
                            break;
                        case 113097563:
                            if (effectName.equals("wheel")) {
                                effectIndex = 8;
                            }
                            break;
                        case 116052483:
                            if (effectName.equals("randombars")) {
                                effectIndex = 20;
                            }
                            break;
                        case 287951985:
                            if (effectName.equals("dissolve")) {
                                effectIndex = 5;
                            }
                            break;
                        case 307310845:
                            if (effectName.equals("newsflash")) {
                                effectIndex = 14;
                            }
                            break;
                        case 742313909:
                            if (effectName.equals("checker")) {
                                effectIndex = 18;
                            }
                            break;
                        case 1655054676:
                            if (effectName.equals("diamond")) {
                                effectIndex = 12;
                            }
                            break;
                    }
                    SlideShowPageLayout fromLayout;
                    SlideShowPageLayout toLayout;
                    // Leaving this block runs a cross-fade over the record's duration; cases 0 and
                    // 1 with "any" do so. Pattern cases break only out of the switch and start
                    // their effect below it. All other cases return directly.
                    crossFade: {
                        SlideShowPageLayout animatedPage;
                        PageTransition effect;
                        TransitionEndListener transitionEnd;
                        switch (effectIndex) {
                            case 0:
                                fromLayout = pageViews[slideShow.mLastView];
                                toLayout = pageViews[slideShow.mCurrentView];
                                break crossFade;
                            case 1: {
                                // Direction "thrublk" fades through: the next page starts
                                // transparent and the previous page fades out over half the
                                // duration, with FadeEndListener handling the rest. "any" is a
                                // plain cross-fade. Any other direction returns with both pages
                                // left visible.
                                String direction = transitionInfo.c;
                                int hash = direction.hashCode();
                                int mode;
                                if (hash != -1337459126) {
                                    if (hash == 96748 && direction.equals("any")) {
                                        mode = 1;
                                    } else {
                                        mode = -1;
                                    }
                                } else if (direction.equals("thrublk")) {
                                    mode = 0;
                                } else {
                                    mode = -1;
                                }
                                if (mode != 0) {
                                    if (mode != 1) {
                                        return;
                                    }
                                    fromLayout = pageViews[slideShow.mLastView];
                                    toLayout = pageViews[slideShow.mCurrentView];
                                    break crossFade;
                                }
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                SlideShowPageLayout nextPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                // animationCounter is 2 only in cases 15 and 19, which each start
                                // two animators; every other case that sets it uses 1.
                                slideShow.animationCounter = 1;
                                nextPage.setAlpha(0.0f);
                                // Integer halving: a duration of 1000 gives 500 ms, and 999 gives
                                // 499 ms.
                                slideShow.animateView(prevPage).alpha(0.0f).setDuration(duration / 2).setListener(new FadeEndListener(slideShow, prevPage, nextPage, duration));
                                return;
                            }
                            // With "any" the cut is instant: the next page is shown, the previous
                            // page is hidden and its animation tiles are cleared, and the next
                            // page's slide animations start. With "thrublk" both pages are hidden
                            // and a DeferredAction is posted after the full duration.
                            case 2: {
                                String direction = transitionInfo.c;
                                int hash = direction.hashCode();
                                int mode;
                                if (hash != -1337459126) {
                                    if (hash == 96748 && direction.equals("any")) {
                                        mode = 1;
                                    } else {
                                        mode = -1;
                                    }
                                } else if (direction.equals("thrublk")) {
                                    mode = 0;
                                } else {
                                    mode = -1;
                                }
                                if (mode != 0) {
                                    if (mode != 1) {
                                        return;
                                    }
                                    SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                    SlideShowPageLayout nextPage = pageViews[slideShow.mCurrentView];
                                    nextPage.setVisibility(View.VISIBLE);
                                    prevPage.setVisibility(View.INVISIBLE);
                                    prevPage.clearUpAnimTiles();
                                    nextPage.startSlideAnimations();
                                    return;
                                }
                                View prevPage = pageViews[slideShow.mLastView];
                                View nextPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                nextPage.setVisibility(View.INVISIBLE);
                                prevPage.setVisibility(View.INVISIBLE);
                                // new Handler() is bound to the looper of the calling thread, so
                                // the delayed action runs on that thread.
                                new Handler().postDelayed(new DeferredAction(slideShow, 17, nextPage, prevPage), duration);
                                return;
                            }
                            // Each pattern case builds a transition from the direction, the
                            // previous page, the current page, the duration and an int argument,
                            // plus a TransitionEndListener with its own int. Both are started on
                            // the current page after the switch.
                            case 3: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 9);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 8);
                                break;
                            }
                            case 4: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 7);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 6);
                                break;
                            }
                            case 5: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                // The Random and Path are attached after construction, so they
                                // exist before startAnimation runs.
                                GridTransition grid = new GridTransition(direction, prevPage, animatedPage, duration, 0);
                                effect = grid;
                                grid.stateData = new Random();
                                grid.shapeData = new Path();
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 7);
                                break;
                            }
                            // Pull moves the previous page to the front and slides it off by its
                            // own measured size while the next page stays underneath.
                            case 6: {
                                String direction = transitionInfo.c;
                                View prevPage = pageViews[slideShow.mLastView];
                                SlideShowPageLayout nextPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.mSlideParent.bringChildToFront(prevPage);
                                int h = prevPage.getMeasuredHeight();
                                int w = prevPage.getMeasuredWidth();
                                // Letters choose the offset: "l", "lu" and "ld" give -width; "r",
                                // "ru" and "rd" give +width; "d", "rd" and "ld" give +height; "u",
                                // "ru" and "lu" give -height. On a 1080x1920 page, "ru" gives x
                                // 1080 and y -1920. An unknown direction gives 0,0: the page does
                                // not move, but the listener still fires after the duration.
                                float x4 = direction.equals("l") ? (float) (-w) : direction.equals("lu") ? (float) (-w) : direction.equals("ld") ? (float) (-w) : 0.0f;
                                float x5 = direction.equals("r") ? (float) w : direction.equals("ru") ? (float) w : direction.equals("rd") ? (float) w : x4;
                                float y2 = direction.equals("d") ? (float) h : direction.equals("rd") ? (float) h : direction.equals("ld") ? (float) h : 0.0f;
                                float y3 = direction.equals("u") ? (float) (-h) : direction.equals("ru") ? (float) (-h) : direction.equals("lu") ? (float) (-h) : y2;
                                slideShow.animationCounter = 1;
                                ViewPropertyAnimator animator = slideShow.animateView(prevPage).translationX(x5).translationY(y3).setDuration((long) duration);
                                animator.setListener(new SlideAnimationListener(slideShow, nextPage, prevPage, 3));
                                return;
                            }
                            case 7: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                // Zoom, like split below, puts the previous page in front before
                                // the pattern runs on the current page.
                                slideShow.mSlideParent.bringChildToFront(prevPage);
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 10);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 5);
                                break;
                            }
                            case 8: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 8);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 9);
                                break;
                            }
                            case 9: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                slideShow.mSlideParent.bringChildToFront(prevPage);
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 5);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 10);
                                break;
                            }
                            case 10: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 6);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 11);
                                break;
                            }
                            case 11: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 2);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 12);
                                break;
                            }
                            case 12: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 3);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 0);
                                break;
                            }
                            case 13: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 4);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 1);
                                break;
                            }
                            // The next page starts at scale 0, unrotated and at 30% alpha. It
                            // grows to full size while spinning a full 360 degrees and becoming
                            // opaque.
                            case 14: {
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                SlideShowPageLayout nextPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                nextPage.setScaleX(0.0f);
                                nextPage.setScaleY(0.0f);
                                nextPage.setRotation(0.0f);
                                nextPage.setAlpha(0.3f);
                                nextPage.setVisibility(View.VISIBLE);
                                slideShow.animateView(nextPage).scaleX(1.0f).scaleY(1.0f).rotation(360.0f).alpha(1.0f).setDuration((long) duration).setListener(new SlideAnimationListener(slideShow, nextPage, prevPage, 0));
                                return;
                            }
                            // Push moves both pages, hence a counter of 2. Only the exact single
                            // letters "d", "u", "l" and "r" are recognised.
                            case 15: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                View nextPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 2;
                                int y4 = direction.equals("d") ? nextPage.getMeasuredHeight() : 0;
                                int y5 = direction.equals("u") ? -nextPage.getMeasuredHeight() : y4;
                                int x6 = direction.equals("l") ? -nextPage.getMeasuredWidth() : 0;
                                int x7 = direction.equals("r") ? nextPage.getMeasuredWidth() : x6;
                                // The next page starts offset by the negated vector and animates
                                // back to 0, while the previous page moves by the vector. With "l"
                                // and a width of 1080, the next page slides in from +1080 to 0 and
                                // the previous page moves out to -1080.
                                nextPage.setTranslationY((float) (-y5));
                                nextPage.setTranslationX((float) (-x7));
                                nextPage.setVisibility(View.VISIBLE);
                                // Both animators come from View.animate() directly rather than
                                // from slideShow.animateView.
                                ViewPropertyAnimator animator6 = nextPage.animate();
                                animator6.translationX(0.0f).translationY(0.0f).setDuration((long) duration).setListener(new ItemAnimatorListener(slideShow, nextPage, animator6, prevPage, 0));
                                prevPage.setVisibility(View.VISIBLE);
                                ViewPropertyAnimator animator7 = prevPage.animate();
                                animator7.translationX((float) x7).translationY((float) y5).setDuration((long) duration).setListener(new SlideAnimationListener(slideShow, prevPage, animator7, 4));
                                return;
                            }
                            // Cover uses contains, so "lu" sets both axes and only the next page
                            // moves. If a direction holds both "l" and "r", "r" wins; likewise "u"
                            // wins over "d".
                            case 16: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                View nextPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                int y6 = direction.contains("d") ? nextPage.getMeasuredHeight() : 0;
                                int y7 = direction.contains("u") ? -nextPage.getMeasuredHeight() : y6;
                                int x8 = direction.contains("l") ? -nextPage.getMeasuredWidth() : 0;
                                int x9 = direction.contains("r") ? nextPage.getMeasuredWidth() : x8;
                                nextPage.setTranslationY((float) (-y7));
                                nextPage.setTranslationX((float) (-x9));
                                nextPage.setVisibility(View.VISIBLE);
                                ViewPropertyAnimator animator8 = slideShow.animateView(nextPage).translationX(0.0f).translationY(0.0f).setDuration((long) duration);
                                animator8.setListener(new SlideAnimationListener(slideShow, prevPage, nextPage, 2));
                                return;
                            }
                            case 17: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 0);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 2);
                                break;
                            }
                            case 18: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                effect = new PatternTransition(direction, prevPage, animatedPage, duration, 1);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 3);
                                break;
                            }
                            // Comb renders the hidden next page into a bitmap and slides two
                            // clipped copies of it in from opposite sides. The page must already
                            // be measured, because createBitmap rejects a zero width or height.
                            case 19: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                SlideShowPageLayout nextPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 2;
                                nextPage.setVisibility(View.INVISIBLE);
                                int w2 = nextPage.getMeasuredWidth();
                                int h2 = nextPage.getMeasuredHeight();
                                Bitmap image = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
                                Canvas c = new Canvas(image);
                                // The page is laid out at its measured size first, so it draws
                                // correctly into the bitmap.
                                nextPage.layout(0, 0, w2, h2);
                                nextPage.draw(c);
                                ClippedImageView clipped1 = slideShow.createClippedImage(nextPage, image);
                                ClippedImageView clipped2 = slideShow.createClippedImage(nextPage, image);
                                // Even strips go to the first copy, odd strips to the second
                                Path path = new Path();
                                // Strip bounds use integer division before conversion to float.
                                // With a height of 1000, strip 2 spans 100 to 150; with 1010,
                                // strip 1 spans 50 to 101.
                                for (int strip = 0; strip < 20; strip += 2) {
                                    float left;
                                    float top;
                                    float right;
                                    float bottom;
                                    if (direction.equals("horz")) {
                                        left = 0.0f;
                                        top = strip * h2 / 20;
                                        right = w2;
                                        bottom = (strip + 1) * h2 / 20;
                                    } else {
                                        left = strip * w2 / 20;
                                        top = 0.0f;
                                        right = (strip + 1) * w2 / 20;
                                        bottom = h2;
                                    }
                                    path.addRect(left, top, right, bottom, Path.Direction.CW);
                                }
                                clipped1.setClipPath(path);
                                Path path2 = new Path();
                                // Strips 1 to 19 complete the set, so the two copies together
                                // cover all 20 strips.
                                for (int strip = 1; strip < 20; strip += 2) {
                                    float left;
                                    float top;
                                    float right;
                                    float bottom;
                                    if (direction.equals("horz")) {
                                        left = 0.0f;
                                        top = strip * h2 / 20;
                                        right = w2;
                                        bottom = (strip + 1) * h2 / 20;
                                    } else {
                                        left = strip * w2 / 20;
                                        top = 0.0f;
                                        right = (strip + 1) * w2 / 20;
                                        bottom = h2;
                                    }
                                    path2.addRect(left, top, right, bottom, Path.Direction.CW);
                                }
                                clipped2.setClipPath(path2);
                                // For "horz" the bands slide in from the left and right; for any
                                // other value the columns come from the top and bottom.
                                if (direction.equals("horz")) {
                                    clipped1.setTranslationX((float) (-w2));
                                    clipped2.setTranslationX((float) w2);
                                } else {
                                    clipped1.setTranslationY((float) (-h2));
                                    clipped2.setTranslationY((float) h2);
                                }
                                ViewPropertyAnimator animator3 = clipped1.animate();
                                // The two listeners differ only by their animator and the final 0
                                // or 1. Both get the page, both copies and the previous page.
                                animator3.translationX(0.0f).translationY(0.0f).setDuration((long) duration).setListener(new SlideShowAnimationListener(slideShow, nextPage, clipped1, clipped2, prevPage, animator3, 0));
                                ViewPropertyAnimator animator4 = clipped2.animate();
                                animator4.translationX(0.0f).translationY(0.0f).setDuration((long) duration).setListener(new SlideShowAnimationListener(slideShow, nextPage, clipped1, clipped2, prevPage, animator4, 1));
                                return;
                            }
                            // Random bars stores each bar's start offset in stateData and its size
                            // in shapeData, as parallel lists built before the effect starts.
                            case 20: {
                                String direction = transitionInfo.c;
                                SlideShowPageLayout prevPage = pageViews[slideShow.mLastView];
                                animatedPage = pageViews[slideShow.mCurrentView];
                                int duration = transitionInfo.e;
                                slideShow.animationCounter = 1;
                                GridTransition grid = new GridTransition(direction, prevPage, animatedPage, duration, 1);
                                effect = grid;
                                Random random = new Random();
                                grid.stateData = new ArrayList<>();
                                grid.shapeData = new ArrayList<>();
                                // Split the page into bars of random size
                                int offset = 0;
                                do {
                                    // Sizes fall in 0 to extent/25 - 1. For example, an extent of
                                    // 1000 gives 0 to 39. A size of 0 adds an empty bar without
                                    // advancing. An extent below 25 makes the bound 0, and nextInt
                                    // then throws IllegalArgumentException.
                                    int nextInt = random.nextInt((effect.direction.equals("horz") ? effect.horzExtent : effect.vertExtent) / 25);
                                    ((ArrayList) grid.stateData).add(new Integer(offset));
                                    ((ArrayList) grid.shapeData).add(new Integer(nextInt));
                                    offset += nextInt;
                                } while (effect.direction.equals("horz") ? offset < effect.horzExtent : offset < effect.vertExtent);
                                transitionEnd = new TransitionEndListener(slideShow, animatedPage, prevPage, 4);
                                break;
                            }
                            // An unknown effect (index -1) fades over a fixed 500 ms and ignores
                            // the record's duration.
                            default:
                                slideShow.fadeBetween(pageViews[slideShow.mLastView], pageViews[slideShow.mCurrentView], 500);
                                return;
                        }
                        // The end listener is attached before startAnimation, so it is in place
                        // when the animation runs.
                        effect.mListener = transitionEnd;
                        animatedPage.startAnimation(effect);
                        return;
                    }
                    // Reached only by breaking out of crossFade, so fromLayout and toLayout are
                    // always assigned here.
                    slideShow.fadeBetween(fromLayout, toLayout, transitionInfo.e);
                }
                return;
        }
    }

    @Override
    public void setText(String text) {
        // Null or empty text changes nothing. Otherwise the text is matched exactly against the
        // known formats, and whatever ends up selected on the wheel is applied as the selected
        // cell format.
        if (text != null && !text.isEmpty()) {
            EditorClickListener listener = (EditorClickListener) this.target;
            int index = 0;
            while (true) {
                String[] formats = EditNumberFormatCustom.formats;
                // A linear search that leaves index at -1 when no format is equal. A duplicate
                // entry therefore selects the existing format instead of being appended again.
                if (index >= formats.length) {
                    index = -1;
                    break;
                } else if (text.equals(formats[index])) {
                    break;
                } else {
                    index++;
                }
            }
            EditNumberFormatCustom editor = listener.editor;
            // A match passes its index to the wheel with false, and no item is added.
            if (index >= 0) {
                editor.formatWheel.r(index, false);
            } else {
                // The raw text is appended to both descriptions and formats, so the two arrays
                // stay parallel. For user-added entries, the description equals the format string.
                EditNumberFormatCustom.descriptions = EditNumberFormatCustom.appendItem(text, EditNumberFormatCustom.descriptions);
                EditNumberFormatCustom.formats = EditNumberFormatCustom.appendItem(text, EditNumberFormatCustom.formats);
                editor.wheelAdapter.setItems(EditNumberFormatCustom.descriptions);
                editor.formatWheel.m(true);
                // The new entry is last, so its index is length - 1; for example, 12 formats after
                // the append give 11.
                editor.formatWheel.r(EditNumberFormatCustom.formats.length - 1, false);
                LinearLayout editButton = editor.editButton;
                SOTextView editIndicator = editor.editIndicator;
                EditNumberFormatCustom.setEditEnabled(listener.activity, true, editButton, editIndicator);
            }
            WheelView formatWheel = editor.formatWheel;
            // The wheel's j() result indexes formats, so the format applied is the wheel's current
            // entry, not necessarily the text that was passed in.
            String selected = EditNumberFormatCustom.formats[formatWheel.j()];
            ((SODoc) listener.doc).setSelectedCellFormat(selected);
            return;
        }
    }

    @Override
    public void a(String text) {
        TextEditorHolder holder = (TextEditorHolder) this.target;
        // The text is inserted at the selection start. A selected range is not replaced and ends
        // up after the inserted text.
        int selectionStart = holder.formEditor.mEditText.getSelectionStart();
        holder.formEditor.mEditText.getText().insert(selectionStart, text);
    }
}
