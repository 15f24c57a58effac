/*
 * Gives access to the ordered path segments that together describe a shape outline.
 */
package com.tf.drawing.vml;

public interface HasPathSegments {
    PathSegment[] getSegments();
}
