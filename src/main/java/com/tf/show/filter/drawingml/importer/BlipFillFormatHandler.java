/*
 * Builds the fill and blip formats for a blip fill element. startElement puts a fresh BlipFormat
 * and a filled FillFormat into shared state, where nested elements such as BlipEmbedHandler store
 * the image index. endElement routes the two formats by parent element to a shape, the slide
 * background, the enclosing group state, run attributes or the table element on top of the table
 * stack. It then clears both from state.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.xml.importer.PptxSlideReader;

import org.xml.sax.Attributes;

/**
 * Blip fill element handler
 */
final class BlipFillFormatHandler extends BaseShapeHandler {
    
    public BlipFillFormatHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }
    
    @Override
    public final void startElement(String name, Attributes attribute) {
        BlipFormat blipFormat = new BlipFormat();
        if (attribute.getValue("rotWithShape") != null) {
            // rotWithShape is applied only when present and is stored through setBiLevel.
            boolean biLevel = parseBoolean(attribute.getValue("rotWithShape"));
            blipFormat.setBiLevel(biLevel);
        }
        
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(true);
        // Every new fill starts with secondary int value 3; the pic branch removes it again.
        fillFormat.setSecondaryIntValue(3);
        
        getState().blipFormat = blipFormat;
        getState().fillFormat = fillFormat;
    }

    @Override
    public final void endElement(String name) {
        String parentName = getElementName();
        
        BlipFormat blipFormat = getState().blipFormat;
        FillFormat fillFormat = getState().fillFormat;
        
        // For spPr, the image index that the embed handler copied into the blip's brightness key
        // is removed, so only the fill's primary value carries it.
        if(parentName.equals("spPr")) {
            blipFormat.remove(BlipFormat.brightness);
            
            IShape shape = getParentShape();
            shape.setFillFormat(fillFormat);
            shape.setBlipFormat(blipFormat);
            
        } else if(parentName.equals("pic")) {
            // For pic, the fill is marked unfilled and both int keys are dropped, so the image
            // travels in the blip format only.
            fillFormat.setFilled(false);
            fillFormat.remove(FillFormat.secondaryIntKey);
            fillFormat.remove(FillFormat.primaryIntKey);
            
            IShape shape = getParentShape();
            shape.setBlipFormat(blipFormat);
            shape.setFillFormat(fillFormat);
            
        } else if(parentName.equals("bgPr")) {
            // For a background, only the fill format is applied; the blip format is discarded.
            PptxSlideReader importer = context.importer;
            
            IShape shape = importer.currentSlide.getBackground();
            shape.setFillFormat(fillFormat);
            
        } else if(parentName.equals("grpSpPr")) {
            // For a group, nothing is stored unless a shape state is on the stack. The blip format
            // is kept only if something other than brightness remains in it.
            if(context.importer.peekShapeState() != null) {
                context.importer.peekShapeState().fill = fillFormat;
                blipFormat.remove(BlipFormat.brightness);
                if(!blipFormat.isEmpty()) {
                    context.importer.peekShapeState().blip = blipFormat;
                }
            }
            
        } else if(parentName.equals("rPr") || parentName.equals("defRPr") || parentName.equals("endParaRPr")) {
            // Text run properties take only the fill format.
            TextAttributes.setTextFillFormat(getState().runAttributes, fillFormat);
        } else if(parentName.equals("tcPr")) {
            // The element on top of the table stack must be cell properties here, or the cast
            // fails. Table fills are derived from the blip format alone.
            TableElement tableElement = context.importer.tableHandler.peekElement();
            TableFillContext fillContext = TableFillContext.blipFormatToFillContext(blipFormat);
            ((TableCellProperties)tableElement).setFillContext(fillContext);
            
        } else if(parentName.equals("tblPr")) {
            // Same as the cell case, except the top element must be table properties.
            TableElement tableElement = context.importer.tableHandler.peekElement();
            TableFillContext fillContext = TableFillContext.blipFormatToFillContext(blipFormat);
            ((TableProperties)tableElement).fillContext = fillContext;
            
        }

        // Both formats are cleared for every parent, so an unmatched parent simply discards them.
        getState().fillFormat = null;
        getState().blipFormat = null;
    }
}
