/*
 * Lays out a horizontal row of actions. Each child added through addView goes into an inner
 * container ahead of a trailing frame and gets a long-press hint. updateLayout runs on attach and
 * is public, so it can be called again after items change. On tablets, items wrap their content
 * with side margins, and a weighted spacer after the check and exit items pushes later items to
 * the far end. On phones, items share the width; once more are visible than maxVisibleItems, the
 * surplus moves into a popup opened from a more button.
 */
package com.fenvidor.android.manager.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.manager.util.ManagerUtils;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FileActionMenuBar
  extends LinearLayout
  implements View.OnClickListener, View.OnLongClickListener
{
  protected boolean extMenuVisible;
  private LinearLayout menuContainer;
  private View moreButton;
  private PopupWindow morePopup;
  /**
   * On phones, when more items than this are visible, only maxVisibleItems - 1 stay in the row and
   * the more button takes the last slot.
   */
  protected int maxVisibleItems;
  private boolean tabletMode;
  private LinearLayout popupContent;
  /**
   * Holds the items currently moved into the popup, in row order; restoreOverflowItems puts them
   * back and empties the list.
   */
  private ArrayList<View> overflowViews = new ArrayList();
  private Toast toast;
  protected FrameLayout trailingContainer;
  private View tempSpacer;
  private int leftPadding;
  private int rightPadding;
  private int itemMargin;
  
  public FileActionMenuBar(Context context)
  {
    this(context, null);
  }
  
  public FileActionMenuBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public FileActionMenuBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    ViewUtils.setRtl(this);
    this.maxVisibleItems = 5;
    this.menuContainer = new LinearLayout(context);
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(0, -1);
    containerParams.weight = 1.0F;
    // super.addView is required here, because this class's addView overloads send children into
    // menuContainer instead of into the bar itself.
    super.addView(this.menuContainer, -1, containerParams);
    this.trailingContainer = new FrameLayout(context);
    LinearLayout.LayoutParams trailingParams = new LinearLayout.LayoutParams(-2, -2);
    super.addView(this.trailingContainer, -1, trailingParams);
    this.tabletMode = context.getResources().getBoolean(R.bool.isTablet);
    if (this.tabletMode)
    {
      this.tempSpacer = new View(context);
      this.tempSpacer.setId(R.id.file_menu_temp);
      LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, -1);
      spacerParams.weight = 1.0F;
      this.tempSpacer.setLayoutParams(spacerParams);
      this.leftPadding = DeviceUtils.dipToPx(context, 15);
      this.rightPadding = DeviceUtils.dipToPx(context, 15);
      this.itemMargin = DeviceUtils.dipToPx(context, 27);
      this.menuContainer.setPadding(this.leftPadding, 0, this.rightPadding, 0);
    }
  }
  
  private void applyFixedWidthLayout(ArrayList<Integer> indices)
  {
    // This is 28 dp in pixels, e.g. 84 px at density 3.0. Each item gets that width plus an equal
    // share of the leftover space through weight 1.
    int k = (int)(getContext().getResources().getDisplayMetrics().density * 28.0F);
    this.menuContainer.setGravity(17);
    int i = 0;
    while (i < indices.size())
    {
      // Children are resized before the spacers go in at index 0, because inserting them first
      // would shift these indices.
      View child = this.menuContainer.getChildAt(((Integer)indices.get(i)).intValue());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(k, -1, 1.0F);
      this.menuContainer.updateViewLayout(child, params);
      i += 1;
    }
    // Empty spacers on both sides keep the few items centred.
    View leadingSpacer = new View(getContext());
    View trailingSpacer = new View(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1.0F);
    this.menuContainer.addView(leadingSpacer, 0, params);
    this.menuContainer.addView(trailingSpacer, params);
    // A single item then shares spare width with four spacers, taking a fifth instead of a third.
    if (indices.size() == 1)
    {
      leadingSpacer = new View(getContext());
      trailingSpacer = new View(getContext());
      this.menuContainer.addView(leadingSpacer, 0, params);
      this.menuContainer.addView(trailingSpacer, params);
    }
  }
  
  private void applyWeightLayout(ArrayList<Integer> indices)
  {
    this.menuContainer.setGravity(17);
    int i = 0;
    while (i < indices.size())
    {
      View child = this.menuContainer.getChildAt(((Integer)indices.get(i)).intValue());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1.0F);
      this.menuContainer.updateViewLayout(child, params);
      i += 1;
    }
  }
  
  private void applyWrapLayout(ArrayList<Integer> indices)
  {
    this.menuContainer.setGravity(17);
    int i = 0;
    while (i < indices.size())
    {
      View child = this.menuContainer.getChildAt(((Integer)indices.get(i)).intValue());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
      child.setPadding(0, 0, 0, 0);
      this.menuContainer.updateViewLayout(child, params);
      i += 1;
    }
  }
  
  /**
   * Counts visible items whether they sit in the row or in the popup, and leaves out the more
   * button, so the total does not depend on the previous overflow split.
   */
  private int countVisibleItems()
  {
    int j = 0;
    int i = 0;
    while (i < this.menuContainer.getChildCount())
    {
      View child = this.menuContainer.getChildAt(i);
      int k = j;
      if (child.getId() != R.id.file_menu_more)
      {
        k = j;
        if (child.getVisibility() == 0) {
          k = j + 1;
        }
      }
      i += 1;
      j = k;
    }
    Iterator<View> iterator = this.overflowViews.iterator();
    while (iterator.hasNext()) {
      if (((View)iterator.next()).getVisibility() == 0) {
        j += 1;
      }
    }
    return j;
  }
  
  /**
   * Gives the positions of VISIBLE children in row order; the list goes stale once children are
   * added or removed.
   */
  private ArrayList<Integer> getVisibleChildIndices()
  {
    ArrayList<Integer> indices = new ArrayList<Integer>();
    int j = this.menuContainer.getChildCount();
    int i = 0;
    while (i < j)
    {
      if (this.menuContainer.getChildAt(i).getVisibility() == 0) {
        indices.add(Integer.valueOf(i));
      }
      i += 1;
    }
    return indices;
  }
  
  private void restoreOverflowItems()
  {
    if (this.moreButton != null) {
      this.moreButton.setVisibility(8);
    }
    // The popup must be emptied first, because a view still attached there cannot be added to
    // menuContainer.
    if (this.popupContent != null) {
      this.popupContent.removeAllViews();
    }
    // Overflow items go back in front of the "more" button, or at the end without it.
    int i;
    // childCount - 1 is the more button's index only while the button stays the last child.
    if ((this.moreButton == null) || ((i = this.menuContainer.getChildCount() - 1) < 0)) {
      i = -1;
    }
    int j = this.overflowViews.size() - 1;
    // Inserting from the last view backwards at one fixed index keeps the original order; e.g. A
    // then B at index 4 end up with A at 4 and B at 5.
    while (j >= 0)
    {
      View view = (View)this.overflowViews.get(j);
      this.menuContainer.addView(view, i);
      j -= 1;
    }
    this.overflowViews.clear();
  }
  
  /**
   * Ids are compared, not instances, so any view sharing a popup item's id closes the popup; with
   * no match the popup stays open.
   */
  public final void dismissPopupForView(View view)
  {
    if (this.overflowViews != null)
    {
      int j = view.getId();
      int i = 0;
      while (i < this.overflowViews.size())
      {
        view = (View)this.overflowViews.get(i);
        if (j == view.getId())
        {
          this.morePopup.dismiss();
          return;
        }
        i += 1;
      }
    }
  }
  
  public final void updateLayout()
  {
    if (this.tabletMode)
    {
      View checkView = this.menuContainer.findViewById(R.id.file_menu_check);
      View exitView = this.menuContainer.findViewById(R.id.file_menu_exit);
      if ((checkView != null) && (exitView != null))
      {
        // The spacer goes right after whichever of the check and exit items comes later, and the
        // id lookup keeps it from being added twice.
        int m = Math.max(this.menuContainer.indexOfChild(checkView), this.menuContainer.indexOfChild(exitView));
        if (this.menuContainer.findViewById(R.id.file_menu_temp) == null) {
          this.menuContainer.addView(this.tempSpacer, m + 1);
        }
        boolean bool = LayoutDirectionUtil.isRtl(getContext());
        for (m = 0; m < this.menuContainer.getChildCount(); m++)
        {
          View child = this.menuContainer.getChildAt(m);
          int i = child.getId();
          LinearLayout.LayoutParams params;
          // Items with the check, exit or allcheck ids get their margin on the end side; all other
          // items get it on the start side.
          if ((i == R.id.file_menu_check) || (i == R.id.file_menu_exit) || (i == R.id.file_menu_allcheck))
          {
            params = new LinearLayout.LayoutParams(-2, -1);
            if (bool) {
              params.leftMargin = this.itemMargin;
            } else {
              params.rightMargin = this.itemMargin;
            }
          }
          else
          {
            if (i == R.id.file_menu_temp) {
              continue;
            }
            params = new LinearLayout.LayoutParams(-2, -1);
            if (!bool) {
              params.leftMargin = this.itemMargin;
            } else {
              params.rightMargin = this.itemMargin;
            }
          }
          this.menuContainer.updateViewLayout(child, params);
        }
        return;
      }
      applyWrapLayout(getVisibleChildIndices());
      return;
    }
    // Drop the plain spacer views added by an earlier layout pass.
    ArrayList<View> spacers = new ArrayList<View>();
    int i = 0;
    while (i < this.menuContainer.getChildCount())
    {
      View child = this.menuContainer.getChildAt(i);
      // An exact class check is needed because instanceof View would match every child; only plain
      // View instances are removed.
      if (child.getClass() == View.class) {
        spacers.add(child);
      }
      i += 1;
    }
    Iterator<View> iterator = spacers.iterator();
    while (iterator.hasNext())
    {
      View spacer = (View)iterator.next();
      this.menuContainer.removeView(spacer);
    }
    this.menuContainer.setPadding(0, 0, 0, 0);
    int j = countVisibleItems();
    // One or two items are centred between spacers, and the popup is not used.
    if (j <= 2)
    {
      restoreOverflowItems();
      applyFixedWidthLayout(getVisibleChildIndices());
      return;
    }
    int k = this.maxVisibleItems;
    // All items go back into the row before it is split again, so each pass starts from the full
    // list.
    restoreOverflowItems();
    if (j > k)
    {
      j = 0;
      i = 0;
      while (i < this.menuContainer.getChildCount())
      {
        View child = this.menuContainer.getChildAt(i);
        int m = j;
        if (child.getVisibility() == 0) {
          m = j + 1;
        }
        // The running count includes this child. With k = 5 and seven visible items, the first
        // four stay while the fifth to seventh move, along with any hidden children after the
        // fourth.
        if ((m > k - 1) && (child.getId() != R.id.file_menu_more)) {
          this.overflowViews.add(child);
        }
        i += 1;
        j = m;
      }
      if (this.moreButton == null)
      {
        this.moreButton = LayoutInflater.from(getContext()).inflate(R.layout.actionmenu_more, null);
        this.moreButton.setOnClickListener(this);
        this.menuContainer.addView(this.moreButton);
      }
      if (this.morePopup == null)
      {
        this.popupContent = new LinearLayout(getContext());
        this.popupContent.setOrientation(1);
        // The popup is created once; being focusable, with a background and outside touches
        // enabled, it closes on a touch outside it.
        this.morePopup = new PopupWindow(this.popupContent, -2, -2, true);
        this.morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_border));
        this.morePopup.setOutsideTouchable(true);
        this.morePopup.setContentView(this.popupContent);
        this.morePopup.setAnimationStyle(R.style.MorePopupAnimation);
      }
      this.moreButton.setVisibility(0);
      iterator = this.overflowViews.iterator();
      while (iterator.hasNext())
      {
        View overflowView = (View)iterator.next();
        // Each view leaves the row before joining the popup, since a view has one parent; height 0
        // with weight 1 gives the popup items equal heights.
        this.menuContainer.removeView(overflowView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
        params.weight = 1.0F;
        this.popupContent.addView(overflowView, params);
      }
      // Weights are applied after the moves, so the remaining items and the more button share the
      // row equally.
      applyWeightLayout(getVisibleChildIndices());
      return;
    }
    applyWeightLayout(getVisibleChildIndices());
  }
  
  /**
   * Every addView overload routes into menuContainer and enables the long-press hint, so
   * updateLayout sees the child.
   */
  public void addView(View view)
  {
    this.menuContainer.addView(view);
    view.setLongClickable(true);
    view.setOnLongClickListener(this);
  }
  
  public void addView(View view, int index)
  {
    this.menuContainer.addView(view, index);
    view.setLongClickable(true);
    view.setOnLongClickListener(this);
  }
  
  public void addView(View view, int width, int height)
  {
    this.menuContainer.addView(view, width, height);
    view.setLongClickable(true);
    view.setOnLongClickListener(this);
  }
  
  public void addView(View view, int index, ViewGroup.LayoutParams params)
  {
    this.menuContainer.addView(view, index, params);
    view.setLongClickable(true);
    view.setOnLongClickListener(this);
  }
  
  public void addView(View view, ViewGroup.LayoutParams params)
  {
    this.menuContainer.addView(view, params);
    view.setLongClickable(true);
    view.setOnLongClickListener(this);
  }
  
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    updateLayout();
  }
  
  public void onClick(View view)
  {
    if (view.getId() != R.id.file_menu_more) {
      return;
    }
    if ((this.morePopup != null) && (this.morePopup.isShowing()))
    {
      this.morePopup.dismiss();
      return;
    }
    // The popup's height is the button height times the number of visible popup items, e.g. three
    // items under a 48 px button give 144 px; with none visible, nothing opens.
    int i = 0;
    Iterator<View> iterator = this.overflowViews.iterator();
    while (iterator.hasNext()) {
      if (((View)iterator.next()).getVisibility() == 0) {
        i += 1;
      }
    }
    if (i == 0) {
      return;
    }
    int k = view.getWidth();
    int j = view.getHeight();
    this.morePopup.setWidth(k);
    this.morePopup.setHeight(j * i);
    this.morePopup.showAsDropDown(view);
  }
  
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Closes the popup and any hint toast so neither stays on screen after the bar leaves its
    // window.
    if ((this.morePopup != null) && (this.morePopup.isShowing())) {
      this.morePopup.dismiss();
    }
    if (this.toast != null) {
      this.toast.cancel();
    }
  }
  
  public boolean onLongClick(View view)
  {
    CharSequence description = view.getContentDescription();
    // Returning false leaves the long click unconsumed when there is no description to show.
    if (TextUtils.isEmpty(description)) {
      return false;
    }
    int[] location = new int[2];
    Rect frame = new Rect();
    view.getLocationOnScreen(location);
    view.getWindowVisibleDisplayFrame(frame);
    Context context = getContext();
    int j = view.getHeight();
    int k = location[1];
    int m = j / 2;
    Point screenSize = ManagerUtils.getScreenSize(context);
    int i = ManagerUtils.getStatusBarHeight(context);
    if (this.toast != null) {
      this.toast.cancel();
    }
    this.toast = Toast.makeText(context, description, 0);
    int x = location[0];
    // Show the hint above the item in the upper part of the window, below it otherwise.
    if (k + m < frame.height())
    {
      this.toast.setGravity(51, x, location[1] - j);
    }
    else
    {
      int offset = 0;
      // When the status bar plus the visible frame is shorter than the screen, the gap below
      // frame.bottom is added; e.g. screen y 1920 and bottom 1776 give an offset of 144, so with a
      // 120 px view y is 264.
      if (i + frame.height() < screenSize.y)
      {
        int bottom = frame.bottom;
        if (bottom < screenSize.y) {
          offset = screenSize.y - bottom;
        }
      }
      this.toast.setGravity(83, x, j + offset);
    }
    this.toast.show();
    return true;
  }
  
  public void setExtMenuVisible(boolean visible)
  {
    this.extMenuVisible = visible;
  }
}
