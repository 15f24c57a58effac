package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.render.GroupElement;
import com.fenvidor.android.pdf.render.RenderElement;

import java.util.Vector;

/** One open transparency group: its elements, the list it interrupted, its colour space and element. */
final class GroupState {
    Vector<RenderElement> elements;
    Vector<RenderElement> savedElements;
    boolean active;
    ColorSpace colorSpace;
    GroupElement group;
    GroupState parent;
}
