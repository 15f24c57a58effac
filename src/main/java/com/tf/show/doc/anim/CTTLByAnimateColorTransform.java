package com.tf.show.doc.anim;

/** The PresentationML element by (and others of its type): the by value of a color animation, in RGB or HSL. */
public class CTTLByAnimateColorTransform extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTTLByRgbColorTransform")
	private static final String RGB = "rgb";

	@Information("com.tf.show.doc.anim.CTTLByHslColorTransform")
	private static final String HSL = "hsl";

	public CTTLByAnimateColorTransform(String name) {
		super(name);
	}

	public CTTLByRgbColorTransform getRGB() {
		return (CTTLByRgbColorTransform) getChildNode(RGB);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setRGB(CTTLByRgbColorTransform value) {
		setChildNode(RGB, value);
	}

	public CTTLByHslColorTransform getHSL() {
		return (CTTLByHslColorTransform) getChildNode(HSL);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setHSL(CTTLByHslColorTransform value) {
		setChildNode(HSL, value);
	}
}
