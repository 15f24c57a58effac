package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Typed views for the HWP settings screen: one container and six switches, one switch per display
 * option.
 */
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
        // Zero observable local fields, so no observed field can trigger a rebind through this
        // binding.
        super(_root, 0, _bindingComponent);
        this.fragmentSignerContainer = fragmentSignerContainer;
        this.settingHwpControlMarks = settingHwpControlMarks;
        this.settingHwpImages = settingHwpImages;
        this.settingHwpPageLayout = settingHwpPageLayout;
        this.settingHwpPageMemo = settingHwpPageMemo;
        this.settingHwpPageTransparentLines = settingHwpPageTransparentLines;
        this.settingHwpParagraphMarks = settingHwpParagraphMarks;
    }

}
