/*
 * Assembles one paragraph model while its children are parsed. start creates the paragraph,
 * getNewHandler picks a handler for each child name, and notifyElementEnd stores each finished
 * child's object. Paragraph properties and end-of-paragraph run properties are taken at most once,
 * and any number of runs are appended in the order they end.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/** Reads a text paragraph with its properties, runs and end-of-paragraph run properties. */
public final class ParagraphHandler extends ElementHandler<DrawingMLCTTextParagraph> {
	/**
	 * Set when the matching handler is handed out and never reset, not even by start, so a second
	 * element of that name gets no handler of that kind.
	 */
	private boolean hasPPr = false;
	private boolean hasEndParaRPr = false;

	public ParagraphHandler(DrawingMLImportContext context){
		super(context);
	}

	@Override
	public final ElementHandler getNewHandler(String name) {
		if (name.equals("pPr") && !hasPPr) {
			ElementHandler<DrawingMLCTTextParagraphProperties> result = new ParagraphPropertiesHandler(getContext());
			result.setParent(this);
			hasPPr = true;
			return result;
		}
		// A new run wrapper is built for every name not taken above and asked about the name
		// before it is parented or started. Only if it recognises the name is it started under
		// "_EG_TextRun", which notifyElementEnd matches to append the run, and its inner handler
		// is returned.
		ParagraphRunHandler seHandler = new ParagraphRunHandler(getContext());
		ElementHandler dmh = seHandler.getHandler(name);
		if (dmh != null) {
			seHandler.setParent(this);
			seHandler.start("_EG_TextRun", null);
			return dmh;
		}
		if (name.equals("endParaRPr")) {
			if (!hasEndParaRPr) {
				ElementHandler<DrawingMLCTTextCharacterProperties> result = new TextRunPropertiesHandler(getContext());
				result.setParent(this);
				hasEndParaRPr = true;
				return result;
			}
		}
		// Repeated endParaRPr elements and names nothing above recognises get null.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void notifyElementEnd(String name, ElementHandler child) {
		if (name.equals("pPr")) {
			object.pPr = (DrawingMLCTTextParagraphProperties) child.getObject();
		} else if (name.equals("_EG_TextRun")) {
			object._EG_TextRuns.add((DrawingMLEGTextRun) child.getObject());
		} else if (name.equals("endParaRPr")) {
			object.endParaRPr = (DrawingMLCTTextCharacterProperties) child.getObject();
		}
	}

	@Override
	public final void start(String uri, Attributes attributes) {
		super.start(uri, attributes);
		object = new DrawingMLCTTextParagraph();
	}
}
