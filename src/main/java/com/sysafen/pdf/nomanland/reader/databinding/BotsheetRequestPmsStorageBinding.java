/*
 * Abstract data-binding base for botsheet_request_pms_storage. It has no view fields, only static
 * inflate and bind helpers that reach that layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class BotsheetRequestPmsStorageBinding extends ViewDataBinding {
   /**
    * Reorders its arguments into the component, view, field-count order that the parent
    * constructor takes; the subclass passes 0 fields and a null component.
    */
   public BotsheetRequestPmsStorageBinding(View view, int localFieldCount, Object bindingComponent) {
      super(bindingComponent, view, localFieldCount);
   }

    public static BotsheetRequestPmsStorageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.botsheet_request_pms_storage, root, attachToRoot);
    }

    public static BotsheetRequestPmsStorageBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.botsheet_request_pms_storage, null, false);
    }

    /**
     * Uses the default binding component and casts, since the inherited bind returns the general
     * ViewDataBinding type.
     */
    public static BotsheetRequestPmsStorageBinding bind(View view) {
        return (BotsheetRequestPmsStorageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.botsheet_request_pms_storage);
    }
}
