/*
 * Growable list of primitive ints: add appends after ensureCapacity makes room, and get checks the
 * index against size rather than the array length. size and elements are public fields, so get and
 * add rely on size never exceeding elements.length.
 */
package com.tf.common.collection;

public final class IntArrayList {
    public int size = 0;
    public int[] elements;

    public IntArrayList(int i){
        this.elements = new int[i];
    }

    public final void ensureCapacity(int minCapacity){
        int[] current = this.elements;
        if(minCapacity > current.length){
            // Doubles the length, or goes straight to minCapacity if that is larger: length 4
            // asked for 5 grows to 8, and length 0 asked for 1 grows to 1.
            int[] grown = new int[Math.max(current.length << 1, minCapacity)];
            int[] old = this.elements;
            System.arraycopy(old, 0, grown, 0, old.length);
            this.elements = grown;
        }
    }

    public final void add(int value){
        ensureCapacity(this.size + 1);
        int[] target = this.elements;
        int index = this.size;
        this.size = index + 1;
        target[index] = value;
    }

    public final int get(int i){
        if(i < 0 || i >= this.size)
            throw new ArrayIndexOutOfBoundsException(i);
        return this.elements[i];
    }

    @Override
    public final String toString(){
        StringBuilder sb = new StringBuilder("[");
        for(int i = 0; i < this.size; i++){
            sb.append(this.elements[i]);
            // Each element except the last is followed by a comma, and the last closes the
            // bracket; an empty list gets its bracket from the check below, printing
            // IntArrayList{[]}.
            sb.append(i == this.size - 1 ? ']' : ',');
        }
        if(this.size == 0)
            sb.append(']');
        return "IntArrayList{" + sb + "}";
    }
}
