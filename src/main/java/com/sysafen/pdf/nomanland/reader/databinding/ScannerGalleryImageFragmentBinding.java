/*
 * Base binding for the scanner gallery image layout, with no view fields of its own. It offers
 * static factories that inflate that layout or bind an existing root view to it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ScannerGalleryImageFragmentBinding extends ViewDataBinding {
   /**
    * Parameter order differs from the superclass: root comes first, then the local field count,
    * then the binding component, which is forwarded as a plain Object.
    */
   public ScannerGalleryImageFragmentBinding(View _root, int _localFieldCount, Object _bindingComponent) {
      super(_bindingComponent, _root, _localFieldCount);
   }

    public static ScannerGalleryImageFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_gallery_image_fragment, root, attachToRoot);
    }

    public static ScannerGalleryImageFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_gallery_image_fragment, null, false);
    }

    public static ScannerGalleryImageFragmentBinding bind(View view) {
        return (ScannerGalleryImageFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scanner_gallery_image_fragment);
    }
}
