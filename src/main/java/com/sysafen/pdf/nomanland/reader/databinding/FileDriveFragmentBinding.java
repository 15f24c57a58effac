/*
 * Binding base for file_drive_fragment that exposes no view fields, so callers get only the root
 * view. Its factories inflate or bind the layout through DataBindingUtil. The constructor forwards
 * a caller-supplied local field count instead of a fixed zero.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FileDriveFragmentBinding extends ViewDataBinding {
    public FileDriveFragmentBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        // The argument order here differs from the base class constructor, which takes the
        // component first.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static FileDriveFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.file_drive_fragment, root, attachToRoot);
    }

    public static FileDriveFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.file_drive_fragment, null, false);
    }

    public static FileDriveFragmentBinding bind(View view) {
        return (FileDriveFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.file_drive_fragment);
    }
}
