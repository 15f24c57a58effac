package com.tf.spreadsheet.doc.util;

/**
 * Growable table of cloneable items addressed by index.
 */
public class ObjectTable extends CloneableBase {
	protected CloneableBase[] items = null;
	protected int size = 0;

	public ObjectTable() {
		// size는 item 개수를 의미하므로, 처음에는 size에 0을 할당한다.
		setStorage(new CloneableBase[8], 0);
	}

	/**
	 * Returns the index of an equal item if one exists. Otherwise the item goes into the lowest
	 * null slot, because the backward scan keeps the last hole it sees. With no hole, it is
	 * appended. The item must be non-null, since equals is called on it.
	 */
	public int indexOrAdd(CloneableBase item) {
		//TODO	최적화 필요
		int emptyHole = -1;
		for (int i = size - 1; i >= 0; i-- ){
			CloneableBase s = items[i];
			if(s == null) {
				emptyHole = i;
			} else if(item.equals(s)) {
				return i;
			}
		}
		if(emptyHole == -1){
	        return add(item);
		} else {
			items[emptyHole] = item;
			return emptyHole;
		}
	}
	
	public final int getSize() {
		return size;
	}

	public final int indexOf(CloneableBase item) {
		for (int i = 0; i < size; i++) {
			CloneableBase s = items[i];
			if (s != null) {
				if (item.equals(s)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Creates ObjectTable object.
	 * @param	itemArray	It must not be null.
	 * @param	itemCount	It is useful for the case that you creates 
	 * 						ObjectTable with allocated array but not full-filled.
	 */
	public ObjectTable(CloneableBase[] itemArray, int itemCount) {
		setStorage(itemArray, itemCount);
	}

	/**
	 * Retrieves an object by its index.
	 * 
	 * @param	index	The index of an array.
	 * @return	The stored object.
	 */
	public CloneableBase get(int index) {
	  	CloneableBase keep;
		try {
			// Any index outside the array gets slot 0 instead of an exception. An index past size
			// but inside the array returns whatever that slot holds.
			keep = (CloneableBase) items[index];
		} catch (ArrayIndexOutOfBoundsException e) {
			keep = (CloneableBase) items[0];
		}

		return keep;
	}

	/**
	 * Adds a value to this object.
	 * @param	item	The object to be added.
	 * @return	the index of the added value
	 */
	public final int add(CloneableBase item) {
		if (size == items.length) {
			int growRatio = 8;
			int growLimit = 65536;
			// The array grows by half its length, at least 8 and at most 65536 slots. A length of
			// 8 grows to 16, and 64 grows to 96.
			grow(Math.min(Math.max(growRatio, items.length / 2), growLimit));
		}
		items[size] = item;
		size++;

		return (size - 1);
	}

	public final void compact(int compactFactor) {
		items[0] = null;

		if (size - 1 == 0) {
			while (size > 0 && items[size - 1] == null) {
				size--;
			}

			if (items.length - size > 16) {
				grow((size + 8) - items.length); // Add growth factor of 8 
			}
		}
	}

	private void grow(int toGrow) {
		CloneableBase[] arry = new CloneableBase[items.length + toGrow];
		System.arraycopy(items, 0, arry, 0, size);
		items = arry;
	}
		   
	public final void set(int index, CloneableBase item) {
	  	items[index] = item;
	}
		   
	/**
	 * The array is kept as given, not copied. Count is the number of used slots from index 0.
	 */
	public final void setStorage(CloneableBase[] array, int count) {
		this.items = array;
		size = count;
	}

	public final void setItem(int index, CloneableBase item) {
		items[index] = item;
	}

	@Override
	public Object clone() {
		// Each slot below size is cloned deeply, so every one of them must be non-null. The copy
		// is sized exactly to size.
		CloneableBase[] clonedItems = new CloneableBase[size];

		for (int i = 0; i < size; i++) {
			clonedItems[i] = (CloneableBase) items[i].clone();
		}

		return(new ObjectTable(clonedItems, size));
	}

	public final void resize(int newLen){
		// This discards all contents. Every slot, now null, counts as an item.
		items = new CloneableBase[newLen];
		size = newLen;
	}
}
