/*
 * Builds a find-and-replace bar as a vertical LinearLayout holding a search row block and a
 * message strip, with all child views created in code rather than inflated. initViews creates the
 * find and replace SearchBarLayouts, the prev/next/replace/option AlphaImageButtons and the row
 * containers, then calls updateLayout, which moves those same child instances between a single-row
 * and a two-row arrangement depending on orientation, DeviceUtils screen checks and whether the
 * replace box is visible. Text and key events go to FinderTextWatcher and clicks to one
 * FinderButtonListener, while the host registers listener interfaces through the setters and is
 * called back through them. The static accessors expose private state, taking the view as an
 * argument.
 */
package com.fenvidor.android.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.layout.rtl.RTLSupportLinearLayout;

public class FinderView extends LinearLayout {
   /**
    * View ids given to the created children; FinderTextWatcher receives the find and replace ids
    * so it can tell which box an event came from.
    */
   static final int prevButtonId = R.id.findview_prev_btn;
   static final int nextButtonId = R.id.findview_next_btn;
   static final int findTextViewId = R.id.findview_find_textview;
   static final int replaceTextViewId = R.id.findview_replace_textview;
   static final int replaceButtonId = R.id.findview_replace_btn;
   static final int optionButtonId = R.id.findview_option_btn;
   static final int messageId = R.id.findview_message;
   static final int option1Id = R.id.findview_option_1;
   static final int option2Id = R.id.findview_option_2;

   private LinearLayout messageLayout;
   private LinearLayout rootLayout;
   private RTLSupportLinearLayout topRowLayout;
   private RTLSupportLinearLayout bottomRowLayout;
   private LinearLayout dividerLayout;
   private LinearLayout prevNextLayout;
   private RelativeLayout optionLayout;
   private OnCloseListener closeListener;
   private OnConfirmListener keyboardOpenListener;
   private ResultMarker keyboardCloseListener;
   private FinderMarker clearSelectionListener;
   private OnNextListener nextListener;
   OnPreviousListener previousListener;
   private OnReplaceListener replaceListener;
   private OnFocusChangedListener editTextFocusListener;
   private SearchBarLayout findEditText;
   public SearchBarLayout replaceEditText;
   private AlphaImageButton prevButton;
   private AlphaImageButton nextButton;
   public AlphaImageButton replaceButton;
   TextView messageView;
   AlphaImageButton optionButton;
   OnKeywordChangeListener keywordChangeListener;
   OnCheckedChangeListener optionsListener;
   private CompoundButton.OnCheckedChangeListener checkedChangeListener;
   PopupWindow optionPopup;
   Resources resources;
   ViewGroup popupContent;
   private Context context;
   private boolean extractUiDisabled;
   private boolean findIconVisible;
   private int textColor;
   private int hintTextColor;
   private int popupTextColor;
   private int itemHeight;
   /**
    * Set by the host through setTextFinded; toggleReplace reads it to decide whether the replace
    * button starts enabled.
    */
   private boolean textFound;
   /**
    * Set from LayoutDirectionUtil at the end of initViews and overwritten by setPrevNextRTL.
    */
   private boolean rtl = false;
   /**
    * Which arrangement updateLayout last applied: -1 before the first call, 0 and 1 for the two
    * single-row cases, 2 for the two-row case. It lets updateLayout skip rebuilding when nothing
    * changed.
    */
   private int layoutMode = -1;
   /**
    * Created lazily in onConfigurationChanged and reused, so repeated configuration changes post
    * the same runnable.
    */
   private Handler handler;
   private Runnable updateRunnable;

   /**
    * Shows the pressed button's content description as a short toast near the button, used as a
    * tooltip for all four buttons.
    */
   private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View view) {
         Context ctx = FinderView.this.getContext();
         CharSequence toolTip = view.getContentDescription();

         // The toast is placed at the view's left edge on screen, and vertically at the view's top
         // plus half its height.
         int[] location = new int[2];
         view.getLocationOnScreen(location);
         int height = view.getHeight();
         int dx = location[0];
         int dy = location[1];
         int ddx = height / 2;
         int ddy = dy + ddx;
         int gravityY = ddy;
         // The context must be an Activity, otherwise this cast throws on every long click.
         Activity activity = (Activity)ctx;
         View decorView = activity.getWindow().getDecorView();
         int decorViewHeight = decorView.getHeight();
         // Moves the toast up when it would land too near the bottom of the window. Example:
         // height 100, top 1800, decor height 1920 gives ddx 50 and gravityY 1850; 1920 - 100 =
         // 1820 is not above 50 + 1850, so gravityY becomes 1850 - 200 = 1650.
         if (decorViewHeight - height <= ddx + gravityY) {
            gravityY -= height * 2;
         }

         Toast toast = Toast.makeText(ctx, toolTip != null ? toolTip : view.getContentDescription(), Toast.LENGTH_SHORT);
         toast.setGravity(51, dx, gravityY);
         toast.show();
         // Returning false leaves the long click unconsumed.
         return false;
      }
   };

   /**
    * Static accessors in this group read private fields through an explicit FinderView argument
    * and add no logic.
    */
   public static SearchBarLayout getFindEditText(FinderView finderView) {
      return finderView.findEditText;
   }

   public static AlphaImageButton getOptionButton(FinderView finderView) {
      return finderView.optionButton;
   }

   public static PopupWindow getOptionPopup(FinderView finderView) {
      return finderView.optionPopup;
   }

   public static SearchBarLayout getReplaceEditText(FinderView finderView) {
      return finderView.replaceEditText;
   }

   public static Context getHostContext(FinderView finderView) {
      return finderView.context;
   }

   public static OnPreviousListener getPreviousListener(FinderView finderView) {
      return finderView.previousListener;
   }

   public static AlphaImageButton getPrevButton(FinderView finderView) {
      return finderView.prevButton;
   }

   /**
    * Builds a new separator on each call because a View can have only one parent, and
    * arrangeSingleRow adds two of them.
    */
   private View createSeparator() {
      View separator = new View(this.context);
      LayoutParams layoutParams = new LayoutParams(this.resources.getDimensionPixelSize(R.dimen.fs_findview_separator_width),
         this.resources.getDimensionPixelSize(R.dimen.fs_findview_separator_height));
      layoutParams.gravity = 17;
      separator.setLayoutParams(layoutParams);
      separator.setBackgroundColor(this.resources.getColor(R.color.fs_finderview_separator));
      return separator;
   }

   /**
    * Routes every plain visibility change through the two-argument overload, so showing or hiding
    * the bar also moves focus and the soft keyboard.
    */
   @Override
   public void setVisibility(int v) {
      this.setVisibility(v, true);
   }

   /**
    * Resources must be stored before initViews, since every dimension, color and string lookup
    * there goes through this.resources.
    */
   public FinderView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.resources = this.context.getResources();
      this.initViews();
   }

   /**
    * Rebuilds the row layout for the current orientation and replace-box visibility, returning
    * true only when children were actually rearranged. onConfigurationChanged uses that result to
    * restore focus, because removing and re-adding the edit boxes can drop it.
    */
   private boolean updateLayout() {
      Context context = this.context;
      // get device's mode
      int deviceMode = this.context.getResources().getConfiguration().orientation;
      // Two-row case: portrait, DeviceUtils.isNotLargeScreen true, and replace box shown. The find
      // box and prev/next go on the top row; the replace box, replace button and option button go
      // on the bottom row.
      if (deviceMode == Configuration.ORIENTATION_PORTRAIT && DeviceUtils.isNotLargeScreen(context) && this.isReplaceVisible()) {
         if (this.layoutMode == 2) {
            // no change
            return false;
         }
         // 根布局竖放、顶层横放、底层横放
         this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

         // 1:删除旧View
         this.topRowLayout.removeAllViews();
         // Both rows and optionLayout are emptied first, since each child can belong to only one
         // parent and these children may currently sit in the single-row arrangement.
         this.bottomRowLayout.removeAllViews();
         this.dividerLayout.setVisibility(View.VISIBLE);
         this.bottomRowLayout.setVisibility(View.VISIBLE);
         this.optionLayout.removeAllViews();

         // 2:设置所有View的宽高
         // 按钮的大小
         LinearLayout.LayoutParams innerParam = new LinearLayout.LayoutParams(this.resources.getDimensionPixelSize(R.dimen.fs_findview_btn_width),
            this.resources.getDimensionPixelSize(R.dimen.fs_findview_btn_height));
         innerParam.gravity = 17;
         // 替换、选项按钮的大小一致
         this.replaceButton.setLayoutParams(innerParam);
         // Both buttons share the one innerParam instance, so any later change to it affects both.
         this.optionButton.setLayoutParams(innerParam);

         // 设置margin
         innerParam.gravity = 17;
         int margin_01 = this.resources.getDimensionPixelSize(R.dimen.fs_findview_horizontal_margin);
         int margin_02 = this.resources.getDimensionPixelSize(R.dimen.fs_findview_vertical_margin);

         // 编辑框高度
         int editHeight = this.resources.getDimensionPixelSize(R.dimen.fs_findview_height);

         // 顶层View
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, editHeight);
         // Horizontal margin on both sides and vertical margin above and below; the bottom row at
         // 225 uses the same pair.
         lp.setMargins(margin_01, margin_02, margin_01, margin_02);
         lp.gravity = 17;
         this.topRowLayout.setLayoutParams(lp);
         // 顶层Row:查找编辑框 weight=1
         LinearLayout.LayoutParams findEditParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
         findEditParams.gravity = 17;
         this.findEditText.setLayoutParams(findEditParams);
         this.topRowLayout.addView(this.findEditText);

         // 顶层Row:查找前/后按钮 宽度固定，无weight=0
         int widthFind = this.prevNextLayout.getLayoutParams().width;
         int heightFind = this.prevNextLayout.getLayoutParams().height;
         LinearLayout.LayoutParams prevnextParams = new LinearLayout.LayoutParams(widthFind, heightFind);
         // The start-side margin goes on the right in RTL and on the left otherwise, so the gap
         // always sits between the find box and the buttons.
         boolean rtl = LayoutDirectionUtil.isRtl(context);
         if (rtl) {
            prevnextParams.setMargins(0, 0, this.resources.getDimensionPixelSize(R.dimen.fs_findview_item_margin), 0);
         } else {
            prevnextParams.setMargins(this.resources.getDimensionPixelSize(R.dimen.fs_findview_item_margin), 0, 0, 0);
         }
         prevnextParams.gravity = 17;
         this.prevNextLayout.setLayoutParams(prevnextParams);
         this.topRowLayout.addView(this.prevNextLayout);

         // 底层View
         LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, editHeight);
         olp.setMargins(margin_01, margin_02, margin_01, margin_02);
         this.bottomRowLayout.setLayoutParams(olp);

         // 底层：替换编辑框，weight=1
         LinearLayout.LayoutParams replaceEditParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
         replaceEditParams.gravity = 17;
         this.replaceEditText.setLayoutParams(replaceEditParams);
         this.bottomRowLayout.addView(this.replaceEditText);

         // 底层：替换按钮、选项按钮
         this.bottomRowLayout.addView(this.replaceButton);
         this.bottomRowLayout.addView(this.optionButton);

         // Recording mode 2 makes a repeat call in the same state return false without touching
         // the views.
         this.layoutMode = 2;

         return true;
      } else if ((!DeviceUtils.isNotLargeScreen(context) || deviceMode != Configuration.ORIENTATION_LANDSCAPE) && !DeviceUtils.isLargeScreen(context)
         || !this.isReplaceVisible()) {
         // Mode 0 covers a hidden replace box, plus any screen where DeviceUtils.isLargeScreen is
         // false and the test before the && passes. The layout is only rebuilt when arriving from
         // another mode.
         if (this.layoutMode != 0) {
            this.arrangeSingleRow();
            this.layoutMode = 0;
            return true;
         }
      } else {
         // 1:smartphone landscape
         // 2:平板
         if (this.layoutMode == 1) {
            // no change
            return false;
         }
         // Mode 1 is the remaining case: replace box visible on a large screen or on a not-large
         // screen in landscape. It uses the same single-row arrangement as mode 0; the separate
         // mode value forces a rebuild when replace visibility changes, which changes the
         // find/replace width split.
         this.arrangeSingleRow();
         this.layoutMode = 1;
         return true;
      }
      // Reached only when mode 0 was already applied, so nothing changed.
      return false;
   }

   /**
    * Creates every child view, wires listeners, assembles the root hierarchy and applies the first
    * layout. The order matters: updateLayout at the end needs all rows, buttons and boxes to
    * exist.
    */
   private void initViews() {
      // Background color
      TypedArray a = this.context.obtainStyledAttributes(R.style.FinderView, new int[]{
         R.attr.mainBackground, R.attr.optionButtonBackground, R.attr.visibleFindIcon, R.attr.textViewColor,
         R.attr.textViewHintColor, R.attr.optionPopupTextColor
      });
      // 背景色
      int mainBackground = a.getColor(0, this.resources.getColor(R.color.fs_finderview_background));

      // The styled attribute indices follow the order of the attribute array above; each falls
      // back to a color resource or fixed value when the style does not set it.
      Drawable optionBackground = a.getDrawable(1);
      this.findIconVisible = a.getBoolean(2, true);
      this.textColor = a.getColor(3, this.resources.getColor(R.color.fs_finderview_text));
      this.hintTextColor = a.getColor(4, this.resources.getColor(R.color.fs_finderview_hinttext));
      this.popupTextColor = a.getColor(5, -16777216);
      // The TypedArray is recycled once all values are copied out, so no attribute is read from it
      // after this point.
      a.recycle();
      this.itemHeight = this.resources.getDimensionPixelSize(R.dimen.fs_findview_item_height);
      // root View
      this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      this.setOrientation(VERTICAL);
      View contentLayout;
      // The gravity is passed as a raw integer rather than a named constant.
      this.setGravity(23);

      // 查找编辑框
      this.findEditText = new SearchBarLayout(this, this.context);
      // Focus is requested at creation only if the view is already visible; otherwise the
      // two-argument setVisibility requests it when the bar is shown.
      this.findEditText.setHintText(this.resources.getString(R.string.finder_view_find));
      this.findEditText.setId(findTextViewId);
      this.findEditText.setClearButtonEnabled(false);
      if (this.getVisibility() == View.VISIBLE) {
         this.findEditText.focusEditText();
      }

      // 替换编辑框
      this.replaceEditText = new SearchBarLayout(this, this.context);
      this.replaceEditText.setHintText(this.resources.getString(R.string.finder_view_replace));
      this.replaceEditText.setVisibility(View.GONE);
      this.replaceEditText.setId(replaceTextViewId);

      // 上一个按钮
      this.prevButton = new AlphaImageButton(this, this.context, R.drawable.fs_finderview_btn_prev,
         this.resources.getString(R.string.finderview_previous));
      this.prevButton.setId(prevButtonId);
      // Prev and next start disabled and are disabled again by setPrevNextRTL.
      this.prevButton.setEnabled(false);

      // One LayoutParams instance is shared by the prev and next buttons.
      LinearLayout.LayoutParams prevNextButtonParam = new LinearLayout.LayoutParams(this.resources.getDimensionPixelSize(R.dimen.fs_findview_btn_width),
         this.resources.getDimensionPixelSize(R.dimen.fs_findview_btn_height));
      this.prevButton.setLayoutParams(prevNextButtonParam);
      this.prevButton.setBackgroundResource(R.drawable.fs_btn_bg);

      // 下一个按钮
      this.nextButton = new AlphaImageButton(this, this.context, R.drawable.fs_finderview_btn_next,
         this.resources.getString(R.string.finderview_next));
      this.nextButton.setId(nextButtonId);
      this.nextButton.setEnabled(false);
      this.nextButton.setLayoutParams(prevNextButtonParam);
      this.nextButton.setBackgroundResource(R.drawable.fs_btn_bg);

      // 前一个/后一个按钮的Layout
      this.prevNextLayout = new LinearLayout(this.context);
      this.prevNextLayout.setOrientation(HORIZONTAL);
      this.prevNextLayout.addView(this.prevButton);
      this.prevNextLayout.addView(this.nextButton);
      LinearLayout.LayoutParams prevNextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      prevNextLayoutParams.gravity = 17;
      // This left margin is replaced whenever updateLayout or arrangeSingleRow rebuilds
      // prevNextLayout's params.
      prevNextLayoutParams.setMargins(this.resources.getDimensionPixelSize(R.dimen.fs_findview_prev_next_left_margin), 0, 0, 0);
      this.prevNextLayout.setLayoutParams(prevNextLayoutParams);

      // 选项按钮
      this.optionButton = new AlphaImageButton(this, this.context, R.drawable.fs_finderview_btn_option,
         this.resources.getString(R.string.finderview_options));
      this.optionButton.setId(optionButtonId);
      // The option button gets the styled background only when the style supplies one, otherwise
      // it keeps the AlphaImageButton default.
      if (optionBackground != null) {
         this.optionButton.setBackgroundDrawable(optionBackground);
      }

      // 替换按钮
      this.replaceButton = new AlphaImageButton(this, this.context, R.drawable.fs_finderview_btn_replace,
         this.resources.getString(R.string.finderview_replace));
      this.replaceButton.setBackgroundResource(R.drawable.fs_btn_bg);
      this.replaceButton.setId(replaceButtonId);
      // In SDK mode the action controller's read-only flag is consulted; outside SDK mode readOnly
      // stays false. The same check recurs in setEditMode and setFindOnly.
      boolean readOnly = false;
      // The host context must be an ActionFrameWorkActivity, or construction fails with a
      // ClassCastException.
      ActionFrameWorkActivity activity = (ActionFrameWorkActivity)this.context;
      if (activity.isSDKMode()) {
         readOnly = activity.getActionController().isReadOnlyMode();
      }

      // The replace button starts GONE on both branches; setEditMode and setFindOnly decide later
      // whether it shows.
      if (readOnly) {
         this.replaceButton.setVisibility(View.GONE);
      } else {
         this.replaceButton.setVisibility(View.GONE);
      }

      // 消息
      this.messageLayout = new LinearLayout(this.context);
      this.messageLayout.setId(messageId);
      this.messageLayout.setOrientation(HORIZONTAL);
      this.messageLayout.setBackgroundColor(this.resources.getColor(R.color.fs_finderview_message_layout_bg));
      int messageLayoutHeight = LayoutParams.WRAP_CONTENT;
      this.messageLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, messageLayoutHeight));
      int padding = 0;
      // Large screens get 8dp of bottom padding under the message row; other screens get none.
      if (DeviceUtils.isLargeScreen(this.context)) {
         padding = DeviceUtils.dipToPx(this.context, 8);
      }

      this.messageLayout.setPadding(0, 0, 0, padding);
      this.messageView = new TextView(this.context);
      // The message starts invisible; setMessageText shows it only for a non-empty message.
      this.messageView.setVisibility(View.INVISIBLE);
      this.messageView.setTextColor(-1);
      this.messageView.setTextSize(this.resources.getInteger(R.integer.fs_findview_edit_textsize));
      this.messageView.setText(" ");
      this.messageLayout.addView(this.messageView);

      // 监听：查找框
      FinderTextWatcher findWatcher = new FinderTextWatcher(this, this.findEditText.getId());
      // Each watcher is both the text watcher and key listener for its own box and is told that
      // box's id.
      this.findEditText.addTextWatcher(findWatcher);
      this.findEditText.setOnKeyListener(findWatcher);
      // 监听：替换框
      FinderTextWatcher replaceWatcher = new FinderTextWatcher(this, this.replaceEditText.getId());
      this.replaceEditText.addTextWatcher(replaceWatcher);
      this.replaceEditText.setOnKeyListener(replaceWatcher);
      // 监听：按钮
      FinderButtonListener buttonListener = new FinderButtonListener(this);
      // One listener instance handles all four buttons, told apart by the ids set above.
      this.prevButton.setOnClickListener(buttonListener);
      this.nextButton.setOnClickListener(buttonListener);
      this.replaceButton.setOnClickListener(buttonListener);
      this.optionButton.setOnClickListener(buttonListener);

      this.prevButton.setOnLongClickListener(this.longClickListener);
      this.nextButton.setOnLongClickListener(this.longClickListener);
      this.replaceButton.setOnLongClickListener(this.longClickListener);
      this.optionButton.setOnLongClickListener(this.longClickListener);

      LinearLayout.LayoutParams lp;
      // 根布局： Portrait + Layout
      this.rootLayout = new LinearLayout(this.context);
      this.rootLayout.setOrientation(LinearLayout.VERTICAL);
      // A zero background color from the style leaves the root layout without a background color.
      if (mainBackground != 0) {
         this.rootLayout.setBackgroundColor(mainBackground);
      }
      this.rootLayout.setGravity(17);

      // 顶层：Landscape
      this.topRowLayout = new RTLSupportLinearLayout(this.context);
      // The top and bottom rows are RTLSupportLinearLayouts, while the divider and root are plain
      // LinearLayouts.
      this.topRowLayout.setOrientation(LinearLayout.HORIZONTAL);

      // 底层： Landscape
      this.bottomRowLayout = new RTLSupportLinearLayout(this.context);
      this.bottomRowLayout.setOrientation(LinearLayout.HORIZONTAL);
      // optionLayout is only ever emptied by the layout methods and never added to the hierarchy
      // here.
      this.optionLayout = new RelativeLayout(this.context);

      // 分割：Portrait
      this.dividerLayout = new LinearLayout(this.context);
      // The divider row is shown only in the two-row layout; arrangeSingleRow hides it.
      this.dividerLayout.setOrientation(LinearLayout.VERTICAL);
      this.dividerLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      contentLayout = new View(this.context);
      contentLayout.setBackgroundColor(this.resources.getColor(R.color.fs_finderview_divider));
      int dividerHeight = this.resources.getDimensionPixelSize(R.dimen.fs_findview_divider_height);
      lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
      lp.gravity = 17;
      this.dividerLayout.addView(contentLayout, lp);

      // 底部线
      View bottomLine = new View(this.context);
      // The bottom line is added with the same lp instance as the divider view, so it has the
      // divider's full width and height.
      bottomLine.setBackgroundColor(this.resources.getColor(R.color.fs_finderview_bottom_line));
      // 加底线：Portrait
      this.rootLayout.addView(this.topRowLayout);
      // Root order is fixed: top row, divider, bottom row, bottom line. The layout methods only
      // fill or hide the rows.
      this.rootLayout.addView(this.dividerLayout);
      this.rootLayout.addView(this.bottomRowLayout);
      this.rootLayout.addView(bottomLine, lp);

      // 加入FinderView顶级视图
      this.addView(this.rootLayout);
      // 加入FinderView > Message
      this.addView(this.messageLayout);

      // The first call always rebuilds, because layoutMode starts at -1 and matches none of the
      // three modes.
      this.updateLayout();

      if (LayoutDirectionUtil.isRtl(this.context)) {
         this.rtl = true;
      } else {
         this.rtl = false;
      }

   }

   /**
    * Puts everything in the top row and hides the divider and bottom row. The replace box is added
    * even when GONE, since a GONE child takes no space, so the same child order serves both modes
    * 0 and 1.
    */
   private void arrangeSingleRow() {
      boolean isReplaceEditVisible = this.isReplaceVisible();

      // 顶层:删除旧View
      this.topRowLayout.removeAllViews();
      // All containers are emptied first so each child is detached before being re-added.
      this.bottomRowLayout.removeAllViews();
      this.optionLayout.removeAllViews();

      // 隐藏分割与底层
      this.dividerLayout.setVisibility(View.GONE);
      this.bottomRowLayout.setVisibility(View.GONE);

      // 根布局高度固定
      LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.resources.getDimensionPixelSize(R.dimen.fs_findview_height));
      // In single-row mode the root height is fixed to the bar height, unlike the wrap-content
      // root in two-row mode.
      this.rootLayout.setLayoutParams(rootLayoutParams);
      // 顶层横放
      LinearLayout.LayoutParams topRootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      topRootLayoutParams.setMargins(this.resources.getDimensionPixelSize(R.dimen.fs_findview_left_margin), 0, this.resources.getDimensionPixelSize(R.dimen.fs_findview_right_margin), 0);
      topRootLayoutParams.gravity = 3;
      this.topRowLayout.setLayoutParams(topRootLayoutParams);

      // 设置直辖View
      this.topRowLayout.addView(this.findEditText);
      // Row order: find box, replace box, prev/next, separator, replace button, separator, option
      // button.
      this.topRowLayout.addView(this.replaceEditText);
      this.topRowLayout.addView(this.prevNextLayout);

      this.topRowLayout.addView(this.createSeparator());
      this.topRowLayout.addView(this.replaceButton);
      this.topRowLayout.addView(this.createSeparator());
      this.topRowLayout.addView(this.optionButton);

      // 前一个/后一个按钮的尺寸固定
      LinearLayout.LayoutParams llp_tmp = new LinearLayout.LayoutParams(this.prevNextLayout.getLayoutParams().width, this.prevNextLayout.getLayoutParams().height);
      // Rebuilding prevNextLayout's params keeps its width and height but removes any margins
      // added by the two-row layout.
      llp_tmp.gravity = 17;
      this.prevNextLayout.setLayoutParams(llp_tmp);

      // 替换按钮、选项按钮
      LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(this.resources.getDimensionPixelSize(R.dimen.fs_findview_btn_width),
         this.resources.getDimensionPixelSize(R.dimen.fs_findview_btn_height));
      // The replace and option buttons share the lp4 instance.
      lp4.gravity = 17;
      this.replaceButton.setLayoutParams(lp4);
      this.optionButton.setLayoutParams(lp4);

      //2:调整findEditText,replaceEditText的尺寸
      LinearLayout.LayoutParams lp11;
      // Visible replace box: the find and replace boxes split the free width by equal 0.5 weights;
      // hidden: the find box takes it all with weight 1.
      if (isReplaceEditVisible) {
         // 查找横放 50%
         lp11 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5F);
         lp11.gravity = 17;
         this.findEditText.setLayoutParams(lp11);
         // 替换横放 50%
         LinearLayout.LayoutParams lp12 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5F);
         lp12.gravity = 17;
         // The gap between the two boxes goes on the replace box's start side: right margin in
         // RTL, left otherwise.
         boolean rtl = LayoutDirectionUtil.isRtl(this.context);
         if (rtl) {
            lp12.rightMargin = this.resources.getDimensionPixelSize(R.dimen.fs_findview_replace_left_margin);
         } else {
            lp12.leftMargin = this.resources.getDimensionPixelSize(R.dimen.fs_findview_replace_left_margin);
         }

         this.replaceEditText.setLayoutParams(lp12);
      } else {
         // 查找横放 100%
         lp11 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
         lp11.gravity = 17;
         this.findEditText.setLayoutParams(lp11);
      }
   }

   public static OnNextListener getNextListener(FinderView finderView) {
      return finderView.nextListener;
   }

   /**
    * Adds a checkbox to the option popup, creating the popup first if needed. The caller's id
    * replaces the inflated id, and that id is what optionsListener receives on each toggle, so ids
    * should be distinct per option.
    */
   public final void addPopupCheckBox(int id, String text) {
      // createOptionPopup must run first because it creates both the popup content and
      // checkedChangeListener, which the checkbox is wired to below.
      if (this.optionPopup == null) {
         this.createOptionPopup();
      }

      // Padding is reapplied to the content on every call; the result is the same each time.
      int padding = this.resources.getDimensionPixelSize(R.dimen.fs_findview_popup_padding);
      this.popupContent = (ViewGroup)this.optionPopup.getContentView();
      this.popupContent.setPadding(padding, padding, padding, padding);

      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View label = inflater.inflate(R.layout.fs_popup_checkbox, null);
      CheckBox checkBox = (CheckBox)label.findViewById(R.id.popup_checkbox);
      checkBox.setId(id);
      checkBox.setBackgroundResource(R.drawable.fs_focused_rectangle_bg);
      checkBox.setOnCheckedChangeListener(this.checkedChangeListener);
      checkBox.setText(text);
      checkBox.setTextColor(this.popupTextColor);
      int textSize;
      textSize = this.resources.getInteger(R.integer.fs_findview_popup_textsize);
      checkBox.setTextSize(textSize);

      checkBox.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
         }
      });
      this.popupContent.addView(checkBox);
   }

   /**
    * Does nothing when no next listener is registered.
    */
   public final void notifyNext() {
      if (this.nextListener != null) {
         this.nextListener.onNext();
      }

   }

   /**
    * Has two jobs depending on the replace box. If hidden, the first press reveals and focuses an
    * empty replace box. If already visible, a press runs the replace callback and then hides the
    * keyboard and clears focus from both boxes.
    */
   public final void toggleReplace() {
      if (this.replaceEditText.getVisibility() == View.GONE) {
         this.replaceEditText.setVisibility(View.VISIBLE);
         this.replaceEditText.setClearButtonEnabled(false);
         // The layout is rebuilt before clearing and focusing, so the box already sits in its new
         // row when it gains focus.
         this.updateLayout();
         this.replaceEditText.clearText();
         // Replace stays disabled until the host has reported a match through setTextFinded and
         // the find text is non-empty.
         this.replaceButton.setEnabled(this.textFound && this.findEditText.getText().length() > 0 ? true : false);
         this.replaceEditText.focusEditText();
      } else if (this.replaceListener != null) {
        // With no replace listener registered, a press while the box is visible does nothing at
        // all, keyboard included.
        this.replaceListener.onReplace();
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow(replaceEditText.getWindowToken(), 0);
        this.findEditText.editText.clearFocus();
        this.replaceEditText.editText.clearFocus();
      }

   }

 /**
  * Creates the popup once and leaves any existing popup and its content untouched.
  */
 public void createOptionPopup() 
 {
     if (this.optionPopup == null)
     {
         Context popupContext = this.context;
         this.optionPopup = new PopupWindow(popupContext); 
         this.optionPopup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         this.optionPopup.setBackgroundDrawable(this.resources.getDrawable(R.drawable.fs_option_popup_bg));
         // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
         this.optionPopup.setFocusable(true);
         this.optionPopup.setOutsideTouchable(true);

         LinearLayout popupLayout = new LinearLayout(popupContext);
         popupLayout.setOrientation(1);
         popupLayout.setBackgroundResource(R.drawable.fs_option_popup_layout_bg);
         int popupHeight = this.resources.getDimensionPixelSize(R.dimen.fs_findview_popup_height);
         LinearLayout.LayoutParams popupLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, popupHeight);
         popupLayout.setLayoutParams(popupLayoutParams);
         // Forwards each checkbox change to the current optionsListener, read at event time, so
         // setOnOptionsListener can be called before or after checkboxes are added.
         this.checkedChangeListener = new CompoundButton.OnCheckedChangeListener()  {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
               int buttonId = button.getId();
               if(FinderView.this.optionsListener != null) {
                  FinderView.this.optionsListener.onChangeChecked(buttonId, isChecked);
               }

            }
         };

         this.optionPopup.setContentView(popupLayout);
      }
   }

   /**
    * Applies visibility and handles focus and keyboard. showKeyBoard only controls whether the
    * soft keyboard is shown or hidden; focus and query clearing happen either way.
    */
   public void setVisibility(int visibility, boolean showKeyBoard) {
      SearchBarLayout findText = this.findEditText;
      // Only 0 counts as shown; any other value takes the hide path.
      boolean visible = visibility == 0;
      if (visible) {
         findText.focusEditText();
         if (DebugLog.isDebugEnabled()) {
            TimeChecker.printTimes("INIT_OPEN");
         }

         findText.requestFocus();
         if (showKeyBoard) {
            ((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(findText.editText, 0);
            // keyboardOpenListener is notified only when the keyboard was requested, right after
            // showSoftInput.
            if (this.keyboardOpenListener != null) {
               this.keyboardOpenListener.onConfirm();
            }
         }
      } else {
         // Hiding always clears the query text and hides the message, so the next show starts with
         // an empty search.
         findText.setQueryText("");
         this.messageView.setVisibility(4);
         if (showKeyBoard) {
            ((InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findText.getApplicationWindowToken(), 0);
         }
      }

      // The base visibility is applied after focus and keyboard work, and closeListener runs
      // afterward, so the listener sees the bar already hidden.
      super.setVisibility(visibility);
      if (!visible) {
         if (this.closeListener != null) {
            this.closeListener.onClose();
         }
      }
   }

   /**
    * Null or empty input hides the message; other text is shown with a prefix. Example: "3/10" is
    * displayed as " > 3/10".
    */
   public final void setMessageText(String message) {
      TextView msgView = this.messageView;
      if (message != null && message.length() > 0) {
         msgView.setVisibility(0);
         msgView.setText(" > ".concat(message));
      } else {
         msgView.setVisibility(4);
      }

   }

   public final void setReplaceShown(boolean isShown) {
      if (isShown) {
         this.replaceEditText.setVisibility(View.VISIBLE);
         // The layout is rebuilt on both branches because replace visibility decides single-
         // versus two-row mode and the width split.
         this.updateLayout();//replace和find同一行时
         this.replaceButton.setEnabled(false);
      } else {
         this.replaceEditText.setVisibility(View.GONE);
         this.updateLayout();//replace和find同一行时
         this.replaceButton.setEnabled(true);
      }

   }

   /**
    * Only VISIBLE counts; INVISIBLE and GONE both return false, so updateLayout treats them alike.
    */
   public final boolean isReplaceVisible() {
      return this.replaceEditText.getVisibility() == View.VISIBLE; // true:替换框可见
   }

   /**
    * Stores the flag on the given view and returns the stored value.
    */
   public static boolean setExtractUiDisabled(FinderView finderView, boolean extractUiDisabled) {
      return finderView.extractUiDisabled = extractUiDisabled;
   }

   public static AlphaImageButton getNextButton(FinderView finderView) {
      return finderView.nextButton;
   }

   public static AlphaImageButton getReplaceButton(FinderView finderView) {
      return finderView.replaceButton;
   }

   public static int getItemHeight(FinderView finderView) {
      return finderView.itemHeight;
   }

   public static Resources getStoredResources(FinderView finderView) {
      return finderView.resources;
   }

   public static int getTextColor(FinderView finderView) {
      return finderView.textColor;
   }

   public static int getHintTextColor(FinderView finderView) {
      return finderView.hintTextColor;
   }

   public static OnFocusChangedListener getEditTextFocusListener(FinderView finderView) {
      return finderView.editTextFocusListener;
   }

   public static View.OnLongClickListener getLongClickListener(FinderView finderView) {
      return finderView.longClickListener;
   }

   /**
    * Same setup as the attribute constructor: store context and resources before initViews.
    */
   public FinderView(Context context) {
      super(context);
      this.context = context;
      this.resources = this.context.getResources();
      this.initViews();
   }

   /**
    * Clears focus from the find box's inner edit text only and does not call the base
    * implementation.
    */
   @Override
   public void clearFocus() {
      SearchBarLayout findEditText = this.findEditText;
      findEditText.editText.clearFocus();
   }

   /**
    * Re-lays out the bar after a configuration change and re-anchors an open option popup.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfiguration) {
      // A GONE bar skips the update, so layoutMode keeps its old value until the next call to
      // updateLayout.
      if (this.getVisibility() == View.GONE) {
         return;
      }

      // Focus is captured before the rebuild because re-adding the boxes can take it away.
      boolean findKeywordFocused = this.findEditText.hasFocus();
      boolean replaceKeywordFocused = this.replaceEditText.hasFocus();
      // Focus is restored only when the layout actually changed, with the find box checked before
      // the replace box.
      if (this.updateLayout()) {
         if (findKeywordFocused) {
            this.findEditText.requestFocus();
         } else if (replaceKeywordFocused) {
            this.replaceEditText.requestFocus();
         }
      }

      // optionPopup is dereferenced without a null check here, so this path expects the popup to
      // have been created.
      if (this.optionPopup.isShowing() && this.optionButton != null) {
         if (this.handler == null) {
            this.handler = new Handler();
         }
         if (this.updateRunnable == null) {
            this.updateRunnable = new Runnable() {
               @Override
               public final void run() {
                  FinderView.this.optionPopup.update(FinderView.this.optionButton, -1, -1);
               }
            };
         }
         // The update is posted 100 ms later rather than run at once, so the popup is placed
         // against the option button's new position; -1 for width and height leaves the popup size
         // unchanged.
         this.handler.postDelayed(this.updateRunnable, 100L);
      }
   }

   /**
    * Applies the same setting to both edit boxes.
    */
   public void setDisableExtractUI(boolean isDisable) {
      this.findEditText.setDisableExtractUi(isDisable);
      this.replaceEditText.setDisableExtractUi(isDisable);
   }

   /**
    * Edit mode shows the replace button and replace box; read-only SDK mode keeps the button
    * hidden either way. The replace box visibility is set directly, without updateLayout.
    */
   public void setEditMode(boolean isEditMode) {
      if (this.replaceButton != null) {
         boolean readOnly = false;
         ActionFrameWorkActivity activity = (ActionFrameWorkActivity)this.context;
         if (activity.isSDKMode()) {
            readOnly = activity.getActionController().isReadOnlyMode();
         }

         if (readOnly) {
            this.replaceButton.setVisibility(View.GONE);
         } else {
            this.replaceButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
         }

      }

      // 设置替换框的可见隐藏
      if (this.replaceEditText != null) {
         // Null checks guard both fields, although initViews assigns them in the constructor.
         this.replaceEditText.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
      }
   }

   public void setFindKeywordText(String findKeyword) {
      this.findEditText.setQueryText(findKeyword);
   }

   /**
    * Read-only SDK mode and find-only mode both hide the replace button; it shows only when
    * neither applies.
    */
   public void setFindOnly(boolean isFindOnly) {
      boolean readOnly = false;
      ActionFrameWorkActivity activity = (ActionFrameWorkActivity)this.context;
      if (activity.isSDKMode()) {
         readOnly = activity.getActionController().isReadOnlyMode();
      }

      if (readOnly) {
         this.replaceButton.setVisibility(View.GONE);
      } else if (isFindOnly) {
         this.replaceButton.setVisibility(View.GONE);
      } else {
         this.replaceButton.setVisibility(View.VISIBLE);
      }

   }

   public void setHintToKeywordView(String hint) {
      this.findEditText.setHintText(hint);
   }

   public void setMessageLayoutVisibility(int visibility) {
      this.messageLayout.setVisibility(visibility);
   }

   public void setOnClearSelectionListner(FinderMarker listener) {
      this.clearSelectionListener = listener;
   }

   public void setOnCloseListener(OnCloseListener listener) {
      this.closeListener = listener;
   }

   public void setOnEditTextFocusListener(OnFocusChangedListener listener) {
      this.editTextFocusListener = listener;
   }

   public void setOnKeyboardCloseListener(ResultMarker listener) {
      this.keyboardCloseListener = listener;
   }

   public void setOnKeyboardOpenListener(OnConfirmListener listener) {
      this.keyboardOpenListener = listener;
   }

   public void setOnKeywordChangeListener(OnKeywordChangeListener listener) {
      this.keywordChangeListener = listener;
   }

   public void setOnNextListener(OnNextListener listener) {
      this.nextListener = listener;
   }

   public void setOnOptionsListener(OnCheckedChangeListener listener) {
      this.optionsListener = listener;
   }

   public void setOnPreviousListener(OnPreviousListener listener) {
      this.previousListener = listener;
   }

   public void setOnReplaceListener(OnReplaceListener listener) {
      this.replaceListener = listener;
   }

   /**
    * Stores the direction, disables both navigation buttons and sets the current find text back
    * into the box.
    */
   public void setPrevNextRTL(boolean isRTL) {
      this.rtl = isRTL;
      this.prevButton.setEnabled(false);
      this.nextButton.setEnabled(false);
      // The text read here is written back unchanged on the next line.
      String text = this.findEditText.getText();
      this.findEditText.setQueryText(text);
   }

   /**
    * Moves focus to the replace box without changing its visibility.
    */
   public void setReplaceKeyWordFocus() {
      this.replaceEditText.focusEditText();
   }

   public void setReplaceKeywordText(String replaceKeyword) {
      this.replaceEditText.setQueryText(replaceKeyword);
   }

   /**
    * Only stores the flag; the replace button state changes the next time toggleReplace reveals
    * the replace box.
    */
   public void setTextFinded(boolean textFound) {
      this.textFound = textFound;
   }
}
