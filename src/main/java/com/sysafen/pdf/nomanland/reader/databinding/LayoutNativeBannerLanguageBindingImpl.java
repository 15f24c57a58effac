/*
 * Concrete native banner language binding that passes its root, field count and component straight
 * to the parent and binds no expressions. Its methods only maintain a dirty flag under the
 * instance lock, and invalidateAll also requests a rebind.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class LayoutNativeBannerLanguageBindingImpl extends LayoutNativeBannerLanguageBinding {

    /**
     * Lists five view ids in slots 1 through 5. The parent exposes no field for any of them.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Zero after construction, so hasPendingBindings is false until invalidateAll runs.
     */
    public long mDirtyFlags;

    public LayoutNativeBannerLanguageBindingImpl(View root, int localFieldCount, Object bindingComponent) {
        super(root, localFieldCount, bindingComponent);
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.custom_app_icon, 1);
        sViewsWithIds.put(R.id.tv_ad, 2);
        sViewsWithIds.put(R.id.custom_headline, 3);
        sViewsWithIds.put(R.id.custom_call_to_action, 4);
        sViewsWithIds.put(R.id.custom_body, 5);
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
        // No local fields are observed, so this returns false.
        switch (localFieldId) {
        }
        return false;
    }
}
