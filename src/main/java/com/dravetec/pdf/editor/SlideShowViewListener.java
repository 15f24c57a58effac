package com.dravetec.pdf.editor;

/**
 * Type of the screens a slide show reports to. The slide show calls none of its members here, so it
 * declares none.
 */
public interface SlideShowViewListener {
}
