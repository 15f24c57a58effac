/*
 * Enumerates the kinds of animation effect, pairing each constant with an upper-case label string.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationEffectType {
   Entrance("ENTRANCE"), Emphasis("EMPHASIS"), Exit("EXIT"), MotionPaths(
         "MOTIONPATHS"), MediaCall("MEDIACALL");

   private String name;

   private AnimationEffectType(String name) {
      this.name = name;
   }
}
