package com.tf.show.doc.text;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A mutable set of int-keyed text attributes. A value missing here is looked up in the resolve
 * parent, which is held as the attribute {@link #RESOLVE_ATTRIBUTE} so that walking the keys of a
 * set reaches the chained style too.
 */
public class SimpleAttributeSet implements MutableAttributeSet, Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/** Key of the resolve parent, between NameAttribute (120) and ComposedTextAttribute (122). */
	public static final int RESOLVE_ATTRIBUTE = 121;

	private LinkedHashMap<Integer, Object> table = new LinkedHashMap<Integer, Object>();

	/** The outline level of the paragraph (or master style) these attributes belong to. */
	private int level;

	public SimpleAttributeSet() {
	}

	public SimpleAttributeSet(AttributeMap source) {
		addAttributes(source);
	}

	@Override
	public int getAttributeCount() {
		return table.size();
	}

	@Override
	public boolean isDefined(int attrName) {
		return table.containsKey(attrName);
	}

	@Override
	public boolean isEqual(AttributeMap attr) {
		if (attr == null || attr.getAttributeCount() != getAttributeCount()) {
			return false;
		}
		for (Map.Entry<Integer, Object> e : table.entrySet()) {
			Object other = attr.getLocalAttribute(e.getKey());
			if (other == null ? e.getValue() != null : !other.equals(e.getValue())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public AttributeMap copyAttributes() {
		return (AttributeMap) clone();
	}

	@Override
	public Object getAttribute(int attrName) {
		Object value = table.get(attrName);
		if (value == null) {
			AttributeMap parent = getResolveParent();
			if (parent != null) {
				value = parent.getAttribute(attrName);
			}
		}
		return value;
	}

	@Override
	public Object getLocalAttribute(int key) {
		return table.get(key);
	}

	@Override
	public int[] getAttributeKeys() {
		int[] keys = new int[table.size()];
		int i = 0;
		for (Integer key : table.keySet()) {
			keys[i++] = key;
		}
		return keys;
	}

	@Override
	public AttributeMap getResolveParent() {
		return (AttributeMap) table.get(RESOLVE_ATTRIBUTE);
	}

	@Override
	public void setAttribute(int attrName, Object value) {
		if (value == null) {
			table.remove(attrName);
		} else {
			table.put(attrName, value);
		}
	}

	/** Copies every local attribute of attr, its resolve parent included. */
	@Override
	public void addAttributes(AttributeMap attr) {
		if (attr == null || attr == this) {
			return;
		}
		for (int key : attr.getAttributeKeys()) {
			setAttribute(key, attr.getLocalAttribute(key));
		}
	}

	/** Removes the attributes that attributes holds with the same value. */
	@Override
	public void removeAttributes(AttributeMap attributes) {
		if (attributes == this) {
			removeAttributes();
			return;
		}
		for (int key : attributes.getAttributeKeys()) {
			Object value = attributes.getLocalAttribute(key);
			if (value != null && value.equals(table.get(key))) {
				table.remove(key);
			}
		}
	}

	/** Removes every attribute. */
	public void removeAttributes() {
		table.clear();
	}

	@Override
	public void removeAttribute(int name) {
		table.remove(name);
	}

	@Override
	public void setResolveParent(AttributeMap parent) {
		setAttribute(RESOLVE_ATTRIBUTE, parent);
	}

	@Override
	public void removeLocalAttribute(int key) {
		table.remove(key);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isEmpty() {
		return table.isEmpty();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		try {
			SimpleAttributeSet copy = (SimpleAttributeSet) super.clone();
			copy.table = (LinkedHashMap<Integer, Object>) table.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof AttributeMap && isEqual((AttributeMap) obj);
	}

	@Override
	public int hashCode() {
		return table.hashCode();
	}
}
