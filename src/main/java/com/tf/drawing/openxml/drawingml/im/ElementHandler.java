package com.tf.drawing.openxml.drawingml.im;

import org.xml.sax.Attributes;

/**
 * An abstract class that defines the behavior of the general
 * element XML handler.
 * 
 * @param <ObjectType> Most of the <code>ElementHandler</code>s have its own 
 * <code>object</code>. This is a common result of the <code>ElementHandler</code> 
 * that restricts the handler's behavior by its implemented class.
 */
public abstract class ElementHandler<ObjectType> {
	private DrawingMLImportContext context;
	
	protected ObjectType object = null;
	
	/**
	 * A parent handler. This can be an automatic way to find the parent 
	 * handler from the code level.
	 */
	protected ElementHandler parent = null;
	/**
	 * A child handler. This can be an automatic way to find the child handler
	 * from the code level.
	 */
	protected ElementHandler child = null;
	
	/**
	 * Text from every characters call is appended here and is never cleared in this class.
	 */
	protected StringBuilder bufferedCharacters = new StringBuilder();
	
	public ElementHandler(DrawingMLImportContext context) {
		this.context = context;
	}
	
	public static boolean stringToBoolean(String s) {
		// Only the exact strings "1" and "true" give true, so "TRUE", "0" and "false" all give
		// false. A null argument throws NullPointerException.
		return s.equals("1") || s.equals("true");
	}
	
	
	public DrawingMLImportContext getContext() {
		return context;
	}
	
	/**
	 * Returns the object built by this handler
	 * @return
	 */
	public ObjectType getObject() {
		return object;
	}
	public ElementHandler getParent() {
		return parent;
	}
	
	/**
	 * Returns <code>Object</code> of parent
	 * @return
	 */
	public Object getParentObject() {
		if (getParent() == null) {
			return null;
		}
		else {
			return getParent().getObject();
		}
	}
	
	
	/**
	 * Returns whether an <code>ElementHandler</code> contains
	 * another named <code>ElementHandler</code> as a child or not.
	 * 
	 * @param tagName
	 * @return True if the <code>ElementHandler</code> contains a child
	 * <code>ElementHandler</code> named <code>tagName</code>.
	 */
	public boolean isElementContained(String tagName) {
		// The base class reports no children, so this always returns false.
		return false;
	}
	
	
	/**
	 * Sets parent handler of this handler.
	 * @param parentHandler
	 */
	public void setParent(final ElementHandler parentHandler) {
		// A parent tracks only one child. Leaving the old parent clears its link, and joining a
		// new parent replaces whatever child link it held.
		if(this.parent != null) {
			this.parent.child = null;
		}
		this.parent = parentHandler;
		if(parentHandler != null) {
			parentHandler.child = this;
		}
	}
	
	// Delegate Methods
	public void characters(char[] ch, int start, int length) {
		bufferedCharacters.append(ch, start, length);
	}
	
	public void end(String tagName) {
		// A child that is still open is closed first, with null passed as its tag name.
		if(this.child != null) {
			child.end(null);
		}
		
		if(this.parent != null) {
			parent.notifyElementEnd(tagName, this);
		}
		// Both links are cleared after the parent has been notified, so the parent no longer
		// treats this handler as its open child.
		if(this.parent != null) {
			this.parent.child = null;
			this.parent = null;
		}
	}
	public ElementHandler getHandler(String tagName) {
		// The open child is asked about the tag first. If it cannot handle the tag, it is ended
		// before this handler makes its own. That probe runs the child's getHandler, which can
		// itself create and link handlers.
		if(this.child != null) {
			if(null == child.getHandler(tagName)) {
				child.end(null);
			}
		}
		return getNewHandler(tagName);
	}
	/**
	 * Returns an <code>ElementHandler</code> that will handle the tag of tagName,
	 * or null if this handler does not handle it.
	 * @param tagName
	 * @return
	 */
	public ElementHandler getNewHandler(final String tagName) {
		// Returning null makes DrawingMLImportHandler fall back to a handler that ignores the
		// element and everything under it.
		return null;
	}
	public void notifyElementEnd(String tagName, ElementHandler childHandler) {
	}
	public void start(String tagName, Attributes atts) {
	}
}
