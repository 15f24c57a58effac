/*
 * Gathers page items under one position and size; only the item list is created, the geometry
 * fields start at zero.
 */
package com.fenvidor.android.pdf.blocker;

import java.util.Vector;

public final class ItemGroup {
    public Vector<PageItem> items;
    public int x;
    public int y;
    public int width;
    public int height;

    public ItemGroup() {
        this.items = new Vector<PageItem>(10, 10);
    }
}
