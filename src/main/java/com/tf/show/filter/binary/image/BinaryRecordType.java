/*
 * Maps numeric binary record ids to enum constants and builds the record object that belongs to
 * each id. A static initializer indexes every constant by its id in a hash map, so fromId turns a
 * number into a type, or into null when the number is not listed. create then switches on that
 * type and passes the given header to the constructor of the matching record class. A null from
 * fromId has to be caught before create is called, because a switch on a null enum reference
 * throws NullPointerException.
 */
package com.tf.show.filter.binary.image;

import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAttributeList;
import com.tf.show.filter.binary.record.anim.BRBehaviorAttributeNameList;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRBuildParagraph;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehavior;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorData;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRSetBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRSubTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValueList;
import com.tf.show.filter.binary.record.anim.BRTimeCondition;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeTargetElement;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant pairs a decimal record id, whose hex form is in its doc comment, with the class
 * that create builds for it. All ids are distinct, which the id map depends on. Declaration order
 * is not sorted by id: ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES (61753) comes before
 * ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES (61752).
 */
public enum BinaryRecordType {

    /** hex: 2AFB */
    SHAPE_TARGET(11003, BRShapeTarget.class),
    /** hex: 2B00 */
    HASH_CODE(11008, BRHashCodeAtom.class),
    /** hex: 2B01 */
    SLIDE_TARGET(11009, BRSlideTarget.class),
    /** hex: 2B02 */
    BUILD_LIST(11010, BRBuildList.class),
    /** hex: 2B03 */
    BUILD_ATTRIBUTES(11011, BRBuildAttributes.class),
    /** hex: 2B08 */
    BUILD_PARAGRAPH(11016, BRBuildParagraph.class),
    /** hex: 2B09 */
    BUILD_PARAGRAPH_ATTRIBUTES(11017, BRBuildParagraphAttributes.class),
    /** hex: F125 */
    TIME_CONDITION(61733, BRTimeCondition.class),
    /** hex: F127 */
    COMMON_TIME_NODE_DATA(61735, BRCommonTimeNodeData.class),
    /** hex: F128 */
    TIME_CONDITION_ATTRIBUTES(61736, BRTimeConditionAttributes.class),
    /** hex: F129 */
    TIMING_ATTRIBUTES(61737, BRTimingAttributes.class),
    /** hex: F12A */
    COMMON_BEHAVIOR_DATA(61738, BRCommonBehaviorData.class),
    /** hex: F12B */
    ANIMATE_BEHAVIOR(61739, BRAnimateBehavior.class),
    /** hex: F12C */
    ANIMATE_COLOR_BEHAVIOR(61740, BRAnimateColorBehavior.class),
    /** hex: F12D */
    ANIMATE_EFFECT_BEHAVIOR(61741, BRAnimateEffectBehavior.class),
    /** hex: F12E */
    ANIMATE_MOTION_BEHAVIOR(61742, BRAnimateMotionBehavior.class),
    /** hex: F12F */
    ANIMATE_ROTATION_BEHAVIOR(61743, BRAnimateRotationBehavior.class),
    /** hex: F130 */
    ANIMATE_SCALE_BEHAVIOR(61744, BRAnimateScaleBehavior.class),
    /** hex: F131 */
    SET_BEHAVIOR(61745, BRSetBehavior.class),
    /** hex: F132 */
    COMMAND_BEHAVIOR(61746, BRCommandBehavior.class),
    /** hex: F133 */
    COMMON_BEHAVIOR_DATA_ATTRIBUTES(61747, BRCommonBehaviorDataAttributes.class),
    /** hex: F134 */
    ANIMATE_BEHAVIOR_ATTRIBUTES(61748, BRAnimateBehaviorAttributes.class),
    /** hex: F135 */
    ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES(61749, BRAnimateColorBehaviorAttributes.class),
    /** hex: F136 */
    ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES(61750, BRAnimateEffectBehaviorAttributes.class),
    /** hex: F137 */
    ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES(61751, BRAnimateMotionBehaviorAttributes.class),
    /** hex: F139 */
    ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES(61753, BRAnimateScaleBehaviorAttributes.class),
    /** hex: F138 */
    ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES(61752, BRAnimateRotationBehaviorAttributes.class),
    /** hex: F13A */
    SET_BEHAVIOR_ATTRIBUTES(61754, BRSetBehaviorAttributes.class),
    /** hex: F13B */
    COMMAND_BEHAVIOR_ATTRIBUTES(61755, BRCommandBehaviorAttributes.class),
    /** hex: F13C */
    TIME_TARGET_ELEMENT(61756, BRTimeTargetElement.class),
    /** hex: F13D */
    ATTRIBUTE_LIST(61757, BRAttributeList.class),
    /** hex: F13E */
    BEHAVIOR_ATTRIBUTE_NAME_LIST(61758, BRBehaviorAttributeNameList.class),
    /** hex: F13F */
    TIME_ANIMATE_VALUE_LIST(61759, BRTimeAnimateValueList.class),
    /** hex: F140 */
    ITERATE_DATA(61760, BRIterateData.class),
    /** hex: F141 */
    SEQUENCE_ATTRIBUTES(61761, BRSequenceAttributes.class),
    /** hex: F142 */
    ANIM_VARIANT(61762, BRAnimVariant.class),
    /** hex: F143 */
    TIME_ANIMATE_VALUE(61763, BRTimeAnimateValue.class),
    /** hex: F144 */
    TIME_NODE(61764, BRTimeNode.class),
    /** hex: F145 */
    SUB_TIME_NODE(61765, BRSubTimeNode.class);
    
    /**
     * Holds the constants in the same order as they are declared, including the
     * scale-before-rotation attributes pair. The array is therefore not sorted by id, and code
     * that reads it must not assume ascending ids.
     */
    private static final BinaryRecordType[] orderedTypes = { SHAPE_TARGET, HASH_CODE,
            SLIDE_TARGET, BUILD_LIST, BUILD_ATTRIBUTES, BUILD_PARAGRAPH,
            BUILD_PARAGRAPH_ATTRIBUTES, TIME_CONDITION,
            COMMON_TIME_NODE_DATA, TIME_CONDITION_ATTRIBUTES,
            TIMING_ATTRIBUTES, COMMON_BEHAVIOR_DATA, ANIMATE_BEHAVIOR,
            ANIMATE_COLOR_BEHAVIOR, ANIMATE_EFFECT_BEHAVIOR,
            ANIMATE_MOTION_BEHAVIOR, ANIMATE_ROTATION_BEHAVIOR,
            ANIMATE_SCALE_BEHAVIOR, SET_BEHAVIOR, COMMAND_BEHAVIOR,
            COMMON_BEHAVIOR_DATA_ATTRIBUTES, ANIMATE_BEHAVIOR_ATTRIBUTES,
            ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES, ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES,
            ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES, ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES,
            ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES, SET_BEHAVIOR_ATTRIBUTES,
            COMMAND_BEHAVIOR_ATTRIBUTES, TIME_TARGET_ELEMENT, ATTRIBUTE_LIST,
            BEHAVIOR_ATTRIBUTE_NAME_LIST, TIME_ANIMATE_VALUE_LIST,
            ITERATE_DATA, SEQUENCE_ATTRIBUTES, ANIM_VARIANT,
            TIME_ANIMATE_VALUE, TIME_NODE, SUB_TIME_NODE };

    /**
     * Lookup from record id to constant, filled once in the static block below and only read
     * afterwards, by fromId.
     */
    private static final Map<Integer, BinaryRecordType> typesById;

    static {
        // Java constructs every enum constant before it runs later static initializers in textual
        // order, so values() already returns all constants here. Each call returns a new array, so
        // looping over it cannot change the enum.
        final BinaryRecordType[] values = BinaryRecordType.values();
        // The initial capacity equals the number of constants. HashMap rounds this up to a power
        // of two with room under its load factor, so filling the map does not force a resize.
        typesById = new HashMap<Integer, BinaryRecordType>(values.length);
        for (final BinaryRecordType type : values) {
            // The int id is autoboxed to an Integer key. If two constants ever shared an id, put
            // would keep the one declared later and fromId could never return the earlier one; the
            // current ids are all distinct.
            typesById.put(type.id, type);
        }
    }

    /**
     * The numeric tag of the record type, as listed in the constant declarations, for example
     * 61764 for TIME_NODE.
     */
    public final int id;
    /**
     * The record class declared for this constant. create does not read it and instead names each
     * constructor directly, so a change to one of the two should be matched in the other.
     */
    final Class<? extends BinaryRecord> clazz;

    /**
     * Enum constructors are implicitly private and run once per constant while the enum class is
     * initialized.
     */
    private BinaryRecordType(final int id,
            final Class<? extends BinaryRecord> clazz) {
        this.id = id;
        this.clazz = clazz;
    }

    /**
     * Builds a new record instance for the given type, passing the header through to the record's
     * constructor unchanged. Each case names the same class that the constant's clazz field holds.
     * For example, create(TIME_NODE, header) returns new BRTimeNode(header). The result is a new
     * object on every call.
     */
    public static BinaryRecord create(
            final BinaryRecordType type, final BinaryRecordHeader header) {
        // A null type makes this switch throw NullPointerException before any case is tested, so
        // callers holding the result of fromId must check it first.
        switch (type) {
        case SHAPE_TARGET:
            return new BRShapeTarget(header);
        case HASH_CODE:
            return new BRHashCodeAtom(header);
        case SLIDE_TARGET:
            return new BRSlideTarget(header);
        case BUILD_LIST:
            return new BRBuildList(header);
        case BUILD_ATTRIBUTES:
            return new BRBuildAttributes(header);
        case BUILD_PARAGRAPH:
            return new BRBuildParagraph(header);
        case BUILD_PARAGRAPH_ATTRIBUTES:
            return new BRBuildParagraphAttributes(header);
        case TIME_CONDITION:
            return new BRTimeCondition(header);
        case COMMON_TIME_NODE_DATA:
            return new BRCommonTimeNodeData(header);
        case TIME_CONDITION_ATTRIBUTES:
            return new BRTimeConditionAttributes(header);
        case TIMING_ATTRIBUTES:
            return new BRTimingAttributes(header);
        case COMMON_BEHAVIOR_DATA:
            return new BRCommonBehaviorData(header);
        case ANIMATE_BEHAVIOR:
            return new BRAnimateBehavior(header);
        case ANIMATE_COLOR_BEHAVIOR:
            return new BRAnimateColorBehavior(header);
        case ANIMATE_EFFECT_BEHAVIOR:
            return new BRAnimateEffectBehavior(header);
        case ANIMATE_MOTION_BEHAVIOR:
            return new BRAnimateMotionBehavior(header);
        case ANIMATE_ROTATION_BEHAVIOR:
            return new BRAnimateRotationBehavior(header);
        case ANIMATE_SCALE_BEHAVIOR:
            return new BRAnimateScaleBehavior(header);
        case SET_BEHAVIOR:
            return new BRSetBehavior(header);
        case COMMAND_BEHAVIOR:
            return new BRCommandBehavior(header);
        case COMMON_BEHAVIOR_DATA_ATTRIBUTES:
            return new BRCommonBehaviorDataAttributes(header);
        case ANIMATE_BEHAVIOR_ATTRIBUTES:
            return new BRAnimateBehaviorAttributes(header);
        case ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES:
            return new BRAnimateColorBehaviorAttributes(header);
        case ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES:
            return new BRAnimateEffectBehaviorAttributes(header);
        case ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES:
            return new BRAnimateMotionBehaviorAttributes(header);
        case ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES:
            return new BRAnimateScaleBehaviorAttributes(header);
        case ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES:
            return new BRAnimateRotationBehaviorAttributes(header);
        case SET_BEHAVIOR_ATTRIBUTES:
            return new BRSetBehaviorAttributes(header);
        case COMMAND_BEHAVIOR_ATTRIBUTES:
            return new BRCommandBehaviorAttributes(header);
        case TIME_TARGET_ELEMENT:
            return new BRTimeTargetElement(header);
        case ATTRIBUTE_LIST:
            return new BRAttributeList(header);
        case BEHAVIOR_ATTRIBUTE_NAME_LIST:
            return new BRBehaviorAttributeNameList(header);
        case TIME_ANIMATE_VALUE_LIST:
            return new BRTimeAnimateValueList(header);
        case ITERATE_DATA:
            return new BRIterateData(header);
        case SEQUENCE_ATTRIBUTES:
            return new BRSequenceAttributes(header);
        case ANIM_VARIANT:
            return new BRAnimVariant(header);
        case TIME_ANIMATE_VALUE:
            return new BRTimeAnimateValue(header);
        case TIME_NODE:
            return new BRTimeNode(header);
        case SUB_TIME_NODE:
            return new BRSubTimeNode(header);
        // Reached only by a constant that has no case above. Every current constant has a case, so
        // a new constant added without one would make create return null instead of failing.
        default:
            return null;
        }
    }

    /**
     * Looks the id up in typesById. For example, fromId(61764) returns TIME_NODE, fromId(11003)
     * returns SHAPE_TARGET, and an unlisted id such as 0 returns null. Callers must handle that
     * null before they pass the result to create.
     */
    public static BinaryRecordType fromId(final int i) {
        return typesById.get(i);
    }

}
