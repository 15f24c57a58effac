/*
 * Holds four integer-keyed lookup tables: two map to shapes, one to RichText formats and one to
 * BinaryRecord cell texts; ChartDrawing's context constructor creates one as its cache.
 */
package com.tf.cvchart.doc;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.BinaryRecord;
import com.tf.spreadsheet.doc.RichText;

import java.util.HashMap;
import java.util.Map;

public final class ChartShapeIndex {
	static final boolean assertionsDisabled = true;	
	private Map<Integer,IShape> shapesById = new HashMap<Integer,IShape>(); 
	public Map<Integer,RichText> formats = new HashMap<Integer,RichText>(); 
	private Map<Integer,IShape> shapesByName = new HashMap<Integer,IShape>(); 
	public Map<Integer,BinaryRecord> cellTexts = new HashMap<Integer,BinaryRecord>(); 
}
