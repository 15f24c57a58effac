package com.fenvidor.android.pdf.pdf;

/**
 * A colour space whose samples are turned into colours through another space, its base. No space
 * of the parser derives from it yet, so images never take the inverted-base branch.
 */
abstract class DerivedColorSpace extends ColorSpace {
    ColorSpace base;
}
