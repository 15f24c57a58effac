/*
 * A compound action-menu item that inflates an icon-and-label layout into itself. It hands the
 * icon a pressed-state filter built from the same attributes ColorFilteredImageView reads, and
 * that filter replaces the one the icon built for itself. The icon drawable also comes from those
 * attributes, and the label is set afterwards through setText.
 */
package com.fenvidor.android.manager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.manager.viewer.R;

public class FileActionIconView
  extends LinearLayout
{
  private ColorFilter colorFilter;
  private ColorFilteredImageView iconView;
  private TextView textView;
  
  public FileActionIconView(Context context)
  {
    this(context, null);
  }
  
  public FileActionIconView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public FileActionIconView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    // Inflation must come first, because the findViewById calls below expect both ids from
    // actionmenu_item.
    LayoutInflater.from(context).inflate(R.layout.actionmenu_item, this);
    this.iconView = ((ColorFilteredImageView)findViewById(R.id.actionmenu_item_icon));
    this.textView = ((TextView)findViewById(R.id.actionmenu_item_text));
    int j = context.getResources().getColor(R.color.file_icon_pressed);
    int i = 0;
    if (attrs != null)
    {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorFilteredImageView, defStyle, 0);
      i = typedArray.getInt(R.styleable.ColorFilteredImageView_colorFilterMode, 0);
      j = typedArray.getColor(R.styleable.ColorFilteredImageView_pressedColor, j);
      // This is read only when attrs is given, so an item built in code keeps whatever drawable
      // the inflated layout gave the icon.
      this.iconView.setImageDrawable(typedArray.getDrawable(R.styleable.ColorFilteredImageView_android_src));
      typedArray.recycle();
    }
    PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
    PorterDuff.Mode mode = defaultMode;
    if (i != 0)
    {
      mode = defaultMode;
      if (i == 1) {
        mode = PorterDuff.Mode.MULTIPLY;
      }
    }
    this.colorFilter = new PorterDuffColorFilter(j, mode);
    this.iconView.setPressedColorFilter(this.colorFilter);
    // The content description is copied once, at the end of construction, so setting one on this
    // view later does not reach the icon.
    this.iconView.setContentDescription(getContentDescription());
  }
  
  public void setText(String text)
  {
    this.textView.setText(text);
  }
}
