/*
 * Names the color slot that PickComponentRemainder trims.
 */
package com.tf.drawing.color.operations;

public enum PickComponentRemainder$Target
{
    RED,
    GREEN,
    BLUE,
    ALPHA,
    HUE,
    SATURATION,
    LUMINANCE;
}
