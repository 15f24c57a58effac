/*
 * Static lookup of comment sizes from the shared Resources, with each getter reading its dimension
 * anew in pixels. resources must be assigned before any getter runs or any comment renderer or
 * drawable is built.
 */
package com.fenvidor.android.show.comment;

import android.content.res.Resources;

import com.fenvidor.android.show.R;

public final class CommentDimens
{
  public static Resources resources;
  
  public static float getButtonPadding()
  {
    return resources.getDimension(R.dimen.show_comment_btn_padding);
  }
  
  public static float getButtonTextSize()
  {
    return resources.getDimension(R.dimen.show_comment_btn_text_size);
  }
  
  public static float getContentPadding()
  {
    return resources.getDimension(R.dimen.show_comment_content_padding);
  }
  
  public static float getContentWidth()
  {
    return resources.getDimension(R.dimen.show_comment_content_width);
  }
}
