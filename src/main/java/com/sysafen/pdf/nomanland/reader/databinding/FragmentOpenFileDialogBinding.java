/*
 * Declares typed view fields for the open-file dialog layout and the static entry points that
 * create a binding for it. The inflate overloads and bind all go through DataBindingUtil with
 * R.layout.fragment_open_file_dialog, which yields a concrete subclass that fills these fields.
 * Callers then reach the dialog's views directly instead of looking them up by id.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentOpenFileDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView alwaysButton;

    @NonNull
    public final RecyclerView appsListView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView justOnceButton;

    @NonNull
    public final ImageView lastAppImage;

    @NonNull
    public final TextView lastAppTitle;

    @NonNull
    public final ImageButton openAsButton;

    @NonNull
    public final RelativeLayout openFileListRlLoadingContainer;

    @NonNull
    public final ConstraintLayout parent;

    public FragmentOpenFileDialogBinding(DataBindingComponent _bindingComponent, View _root,
            TextView alwaysButton, RecyclerView appsListView, View divider,
            TextView justOnceButton, ImageView lastAppImage, TextView lastAppTitle,
            ImageButton openAsButton, RelativeLayout openFileListRlLoadingContainer,
            ConstraintLayout parent) {
        // Passing 0 as the local field count means no observable fields are tracked and no change
        // listeners are registered.
        super(_bindingComponent, _root, 0);
        this.alwaysButton = alwaysButton;
        this.appsListView = appsListView;
        this.divider = divider;
        this.justOnceButton = justOnceButton;
        this.lastAppImage = lastAppImage;
        this.lastAppTitle = lastAppTitle;
        this.openAsButton = openAsButton;
        this.openFileListRlLoadingContainer = openFileListRlLoadingContainer;
        this.parent = parent;
    }

    /**
     * When attachToRoot is false, root only supplies layout parameters. When it is true, the
     * inflated tree is also added to root.
     */
    public static FragmentOpenFileDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_open_file_dialog, root, attachToRoot);
    }

    public static FragmentOpenFileDialogBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a container itself.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_open_file_dialog, null, false);
    }

    public static FragmentOpenFileDialogBinding bind(View view) {
        // Creates the binding through the default component. The cast assumes the view's tree was
        // built from this same layout.
        return (FragmentOpenFileDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_open_file_dialog);
    }
}
