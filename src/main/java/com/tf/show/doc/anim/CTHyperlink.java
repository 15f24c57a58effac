package com.tf.show.doc.anim;

/** A hyperlink element (hlinkClick, hlinkHover): its action and the object it resolves to. */
public class CTHyperlink extends DocElement {

	private static final long serialVersionUID = 1L;

	public CTHyperlink(String name) {
		super(name);
	}

	public String getAction() {
		return (String) getAttributeValue("action");
	}

	public void setAction(String action) {
		setAttributeValue("action", action);
	}

	/** What the link resolves to (for example a target URI), kept beside its attributes. */
	public Object getCustomObject() {
		return custom;
	}

	public void setCustomObject(Object object) {
		custom = object;
	}
}
