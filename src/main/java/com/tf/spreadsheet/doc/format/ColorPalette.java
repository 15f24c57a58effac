/*
 * Keeps a 58-entry editable colour palette seeded from CellFormatSource.defaultRgb, holding each
 * entry's HSV values beside it, and maps colours to palette indexes. findNearestIndex tries an
 * exact RGB match first and otherwise scores every entry by hue, saturation and brightness
 * distance, caching the answer per colour. setColor updates both arrays and empties that cache.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Hashtable;
import java.util.Map;

import juvu.awt.Color;

public final class ColorPalette implements CellFormatSource
{
    public boolean customPalette;
    private Color[] paletteColors;
    private float[][] paletteHsv;
    private Map<Color, Byte> colorIndexCache;
    static final int PALETTE_COUNT = 58;
    
    /**
     * Linear scan comparing getRGB values; the first of several equal entries wins and -1 means
     * none.
     */
    public final byte getIndexOfRgb(int rgb) {
        for (int i = 0; i < PALETTE_COUNT; ++i) {
            if (paletteColors[i].getRGB() == rgb) {
                return (byte)i;
            }
        }
        return -1;
    }
    
    public final Color getColor(final byte index) {
        // Indexes 72 and 59 get fixed colours built on each call; any other index outside 0..57
        // falls back to entry 56.
        if (index == 72) {
            return new Color(-31);
        }
        if (index == 59) {
            return new Color(15790320);
        }
        if (index >= 58 || index < 0) {
            return paletteColors[56];
        }
        return paletteColors[index];
    }
    
    private static float[] toHsv(final Color color) {
        final float[] hsv = new float[3];
        Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsv);
        return hsv;
    }
    
    public final byte findNearestIndex(final Color color) {
        Byte cached = colorIndexCache.get(color);
        if (cached == null) {
            int nearest = getIndexOfRgb(color.getRGB());
            if (nearest == -1) {
                final float[] hsv = toHsv(color);
                nearest = 0;
                double min = Double.MAX_VALUE;
                int i = 0;
                while (i < paletteHsv.length) {
                    final float[] hsv2 = paletteHsv[i];
                    double distance;
                    // A grey target never matches a coloured entry or the reverse; a MAX_VALUE
                    // distance can't beat min under the strict comparison, so if every entry is
                    // excluded the result stays 0.
                    if ((hsv[1] == 0.0f && hsv2[1] > 0.0f) || (hsv[1] > 0.0f && hsv2[1] == 0.0f)) {
                        distance = Double.MAX_VALUE;
                    }
                    else if (hsv[1] == 0.0f && hsv2[1] == 0.0f && hsv[2] < 1.0f && hsv2[2] == 1.0f) {
                        distance = 0.3;
                    }
                    else {
                        float abs = Math.abs(hsv[0] - hsv2[0]);
                        // Hue is circular in 0..1: 0.9 against 0.1 differs by 0.8, which wraps to
                        // 0.2.
                        if (abs > 0.5f) {
                            abs = 1.0f - abs;
                        }
                        // Hue counts fully, brightness at 0.55 and saturation at 0.05; on a tie
                        // the lower index is kept.
                        distance = abs + Math.abs(hsv[1] - hsv2[1]) * 0.05 + Math.abs(hsv[2] - hsv2[2]) * 0.55;
                    }
                    if (distance < min) {
                        min = distance;
                        nearest = i;
                    }
                    ++i;
                    i = (byte)i;
                }
            }
            colorIndexCache.put(color, new Byte((byte)nearest));
            cached = (byte)nearest;
        }
        return cached;
    }
    
    /**
     * Unlike getColor there is no range mapping, so index must be 0..57 or the array access
     * throws.
     */
    public final int getRgbOfIndex(final byte index) {
        return paletteColors[index].getRGB();
    }
    
    private void initPalette() {
        for (int i = 0; i < CellFormatSource.defaultRgb.length; ++i) {
            paletteColors[i] = new Color(CellFormatSource.defaultRgb[i]);
            paletteHsv[i] = toHsv(paletteColors[i]);
        }
    }
    
    public final void setColor(final byte nIndex, final int n) {
        paletteColors[nIndex] = new Color(n);
        paletteHsv[nIndex] = toHsv(paletteColors[nIndex]);
        // Without this, findNearestIndex could return an index cached for the old colour at this
        // slot.
        colorIndexCache.clear();
    }
    
    public ColorPalette() {
        customPalette = false;
        paletteColors = new Color[58];
        paletteHsv = new float[58][];
        // Both arrays must be allocated before initPalette fills them.
        initPalette();
        colorIndexCache = new Hashtable<Color, Byte>();
    }
}
