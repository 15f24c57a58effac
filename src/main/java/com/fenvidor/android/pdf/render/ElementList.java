/*
 * Holds a vector of render elements in one public, mutable field.
 */
package com.fenvidor.android.pdf.render;

import java.util.Vector;

public final class ElementList {
    public Vector<RenderElement> items;

    public ElementList(Vector<RenderElement> vector) {
        this.items = vector;
    }
}
