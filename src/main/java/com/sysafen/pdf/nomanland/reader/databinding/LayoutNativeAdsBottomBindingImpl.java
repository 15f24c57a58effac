/*
 * Concrete bottom native ad binding that receives its five views from the caller and binds no
 * expressions. invalidateAll sets a dirty flag under the instance lock and requests a rebind,
 * executeBindings clears the flag, and hasPendingBindings reports whether it is still set.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout;
import com.dortalor.android.sdk.widgets.IkmWidgetMediaView;
import com.sysafen.pdf.nomanland.reader.R;

public final class LayoutNativeAdsBottomBindingImpl extends LayoutNativeAdsBottomBinding {

    /**
     * Holds six ids, one more than the five views this class takes, so tv_ad has no field.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Zero after construction, because nothing here calls invalidateAll.
     */
    public long mDirtyFlags;

    public LayoutNativeAdsBottomBindingImpl(DataBindingComponent bindingComponent, View root, TextView customBody,
            TextView customCallToAction, TextView customHeadline, IkmWidgetMediaView customMedia,
            IkmWidgetAdLayout customNativeAdContainer) {
        super(bindingComponent, root, customBody, customCallToAction, customHeadline, customMedia, customNativeAdContainer);
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.custom_media, 1);
        sViewsWithIds.put(R.id.custom_containerAds, 2);
        sViewsWithIds.put(R.id.tv_ad, 3);
        sViewsWithIds.put(R.id.custom_headline, 4);
        sViewsWithIds.put(R.id.custom_body, 5);
        sViewsWithIds.put(R.id.custom_call_to_action, 6);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending, not only 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An empty switch means no local field is observed, so every notification returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
