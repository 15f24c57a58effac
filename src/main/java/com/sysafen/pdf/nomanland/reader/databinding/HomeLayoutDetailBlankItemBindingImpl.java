/*
 * Concrete binding for the blank detail item with no variables and no observed fields, so its
 * rebinding cycle tracks one dirty bit in mDirtyFlags. invalidateAll sets that bit and
 * executeBindings clears it, each under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public final class HomeLayoutDetailBlankItemBindingImpl extends HomeLayoutDetailBlankItemBinding {

    public long mDirtyFlags;

    public HomeLayoutDetailBlankItemBindingImpl(DataBindingComponent _bindingComponent, View _root, View itemHomeDetailBlank) {
        super(_bindingComponent, _root, itemHomeDetailBlank);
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
        // No local field is observed, so no field change can ever schedule a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
