/*
 * Stores a style-matrix column index as an Integer attribute under the key "idx" of a table
 * element.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

public class StyleMatrixReference extends TableElement {

    @ElementInfo("com.tf.show.doc.table.style.ST_StyleMatrixColumnIndex")
    private static final String StyleMatrixColumnIndex = "idx";
    
    public StyleMatrixReference(String qName) {
	super(qName);
    }
    
    public Integer getStyleMatrixColumnIndex() { 
	Object obj = getAttribute(StyleMatrixColumnIndex);
	return obj != null ? (Integer) obj : null;
    }

    /**
     * The constant is qualified with the class name because the parameter of the same name shadows
     * it.
     */
    public void setStyleMatrixColumnIndex(Integer StyleMatrixColumnIndex) { 
	setAttribute(StyleMatrixReference.StyleMatrixColumnIndex, StyleMatrixColumnIndex);
    }

}
