/*
 * Resolves the r:dm, r:lo and r:cs relationship ids against the current part's relationships and
 * keeps the target paths in static fields. All instances therefore share them, and the last
 * loadPaths call that has an r:dm wins. The drawing path is derived from the text of the data
 * path, for example "../diagrams/data1.xml" becomes "../diagrams/drawing1.xml".
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.Relationships;

import org.xml.sax.Attributes;

public final class DiagramTagAction extends BaseHandler {

	private static String dataPath;
	private static String drawingPath;
	private static String layoutPath;
	private static String colorsPath;
	
	public static String getDataPath() {
		
		return dataPath;
	}

	public DiagramTagAction(PptxSlideReader context) {

		super(context, null);
	}
	
	public final void loadPaths(Attributes atts) {

		String path = atts.getValue("r:dm");
		if (path != null) {
			
			Relationships rels = context.pptxHandler.getCurrentRelationships();
			
			dataPath = rels.getRelationship(atts.getValue("r:dm")).targetUri.toString();
			layoutPath =  rels.getRelationship(atts.getValue("r:lo")).targetUri.toString();
			drawingPath = dataPath.replace("data", "drawing");
			colorsPath =  rels.getRelationship(atts.getValue("r:cs")).targetUri.toString();
		}
	}
	
	public static String getDrawingPath() {
		
		return drawingPath;
	}
	
	public static String getLayoutPath() {
		
		return layoutPath;
	}
	
	public static String getColorsPath() {
		
		return colorsPath;
	}
	
}
