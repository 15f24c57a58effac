package com.tf.show.doc.anim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class of an animation element's child or attribute value ("pkg.Type", or
 * "pkg.Outer<pkg.A, pkg.B>"), read by AnimationTagAction when it builds the element.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Information {
	String value();
}
