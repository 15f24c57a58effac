/*
 * Enumerates what an animation is built from: diagram, graphics, embedded chart or paragraph.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationInfoBuildType {
   Diagram, Graphics, EmbeddedChart, Paragraph;
}
