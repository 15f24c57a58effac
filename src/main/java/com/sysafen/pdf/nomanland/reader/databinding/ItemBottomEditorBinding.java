/*
 * Holds a TextView and an ImageView found by id under a given root, with no data binding or dirty
 * tracking. bind looks them up in order inside a labeled block. The first null result breaks out
 * with id still naming that view, and that id becomes a resource name in the thrown message.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemBottomEditorBinding {
  public final TextView itemBottomEditDes;

  public final ImageView itemBottomEditIcon;

  public ItemBottomEditorBinding(TextView itemBottomEditDes, ImageView itemBottomEditIcon) {
    this.itemBottomEditDes = itemBottomEditDes;
    this.itemBottomEditIcon = itemBottomEditIcon;
  }

  public static ItemBottomEditorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.itemBottomEdit_des;
      TextView itemBottomEditDes = ViewBindings.findChildViewById(rootView, id);
      if (itemBottomEditDes == null) {
        break missingId;
      }
      id = R.id.itemBottomEdit_icon;
      ImageView itemBottomEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemBottomEditIcon == null) {
        break missingId;
      }
      return new ItemBottomEditorBinding(itemBottomEditDes, itemBottomEditIcon);
    }
    // For example, a missing icon leaves id at R.id.itemBottomEdit_icon, whose full resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
