/*
 * Models an animate behavior node on top of ShowAnimationNode, keeping its data under string keys
 * rather than in fields. The structured parts, the common behavior data under "cBhvr" and the
 * time-animate value list under "tavLst", are stored as child nodes. The values by, from, to,
 * calcmode and valueType are stored as attribute values. Each getter casts what is stored under
 * its key back to the type its setter takes.
 */
package com.tf.show.doc.anim;

/**
 * 애니메이션 동작(animate behavior) 엘리먼트.
 */
public class CTTLAnimateBehavior extends ShowAnimationNode {
    
    /**
     * The Information annotation on each key names the fully qualified type kept under that key,
     * matching the cast in the getter.
     */
    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String BEHAVIOR_DATA = "cBhvr";
    
    @Information("java.lang.String")
    private static final String BY = "by";
    
    @Information("com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode")
    private static final String CALCULATION_MODE = "calcmode";
    
    @Information("java.lang.String")
    private static final String FROM = "from";
    
    @Information("com.tf.show.doc.anim.CTTLTimeAnimateValueList")
    private static final String TIME_ANIMATE_VALUE_LIST = "tavLst";
    
    @Information("java.lang.String")
    private static final String TO = "to";
    
    @Information("com.tf.show.doc.anim.STTLAnimateBehaviorValueType")
    private static final String VALUE_TYPE = "valueType";
    
    public CTTLAnimateBehavior(String id) {
        super(id);
    }
    
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(BEHAVIOR_DATA);
    }
    
    public String getBy() {
        // The cast throws ClassCastException if other code stored a non-String under "by"; the
        // typed setter here stores only Strings.
        return (String) getAttributeValue(BY);
    }
    
    public STTLAnimateBehaviorCalcMode getCalculationMode() {
        return (STTLAnimateBehaviorCalcMode) getAttributeValue(CALCULATION_MODE);
    }
    
    public String getFrom() {
        return (String) getAttributeValue(FROM);
    }
    
    public CTTLTimeAnimateValueList getTimeAnimateValueList() {
        return (CTTLTimeAnimateValueList) getChildNode(TIME_ANIMATE_VALUE_LIST);
    }
    
    public String getTo() {
        return (String) getAttributeValue(TO);
    }
    
    public STTLAnimateBehaviorValueType getValueType() {
        return (STTLAnimateBehaviorValueType) getAttributeValue(VALUE_TYPE);
    }
    
    public void setBehaviorData(CTTLCommonBehaviorData data) {
        setChildNode(BEHAVIOR_DATA, data);
    }
    
    public void setBy(String by) {
        setAttributeValue(BY, by);
    }

    public void setCalculationMode(STTLAnimateBehaviorCalcMode mode) {
        setAttributeValue(CALCULATION_MODE, mode);
    }
    
    public void setFrom(String from) {
        setAttributeValue(FROM, from);
    }
    
    public void setTimeAnimateValueList(CTTLTimeAnimateValueList data) {
        setChildNode(TIME_ANIMATE_VALUE_LIST, data);
    }
    
    public void setTo(String to) {
        setAttributeValue(TO, to);
    }
    
    public void setValueType(STTLAnimateBehaviorValueType type) {
        setAttributeValue(VALUE_TYPE, type);
    }
}
