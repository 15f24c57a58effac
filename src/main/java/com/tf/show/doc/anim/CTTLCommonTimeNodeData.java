/*
 * Keeps the timing attributes and child lists of one time node as named entries in the inherited
 * DocElement store. Each getter reads an entry by its constant key and casts it, and each setter
 * writes under the same key. The @Information annotation on a key names the class its stored value
 * must have, so the annotation and the getter's cast must stay in step. Timing values such as dur,
 * spd and fill are attributes, handled through getAttributeValue and setAttributeValue. Condition
 * lists, iterate data and time node lists are child elements, handled through getChildNode and
 * setChildNode.
 */
package com.tf.show.doc.anim;

/** The PresentationML element cTn (and others of its type): the common data of a time node: timing attributes, conditions and child nodes. */
public class CTTLCommonTimeNodeData extends DocElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Each string below is the one key its getter and setter share. The annotation above it names
	 * the value's class: for example, dur holds an AnimTime, so getDuration's cast holds only if
	 * that class was stored.
	 */
	@Information("java.lang.Long")
	private static final String ID = "id";

	@Information("java.lang.Integer")
	private static final String PRESET_ID = "presetID";

	@Information("com.tf.show.doc.anim.STTLTimeNodePresetClassType")
	private static final String PRESET_CLASS = "presetClass";

	@Information("java.lang.Integer")
	private static final String PRESET_SUBTYPE = "presetSubtype";

	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String DURATION = "dur";

	/**
	 * The repeat count is typed AnimTime, like dur and repeatDur, not as a whole number, so a
	 * caller of getRepeatCount gets an AnimTime back.
	 */
	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String REPEAT_COUNT = "repeatCount";

	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String REPEAT_DURATION = "repeatDur";

	/**
	 * spd, accel and decel all hold AnimPercentage, so the three getters below return the same
	 * type and differ only by key.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String SPEED = "spd";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String ACCELERATION = "accel";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String DECELERATION = "decel";

	@Information("java.lang.Boolean")
	private static final String AUTO_REVERSE = "autoRev";

	@Information("com.tf.show.doc.anim.STTLTimeNodeRestartType")
	private static final String RESTART = "restart";

	@Information("com.tf.show.doc.anim.STTLTimeNodeFillType")
	private static final String FILL = "fill";

	@Information("java.lang.String")
	private static final String TIME_FILTER = "tmFilter";

	@Information("java.lang.String")
	private static final String EVENT_FILTER = "evtFilter";

	@Information("java.lang.Boolean")
	private static final String DISPLAY = "display";

	@Information("com.tf.show.doc.anim.STTLTimeNodeMasterRelation")
	private static final String MASTER_RELATION = "masterRel";

	@Information("java.lang.Long")
	private static final String GROUP_ID = "grpId";

	@Information("java.lang.Boolean")
	private static final String AFTER_EFFECT = "afterEffect";

	@Information("com.tf.show.doc.anim.STTLTimeNodeType")
	private static final String NODE_TYPE = "nodeType";

	/**
	 * Start and end condition lists share the class CTTLTimeConditionList and differ only by key.
	 * Swapping the two strings would swap which list getStartConditionList and getEndConditionList
	 * return.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String START_CONDITION_LIST = "stCondLst";

	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")
	private static final String END_CONDITION_LIST = "endCondLst";

	@Information("com.tf.show.doc.anim.CTTLIterateData")
	private static final String ITERATE = "iterate";

	/**
	 * childTnLst and subTnLst are both CTTimeNodeList children told apart only by these names, so
	 * getChildTimeNodeList never returns what setSubTimeNodeList stores.
	 */
	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	private static final String CHILD_TIME_NODE_LIST = "childTnLst";

	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	private static final String SUB_TIME_NODE_LIST = "subTnLst";

	public CTTLCommonTimeNodeData(String name) {
		super(name);
	}

	public Integer getPresetID() {
		// Through the setter only an Integer can land under this key. A value of another class
		// placed there by other code would fail here with ClassCastException, not when it was
		// stored.
		return (Integer) getAttributeValue(PRESET_ID);
	}

	public void setPresetID(Integer value) {
		setAttributeValue(PRESET_ID, value);
	}

	public STTLTimeNodePresetClassType getPresetClass() {
		return (STTLTimeNodePresetClassType) getAttributeValue(PRESET_CLASS);
	}

	public void setPresetClass(STTLTimeNodePresetClassType value) {
		setAttributeValue(PRESET_CLASS, value);
	}

	public Integer getPresetSubtype() {
		return (Integer) getAttributeValue(PRESET_SUBTYPE);
	}

	public void setPresetSubtype(Integer value) {
		setAttributeValue(PRESET_SUBTYPE, value);
	}

	public AnimTime getDuration() {
		return (AnimTime) getAttributeValue(DURATION);
	}

	public void setDuration(AnimTime value) {
		setAttributeValue(DURATION, value);
	}

	public AnimTime getRepeatCount() {
		return (AnimTime) getAttributeValue(REPEAT_COUNT);
	}

	public void setRepeatCount(AnimTime value) {
		setAttributeValue(REPEAT_COUNT, value);
	}

	public void setRepeatDuration(AnimTime value) {
		setAttributeValue(REPEAT_DURATION, value);
	}

	public AnimPercentage getSpeed() {
		return (AnimPercentage) getAttributeValue(SPEED);
	}

	public void setSpeed(AnimPercentage value) {
		setAttributeValue(SPEED, value);
	}

	public AnimPercentage getAcceleration() {
		return (AnimPercentage) getAttributeValue(ACCELERATION);
	}

	public void setAcceleration(AnimPercentage value) {
		setAttributeValue(ACCELERATION, value);
	}

	public AnimPercentage getDeceleration() {
		return (AnimPercentage) getAttributeValue(DECELERATION);
	}

	public void setDeceleration(AnimPercentage value) {
		setAttributeValue(DECELERATION, value);
	}

	public Boolean getAutoReverse() {
		return (Boolean) getAttributeValue(AUTO_REVERSE);
	}

	public void setAutoReverse(Boolean value) {
		setAttributeValue(AUTO_REVERSE, value);
	}

	public void setRestart(STTLTimeNodeRestartType value) {
		setAttributeValue(RESTART, value);
	}

	public STTLTimeNodeFillType getFill() {
		return (STTLTimeNodeFillType) getAttributeValue(FILL);
	}

	public void setFill(STTLTimeNodeFillType value) {
		setAttributeValue(FILL, value);
	}

	public String getTimeFilter() {
		return (String) getAttributeValue(TIME_FILTER);
	}

	public void setTimeFilter(String value) {
		setAttributeValue(TIME_FILTER, value);
	}

	public void setEventFilter(String value) {
		setAttributeValue(EVENT_FILTER, value);
	}

	public Boolean getDisplay() {
		return (Boolean) getAttributeValue(DISPLAY);
	}

	public void setDisplay(Boolean value) {
		setAttributeValue(DISPLAY, value);
	}

	public void setMasterRelation(STTLTimeNodeMasterRelation value) {
		setAttributeValue(MASTER_RELATION, value);
	}

	public Long getGroupID() {
		return (Long) getAttributeValue(GROUP_ID);
	}

	public void setGroupID(Long value) {
		setAttributeValue(GROUP_ID, value);
	}

	public void setAfterEffect(Boolean value) {
		setAttributeValue(AFTER_EFFECT, value);
	}

	public STTLTimeNodeType getNodeType() {
		return (STTLTimeNodeType) getAttributeValue(NODE_TYPE);
	}

	public void setNodeType(STTLTimeNodeType value) {
		setAttributeValue(NODE_TYPE, value);
	}

	public CTTLTimeConditionList getStartConditionList() {
		// A child lookup, not an attribute lookup: the condition list is a child element found by
		// the name stCondLst.
		return (CTTLTimeConditionList) getChildNode(START_CONDITION_LIST);
	}

	public CTTLTimeConditionList getEndConditionList() {
		return (CTTLTimeConditionList) getChildNode(END_CONDITION_LIST);
	}

	public CTTimeNodeList getChildTimeNodeList() {
		return (CTTimeNodeList) getChildNode(CHILD_TIME_NODE_LIST);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setSubTimeNodeList(CTTimeNodeList value) {
		setChildNode(SUB_TIME_NODE_LIST, value);
	}
}
