/*
 * Models a rotation animation behavior node in which by, from and to are Integer attributes and
 * the common behavior data is a child node. All are kept under string keys in ShowAnimationNode,
 * and the getters cast them back to their setter types.
 */
package com.tf.show.doc.anim;

/**
 * 회전 애니메이션 동작(animate rotation behavior) 엘리먼트.
 */
public class CTTLAnimateRotationBehavior extends ShowAnimationNode {
    
    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String BEHAVIOR_DATA = "cBhvr";
    
    /**
     * The values by, from and to share the Integer type but use separate keys, so each is read and
     * written on its own.
     */
    @Information("java.lang.Integer")
    private static final String BY = "by";
    
    @Information("java.lang.Integer")
    private static final String FROM = "from";

    @Information("java.lang.Integer")
    private static final String TO = "to";
    
    public CTTLAnimateRotationBehavior(String id) {
        super(id);
    }
    
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(BEHAVIOR_DATA);
    }
    
    public Integer getBy() {
        return (Integer) getAttributeValue(BY);
    }
    
    public Integer getFrom() {
        return (Integer) getAttributeValue(FROM);
    }
    
    public Integer getTo() {
        return (Integer) getAttributeValue(TO);
    }
    
    public void setBehaviorData(CTTLCommonBehaviorData data) {
        setChildNode(BEHAVIOR_DATA, data);
    }
    
    public void setBy(Integer by) {
        setAttributeValue(BY, by);
    }
    
    public void setFrom(Integer from) {
        setAttributeValue(FROM, from);
    }

    public void setTo(Integer to) {
        setAttributeValue(TO, to);
    }
}
