/*
 * Concrete bottom editor binding built from an inflated root. mapBindings fills a nine-slot array
 * using the id table below, and the constructor hands six of those slots to the parent's fields,
 * clears the root's tag, tags the root and marks the binding dirty. No expressions exist, so later
 * rebinds only reset the flag.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysafen.pdf.nomanland.reader.R;

public final class LayoutBottomEditorBindingImpl extends LayoutBottomEditorBinding {

    /**
     * Ids map to slots 1 to 8, with slot 0 taken by the root. The table is filled before the first
     * constructor call because static initializers run first.
     */
    public static final SparseIntArray sViewsWithIds;

    public LayoutBottomEditorBindingImpl(View root) {
        this(root, mapBindings(null, root, 9, null, sViewsWithIds));
    }
    private LayoutBottomEditorBindingImpl(View root, Object[] bindings) {
        // Slot order differs from field order. The center line is slot 7 and the action list is
        // slot 8, so the first two arguments are bindings[7] and bindings[8]. Slots 5 and 6 are
        // mapped but handed to no field.
        super(null, root
            , (android.view.View) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Turns the initial -1 flag into 1 and requests a rebind, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.baseDocument_bottomListTopAction, 1);
        sViewsWithIds.put(R.id.rv_line_color_pdf, 2);
        sViewsWithIds.put(R.id.rv_line_height_pdf, 3);
        sViewsWithIds.put(R.id.baseDocument_selectedContainer, 4);
        sViewsWithIds.put(R.id.baseDocument_selectFirst, 5);
        sViewsWithIds.put(R.id.baseDocument_selectSecond, 6);
        sViewsWithIds.put(R.id.baseDocument_bottomCenterLine, 7);
        sViewsWithIds.put(R.id.baseDocument_bottomListAction, 8);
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
        switch (localFieldId) {
        }
        return false;
    }
}
