/*
 * Binds a conflict dialog's title, description and three action buttons to five settable values:
 * two strings and three CommonAction objects whose titles label the buttons. Each setter stores
 * its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the object lock and updates only the views whose bits were set. Bit
 * 0x20, set by invalidateAll from the constructor, forces every view to refresh and is the only
 * path that attaches the three click listeners.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import com.sysafen.pdf.nomanland.reader.BR;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction;
import com.sysafen.pdf.nomanland.reader.generated.callback.OnClickListener;

public final class DialogConflictFileBindingImpl extends DialogConflictFileBinding {

    /**
     * Click listeners created once in the constructor with ids 3, 1 and 2. executeBindings puts 3
     * on the overwrite view, 2 on the second view and 1 on the skip view.
     */
    public final OnClickListener mCallback3;
    public final OnClickListener mCallback1;
    public final OnClickListener mCallback2;

    public DialogConflictFileBindingImpl(View root) {
        // Collects the layout's six views into an array: slot 0 is the root ConstraintLayout and
        // slots 1 to 5 are the TextViews handed to the superclass.
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, null));
    }
    private DialogConflictFileBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the tags of every bound view and of the root layout once mapBindings has located
        // them.
        this.dialogConflictOverwrite.setTag(null);
        this.dialogConflictSecond.setTag(null);
        this.dialogConflictSkip.setTag(null);
        this.dialogConflictTvDes.setTag(null);
        this.dialogConflictTvTitle.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Runs last so the first pass has listeners to attach, and replaces the all-ones initial
        // flag value with just the full-refresh bit.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since 0x20 is part of every mask in executeBindings
                // and already covers the five single-variable bits.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True after any setter or invalidateAll, until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setActionSecond(CommonAction ActionSecond) {
        // The value is stored before its bit is set so the next executeBindings pass reads it. For
        // example, setActionSecond sets 0x1, which matches only the 0x21 masks, so only the second
        // button's text is reread.
        this.mActionSecond = ActionSecond;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding, then schedules the rebind that applies the
        // new value.
        notifyPropertyChanged(BR.actionSecond);
        super.requestRebind();
    }
    @Override
    public final void setMessage(String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    @Override
    public final void setActionFirst(CommonAction ActionFirst) {
        this.mActionFirst = ActionFirst;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.actionFirst);
        super.requestRebind();
    }
    @Override
    public final void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public final void setActionEnd(CommonAction ActionEnd) {
        this.mActionEnd = ActionEnd;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.actionEnd);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a setter called during this pass sets
        // fresh bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so every view in this pass uses the same values.
        CommonAction actionSecond = mActionSecond;
        String message = mMessage;
        CommonAction actionFirst = mActionFirst;
        String title = mTitle;
        CommonAction actionEnd = mActionEnd;
        String actionSecondTitle = null;
        String actionFirstTitle = null;
        String actionEndTitle = null;

        // Each title is read only when its action or the full-refresh bit is dirty. A null action
        // leaves the title null, and that null is then passed to setText.
        if ((dirtyFlags & 0x21L) != 0) {
            if (actionSecond != null) {
                // read actionSecond.title
                actionSecondTitle = actionSecond.getTitle();
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            if (actionFirst != null) {
                // read actionFirst.title
                actionFirstTitle = actionFirst.getTitle();
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            if (actionEnd != null) {
                // read actionEnd.title
                actionEndTitle = actionEnd.getTitle();
            }
        }
        // Listeners are attached only on a full refresh. The setters never set 0x20, so later
        // action changes reuse the same listener objects.
        if ((dirtyFlags & 0x20L) != 0) {
            this.dialogConflictOverwrite.setOnClickListener(mCallback3);
            this.dialogConflictSecond.setOnClickListener(mCallback2);
            this.dialogConflictSkip.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Worked case: after setActionEnd the flags are 0x10, and 0x10 & 0x30 is nonzero, so
            // the overwrite view gets actionEnd's title. 0x10 & 0x21, 0x24, 0x22 and 0x28 are all
            // zero, so those views stay untouched.
            TextViewBindingAdapter.setText(this.dialogConflictOverwrite, actionEndTitle);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.dialogConflictSecond, actionSecondTitle);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.dialogConflictSkip, actionFirstTitle);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.dialogConflictTvDes, message);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.dialogConflictTvTitle, title);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x20.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionSecond
        flag 1 (0x2L): message
        flag 2 (0x4L): actionFirst
        flag 3 (0x8L): title
        flag 4 (0x10L): actionEnd
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Routes a variable id to its setter and returns false for ids this layout does not use. A
        // value of the wrong type for a known id throws ClassCastException from the cast.
        boolean variableSet = true;
        if (BR.actionSecond == variableId) {
            setActionSecond((CommonAction) variable);
        }
        else if (BR.message == variableId) {
            setMessage((String) variable);
        }
        else if (BR.actionFirst == variableId) {
            setActionFirst((CommonAction) variable);
        }
        else if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.actionEnd == variableId) {
            setActionEnd((CommonAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }
}
