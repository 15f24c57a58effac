/*
 * Models a color animation behavior node, storing its parts under string keys in the
 * ShowAnimationNode it extends. The behavior data, the by transform and the from and to colors are
 * kept as child nodes, while color space and direction are attribute values. The getters cast each
 * stored value back to its setter's type.
 */
package com.tf.show.doc.anim;

import com.tf.drawing.MSOColor;

/**
 * 색 애니메이션 동작(animate color behavior) 엘리먼트.
 */
public class CTTLAnimateColorBehavior extends ShowAnimationNode {

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String BEHAVIOR_DATA = "cBhvr";
    
    @Information("com.tf.show.doc.anim.CTTLByAnimateColorTransform")
    private static final String BY = "by";
    
    @Information("com.tf.show.doc.anim.STTLAnimateColorSpace")
    private static final String COLOR_SPACE = "clrSpc";
    
    @Information("com.tf.show.doc.anim.STTLAnimateColorDirection")
    private static final String DIRECTION = "dir";
    
    /**
     * Stored as a child node rather than as an attribute, unlike the String from value of
     * CTTLAnimateBehavior.
     */
    @Information("com.tf.show.doc.anim.CustomElement<MSOColor>")
    private static final String FROM = "from";
    
    @Information("com.tf.show.doc.anim.CustomElement<MSOColor>")
    private static final String TO = "to";
    
    public CTTLAnimateColorBehavior(String id) {
    	super(id);
	}
    
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(BEHAVIOR_DATA);
    }
    
    public CTTLByAnimateColorTransform getBy() {
        return (CTTLByAnimateColorTransform) getChildNode(BY);
    }
    
    public STTLAnimateColorSpace getColorSpace() {
        return (STTLAnimateColorSpace) getAttributeValue(COLOR_SPACE);
    }
    
    public STTLAnimateColorDirection getDirection() {
        return (STTLAnimateColorDirection) getAttributeValue(DIRECTION);
    }
    
    @SuppressWarnings("unchecked")
    public CustomElement<MSOColor> getFrom() {
        // Generic types are erased at run time, so this cast checks only that the child is a
        // CustomElement. A CustomElement of another type stored under "from" passes here and fails
        // only when its content is used as an MSOColor.
        return (CustomElement<MSOColor>) getChildNode(FROM);
    }
    
    @SuppressWarnings("unchecked")
    public CustomElement<MSOColor> getTo() {
        return (CustomElement<MSOColor>) getChildNode(TO);
    }
    
    public void setBehaviorData(CTTLCommonBehaviorData data) {
        setChildNode(BEHAVIOR_DATA, data);
    }
    
    public void setBy(CTTLByAnimateColorTransform data) {
        setChildNode(BY, data);
    }
    
	public void setColorSpace(STTLAnimateColorSpace space) {
        setAttributeValue(COLOR_SPACE, space);
    }
    
    public void setDirection(STTLAnimateColorDirection direction) {
        setAttributeValue(DIRECTION, direction);
    }
    
	public void setFrom(CustomElement<MSOColor> data) {
        setChildNode(FROM, data);
    }
    
	public void setTo(CustomElement<MSOColor> data) {
        setChildNode(TO, data);
    }
}
