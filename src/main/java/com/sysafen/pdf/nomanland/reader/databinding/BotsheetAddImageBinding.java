/*
 * Holds the camera and the gallery text views as public fields, so callers can reach each one
 * directly.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class BotsheetAddImageBinding {
   public final TextView addImFromCamera;
   public final TextView addImFromGallery;

   public BotsheetAddImageBinding(LinearLayout layout, TextView addImFromCamera, TextView addImFromGallery) {
      this.addImFromCamera = addImFromCamera;
      this.addImFromGallery = addImFromGallery;
   }
}
