package com.tf.show.editor.filter.slidetiming;

import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSubType;

/**
 * This class extends AnimaionInfoBuilder class to support motion path animation
 * effect.
 */
public final class MotionPathFilter extends AnimationInfoBuilder {

	/**
	 * Creates an object for supporting motion path animation effects
	 * @param commonTimeNode : Parent node for finding animation object
	 */
	public MotionPathFilter(CTTLCommonTimeNodeData commonTimeNode, Slide slide){
		super(commonTimeNode, slide);
	}

	@Override
	public final void afterBuild() {
		// Without an animMotion behavior the info is left unchanged.
		DocElement elementNode = commonTimeNode.getChildTimeNodeList().getChildNode("animMotion");
		if(elementNode == null){
			return;
		}
		CTTLAnimateMotionBehavior node = (CTTLAnimateMotionBehavior)elementNode;
		String path = node.getPath();
		// A missing path leaves any earlier effect property in place.
		if(path != null)
			animationInfo.setEffectProperty(path);
		CTTLCommonBehaviorData base = node.getBehaviorData();
		if( base != null){
			AnimPercentage per = base.getTimeNodeData().getSpeed();
			// A speed of -100000 thousandths of a percent, that is -100%, plays the path in
			// reverse; any other or absent speed means Forward. Without behavior data no subtype
			// is set.
			if(per != null && per.permillicent() == -100000){
				animationInfo.setPresetSubtype(AnimationInfoSubType.Backward);
			}else{
				animationInfo.setPresetSubtype(AnimationInfoSubType.Forward);
			}
			
		}
	}
	
}
