/*
 * Concrete binding for the guideline dialog that passes its four views to the parent and tracks
 * only whether a rebind is pending. The dirty state lives in one long. invalidateAll sets it to
 * 0x1 before scheduling a rebind, executeBindings resets it, and hasPendingBindings reports it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class DialogSetAppDfGuidelineBindingImpl extends DialogSetAppDfGuidelineBinding {

    /**
     * Maps five layout ids to indices 1 to 5; the first id, line, has no matching field in the
     * parent.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 1);
        sViewsWithIds.put(R.id.banner, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.title_xiaomi, 4);
        sViewsWithIds.put(R.id.btnOK, 5);
    }

    /**
     * Arguments must follow the parent's order: banner, btnOK, title, titleXiaomi.
     */
    public DialogSetAppDfGuidelineBindingImpl(DataBindingComponent bindingComponent, View root,
            AppCompatImageView banner, AppCompatTextView btnOK, AppCompatTextView title,
            AppCompatTextView titleXiaomi) {
        super(bindingComponent, root, banner, btnOK, title, titleXiaomi);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the scheduling step does not run while this
        // instance's monitor is held.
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
        return false;
    }

    public long mDirtyFlags;
}
