/*
 * Declares the HWP settings screen's views as public final fields: one container LinearLayout and
 * six SwitchCompat toggles. It offers static inflate and bind factories that resolve the concrete
 * subclass via DataBindingUtil and R.layout.fragment_setting_hwp. The subclass supplies every view
 * to the constructor, which stores them so callers can read and set the toggles directly.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class FragmentSettingHwpBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout fragmentSignerContainer;

    @NonNull
    public final SwitchCompat settingHwpControlMarks;

    @NonNull
    public final SwitchCompat settingHwpImages;

    @NonNull
    public final SwitchCompat settingHwpPageLayout;

    @NonNull
    public final SwitchCompat settingHwpPageMemo;

    @NonNull
    public final SwitchCompat settingHwpPageTransparentLines;

    @NonNull
    public final SwitchCompat settingHwpParagraphMarks;

    public FragmentSettingHwpBinding(DataBindingComponent _bindingComponent, View _root,
            LinearLayout fragmentSignerContainer, SwitchCompat settingHwpControlMarks,
            SwitchCompat settingHwpImages, SwitchCompat settingHwpPageLayout,
            SwitchCompat settingHwpPageMemo, SwitchCompat settingHwpPageTransparentLines,
            SwitchCompat settingHwpParagraphMarks) {
        // 0 local fields means nothing is observed, so switch changes reach no binding callback
        // here; listeners must be set on the fields.
        super(_bindingComponent, _root, 0);
        this.fragmentSignerContainer = fragmentSignerContainer;
        this.settingHwpControlMarks = settingHwpControlMarks;
        this.settingHwpImages = settingHwpImages;
        this.settingHwpPageLayout = settingHwpPageLayout;
        this.settingHwpPageMemo = settingHwpPageMemo;
        this.settingHwpPageTransparentLines = settingHwpPageTransparentLines;
        this.settingHwpParagraphMarks = settingHwpParagraphMarks;
    }

    /**
     * When attachToRoot is true the inflated tree is added to root; otherwise root only supplies
     * layout parameters.
     */
    public static FragmentSettingHwpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_setting_hwp, root, attachToRoot);
    }

    public static FragmentSettingHwpBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller places the returned root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_setting_hwp, null, false);
    }

    public static FragmentSettingHwpBinding bind(View view) {
        // The cast assumes the view tree came from fragment_setting_hwp.
        return (FragmentSettingHwpBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_setting_hwp);
    }
}
