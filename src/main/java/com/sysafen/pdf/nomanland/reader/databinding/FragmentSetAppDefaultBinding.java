package com.sysafen.pdf.nomanland.reader.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Plain holder, not a ViewDataBinding, so it has no dirty flags and no rebind cycle.
 */
public final class FragmentSetAppDefaultBinding {
    @NonNull
    public final AppCompatTextView btnSetDefault;

    public FragmentSetAppDefaultBinding(ConstraintLayout rootView,
            AppCompatTextView btnSetDefault) {
        this.btnSetDefault = btnSetDefault;
    }

}
