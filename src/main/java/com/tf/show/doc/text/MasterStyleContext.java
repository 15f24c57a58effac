package com.tf.show.doc.text;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The text styles of a master, a document or a table style, keyed by an int: a hash of the text
 * type and outline level ({@link TextTypeUtils#hashPair}) or the level alone.
 */
public class MasterStyleContext implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private HashMap<Integer, TextStyle> styles = new HashMap<Integer, TextStyle>();

	public MasterStyleContext(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public TextStyle getStyle(int key) {
		return styles.get(key);
	}

	/** Stores style under key (a new empty style if style is null) and returns what was stored. */
	public TextStyle putStyle(int key, TextStyle style) {
		if (style == null) {
			style = new TextStyle();
		}
		styles.put(key, style);
		return style;
	}

	/**
	 * Adds a new style under key that resolves through parent (may be null), so each key owns its
	 * style while a missing attribute is taken from the parent, and returns it.
	 */
	public TextStyle addStyle(int key, AttributeMap parent) {
		TextStyle style = new TextStyle();
		if (parent != null) {
			style.setResolveParent(parent);
		}
		styles.put(key, style);
		return style;
	}

	public void release() {
		styles.clear();
	}

	public void dispose() {
		styles.clear();
	}

	/** Copies every style, so the copy's styles can change without touching these. */
	@Override
	public Object clone() {
		try {
			MasterStyleContext copy = (MasterStyleContext) super.clone();
			copy.styles = new HashMap<Integer, TextStyle>();
			for (Map.Entry<Integer, TextStyle> e : styles.entrySet()) {
				copy.styles.put(e.getKey(), (TextStyle) e.getValue().clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
