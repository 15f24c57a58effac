/*
 * Static helpers for views. They find the nearest shared ancestor of two views, and remove
 * character styling from typed or pasted text. They also hide the soft keyboard when an EditText
 * or a SearchView's text field loses focus. Other helpers dim disabled menu icons, set layout
 * direction on API 17 and above, and install or replace a length filter.
 */
package com.fenvidor.android.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.tf.base.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public final class ViewUtils
{

  /**
   * Multiplying by 0xDEDEDE darkens each channel to about 87%.
   */
  private static final ColorFilter disabledFilter = new PorterDuffColorFilter(Color.rgb(0xde, 0xde, 0xde), PorterDuff.Mode.MULTIPLY);

  /**
   * Returns the closest common parent View of two Views.
   * @param v0
   *          The first View.
   * @param v1
   *          The second View.
   * @return the first common parent, null if either Views were null.
   */
  public static ViewParent findCommonParent(View v0, View v1)
  {
    if (v0 == null || v1 == null)
    {
      return null;
    }
    // Only ancestors that are Views are compared, not v0 or v1 themselves; the walk stops at the
    // first non-View parent, such as the view root.
    HashSet<View> viewParents = new HashSet<View>();
    ViewParent parent = v0.getParent();
    while (parent instanceof View)
    {
      viewParents.add((View) parent);
      parent = parent.getParent();
    }
    parent = v1.getParent();
    while (parent instanceof View)
    {
      if (viewParents.contains(parent))
      { // found closest common parent
        return parent;
      }
      parent = parent.getParent();
    }
    return null; // no common parent
  }

  public static void setupEditText(final Context context, EditText editText)
  {

    try
    {
      InputFilter[] modfilter = editText.getFilters();
      ArrayList<InputFilter> filterlist = new ArrayList<InputFilter>();
      InputFilter[] asList = modfilter;
      filterlist.addAll(Arrays.asList(asList));
      // Appended after any existing filters, so they run first. It removes CharacterStyle spans
      // from incoming spannable text in place and returns null, which keeps the text otherwise
      // unchanged.
      filterlist.add(new InputFilter()
      {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
          if (source instanceof Spannable)
          {
            Spannable spannable = (Spannable) source;
            Object[] spans = spannable.getSpans(start, end, Object.class);
            for (Object o : spans)
            {
              if (o instanceof CharacterStyle)
              {
                spannable.removeSpan(o);
              }
            }
          }
          return null;
        }
      });

      // An empty array tells toArray to allocate a new array of the list's size.
      asList = new InputFilter[0];
      modfilter = filterlist.toArray(asList);

      editText.setFilters(modfilter);

      editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        public void onFocusChange(View v, boolean hasFocus)
        {
          if (!hasFocus)
          {
            // The context must be an Activity; the cast runs only when focus is lost, outside the
            // try, so a wrong context fails then and not during setup.
            final Activity activity = (Activity) context;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
          }
        }
      });
    }
    catch (Throwable e)
    {
      if (DebugLog.isDebugEnabled())
      {
        Log.d("ViewUtils", "error on editortext.", e);
      }
    }

  }

  public static void setupSearchView(final Context context, SearchView searchView)
  {
    try
    {
      // The text field is looked up by the platform id search_src_text. If it is not found, the
      // null result fails on the next line, and the catch below handles it.
      final EditText editText = (EditText) searchView.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
      InputFilter[] modfilter = editText.getFilters();
      ArrayList<InputFilter> filterlist = new ArrayList<InputFilter>();
      InputFilter[] asList = modfilter;
      filterlist.addAll(Arrays.asList(asList));
      filterlist.add(new InputFilter()
      {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
          if (source instanceof Spannable)
          {
            Spannable spannable = (Spannable) source;
            Object[] spans = spannable.getSpans(start, end, Object.class);
            for (Object o : spans)
            {
              if (o instanceof CharacterStyle)
              {
                spannable.removeSpan(o);
              }
            }
          }
          return null;
        }
      });

      asList = new InputFilter[0];
      modfilter = filterlist.toArray(asList);
      editText.setFilters(modfilter);

      editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        public void onFocusChange(View v, boolean hasFocus)
        {
          if (!hasFocus)
          {
            final Activity activity = (Activity) context;
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
          }
        }
      });

    }
    catch (Throwable e)
    {
      if (DebugLog.isDebugEnabled())
      {
        Log.d("ViewUtils", "error on searchview.", e);
      }
    }

  }

  public static void setMenuItemEnabled(MenuItem item, boolean enabled)
  {
    if (item == null)
    {
      return;
    }
    item.setEnabled(enabled);

    final Drawable drawable = item.getIcon();
    if (drawable != null)
    {
      // Enabling clears the filter and restores full opacity, so the icon looks normal after being
      // disabled.
      if (enabled)
      {
        drawable.clearColorFilter();
        drawable.setAlpha(255);
      }
      else
      {
        drawable.setColorFilter(disabledFilter);
        // 64 of 255 leaves the disabled icon about 25% opaque.
        drawable.setAlpha(64);
      }
    }
  }

  /**
   * LAYOUT_DIRECTION_LOCALE takes the direction from the current locale; the method needs API 17.
   */
  @TargetApi(17)
  public static void resetLayoutDirection(final View view)
  {
    view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
  }

  @TargetApi(17)
  public static void setRtl(final View view)
  {
  }

  /**
   * Installs a LengthFilter of the given length. It replaces the first existing LengthFilter or is
   * appended after the others. A null view throws IllegalArgumentException.
   */
  public static void setLengthLimit(TextView view, int length)
  {
    if (view == null)
    {
      throw new IllegalArgumentException("view=" + view + ", length=" + length);
    }
    InputFilter.LengthFilter nueFilter = new InputFilter.LengthFilter(length);
    // The labeled block lets the replace loop break straight past the append step once it finds a
    // LengthFilter.
    addOrUpdate:
    {
      InputFilter[] ifs = view.getFilters();
      if (ifs != null && ifs.length > 0)
      {
        int lifs = ifs.length;
        // Update?
        for (int i = 0; i < lifs; ++i)
        {
          if (ifs[i] instanceof InputFilter.LengthFilter)
          {
            // Only the first LengthFilter found is replaced; any later ones stay in the array.
            ifs[i] = nueFilter;
            break addOrUpdate;
          }
        }
        // Add
        InputFilter[] newIfs = new InputFilter[lifs + 1];
        System.arraycopy(ifs, 0, newIfs, 0, lifs);
        newIfs[lifs] = nueFilter;
        view.setFilters(newIfs);
      }
      else
      {
        // Set to array
        view.setFilters(new InputFilter[] { nueFilter });
      }
    }
  }

  @TargetApi(17)
  public static void setLtr(final View view)
  {
    // Forces left-to-right layout whatever the locale; the method needs API 17.
    view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
  }

}
