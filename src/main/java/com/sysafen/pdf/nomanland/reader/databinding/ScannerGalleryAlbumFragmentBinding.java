package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ScannerGalleryAlbumFragmentBinding extends ViewDataBinding {
  /**
   * Parameter order differs from the super call: the root comes first here and the component last.
   */
  public ScannerGalleryAlbumFragmentBinding(View _root, int _localFieldCount,
      Object _bindingComponent) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
