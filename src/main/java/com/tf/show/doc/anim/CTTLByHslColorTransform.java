/*
 * Holds an HSL offset as three keyed attributes. CTTLByAnimateColorTransform holds it under its
 * hsl key, and this class only sets the values, with no getters.
 */
package com.tf.show.doc.anim;

/** The PresentationML element hsl (and others of its type): an HSL color offset. */
public class CTTLByHslColorTransform extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Integer")
	private static final String HUE = "h";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String SATURATION = "s";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String LIGHTNESS = "l";

	public CTTLByHslColorTransform(String name) {
		super(name);
	}

	/**
	 * Hue is a plain Integer, while saturation and lightness take AnimPercentage.
	 */
	public void setHue(Integer value) {
		setAttributeValue(HUE, value);
	}

	public void setSaturation(AnimPercentage value) {
		setAttributeValue(SATURATION, value);
	}

	public void setLightness(AnimPercentage value) {
		setAttributeValue(LIGHTNESS, value);
	}
}
