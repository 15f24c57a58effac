package com.fenvidor.android.pdf.pdf;

/**
 * A base space whose components run from white to black, so samples over it are negated when an
 * image is drawn. No space of the parser is one yet.
 */
abstract class InvertedColorSpace extends ColorSpace {
}
