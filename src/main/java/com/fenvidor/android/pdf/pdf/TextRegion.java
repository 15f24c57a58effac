package com.fenvidor.android.pdf.pdf;

/**
 * Seven int values, two arrays of {@link Flag}s and an array of
 * {@link DecoderState}s.
 */

final class TextRegion {
    Flag[] horizontalSteps;
    Flag[] verticalSteps;
    DecoderState[] subRegions;
    int pageX;
    int pageY;
    int width;
    int height;
    int segmentKind;
    int regionId;
    int strips;

    private TextRegion() {
        this.horizontalSteps = null;
        this.verticalSteps = null;
        this.subRegions = null;
        this.pageX = 0;
        this.pageY = 0;
        this.width = 0;
        this.height = 0;
    }

    public TextRegion(byte ignored) {
        this();
    }
}
