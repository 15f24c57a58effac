package com.fenvidor.android.show.comment;

import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.base.DebugLog;
import com.tf.show.doc.CommentAuthor;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowCommentStyle;
import com.fenvidor.android.show.ShowActivity;

import com.fenvidor.android.show.ShowModeController;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.widget.ContextMenuController;

/**
 * Owns the comment popup view: it inflates it once, fills it with a comment's author, date and
 * text, and places it in the slide screen layer next to the button bounds it is given. showComment
 * and hideComment add and remove the view and keep the showing flag in step. Both do nothing when
 * the flag already matches. computeLocation picks a spot inside the visible part of the scroller.
 * onModeChanged, called by the content text view, fixes the popup height and saves the scroll
 * position while mode 2 is active, and restores them when it ends. A tap on the text opens the
 * activity's context menu.
 */
public final class CommentUiManager implements CommentModeListener {

    ShowCommentEditText contentView;

    
    
    private TextView authorView;
    
    TextView dateView;
    LinearLayout contentLayout;
    /**
     * Reused by every computeLocation call, so a returned point is overwritten by the next call.
     */
    private Point anchorPoint;
    private boolean inputVisible = true;
    
    GestureDetector gestureDetector;
    /**
     * Scroller position saved when mode 2 begins, and scrolled back to when it ends.
     */
    private int savedScrollX = 0;
    private int savedScrollY = 0;

    ShowComment currentComment;
    
    /**
     * The FrameLayout params created in the constructor; they are reused whenever the popup's
     * margins are set.
     */
    FrameLayout.LayoutParams layoutParams;
    
    ShowActivity activity;
    
    /**
     * True while contentLayout is attached to the screen layer; showComment and hideComment use it
     * to skip repeat calls.
     */
    public boolean showing;
    
    @Override
    public final void onModeChanged(int oldMode, int mode) {
        if(oldMode == mode) {
            return;
        }

        
        final ShowCommentScrollView scrollView = getScrollView();
        final View scroller = getScrollerLayout();
        final ShowCommentEditText textView = contentView;

        if(mode != 2) {
            scrollView.setFixedHeight(-1);
            
            if(textView.textChanged) {
                textView.getText();
            }
            if(savedScrollX != scroller.getScrollX() || savedScrollY != scroller.getScrollY()) {
                scroller.scrollTo(savedScrollX, savedScrollY);
            }
        } else {
            scrollView.setFixedHeight(scrollView.maxHeight);
            
            savedScrollX = scroller.getScrollX();
            savedScrollY = scroller.getScrollY();
        }
    }
    
    /**
     * Returns without showing anything when the screen layer or the visible rect is missing, and
     * in that case showing stays false. anchor is the comment button's pixel rectangle, and the
     * popup is positioned from it.
     */
    public final void showComment(RectF anchor, ShowComment comment) {
        if(showing) {
            return;
        }

        // Stop any text editing in progress.
        ShowModeController modeController = activity.getModeController();
        if(modeController != null && modeController.hasTextFocus()) {
            modeController.endTextEdit();

            SlideController showController = activity.getSlideController();
            if(showController != null) {
                showController.setSelectedShapes(null, true);
            }
        }
        
        // Gets a parent view.
        FrameLayout layer = getScreenLayout();
        if(layer == null) {
            return;
        }
        
        RectF viewport = getVisibleRect(getScrollerLayout(), layer.getChildAt(0));
        if(viewport == null) {
            return;
        }
        
        // Gets the author of the comment.
        CommentAuthor author = comment.slide.showDoc.getSlideInfo(comment.authorId);
        ShowCommentStyle style = ShowCommentStyle.forIndex(author.colorIndex);
        // Modifies the style of the layout.
        CommentBackgroundDrawable background = (CommentBackgroundDrawable)contentLayout.getBackground();
        background.fillColor = style.backgroundColor;
        background.strokeColor = style.borderColor;
        //Modifies the author information of the comment.
        authorView.setText(author.name);
        
        dateView.setText(comment.getDateString());
        contentView.setText(comment.comment);

        Point location = computeLocation(viewport, anchor);

        final ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // Whatever the view currently holds, the manager's own FrameLayout params are the ones
        // that receive the margins.
        final ViewGroup.MarginLayoutParams params = newParams == layoutParams? newParams : layoutParams;

        int right = Math.round(CommentDimens.getContentPadding());
        // The left and top margins place the popup at the computed point. The right margin keeps
        // the content padding.
        params.setMargins(location.x, location.y, right, 0);
        contentLayout.setLayoutParams(params);
        

        // An Android view can have only one parent, so it is detached before being added to the
        // layer.
        ViewGroup parent = (ViewGroup) contentLayout.getParent();
        if(parent != null) {
            parent.removeView(contentLayout);
        }
        if(activity.rtl) {
            // For right-to-left activities the layer is laid out left-to-right, so the left margin
            // still counts from the left edge.
            layer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        layer.addView(contentLayout);

        // Indicates whether a comment view is shown.
        showing = true;

        
        currentComment = comment;
    }
    
    
    private ShowCommentScrollView getScrollView() {
        return (ShowCommentScrollView) findChildById(contentLayout, R.id.show_comment_content_scroller);        
    }
    
    /**
     * The popup is measured at its exact content width with an unspecified height to learn its
     * height. Four placements are tried in order: right of the button, left of it, below it, and
     * above it, each kept apart by show_comment_space. For a side placement the top is aligned
     * with the button's top if it fits, otherwise the bottom is aligned with the button's bottom.
     * For placements above or below, the left edge is aligned with the button's left if it fits,
     * otherwise the right edges are aligned. Example: viewport 0..800 by 0..600, button
     * (100,100)-(150,130), space 10, width 300, height 200. Then 150 + 10 + 300 = 460 ≤ 800 gives
     * x = 160, and 100 + 200 ≤ 600 gives y = 100.
     */
    public Point computeLocation(RectF viewport, RectF commentBtnBounds) {
        final int width = Math.round(CommentDimens.getContentWidth());
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        
        contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int height = contentLayout.getMeasuredHeight();

        if(DebugLog.isDebugEnabled()) {
            Log.d("ShowCommentUIManager", "[ViewPort] " +
                    "(" + viewport.left + ", " + viewport.top + ")" +
                    "-" +
                    "(" + viewport.width() + ", " + viewport.height() + ")");
            Log.d("ShowCommentUIManager", "[commentBtnBounds] " +
                    "(" + commentBtnBounds.left + ", " + commentBtnBounds.top + ")" +
                    "-" +
                    "(" + commentBtnBounds.width() + ", " + commentBtnBounds.height() + ")");
            Log.d("ShowCommentUIManager", "[UI] width: " + width + ", height: " + height);
        }

        float space = CommentDimens.resources.getDimension(R.dimen.show_comment_space);
        
        int x;
        int y;
        
        if(commentBtnBounds.right + space + width <= viewport.right) {
            x = Math.round(commentBtnBounds.right + space);
            if(commentBtnBounds.top + height <= viewport.bottom) {
                y = Math.round(commentBtnBounds.top);
            } else if(viewport.top <= commentBtnBounds.bottom - height) {
                y = Math.round(commentBtnBounds.bottom - height);
            } else {
                y = Math.round(commentBtnBounds.top);
            }
        } else if(viewport.left <= commentBtnBounds.left - space - width) {
            x = Math.round(commentBtnBounds.left - space - width);
            if(commentBtnBounds.top + height <= viewport.bottom) {
                y = Math.round(commentBtnBounds.top);
            } else if(viewport.top <= commentBtnBounds.bottom - height) {
                y = Math.round(commentBtnBounds.bottom - height);
            } else {
                y = Math.round(commentBtnBounds.top);
            }
        } else if(commentBtnBounds.bottom + space + height <= viewport.bottom) {
            y = Math.round(commentBtnBounds.bottom + space);
            if(commentBtnBounds.left + width <= viewport.right) {
                x = Math.round(commentBtnBounds.left);
            } else if(viewport.left <= commentBtnBounds.right - width) {
                x = Math.round(commentBtnBounds.right - width);
            } else {
                x = Math.round(commentBtnBounds.left);
            }
        } else if(viewport.top <= commentBtnBounds.top - space - height) {
            y = Math.round(commentBtnBounds.top - space - height);
            if(commentBtnBounds.left + width <= viewport.right) {
                x = Math.round(commentBtnBounds.left);
            } else if(viewport.left <= commentBtnBounds.right - width) {
                x = Math.round(commentBtnBounds.right - width);
            } else {
                x = Math.round(commentBtnBounds.left);
            }
        } else {
            // cannot see the comment view.
            x = Math.round(commentBtnBounds.right + space);
            y = Math.round(commentBtnBounds.top);
        }

        

        if(anchorPoint == null) {
            anchorPoint = new Point();
        }
        anchorPoint.set(x, y);

        
        return anchorPoint;
    }
    
    /**
     * Returns early when nothing is shown or the screen layer cannot be found; in that case
     * showing stays true. The soft-input state is recorded before the view is taken down.
     */
    public final void hideComment() {
        if(!showing) {
            return;
        }

        final ViewGroup mainLayer = getScreenLayout();
        if(mainLayer == null) {
            return;
        }
        
        inputVisible = activity.isSoftInputShown();

        authorView.setText(null);
        dateView.setText(null);
        contentView.setText(null);
        mainLayer.removeView(contentLayout);
        
        showing = false;

        currentComment = null;
    }
    
    public FrameLayout getScreenLayout() {
        return (FrameLayout) activity.findViewById(R.id.show_ui_screen);
    }
    
    public FrameLayout getScrollerLayout() {
        return (FrameLayout) activity.findViewById(R.id.show_ui_screen_scroller);
    }

    
    /**
     * Depth-first search in child order that returns the first match. The root itself is never
     * compared, and null is returned when no descendant has the id.
     */
    private View findChildById(ViewGroup root, int id) {
        final int childCount = root.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if(child.getId() == id) {
                return child;
            } else if(child instanceof ViewGroup) {
                View result = findChildById((ViewGroup)child, id);
                if(result != null) {
                    return result;
                }
            }
        }
        
        return null;
    }
    
    /**
     * The size is the smaller of the content and the scroller on each axis, offset by the
     * scroller's scroll position. Example: a 720×1280 scroller scrolled to (0, 300) over 1000×900
     * content gives (0, 300, 720, 1200). Returns null if either view is null.
     */
    public static RectF getVisibleRect(View scroller, View content) {
        if(scroller != null && content != null) {
            final int width = content.getWidth() < scroller.getWidth()? content.getWidth() : scroller.getWidth();
            final int height = content.getHeight() < scroller.getHeight()? content.getHeight() : scroller.getHeight();
            
            final int scrollX = scroller.getScrollX();
            final int scrollY = scroller.getScrollY();
            return new RectF(scrollX, scrollY, scrollX + width, scrollY + height);
        } else {
            return null;
        }
        
    }
    
    public CommentUiManager(final ShowActivity activity) {
        this.activity = activity;
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.show_layout_comment, null);
        // If the inflated root is not a ViewGroup, construction stops and the view fields stay
        // null.
        if(!(layout instanceof ViewGroup)) {
            return;
        }
        final ViewGroup root = (ViewGroup) layout;
        
        final int width = Math.round(CommentDimens.getContentWidth());
        // The content padding dimension is used for the popup's bottom padding and for the padding
        // around each text view.
        final int authorBarHeight = Math.round(CommentDimens.resources.getDimension(R.dimen.show_comment_content_padding));
        
        contentLayout = (LinearLayout) root;
        contentLayout.setBackgroundDrawable(new CommentBackgroundDrawable());
        layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setPadding(0, 0, 0, authorBarHeight);
        
        authorView = (TextView) findChildById(root, R.id.show_comment_author);
        // Author and date each take half the popup width.
        authorView.setLayoutParams(new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        authorView.setPadding(authorBarHeight, authorBarHeight, authorBarHeight, authorBarHeight);
        
        dateView = (TextView) findChildById(root, R.id.show_comment_date);
        dateView.setLayoutParams(new LinearLayout.LayoutParams(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateView.setPadding(authorBarHeight, authorBarHeight, authorBarHeight, authorBarHeight);
        
        contentView = (ShowCommentEditText) findChildById(root, R.id.show_comment_content);
        if(this.activity.rtl) {
            contentView.setGravity(Gravity.RIGHT);
            ShowCommentEditText contentV = this.contentView;
            contentV.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        contentView.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setPadding(authorBarHeight, 0, authorBarHeight, 0);
        // Turning off horizontal scrolling makes long comment text wrap within the fixed width.
        contentView.setHorizontallyScrolling(false);
        contentView.setOnModeChangeListener(this);
        final CommentUiManager mgr = this;
        gestureDetector = new GestureDetector(this.activity, new OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        gestureDetector.setOnDoubleTapListener(new OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap opens the context menu at the tap's screen position,
                // which is the content view's on-screen origin plus the event's offset inside it.
                ContextMenuController contextMenuController = mgr.activity.getContextMenuController();
                int[] locations = new int[] { 0, 0 };
                mgr.contentView.getLocationOnScreen(locations);
                float xPos = locations[0] + e.getX();
                float yPos = locations[1] + e.getY();
                contextMenuController.showContextMenu(16, mgr.contentView, 2, (int)xPos, (int)yPos, null, null);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps are consumed with no action.
                return true;
            }
        });

        // Returning true sends every touch on the text view to the gesture detector only, so the
        // text view's own touch handling never runs.
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mgr.gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        
        // Measure the height of eight lines to use as the maximum height.
        contentView.setText("\n\n\n\n\n\n\n\n");
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        
        final int maxHeight = contentView.getMeasuredHeight();
        
        ShowCommentScrollView scrollView = getScrollView();
        scrollView.maxHeight = maxHeight;
        // Starts unpinned, the same state that onModeChanged restores when leaving mode 2.
        scrollView.setFixedHeight(-1);
        
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the scroll view handle its own touches as usual.
                return false;
            }
        });
    }
    
}
