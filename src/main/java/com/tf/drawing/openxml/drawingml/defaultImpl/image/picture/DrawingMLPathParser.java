/*
 * Acts as a VmlPathParser whose segments are appended directly instead of parsed: the parent gets
 * an empty string, addSegment fills a list, and getSegments returns a new array in insertion
 * order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.image.picture;

import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPathParser;

import java.util.ArrayList;

public class DrawingMLPathParser extends VmlPathParser {
    private ArrayList<PathSegment> segments;
    
    public DrawingMLPathParser() {
        super("");
        this.segments = new ArrayList<PathSegment>();
    }
    
    public final void addSegment(final PathSegment pathSegment) {
        this.segments.add(pathSegment);
    }
    
    @Override
    public final PathSegment[] getSegments() {
        return this.segments.toArray(new PathSegment[this.segments.size()]);
    }
}
