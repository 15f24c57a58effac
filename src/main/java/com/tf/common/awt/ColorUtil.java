package com.tf.common.awt;

public final class ColorUtil {

    /**
     * Converts a HSL value to a RGB value.
     * @param h The hue.
     * @param s The saturation.
     * @param l The lightness.
     * @return The red, green and blue components, each at most 1.
     */
    public static float[] hslToRgb(float h, float s, float l){
        float[] rgb = new float[3];
        // Zero saturation is gray: every channel equals the lightness.
        if(s == 0){
            rgb[0] = rgb[1] = rgb[2] = l;
        }else{
            // q and p bound each channel. For example, l = 0.5 and s = 1 give q = 1 and p = 0.
            float q = l < .5f ? l * (1 + s) : l + s - l * s;
            float p = 2 * l - q;
            for(int i = 0; i < 3; i++){
                // Red, green and blue hues are offset by +1/3, 0 and -1/3, then wrapped into [0,
                // 1]. For example, h = 0, s = 1, l = 0.5 gives (1, 0, 0).
                float hi = i == 0 ? h + 1 / 3f : i == 1 ? h : h - 1 / 3f;
                if(hi < 0){
                    hi += 1f;
                }else if(hi > 1){
                    hi -= 1f;
                }

                if(hi * 6 < 1){
                    rgb[i] = p + (q - p) * 6 * hi;
                }else if(hi * 2 < 1){
                    rgb[i] = q;
                }else if(hi * 3 < 2){
                    rgb[i] = p + (q - p) * 6 * (2 / 3f - hi);
                }else{
                    rgb[i] = p;
                }
            }
        }

        for(int i = 0; i < 3; i++){
            // Only values above 1 are clamped, and negative values pass through.
            rgb[i] = Math.min(1, rgb[i]);
        }

        return rgb;
    }
}
