/*
 * Builds the category sub-item binding from an inflated root by mapping its icon, premium mark,
 * name and data text views into an array in one pass over the view tree. The root is then tagged
 * with this binding and invalidated, and from there the dirty flag alone drives invalidateAll,
 * hasPendingBindings and executeBindings.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.sysafen.pdf.nomanland.reader.R;

public final class HomeSubItemCategoryViewBindingImpl extends HomeSubItemCategoryViewBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.homeItemSubCategory_imgIcon, 1);
        sViewsWithIds.put(R.id.homeItemSubCategory_imgPremium, 2);
        sViewsWithIds.put(R.id.homeItemSubCategory_tvName, 3);
        sViewsWithIds.put(R.id.homeItemSubCategory_tvData, 4);
    }
    /**
     * Initial -1 marks every bit pending until the constructor's invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1L;

    public HomeSubItemCategoryViewBindingImpl(View _root) {
        // Fixes zero observed fields and a null binding component for the parent.
        super(_root, 0, null);
        // Array size 5 covers the root at slot 0 and the four mapped ids at slots 1 to 4.
        final Object[] bindings = mapBindings(null, _root, 5, null, sViewsWithIds);
        final android.widget.ImageView imgIcon = (android.widget.ImageView) bindings[1];
        final android.widget.ImageView imgPremium = (android.widget.ImageView) bindings[2];
        final android.widget.TextView tvData = (android.widget.TextView) bindings[4];
        final android.widget.TextView tvName = (android.widget.TextView) bindings[3];
        final android.widget.RelativeLayout root = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(_root);
        // Requests the first rebind as soon as the binding is built.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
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
    public final void executeBindings() {
            synchronized(this) {
                mDirtyFlags = 0L;
            }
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
