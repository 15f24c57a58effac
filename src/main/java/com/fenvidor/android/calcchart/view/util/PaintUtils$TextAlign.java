/*
 * Each constant turns container width, text width and padding into the text's x offset from the
 * container's left edge. CENTER ignores the padding, and RIGHT goes negative when the text is
 * wider than the container less the padding.
 */
package com.fenvidor.android.calcchart.view.util;

enum PaintUtils$TextAlign {
    LEFT(-1) {
        @Override
        public final float computeOffset(float containerWidth, float textWidth, float padding) {
            return padding;
        }
    },
    RIGHT(1) {
        @Override
        public final float computeOffset(float containerWidth, float textWidth, float padding) {
            return containerWidth - textWidth - padding;
        }
    },
    CENTER(0) {
        @Override
        public final float computeOffset(float containerWidth, float textWidth, float padding) {
            return (containerWidth - textWidth) / 2.0f;
        }
    };

    /**
     * The run drawers compare this number to tell CENTER and RIGHT apart from other alignments.
     */
    public final int value;

    PaintUtils$TextAlign(int value) {
        this.value = value;
    }

    public abstract float computeOffset(float containerWidth, float textWidth, float padding);
}
