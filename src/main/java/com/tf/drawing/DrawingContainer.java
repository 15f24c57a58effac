/*
 * Contract for the owner of a drawing's shapes: it creates and registers shapes, finds them by id
 * or by area, and exposes the palette, drawing context, solver container, root shape and format
 * context.
 */
package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;

import juvu.awt.Color;
import juvu.awt.Rectangle;

public interface DrawingContainer {
   IShape createShape(int shapeType, boolean group, boolean child);

   IShape getShapeById(long id);

   ShapeBounds findAt(Rectangle rect);

   void addShape(IShape shape);

   Color getColor(int index);

   DrawingContext getDrawingContext();

   ShapeList getEnvironment();

   IShape getRootShape();

   SolverContainer getSolverContainer();

   long getDrawingId();

   DrawingMLFormatContext getShapeDataContext();
}
