/*
 * Abstract binding type for the scanner preview item layout. It holds no view fields and only
 * offers factory methods that route inflation and binding through DataBindingUtil with that
 * layout's id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ItemScannerPreviewBinding extends ViewDataBinding {

    public ItemScannerPreviewBinding(View root, int localFieldCount, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ItemScannerPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_scanner_preview, root, attachToRoot);
    }

    public static ItemScannerPreviewBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return DataBindingUtil.inflate(inflater, R.layout.item_scanner_preview, null, false);
    }

    public static ItemScannerPreviewBinding bind(View view) {
        return (ItemScannerPreviewBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_scanner_preview);
    }
}
