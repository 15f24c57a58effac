/*
 * Parses the mode in which an image fill is placed, either tiled or stretched, from its single
 * child element. Like FillHandler, it checks the import context type. In PICTURE mode, the child's
 * properties go into fillFormat, which start creates. Otherwise, the child's model object is
 * stored in object.object. Only the first recognised child is given a handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * 
 * this handler handles elements: Tile// Stretch
 * 
 */
public final class FillModeHandler extends
		NamedElementHandler<DrawingMLEGFillModeProperties> {
	
	/**
	 * Becomes true after the first tile or stretch handler is returned, blocking any later child.
	 */
	private boolean childCreated = false;
	
	/** format accessor of I/M **/
	FillFormatContext fillFormat = null;
	
	/** class constructor. */
	public FillModeHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String url, Attributes attrs) {
		super.start(url, attrs);
		object = new DrawingMLEGFillModeProperties();
		
		DrawingMLImportContext context = getContext();
		// fillFormat exists only in PICTURE mode, and notifyElementEnd uses it only in that same
		// mode.
		if (context .type == DrawingMLImportContext.Type.PICTURE) {
			this.fillFormat = new FillFormatContext();
		}
	}
	
	@Override
	public ElementHandler getNewHandler(String name) {
		if (!childCreated) {
			ElementHandler handler = null;
			
			if (name.equals("tile")) {
				handler = new TileInfoHandler(getContext());
			} else if (name.equals("stretch")) {
				handler = new StretchInfoHandler(getContext());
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
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			if (name.equals("tile")) {
				// Only the tile branch sets fillType; the stretch branch passes its properties on
				// and leaves fillType as it was.
				fillFormat.fillType = 2;
				DrawingMLCTTileInfoProperties properties = (DrawingMLCTTileInfoProperties) h.getObject();
				fillFormat.setTileInfo(properties);
			} else if (name.equals("stretch")) {
				DrawingMLCTStretchInfoProperties properties = (DrawingMLCTStretchInfoProperties) h.getObject();
				fillFormat.setStretchInfo(properties);
			}
		} else {
			// In non-picture mode the parsed object is cast to the type that matches the handler
			// chosen in getNewHandler.
			if (name.equals("tile")) {
				this.object.object = (DrawingMLCTTileInfoProperties)h.getObject();
			} else if (name.equals("stretch")) {
				this.object.object = (DrawingMLCTStretchInfoProperties)h.getObject();
			}
		}
		super.notifyElementEnd(name, h);
	}

}
