/*
 * Reads the parameters of an emphasis effect from the nodes under the time node's "childTnLst" and
 * stores them in the inherited animationInfo. afterBuild picks a branch from the property type
 * that Emphasis derives from the stored preset ID, so that ID must already be set when it runs.
 * Each branch either reads one kind of child node (set, animRot, anim, animScale or animClr) or
 * falls back to a fixed default when that node or its value is absent. applyColor turns a document
 * color into a concrete Color by resolving it against the slide shape whose ID matches the
 * animation's shape ID.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.common.font.FontManager;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocNode;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoSubType;
import com.tf.show.editor.filter.slidetiming.type.Emphasis;

import java.util.LinkedList;
import java.util.List;

import juvu.awt.Color;

/**
 * This class extends AnimaionInfoBuilder class to support emphasis animation
 * effect.
 */
public final class EmphasisPropertyFilter extends AnimationInfoBuilder {
	
	/** The default color. */
	public static final Color defaultColor = new Color(130, 10, 160);
	
	/**
	 * Creates an object for supporting emphasis animation effects
	 * @param commonTimeNode : Parent node for finding animation object
	 */
	public EmphasisPropertyFilter(CTTLCommonTimeNodeData commonTimeNode, Slide slide){
		super(commonTimeNode, slide);
	}

	/**
	 * Writes its result into animationInfo as an advanced subtype, preset subtype, advanced value
	 * or effect property, depending on the branch. Property types with no case here leave
	 * animationInfo unchanged.
	 */
	@Override
	public final void afterBuild() {
		AnimationInfoSubType temp;
		CTTimeNodeList list;

		switch (Emphasis.getPropertyType(animationInfo.getPresetID())) {
		case Percent25_Percent50_Percent75_Percent100 :
			DocElement elementNode = commonTimeNode.getChildNode("childTnLst").getChildNode("set");
			if (elementNode == null) {
				animationInfo.setAdvancedSubtype(AnimationInfoSubType.Percent25);
				animationInfo.setAdvancedValue(AnimationInfoSubType.Percent25.value);
				return;
			}
			CTTLSetBehavior node = (CTTLSetBehavior) elementNode;
			
			// Turns the "to" fraction into a percent. For example, "0.75" gives 100 - 75 = 25.0,
			// which is then compared exactly with each subtype's value.
			double value = 100.0 - Double.valueOf(node.getTo().getStringValue().getValue()) * 100.0;
			temp = null;

			if (value == AnimationInfoSubType.Percent25.value) {
				temp = AnimationInfoSubType.Percent25;
			} else if (value == AnimationInfoSubType.Percent50.value) {
				temp = AnimationInfoSubType.Percent50;
			} else if (value == AnimationInfoSubType.Percent75.value) {
				temp = AnimationInfoSubType.Percent75;
			} else if (value == AnimationInfoSubType.Percent100.value) {
				temp = AnimationInfoSubType.Percent100;
			} else {
				// When no subtype matches, only the truncated number is stored and the advanced
				// subtype stays unset.
				animationInfo.setAdvancedValue(Double.valueOf(value).intValue());
				return;
			}
			animationInfo.setAdvancedSubtype(temp);
			animationInfo.setAdvancedValue(temp.value);

			return;
			
		case QuarterSpin_HalfSpin_FullSpin_TwoSpin :
			elementNode = commonTimeNode.getChildNode("childTnLst").getChildNode("animRot");
			if (elementNode == null) {
				animationInfo.setPresetSubtype(AnimationInfoSubType.QuarterSpin);
				animationInfo.setAdvancedValue(AnimationInfoSubType.QuarterSpin.value);
				return;
			}
			CTTLAnimateRotationBehavior nodeAnimateRotation = (CTTLAnimateRotationBehavior) elementNode;
			// Converts the "by" angle into degrees with integer division, so a remainder is
			// dropped. For example, -5400000 gives -90, which is counterclockwise with a magnitude
			// of 90.
			int intValue = nodeAnimateRotation.getBy().intValue() / 60000;
			
			if(intValue > 0) {
				animationInfo.setAdvancedSubtype(AnimationInfoSubType.Clockwise);
			} else {
				animationInfo.setAdvancedSubtype(AnimationInfoSubType.CounterClockwise);
				intValue *= -1;
			}
			
			// When the magnitude matches no spin subtype, the preset subtype is left unset, but
			// the advanced value below still records the magnitude.
			if (intValue == AnimationInfoSubType.QuarterSpin.value) {
				animationInfo.setPresetSubtype(AnimationInfoSubType.QuarterSpin);
			} else if (intValue == AnimationInfoSubType.HalfSpin.value) {
				animationInfo.setPresetSubtype(AnimationInfoSubType.HalfSpin);
			} else if (intValue == AnimationInfoSubType.FullSpin.value) {
				animationInfo.setPresetSubtype(AnimationInfoSubType.FullSpin);
			} else if (intValue == AnimationInfoSubType.TwoSpin.value) {
				animationInfo.setPresetSubtype(AnimationInfoSubType.TwoSpin);
			}
			
			animationInfo.setAdvancedValue(intValue);
			return;

		case Change_Font_Name :
			list = (CTTimeNodeList)commonTimeNode.getChildNode("childTnLst");
			CTTLSetBehavior behavior = (CTTLSetBehavior)list.getChildNode("set");
			String fontName = null;
			CTTLAnimVariant anim = behavior.getTo();
			if(anim != null){
				fontName = anim.getStringValue().getValue();
			}
			// Uses the default show font when the "to" value is missing or holds no string.
			if(fontName == null){
				fontName = FontManager.getDefaultFontNameForShow();
			}
			animationInfo.setEffectProperty(fontName);
			return;
			
		case Change_Font_Style :
			list = (CTTimeNodeList)commonTimeNode.getChildNode("childTnLst");
			// Collects one style name per recognised "set" node, in node order and with duplicates
			// kept. Matching ignores case, and the value "true" is read as Underline.
			List<DocElement> setNodeList = list.getChildNodes("set");
			List<String> result = new LinkedList<String>();
			for (DocElement docElement : setNodeList) {
				CTTLSetBehavior set = (CTTLSetBehavior)docElement;
				CTTLAnimVariant anim2 = set.getTo();
				if(anim2 != null){
					String styleName = anim2.getStringValue().getValue().toLowerCase();
					if(styleName.equals("italic")){
						result.add("Italic");
					} else if(styleName.equals("bold")) {
						result.add("Bold");
					} else if (styleName.equals("true")) {
						result.add("Underline");
					}
				}
			}
			
			// With no recognised style, the effect defaults to a single Bold entry.
			if(result.size() == 0){
				result.add("Bold");
			}
			
			animationInfo.setEffectProperty(result);
			return;

		case Tiny_Small_Lager_Huge_NonAdvOption :
			list = (CTTimeNodeList)commonTimeNode.getChildNode("childTnLst");
			CTTLAnimateBehavior behavior2 = (CTTLAnimateBehavior)list.getChildNode("anim");
			int amount = -1;
			if(behavior2!=null){String anim3 =behavior2.getTo();
				if(anim3!=null){
					// Scales the fraction to a percent. For example, "1.5" gives 150.
					amount = (int) (Double.valueOf(anim3) * 100.0);
				}
			}
			// A missing, zero or negative amount falls back to the Tiny value.
			if(amount>0){
				animationInfo.setAdvancedValue(amount);
			}else{
				animationInfo.setAdvancedValue(AnimationInfoSubType.Tiny.value);
			}
			return;

		case Tiny_Small_Lager_Huge :
			CTTLAnimateScaleBehavior behavior3 = (CTTLAnimateScaleBehavior)commonTimeNode.getChildNode("childTnLst").getChildNode("animScale");
			if(behavior3 == null){
				animationInfo.setAdvancedSubtype(AnimationInfoSubType.Both);
				animationInfo.setAdvancedValue(AnimationInfoSubType.Tiny.value);
				return;
			}
			CTTLPoint point = behavior3.getBy();
			// Divides permillicent scale factors by 100000. For example, 150000 becomes 1.5 and
			// then an advanced value of 150.
			double x = point.getX().permillicent()/100000.0;
			double y = point.getY().permillicent()/100000.0;
			if(x != 1.0 && y != 1.0){
				animationInfo.setAdvancedSubtype(AnimationInfoSubType.Both);
				animationInfo.setAdvancedValue((int)(x*100.0));
			}else{
				// Reached when at least one axis is exactly 1.0. Because x is tested first, x = y
				// = 1.0 gives Vertical with a value of 100.
				if(x == 1.0){
					animationInfo.setAdvancedSubtype(AnimationInfoSubType.Vertical);
					animationInfo.setAdvancedValue((int)(y*100.0));
				}else{
					animationInfo.setAdvancedSubtype(AnimationInfoSubType.Horizontal);
					animationInfo.setAdvancedValue((int)(x*100.0));
				}
			}
			return;

		case Color_Chooser :
			// Prefers the animClr target color, then the color value of a "set" node, and
			// otherwise uses defaultColor.
			animationInfo.setPresetSubtype(AnimationInfoSubType.Color_Chooser);
			elementNode = commonTimeNode.getChildNode("childTnLst").getChildNode("animClr");
			if (elementNode != null) {
				CTTLAnimateColorBehavior node2 = (CTTLAnimateColorBehavior) elementNode;
				DocNode clrNode = node2.getTo();
				if(clrNode != null){
					applyColor(((MSOColor)clrNode.custom));
				}else{
					animationInfo.setEffectProperty(defaultColor);
				}
				return;
			}
			elementNode = commonTimeNode.getChildNode("childTnLst").getChildNode("set");
			if (elementNode != null) {
				CTTLSetBehavior node3 = (CTTLSetBehavior) elementNode;
				CTTLAnimVariant clrNode = node3.getTo();
				if(clrNode != null){
					MSOColor color = (MSOColor) clrNode.getColorValue().custom;
					applyColor(color);
				}
				else{
					animationInfo.setEffectProperty(defaultColor);
				}
				return;
			}
			animationInfo.setEffectProperty(defaultColor);
			return;

		default :
			return;
		}
	}
	
	/**
	 * Applys the specific color.
	 * @param color an color structure.
	 */
	private void applyColor(MSOColor color){
		// Searches the slide's shapes in order for the animation's shape ID. shape is reset to
		// null after each miss, so it is non-null after the loop only when a match was found.
		if(color != null){
			ShapeList list = slide.getShapeList();
			IShape shape = null;
			for(int i=0; i<list.size(); i++){
				shape = list.getShape(i);
				if(animationInfo.getShapeID() == shape.getShapeID()){
					break;
				}
				shape = null;
			}
			if(shape != null){
				Color clr = color.toColor(shape);
				animationInfo.setEffectProperty(clr);
				return;
			}
			
		}
		
		// Reached when the color is null or no shape matches.
		animationInfo.setEffectProperty(defaultColor);
	}


}
