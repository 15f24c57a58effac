/*
 * Builds an AnimationInfo from one timing node of a slide's animation tree, doing all the work in
 * the constructor. The constructor reads the node's preset id, preset class, subtype, node type,
 * repeat count, fill, group id, start delay and iterate data. It creates the AnimationInfo for the
 * matching effect class and stores these values on it. It then walks the node's subtree twice:
 * once to record shape and text targets, and once to derive a speed, or an advanced value for
 * media calls, from the nested durations. Callers read the result through getAnimationInfo, and
 * afterBuild runs last as a subclass hook.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLIterateIntervalPercentage;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTextTargetElement;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoNodeType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoRepeat;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSpeed;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSubType;
import com.tf.show.editor.filter.slidetiming.type.Emphasis;
import com.tf.show.editor.filter.slidetiming.type.Entrance;
import com.tf.show.editor.filter.slidetiming.type.Exit;
import com.tf.show.editor.filter.slidetiming.type.MediaCall;
import com.tf.show.editor.filter.slidetiming.type.MotionPaths;

import java.util.Iterator;
import java.util.List;

/**
 * The {@link AnimationInfoBuilder} class is util class to build AnimationInfo.
 */
public class AnimationInfoBuilder {

	/**
	 * Root timing node being read; applyDuration also checks its end-condition list to choose
	 * between the two open-ended speeds.
	 */
	protected CTTLCommonTimeNodeData commonTimeNode;
	protected com.tf.show.doc.Slide slide;
	
	/**
	 * Assigned once in the constructor by the effect-class switch and returned by
	 * getAnimationInfo.
	 */
	protected AnimationInfo animationInfo;
	
	/**
	 * Hook called at the end of construction once the AnimationInfo has been built.<br>
	 * Does nothing by default; subclasses may override it.
	 */
	public void afterBuild() {
	}
	
	/**
	 * Get the built AnimationInfo Object.<br>
	 * This object is built into object instantiate time. 
	 * @return AnimationInfo Object.
	 */
	public final AnimationInfo getAnimationInfo() {
		return animationInfo;
	}
	
	
	/**
	 * Visits node and every descendant depth-first. For each common time node it adds the duration
	 * to the delay of its first start condition and maps the sum to a speed. A speed replaces the
	 * current one when the current is null, the new one is open-ended, or the current value is
	 * smaller than the new value. So over a walk of numeric speeds the largest value wins: 500
	 * then 1000 ends at 1000, and 1000 then 500 stays at 1000.
	 */
	private void applyDuration(AnimationInfo animationInfo, DocElement node) {
		// apply duration value
		if (node instanceof CTTLCommonTimeNodeData) {
			CTTLCommonTimeNodeData packet = (CTTLCommonTimeNodeData) node;
			
			AnimTime duration = packet.getDuration();
			AnimTime delay    = null;
			
			DocElement tlTimeStartConditionList = packet.getStartConditionList();
			if (tlTimeStartConditionList != null) {
				// Only the child named cond supplies the delay; without it the duration alone is
				// used.
				DocElement tlTimeCondition	    = tlTimeStartConditionList.getChildNode("cond");
				if (tlTimeCondition != null) {
					delay = ((CTTLTimeCondition)tlTimeCondition).getTriggerDelay();
				}
			}
			
			int packetDuration = (int)duration.value();
			
			int value = packetDuration;
			if (delay != null) {
				value += delay .value();
			}
			
			AnimationInfoSpeed speed = null;
			
			// An indefinite duration is open-ended; whether it lasts until the next click depends
			// on the root node's end conditions, not this node's.
			if (duration.equals(AnimTime.INDEFINITE)) {
				if (commonTimeNode.getEndConditionList() != null) {
					speed = AnimationInfoSpeed.UntilNextClick;
				} else {
					speed = AnimationInfoSpeed.UntilEndOfSlide;
				}
			} else {
				// Some presets are scaled before mapping. A Color_Wave emphasis with duration 500
				// and delay 250 gives 750, doubled to 1500. A Light_Speed entrance or exit with a
				// sum of 1000 becomes 1250.
				if ((animationInfo.getPresetClass() == AnimationEffectType.Emphasis && 
						(animationInfo.getPresetID() == Emphasis.Color_Wave.presetID || animationInfo.getPresetID() == Emphasis.Shimmer.presetID)) ) {
					value *= 2;
				} else if ((animationInfo.getPresetClass() == AnimationEffectType.Entrance && animationInfo.getPresetID() == Entrance.Light_Speed.presetID) || 
						(animationInfo.getPresetClass() == AnimationEffectType.Exit && animationInfo.getPresetID() == Exit.Light_Speed.presetID)) {
					value = (int) (value * 1.25);			
				}
				
				speed = AnimationInfoSpeed.fromValue(value);
			}
			
			// Media calls keep their speed and instead take the summed value as the advanced
			// value; each visited node overwrites it, so the last one in walk order wins.
			if (animationInfo.getPresetClass() == AnimationEffectType.MediaCall) {
				animationInfo.setAdvancedValue(value);
			} else {
				if (speed != null) {
					if (animationInfo.getSpeed() == null || speed == AnimationInfoSpeed.UntilEndOfSlide 
							|| speed == AnimationInfoSpeed.UntilNextClick || animationInfo.getSpeed().value < speed.value) {
						animationInfo.setSpeed(speed);
					}
				}
			}
		}
		
		// iterate the child nodes.
		List<DocElement>childNodes = node.getChildNodes();
		// Leaf nodes have no children, which ends the recursion.
		if (!childNodes.isEmpty()) {
			Iterator<DocElement>iter = childNodes.iterator();
			while (iter.hasNext()) {
				DocElement doc = iter.next();
				applyDuration(animationInfo, doc);
			}
		}
	}
	
	/**
	 * Visits node and every descendant depth-first, writing the shape id and any paragraph and
	 * character range starts from each time target that has a shape target. Keys are overwritten,
	 * so the last target in document order wins.
	 */
	private void applyTargets(AnimationInfo animationInfo, DocElement node) {
		// apply target value
		if (node instanceof CTTLTimeTargetElement) {
			CTTLShapeTargetElement shapeTarget = ((CTTLTimeTargetElement)node).getShapeTarget();
			if (shapeTarget != null) {
			    long shapeID = shapeTarget.getShapeID();
			    animationInfo.setValue(AnimationInfo.Key.shapeID, shapeID);
			    if (shapeTarget.getTextElement() != null) {
					CTTLTextTargetElement textElement = shapeTarget.getTextElement();
					if (textElement.getParagraphTextRange() != null) {
						Long paragraphTextRangeStart = textElement.getParagraphTextRange().getStart();
						animationInfo.setValue(AnimationInfo.Key.paragraphTextRange, paragraphTextRangeStart);
					}
					if (textElement.getCharacterRange() != null) {
						Long characterTextRangeStart = textElement.getCharacterRange().getStart();
						animationInfo.setValue(AnimationInfo.Key.characterRange, characterTextRangeStart);
					}
			    }
			}
		}
		
		// iterate the child nodes.
		List<DocElement>childNodes = node.getChildNodes();
		if (!childNodes.isEmpty()) {
			Iterator<DocElement>iter = childNodes.iterator();
			while (iter.hasNext()) {
				DocElement doc = iter.next();
				applyTargets(animationInfo, doc);
			}
		}
	}
	
	
	/**
	 * Constructor a Build Object.<br>
	 * @param commonTimeNode CTCommonTimeNode
	 * @param slide doc Slide Object
	 */
	public AnimationInfoBuilder(CTTLCommonTimeNodeData commonTimeNode, Slide slide) {
		this.commonTimeNode = commonTimeNode;
		this.slide = slide;
		
		AnimationEffectType animationEffect = null;
		// Minus one marks an absent preset id or subtype; the subtype lookup below still receives
		// it.
		int presetID 			= -1;
		int presetSubType 		= -1;
		AnimationInfoNodeType nodeType = null;
		AnimationInfoRepeat 	animationRepeat = AnimationInfoRepeat.None;
		boolean rewindOption = false;
		long groupID = -1;
		
		if (commonTimeNode.getPresetID() != null)
			presetID = commonTimeNode.getPresetID();
		
		STTLTimeNodePresetClassType presetClass = commonTimeNode.getPresetClass();
		if (presetClass != null) {
			// A preset class with no case here leaves animationEffect null.
			switch (presetClass) {
				case ENTRANCE: animationEffect	= AnimationEffectType.Entrance; break;
				case EMPHASIS: animationEffect	= AnimationEffectType.Emphasis; break;
				case EXIT	:  animationEffect	= AnimationEffectType.Exit;		break;
				case PATH	:  animationEffect	= AnimationEffectType.MotionPaths; break;
				case MEDIA_CALL: animationEffect = AnimationEffectType.MediaCall; break;
			}
		}
		
		if (commonTimeNode.getPresetSubtype() != null) {
			presetSubType = (int)commonTimeNode.getPresetSubtype();
		}
		
		if (commonTimeNode.getNodeType() != null) {
			switch (commonTimeNode.getNodeType()) {
				case CLICK_EFFECT: nodeType = AnimationInfoNodeType.OnClick;  break;
				case AFTER_EFFECT: nodeType = AnimationInfoNodeType.AfterPrevious; break;
				case WITH_EFFECT: nodeType = AnimationInfoNodeType.WithPrevious; break;
			}
		}
		
		if (commonTimeNode.getRepeatCount() != null) {
			STTLTriggerEvent endConditionTrigEvent = null;
			AnimTime repeatCount = commonTimeNode.getRepeatCount();
			if (commonTimeNode.getEndConditionList() != null) {
				// Only the first cond child of the end-condition list supplies the trigger event.
				endConditionTrigEvent = ((CTTLTimeCondition)commonTimeNode.getEndConditionList().getChildNode("cond")).getTriggerEvent();
			}
			
			// Indefinite repeats last until the next click only when the end trigger is ON_NEXT,
			// otherwise until the end of the slide. Finite counts match exact values, so 3000
			// gives Count3, while 2500 matches nothing and leaves None.
			if (repeatCount.equals(AnimTime.INDEFINITE) && endConditionTrigEvent == STTLTriggerEvent.ON_NEXT) {
				animationRepeat = AnimationInfoRepeat.UntilNextClick;
			} else if (repeatCount.equals(AnimTime.INDEFINITE)) {
				animationRepeat = AnimationInfoRepeat.UntilEndofSlide;
			} else if (repeatCount.value() == 1000) {
				animationRepeat = AnimationInfoRepeat.Count1;
			} else if (repeatCount.value() == 2000) {
				animationRepeat = AnimationInfoRepeat.Count2;
			} else if (repeatCount.value() == 3000) {
				animationRepeat = AnimationInfoRepeat.Count3;
			} else if (repeatCount.value() == 4000) {
				animationRepeat = AnimationInfoRepeat.Count4;
			} else if (repeatCount.value() == 5000) {
				animationRepeat = AnimationInfoRepeat.Count5;
			} else if (repeatCount.value() == 10000) {
				animationRepeat = AnimationInfoRepeat.Count10;
			}
		}
		
		if (commonTimeNode.getFill() != null) {
			// Rewind is on only for a REMOVE fill; an absent fill keeps it off.
			rewindOption = commonTimeNode.getFill() == STTLTimeNodeFillType.REMOVE; 
		}
		
		if (commonTimeNode.getGroupID() != null)
			groupID = (long)commonTimeNode.getGroupID();
		
		// The effect class chooses which preset table turns presetID into the display name.
		switch (animationEffect) {
			case Entrance		: animationInfo = new AnimationInfo(animationEffect, Entrance.fromPresetId(presetID).name); 	break;
			case Emphasis		: animationInfo = new AnimationInfo(animationEffect, Emphasis.fromPresetId(presetID).name);		break;
			case Exit			: animationInfo = new AnimationInfo(animationEffect, Exit.fromPresetId(presetID).name);		break;
			case MotionPaths	: animationInfo = new AnimationInfo(animationEffect, MotionPaths.fromPresetId(presetID).name);break;
			case MediaCall		: animationInfo = new AnimationInfo(animationEffect, MediaCall.fromPresetId(presetID).name);	break;
		}
		
		
		// Subtype zero maps directly to None; any other value, including the absent marker, goes
		// through the lookup by class, preset and subtype.
		if (presetSubType == 0) {
			animationInfo.setPresetSubtype(AnimationInfoSubType.None);
		} else {
			animationInfo.setPresetSubtype(AnimationInfoSubType.findPresetSubType(animationEffect, presetID, presetSubType));
		}
		
		// common part
		animationInfo.setValue(AnimationInfo.Key.presetID, Integer.valueOf(presetID));
		animationInfo.setValue(AnimationInfo.Key.groupID, groupID);
		animationInfo.setValue(AnimationInfo.Key.nodeType, nodeType);
		animationInfo.setValue(AnimationInfo.Key.repeat,   animationRepeat);
		animationInfo.setValue(AnimationInfo.Key.rewindOption, rewindOption);
		
		// Delay of the root node's own start condition, defaulting to zero; it is separate from
		// the descendant delays that applyDuration folds into the speed.
		long delayTime = 0;
		DocElement stCondLst = commonTimeNode.getChildNode("stCondLst");
		if (stCondLst != null) {
			DocElement cond = stCondLst.getChildNode("cond");
			if (cond != null) {
				AnimTime animDelay = ((CTTLTimeCondition)cond).getTriggerDelay();
				if (animDelay != null) {
					delayTime = animDelay.value();
				}
			}
		}
		animationInfo.setDelayTime(delayTime);
		
		// Iterate
		DocElement iterateElement = commonTimeNode.getChildNode("iterate");
		if(iterateElement != null) {
			CTTLIterateData iterateData = (CTTLIterateData)iterateElement;
			STIterateType iterateType = iterateData.getIterateType();
			animationInfo.setValue(AnimationInfo.Key.iterateType, iterateType);
			
			CTTLIterateIntervalPercentage ctTLTimePercentage = iterateData.getTimePercentage();
			
			if(ctTLTimePercentage != null) {
				// The iterate interval is stored as its permillicent value under the iterateDeley
				// key.
				int timePercentage = ctTLTimePercentage.getValue().permillicent();
				animationInfo.setValue(AnimationInfo.Key.iterateDeley, timePercentage);
			}

		}
		
		// get all targets values.
		applyTargets(animationInfo, commonTimeNode);
		
		// Seeds the speed before the walk, so applyDuration replaces it only with an open-ended
		// speed or one with a greater value.
		animationInfo.setSpeed(AnimationInfoSpeed.VeryFast);
		DocElement childNode = commonTimeNode.getChildNode("childTnLst");
		// The duration walk starts at the childTnLst child, so the root node's own duration is not
		// counted.
		applyDuration(animationInfo, childNode);
		
		
		// afterBuild runs only after every value above is set, so an override sees the complete
		// object.
		if (animationInfo != null) {
			afterBuild();
		}
	}
}
