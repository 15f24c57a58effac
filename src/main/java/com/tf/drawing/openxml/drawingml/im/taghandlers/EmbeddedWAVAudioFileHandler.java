/*
 * Reads an embedded WAV audio reference from the element's attributes: the r:embed relationship
 * id, the name and the builtIn flag.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdRef;

import org.xml.sax.Attributes;

public final class EmbeddedWAVAudioFileHandler extends ElementHandler<DrawingMLCTEmbeddedWAVAudioFile> {
	
	public EmbeddedWAVAudioFileHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTEmbeddedWAVAudioFile();
		
		// Each attribute is converted only when present. r:embed goes through
		// RelationshipIdRef.parse and builtIn through stringToBoolean. A missing attribute leaves
		// that model field untouched.
		if (atts.getValue("r:embed") != null) {
			object.rembed = RelationshipIdRef.parse(atts.getValue("r:embed"));
		}
		if (atts.getValue("name") != null) {
			object.name = atts.getValue("name");
		}
		if (atts.getValue("builtIn") != null) {
			object.builtIn = ElementHandler.stringToBoolean(atts.getValue("builtIn"));
		}
	}

}
