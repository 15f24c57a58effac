/*
 * Base binding for the editor password prompt layout, with no view fields. It provides static
 * factories to inflate that layout or bind an existing root view to it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class SodkEditorPasswordPromptBinding extends ViewDataBinding {
   /**
    * Takes root first, then forwards the binding component as an Object together with the given
    * local field count.
    */
   public SodkEditorPasswordPromptBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      super(_bindingComponent, _root, _localFieldCount);
   }

    public static SodkEditorPasswordPromptBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.sodk_editor_password_prompt, root, attachToRoot);
    }

    public static SodkEditorPasswordPromptBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.sodk_editor_password_prompt, null, false);
    }

    public static SodkEditorPasswordPromptBinding bind(View view) {
        return (SodkEditorPasswordPromptBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.sodk_editor_password_prompt);
    }
}
