/*
 * Holds a bevel's height, width and preset as attributes of a table element, each under a short
 * key, and casts them back to their expected types on read. Each getter passes a null stored value
 * through as null.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.type.STBevelPresetType;

public class Bevel extends TableElement{

    @ElementInfo("com.tf.show.doc.table.style.ST_PositiveCoordinate")
    private static final String Height = "h";
    @ElementInfo("com.tf.show.doc.table.style.STBevelPresetType")
    private static final String PresetBelvel = "prst";
    @ElementInfo("com.tf.show.doc.table.style.ST_PositiveCoordinate")
    private static final String Width = "w";
    
    public Bevel(String qName) {
	super(qName);
    }
    
    /**
     * Casts whatever is stored under "h", so a value of another type would throw
     * ClassCastException here.
     */
    public Long getHeight() { 
	Object obj = getAttribute(Height);
	return obj != null ? (Long)obj : null;
    }

    public STBevelPresetType getPresetBelvel() { 
	Object obj = getAttribute(PresetBelvel);
	return obj != null ? (STBevelPresetType)obj : null;
    }

    public Long getWidth() { 
	Object obj = getAttribute(Width);
	return obj != null ? (Long)obj : null;
    }

    public void setHeight(Long height) { 
	setAttribute(Height, height);
    }

    public void setPresetBelvel(STBevelPresetType presetBelvel) { 
	setAttribute(PresetBelvel, presetBelvel);

    }

    public void setWidth(Long width) { 
	setAttribute(Width, width);
    }
}
