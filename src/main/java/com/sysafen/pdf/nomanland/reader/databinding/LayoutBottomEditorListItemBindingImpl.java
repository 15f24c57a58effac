/*
 * Concrete list item binding that receives its BaseItemBottomEdit view from the caller and keeps
 * only a dirty flag, since no expressions are bound. invalidateAll sets the flag and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseItemBottomEdit;

public final class LayoutBottomEditorListItemBindingImpl extends LayoutBottomEditorListItemBinding {

    /**
     * Zero after construction, because this constructor never calls invalidateAll.
     */
    public long mDirtyFlags;

    public LayoutBottomEditorListItemBindingImpl(DataBindingComponent bindingComponent, View root, BaseItemBottomEdit baseBottomEditItemSelect) {
        super(bindingComponent, root, baseBottomEditItemSelect);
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
        // No local fields are observed, so this always reports no change.
        switch (localFieldId) {
        }
        return false;
    }
}
