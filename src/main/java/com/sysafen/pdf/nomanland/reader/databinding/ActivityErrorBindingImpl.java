/*
 * Concrete activity_error binding with no bound variables or observable fields, so its rebind
 * cycle only tracks a dirty flag. invalidateAll sets the flag and requests a rebind,
 * hasPendingBindings reports whether it is nonzero, and executeBindings clears it without touching
 * any view. The views arrive already resolved through the constructor.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;

public final class ActivityErrorBindingImpl extends ActivityErrorBinding {

    /**
     * Maps layout view ids to slot indices 1 to 17 in a bindings array; slot 0 is not assigned
     * here.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.crash_headerView, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.errorSorryView, 3);
        sViewsWithIds.put(R.id.messageWhatHappenedView, 4);
        sViewsWithIds.put(R.id.errorMessageView, 5);
        sViewsWithIds.put(R.id.errorDeviceHeadlineView, 6);
        sViewsWithIds.put(R.id.errorInfoLayout, 7);
        sViewsWithIds.put(R.id.errorInfoLabelsView, 8);
        sViewsWithIds.put(R.id.errorInfosView, 9);
        sViewsWithIds.put(R.id.errorYourComment, 10);
        sViewsWithIds.put(R.id.errorCommentBox, 11);
        sViewsWithIds.put(R.id.crash_detailView, 12);
        sViewsWithIds.put(R.id.errorDetailView, 13);
        sViewsWithIds.put(R.id.horizontalScrollView, 14);
        sViewsWithIds.put(R.id.errorView, 15);
        sViewsWithIds.put(R.id.errorReportCopyButton, 16);
        sViewsWithIds.put(R.id.errorReportEmailButton, 17);
    }
    /**
     * Starts at 0, so hasPendingBindings is false until invalidateAll sets bit 0x1; every read and
     * write here happens under synchronized(this).
     */
    public long mDirtyFlags;

    public ActivityErrorBindingImpl(DataBindingComponent bindingComponent, View root,
            BaseViewHeader crashHeaderView, EditText errorCommentBox, TextView errorInfoLabelsView,
            TextView errorInfosView, TextView errorMessageView, Button errorReportCopyButton,
            Button errorReportEmailButton, TextView errorSorryView, TextView errorView,
            TextView messageWhatHappenedView, FrameLayout parentView) {
        super(bindingComponent, root,
            crashHeaderView,
            errorCommentBox,
            errorInfoLabelsView,
            errorInfosView,
            errorMessageView,
            errorReportCopyButton,
            errorReportEmailButton,
            errorSorryView,
            errorView,
            messageWhatHappenedView,
            parentView
            );
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write consistent with hasPendingBindings and executeBindings, which
        // read or clear the same field under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released and schedules executeBindings rather than running it
        // inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // With no declared variables, any id is accepted and the value is ignored, yet true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
}
