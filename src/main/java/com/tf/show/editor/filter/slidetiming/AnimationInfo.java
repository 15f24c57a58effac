package com.tf.show.editor.filter.slidetiming;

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

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * A class representing an animation information.
 */
public class AnimationInfo implements Serializable, Cloneable{

	/** Serial version UID. */
	private static final long serialVersionUID = 6733629279816721374L;
	
	/** Animation effect type. */
	private AnimationEffectType type;
	
	/** Animation effect name. */
	private String name;

	/** Animation information table. */
	private Map<AnimationInfo.Key, Object> map = new Hashtable<AnimationInfo.Key, Object>();

	/**
	 * Creates an animation informatio object on the specified information.
	 * @param type - An animation effect type.
	 * @param name - An animation effect name.
	 */
	public AnimationInfo(AnimationEffectType type, String name) {
		// type must not be null: the switch below throws NullPointerException on a null enum.
		this.type = type;
		this.name = name;

		// Every new info starts as an on-click effect with zero delay until overwritten.
		setValue(AnimationInfo.Key.nodeType, AnimationInfoNodeType.OnClick);
		setValue(AnimationInfo.Key.delayTime, 0L);

		// presetClass, presetID
		switch (type) {
			case Entrance :
				// The preset class always mirrors the effect type; the preset ID is looked up from
				// the effect name within that type.
				setValue(AnimationInfo.Key.presetClass, AnimationEffectType.Entrance);
				setValue(AnimationInfo.Key.presetID, Entrance.presetIdOf(Entrance.fromName(name)));
				break;
			case Emphasis :
				setValue(AnimationInfo.Key.presetClass, AnimationEffectType.Emphasis);
				setValue(AnimationInfo.Key.presetID, Emphasis.getPresetId(Emphasis.fromName(name)));
	
				break;
			case Exit :
				setValue(AnimationInfo.Key.presetClass, AnimationEffectType.Exit);
				setValue(AnimationInfo.Key.presetID, Exit.presetIdOf(Exit.fromName(name)));
				break;
			case MotionPaths :
				setValue(AnimationInfo.Key.presetClass, AnimationEffectType.MotionPaths);
				setValue(AnimationInfo.Key.presetID, MotionPaths.getPresetId(MotionPaths.fromName(name)));
				break;
			case MediaCall :
				setValue(AnimationInfo.Key.presetClass, AnimationEffectType.MediaCall);
				setValue(AnimationInfo.Key.presetID, MediaCall.getPresetId(MediaCall.fromName(name)));
				break;
		}

		
		// setting the default value
		setValue(AnimationInfo.Key.repeat, AnimationInfoRepeat.None);
		setValue(AnimationInfo.Key.rewindOption, false);
		// Storing null removes the key, so speed and trigger shape start absent and getSpeed
		// returns null.
		setValue(AnimationInfo.Key.speed, null);
		setValue(AnimationInfo.Key.triggerShape, null);
		
	}

	/**
	 * Returns an animation effect class.
	 * @return The animation effect class.
	 */
	public final AnimationEffectType getPresetClass() {
		Object temp = getValue(AnimationInfo.Key.presetClass);

		if (temp == null) {
			return null;
		}

		return (AnimationEffectType) temp;
	}

	/**
	 * Returns an ID of an animation effect.
	 * @return The ID of an animation effect.
	 */
	public final int getPresetID() {
		Object temp = getValue(AnimationInfo.Key.presetID);

		// -1 signals that no preset ID is stored.
		if (temp == null) {
			return -1;
		}

		return ((Integer) temp).intValue();
	}

	/**
	 * Returns animated graphic object ID.
	 * @return The Animated graphic object ID.
	 */
	public final long getShapeID() {
		Object temp = getValue(AnimationInfo.Key.shapeID);

		// The constructor never sets shapeID, so this returns -1 until a caller stores one with
		// setValue.
		if (temp == null) {
			return -1L;
		}

		return ((Long) temp).longValue();
	}

	/**
	 * Sets animation detail effect.
	 * @param advancedType - Animation detail effect.
	 */
	public final void setAdvancedSubtype(AnimationInfoSubType advancedType) {
		setValue(AnimationInfo.Key.advancedSubtype, advancedType);
	}

	/**
	 * Sets animation type as valued effect.
	 * @param presetID - Animation detail effectID
	 */
	public final void setAdvancedValue(int presetID) {
		setValue(AnimationInfo.Key.advancedValue, presetID);
	}

	/**
	 * Sets animation effect detail.
	 * @param presetType - Animation effect detail.
	 */
	public final void setPresetSubtype(AnimationInfoSubType presetType) {
		setValue(AnimationInfo.Key.presetSubtype, presetType);
	}

	/**
	 * Sets time delay to show animation.
	 * @param delay - Time delay to show animation.
	 */
	public final void setDelayTime(long delay) {
		setValue(AnimationInfo.Key.delayTime, delay);
	}

	/**
	 * Sets animation effect.
	 * @param effect - Animation effect.
	 */
	public final void setEffectProperty(Object effect) {
		setValue(AnimationInfo.Key.effectProperty, effect);
	}

	/**
	 * Returns animation speed.
	 * @return Animation speed.
	 */
	public final AnimationInfoSpeed getSpeed() {
		Object temp = getValue(AnimationInfo.Key.speed);

		if (temp == null) {
			return null;
		}

		return ((AnimationInfoSpeed) temp);
	}

	/**
	 * Sets animation speed.
	 * @param speed - Animation speed.
	 */
	public final void setSpeed(AnimationInfoSpeed speed) {
		setValue(AnimationInfo.Key.speed, speed);
	}

	/**
	 * Sets subordinate animation information.
	 * @param subInfo - Subordinate animation information.
	 */
	public final void setSubInfo(AnimationSubInfo subInfo) {
		setValue(AnimationInfo.Key.SubInfo, subInfo);
	}

	/**
	 * sets a value for a specific key.
	 * @param key - Key.
	 * @param value - Value.
	 */
	public final void setValue(AnimationInfo.Key key, Object value) {
		// Hashtable rejects null values, so null is represented by an absent key; removing first
		// lets a null value clear any earlier entry.
		if (map.containsKey(key)) {
			map.remove(key);
		}

		if (value != null) {
			map.put(key, value);
		}
	}

	/**
	 * Returns null for an absent key; the key itself must not be null, since Hashtable throws on
	 * null keys.
	 */
	public Object getValue(AnimationInfo.Key key){
		Object value = null;
		if(map.containsKey(key)){
			value = map.get(key); 
		}
		
		return value;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public Object clone() {
		
		// Rebuilds from type and name so the constructor defaults exist, then copies every stored
		// value over them. Values are shared by reference, not copied, and a key this info had
		// cleared is cleared in the clone too.
		AnimationInfo info = new AnimationInfo(type, name);
		for(AnimationInfo.Key key : AnimationInfo.Key.values()){
			Object value = this.getValue(key);
			if(value != null){
				info.setValue(key, value);
			} else {
				info.setValue(key, null);
			}
		}
		
		return info;
	}

	/** The values an animation information holds. */
	public enum Key {
		SubInfo, advancedSubtype, advancedValue, characterRange, delayTime, effectProperty, groupID, iterateDeley, iterateType, nodeType, paragraphTextRange, presetClass, presetID, presetSubtype, repeat, rewindOption, shapeID, speed, triggerShape
	}
}
