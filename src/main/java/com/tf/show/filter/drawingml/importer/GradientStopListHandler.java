/*
 * Gives the current gradient a new, empty stop list when gsLst opens, so stops from an earlier
 * gradient are not kept.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.gradientmodel.GradientProperty;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * gsLst: starts the list of gradient stops that gs elements fill.
 */
final class GradientStopListHandler extends BaseShapeHandler {

    public GradientStopListHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        GradientProperty gradient = getState().gradient;
        // With no gradient in the state, no list is created.
        if (gradient != null) {
            gradient.setColorList(new ArrayList<GradientColorElement>());
        }
    }
}
