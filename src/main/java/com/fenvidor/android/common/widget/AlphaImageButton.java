/*
 * An image button built from an icon resource and an accessibility description that shows at 40%
 * opacity while disabled.
 */
package com.fenvidor.android.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageButton;

/**
 * ImageButton view of FinderView that dims itself when disabled.
 */
public final class AlphaImageButton extends ImageButton {

    final FinderView finderView;

    /**
     * @param context
     * @param iconId
     *            icon image resource id.
     */
    AlphaImageButton(FinderView finderView, Context context, int iconId, String description) {
        super(context);

        this.finderView = finderView;

        this.finderView.setGravity(Gravity.CENTER);
        setImageResource(iconId);
        setContentDescription(description);
    }

    /**
     * The byte parameter is ignored; this public constructor only forwards to the package-private
     * one.
     */
    public AlphaImageButton(FinderView finderView, Context context, int iconId, String description, byte unused) {
        this(finderView, context, iconId, description);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha is set on every call, so the dimming always matches the last enabled state.
        this.setAlpha(enabled ? 1F : 0.4F);
    }

}
