package com.tf.show.editor.filter.slidetiming;

/**
 * An enumeration for extra animation data keys.
 */
enum BuildInfo$Key {
	/**
	 * Declaration order fixes ordinal() and the order of values().
	 */
	shapeID, groupID, buildLevel, paraBuildType, animateAttachedShapeOption, autoAdvanceTime, animateBackground, autoUpdateAnimationBackground;
}
