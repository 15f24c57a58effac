/*
 * Plain holder tying a target model to a primary and a secondary texture, with integer flags and
 * mode, visible by default.
 */
package com.lordedor.pansy3d.engine.model;

import com.lordedor.pansy3d.engine.resourcemanager.Texture;

public final class TextureSlot {
    public int flags;
    public int mode;
    public TexturedModel target;
    public Texture primaryTexture;
    public Texture secondaryTexture;
    public boolean visible = true;

    public final void setTextures(Texture primary, Texture secondary) {
        this.primaryTexture = primary;
        this.secondaryTexture = secondary;
    }
}
