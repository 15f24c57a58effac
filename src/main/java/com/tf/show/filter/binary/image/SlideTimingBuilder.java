/*
 * Turns the per-shape animation records on a slide into a tree of animation time nodes and hangs
 * it on a SlideTiming. All the work happens in the constructor. It calls buildTimeNodeList, which
 * first gathers the animated shapes into shapesByOrder by order number. It then walks them in
 * ascending order, turns each record's fly method and direction into one entrance-effect node,
 * either through AnimBehaviorBuilder or by building nodes inline, and nests that node into click,
 * with or after groups made by appendTimeNodeGroup. Once a tree is built, the animation records
 * are removed from the slide's shapes and the finished list is set on the timing element.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocElementList;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Single-use builder: the constructor runs the whole conversion, so each slide needs a new
 * instance and the result is read from timing afterwards.
 */
public final class SlideTimingBuilder {

	/**
	 * Holds the result; after construction its element carries the built time node list, or null
	 * when the slide has no qualifying animated shape.
	 */
	SlideTiming timing;
	/**
	 * Source slide; buildTimeNodeList reads its shape list twice, once to collect records and once
	 * to strip them.
	 */
	private Slide slide;
	
	
	/**
	 * Animated shapes keyed by a unique order number, filled by the first loop of
	 * buildTimeNodeList and read by the second, which also looks up key - 1 to find the effect
	 * just before a given one.
	 */
	private Hashtable<Integer, IShape> shapesByOrder;
	

	/**
	 * Builds tnLst > par (timing root) > cTn > childTnLst > seq (main sequence), then fills the
	 * main sequence with one group per click. Returns null, and leaves every shape untouched, when
	 * no shape has a record with a nonzero fly method and a nonzero build type.
	 */
	private CTTimeNodeList buildTimeNodeList() {
		
		// First pass: collect the animated shapes in shape-list order.
		ShapeList shapeList = this.slide.getShapeList();
		
		for(int i = 0; i <shapeList.size(); i++) {
			
			IShape shape = shapeList.getShape(i);
			// The cast assumes anything stored under ANIMATION_INFO is an AnimationInfoAtom;
			// shapes without a record give null and are passed over.
			AnimationInfoAtom info = (AnimationInfoAtom)shape.getAdditionalProperty(IShape.ANIMATION_INFO);
			
			if(info != null) {
				// Only records with both a nonzero fly method and a nonzero build type take part;
				// the others get no effect node but are still stripped at the end whenever a tree
				// is built.
				if(info.m_flyMethod != 0 && info.m_buildType != 0) {
					int orderNum = info.m_orderID;
					// an order number already taken moves on by one
					while(shapesByOrder.containsKey(orderNum)) {
						orderNum++;
					}
					// Example: three shapes with order IDs 2, 2 and 3, in that list order, end up
					// under keys 2, 3 and 4, so ties keep the shape-list order.
					shapesByOrder.put(orderNum, shape);
				}
			}
		}
		
		// With no qualifying shape nothing is built, and the caller stores a null list on the
		// timing element.
		if(shapesByOrder.size() == 0)
			return null;

		CTTimeNodeList timeNodeList = new CTTimeNodeList("tnLst");
		CTTLTimeNodeParallel parallel = new CTTLTimeNodeParallel("par");
		// The root cTn never restarts, lasts indefinitely and is marked as the timing root; its
		// childTnLst is attached now and receives the main sequence after the loop.
		CTTLCommonTimeNodeData cTn = new CTTLCommonTimeNodeData("cTn");
		cTn.setRestart(STTLTimeNodeRestartType.NEVER);
		cTn.setDuration(AnimTime.INDEFINITE);
		cTn.setNodeType(STTLTimeNodeType.TIMING_ROOT);
		DocElement childTnLst = new CTTimeNodeList("childTnLst");
		cTn.appendChildNode(childTnLst);

		// The main sequence is not concurrent and seeks on the next action; its cTn is appended
		// first so the prev/next condition lists added later come after it.
		CTTLTimeNodeSequence sequence = new CTTLTimeNodeSequence("seq");
		sequence.setConcurrent(false);
		sequence.setNextAction(STTLNextActionType.SEEK);
		CTTLCommonTimeNodeData sequence_cTn = new CTTLCommonTimeNodeData("cTn");
		sequence_cTn.setDuration(AnimTime.INDEFINITE);
		sequence_cTn.setNodeType(STTLTimeNodeType.MAIN_SEQUENCE);
		sequence.appendChildNode(sequence_cTn);

		// Click groups collect here during the loop; the list is attached to sequence_cTn only
		// afterwards.
		CTTimeNodeList sequence_childTnLst = new CTTimeNodeList("childTnLst");
		// previousClickNode is the childTnLst of the newest inner group, where with effects go;
		// mergeList is the childTnLst of the current click group, where after effects open new
		// inner groups. Both stay null until the first group opens.
		DocElement previousClickNode = null;
		CTTimeNodeList mergeList = null;
		// Hashtable iteration order is unspecified, so the keys are copied and sorted so effects
		// come out in ascending order.
		List<Integer> orderKeys = new ArrayList<Integer>(shapesByOrder.keySet());
		Collections.sort(orderKeys);
		for (Integer orderKey : orderKeys) {
			int key = orderKey.intValue();
			IShape shape = shapesByOrder.get(key);
			
			// Skips any key whose shape or record cannot be found.
			if(shape == null || shape.getAdditionalProperty(IShape.ANIMATION_INFO) == null) {
				continue;
			}
			
				
			AnimationInfoAtom info = (AnimationInfoAtom) shape.getAdditionalProperty(IShape.ANIMATION_INFO);
			// Defaults to a click trigger; it changes only when bit 2 of the flags is set.
			STTLTimeNodeType conditionType = STTLTimeNodeType.CLICK_EFFECT;

			// bit 2 of the flags: the effect starts without a click;
			// bit 10 of the previous effect's flags then picks "with" or "after"
			String str1 = new StringBuffer(Long.toBinaryString(info.m_flags)).reverse().toString();
			if (str1.length() >= 3 && str1.charAt(2) == '1') {
				// The preceding effect is found only when its order number is exactly key - 1; a
				// gap in the numbering is treated as having no predecessor.
				IShape previousShape = shapesByOrder.get(key - 1);
				
				// Used when there is no predecessor at key - 1; 0x4404 has bit 10 set, so in that
				// case the result is always AFTER_EFFECT.
				long previousFlag = 0x4404;
				// Any shape found in the map entered it with a record, so the predecessor's cast
				// reads a record.
				if(previousShape != null)
					previousFlag = ((AnimationInfoAtom) previousShape.getAdditionalProperty(IShape.ANIMATION_INFO)).m_flags;
				
				String str2 = new StringBuffer(Long.toBinaryString(previousFlag)).reverse().toString();
				// WITH_EFFECT needs a string of at least 11 digits with '0' at index 10, so some
				// bit above bit 10 must be set while bit 10 is clear. Example: 0x0804 gives WITH,
				// while 0x0004 (only 3 digits) and 0x0404 (bit 10 set) both give AFTER.
				if(str2.length() < 11 || str2.charAt(10) != '0')
					conditionType = STTLTimeNodeType.AFTER_EFFECT;
				else
					conditionType = STTLTimeNodeType.WITH_EFFECT;
			}

			// This shape ID is the target of every behavior built for this effect.
			Long shapeId = shape.getShapeID();
			// Stays null for an unknown fly method, and the shape is then skipped after the
			// switch.
			CTTLTimeNodeParallel effectNodeParallel = null;
			// The fly method picks the effect family and the fly direction picks its variant. Each
			// branch yields one par whose cTn carries the trigger type chosen above.
			switch (info.m_flyMethod) {
				case 0:
				case 6:
				case 7:
				case 10:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27: {
					// All these fly methods map to the plain visibility effect from
					// AnimBehaviorBuilder.
					effectNodeParallel = AnimBehaviorBuilder.createVisibilityParallel(shapeId, conditionType);
					break;
				}
				case 13: {
					effectNodeParallel = AnimBehaviorBuilder.createFlyParallel(shapeId, info, conditionType);
					break;
				}
				case 14: {
					effectNodeParallel = AnimBehaviorBuilder.createDelayedVisibilityParallel(shapeId, conditionType);
					break;
				}
				// Inline pattern shared by most branches: a par whose cTn gets builtType as its
				// first value, the entrance class, a subtype, hold fill, the trigger type and zero
				// delay. Its childTnLst holds a 1 ms set of style.visibility to visible, followed
				// by the effect's own animation.
				case 1: {
					effectNodeParallel = new CTTLTimeNodeParallel("par");
					int builtType = 24;
					CTTLCommonTimeNodeData effectNodeCommTnData = AnimBehaviorBuilder.createTimeNodeData(builtType,
							STTLTimeNodePresetClassType.ENTRANCE, 0, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
					effectNodeParallel.setTimeNodeData(effectNodeCommTnData);
					DocElement effectNode = new CTTimeNodeList("childTnLst");
					effectNodeCommTnData.appendChildNode(effectNode);

					CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, AnimTime.ZERO, 
							"style.visibility", "visible");
					
					// A linear numeric animation lasting 1 ms, with null additive type, attribute
					// name and value list.
					CTTLAnimateBehavior animateBehavior = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
							STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(1L), null, null);
					
					effectNode.appendChildNode(setNode);
					effectNode.appendChildNode(animateBehavior);
	
					break;
				}
	
				case 5: { // dissolve
					effectNodeParallel = new CTTLTimeNodeParallel("par");
					// Subtype 0; the dissolve filter runs for 500 ms after the visibility set.
					int builtType = 9;
					CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(builtType,
							STTLTimeNodePresetClassType.ENTRANCE, 0, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
					effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
					DocElement effectNode = new CTTimeNodeList("childTnLst");
					effectNodeCommnTnData.appendChildNode(effectNode);
					CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
							AnimTime.ZERO, "style.visibility", "visible");
					CTTLAnimateEffectBehavior animeEffectNode = AnimBehaviorBuilder.createAnimateEffectBehavior(shapeId, STTLAnimateEffectTransition.IN, 
							"dissolve", new AnimTime(500L));
	
					effectNode.appendChildNode(setNode);
					effectNode.appendChildNode(animeEffectNode);
	
					break;
				}
	
				case 2: { // blinds
					effectNodeParallel = new CTTLTimeNodeParallel("par");
					// Subtype 5 when the direction is 0 and 10 otherwise, paired below with
					// vertical or horizontal blinds.
					int direct = 10;
					if (info.m_flyDirection == 0)
						direct = 5;
					int builtType = 3;
					CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(builtType,
							STTLTimeNodePresetClassType.ENTRANCE, direct, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
					effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
					DocElement effectNode = new CTTimeNodeList("childTnLst");
					effectNodeCommnTnData.appendChildNode(effectNode);
					CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
							AnimTime.ZERO, "style.visibility", "visible");
					String animateEffectFilter;
					STTLAnimateEffectTransition animateEffectTr;
					AnimTime animateEffectDur;
					// Both branches use the same transition and the same 500 ms duration; only the
					// filter text differs.
					if (info.m_flyDirection == 0) {
						animateEffectFilter = "blinds(vertical)";
						animateEffectTr = STTLAnimateEffectTransition.IN;
						animateEffectDur = new AnimTime(500L);
					} else {
						animateEffectFilter = "blinds(horizontal)";
						animateEffectTr = STTLAnimateEffectTransition.IN;
						animateEffectDur = new AnimTime(500L);
					}
					CTTLAnimateEffectBehavior animeEffectNode = AnimBehaviorBuilder.createAnimateEffectBehavior(shapeId, animateEffectTr,
							animateEffectFilter, animateEffectDur);
	
					effectNode.appendChildNode(setNode);
					effectNode.appendChildNode(animeEffectNode);
	
					break;
				}
	
				case 3: { // checkerboard
					effectNodeParallel = new CTTLTimeNodeParallel("par");
					// Checkerboard maps direction the opposite way from blinds: 0 gives subtype 10
					// with across, and any other value gives 5 with down.
					int direct = 5;
					if (info.m_flyDirection == 0)
						direct = 10;
					int builtType = 5;
					CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(builtType,
							STTLTimeNodePresetClassType.ENTRANCE, direct, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
					effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
					DocElement effectNode = new CTTimeNodeList("childTnLst");
					effectNodeCommnTnData.appendChildNode(effectNode);
					CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
							AnimTime.ZERO, "style.visibility", "visible");
					String animateEffectFilter;
					STTLAnimateEffectTransition animateEffectTr;
					AnimTime animateEffectDur;
					if (info.m_flyDirection == 0) {
						animateEffectFilter = "checkerboard(across)";
						animateEffectTr = STTLAnimateEffectTransition.IN;
						animateEffectDur = new AnimTime(500L);
					} else {
						animateEffectFilter = "checkerboard(down)";
						animateEffectTr = STTLAnimateEffectTransition.IN;
						animateEffectDur = new AnimTime(500L);
					}
					CTTLAnimateEffectBehavior animeEffectNode = AnimBehaviorBuilder.createAnimateEffectBehavior(shapeId, animateEffectTr,
							animateEffectFilter, animateEffectDur);
	
					effectNode.appendChildNode(setNode);
					effectNode.appendChildNode(animeEffectNode);
	
					break;
				}
	
				case 4: {
					effectNodeParallel = AnimBehaviorBuilder.createVisibilityParallel(shapeId, conditionType);
					break;
				}
	
				case 8: { // random bars
					effectNodeParallel = new CTTLTimeNodeParallel("par");
					// Here direction 1 is the special case: it gives subtype 5 and vertical bars,
					// while every other value gives 10 and horizontal bars.
					int direct = 10;
					if (info.m_flyDirection == 1)
						direct = 5;
					int builtType = 14;
					CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(builtType,
							STTLTimeNodePresetClassType.ENTRANCE, direct, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
					effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
					DocElement effectNode = new CTTimeNodeList("childTnLst");
					effectNodeCommnTnData.appendChildNode(effectNode);
					CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
							AnimTime.ZERO, "style.visibility", "visible");
					String filter = "randombar(vertical)";
					if (info.m_flyDirection != 1)
						filter = "randombar(horizontal)";
					CTTLAnimateEffectBehavior animateEffectNode = AnimBehaviorBuilder.createAnimateEffectBehavior(shapeId, STTLAnimateEffectTransition.IN,
							filter, new AnimTime(500L));
					

					effectNode.appendChildNode(setNode);
					effectNode.appendChildNode(animateEffectNode);
	
					break;
				}
	
				case 9: { // strips
					effectNodeParallel = new CTTLTimeNodeParallel("par");
					// Directions 4, 5 and 6 give subtypes 9, 3 and 12, and any other value falls
					// back to 6. The filter switch below uses the same cases, so subtype and
					// filter stay paired.
					int corner = 6;
					switch (info.m_flyDirection) {
						case 4:
							corner = 9;
							break;
	
						case 5:
							corner = 3;
							break;
	
						case 6:
							corner = 12;
							break;
					}
					int builtType = 18;
					CTTLCommonTimeNodeData effectNodeCCommnTnData = AnimBehaviorBuilder.createTimeNodeData(builtType,
							STTLTimeNodePresetClassType.ENTRANCE, corner, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
					effectNodeParallel.setTimeNodeData(effectNodeCCommnTnData);
					DocElement effectNode = new CTTimeNodeList("childTnLst");
					effectNodeCCommnTnData.appendChildNode(effectNode);
					CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
							AnimTime.ZERO, "style.visibility", "visible");
					String filter = "strips(downRight)";
					switch (info.m_flyDirection) {
						case 4:
							filter = "strips(upLeft)";
							break;
	
						case 5:
							filter = "strips(upRight)";
							break;
	
						case 6:
							filter = "strips(downLeft)";
							break;
					}
					CTTLAnimateEffectBehavior animeEffectNode = AnimBehaviorBuilder.createAnimateEffectBehavior(shapeId, STTLAnimateEffectTransition.IN, filter, new AnimTime(500L));
					

					effectNode.appendChildNode(setNode);
					effectNode.appendChildNode(animeEffectNode);
	
					break;
				}
	
				case 11: { // Boxes
					effectNodeParallel = new CTTLTimeNodeParallel("par");
					// Direction 0 gives subtype 32 with box(out); anything else gives 16 with
					// box(in).
					int direct = 16;
					if (info.m_flyDirection == 0)
						direct = 32;
					int builtType = 4;
					CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(builtType, 
							STTLTimeNodePresetClassType.ENTRANCE, direct, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
					effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
					DocElement effectNode = new CTTimeNodeList("childTnLst");
					effectNodeCommnTnData.appendChildNode(effectNode);

					// This branch builds the set node by hand instead of calling
					// createSetBehavior. Its cBhvr holds a 1 ms hold-fill cTn with a zero-delay
					// condition list, the target and the style.visibility attribute, and its to
					// variant holds the string visible.
					CTTLSetBehavior setNode = new CTTLSetBehavior("set");
					CTTLCommonBehaviorData commBhvrData = new CTTLCommonBehaviorData("cBhvr");
					DocElement commTnData = AnimBehaviorBuilder.createCommonTimeNodeData(new AnimTime(1L), STTLTimeNodeFillType.HOLD);
					DocElement condLst = AnimBehaviorBuilder.createTimeConditionList(AnimTime.ZERO);
					commTnData.appendChildNode(condLst);
					CTTLTimeTargetElement timeTargetElement = AnimBehaviorBuilder.createTargetElement(shapeId);
					CTTLBehaviorAttributeNameList behaviorAttributeNameList = AnimBehaviorBuilder.createAttributeNameList("style.visibility");
					commBhvrData.appendChildNode(commTnData);
					commBhvrData.appendChildNode(timeTargetElement);
					commBhvrData.appendChildNode(behaviorAttributeNameList);
	
					DocElement to = new CTTLAnimVariant("to");
					CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
					strVal.setValue("visible");
					to.appendChildNode(strVal);
	
					setNode.appendChildNode(commBhvrData);
					setNode.appendChildNode(to);
	
					CTTLAnimateEffectBehavior animeEffectNode = new CTTLAnimateEffectBehavior("animEffect");
					String transition;
					if (info.m_flyDirection == 0) {
						transition = "box(out)";
						animeEffectNode.setTransition(STTLAnimateEffectTransition.IN);
					} else {
						transition = "box(in)";
						animeEffectNode.setTransition(STTLAnimateEffectTransition.IN);
					}
					animeEffectNode.setFilter(transition);
	
					// The animEffect's cBhvr gets a 500 ms cTn with no fill, plus the same
					// timeTargetElement instance that was already appended under the set node's
					// cBhvr.
					CTTLCommonBehaviorData commonBehaviorData = new CTTLCommonBehaviorData("cBhvr");
					DocElement commonTimeNodeData = AnimBehaviorBuilder.createCommonTimeNodeData(new AnimTime(500L), null);
					commonBehaviorData.appendChildNode(commonTimeNodeData);
					commonBehaviorData.appendChildNode(timeTargetElement);
	
					animeEffectNode.appendChildNode(commonBehaviorData);
					effectNode.appendChildNode(setNode);
					effectNode.appendChildNode(animeEffectNode);
	
					break;
				}
	
				// Fly method 12 splits on direction into groups. Directions 0-7 and 12-15 build
				// x/y keyframes, 8-11 use a slide filter, 16-26 build size keyframes, 27 uses a
				// width formula and 28 uses path formulas. Any other direction falls through to
				// createFlyParallel.
				case 12: {
					switch (info.m_flyDirection) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7: {
							effectNodeParallel = new CTTLTimeNodeParallel("par");
							// Direction to subtype: 0 gives 8, 1 gives 1, 2 gives 2, 3 gives 4, 4
							// gives 9, 6 gives 12 and 7 gives 6; direction 5 keeps the default 3.
							int direct = 3;
							switch (info.m_flyDirection) {
								case 0:
									direct = 8;
									break;
	
								case 1:
									direct = 1;
									break;
	
								case 2:
									direct = 2;
									break;
	
								case 3:
									direct = 4;
									break;
	
								case 4:
									direct = 9;
									break;
	
								case 6:
									direct = 12;
									break;
	
								case 7:
									direct = 6;
									break;
							}
							CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(2, STTLTimeNodePresetClassType.ENTRANCE, direct, 
									STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
							effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
							DocElement effectNode = new CTTimeNodeList("childTnLst");
							effectNodeCommnTnData.appendChildNode(effectNode);
							CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD,
									AnimTime.ZERO, "style.visibility", "visible");
							String from_x;
							String from_y;
							// Start point per direction, in slide-relative #ppt terms: 0 starts
							// half a width past the left edge at the final y, 1 above the top, 2
							// past the right, 3 below the bottom. Directions 4, 6 and 7 start off
							// the top-left, bottom-left and bottom-right corners, and 5 (through
							// default) starts off the top-right corner.
							switch (info.m_flyDirection) {
								case 0:
									from_x = "0-#ppt_w/2";
									from_y = "#ppt_y";
									break;
	
								case 1:
									from_x = "#ppt_x";
									from_y = "0-#ppt_h/2";
									break;
	
								case 2:
									from_x = "1+#ppt_w/2";
									from_y = "#ppt_y";
									break;
	
								case 3:
									from_x = "#ppt_x";
									from_y = "1+#ppt_h/2";
									break;
	
								case 4:
									from_x = "0-#ppt_w/2";
									from_y = "0-#ppt_h/2";
									break;
	
								case 6:
									from_x = "0-#ppt_w/2";
									from_y = "1+#ppt_h/2";
									break;
	
								case 7:
									from_x = "1+#ppt_w/2";
									from_y = "1+#ppt_h/2";
									break;
	
								default:
									from_x = "1+#ppt_w/2";
									from_y = "0-#ppt_h/2";
									break;
							}
							// Each axis gets its own two-keyframe list: at time 0 the start
							// expression, and at 100000 (the end in the tm scale) the shape's
							// final #ppt_x or #ppt_y. Both behaviors run for 500 ms with base
							// additive.
							CTTLTimeAnimateValueList x_tavLst = new CTTLTimeAnimateValueList("tavLst");
							CTTLTimeAnimateValueList y_tavLst = new CTTLTimeAnimateValueList("tavLst");
							x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, from_x));
							x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_x"));
							y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, from_y));
							y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_y"));
							CTTLAnimateBehavior animateBehavior_x = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR,
									STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE,
									new AnimTime(500L), "ppt_x", x_tavLst);
							CTTLAnimateBehavior animateBehavior_y = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR,
									STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE,
									new AnimTime(500L), "ppt_y", y_tavLst);
	
							effectNode.appendChildNode(setNode);
							effectNode.appendChildNode(animateBehavior_x);
							effectNode.appendChildNode(animateBehavior_y);
							break;
						}
	
						case 8:
						case 9:
						case 10:
						case 11: {
							effectNodeParallel = new CTTLTimeNodeParallel("par");
							// Directions 8, 9 and 10 give subtypes 8, 4 and 2 with slide from
							// left, bottom and right; direction 11 keeps subtype 1 and fromTop.
							int direct = 1;
							switch (info.m_flyDirection) {
								case 8:
									direct = 8;
									break;
	
								case 9:
									direct = 4;
									break;
	
								case 10:
									direct = 2;
									break;
							}
							CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(12, STTLTimeNodePresetClassType.ENTRANCE,
									direct, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
							effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
							DocElement effectNode = new CTTimeNodeList("childTnLst");
							effectNodeCommnTnData.appendChildNode(effectNode);
							CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
									AnimTime.ZERO, "style.visibility", "visible");
							String filter = "slide(fromTop)";
							switch (info.m_flyDirection) {
								case 8:
									filter = "slide(fromLeft)";
									break;
	
								case 9:
									filter = "slide(fromBottom)";
									break;
	
								case 10:
									filter = "slide(fromRight)";
									break;
							}
							CTTLAnimateEffectBehavior animateEffectNode = AnimBehaviorBuilder.createAnimateEffectBehavior(shapeId, STTLAnimateEffectTransition.IN,
									filter, new AnimTime(500L));
	
							effectNode.appendChildNode(setNode);
							effectNode.appendChildNode(animateEffectNode);
							break;
						}
	
						case 12:
						case 13:
						case 14:
						case 15: {
							effectNodeParallel = new CTTLTimeNodeParallel("par");
							// Directions 12, 13, 14 and 15 give subtypes 8, 1, 2 and 4.
							int direct = 3;
							switch (info.m_flyDirection) {
	
								case 12:
									direct = 8;
									break;
	
								case 13:
									direct = 1;
									break;
	
								case 14:
									direct = 2;
									break;
	
								case 15:
									direct = 4;
									break;
							}
							CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(7, STTLTimeNodePresetClassType.ENTRANCE,
									direct, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
							effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
							DocElement effectNode = new CTTimeNodeList("childTnLst");
							effectNodeCommnTnData.appendChildNode(effectNode);
							CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
									AnimTime.ZERO, "style.visibility", "visible");
							// The start points match directions 0 to 3 of the first group (left,
							// top, right, bottom), but both axes animate for 1000 ms instead of
							// 500.
							String val = "0-#ppt_w/2";
							String to_2 = "#ppt_y";
							switch (info.m_flyDirection) {
								case 12:
									val = "0-#ppt_w/2";
									to_2 = "#ppt_y";
									break;
	
								case 13:
									val = "#ppt_x";
									to_2 = "0-#ppt_h/2";
									break;
	
								case 14:
									val = "1+#ppt_w/2";
									to_2 = "#ppt_y";
									break;
	
								case 15:
									val = "#ppt_x";
									to_2 = "1+#ppt_h/2";
									break;
							}
							CTTLTimeAnimateValueList tavLst = new CTTLTimeAnimateValueList("tavLst");
							tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, val));
							tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_x"));
							CTTLAnimateBehavior animateBehavior_x = AnimBehaviorBuilder.createAnimateBehavior(shapeId,STTLAnimateBehaviorCalcMode.LINEAR, STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE,
									new AnimTime(1000L), "ppt_x", tavLst);
	
							// tavLst is rebound to a new list so the y keyframes are not appended
							// to the list just passed in for ppt_x.
							tavLst = new CTTLTimeAnimateValueList("tavLst");
							tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, to_2));
							tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_y"));
							CTTLAnimateBehavior animateBehavior_y = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
									STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE,
									new AnimTime(1000L), "ppt_y", tavLst);
	
							effectNode.appendChildNode(setNode);
							effectNode.appendChildNode(animateBehavior_x);
							effectNode.appendChildNode(animateBehavior_y);
							break;
						}
	
						case 16:
						case 17:
						case 18:
						case 19:
						case 20:
						case 21: {
							effectNodeParallel = new CTTLTimeNodeParallel("par");
							// Directions 16 to 20 give subtypes 16, 272, 32, 288 and 528;
							// direction 21 keeps 36.
							int direct = 36;
							switch (info.m_flyDirection) {
								case 16:
									direct = 16;
									break;
	
								case 17:
									direct = 272;
									break;
	
								case 18:
									direct = 32;
									break;
	
								case 19:
									direct = 288;
									break;
	
								case 20:
									direct = 528;
									break;
							}
							CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(23, STTLTimeNodePresetClassType.ENTRANCE,
									direct, STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
							effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
							DocElement effectNode = new CTTimeNodeList("childTnLst");
							effectNodeCommnTnData.appendChildNode(effectNode);
							CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
									AnimTime.ZERO, "style.visibility", "visible");
	
							CTTLTimeAnimateValueList w_tavLst = new CTTLTimeAnimateValueList("tavLst");
							CTTLTimeAnimateValueList h_tavLst = new CTTLTimeAnimateValueList("tavLst");
							CTTLTimeAnimateValueList x_tavLst = null;
							CTTLTimeAnimateValueList y_tavLst = null;
							// Width and height grow to the final #ppt_w and #ppt_h. They start
							// from 0 (directions 16 and 20), 2/3 (17), 4 times (18) or 4/3 (19)
							// the final size, or from a formula (21). Only 20 and 21 also move the
							// position: x starts at 0.5 for both, and y starts at 0.5 for 20 and
							// from a formula for 21.
							switch (info.m_flyDirection) {
								case 16:
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
	
								case 17:
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "2/3*#ppt_w"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "2/3*#ppt_h"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
	
								case 18:
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "4*#ppt_w"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "4*#ppt_h"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
	
								case 19:
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "4/3*#ppt_w"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "4/3*#ppt_h"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
	
								case 20:
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									x_tavLst = new CTTLTimeAnimateValueList("tavLst");
									y_tavLst = new CTTLTimeAnimateValueList("tavLst");
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.5F)));
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_x"));
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.5F)));
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_y"));
									break;
	
								case 21:
									// The start factor is (6*min(max(w*h,.3),1)-7.4)/-.7. With w*h
									// at or below 0.3 it is (1.8-7.4)/-0.7 = 8 times the final
									// size; with w*h at 1 or more it is (6-7.4)/-0.7 = 2 times.
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null,
											"(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_w"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null,
											"(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_h"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									x_tavLst = new CTTLTimeAnimateValueList("tavLst");
									y_tavLst = new CTTLTimeAnimateValueList("tavLst");
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.5F)));
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_x"));
									// y starts at 1 plus half the scaled start height, which is
									// below the bottom of the slide.
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null,
											"1+(6*min(max(#ppt_w*#ppt_h,.3),1)-7.4)/-.7*#ppt_h/2"));
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_y"));
									break;
							}
							// All size and position behaviors in this group run for 2000 ms with
							// no additive type.
							CTTLAnimateBehavior animateBehavior_w = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR,
									STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(2000L), "ppt_w", w_tavLst);
							CTTLAnimateBehavior animateBehavior_h = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR,
									STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(2000L), "ppt_h", h_tavLst);
							CTTLAnimateBehavior animateBehavior_x = null;
							CTTLAnimateBehavior animateBehavior_y = null;
							// Position behaviors exist only for directions 20 and 21, the only
							// cases where the switch created x_tavLst and y_tavLst.
							if (x_tavLst != null) {
								animateBehavior_x = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR,
										STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(2000L), "ppt_x", x_tavLst);
							}
							if (y_tavLst != null) {
								animateBehavior_y = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR,
										STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(2000L), "ppt_y", y_tavLst);
							}
							effectNode.appendChildNode(setNode);
							effectNode.appendChildNode(animateBehavior_w);
							effectNode.appendChildNode(animateBehavior_h);
							if (animateBehavior_x != null)
								effectNode.appendChildNode(animateBehavior_x);
							if (animateBehavior_y != null)
								effectNode.appendChildNode(animateBehavior_y);
							break;
						}
	
						case 22:
						case 23:
						case 24:
						case 25:
						case 26: {
							effectNodeParallel = new CTTLTimeNodeParallel("par");
							// Directions 23 to 26 give subtypes 8, 1, 2 and 4; direction 22 keeps
							// 10.
							int direct = 10;
							switch (info.m_flyDirection) {
								case 23:
									direct = 8;
									break;
	
								case 24:
									direct = 1;
									break;
	
								case 25:
									direct = 2;
									break;
	
								case 26:
									direct = 4;
									break;
							}
							CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(17, 
									STTLTimeNodePresetClassType.ENTRANCE,
									direct, STTLTimeNodeFillType.HOLD, conditionType,
									AnimTime.ZERO);
							effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
							DocElement effectNode = new CTTimeNodeList("childTnLst");
							effectNodeCommnTnData.appendChildNode(effectNode);
							CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
									AnimTime.ZERO, "style.visibility", "visible");
	
							CTTLTimeAnimateValueList w_tavLst = new CTTLTimeAnimateValueList("tavLst");
							CTTLTimeAnimateValueList h_tavLst = new CTTLTimeAnimateValueList("tavLst");
							CTTLTimeAnimateValueList x_tavLst = null;
							CTTLTimeAnimateValueList y_tavLst = null;
							// Each direction grows one dimension from 0 and holds the other at its
							// final value. Directions 23 and 25 grow width with x starting at
							// #ppt_x minus or plus half a width; 24 and 26 grow height with y
							// starting at #ppt_y minus or plus half a height. Direction 22,
							// through default, grows width only and gets no position lists.
							switch (info.m_flyDirection) {
								case 23:
									x_tavLst = new CTTLTimeAnimateValueList("tavLst");
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_x-#ppt_w/2"));
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_x"));
									y_tavLst = new CTTLTimeAnimateValueList("tavLst");
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_y"));
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_y"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_h"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
	
								case 24:
									x_tavLst = new CTTLTimeAnimateValueList("tavLst");
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_x"));
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_x"));
									y_tavLst = new CTTLTimeAnimateValueList("tavLst");
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_y-#ppt_h/2"));
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_y"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_w"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
	
								case 25:
									x_tavLst = new CTTLTimeAnimateValueList("tavLst");
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_x+#ppt_w/2"));
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_x"));
									y_tavLst = new CTTLTimeAnimateValueList("tavLst");
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_y"));
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_y"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_h"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
	
								case 26:
									x_tavLst = new CTTLTimeAnimateValueList("tavLst");
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_x"));
									x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_x"));
									y_tavLst = new CTTLTimeAnimateValueList("tavLst");
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_y+#ppt_h/2"));
									y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_y"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_w"));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
	
								default:
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
									w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, "#ppt_h"));
									h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
									break;
							}
	
							// x and y stay null for direction 22, so only set, w and h are
							// appended. The other directions append set, x, y, w and h, all at 500
							// ms with base additive.
							CTTLAnimateBehavior animateBehavior_x = null;
							CTTLAnimateBehavior animateBehavior_y = null;
							if (x_tavLst != null)
								animateBehavior_x = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
										STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE,
										new AnimTime(500L), "ppt_x", x_tavLst);
							if (y_tavLst != null) {
								animateBehavior_y = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
										STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE,
										new AnimTime(500L), "ppt_y", y_tavLst);
							}
							CTTLAnimateBehavior animateBehavior_w = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
									STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE,
									new AnimTime(500L), "ppt_w", w_tavLst);
							CTTLAnimateBehavior animateBehavior_h = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR,
									STTLAnimateBehaviorValueType.NUMBER, STTLBehaviorAdditiveType.BASE,
									new AnimTime(500L), "ppt_h", h_tavLst);
							effectNode.appendChildNode(setNode);
							if (animateBehavior_x != null)
								effectNode.appendChildNode(animateBehavior_x);
							if (animateBehavior_y != null)
								effectNode.appendChildNode(animateBehavior_y);
							effectNode.appendChildNode(animateBehavior_w);
							effectNode.appendChildNode(animateBehavior_h);
							break;
						}
	
						case 27: {
							effectNodeParallel = new CTTLTimeNodeParallel("par");
							// Subtype 10 is fixed here. Width follows the formula
							// #ppt_w*sin(2.5*pi*$) and height stays at #ppt_h, both for 2000 ms.
							CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(19, STTLTimeNodePresetClassType.ENTRANCE, 10,
									STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
							effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
							DocElement effectNode = new CTTimeNodeList("childTnLst");
							effectNodeCommnTnData.appendChildNode(effectNode);
							CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD,
									AnimTime.ZERO, "style.visibility", "visible");
	
							CTTLTimeAnimateValueList w_tavLst = new CTTLTimeAnimateValueList("tavLst");
							w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, "#ppt_w*sin(2.5*pi*$)", Float.valueOf(0.0F)));
							w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, Float.valueOf(1.0F)));
							CTTLAnimateBehavior animateBehavior_w = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
									STTLAnimateBehaviorValueType.NUMBER,
									null, 
									new AnimTime(2000L), "ppt_w", w_tavLst);
	
							CTTLTimeAnimateValueList h_tavLst = new CTTLTimeAnimateValueList("tavLst");
							h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, "", "#ppt_h"));
							h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, "", "#ppt_h"));
							CTTLAnimateBehavior animateBehavior_h = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR,
									STTLAnimateBehaviorValueType.NUMBER, null,
									new AnimTime(2000L), "ppt_h", h_tavLst);

							effectNode.appendChildNode(setNode);
							effectNode.appendChildNode(animateBehavior_w);
							effectNode.appendChildNode(animateBehavior_h);
							break;
						}
	
						case 28: {
							effectNodeParallel = new CTTLTimeNodeParallel("par");
							// Subtype 0; width and height grow from 0 to their final values over
							// 1000 ms, while x and y follow path formulas for the same time.
							CTTLCommonTimeNodeData effectNodeCommnTnData = AnimBehaviorBuilder.createTimeNodeData(15, STTLTimeNodePresetClassType.ENTRANCE, 0,
									STTLTimeNodeFillType.HOLD, conditionType, AnimTime.ZERO);
							effectNodeParallel.setTimeNodeData(effectNodeCommnTnData);
							DocElement effectNode = new CTTimeNodeList("childTnLst");
							effectNodeCommnTnData.appendChildNode(effectNode);
							CTTLSetBehavior setNode = AnimBehaviorBuilder.createSetBehavior(shapeId, new AnimTime(1L), STTLTimeNodeFillType.HOLD, 
									AnimTime.ZERO, "style.visibility", "visible");
	
							CTTLTimeAnimateValueList w_tavLst = new CTTLTimeAnimateValueList("tavLst");
							w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
							w_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_w"));
							CTTLAnimateBehavior animateBehavior_w = AnimBehaviorBuilder.createAnimateBehavior(shapeId, 
									STTLAnimateBehaviorCalcMode.LINEAR, 
									STTLAnimateBehaviorValueType.NUMBER,
									null, 
									new AnimTime(1000L),
									"ppt_w", w_tavLst);
							
							CTTLTimeAnimateValueList h_tavLst = new CTTLTimeAnimateValueList("tavLst");
							h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0, null, Float.valueOf(0.0F)));
							h_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, "#ppt_h"));
							CTTLAnimateBehavior animateBehavior_h = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
									STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(1000L), "ppt_h",
									h_tavLst);
	
							// At $ = 1 the factor (1-$) is 0, so each path formula reduces to the
							// final #ppt_x or #ppt_y and the shape ends where it was placed.
							CTTLTimeAnimateValueList x_tavLst = new CTTLTimeAnimateValueList("tavLst");
							x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0,
									"#ppt_x+(cos(-2*pi*(1-$))*-#ppt_x-sin(-2*pi*(1-$))*(1-#ppt_y))*(1-$)", Float.valueOf(0.0F)));
							x_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, Float.valueOf(1.0F)));
							CTTLAnimateBehavior animateBehavior_x = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
									STTLAnimateBehaviorValueType.NUMBER, null, new AnimTime(1000L), "ppt_x", x_tavLst);

							CTTLTimeAnimateValueList y_tavLst = new CTTLTimeAnimateValueList("tavLst");
							y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(0,
									"#ppt_y+(sin(-2*pi*(1-$))*-#ppt_x+cos(-2*pi*(1-$))*(1-#ppt_y))*(1-$)", Float.valueOf(0.0F)));
							y_tavLst.appendChildNode(AnimBehaviorBuilder.createAnimateValue(100000, null, Float.valueOf(1.0F)));
							CTTLAnimateBehavior animateBehavior_y = AnimBehaviorBuilder.createAnimateBehavior(shapeId, STTLAnimateBehaviorCalcMode.LINEAR, 
									STTLAnimateBehaviorValueType.NUMBER, 
									null, new AnimTime(1000L),
									"ppt_y", y_tavLst);
							
							// Children are appended as set, then w, h, x and y.
							effectNode.appendChildNode(setNode);
							effectNode.appendChildNode(animateBehavior_w);
							effectNode.appendChildNode(animateBehavior_h);
							effectNode.appendChildNode(animateBehavior_x);
							effectNode.appendChildNode(animateBehavior_y);
							break;
						}
	
						// Directions outside the listed cases reuse createFlyParallel, as fly
						// method 13 does.
						default: {
							effectNodeParallel = AnimBehaviorBuilder.createFlyParallel(shapeId, info, conditionType);
							break;
						}
					}
					break;
				}
	
				// An unknown fly method is logged with a stack dump and produces no node; that
				// shape gets no effect and the loop goes on.
				default:
					TFLog.debug(TFLog.Category.SHOW, "-- Unknown Animation Effect Type");
					Thread.dumpStack();
					effectNodeParallel = null;
					break;
			}
			
			if (effectNodeParallel == null)
				continue;

			// Grouping: a with effect joins the current inner group; an after effect opens a new
			// inner group 500 ms into the current click group; anything else opens a new click
			// group whose outer par waits with an indefinite delay and whose inner par starts at
			// 0.
			if (conditionType.equals(STTLTimeNodeType.WITH_EFFECT)) {
				// A with effect that arrives before any group exists opens a click group of its
				// own, just like a click effect.
				if (previousClickNode != null)
					previousClickNode.appendChildNode(effectNodeParallel);
				else {
					mergeList = appendTimeNodeGroup(sequence_childTnLst, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
					previousClickNode = appendTimeNodeGroup(mergeList, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
					previousClickNode.appendChildNode(effectNodeParallel);
				}
			} else if (conditionType.equals(STTLTimeNodeType.AFTER_EFFECT) && mergeList != null) {
				previousClickNode = appendTimeNodeGroup(mergeList, STTLTimeNodeFillType.HOLD, new AnimTime(500L));
				previousClickNode.appendChildNode(effectNodeParallel);
			} else {
				// Example: orders 1 click, 2 with, 3 after, 4 click give two click groups. The
				// first holds inner groups [effects 1, 2] at delay 0 and [effect 3] at 500 ms; the
				// second holds [effect 4] at delay 0.
				mergeList = appendTimeNodeGroup(sequence_childTnLst, STTLTimeNodeFillType.HOLD, AnimTime.INDEFINITE);
				previousClickNode = appendTimeNodeGroup(mergeList, STTLTimeNodeFillType.HOLD, AnimTime.ZERO);
				previousClickNode.appendChildNode(effectNodeParallel);
			}
		}

		// Attached after the loop. appendPreviousNextConditions then places the condition lists
		// behind this cTn in the sequence.
		sequence_cTn.appendChildNode(sequence_childTnLst);
		appendPreviousNextConditions(sequence);

		// Closes the tree: the root cTn's childTnLst takes the sequence, the root par takes cTn,
		// and tnLst takes the root par.
		childTnLst.appendChildNode(sequence);
		parallel.appendChildNode(cTn);
		timeNodeList.appendChildNode(parallel);
		
		// Strips the record from every shape, qualifying or not, so the records are used up by
		// this build; the early null return above leaves them in place.
		ShapeList sl = slide.getShapeList();
		for(int i=0;i<sl.size();i++) {
			IShape shape = sl.getShape(i);
			if(shape.isAdditionalPropertyDefined(IShape.ANIMATION_INFO)) {
				shape.removeAdditionalProperty(IShape.ANIMATION_INFO);
			}
		}
		
		return timeNodeList;
	}

	/**
	 * Appends par > cTn > (stCondLst, childTnLst) to parentNode and returns the inner childTnLst,
	 * which callers use as the parent for the next level. fill and procDelay are optional: null
	 * leaves the fill unset or the condition without a delay.
	 */
	private static CTTimeNodeList appendTimeNodeGroup(DocElement parentNode, STTLTimeNodeFillType fill, AnimTime procDelay) {
		DocElement tmpParentNode = new CTTLTimeNodeParallel("par");
		CTTLCommonTimeNodeData commTimeData = new CTTLCommonTimeNodeData("cTn");
		if (fill != null)
			commTimeData.setFill(fill);
		DocElementList<CTTLTimeCondition> condList = new CTTLTimeConditionList("stCondLst");
		DocElement cond = new CTTLTimeCondition("cond");
		if (procDelay != null)
			((CTTLTimeCondition) cond).setTriggerDelay(procDelay);
		// The start condition list always holds exactly one cond.
		condList.add((CTTLTimeCondition) cond);
		
		CTTimeNodeList childTnList = new CTTimeNodeList("childTnLst");

		// cTn gets the condition list before the child list, so stCondLst comes before childTnLst
		// in the output.
		tmpParentNode.appendChildNode(commTimeData);
		commTimeData.appendChildNode(condList);
		commTimeData.appendChildNode(childTnList);

		// The new par goes at the end of parentNode, so groups keep the order in which they are
		// created.
		parentNode.appendChildNode(tmpParentNode);
		return childTnList;
	}

	/**
	 * Adds to seq a prevCondLst that fires on the previous action and a nextCondLst that fires on
	 * the next one, each with zero delay and targeting the slide. Both lists are appended after
	 * the sequence's existing cTn.
	 */
	private static void appendPreviousNextConditions(CTTLTimeNodeSequence seq) {
		DocElementList<CTTLTimeCondition> prevCondList = new CTTLTimeConditionList("prevCondLst");
		DocElement cond = new CTTLTimeCondition("cond");
		((CTTLTimeCondition) cond).setTriggerEvent(STTLTriggerEvent.ON_PREVIOUS);
		((CTTLTimeCondition) cond).setTriggerDelay(AnimTime.ZERO);
		CTTLTimeTargetElement targetElement = new CTTLTimeTargetElement("tgtEl");
		CTEmpty sldTgt = new CTEmpty("sldTgt");
		targetElement.setSlideTarget(sldTgt);
		((CTTLTimeCondition) cond).setTargetElement(targetElement);
		prevCondList.add((CTTLTimeCondition) cond);

		DocElementList<CTTLTimeCondition> nextCondList = new CTTLTimeConditionList("nextCondLst");
		cond = new CTTLTimeCondition("cond");
		((CTTLTimeCondition) cond).setTriggerEvent(STTLTriggerEvent.ON_NEXT);
		((CTTLTimeCondition) cond).setTriggerDelay(AnimTime.ZERO);
		// A new target and sldTgt are built for the second condition rather than reusing the first
		// pair under a second parent.
		targetElement = new CTTLTimeTargetElement("tgtEl");
		sldTgt = new CTEmpty("sldTgt");
		targetElement.setSlideTarget(sldTgt);
		((CTTLTimeCondition) cond).setTargetElement(targetElement);
		nextCondList.add((CTTLTimeCondition) cond);

		// The prev list is appended before the next list, fixing their order within the sequence.
		seq.appendChildNode(prevCondList);
		seq.appendChildNode(nextCondList);
	}

	///////////////////////////////////////////////////////////////////////////
	//////////////////////////     Constructors     ///////////////////////////
	///////////////////////////////////////////////////////////////////////////

	public SlideTimingBuilder(Slide slide) {
		// Everything is built during construction; slide and the empty map must be set before
		// buildTimeNodeList runs, because it reads both.
		this.slide = slide;
		this.shapesByOrder = new Hashtable<Integer, IShape>();

		// Created before the build so that it exists even when no list is produced.
		timing = new SlideTiming();
		CTTimeNodeList tnst = buildTimeNodeList();
		// The element is created here only if SlideTiming did not already supply one.
		if (timing.element == null) {
			timing.element = new CTSlideTiming("timing");
		}
		// tnst is null when the slide had no qualifying shape, and it is set as is.
		timing.element.setTimeNodeList(tnst);
	}
	
}
