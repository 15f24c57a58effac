/*
 * View binding for the set-default screen, built without the data binding runtime. Both inflate
 * overloads inflate the layout without attaching, optionally add the root to the parent by hand,
 * then go through bind. bind looks up the single required child by id and fails fast when it is
 * absent.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sysafen.pdf.nomanland.reader.R;

public final class FragmentSetAppDefaultBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView btnSetDefault;

    public FragmentSetAppDefaultBinding(ConstraintLayout rootView,
            AppCompatTextView btnSetDefault) {
        this.rootView = rootView;
        this.btnSetDefault = btnSetDefault;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetAppDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetAppDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false so that bind receives the layout's own root, not
        // the parent.
        View root = inflater.inflate(R.layout.fragment_set_app_default, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetAppDefaultBinding bind(@NonNull View rootView) {
        int id = R.id.btnSetDefault;
        // Searches only the direct children of rootView for the id.
        AppCompatTextView btnSetDefault = ViewBindings.findChildViewById(rootView, id);
        if (btnSetDefault == null) {
            // Resolves the numeric id to its resource name so the error message names the missing
            // view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast expects the layout root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        return new FragmentSetAppDefaultBinding((ConstraintLayout) rootView, btnSetDefault);
    }
}
