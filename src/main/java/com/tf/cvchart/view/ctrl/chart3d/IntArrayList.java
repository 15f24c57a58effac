/*
 * A growable list of primitive ints, kept in the public items array, with size counting the used
 * slots.
 */
package com.tf.cvchart.view.ctrl.chart3d;

public final class IntArrayList {
    private int capacity = 4;
    public int[] items = new int[4];
    public int size;

    public IntArrayList() {
        this(4);
    }

    private IntArrayList(int initialCapacity) {
    }

    /**
     * @param i int
     */
    public final void add(int i) {
        // When the array is full, capacity becomes (size+1)*2 and the old items are copied; for
        // example, the fifth add at size 4 grows capacity to 10.
        if (size >= capacity) {
            int newSize = size + 1;
            capacity = newSize * 2;
            int[] a = new int[capacity];
            int[] source = items;
            int sLenght = items.length;
            for (int j = 0; j < sLenght; j++) {
                a[j] = source[j];
            }
            items = a;
        }
        items[size++] = i;
    }

}
