package com.tf.show.doc.anim;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/** A document element's attributes by name, in the order they were first set. */
public class DocAttributeMap implements Iterable<DocAttribute>, Serializable {

	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, DocAttribute> map = new LinkedHashMap<String, DocAttribute>();

	public DocAttribute getNode(String name) {
		return map.get(name);
	}

	public Object getValue(String name) {
		DocAttribute attr = map.get(name);
		return (attr != null) ? attr.getValue() : null;
	}

	/** Puts the attribute under its name; returns the one it replaces, or null. */
	public DocAttribute setNode(DocAttribute attr) {
		return map.put(attr.getName(), attr);
	}

	/** Sets the named attribute's value; returns the value it replaces, or null. */
	public Object setValue(String name, Object value) {
		DocAttribute old = map.put(name, new DocAttribute(name, value));
		return (old != null) ? old.getValue() : null;
	}

	public DocAttribute remove(String name) {
		return map.remove(name);
	}

	public List<DocAttribute> getAll() {
		return new ArrayList<DocAttribute>(map.values());
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Iterator<DocAttribute> iterator() {
		return map.values().iterator();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DocAttributeMap && map.equals(((DocAttributeMap) obj).map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}
}
