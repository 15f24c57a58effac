/*
 * Lets the user reorder rows by pressing a row's indicator and dragging. A touch inside the
 * indicator switches the list into arranging mode, tells the DragSortListAdapter which row is
 * dragged, and shows a translucent snapshot of that row in a separate window. While arranging,
 * moves update the adapter's drop target, reposition the snapshot and auto-scroll near the edges;
 * up or cancel removes the snapshot and clears the drag state. setAdapter wraps any adapter in a
 * DragSortListAdapter, which the touch code relies on when it casts getAdapter().
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List view whose items can be rearranged by dragging their indicator.
 */
public class ArrangeableListView extends ListView {
  /**
   * Used as the drawing-cache background while the dragged row is snapshotted, so transparent
   * parts of the row show this color in the snapshot.
   */
  private int draftBackgroundColor = 0xFF339900; // ARGB
  
  /**
   * Registered with the adapter only between the start and the end of an arrangement.
   */
  private final DataSetObserver dataObserver = new ListViewDataObserver(this);
  
  private boolean arranging;
  private final Rect hitRect = new Rect();
  private final int[] location = new int[2];
  
  private WindowManager.LayoutParams dragParams;
  private ImageView dragView;
  /**
   * Screen y of the drag view's last update, or -1 when no drag is shown; updateDragView compares
   * against it to decide whether to create, move or remove the snapshot.
   */
  private int dragY = -1;
  
  private WidgetMarker arrangeListener;
  private final AutoScroller autoScroller = new AutoScroller(this);
  
  /**
   * Scans children from the last drawn to the first and returns the adapter position of the first
   * one whose hit rectangle contains the point, or -1. A negative x matches on the vertical band
   * alone and skips zero-height rows. Example: with first visible position 10 and the third child
   * hit, the result is 12.
   */
  private int positionAt(int x, int y) {
    Rect frame = hitRect;
    
    final int count = getChildCount();
    for (int i = count - 1; i >= 0; i--) {
        final View child = getChildAt(i);
        child.getHitRect(frame);
        if (x < 0) {
            if (frame.top < frame.bottom && y >= frame.top && y < frame.bottom) {
                return getFirstVisiblePosition() + i;
            }
        } else if (frame.contains(x, y)) {
            return getFirstVisiblePosition() + i;
        }
    }
    return -1;
  }
  
  /**
   * Converts a y relative to this view into screen coordinates; for example, 50 in a list whose
   * top is at screen y 200 gives 250.
   */
  private int toScreenY(int y)
  {
    int[] arrayOfInt = this.location;
    getLocationOnScreen(arrayOfInt);
    return y + arrayOfInt[1];
  }
  
  private WindowManager getWindowManager() {
      return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
  }
  
  /**
   * Built once and cached, and later moves mutate the same object. The flags keep the overlay from
   * taking focus or touches, so the list keeps receiving the drag events, and top-left gravity
   * makes x and y plain screen offsets.
   */
  private WindowManager.LayoutParams getDragParams() {
    WindowManager.LayoutParams dragParams = this.dragParams;
    if (dragParams == null) {
        dragParams = new WindowManager.LayoutParams();
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.gravity = Gravity.LEFT | Gravity.TOP;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.alpha = 0.8F;
        this.dragParams = dragParams;
    }
    return dragParams;
  }
  
  /* set adapter */
  @Override
  public void setAdapter(ListAdapter adapter) {
    // Refused while arranging, because ending an arrangement unregisters the observer from
    // whatever getAdapter returns at that time.
    if (this.arranging){
        throw new IllegalStateException();
    }
    
    // Wrapping guarantees that the casts to DragSortListAdapter in onTouchEvent succeed.
    if (!(adapter instanceof DragSortListAdapter)) {
        adapter = new DragSortListAdapter(adapter);
    }
    
    super.setAdapter(adapter);
  }
  
  /**
   * Drives the drag view from a screen y, where a negative value means none. Going from negative
   * to non-negative creates the snapshot, non-negative to non-negative moves it, non-negative to
   * negative removes it, and an unchanged y does nothing. If creation finds no row under y,
   * dragView stays null while dragY is recorded, so later moves have nothing to reposition.
   */
  private void updateDragView(int y) {
      if (y != this.dragY) {
          int prevY = this.dragY;
          this.dragY = y;
          if (y >= 0) {
              if (prevY < 0) {
                  /* create a drag view */
                  int[] location = this.location;
                  getLocationOnScreen(location);
                  // The screen y is turned back into list coordinates, and an x of -1 matches the
                  // row by height only.
                  int position = positionAt(-1, y - location[1]);
                  if (position >= 0) {
                      ImageView image = new ImageView(getContext());
                      View child = getChildAt(position - getFirstVisiblePosition());
                      // The row's drawing-cache enabled state and background color are saved here
                      // and restored once the snapshot is taken.
                      boolean drawCache = child.isDrawingCacheEnabled();
                      int color = child.getDrawingCacheBackgroundColor();
                      child.setDrawingCacheEnabled(true);
                      child.setDrawingCacheBackgroundColor(this.draftBackgroundColor);
                      Bitmap bitmap = Bitmap.createBitmap(child.getDrawingCache());
                      child.setDrawingCacheBackgroundColor(color);
                      child.setDrawingCacheEnabled(drawCache);
                      image.setImageBitmap(bitmap);
                      
                      child.getLocationOnScreen(location);
                      WindowManager.LayoutParams dragParams = getDragParams();
                      dragParams.x = location[0];
                      dragParams.y = location[1];
                      getWindowManager()
                              .addView(image, dragParams);
                      this.dragView = image;
                  }
              } else {
                  /* change position of drag view */
                  ImageView image = this.dragView;
                  if (image != null) {
                      WindowManager.LayoutParams dragParams = getDragParams();
                      // Centers the snapshot vertically on the pointer; x stays where the row was,
                      // so the snapshot only moves vertically.
                      dragParams.y = this.dragY - image.getHeight() / 2;
                      getWindowManager().updateViewLayout(image, dragParams);
                  }
              }
          } else if (prevY >= 0) {
              // remove a drag view
              ImageView image = this.dragView;
              if (image != null) {
                  // The image is removed from the window only if it is shown, and its bitmap is
                  // then recycled because this snapshot is not reused.
                  if (image.isShown()) {
                      getWindowManager().removeView(image);
                  }
                  Drawable drawable = image.getDrawable();
                  if (drawable instanceof BitmapDrawable) {
                      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                      if (bitmap != null) {
                          bitmap.recycle();
                      }
                  }
                  this.dragView = null;
              }
              
          }
      }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent){
      // Before arranging starts, only an ACTION_DOWN inside a row's indicator is consumed and
      // starts a drag; every other event goes to the normal list handling.
      if (!this.arranging) {
          if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
              float f3 = paramMotionEvent.getX();
              int i3 = positionAt((int) f3, (int) paramMotionEvent.getY());
              if (i3 >= 0) {
                  // Each row is cast to CheckIndicatorLayout. The indicator's hit rectangle is
                  // relative to the row, so the row's left is added to compare it with the touch
                  // x, and touches on its edges do not count.
                  CheckIndicatorLayout localCheckIndicatorLayout = (CheckIndicatorLayout) getChildAt(i3 - getFirstVisiblePosition());
                  View localView2 = localCheckIndicatorLayout.indicatorView;
                  Rect localRect = this.hitRect;
                  localView2.getHitRect(localRect);
                  localRect.offset(localCheckIndicatorLayout.getLeft(), 0);
                  if ((f3 > localRect.left) && (f3 < localRect.right)) {
                      // touch on the indicator starts arranging
                      if (!this.arranging) {
                          DragSortListAdapter localDragSortListAdapter3 = (DragSortListAdapter) getAdapter();
                          int i4 = localDragSortListAdapter3.getCount();
                          if ((i3 >= 0) && (i3 < i4)) {
                              this.arranging = true;
                              localDragSortListAdapter3.registerDataSetObserver(this.dataObserver);
                              localDragSortListAdapter3.setDragState(true, i3);
                              View localView3 = getChildAt(i3 - getFirstVisiblePosition());
                              int i5 = localView3.getTop();
                              // The drag view starts centered on the dragged row's vertical
                              // middle, converted to screen y.
                              updateDragView(toScreenY((localView3.getBottom() + i5) / 2));
                          }
                      }
                      return true;
                  }
              }
          }
          return super.onTouchEvent(paramMotionEvent);
      }
      
      int action = paramMotionEvent.getAction();
      if (action == MotionEvent.ACTION_MOVE) {
          float f1 = paramMotionEvent.getX();
          float f2 = paramMotionEvent.getY();
          float height = getHeight();
          // scroll when the pointer is in the bottom or top fifth of the list
          float below = f2 - 0.8F * height;
          // With a height of 1000, a y of 900 gives a scroll amount of 100 and a y of 150 gives
          // -50; any y from 200 to 800 stops scrolling.
          if (below > 0.0F){
              AutoScroller localAutoScroller2 = this.autoScroller;
              localAutoScroller2.scrollAmount = ((int) below);
              localAutoScroller2.start(100L);
          }else{
              float f5 = f2 - height * 0.2F;
              if (f5 < 0.0F){
                  AutoScroller localAutoScroller1 = this.autoScroller;
                  localAutoScroller1.scrollAmount = ((int) f5);
                  localAutoScroller1.start(100L);
              }else{
                  this.autoScroller.stop();
              }
          }
          int j = positionAt((int) f1, (int) f2);
          
          if (j >= 0){
              int k = (int) paramMotionEvent.getRawY();
              if (this.arranging) {
                  DragSortListAdapter localDragSortListAdapter1 = (DragSortListAdapter) getAdapter();
                  int m = localDragSortListAdapter1.getCount();
                  if ((j >= 0) && (j < m)) {
                      // The drop target changes, and observers are notified, only when the pointer
                      // reaches a different row, not on every move.
                      if ((localDragSortListAdapter1.isDragging()) && (j != localDragSortListAdapter1.dropTarget)) {
                          localDragSortListAdapter1.dropTarget = j;
                          localDragSortListAdapter1.observable.notifyChanged();
                      }
                      
                      // A negative raw y would read as no drag in updateDragView, so the row's
                      // middle is used instead.
                      if (k < 0) {
                          View localView1 = getChildAt(j - getFirstVisiblePosition());
                          int n = localView1.getTop();
                          k = toScreenY((localView1.getBottom() + n) / 2);
                      }
                      updateDragView(k);
                  }
                  return true;
              }
          }
          // While arranging, every move is consumed even when no row lies under the pointer.
          return true;
      }
      if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
          return true;
      }
      if (!this.arranging) {
          this.autoScroller.stop();
          return true;
      }
      // The flag is cleared, then the snapshot is removed, the adapter's drag state is reset, the
      // observer is unregistered and auto-scrolling stops.
      this.arranging = false;
      updateDragView(-1);
      DragSortListAdapter localDragSortListAdapter2 = (DragSortListAdapter) getAdapter();
      localDragSortListAdapter2.setDragState(false, -1);
      localDragSortListAdapter2.unregisterDataSetObserver(this.dataObserver);
      this.autoScroller.stop();
      return true;
  }

  /*
   * set background color of draftview
   */
  public void setDraftViewBackgroundColor(int color) {
    // Takes effect on the next snapshot; a snapshot already shown keeps its color.
    this.draftBackgroundColor = color;
  }

  public void setOnArrangeFinishListener(WidgetMarker listener) {
    this.arrangeListener = listener;
  }
  
  public ArrangeableListView(Context context) {
    super(context);
  }
  
  public ArrangeableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public ArrangeableListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
}
