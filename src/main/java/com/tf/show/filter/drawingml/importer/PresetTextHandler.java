/*
 * Applies a preset text warp to the text body properties when its element ends. startElement
 * remembers prst; endElement writes it into the body properties of the shared text format,
 * creating them if none are defined. The formula entries collected in the shared fillColors field
 * become named integer paragraphs in the same body properties.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;
import com.tf.drawing.TextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.Attributes;

final class PresetTextHandler extends BaseShapeHandler {

    public PresetTextHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    /**
     * Set from prst on every start, so an element without prst leaves it null.
     */
    private String presetName = null;

    @Override
    public final void endElement(String tag) {
        // With no preset name, nothing is written and fillColors is left as it is.
        if (presetName != null) {
            TextFormat textFormat = getState().textFormat;
            TextBodyProperties bodyProperties = null;
            if (textFormat.isDefined(TextFormat.bodyProperties))
                bodyProperties = textFormat.getBodyProperties();
            else {
                bodyProperties = new TextBodyProperties();
                textFormat.setBodyProperties(bodyProperties);
            }
            bodyProperties.setText(presetName);
            // Entries left in fillColors by the geometry's adjust values arrive here in iteration
            // order and are kept in that order.
            Collection<FormulaEntry> adjValues = getState().fillColors; // use fillColors as adj values in presetGeom of wordart
            if (adjValues != null) {
                ArrayList<TextParagraph> paragraphs = new ArrayList<TextParagraph>();
                for (Iterator<FormulaEntry> iter = adjValues.iterator(); iter.hasNext();) {
                    FormulaEntry entry = iter.next();
                    String n = entry.name;
                    String v = entry.formula.toString();
                    // Example: the formula "val 50000" becomes "50000" and parses to 50000; any
                    // other text must already be an integer or parseInt throws.
                    if (v.contains("val"))
                        v = v.replace("val ", "");
                    TextParagraph tp = TextBodyProperties.createParagraph();
                    tp.name = n;
                    tp.value = Integer.parseInt(v);
                    paragraphs.add(tp);
                }
                bodyProperties.setParagraphs(paragraphs);
                // Cleared only after a successful pass, so the same adjust values are not applied
                // again.
                getState().fillColors = null;
            }
        }
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        presetName = attributes.getValue("prst");
    }
}
