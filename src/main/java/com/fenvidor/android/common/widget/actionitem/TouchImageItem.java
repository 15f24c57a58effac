/*
 * TouchItem variant built from an optional icon, caption and title view, each null-checked before
 * use. Touch feedback goes to the children's selected state rather than the item background.
 * selectedState remembers the last programmatic selection so that a cancelled touch can restore
 * it. Enabling recolors the title and tints the icon, then TouchItem stores the flag that also
 * gates clicks.
 */
package com.fenvidor.android.common.widget.actionitem;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.widget.popup.PopupResources;

public class TouchImageItem extends TouchItem {
    protected Drawable background;
    protected TextView captionView;
    protected int captionSize;
    protected ImageView iconView;
    protected int textColor2;
    protected TextView titleView;
    protected String sizeCaption;
    protected boolean selectedState;
    protected Integer group;

    protected TouchImageItem() {
        super(null, null, null);
    }

    @Override
    public final void onTouchMove() {
    }

    /**
     * With a title view, String and Integer values replace the title text and Booleans are
     * ignored. Without one, only a Boolean is applied, updating selectedState and the view's
     * selection.
     */
    @Override
    public void setSelected(Object object) {
        if (this.titleView != null) {
            if (object instanceof String) {
                this.titleView.setText(object.toString());
            } else if (object instanceof Integer) {
                this.titleView.setText(String.valueOf(object));
            }
        } else if (object instanceof Boolean) {
            this.selectedState = ((Boolean) object).booleanValue();
            if (((Boolean) object).booleanValue()) {
                super.setSelected(true);
            } else {
                super.setSelected(false);
            }
        }
    }

    /**
     * Empty, so selection changes passed through TouchItem.setSelected never touch the background.
     */
    @Override
    public final void updatePressedBackground(boolean state) {
    }

    @Override
    public void setSelected(boolean state) {
        this.selectedState = state;
        super.setSelected(state);
    }

    /**
     * Replaces TouchItem's background highlight; only the icon and caption are marked selected.
     */
    @Override
    public final void onTouchDown() {
        if (this.iconView != null) {
            this.iconView.setSelected(true);
        }
        if (this.captionView != null) {
            this.captionView.setSelected(true);
        }
    }

    @Override
    public final void onTouchUp() {
        if (this.iconView != null) {
            this.iconView.setSelected(false);
        }
        if (this.captionView != null) {
            this.captionView.setSelected(false);
        }
    }

    /**
     * Restores the children to selectedState, so an item selected before the touch still shows as
     * selected.
     */
    @Override
    public final void onTouchCancel() {
        if (this.iconView != null) {
            this.iconView.setSelected(this.selectedState);
        }
        if (this.captionView != null) {
            this.captionView.setSelected(this.selectedState);
        }
    }

    @Override
    public void onClick(View view) {
        if (this.enabled) {
            super.onClick(view);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        this.background = background;
        setBackgroundDrawable(background);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.titleView != null) {
            // Disabled titles use disabledTextColor, which setUISet loads from resources.
            this.titleView.setTextColor(enabled ? this.textColor : this.disabledTextColor);
        }
        if (this.iconView != null) {
            if (enabled) {
                this.iconView.clearColorFilter();
                this.iconView.setAlpha(255);
            } else {
                this.iconView.setColorFilter(DISABLED_FILTER);
                this.iconView.setAlpha(128);
            }
        }
        super.setEnabled(enabled);
    }

    public void setGroup(int groupValue) {
        this.group = Integer.valueOf(groupValue);
    }

    @Override
    public void setIcon(Drawable icon) {
        // Tint and alpha are reset to full even while disabled, so a disabled item shows its new
        // icon untinted until setEnabled(false) runs again.
        super.setIcon(icon);

        if (this.iconView != null) {
            this.iconView.setImageDrawable(this.icon);
            this.iconView.clearColorFilter();
            this.iconView.setAlpha(255);
        }
        if (this.captionView != null) {
            // The caption shows the icon as its background rather than as an image.
            this.captionView.setBackgroundDrawable(this.icon);
        }
    }

    public void setSizeViewCaption(String caption) {
        this.sizeCaption = caption;
    }

    @Override
    public void setUISet() {
        super.setUISet();
        this.textColor2 = PopupResources.getEnableTextColor();
        // Caption size is the popup text size less 2 dp converted to pixels.
        this.captionSize = PopupResources.getTextSize() - DeviceUtils.dipToPx(this.context, 2);
    }
}
