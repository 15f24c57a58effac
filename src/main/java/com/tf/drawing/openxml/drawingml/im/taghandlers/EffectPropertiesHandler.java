/*
 * Handles the effect properties group, which holds one effect list or effect container. start
 * creates the model object and, for picture imports, an empty PictureShapeContext. getNewHandler
 * hands the first effectLst or effectDag to its handler. notifyElementEnd then either merges the
 * list's picture context into shadowContext or stores the child's model object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

/**
 * This class will handle the parsing of the effect properties group
 * (a:effectLst or a:effectDag)
 */
public final class EffectPropertiesHandler extends NamedElementHandler<DrawingMLEGEffectProperties> {
	/**
	 * Created in start only for picture imports. Effect list results are merged into it, so start
	 * must run before any child ends.
	 */
	PictureShapeContext shadowContext = null;
	private boolean childCreated;

	public EffectPropertiesHandler(DrawingMLImportContext context) {
		super(context);
		shadowContext = null;
		childCreated = false;
	}

	@Override
	public ElementHandler getNewHandler(String eName) {
		// An unknown name returns null without using up the single child slot.
		if (childCreated == false) {
			ElementHandler handler = null;
			if (eName.equals("effectLst")) {
				handler = new EffectListHandler(getContext());
			} else if (eName.equals("effectDag")) {
				handler = new EffectContainerHandler(getContext());
			} else {
				return null;
			}
			handler.setParent(this);
			childCreated = true;
			return handler;
		}
		// only one child
		return null;
	}

	@Override
	public void notifyElementEnd(String eName, ElementHandler pChild) {
		// In picture mode only effectLst is used; an effectDag child ends here with no effect.
		if (getContext().type == Type.PICTURE) {
			if (eName.equals("effectLst")) {
				// parse a:effectLst
				PictureShapeContext pictureShapeContext = ((EffectListHandler) pChild).pictureContext;
				// an effect list without a shadow entry means no shadow
				if (pictureShapeContext.shadowFormat == null) {
					ShadowFormatContext sformat = new ShadowFormatContext();
					sformat.noShadow = true;
					pictureShapeContext.shadowFormat = sformat;
				}
				// The list's context is read from the child handler's field, not from getObject.
				this.shadowContext.merge(pictureShapeContext);
			}
		} else {
			if (eName.equals("effectLst")) {
				// Non-picture mode keeps whichever child arrived in the one object field.
				this.object.object = ((DrawingMLCTEffectList) pChild.getObject());
			} else if (eName.equals("effectDag")) {
				this.object.object = ((DrawingMLCTEffectContainer) pChild.getObject());
			}
		}
		super.notifyElementEnd(eName, pChild);
	}

	@Override
	public void start(String eName, Attributes attrs) {
		super.start(eName, attrs);
		this.object = new DrawingMLEGEffectProperties();

		if (getContext().type == Type.PICTURE) {
			shadowContext = new PictureShapeContext();
		}
	}
}
