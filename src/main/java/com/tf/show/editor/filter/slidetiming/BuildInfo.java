package com.tf.show.editor.filter.slidetiming;

import com.tf.show.editor.filter.slidetiming.type.AnimationInfoBuildType;

import java.util.EnumMap;

/**
 * How a shape's text is built up in a slide show (all at once or by paragraph level), with the
 * shape it belongs to and the extra options of its bldP element.
 */
public final class BuildInfo {
	private final AnimationInfoBuildType type;
	private final EnumMap<Key, Object> values = new EnumMap<Key, Object>(Key.class);

	public BuildInfo(AnimationInfoBuildType type) {
		this.type = type;
	}

	public void setValue(Key key, Object value) {
		values.put(key, value);
	}

	/**
	 * An enumeration for extra animation data keys.
	 */
	enum Key {
		/**
		 * Declaration order fixes ordinal() and the order of values().
		 */
		shapeID, groupID, buildLevel, paraBuildType, animateAttachedShapeOption, autoAdvanceTime, animateBackground, autoUpdateAnimationBackground;
	}
}
