/*
 * Maps named animation speeds to integer values, with -1 and -2 marking the until-next-click and
 * until-end-of-slide cases.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationInfoSpeed {
   VerySlow(5000), Slow(3000), Medium(2000), Fast(1000), VeryFast(500), UntilNextClick(
         -1), UntilEndOfSlide(-2);

   public int value;

   private AnimationInfoSpeed(int value) {
      this.value = value;
   }

   /**
    * Linear search over all constants; a value with no matching constant, such as 1500, returns
    * null.
    */
   public static AnimationInfoSpeed fromValue(int value) {
      for (AnimationInfoSpeed speed : AnimationInfoSpeed.values()) {
         if (speed.value == value) {
            return speed;
         }
      }
      return null;
   }

}
