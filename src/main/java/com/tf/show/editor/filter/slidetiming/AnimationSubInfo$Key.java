package com.tf.show.editor.filter.slidetiming;

/**
 * An enumeration for extra animation data keys.
 */
enum AnimationSubInfo$Key {
	/**
	 * Declaration order fixes ordinal() and the order of values().
	 */
	Sound_ID, Sound_Volume, Stop_Sound;
}
