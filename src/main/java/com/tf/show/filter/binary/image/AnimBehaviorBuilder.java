package com.tf.show.filter.binary.image;

import static com.tf.show.doc.anim.AnimTime.ZERO;
import static com.tf.show.doc.anim.STTLTimeNodeFillType.HOLD;
import static com.tf.show.doc.anim.STTLTimeNodePresetClassType.ENTRANCE;

import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantFloatVal;
import com.tf.show.doc.anim.CTTLAnimVariantIntegerVal;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;

/**
 * Static factories that assemble timing nodes for the animation tree. Each call builds new nodes,
 * and no node is shared between calls.
 */
public final class AnimBehaviorBuilder {

	/**
	 * Creates the animate behavior.
	 *
	 * @param targetId the target id
	 * @param calcMode the calc mode
	 * @param valueType the property type
	 * @param additive the additive type
	 * @param duration the duration
	 * @param propertyName the property name
	 * @param timeAnimateValueList the time animate value list
	 *
	 * @return the cTTL animate behavior
	 */
	public static CTTLAnimateBehavior createAnimateBehavior(Long targetId, STTLAnimateBehaviorCalcMode calcMode,
			STTLAnimateBehaviorValueType valueType, STTLBehaviorAdditiveType additive,
				AnimTime duration, String propertyName, CTTLTimeAnimateValueList timeAnimateValueList) {
		// The optional arguments calcMode, valueType, additive, duration and the value list are
		// left unset when null. The fill is always HOLD.
		CTTLAnimateBehavior animate = new CTTLAnimateBehavior("anim");
		if (calcMode != null) {
			animate.setCalculationMode(calcMode);
		}
		if (valueType != null) {
			animate.setValueType(valueType);
		}

		CTTLCommonBehaviorData cBhvr = new CTTLCommonBehaviorData("cBhvr");
		if (additive != null) {
			cBhvr.setAdditive(additive);
		}

		CTTLCommonTimeNodeData time = createCommonTimeNodeData(duration, HOLD);
		CTTLTimeTargetElement tgtEl = createTargetElement(targetId);
		CTTLBehaviorAttributeNameList attrNameLst = createAttributeNameList(propertyName);

		// Children go in cTn, tgtEl, attrNameLst order, the element order a cBhvr requires.
		// Reordering these appends changes the written output.
		cBhvr.appendChildNode(time);
		cBhvr.appendChildNode(tgtEl);
		cBhvr.appendChildNode(attrNameLst);

		animate.setBehaviorData(cBhvr);

		if (timeAnimateValueList != null) {
			animate.setTimeAnimateValueList(timeAnimateValueList);
		}
		return animate;
	}

	/**
	 * Creates an animate effect behavior.
	 *
	 * @param targetId the target id
	 * @param transition the transition type
	 * @param filterName the filter name
	 * @param duration the duration
	 *
	 * @return the CTTLAnimateEffectBehavior
	 */
	public static CTTLAnimateEffectBehavior createAnimateEffectBehavior(Long targetId, STTLAnimateEffectTransition transition, String filterName, AnimTime duration ) {
		// transition and filter are set even when null. Unlike createAnimateBehavior, no fill is
		// given and no attrNameLst is added.
		CTTLAnimateEffectBehavior animEffect = new CTTLAnimateEffectBehavior("animEffect");
		animEffect.setTransition(transition);
		animEffect.setFilter(filterName);

		CTTLCommonBehaviorData cBhvr = new CTTLCommonBehaviorData("cBhvr");
		CTTLCommonTimeNodeData time = createCommonTimeNodeData(duration, null);

		CTTLTimeTargetElement tgtEl = createTargetElement(targetId);

		cBhvr.appendChildNode(time);
		cBhvr.appendChildNode(tgtEl);

		animEffect.appendChildNode(cBhvr);

		return animEffect;
	}

	/**
	 * Creates an attribute name list.
	 * @param propertyName  the property name
	 * @return the behavior attribute name list
	 */
	public static CTTLBehaviorAttributeNameList createAttributeNameList(String propertyName) {
		// A null propertyName still yields a list with one attrName element, just without text.
		CTTLBehaviorAttributeNameList list = new CTTLBehaviorAttributeNameList("attrNameLst");
		StringElement string = new StringElement("attrName");

		if (propertyName != null) {
			string.setTextContent(propertyName);
		}

		list.add(string);
		return list;
	}

	/**
	 * Creates a CTTLCommonTimeNodeData based on the given parameters.
	 *
	 * @param dur the duration
	 * @param fillType the fill type
	 * @return the CTTLCommonTimeNodeData
	 */
	public static CTTLCommonTimeNodeData createCommonTimeNodeData(AnimTime dur, STTLTimeNodeFillType fillType) {
		// A null argument leaves the matching attribute unset.
		CTTLCommonTimeNodeData time = new CTTLCommonTimeNodeData("cTn");
		if (fillType != null) {
			time.setFill(fillType);
		}

		if (dur != null) {
			time.setDuration(dur);
		}

		return time;
	}

	/**
	 * Creates a common time node data.
	 *
	 * @param presetID the preset id
	 * @param presetClass the preset class type
	 * @param presetSubtype the preset sub type
	 * @param fill the fill type
	 * @param nodeType the node type
	 * @param delay the delay
	 * @return the cTTL common time node data
	 */
	public static CTTLCommonTimeNodeData createTimeNodeData(Integer presetID, STTLTimeNodePresetClassType presetClass,
			Integer presetSubtype, STTLTimeNodeFillType fill, STTLTimeNodeType nodeType, AnimTime delay) {

		// Every setter runs unconditionally, so null arguments are passed through. The node always
		// gets one stCondLst holding a single cond with the delay.
		CTTLCommonTimeNodeData data = new CTTLCommonTimeNodeData("cTn");
		data.setFill(fill);
		data.setPresetID(presetID);
		data.setPresetClass(presetClass);
		data.setPresetSubtype(presetSubtype);
		data.setNodeType(nodeType);

		data.appendChildNode(createTimeConditionList(delay));
		return data;
	}

	/**
	 * Creates a Set behavior with a time node data, Time condition list, behavior data and a ttl animate variant node.
	 *
	 * @param targetId the target id
	 * @param duration the duration
	 * @param fill the fill type
	 * @param delay the delay
	 * @param propertyName the attribute that is set
	 * @param valueToSet the value to use in the <code>&lt;to&gt;</code> node. Since this is a attribute that is string type this
	 * 						value can only be a string.
	 * @return the CTTL set behavior
	 */
	public static CTTLSetBehavior createSetBehavior(Long targetId, AnimTime duration, STTLTimeNodeFillType fill, AnimTime delay,
										String propertyName, String valueToSet) {

		CTTLSetBehavior set = new CTTLSetBehavior("set");

		// time node
		CTTLCommonBehaviorData behavior_data = new CTTLCommonBehaviorData("cBhvr");
		// The delay goes into this cTn's own stCondLst, so it applies to this set node alone.
		CTTLCommonTimeNodeData time = createCommonTimeNodeData(duration, fill);
		time.appendChildNode(createTimeConditionList(delay));

		CTTLTimeTargetElement tgtEl = createTargetElement(targetId);
		CTTLBehaviorAttributeNameList attrNameLst = createAttributeNameList(propertyName);

		behavior_data.appendChildNode(time);
		behavior_data.appendChildNode(tgtEl);
		behavior_data.appendChildNode(attrNameLst);

		// The target value is always written as strVal, whatever the attribute.
		CTTLAnimVariant to = new CTTLAnimVariant("to");
		CTTLAnimVariantStringVal strVal =  new CTTLAnimVariantStringVal("strVal");
		strVal.setValue(valueToSet);
		to.appendChildNode(strVal);

		set.appendChildNode(behavior_data);
		set.appendChildNode(to);

		return set;
	}

	/**
	 * Creates an animate value.<br/>
	 * <br/>
	 * Note: The parameter <code>value</code> type can be <code>Float</code>,
	 * <code>Integer</code> or <code>String</code>. Any other value is
	 * stored in a <code>strVal</code> node.
	 *
	 * @param time the time
	 * @param formula the formula
	 * @param value the value
	 *
	 * @return the CTTLTimeAnimateValue
	 */
	public static CTTLTimeAnimateValue createAnimateValue(Integer time, String formula, Object value) {
		CTTLTimeAnimateValue tav = new CTTLTimeAnimateValue("tav");
		// time and formula are optional and stay unset when null.
		if (time != null) tav.setTime(time);
		if (formula != null) tav.setFormula(formula);

		CTTLAnimVariant variant = new CTTLAnimVariant("val");

		// Any value that is neither Float nor Integer ends up in strVal, including null, Long and
		// Double.
		if (value instanceof Float) {
			CTTLAnimVariantFloatVal fltVal = new CTTLAnimVariantFloatVal("fltVal");
			fltVal.setAttributeValue("val", value);
			variant.setFloatValue(fltVal);

		} else if (value instanceof Integer) {
			CTTLAnimVariantIntegerVal intVal = new CTTLAnimVariantIntegerVal("intVal");
			intVal.setAttributeValue("val", value);
			variant.setIntegerValue(intVal);

		} else {
			CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
			strVal.setAttributeValue("val", value);
			variant.setStringValue(strVal);
		}

		tav.setValue(variant);
		return tav;
	}

	/**
	 * Creates a time condition list for the specified delay.
	 *
	 * @param delay the delay
	 * @return the cTTL time condition list
	 */
	public static CTTLTimeConditionList createTimeConditionList(AnimTime delay) {
		CTTLTimeConditionList cond = new CTTLTimeConditionList("stCondLst");
		// There is always exactly one cond, and a null delay is passed through unchanged.
		CTTLTimeCondition timeCond = new CTTLTimeCondition("cond");
        timeCond.setTriggerDelay(delay);
        cond.add(timeCond);
		return cond;
	}

	/**
	 * Create a parallel to set the visibility.
	 *
	 * @param targetId the target id
	 * @param nodeType the node type
	 * @return the cTTL time node parallel
	 */
	public static CTTLTimeNodeParallel createVisibilityParallel(Long targetId, STTLTimeNodeType nodeType) {
		// The child list hangs off the par's cTn, not off the par itself. It is appended after
		// setTimeNodeData, and the later appends still show through the same cTn object.
		CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");
        CTTLCommonTimeNodeData time = createTimeNodeData(1, ENTRANCE, 0,
                HOLD, nodeType, ZERO);
        parallel.setTimeNodeData(time);

        CTTimeNodeList list = new CTTimeNodeList("childTnLst");
        time.appendChildNode(list);

        Long duration = 1L;
        // A HOLD fill keeps style.visibility at visible after the short set ends.
        CTTLSetBehavior set = createSetBehavior(targetId, new AnimTime(duration), HOLD, ZERO, "style.visibility", "visible");
        list.appendChildNode(set);

		return parallel;
	}

	/**
	 * Create a parallel to animate the fly.
	 *
	 * @param targetId the target id
	 * @param anim the anim
	 * @param nodeType the node type
	 * @return the cTTL time node parallel
	 */
	public static CTTLTimeNodeParallel createFlyParallel(Long targetId, AnimationInfoAtom anim, STTLTimeNodeType nodeType) {
		CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");

		// The two switches on m_flyDirection must stay in step. Each of 0, 1, 2 and all other
		// values picks one subtype here and the matching barn transition below.
		int presetSubType = 0;
		switch (anim.m_flyDirection) {
			case 0 :
				presetSubType = 42; break;
			case 1 :
				presetSubType = 26; break;
			case 2 :
				presetSubType = 37; break;
			default :
				presetSubType = 21;
		}

        CTTLCommonTimeNodeData time = createTimeNodeData(16, ENTRANCE, presetSubType,
                HOLD, nodeType, ZERO);
        parallel.setTimeNodeData(time);

        CTTimeNodeList list = new CTTimeNodeList("childTnLst");
        time.appendChildNode(list);

        Long duration = 1L;
        CTTLSetBehavior set = createSetBehavior(targetId, new AnimTime(duration), HOLD, ZERO, "style.visibility", "visible");

        String transition = "";
        switch (anim.m_flyDirection) {
			case 0 :
				transition = "barn(outHorizontal)"; break;
			case 1 :
				transition = "barn(inHorizontal)"; break;
			case 2 :
				transition = "barn(outVertical)"; break;
			default :
				transition = "barn(inVertical)";
		}

        // The effect lasts 500 against 1 for the set, both in the same AnimTime units.
        CTTLAnimateEffectBehavior animateEffect = createAnimateEffectBehavior(targetId, STTLAnimateEffectTransition.IN, transition, new AnimTime(500L));

        // The set comes before the animEffect in childTnLst.
        list.appendChildNode(set);
        list.appendChildNode(animateEffect);

		return parallel;
	}

	/**
	 * Creates a target element.
	 *
	 * @param targetId the target id
	 * @return the CTTL time target element
	 */
	public static CTTLTimeTargetElement createTargetElement(Long targetId) {

		CTTLTimeTargetElement tgtEl = new CTTLTimeTargetElement("tgtEl");
		CTTLShapeTargetElement spTgt = new CTTLShapeTargetElement("spTgt");
		// targetId is stored as the shape ID unchanged, null included.
		spTgt.setShapeID(targetId);
		tgtEl.appendChildNode(spTgt);
		return tgtEl;
	}

	/**
	 * Creates a delayed visibility parallel.
	 * @return the cTTL time node parallel
	 */
	public static CTTLTimeNodeParallel createDelayedVisibilityParallel(Long targetId, STTLTimeNodeType nodeType) {
		CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");

        // This has the same layout as createVisibilityParallel, but with preset ID 11, a set
        // duration of 1000 and no fill on the set's cTn.
        CTTLCommonTimeNodeData time = createTimeNodeData(11, ENTRANCE, 0,
                HOLD, nodeType, ZERO);
        parallel.setTimeNodeData(time);

        CTTimeNodeList list = new CTTimeNodeList("childTnLst");
        time.appendChildNode(list);

        Long duration = 1000L;
        CTTLSetBehavior set = createSetBehavior(targetId, new AnimTime(duration), null, ZERO, "style.visibility", "visible");

        list.appendChildNode(set);


		return parallel;
	}
}
