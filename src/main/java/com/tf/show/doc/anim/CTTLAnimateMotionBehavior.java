/*
 * Models a motion animation behavior node whose data lives under string keys in the
 * ShowAnimationNode it extends. The point-valued parts by, from, to and the rotation center are
 * CTTLPoint child nodes, and so is the common behavior data. The path string, point types,
 * relative angle, origin and path edit mode are attribute values. Each getter casts what its key
 * holds back to the type the matching setter accepts.
 */
package com.tf.show.doc.anim;

/**
 * 이동 애니메이션 동작(animate motion behavior) 엘리먼트.
 */
public class CTTLAnimateMotionBehavior extends ShowAnimationNode {
    
    @Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
    private static final String BEHAVIOR_DATA = "cBhvr";
    
    /**
     * The keys by, from, to and rCtr share the CTTLPoint type but each has its own key, so they
     * are read and written independently.
     */
    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String BY = "by";
    
    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String FROM = "from";
    
    @Information("com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin")
    private static final String ORIGIN = "origin";
    
    /**
     * The path is held as an unparsed String; this class neither reads nor checks its contents.
     */
    @Information("java.lang.String")
    private static final String PATH = "path";
    
    @Information("com.tf.show.doc.anim.STTLAnimateMotionPathEditMode")
    private static final String PATH_EDIT_MODE = "pathEditMode";
    
    @Information("java.lang.String")
    private static final String POINTS_TYPES = "ptsTypes";
    
    /**
     * Unlike the points, the angle is a plain Integer attribute rather than a child node.
     */
    @Information("java.lang.Integer")
    private static final String RELATIVE_ANGLE = "rAng";
    
    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String ROTATION_CENTER = "rCtr";
    
    @Information("com.tf.show.doc.anim.CTTLPoint")
    private static final String TO = "to";
    
    public CTTLAnimateMotionBehavior(String id) {
        super(id);
    }
    
    public CTTLCommonBehaviorData getBehaviorData() {
        return (CTTLCommonBehaviorData) getChildNode(BEHAVIOR_DATA);
    }
    
    public CTTLPoint getBy() {
        return (CTTLPoint) getChildNode(BY);
    }
    
    public CTTLPoint getFrom() {
        return (CTTLPoint) getChildNode(FROM);
    }
    
    public STTLAnimateMotionBehaviorOrigin getOrigin() {
        // The cast works only if the value under "origin" is an STTLAnimateMotionBehaviorOrigin.
        // setOrigin accepts nothing else, but other code that writes this key with another type
        // would make this throw ClassCastException.
        return (STTLAnimateMotionBehaviorOrigin) getAttributeValue(ORIGIN);
    }
    
    public String getPath() {
        return (String) getAttributeValue(PATH);
    }
    
    public STTLAnimateMotionPathEditMode getPathEditMode() {
        return (STTLAnimateMotionPathEditMode) getAttributeValue(PATH_EDIT_MODE);
    }
    
    public String getPointsTypes() {
        return (String) getAttributeValue(POINTS_TYPES);
    }
    
    public Integer getRelativeAngle() {
        return (Integer) getAttributeValue(RELATIVE_ANGLE);
    }
    
    public CTTLPoint getRotationCenter() {
        return (CTTLPoint) getChildNode(ROTATION_CENTER);
    }
    
    public CTTLPoint getTo() {
        return (CTTLPoint) getChildNode(TO);
    }
    
    public void setBehaviorData(CTTLCommonBehaviorData data) {
        setChildNode(BEHAVIOR_DATA, data);
    }
    
    public void setBy(CTTLPoint point) {
        setChildNode(BY, point);
    }
    
    public void setFrom(CTTLPoint point) {
        setChildNode(FROM, point);
    }
    
    public void setOrigin(STTLAnimateMotionBehaviorOrigin origin) {
        setAttributeValue(ORIGIN, origin);
    }
    
    public void setPath(String path) {
        setAttributeValue(PATH, path);
    }
    
    public void setPathEditMode(STTLAnimateMotionPathEditMode mode) {
        setAttributeValue(PATH_EDIT_MODE, mode);
    }
    
    public void setPointsTypes(String types) {
        setAttributeValue(POINTS_TYPES, types);
    }
    
    public void setRelativeAngle(Integer angle) {
        setAttributeValue(RELATIVE_ANGLE, angle);
    }
    
    public void setRotationCenter(CTTLPoint point) {
        setChildNode(ROTATION_CENTER, point);
    }
    
    public void setTo(CTTLPoint point) {
        setChildNode(TO, point);
    }
}
