/*
 * TouchItem variant that shows press and enabled state on an inner icon view. Pressing selects the
 * icon, and a move or cancel clears it. Releasing leaves both the icon selection and the
 * background set on press unchanged.
 */
package com.fenvidor.android.common.widget.actionitem;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class TouchIconButton extends TouchItem {
    private ImageView iconView;

    protected TouchIconButton() {
        super(null, null, null);
    }

    /**
     * With a null background, updatePressedBackground clears the background for both pressed and
     * unpressed.
     */
    @Override
    public final Drawable createBackground(boolean raised) {
        return null;
    }

    @Override
    public void setSelected(Object object) {
        if (object instanceof Boolean) {
            this.iconView.setSelected(((Boolean) object).booleanValue());
        }
    }

    @Override
    public final void onTouchDown() {
        super.onTouchDown();
        this.iconView.setSelected(true);
    }

    /**
     * The icon selection is cleared whatever state is, while the item itself takes state.
     */
    @Override
    public void setSelected(boolean state) {
        super.setSelected(state);
        this.iconView.setSelected(false);
    }

    @Override
    public final void onTouchMove() {
        super.onTouchMove();
        this.iconView.setSelected(false);
    }

    @Override
    public final void onTouchUp() {
    }

    /**
     * Only the enabled field and icon tint change; View.setEnabled is not called, so
     * TouchItem.isEnabled and onTouchEvent follow the field alone.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            this.iconView.clearColorFilter();
            this.iconView.setAlpha(255);
        } else {
            this.iconView.setColorFilter(DISABLED_FILTER);
            this.iconView.setAlpha(128);
        }
        this.enabled = enabled;
    }

    @Override
    public void setIcon(Drawable icon) {
        super.setIcon(icon);

        // While disabled, the icon view keeps its previous image and only receives the grey
        // filter.
        if (this.enabled) {
            this.iconView.setImageDrawable(this.icon);
            this.iconView.clearColorFilter();
        } else {
            this.iconView.setColorFilter(DISABLED_FILTER);
        }
    }
}
