/*
 * FindBar is a find bar that overlays the page view, with previous and next buttons, a text field
 * with a clear button, and a dropdown of recent search terms. init() must be called with the
 * RenderView before the bar is used, because every listener sends its search through that view's
 * find manager. The recent terms live in one list, newest first, which feeds the autocomplete
 * adapter. Each term is Base64-encoded, the terms are joined with '|', and the result is stored in
 * the default shared preferences. show() and close() toggle visibility and move the soft keyboard
 * through a delayed post.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.pdf.lib.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class FindBar extends LinearLayout
{
  /**
   * Holds the Shift state of the last key event seen by the input's key listener.
   */
  private boolean shiftPressed;
  /**
   * Set by a long click on the input and cleared by the next plain click.
   */
  private boolean longClicked;
  private AutoCompleteTextView findInput;
  private ImageButton closeControl;
  private ImageButton nextControl;
  private ImageButton prevControl;
  /**
   * Holds the recent terms with the newest at index 0; addRecent keeps it to at most 20 entries.
   */
  private ArrayList<String> recentFindTerms;
  private RenderView renderView;

  public FindBar(final Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setPadding(4, 10, 4, 5);
    setOrientation(1);
    setGravity(87);
    setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    setBackgroundColor(0);

    // Horizontal row holding the prev button, the next button and the input wrapper, in that
    // order.
    LinearLayout controlsRoot = new LinearLayout(context);
    controlsRoot.setBackgroundColor(0);
    controlsRoot.setGravity(48);
    controlsRoot.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0F));
    addView(controlsRoot);
    LinearLayout.LayoutParams controlLayoutParams = new LinearLayout.LayoutParams(-2, -2);

    prevControl = new ImageButton(context);
    prevControl.setImageResource(-1);
    prevControl.setLayoutParams(controlLayoutParams);
    controlsRoot.addView(prevControl);

    nextControl = new ImageButton(context);
    nextControl.setImageResource(-1);
    nextControl.setLayoutParams(controlLayoutParams);
    controlsRoot.addView(nextControl);

    // The FrameLayout stacks the clear button over the input, so both share one slot in the row.
    FrameLayout inputWrapLayout = new FrameLayout(context);
    inputWrapLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    controlsRoot.addView(inputWrapLayout);

    findInput = new AutoCompleteTextView(context);
    findInput.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    findInput.setSingleLine();
    findInput.setHint(R.string.tfp_find_hint);
    inputWrapLayout.addView(findInput);

    Drawable defaultClearIcon = getResources().getDrawable(android.R.drawable.ic_input_delete);
    ImageButton clearIcon = new ImageButton(context);
    clearIcon.setLayoutParams(new FrameLayout.LayoutParams(defaultClearIcon.getIntrinsicWidth(), defaultClearIcon.getIntrinsicHeight(), 21));
    clearIcon.setImageDrawable(defaultClearIcon);
    clearIcon.setBackgroundColor(16777215);
    clearIcon.setFocusable(false);
    clearIcon.setPadding(15, 0, this.findInput.getPaddingRight() + 15, 0);
    // The clear button empties the text, drops the current search results, redraws the page, and
    // returns focus and the keyboard to the input.
    clearIcon.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view) {
        FindBar.getFindInput(FindBar.this).getText().clear();
        FindBar.getFindInput(FindBar.this).requestFocus();
        FindBar.getRenderView(FindBar.this).getFindManager().clearSearch();
        FindBar.getRenderView(FindBar.this).invalidate();
        FindBar.this.showVirtualKeyboard(true);
      }
    });
    // Right padding of the icon width plus 15 keeps the typed text from running under the clear
    // button, which sits in the same frame.
    findInput.setPadding(findInput.getPaddingLeft() + 1, findInput.getPaddingTop() + 1, defaultClearIcon.getIntrinsicWidth() + 15, findInput.getPaddingBottom() + 1);
    inputWrapLayout.addView(clearIcon);

    setVisibility(8);
    // The terms are loaded before the adapter is built, so the dropdown offers saved terms from
    // the start.
    this.recentFindTerms = loadRecent();
    refreshRecentAdapter();
  }

  /**
   * Moves or adds the term to the front of the list, refreshes the dropdown and persists the list.
   * Matching ignores case, and the new spelling replaces the stored one.
   */
  public void addRecent(String term)
  {
    int len = this.recentFindTerms.size();

    for (int i = 0; i < len; i++) {
      if (this.recentFindTerms.get(i).equalsIgnoreCase(term)) {
        // If the term is already first, nothing changes and nothing is saved.
        if (i == 0) {
          return;
        }
        this.recentFindTerms.remove(i);
        break;
      }

    }

    // Trims to 19 entries before the insert, so the list never exceeds 20; for example, 20 stored
    // terms plus a new one become 19 plus the new one.
    while (this.recentFindTerms.size() > 19) {
      this.recentFindTerms.remove(19);
    }
    this.recentFindTerms.add(0, term);
    refreshRecentAdapter();
    saveRecent();
  }

  /**
   * Hides the bar and the keyboard, clears the search results, and requests a redraw that may come
   * from any thread.
   */
  public void close()
  {
    show(false);
    this.renderView.getFindManager().clearSearch();
    this.renderView.postInvalidate();
  }

  /**
   * Paints a translucent dark rounded panel with a light 2 px outline, inset 2 px at the sides and
   * bottom and 5 px at the top, behind the children.
   */
  public void dispatchDraw(Canvas canvas)
  {
    RectF inRect = new RectF();
    inRect.set(2.0F, 5.0F, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
    Paint barColor = new Paint();
    barColor.setColor(Color.argb(200, 50, 50, 50));
    canvas.drawRoundRect(inRect, 5.0F, 5.0F, barColor);
    barColor = new Paint();
    barColor.setColor(Color.argb(200, 240, 240, 240));
    barColor.setAntiAlias(true);
    barColor.setStyle(Paint.Style.STROKE);
    barColor.setStrokeWidth(2.0F);
    canvas.drawRoundRect(inRect, 5.0F, 5.0F, barColor);
    // The children are drawn after the panel, so they appear on top of it.
    super.dispatchDraw(canvas);
  }

  /**
   * These static accessors give the anonymous listeners access to the private fields.
   */
  public static AutoCompleteTextView getFindInput(FindBar findbar)
  {
    return findbar.findInput;
  }

  /**
   * Returns null unless closeControl has been assigned.
   */
  public ImageButton getCloseControl()
  {
    return closeControl;
  }

  public ImageButton getNextControl()
  {
    return nextControl;
  }

  public ImageButton getPrevControl()
  {
    return prevControl;
  }

  public static RenderView getRenderView(FindBar findbar)
  {
    return findbar.renderView;
  }

  public String getText()
  {
    return this.findInput.getText().toString();
  }

  /**
   * This must run before the buttons or keys are used, since every listener reads renderView.
   */
  public void init(final RenderView renderView)
  {
    this.renderView = renderView;
    this.findInput.setOnClickListener(new android.view.View.OnClickListener()
    {
      public void onClick(View view){
        if (isLongClicked()){
          updateLongClicked(false);
        }

      }
    });

    this.findInput.setOnLongClickListener(new OnLongClickListener()
    {
      public boolean onLongClick(View view) {
        FindBar.this.updateLongClicked(true);
        // Returning false leaves the long click unconsumed, so the text field's default long-press
        // handling still runs.
        return false;
      }


    });

    this.findInput.setOnKeyListener(new OnKeyListener()
    {
      public boolean onKey(View view, int keycode, KeyEvent event) {
        // The Shift state is recorded for every key event, including those passed through
        // unhandled.
        FindBar.this.updateShiftPressed(event.isShiftPressed());

        ImageButton view1ToClick;

        // While suggestions are shown, only a key-down (action 0) of keycode 66 is handled: it
        // accepts the highlighted suggestion, closes the dropdown, and then falls through to run a
        // search.
        if (FindBar.getFindInput(FindBar.this).isPopupShowing()) {
          if (event.getAction() != 0 || keycode != 66) {
            return false;
          }
          FindBar.getFindInput(FindBar.this).performCompletion();
          FindBar.getFindInput(FindBar.this).dismissDropDown();
        }
        else {
          // With no popup, only key-down events count, and any keycode other than 66 is passed on
          // to the field.
          if (event.getAction() != 0)
          {
            return false;
          }
          if (keycode != 66)
          {
            // '|' separates the saved search terms, so it is swallowed here
            return event.getUnicodeChar() == 124;
          }
        }

        // Shift with keycode 66 searches backward, and without Shift it searches forward. If the
        // chosen button is disabled, the key is consumed and nothing happens.
        if (event.isShiftPressed()) {
          if (!FindBar.prevControlOf(FindBar.this).isEnabled()) {
            return true;
          }
          view1ToClick = FindBar.prevControlOf(FindBar.this);
        } else {
          if (!FindBar.nextControlOf(FindBar.this).isEnabled()) {
            return true;
          }
          view1ToClick = FindBar.nextControlOf(FindBar.this);
        }
        // Clicking the button routes the key through the same path as a tap, including addRecent
        // and hiding the keyboard.
        view1ToClick.performClick();
        return true;
      }
    });

    this.prevControl.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view) {
        // While the renderer is not ready, only a wait toast is shown. An empty field does
        // nothing.
        if (FindBar.getRenderView(FindBar.this).getRenderState().ready) {
          String findString = FindBar.getFindInput(FindBar.this).getText().toString();
          if ((findString != null) && (findString.length() > 0)) {
            FindBar.this.addRecent(findString);
            FindBar.getRenderView(FindBar.this).getFindManager().findPrevious(findString);
            FindBar.this.showVirtualKeyboard(false);
          }
          return;
        }

        AppHelper.showWaitToast(FindBar.getRenderView(FindBar.this).getContext());
      }
    });

    this.nextControl.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view) {
        if (FindBar.getRenderView(FindBar.this).getRenderState().ready) {
          String findString = FindBar.getFindInput(FindBar.this).getText().toString();
          if ((findString != null) && (findString.length() > 0)) {
            FindBar.this.addRecent(findString);
            FindBar.getRenderView(FindBar.this).getFindManager().findNext(findString);
            FindBar.this.showVirtualKeyboard(false);
          }
          return;
        }

        AppHelper.showWaitToast(FindBar.getRenderView(FindBar.this).getContext());
      }
    });

    // The close listener is attached only when a close button has been assigned.
    if (closeControl != null)
      this.closeControl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
          FindBar.this.close();
        }
      });
  }

  public boolean isLongClicked()
  {
    return longClicked;
  }

  public boolean isShiftPressed()
  {
    return shiftPressed;
  }

  public static ImageButton prevControlOf(FindBar findbar)
  {
    return findbar.prevControl;
  }

  public static ImageButton nextControlOf(FindBar findbar)
  {
    return findbar.nextControl;
  }

  private void refreshRecentAdapter() {


    // A new adapter is built on each change, so the dropdown reflects the current list order.
    ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, this.recentFindTerms);

    this.findInput.setAdapter(adapter);
  }

  /**
   * Splits the stored string on '|', skips empty pieces, and Base64-decodes each one (flag 16)
   * into a term. With nothing stored, the result is an empty list.
   */
  public ArrayList<String> loadRecent()
  {
    ArrayList result = new ArrayList(5);
    String resultStr = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getString("tfp_recent_find_info", null);
    if (resultStr != null) {
      String[] terms = Pattern.compile("[|]").split(resultStr);
      for (int i = 0; i < terms.length; i++) {
        if (terms[i].length() > 0) {
          try {
            resultStr = new String(Base64Codec.decode(terms[i], 16));
          }catch(IOException ex) {

          }
          result.add(resultStr);
        }

      }

    }

    return result;
  }

  /**
   * Reloads the hint from resources, so it follows the new locale.
   */
  public void localeChanged(Locale locale) {
    this.findInput.setHint(R.string.tfp_find_hint);
  }

  /**
   * Encodes every term and joins them with '|'. A term whose encoding throws is skipped, and
   * commit() writes synchronously.
   */
  public void saveRecent()
  {
    int size = this.recentFindTerms.size();
    String recent = "";

    for (int i = 0; i < size; i++)
    {
      try {
        String term = Base64Codec.encode(this.recentFindTerms.get(i).getBytes(), 16);

        if (recent.length() > 0) {
          recent += "|";
        }
        recent += term;
      } catch (IOException localIOException) {
      }
    }
    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("tfp_recent_find_info", recent).commit();
  }

  /**
   * The visibility is changed only when it differs. The keyboard is shown or hidden on every call.
   */
  public void show(boolean show) {
    if (show) {
      if (getVisibility() != 0)
        setVisibility(0);
      showVirtualKeyboard(true);
    } else {
      if (getVisibility() == 0)
        setVisibility(8);
      showVirtualKeyboard(false);
    }
  }

  public void showVirtualKeyboard(final boolean setFocus) {
    // Posted 100 ms later on the input, so the work runs after the current event handling has
    // finished. Focus is requested only when showing; when hiding, the input method is dismissed
    // through the input's window token.
    this.findInput.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        InputMethodManager imm = (InputMethodManager)FindBar.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (setFocus) {
          FindBar.getFindInput(FindBar.this).requestFocus();
          KeyboardUtils.showKeyboard(imm, FindBar.getFindInput(FindBar.this), InputMethodManager.SHOW_IMPLICIT, null);
        } else {
          imm.hideSoftInputFromWindow(FindBar.getFindInput(FindBar.this).getWindowToken(), 0);
        }
      }
    }
    , 100L);
  }

  public void updateLongClicked(boolean longClicked) {
    this.longClicked = longClicked;
  }

  public void updateShiftPressed(boolean shiftPressed) {
    this.shiftPressed = shiftPressed;
  }
}
