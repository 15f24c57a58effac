/*
 * For each connection site element, turns its ang attribute into a FormulaValue and appends it to
 * the state's colorOperations collection. CustomGeometryHandler later passes that collection to
 * ShapeGeometryBuilder as its formula list.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

import java.util.Collection;

import org.xml.sax.Attributes;

/**
 * <a:cxn ang="">
 *    <a:pos x="" y="" />
 * </a:cxn>
 * 
 *         (CT_ConnectionSite)
 *         연결 지점의 각도(ang)를 읽어 저장한다.
 */
final class ConnectionSiteHandler extends BaseShapeHandler {

	public ConnectionSiteHandler(ThemeContentHandler context) {
		super(context, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes attributes) {
		Collection<FormulaValue> formulas = getState().colorOperations;
		
		DrawingMLCTConnectionSite site = new DrawingMLCTConnectionSite();
		// Without an ang attribute, site.ang keeps the default given by the
		// DrawingMLCTConnectionSite constructor, and a value is still added. Each site therefore
		// adds exactly one entry.
		if(attributes.getValue("ang") != null) {
			site.ang = DrawingMLSTAdjAngle.parse(attributes.getValue("ang"));
		}
		formulas.add(FormulaValue.fromAngle(site.ang));
	}

}
