/*
 * Concrete language row binding that receives its views ready-made and has no binding expressions,
 * so its work reduces to keeping a dirty flag. invalidateAll raises the flag and requests a
 * rebind, executeBindings lowers it, and hasPendingBindings reads it, with each flag access made
 * under the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class ItemSelectLanguageBindingImpl extends ItemSelectLanguageBinding {

    public static final SparseIntArray sViewsWithIds;

    /**
     * Stays 0 after construction because nothing here calls invalidateAll, so a fresh binding
     * reports no pending work.
     */
    public long mDirtyFlags;

    public ItemSelectLanguageBindingImpl(DataBindingComponent bindingComponent, View root, ImageView itLanguageImv,
            ImageView itLanguageImvCheck, LinearLayout itLanguageLlRoot, TextView itLanguageTvName) {
        super(bindingComponent, root, itLanguageImv, itLanguageImvCheck, itLanguageLlRoot, itLanguageTvName);
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.itLanguage_imv, 1);
        sViewsWithIds.put(R.id.itLanguage_tvName, 2);
        sViewsWithIds.put(R.id.itLanguage_imvCheck, 3);
    }

    @Override
    public final void executeBindings() {
        // This lock pairs with the ones in hasPendingBindings and invalidateAll, so each read or
        // write of the flag sees the latest value across threads.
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
