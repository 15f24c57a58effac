/*
 * Parses one fill choice (no fill, solid, gradient, image, pattern or group fill) in one of two
 * modes chosen by the import context type. In PICTURE mode, start creates blipFormat and
 * fillFormat, and notifyElementEnd merges each child handler's format data into them. In any other
 * mode, the child's model object is stored in object.object. As in the other group handlers, only
 * the first recognised child gets a handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * It is the handler for EG_FillProperties, so it handles one of the following
 * elements: noFill, solidFill, gradFill, blipFill, pattFill, grpFill.
 */

public final class FillHandler extends
		NamedElementHandler<DrawingMLEGFillProperties> {
	
	/**
	 * Set when a recognised child handler is returned; later children then get null.
	 */
	private boolean childCreated = false;
	
	/** format accessor of I/M **/
	BlipFormatContext blipFormat = null;
	/**
	 * Both format fields are created only in PICTURE mode and stay null otherwise, so outside that
	 * mode they can't be read.
	 */
	FillFormatContext fillFormat = null;

	/** class constructor. */
	public FillHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String url, Attributes attrs) {
		super.start(url, attrs);
		object = new DrawingMLEGFillProperties();
		
		DrawingMLImportContext context = getContext();
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			this.blipFormat = new BlipFormatContext();
			this.fillFormat = new FillFormatContext();
		}
	}
	
	@Override
	public ElementHandler getNewHandler(String name) {
		if (!childCreated) {
			ElementHandler handler = null;
			
			if (name.equals("noFill")) {
				// noFill and grpFill carry no data to parse; notifyElementEnd records them
				// directly by name.
				handler = new UnknownElementHandler(getContext());
			} else if (name.equals("solidFill")) {
				handler = new SolidColorFillHandler(getContext());
			} else if (name.equals("gradFill")) {
				handler = new GradientFillHandler(getContext());
			} else if (name.equals("blipFill")) {
				handler = new BlipFillPropertiesHandler(getContext());
			} else if (name.equals("pattFill")) {
				handler = new PatternFillHandler(getContext());
			} else if (name.equals("grpFill")) {
				handler = new UnknownElementHandler(getContext());
			} else {
				return null;
			}
			
			handler.setParent(this);
			childCreated = true;
			return handler;
		} else {
			return null;
		}
	}

	@Override
	public void notifyElementEnd(String name, ElementHandler h) {
		DrawingMLImportContext context = getContext();
		// In PICTURE mode, results go into fillFormat and blipFormat only, and object.object is
		// left unset; grpFill has no branch here, so it records nothing.
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			if (name.equals("noFill")) {
				this.fillFormat.noFill = Boolean.TRUE;
			} else if (name.equals("solidFill")) {
				SolidColorFillHandler handler = (SolidColorFillHandler) h;
				fillFormat.fillType = 0;
				fillFormat.fillColor = handler.colorContext.toColor();
				// Scales the colour context's alpha by 255, so an alpha of 255 becomes 1.0 and 128
				// becomes about 0.502.
				fillFormat.alpha = handler.colorContext.getAlpha() / 255.;
			} else if (name.equals("gradFill")) {
				GradientFillHandler handler = (GradientFillHandler) h;
				this.fillFormat.mergeFrom(handler.fillContext);
			} else if (name.equals("blipFill")) {
				BlipFillPropertiesHandler handler = (BlipFillPropertiesHandler) h;
				this.fillFormat.mergeFrom(handler.fillFormat);
				this.blipFormat.mergeFrom(handler.blipFormat);
				// The merged blip data keeps everything from the child except its image index,
				// which is cleared.
				this.blipFormat.imageIndex = null;
			} else if (name.equals("pattFill")) {
				PatternFillHandler handler = (PatternFillHandler) h;
				FillFormatContext fillFormat = handler.fillFormat;
				// falls back to the image of pattern index 10 when no image is set
				Integer imageIndex = fillFormat.imageIndex;
				// This writes into the child handler's own format object before it is merged, so
				// the fallback index is also visible on that child.
				fillFormat.imageIndex = imageIndex == null ? Integer.valueOf(getContext().handler.getImageIndexFromPatternIndex(10)) : imageIndex;
				this.fillFormat.mergeFrom(fillFormat);
			}
		} else {
			if (name.equals("noFill")) {
				// Outside PICTURE mode, noFill and grpFill get fresh empty models, and the other
				// names take the child's parsed object by cast.
				this.object.object = new DrawingMLCTNoFillProperties();
			} else if (name.equals("solidFill")) {
				this.object.object = (DrawingMLCTSolidColorFillProperties)h.getObject();
			} else if (name.equals("gradFill")) {
				this.object.object = (DrawingMLCTGradientFillProperties)h.getObject();
			} else if (name.equals("blipFill")) {
				this.object.object = (DrawingMLCTBlipFillProperties)h.getObject();
			} else if (name.equals("pattFill")) {
				this.object.object = (DrawingMLCTPatternFillProperties)h.getObject();
			} else if (name.equals("grpFill")) {
				this.object.object = new DrawingMLCTGroupFillProperties();
			}
		}
		super.notifyElementEnd(name, h);
	}
}
