package com.tf.show.doc.anim;

import com.tf.drawing.MSOColor;

/** The PresentationML element val (and others of its type): a value of an animation: boolean, integer, float, string or color. */
public class CTTLAnimVariant extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTTLAnimVariantBooleanVal")
	private static final String BOOLEAN_VALUE = "boolVal";

	@Information("com.tf.show.doc.anim.CTTLAnimVariantIntegerVal")
	private static final String INTEGER_VALUE = "intVal";

	@Information("com.tf.show.doc.anim.CTTLAnimVariantFloatVal")
	private static final String FLOAT_VALUE = "fltVal";

	@Information("com.tf.show.doc.anim.CTTLAnimVariantStringVal")
	private static final String STRING_VALUE = "strVal";

	@Information("com.tf.show.doc.anim.CustomElement<MSOColor>")
	private static final String COLOR_VALUE = "clrVal";

	public CTTLAnimVariant(String name) {
		super(name);
	}

	public CTTLAnimVariantBooleanVal getBooleanValue() {
		return (CTTLAnimVariantBooleanVal) getChildNode(BOOLEAN_VALUE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setBooleanValue(CTTLAnimVariantBooleanVal value) {
		setChildNode(BOOLEAN_VALUE, value);
	}

	public CTTLAnimVariantIntegerVal getIntegerValue() {
		return (CTTLAnimVariantIntegerVal) getChildNode(INTEGER_VALUE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setIntegerValue(CTTLAnimVariantIntegerVal value) {
		setChildNode(INTEGER_VALUE, value);
	}

	public CTTLAnimVariantFloatVal getFloatValue() {
		return (CTTLAnimVariantFloatVal) getChildNode(FLOAT_VALUE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setFloatValue(CTTLAnimVariantFloatVal value) {
		setChildNode(FLOAT_VALUE, value);
	}

	public CTTLAnimVariantStringVal getStringValue() {
		return (CTTLAnimVariantStringVal) getChildNode(STRING_VALUE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setStringValue(CTTLAnimVariantStringVal value) {
		setChildNode(STRING_VALUE, value);
	}

	@SuppressWarnings("unchecked")
	public CustomElement<MSOColor> getColorValue() {
		return (CustomElement<MSOColor>) getChildNode(COLOR_VALUE);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setColorValue(CustomElement<MSOColor> value) {
		setChildNode(COLOR_VALUE, value);
	}
}
