/*
 * Fits an item of one height-over-width ratio into a container of another, storing a width
 * fraction in ratio and a height value in size.
 */
package com.lordedor.pansy3d.engine.model;

public final class DisplaySize {
    final TexturedModel owner;
    public float ratio;
    public float size;

    public DisplaySize(TexturedModel owner) {
        this.owner = owner;
    }

    public final void fitTo(float containerRatio, float itemRatio) {
        // A zero ratio leaves both fields as they were. For container 1.5 and item 2, ratio
        // becomes 0.75 and size becomes 1.5.
        if (!(itemRatio == 0.0f || containerRatio == 0.0f)) {
            if (containerRatio > itemRatio) {
                this.ratio = 1.0f;
                this.size = itemRatio;
                return;
            }
            this.ratio = containerRatio / itemRatio;
            this.size = containerRatio;
        }
    }
}
