/*
 * Abstract binding for the fragment_ocr_result layout that exposes ten views as public final
 * fields: three ImageViews, three LinearLayouts, three TextViews and a ViewPager2. Static helpers
 * inflate the layout or bind an existing view through DataBindingUtil, which returns the
 * library-built binding. Callers reach the views through the fields and never call the constructor
 * themselves.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentOcrResultBinding extends ViewDataBinding {

    /**
     * ivBack, ivLeft and ivRight are all ImageViews and sit next to each other in the
     * constructor's parameter list. A swap there would still compile.
     */
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final ImageView ivRight;
    /**
     * lnCopy, lnEdit and lnShare are LinearLayouts that are handled the same way and are told
     * apart only by position in the constructor.
     */
    @NonNull
    public final LinearLayout lnCopy;
    @NonNull
    public final LinearLayout lnEdit;
    @NonNull
    public final LinearLayout lnShare;
    /**
     * tvFinish, tvIndicator and tvSave are three TextViews, again told apart only by position in
     * the constructor.
     */
    @NonNull
    public final TextView tvFinish;
    @NonNull
    public final TextView tvIndicator;
    @NonNull
    public final TextView tvSave;
    /**
     * The pager is the only ViewPager2 and the last parameter.
     */
    @NonNull
    public final ViewPager2 vpResult;

    public FragmentOcrResultBinding(final DataBindingComponent _bindingComponent, final View _root, final ImageView ivBack,
                                       final ImageView ivLeft, final ImageView ivRight, final LinearLayout lnCopy,
                                       final LinearLayout lnEdit, final LinearLayout lnShare, final TextView tvFinish,
                                       final TextView tvIndicator, final TextView tvSave, final ViewPager2 vpResult) {
        // The 0 means this layout has no observable local fields for the base class to watch.
        super(_bindingComponent, _root, 0);
        this.ivBack = ivBack;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.lnCopy = lnCopy;
        this.lnEdit = lnEdit;
        this.lnShare = lnShare;
        this.tvFinish = tvFinish;
        this.tvIndicator = tvIndicator;
        this.tvSave = tvSave;
        this.vpResult = vpResult;
    }

    /**
     * Inflates fragment_ocr_result. When attachToRoot is true the view is added to root. When it
     * is false, root is used only for layout parameters.
     */
    public static FragmentOcrResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ocr_result, root, attachToRoot);
    }

    /**
     * Inflates without a parent, so the returned root is detached and its XML layout parameters
     * are not applied.
     */
    public static FragmentOcrResultBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ocr_result, null, false);
    }

    /**
     * Binds an already inflated view using the default component and this layout's ID. The result
     * is cast to this type.
     */
    public static FragmentOcrResultBinding bind(View view) {
        return (FragmentOcrResultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_ocr_result);
    }
}
