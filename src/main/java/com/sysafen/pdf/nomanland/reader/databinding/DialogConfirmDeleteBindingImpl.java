/*
 * Pushes four bound values into the confirm-delete dialog's views. Each setter stores its value,
 * ORs its own bit into mDirtyFlags, notifies listeners with the matching BR id and requests a
 * rebind; setVariable routes BR ids to those setters. executeBindings snapshots and clears the
 * flags under the lock, then writes each view only if its value's bit or the invalidate-all bit
 * 0x10 is set. The lock guards only the flag; the value fields are read outside it.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysafen.pdf.nomanland.reader.BR;
import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.utils.CommonActWithValue;

public final class DialogConfirmDeleteBindingImpl extends DialogConfirmDeleteBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogConfirmDelete_cbDelete, 5);
    }

    public DialogConfirmDeleteBindingImpl(DataBindingComponent bindingComponent, View root
            , TextView dialogConfirmDeleteCancel
            , CheckBox dialogConfirmDeleteCbDelete
            , TextView dialogConfirmDeleteDelete
            , TextView dialogConfirmDeleteTvDes
            , TextView dialogConfirmDeleteTvTitle
            ) {
        super(bindingComponent, root, dialogConfirmDeleteCancel, dialogConfirmDeleteCbDelete,
                dialogConfirmDeleteDelete, dialogConfirmDeleteTvDes, dialogConfirmDeleteTvTitle);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is the bit no setter uses, and every mask in executeBindings includes it,
                // so after invalidateAll all four texts are rewritten.
                mDirtyFlags = 0x10L;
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
    public final void setActionFirstConfirmDelete(CommonActWithValue ActionFirstConfirmDelete) {
        this.mActionFirstConfirmDelete = ActionFirstConfirmDelete;
        synchronized(this) {
            // The bits are 0x1 for the first action, 0x2 for the message, 0x4 for the title and
            // 0x8 for the second action.
            mDirtyFlags |= 0x1L;
        }
        // Property callbacks fire right away; the view update waits for the scheduled rebind.
        notifyPropertyChanged(BR.actionFirstConfirmDelete);
        super.requestRebind();
    }

    @Override
    public final void setMessageConfirmDelete(String MessageConfirmDelete) {
        this.mMessageConfirmDelete = MessageConfirmDelete;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.messageConfirmDelete);
        super.requestRebind();
    }

    @Override
    public final void setTitleConfirmDelete(String TitleConfirmDelete) {
        this.mTitleConfirmDelete = TitleConfirmDelete;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.titleConfirmDelete);
        super.requestRebind();
    }

    @Override
    public final void setActionSecondConfirmDelete(CommonActWithValue ActionSecondConfirmDelete) {
        this.mActionSecondConfirmDelete = ActionSecondConfirmDelete;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.actionSecondConfirmDelete);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting together means a concurrent setter either lands in this pass
            // or sets its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommonActWithValue actionFirstConfirmDelete = mActionFirstConfirmDelete;
        String messageConfirmDelete = mMessageConfirmDelete;
        String titleConfirmDelete = mTitleConfirmDelete;
        CommonActWithValue actionSecondConfirmDelete = mActionSecondConfirmDelete;
        String actionFirstConfirmDeleteTitle = null;
        String actionSecondConfirmDeleteTitle = null;

        // Mask 0x11 is the first-action bit 0x1 plus the invalidate-all bit 0x10. For example,
        // after only setMessageConfirmDelete, dirtyFlags is 0x2, so this block is skipped and the
        // cancel text is left untouched.
        if ((dirtyFlags & 0x11L) != 0) {
                if (actionFirstConfirmDelete != null) {
                    // read actionFirstConfirmDelete.title
                    actionFirstConfirmDeleteTitle = actionFirstConfirmDelete.getTitle();
                }
        }
        // Mask 0x18 is the second-action bit 0x8 plus 0x10.
        if ((dirtyFlags & 0x18L) != 0) {
                if (actionSecondConfirmDelete != null) {
                    // read actionSecondConfirmDelete.title
                    actionSecondConfirmDeleteTitle = actionSecondConfirmDelete.getTitle();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.dialogConfirmDeleteCancel, actionFirstConfirmDeleteTitle);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.dialogConfirmDeleteDelete, actionSecondConfirmDeleteTitle);
        }
        // Mask 0x12 is the message bit 0x2 plus 0x10. For example, invalidateAll leaves 0x10, and
        // 0x10 & 0x12 = 0x10, so the description is rewritten.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.dialogConfirmDeleteTvDes, messageConfirmDelete);
        }
        // Mask 0x14 is the title bit 0x4 plus 0x10.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.dialogConfirmDeleteTvTitle, titleConfirmDelete);
        }
    }

    /**
     * Starts at 0. Bits 0x1 to 0x8 track the four values, and 0x10 forces a full rebind.
     */
    public long mDirtyFlags;
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // An unknown id returns false without touching any state. A known id with a value of the
        // wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.actionFirstConfirmDelete == variableId) {
            setActionFirstConfirmDelete((CommonActWithValue) variable);
        }
        else if (BR.messageConfirmDelete == variableId) {
            setMessageConfirmDelete((String) variable);
        }
        else if (BR.titleConfirmDelete == variableId) {
            setTitleConfirmDelete((String) variable);
        }
        else if (BR.actionSecondConfirmDelete == variableId) {
            setActionSecondConfirmDelete((CommonActWithValue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here reacts to field changes.
        switch (localFieldId) {
        }
        return false;
    }
}
