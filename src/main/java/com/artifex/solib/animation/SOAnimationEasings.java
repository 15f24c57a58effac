/*
 * Maps a progress value onto one of thirty easing curves picked by an integer code, then
 * interpolates from a start value by a change amount. applyEasing selects the curve and does the
 * final interpolation; the three bounce codes delegate to bounce, a piecewise quadratic that runs
 * from 0 at progress 0 to 1 at progress 1. Any code outside 1 to 30 leaves progress unchanged,
 * giving plain linear interpolation.
 */
package com.artifex.solib.animation;


/**
 * Static helpers only; no state is kept between calls.
 */
public class SOAnimationEasings {

    public static float applyEasing(int animationEffect, float start, float change, float progress) {
        // Starts as the raw progress so the default branch yields linear interpolation.
        float finalProgress = progress; // Track final progress value

        switch (animationEffect) {
            // Standard Easing Functions
            case 1: // Ease In
                // Example: progress 0.5 gives 0.25, so with start 10 and change 20 the result is
                // 15.
                finalProgress = progress * progress;
                break;

            case 2: // Ease Out
                finalProgress = -(progress * (progress - 2.0f));
                break;

            case 3: // Ease In-Out
                if (progress < 0.5) {
                    finalProgress = 2.0f * progress * progress;
                } else {
                    // Both halves meet at progress 0.5: the first formula gives 2 * 0.25 = 0.5 and
                    // this one gives -0.5 + 2 - 1 = 0.5.
                    finalProgress = -2.0f * progress * progress + 4.0f * progress - 1.0f;
                }
                break;

            // Cubic Easing Functions
            case 4: // Ease In Cubic
                finalProgress = progress * progress * progress;
                break;

            case 5: // Ease Out Cubic
                finalProgress = (progress - 1)*(progress - 1)* (progress - 1) + 1.0f;
                break;

            case 6: // Ease In-Out Cubic
                if (progress < 0.5) {
                    finalProgress = 4.0f * progress * progress * progress;
                } else {
                    // At progress 0.5 the cubed factor is -1, so the result is 0.5 * -1 + 1 = 0.5,
                    // matching 4 * 0.125 from the first half.
                    finalProgress = 0.5f * (progress * 2.0f - 2.0f) * (progress * 2.0f - 2.0f) * (progress * 2.0f - 2.0f) + 1.0f;
                }
                break;

            // Quartic Easing Functions
            case 7: // Ease In Quart
                finalProgress = progress * progress * progress * progress;
                break;

            case 8: // Ease Out Quart
                finalProgress = 1.0f - (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f);
                break;

            case 9: // Ease In-Out Quart
                if (progress < 0.5) {
                    finalProgress = 8.0f * progress * progress * progress * progress;
                } else {
                    finalProgress = 1.0f - 8.0f * (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f);
                }
                break;

            case 10: // Ease In Quint
                finalProgress = progress * progress * progress * progress * progress;
                break;

            case 11: // Ease Out Quint
                finalProgress = 1.0f + (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f);
                break;

            case 12: // Ease In-Out Quint
                if (progress < 0.5) {
                    finalProgress = 16.0f * progress * progress * progress * progress * progress;
                } else {
                    finalProgress = 1.0f + 16.0f * (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f) * (progress - 1.0f);
                }
                break;

            // Sinusoidal Easing Functions
            case 13: // Ease In Sine
                // At progress 0 this is sin(-π/2) + 1 = 0, and at progress 1 it is sin(0) + 1 = 1.
                finalProgress = (float) Math.sin((progress - 1.0f) * (Math.PI / 2.0f)) + 1.0f;
                break;

            case 14: // Ease Out Sine
                finalProgress = (float) Math.sin(progress * (Math.PI / 2.0f));
                break;

            case 15: // Ease In-Out Sine
                finalProgress = (float) (-0.5f * (Math.cos(Math.PI * progress) - 1.0f));
                break;

            // Circular Easing Functions
            case 16: // Ease In Circ
                // Circular curves expect progress within 0 to 1; above 1 the square root gets a
                // negative argument and Math.sqrt returns NaN.
                finalProgress = 1.0f - (float) Math.sqrt(1.0f - progress * progress);
                break;

            case 17: // Ease Out Circ
                finalProgress = (float) Math.sqrt(progress * (2.0f - progress));
                break;

            case 18: // Ease In-Out Circ
                if (progress < 0.5) {
                    finalProgress = (1.0f - (float) Math.sqrt(1.0f - 4.0f * progress * progress)) * 0.5f;
                } else {
                    finalProgress = ((float) Math.sqrt((2.0f * progress - 1.0f) * (-(2.0f * progress - 3.0f))) + 1.0f) * 0.5f;
                }
                break;

            // Exponential Easing Functions
            case 19: // Ease In Expo
                // Without the zero check, 2^(10 * -1) would give about 0.001 rather than exactly 0
                // at the start; ease out expo pins progress 1 the same way.
                finalProgress = (progress == 0) ? 0.0f : (float) Math.pow(2, 10 * (progress - 1));
                break;

            case 20: // Ease Out Expo
                finalProgress = (progress == 1) ? 1.0f : 1.0f - (float) Math.pow(2, -10 * progress);
                break;

            case 21: // Ease In-Out Expo
                // Both ends are pinned to exact 0 and 1 because the exponential branches only
                // approach them.
                if (progress == 0 || progress == 1) {
                    finalProgress = progress;
                } else {
                    if (progress < 0.5) {
                        finalProgress = (float) (0.5f * Math.pow(2, 20 * progress - 10));
                    } else {
                        finalProgress = 1.0f - 0.5f * (float) Math.pow(2, -20 * progress + 10);
                    }
                }
                break;

            // Elastic Easing Functions
            case 22: // Ease In Elastic
                // The same constant appears in all three elastic cases; editing it in one case
                // changes only that curve's oscillation.
                double c4 = 20.420352248333657;

                finalProgress = (float) (Math.sin(progress * c4) * Math.pow(2.0, 10.0f * (progress - 1.0f)));
                break;

            case 23: // Ease Out Elastic
                final double c5 = 20.420352248333657;

                // Compute the sinusoidal oscillation
                double sinPart = Math.sin((progress + 1.0f) * -c5);

                // Compute the exponential decay
                double expPart = Math.pow(2.0, -10.0f * progress);

                // The factor 2^(-10 * progress) shrinks the oscillation as progress grows, so the
                // result settles toward 1.
                finalProgress = (float) (sinPart * expPart + 1.0);
                break;

            case 24: // Ease In-Out Elastic
                double c6 = 20.420352248333657;

                if (progress < 0.5) {
                    float modifiedProgress = 2.0f * progress;

                    finalProgress = (float) ((Math.sin(modifiedProgress * c6) * Math.pow(2, 10 * (modifiedProgress - 1.0f))) * 0.5f);
                } else {
                    float modifiedProgress = 2.0f * progress - 1.0f;

                    finalProgress = (float) ((Math.sin((modifiedProgress + 1.0f) * -c6) * Math.pow(2, -10 * modifiedProgress)) * 0.5 + 1.0);
                }
                break;

            // Bounce Easing Functions
            case 25: // Ease In Bounce
                // Ease in mirrors ease out: at progress 0 it evaluates 1 - bounce(1) = 0.
                finalProgress = 1.0f - bounce(1.0f - progress);
                break;

            case 26: // Ease Out Bounce
                finalProgress = bounce(progress);
                break;

            case 27: // Ease In-Out Bounce
                final double n1 = 2.0f * progress;
                final double n2 = 1.0f - n1;

                if (progress < 0.5f) {
                    // Example: progress 0.25 gives n2 = 0.5 and bounce(0.5) = 0.71875, so the
                    // result is 0.5 * 0.28125 = 0.140625.
                    finalProgress = (float) (0.5f * (1 - (bounce((float) n2))));
                } else {
                    finalProgress = (float) (0.5f * (bounce((float) n1 - 1.0f) + 1.0f));
                }
                break;

            // Back Easing Functions

            case 28: // Ease In Back
                // The sine term pulls the curve below zero midway: progress 0.5 gives 0.125 - 0.5
                // = -0.375, so the value briefly moves backwards past start.
                finalProgress = progress * progress * progress - progress * (float) Math.sin(progress * Math.PI);
                break;

            case 29: // Ease Out Back
                final float n3 = 1.0f - progress;
                finalProgress = 1.0f - (n3 * n3 * n3 - n3 * (float) Math.sin(n3 * Math.PI));
                break;

            case 30: // Ease In-Out Back
                final float n4 = 2 * progress;

                if (progress < 0.5f) {
                    finalProgress = 0.5f * (n4 * n4 * n4 - n4 * (float) Math.sin(n4 * Math.PI));
                } else {
                    // n5 equals 2 - 2 * progress, running from 1 down to 0 over the second half so
                    // it mirrors n4 from the first half.
                    final float n5 = 1.0f - (n4 - 1.0f);
                    finalProgress = 0.5f * (1.0f - (n5 * n5 * n5 - n5 * (float) Math.sin(n5 * Math.PI))) + 0.5f;
                }
                break;

            default:
                // No easing
                break;
        }

        // Where a curve returns 1, the result is start + change; change is an offset from start,
        // not an end value.
        return start + finalProgress * change; // Interpolated value
    }

    /**
     * The pieces split at 1/2.75, 2/2.75 and 0.9; the first piece is 7.5625 * x squared, so
     * bounce(0) is 0.
     */
    public static float bounce(float progress) {
        float x = progress;

        if (x < (1.0d / 2.75d)) {
            return 121.0f * x * x / 16.0f;
        }

        if (x < (2.0d / 2.75d)) {
            return 9.075f * x * x - x * 9.9f + 3.4f;
        }

        if (x < 0.9d) {
            return 12.066482f * x * x - x * 19.635458f + 8.898061f;
        }

        // The last piece gives 10.8 - 20.52 + 10.72 = 1 at x = 1, so the bounce curves end at
        // their target.
        return 10.8f * x * x - x * 20.52f + 10.72f;
    }
}
