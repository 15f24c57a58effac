package com.tf.drawing.openxml.drawingml.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexProvider;

/**
 * A class that defines the general context that DrawingML
 * parser needs.
 * 
 */
public final class DrawingMLImportContext {
	/**
	 * Defines the behavior of the <code>ElementHandler</code>.
	 */
	public static enum Type {
		/**
		 * It means the <code>ElementHandler</code> uses 
		 * <code>nsHandler.getHandler(localName)</code>
		 * to deligate unknown element tags.
		 */
		ELEMENT_HOLDER,
		/**
		 * It means the <code>ElementHandler</code> is used 
		 * to parse <code>p:pic</code>.
		 */
		PICTURE,
		/**
		 * It means the <code>ElementHandler</code> is used 
		 * to parse <code>a:theme</code>.
		 */
		THEME;
		
		private static final Type allTypes[] = new Type[] {ELEMENT_HOLDER, PICTURE, THEME}; 
	}
	
	/**
	 * Read by the tag handlers to pick their behaviour; ColorHandler, for example, builds picture
	 * color data only when this is PICTURE.
	 */
	public Type type;
	public ImageIndexProvider handler;
	
	public DrawingMLImportContext(Type type, ImageIndexProvider handler) {
		this.type = type;
		this.handler = handler;
	}
}
