/*
 * Extends AspectScaler so that aspect and base scale come from a DisplaySize fitted to the texture
 * instead of from the view. It keeps a current texture and a pending one, and refits and calls the
 * subclass's refresh when the pending texture's dimensions change. onUpdate drives a Tween for
 * transitions. initAspectRatio must run before startTransition or isTransitioning, since the tween
 * is created there.
 */
package com.lordedor.pansy3d.engine.model;

import android.graphics.Rect;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

public abstract class TexturedModel extends AspectScaler {
    protected Texture fallbackTexture;
    protected DisplaySize size;
    protected Texture texture;
    protected Tween tween;
    protected int layoutFlags;
    protected int transitionType;
    protected Texture pendingTexture;
    public boolean enabled;


    public TexturedModel() {
        this.enabled = false;
        this.fallbackTexture = null;
        this.size = new DisplaySize(this);
        this.tween = null;
    }

    @Override // com.lordedor.pansy3d.engine.model.AspectScaler
    public final float getAspectRatio() {
        return this.size.size;
    }

    @Override // com.lordedor.pansy3d.engine.model.AspectScaler
    public final float getBaseScale() {
        return this.size.ratio;
    }

    @Override // com.lordedor.pansy3d.engine.model.AspectScaler
    public void onUpdate(float tick) {
        super.onUpdate(tick);
        if (this.tween != null) {
            this.tween.update(tick);
        }
    }

    @Override // com.lordedor.pansy3d.engine.model.AspectScaler
    public void onAspectChanged(float newRatio) {
        super.onAspectChanged(newRatio);

        // Height over width of the current texture, or 0 when none is set, which makes fitTo leave
        // the size unchanged.
        float textureRatio = this.texture != null ? (float) this.texture.height / this.texture.width : 0.0f;
        this.size.fitTo(this.aspectRatio, textureRatio);
    }

    public void startTransition(float duration, int type, boolean reversed, RenderState listener) {
        this.transitionType = type;
        // The listener is set before start, so a later completion or cancel reported by update
        // reaches it.
        this.tween.listener = listener;
        this.tween.start(duration, reversed);
    }

    @Override // com.lordedor.pansy3d.engine.model.AspectScaler
    public void initAspectRatio(int viewWidth, int viewHeight, EngineResources resources) {
        super.initAspectRatio(viewWidth, viewHeight, resources);
        this.tween = new Tween();
    }

    public final void setTextures(Texture texture, Texture texture2) {
        // Holds this object's monitor while the old pending size is read and both fields are
        // replaced.
        synchronized (this) {
            int texW = 0;

            int texH = 0;

            int texW2 = 0;

            int texH2 = 0;

            if (this.pendingTexture != null) {
                texW = this.pendingTexture.width;
                texH = this.pendingTexture.height;
            }

            if (texture2 != null) {
                texW2 = texture2.width;
                texH2 = texture2.height;
            }

            this.texture = texture;
            this.pendingTexture = texture2;
            // Refits only when the new pending texture's size differs from the old one's, with
            // null counting as 0 by 0. Replacing a 512 by 512 texture with another 512 by 512
            // texture skips refresh.
            if (texW != texW2 || texH != texH2) {
                // Fits using the second argument's ratio, while onAspectChanged uses the current
                // texture.
                this.size.fitTo(this.aspectRatio, texture2 != null ? ((float) texture2.height) / ((float) texture2.width) : 0.0f);
                refresh();
            }
        }
    }

    public final void getBounds(Camera camera, Rect out) {
        float w = camera.viewWidth;
        float h = camera.viewHeight;
        float dw = this.size.ratio * w;
        // Both extents scale by view width. With a 1080 by 1920 view, ratio 1 and size 0.75, the
        // rectangle spans 0 to 1080 across and 555 to 1365 down.
        float dh = this.size.size * w;
        out.left = (int) ((w - dw) / 2.0f);
        out.right = (int) ((w + dw) / 2.0f);
        out.top = (int) ((h - dh) / 2.0f);
        out.bottom = (int) ((h + dh) / 2.0f);
    }



    public abstract void refresh();

    /**
     * Dimensions come from the pending texture, and are 0 when there is none.
     */
    public final int getTextureWidth() {
        if (this.pendingTexture == null) {
            return 0;
        }
        return this.pendingTexture.width;
    }

    public final int getTextureHeight() {
        if (this.pendingTexture == null) {
            return 0;
        }
        return this.pendingTexture.height;
    }

    public final void finishTransition() {
        if(this.tween == null) return;
        if(this.tween.getState() != Tween.STARTED) return;

        // Flags completion and resets the tween to INITIAL. The next update then sets COMPLETE, or
        // INITIAL if reversed, and calls the listener's onComplete.
        this.tween.completed = true;
        this.tween.reset();

    }

    public final float getTransitionProgress() {
        return this.tween == null ? 0.0f : this.tween.getDirectedProgress();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Exchanges the two textures without refitting or calling refresh.
     */
    public final void swapTextures() {
        Texture current = this.texture;
        this.texture = this.pendingTexture;
        this.pendingTexture = current;
    }

    public final boolean isTransitioning() {
        // Mode 1 always reports false. The tween must already exist here.
        if(tween.mode == 1) return false;


        return tween.getState() == Tween.STARTED;
    }
}
