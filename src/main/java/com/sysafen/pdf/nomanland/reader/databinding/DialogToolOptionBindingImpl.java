/*
 * Concrete binding for the tool-option dialog that passes six LinearLayout views to the parent. It
 * manages one dirty flag because the layout has no bound expressions. invalidateAll marks the flag
 * and requests a rebind, executeBindings clears it without touching any view, and
 * hasPendingBindings reports whether it is set.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogToolOptionBindingImpl extends DialogToolOptionBinding {

    /**
     * Maps seven ids to indices 1 to 7; the container entry has no field in the parent.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogTool_container, 1);
        sViewsWithIds.put(R.id.dialogTool_main, 2);
        sViewsWithIds.put(R.id.dialogTool_sign, 3);
        sViewsWithIds.put(R.id.dialogTool_comment, 4);
        sViewsWithIds.put(R.id.dialogTool_signatureContainer, 5);
        sViewsWithIds.put(R.id.dialogTool_createSignature, 6);
        sViewsWithIds.put(R.id.dialogTool_importAlbum, 7);
    }

    /**
     * The parameter names are shortened, but the order still matches the parent: comment,
     * createSignature, importAlbum, main, sign, signatureContainer.
     */
    public DialogToolOptionBindingImpl(DataBindingComponent bindingComponent, View root, LinearLayout comment,
            LinearLayout createSignature, LinearLayout importAlbum, LinearLayout main, LinearLayout sign,
            LinearLayout signatureContainer) {
        super(bindingComponent, root, comment, createSignature, importAlbum, main, sign, signatureContainer);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a rebind only resets the flag.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // The layout declares no variables.
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field is registered.
        return false;
    }

    public long mDirtyFlags;
}
