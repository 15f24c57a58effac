/*
 * Image view for one thumbnail of a preview slide view; it ignores the measure specs and always
 * takes the slide view's thumb width and height.
 */
package com.fenvidor.android.show.common.view;

import android.content.Context;
import android.widget.ImageView;

final class PreviewImageView extends ImageView {
  public int index;
  final PreviewSlideView slideView;

  public PreviewImageView(PreviewSlideView slideView, Context context, int index) {
    super(context);
    this.slideView = slideView;
    this.index = index;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(PreviewSlideView.getThumbWidth(this.slideView), PreviewSlideView.getThumbHeight(this.slideView));
  }
}
