/*
 * When a tile element appears, sets secondary int value 2 on the fill format in the shared state
 * and attaches a new tile info object; without a fill format the element is ignored.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;

import org.xml.sax.Attributes;

/**
 * tile: the picture is tiled over the shape (fill type 2, texture).
 */
final class TileHandler extends BaseShapeHandler {

    public TileHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        FillFormat fillFormat = getState().fillFormat;
        if (fillFormat != null) {
            fillFormat.setSecondaryIntValue(2);
            fillFormat.setTile(new DrawingMLCTTileInfoProperties());
        }
    }
}
