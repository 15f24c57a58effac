/*
 * Routes a click to one of three optional actions held on the conflict-file dialog binding. Each
 * listener is created with the binding and a source id, and the id picks which action runs.
 */
package com.sysafen.pdf.nomanland.reader.generated.callback;

import android.view.View;

import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction;
import com.sysafen.pdf.nomanland.reader.databinding.DialogConflictFileBinding;
import com.sysafen.pdf.nomanland.reader.databinding.DialogConflictFileBindingImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OnClickListener implements View.OnClickListener {
    public final DialogConflictFileBindingImpl mListener;
    public final int mSourceId;

    /**
     * The id should be 1, 2 or 3 to have any effect.
     */
    public OnClickListener(DialogConflictFileBindingImpl listener, int i) {
        this.mListener = listener;
        this.mSourceId = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DialogConflictFileBinding dialogConflictFileBinding = this.mListener;
        Function0<Unit> action;
        // Ids map as 1 to mActionFirst, 2 to mActionSecond and 3 to mActionEnd; any other id falls
        // through to default and does nothing.
        switch (this.mSourceId) {
            case 1:
                CommonAction mActionFirst = dialogConflictFileBinding.mActionFirst;
                // Either the CommonAction or its action may be null, for example when the dialog
                // has no such button set; the click is then silently ignored instead of throwing.
                if (mActionFirst != null) {
                    action = mActionFirst.getAction();
                    if (action != null) {
                        action.invoke();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                CommonAction mActionSecond = dialogConflictFileBinding.mActionSecond;
                if (mActionSecond != null) {
                    action = mActionSecond.getAction();
                    if (action != null) {
                        action.invoke();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                CommonAction mActionEnd = dialogConflictFileBinding.mActionEnd;
                if (mActionEnd != null) {
                    action = mActionEnd.getAction();
                    if (action != null) {
                        action.invoke();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
