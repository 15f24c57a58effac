/*
 * Binds the about dialog's views and tracks only whether a rebind is pending. A static table gives
 * sixteen view ids slots 1 to 16. The public constructor fills a 17-slot array from the inflated
 * root, and the private constructor hands six of those views to the base class and then marks the
 * binding dirty. No variables are bound, so executeBindings only clears the flag that
 * invalidateAll set.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.CustomEllipsizeTextView;

public final class DialogAboutLayoutBindingImpl extends DialogAboutLayoutBinding  {

    /**
     * Gives the array slot for each view id, which mapBindings uses when it fills the array; for
     * example, R.id.dialogAbout_tvDetailPath lands in bindings[16].
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogAbout_tvTitle, 1);
        sViewsWithIds.put(R.id.dialogAbout_containerFile, 2);
        sViewsWithIds.put(R.id.dialogAbout_tvFile, 3);
        sViewsWithIds.put(R.id.dialogAbout_tvDetailFile, 4);
        sViewsWithIds.put(R.id.dialogAbout_containerFileType, 5);
        sViewsWithIds.put(R.id.dialogAbout_tvFileType, 6);
        sViewsWithIds.put(R.id.dialogAbout_tvDetailFileType, 7);
        sViewsWithIds.put(R.id.dialogAbout_containerSize, 8);
        sViewsWithIds.put(R.id.dialogAbout_tvSize, 9);
        sViewsWithIds.put(R.id.dialogAbout_tvDetailSize, 10);
        sViewsWithIds.put(R.id.dialogAbout_containerDate, 11);
        sViewsWithIds.put(R.id.dialogAbout_tvDate, 12);
        sViewsWithIds.put(R.id.dialogAbout_tvDetailDate, 13);
        sViewsWithIds.put(R.id.dialogAbout_containerPath, 14);
        sViewsWithIds.put(R.id.dialogAbout_tvPath, 15);
        sViewsWithIds.put(R.id.dialogAbout_tvDetailPath, 16);
    }

    public DialogAboutLayoutBindingImpl(View root) {
        // The 17 slots are slot 0 for the root plus one slot for each of the 16 ids in
        // sViewsWithIds. No binding component is supplied.
        this(root, ViewDataBinding.mapBindings(null, root, 17, null, sViewsWithIds));
    }
    // Receives the mapped views so they can be handed to the superclass constructor.
    private DialogAboutLayoutBindingImpl(View root, Object[] bindings) {
        // The indices follow sViewsWithIds. Slot 14 is the path container; slots 13, 4, 7 and 10
        // are the date, file, file type and size detail views; slot 16 is the path detail
        // TextView.
        super(null, root
            , (ConstraintLayout) bindings[14]
            , (CustomEllipsizeTextView) bindings[13]
            , (CustomEllipsizeTextView) bindings[4]
            , (CustomEllipsizeTextView) bindings[7]
            , (TextView) bindings[16]
            , (CustomEllipsizeTextView) bindings[10]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Slot 0 is the root. Its tag is cleared first, and then setRootTag stores this binding on
        // it.
        setRootTag(root);
        // This runs after the field initializer has set mDirtyFlags to all ones, so the flag ends
        // at 0x4 once construction finishes.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit this class ever sets. Any non-zero value makes
                // hasPendingBindings return true until executeBindings resets the flag to 0.
                mDirtyFlags = 0x4L;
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

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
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
