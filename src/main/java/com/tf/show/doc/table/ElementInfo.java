package com.tf.show.doc.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class of a table element's child or attribute value ("pkg.Type", or
 * "pkg.List<pkg.Item>" for a list), read by reflection when the element is built.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementInfo {
	String value();
}
