/*
 * Holds, as keyed attributes, how one shape's paragraphs are built: shape and group ids, build
 * type and level, background flags and auto-advance time. CTBuildList names this class in the
 * Information annotation of its bldP key, and CTSlideTiming holds that list under bldLst.
 */
package com.tf.show.doc.anim;

/** The PresentationML element bldP (and others of its type): how a shape's paragraphs are built. */
public class CTTLBuildParagraph extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("java.lang.Long")
	private static final String SHAPE_ID = "spid";

	@Information("java.lang.Long")
	private static final String GROUP_ID = "grpId";

	@Information("com.tf.show.doc.anim.STTLParaBuildType")
	private static final String BUILD_TYPES = "build";

	@Information("java.lang.Long")
	private static final String BUILD_LEVEL = "bldLvl";

	@Information("java.lang.Boolean")
	private static final String ANIMATE_BACKGROUND = "animBg";

	@Information("java.lang.Boolean")
	private static final String AUTO_UPDATE_ANIMATION_BACKGROUND = "autoUpdateAnimBg";

	/**
	 * This value is only read here: the class has no setter for advAuto, and its getter casts the
	 * value to AnimTime.
	 */
	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String AUTO_ADVANCE_TIME = "advAuto";

	public CTTLBuildParagraph(String name) {
		super(name);
	}

	public Long getShapeID() {
		return (Long) getAttributeValue(SHAPE_ID);
	}

	public void setShapeID(Long value) {
		setAttributeValue(SHAPE_ID, value);
	}

	public Long getGroupID() {
		return (Long) getAttributeValue(GROUP_ID);
	}

	public void setGroupID(Long value) {
		setAttributeValue(GROUP_ID, value);
	}

	/**
	 * Unlike CTSlideTransition.getTransitionSpeed, this does no String conversion, so a build
	 * value of any type other than STTLParaBuildType makes the cast throw ClassCastException.
	 */
	public STTLParaBuildType getBuildTypes() {
		return (STTLParaBuildType) getAttributeValue(BUILD_TYPES);
	}

	public void setBuildTypes(STTLParaBuildType value) {
		setAttributeValue(BUILD_TYPES, value);
	}

	public Long getBuildLevel() {
		return (Long) getAttributeValue(BUILD_LEVEL);
	}

	public void setBuildLevel(Long value) {
		setAttributeValue(BUILD_LEVEL, value);
	}

	public void setAnimateBackground(Boolean value) {
		setAttributeValue(ANIMATE_BACKGROUND, value);
	}

	public void setAutoUpdateAnimationBackground(Boolean value) {
		setAttributeValue(AUTO_UPDATE_ANIMATION_BACKGROUND, value);
	}

	public AnimTime getAutoAdvanceTime() {
		return (AnimTime) getAttributeValue(AUTO_ADVANCE_TIME);
	}

}
