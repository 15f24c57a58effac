package com.sysafen.pdf.nomanland.reader.databinding;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of two views; it is not a ViewDataBinding, so nothing here is ever rebound.
 */
public final class ItemBottomEditorBinding {
  public final TextView itemBottomEditDes;

  public final ImageView itemBottomEditIcon;

  public ItemBottomEditorBinding(TextView itemBottomEditDes, ImageView itemBottomEditIcon) {
    this.itemBottomEditDes = itemBottomEditDes;
    this.itemBottomEditIcon = itemBottomEditIcon;
  }
}
