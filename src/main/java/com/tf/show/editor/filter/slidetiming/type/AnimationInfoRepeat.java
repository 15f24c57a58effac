/*
 * Enumerates repeat settings: none, fixed counts, or until the next click or the end of the slide.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationInfoRepeat {
   None, Count1, Count2, Count3, Count4, Count5, Count10, UntilNextClick, UntilEndofSlide;
}
