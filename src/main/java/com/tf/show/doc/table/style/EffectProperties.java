/*
 * Wraps a table element whose effect container is stored as a drawing-model effect-properties
 * object under the "effectLst" attribute key, with one getter and one setter for it.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

public class EffectProperties extends TableElement{

    public EffectProperties(String qName) {
	super(qName);
    }

    @ElementInfo("com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties")
    private static final String EffectDag = "effectDag";
    @ElementInfo("com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties")
    private static final String EffectLst = "effectLst";
    
    /**
     * Reads only the "effectLst" key and returns null when the stored value is null.
     */
    public DrawingMLEGEffectProperties getEffectContainer() { 
	Object obj = getAttribute(EffectLst);
	return obj != null ? (DrawingMLEGEffectProperties)obj : null;
    }

    public void setEffectContainer(DrawingMLEGEffectProperties effectLst) { 
	setAttribute(EffectLst, effectLst);
    }
}
