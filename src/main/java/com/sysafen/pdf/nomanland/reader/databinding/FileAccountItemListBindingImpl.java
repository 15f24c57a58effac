/*
 * Concrete binding for the account list row that forwards its four views to the parent. It keeps
 * one dirty flag because the layout has no expressions to evaluate. invalidateAll sets the flag
 * and asks for a rebind, executeBindings clears it, and hasPendingBindings checks it. Each of
 * these holds the instance lock.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class FileAccountItemListBindingImpl extends FileAccountItemListBinding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps four ids to indices 1 to 4, from the parent container to the description text.
        sViewsWithIds.put(R.id.itemCloud_parent, 1);
        sViewsWithIds.put(R.id.itemCloud_image, 2);
        sViewsWithIds.put(R.id.itemCloud_title, 3);
        sViewsWithIds.put(R.id.itemCloud_des, 4);
    }

    /**
     * The order matches the parent: des, image, parent, title.
     */
    public FileAccountItemListBindingImpl(DataBindingComponent bindingComponent, View root, TextView des,
            ImageView image, LinearLayout parent, TextView title) {
        super(bindingComponent, root, des, image, parent, title);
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
        // No observables are registered, so no field change ever triggers a rebind.
        return false;
    }

    public long mDirtyFlags;
}
