package com.tf.show.doc.anim;

/** An animation element whose children are the items of a list (time nodes, conditions, values). */
public class DocElementList<T extends DocElement> extends DocElement {

	private static final long serialVersionUID = 1L;

	public DocElementList(String name) {
		super(name);
	}

	/** Appends the item as the last child. */
	public void add(T item) {
		appendChildNode(item);
	}

	/** The item at the index. */
	@SuppressWarnings("unchecked")
	public T get(int index) {
		return (T) getChildNode(index);
	}

	public int size() {
		return countChildNodes();
	}
}
