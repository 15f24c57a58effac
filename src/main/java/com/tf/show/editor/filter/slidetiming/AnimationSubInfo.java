package com.tf.show.editor.filter.slidetiming;

import java.util.EnumMap;

/**
 * What an animation step does besides its effect: the sound it plays (by id, at a volume) or that
 * it stops the sound playing.
 */
public final class AnimationSubInfo {
	public final EnumMap<Key, Object> properties = new EnumMap<Key, Object>(Key.class);
	public boolean hasSoundID;

	enum Key {
		Sound_ID, Sound_Volume, Stop_Sound;
	}
}
