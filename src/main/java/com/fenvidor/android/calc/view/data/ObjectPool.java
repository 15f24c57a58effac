package com.fenvidor.android.calc.view.data;

/**
 * The rows or columns a pane shows, first to last. The items are kept and reused between layouts;
 * size says how many are in use.
 */
public abstract class ObjectPool {

    public PoolItem[] items = new PoolItem[0];

    /** Number of items in use. */
    public int size;

    protected abstract PoolItem createItem();

    /** The item at i, created (and the array grown) when it does not exist yet. */
    public final PoolItem obtainAt(int i) {
        if (i >= items.length) {
            PoolItem[] grown = new PoolItem[Math.max(i + 1, items.length * 2)];
            System.arraycopy(items, 0, grown, 0, items.length);
            items = grown;
        }
        if (items[i] == null) {
            items[i] = createItem();
        }
        return items[i];
    }

    /** The last item in use; the first item when none is. */
    public final PoolItem getLast() {
        return obtainAt(size > 0 ? size - 1 : 0);
    }
}
