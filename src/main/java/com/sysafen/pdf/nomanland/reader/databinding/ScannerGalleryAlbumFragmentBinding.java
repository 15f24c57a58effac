/*
 * Binding for the scanner gallery album layout that declares no view fields of its own. It offers
 * only static methods that inflate that layout or bind to a root built from it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ScannerGalleryAlbumFragmentBinding extends ViewDataBinding {
  /**
   * Takes the root first and the binding component last, then reorders them for the base
   * constructor, which expects the component first.
   */
  public ScannerGalleryAlbumFragmentBinding(View _root, int _localFieldCount,
      Object _bindingComponent) {
    super(_bindingComponent, _root, _localFieldCount);
  }

    public static ScannerGalleryAlbumFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_gallery_album_fragment, root, attachToRoot);
    }

    public static ScannerGalleryAlbumFragmentBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.scanner_gallery_album_fragment, null, false);
    }

    public static ScannerGalleryAlbumFragmentBinding bind(View view) {
        return (ScannerGalleryAlbumFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.scanner_gallery_album_fragment);
    }
}
