/*
 * Abstract data-binding base for custom_dialog. It has no view fields, only static inflate and
 * bind helpers that reach that layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class CustomDialogBinding extends ViewDataBinding {
   /**
    * Reorders its arguments into the component, view, field-count order that the parent
    * constructor takes.
    */
   public CustomDialogBinding(View view, int localFieldCount, Object bindingComponent) {
      super(bindingComponent, view, localFieldCount);
   }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller adds the view.
     */
    public static CustomDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.custom_dialog, root, attachToRoot);
    }

    public static CustomDialogBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.custom_dialog, null, false);
    }

    /**
     * Uses the default component; the cast narrows the general ViewDataBinding result.
     */
    public static CustomDialogBinding bind(View view) {
        return (CustomDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.custom_dialog);
    }
}
