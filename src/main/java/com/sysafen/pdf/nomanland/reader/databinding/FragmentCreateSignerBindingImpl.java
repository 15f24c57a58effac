/*
 * Concrete binding for the four-view layout declared in its parent. It forwards the views to the
 * parent constructor and keeps a single dirty flag. invalidateAll sets the flag and schedules a
 * rebind. executeBindings resets it, and hasPendingBindings tests it, each inside the instance
 * lock. No variable or observed field exists, so a rebind updates nothing.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

public final class FragmentCreateSignerBindingImpl extends FragmentCreateSignerBinding {

    /**
     * Three view IDs mapped to slots 1 to 3: the ad banner, the drawing view and the bottom edit
     * widget.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.fragmentCreateSigner_adsBanner, 1);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.fragmentCreateSigner_drawView, 2);
        sViewsWithIds.put(com.sysafen.pdf.nomanland.reader.R.id.fragmentCreateSigner_bottomEdit, 3);
    }
    /**
     * Starts at 0, so a freshly built instance reports no pending bindings until invalidateAll
     * runs.
     */
    public long mDirtyFlags;

    public FragmentCreateSignerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
            com.dortalor.android.sdk.widgets.IkmWidgetAdView fragmentCreateSignerAdsBanner,
            com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseBottomEdit fragmentCreateSignerBottomEdit,
            androidx.constraintlayout.widget.ConstraintLayout fragmentCreateSignerContainer,
            com.sysafen.pdf.nomanland.reader.base.widget.CommDrawSignatureView fragmentCreateSignerDrawView) {
        // The arguments keep the parent's order: ad banner, bottom edit, container, then drawing
        // view.
        super(bindingComponent, root, fragmentCreateSignerAdsBanner, fragmentCreateSignerBottomEdit,
                fragmentCreateSignerContainer, fragmentCreateSignerDrawView);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no expressions are bound.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it schedules executeBindings rather than running it
        // at once.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Read inside the lock because unsynchronized reads of a long are not guaranteed
            // atomic.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports success for any variable ID without keeping the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty, so every observable change is ignored and false is returned.
        switch (localFieldId) {
        }
        return false;
    }
}
