/*
 * Concrete data binding for the text editor screen. The public constructor maps the inflated
 * hierarchy into a 13-slot array, and the private one casts each slot to its view type, checks the
 * included shimmer banner and clears tags before marking itself dirty. Only the banner and the
 * container reach public fields. The binding has no variables, so executeBindings just resets the
 * dirty flag.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;

public final class TextEditorScreenBindingImpl extends TextEditorScreenBinding  {

    /**
     * Lists the IDs for slots 3 through 12; slots 0 to 2 hold the container, the banner and the
     * shimmer include, which are filled without this table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * -1 has every bit set, so the binding reads as pending from construction until invalidateAll
     * narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.textEditor_headerView, 3);
        sViewsWithIds.put(R.id.textEditor_searchView, 4);
        sViewsWithIds.put(R.id.textEditSearchView_control, 5);
        sViewsWithIds.put(R.id.textEditor_imPrev, 6);
        sViewsWithIds.put(R.id.textEditor_imNext, 7);
        sViewsWithIds.put(R.id.textEditor_imCloseSearch, 8);
        sViewsWithIds.put(R.id.textEditor_searchBox, 9);
        sViewsWithIds.put(R.id.textEditor_scrollView, 10);
        sViewsWithIds.put(R.id.textEditor_edt, 11);
        sViewsWithIds.put(R.id.textEditor_loadingContainer, 12);
    }

    public TextEditorScreenBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent  )  {
        // 13 is one more than the highest slot index, 12, so every listed view has a place in the
        // array.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    // Maps the layout's views once and passes them on to the superclass.
    private TextEditorScreenBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root, (FrameLayout) bindings[1], (RelativeLayout) bindings[0]);
        // Each cast checks the view's class, so a mismatch between the layout and these types
        // fails here with ClassCastException.
        final LinearLayout textEditSearchviewControl = (LinearLayout) bindings[5];
        final AppCompatEditText textEditorEdt = (AppCompatEditText) bindings[11];
        final BaseViewHeader textEditorHeaderview = (BaseViewHeader) bindings[3];
        final ImageView textEditorImcloseSearch = (ImageView) bindings[8];
        final ImageView textEditorImnext = (ImageView) bindings[7];
        final ImageView textEditorImprev = (ImageView) bindings[6];
        final RelativeLayout textEditorLoadingContainer = (RelativeLayout) bindings[12];
        final ScrollView textEditorScrollview = (ScrollView) bindings[10];
        final AppCompatEditText textEditorSearchbox = (AppCompatEditText) bindings[9];
        final ConstraintLayout textEditorSearchview = (ConstraintLayout) bindings[4];
        Object shimmerLoadingBanner = bindings[2];
        // bind throws if any of the banner's three required children is missing, so a broken
        // include fails during construction rather than later.
        if (shimmerLoadingBanner != null) {
            ShimmerLoadingBannerBinding.bind((View) shimmerLoadingBanner);
        }
        // Both views are reached through their binding tags, which are reset to null once mapping
        // is done.
        this.textEditorAdsBanner.setTag(null);
        this.textEditorContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules a later executeBindings, which clears the flag again.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, since no view values depend on variables.
            mDirtyFlags = 0;
        }
    }
}
