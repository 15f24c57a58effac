package com.tf.show.doc.anim;

/** The PresentationML element cMediaNode (and others of its type): the common data of an audio or video node. */
public class CTTLCommonMediaNodeData extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String VOLUME = "vol";

	@Information("java.lang.Boolean")
	private static final String MUTE = "mute";

	@Information("java.lang.Long")
	private static final String NUMBER_OF_SLIDES = "numSld";

	@Information("java.lang.Boolean")
	private static final String SHOW_WHEN_STOPPED = "showWhenStopped";

	@Information("com.tf.show.doc.anim.CTTLCommonTimeNodeData")
	private static final String TIME_NODE_DATA = "cTn";

	@Information("com.tf.show.doc.anim.CTTLTimeTargetElement")
	private static final String TARGET_ELEMENT = "tgtEl";

	public CTTLCommonMediaNodeData(String name) {
		super(name);
	}

	public AnimPercentage getVolume() {
		return (AnimPercentage) getAttributeValue(VOLUME);
	}

	public void setVolume(AnimPercentage value) {
		setAttributeValue(VOLUME, value);
	}

	public Boolean getMute() {
		return (Boolean) getAttributeValue(MUTE);
	}

	public void setMute(Boolean value) {
		setAttributeValue(MUTE, value);
	}

	public Long getNumberOfSlides() {
		return (Long) getAttributeValue(NUMBER_OF_SLIDES);
	}

	public Boolean getShowWhenStopped() {
		return (Boolean) getAttributeValue(SHOW_WHEN_STOPPED);
	}

	public void setShowWhenStopped(Boolean value) {
		setAttributeValue(SHOW_WHEN_STOPPED, value);
	}

	public CTTLCommonTimeNodeData getTimeNodeData() {
		return (CTTLCommonTimeNodeData) getChildNode(TIME_NODE_DATA);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTimeNodeData(CTTLCommonTimeNodeData value) {
		setChildNode(TIME_NODE_DATA, value);
	}

	public CTTLTimeTargetElement getTargetElement() {
		return (CTTLTimeTargetElement) getChildNode(TARGET_ELEMENT);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setTargetElement(CTTLTimeTargetElement value) {
		setChildNode(TARGET_ELEMENT, value);
	}
}
