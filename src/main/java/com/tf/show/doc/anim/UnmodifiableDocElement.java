/*
 * Wraps DocElement so that a node's attributes, children, text and custom object can be read but
 * not changed afterwards. Every public mutator that DocElement or DocNode offers is overridden to
 * throw UnsupportedOperationException. clone is the only way to populate such a node, and it uses
 * private helpers that call the superclass mutators directly.
 */
package com.tf.show.doc.anim;

import java.util.List;

/**
 * 수정이 불가능한 문서 요소 객체
 * 
 */
public class UnmodifiableDocElement extends DocElement {
	
	/**
	 * Because this throws, an instance also cannot be passed as the parent argument of the
	 * DocElement(name, parent) constructor, which appends through this method.
	 */
	@Override
	public DocElement appendChildNode(DocElement newChild) {
		throw new UnsupportedOperationException();
	}
	
	//
	// Constructors
	//

	public UnmodifiableDocElement(String name) {
		super(name);
	}

	//
	// Public Methods
	//
	
	/**
	 * 상위 클래스의 수정 메서드를 직접 사용해 복제본을 채웁니다.
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// DocElement.clone fills its copy through setAttributeNode and appendChildNode, which
		// throw here. So the copy is instead made by newInstance (same class, same name, via the
		// String constructor) and filled through the super helpers. The custom object is not
		// copied, since setCustomObject throws.
		UnmodifiableDocElement clone = (UnmodifiableDocElement) newInstance();

		for (DocAttribute attr : getAttributes()) {
			Object cloneAttr = attr.clone();
			clone.superSetAttributeNode((DocAttribute) cloneAttr);
		}

		for (DocElement child : getChildNodes()) {
			DocElement cloneChild = (DocElement) child.clone();
			clone.superAppendChildNode(cloneChild);
		}
		
		DocTextNode textNode = getTextNode();
		if(textNode != null){
			Object cloneTextNode = textNode.clone();
			clone.superSetTextNode((DocTextNode) cloneTextNode);
		}
		
		return clone;
	}
	
	//
	// Private Methods
	//
	
	private DocElement superAppendChildNode(DocElement newChild) {
		// Only clone uses these helpers; they bypass the throwing overrides, and appending still
		// sets the child's parent to this node.
		return super.appendChildNode(newChild);
	}
	
	private DocAttribute superSetAttributeNode(DocAttribute newAttr) {
		return super.setAttributeNode(newAttr);
	}
	
	private DocTextNode superSetTextNode(DocTextNode newText) {
		return super.setTextNode(newText);
	}
	
	@Override
	public DocAttribute removeAttributeNode(DocAttribute oldAttr) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement removeChildNode(int idx){
		throw new UnsupportedOperationException();
	}
	
	@Override
	public DocElement replaceChildNode(int idx, DocElement newChild) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocAttribute removeAttributeNode(String oldAttr) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement removeChildNode(DocElement oldChild) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement replaceChildNode(String replacedChild, DocElement newChild) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement removeChildNode(String oldChild) {
		throw new UnsupportedOperationException();
	}

	@Override
	public DocElement setChildNode(String name, DocElement child) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setCustomObject(Object custom) {
		throw new UnsupportedOperationException();
	}

    @Override
    public DocElement insertChildNode(int position, DocElement newChild) {
    	throw new UnsupportedOperationException();
    }
	
	@Override
	public List<DocElement> removeChildNodes(String name) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Reads such as getAttributeValue and getAttributeNode remain available; only writes are
	 * blocked.
	 */
	@Override
	public DocAttribute setAttributeNode(DocAttribute newAttr) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object setAttributeValue(String nm, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String setTextContent(String textContent) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public DocTextNode setTextNode(DocTextNode textContent) {
		throw new UnsupportedOperationException();
	}
}
