package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes no view fields. The subclass reaches its views through id mapping.
 */
public abstract class BotsheetRequestPmsStorageBinding extends ViewDataBinding {
   public BotsheetRequestPmsStorageBinding(View view, int localFieldCount, Object bindingComponent) {
      super(view, localFieldCount, bindingComponent);
   }
}
