package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 문서에서 속성과 자식 노드 정보를 가진 객체입니다. 
 * </p>
 */
public class DocElement extends DocNode {
	
	/** 자식 문서 객체 */
	private final List<DocElement> children;
	
	/** 자신의 부모(Parent) 노드 */
	private DocElement parent;
	
	/** 문서에 대한 속성 집합 */
	private final DocAttributeMap attributes;
	
	/** 텍스트 문서 노드를 받는 변수 */
	private DocTextNode textContent;
	
	/**
	 * 주어진 이름으로 문서 노드 객체를 생성합니다.
	 * @param name 해당 객체에서 사용된 키 값 
	 */
	public DocElement(final String name) {
		this(name, null);
	}
	
	/**
	 * 주어진 이름으로 문서 노드 객체를 생성하고, 부모가 있으면 그 자식으로 추가합니다.
	 * @param name 해당 객체에서 사용된 키 값 
	 * @param parent 부모 노드 (null 가능)
	 */
	public DocElement(final String name,final DocElement parent) {
		super(name);
		if (parent != null) {
			// This runs before children and attributes are assigned. It works because the parent
			// only stores this node and sets its parent field. An unmodifiable parent throws here.
			parent.appendChildNode(this);
		}
		children = new ArrayList<DocElement>();
		attributes = new DocAttributeMap();
	}
	
	/**
	 * XML 문서에 새로운 노드를 추가합니다.
	 * @param newChild 자식 노드로 설정할 새로운 문서 객체
	 * @return 추가된 자식 객체(newChild)를 반환하게 됩니다.
	 * @throws DocException newChild가 null인 경우 발생합니다. 
	 */
	public DocElement appendChildNode(final DocElement newChild){
		if (newChild == null) {
			throw new DocException(new IllegalArgumentException());
		}
		children.add(newChild);
		newChild.setParentNode(this);
		return newChild;
	}
	
	/**
	 * 주어진 속성과 같은 이름의 속성을 제거합니다.
	 * @param oldAttr 제거할 속성
	 * @return 제거된 속성
	 */
	public DocAttribute removeAttributeNode(final DocAttribute oldAttr) {
		// Matches by name only, so the value of oldAttr is ignored. A null argument throws
		// NullPointerException.
		return attributes.remove(oldAttr.getName());
	}
	
	/**
	 * 생성한 문서에서 해당 데이터 및 이름 제거 (오직 자식노드에만 적용됨)
	 * @param oldChild 이름으로 찾을 문서 객체
	 * @return 삭제된 문서 객체
	 */
	public DocElement removeChildNode(final DocElement oldChild) {
		// The child is found by identity, so an earlier child with equal content stays. The parent
		// of oldChild is cleared either way.
		int index = indexOfChild(oldChild);
		if (index >= 0) {
			children.remove(index);
		}
		if (oldChild != null) {
			oldChild.setParentNode(null);
		}
		return oldChild;
	}
	
	/**
	 * 생성한 문서에서 해당 데이터 및 이름 대체
	 * 해당 이름의 자식이 없으면 끝에 추가하고 null을 반환합니다.
	 * @param oldChild 대체할 문서 객체 이름
	 * @param newChild 대체할 문서 객체
	 * @return 대체된 문서 객체
	 */
	public DocElement replaceChildNode(final String oldChild, final DocElement newChild) {
		DocElement child = getChildNode(oldChild);
		int replacedIndex = children.indexOf(child);
		// When the name is absent, getChildNode gives null and indexOf gives -1, so the new child
		// is appended and null is returned.
		if ((replacedIndex < 0) || (replacedIndex >= children.size())) {
			appendChildNode(newChild);
			return null;
		}
		return replaceChildNode(replacedIndex, newChild);
	}

	/**
	 * XML 레벨에 맞게 들여쓰기 처리를 합니다.
	 * @param builder 입력할 문서 객체의 스트링빌더
	 * @param level 들여쓰기 값
	 */
	private void appendIndents(final StringBuilder builder, int level) {
		// Two spaces per level, so level 3 gives 6 spaces.
		for (int i = 0, n = level * 2; i < n; i++) {
			builder.append(' ');
		}
	}
	
	/**
	 * 해당 문서의 자식 데이터들을 추가 합니다.
	 * @param builder 입력할 문서 객체의 스트링빌더
	 * @param level 들여쓰기 값
	 */
	private void appendXMLChildren(final StringBuilder builder, int level) {
		for (DocElement child : children) {
			child.appendXMLString(builder, level);
		}
	}
	
	/**
	 * 부모 노드를 설정합니다.
	 * @param parent 새 부모 문서 객체
	 * @return 이전 부모 객체의 값
	 */
	private DocElement setParentNode(final DocElement parent) {
		DocElement oldParent = this.parent;
		this.parent = parent;
		return oldParent;
	}
	
	/**
	 * 주어진 자식 노드와 같은 객체의 순번을 반환합니다.
	 * @param child 찾을 자식 노드
	 * @return 순번, 없으면 -1
	 */
	private int indexOfChild(final DocElement child) {
		for (int i = 0, n = children.size(); i < n; i++) {
			if (children.get(i) == child) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 해당 순번의 자식 노드를 반환합니다.
	 * @param index 자식 노드의 순번
	 * @return 자식 노드
	 */
	public DocElement getChildNode(final int index) {
		return children.get(index);
	}
	
	/**
	 * 모든 자식 노드 목록을 반환합니다.
	 * @return 자식 노드 목록
	 */
	public List<DocElement> getChildNodes() {
		// Returns the live list. Changes made through it update no parent field.
		return children;
	}
	
	/**
	 * 해당 이름을 가진 첫 번째 자식 노드를 반환합니다.
	 * @param name 찾을 자식 문서 객체 이름
	 * @return 해당 이름의 문서 객체, 없으면 null
	 */
	public DocElement getChildNode(final String name) {
		// Only the first match counts. Later children with the same name are not reached here.
		for (DocElement child : children) {
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}
	
	/**
	 * 해당 이름을 가진 모든 자식 노드를 반환합니다.
	 * @param name 찾을 자식 문서 객체 이름
	 * @return 해당 이름의 자식 문서 객체 리스트
	 */
	public List<DocElement> getChildNodes(final String name) {
		List<DocElement> list = new ArrayList<DocElement>();
		for (DocElement child : children) {
			if(child.getName().equals(name)){
				list.add(child);
			}
		}
		return list;
	}
	
	/**
	 * 해당 이름의 속성을 제거합니다.
	 * @param name 제거할 속성 이름
	 * @return 제거된 속성
	 */
	public DocAttribute removeAttributeNode(final String name) {
		return attributes.remove(name);
	}
	
	/**
	 * 생성한 문서에서 해당 데이터 및 이름 제거 (오직 자식노드에만 적용됨)
	 * @param name 이름으로 찾을 문서 객체 이름
	 * @return 삭제된 문서 객체
	 */
	public DocElement removeChildNode(final String name) {
		DocElement child = null;
		for (DocElement c : children) {
			if (c.getName().equals(name)) {
				child = c;
				break;
			}
		}
		if (child != null) {
			children.remove(child);
			child.setParentNode(null);
		}
		return child;
	}
	
	/**
	 * 해당 순서의 자식 개체를 대체합니다.
	 * @param index 대체할 문서 객체의 순서
	 * @param newChild 새 문서 객체
	 * @return 대체된 문서 객체
	 */
	public DocElement replaceChildNode(final int index, final DocElement newChild) {
		if ((index < 0) || (index >= children.size())) {
			throw new DocException(new IndexOutOfBoundsException());
		}
		DocElement result = children.set(index, newChild);
		if (result != null) {
			result.setParentNode(null);
		}
		newChild.setParentNode(this);
		return result;
	}
	
	/**
	 * 해당 순서의 자식 문서 객체를 제거 합니다. 
	 * @param index 삭제할 자식의 위치
	 * @return 문서 객체 삭제시 해당 문서 객체
	 */
	public DocElement removeChildNode(final int index) {
		DocElement removed = children.remove(index);
		if (removed != null) {
			removed.setParentNode(null);
		}
		return removed;
	}

	public void appendXMLEndTag(final StringBuilder builder, int level) {
		appendIndents(builder, level);
		builder.append("</");
		builder.append(getName());
		builder.append('>');
	}
	
	public void appendXMLStartTag(final StringBuilder builder, int level) {
		appendIndents(builder, level);
		
		builder.append('<');
		builder.append(getName());
		
		// Each attribute prints as name="value" through DocAttribute.toString, with no escaping. A
		// null value prints as null.
		for (DocAttribute attr : attributes) {
			builder.append(' ');
			builder.append(attr);
		}
		
		builder.append('>');
	}
	
	/**
	 * 문서 객체를 XML 문자열로 빌더에 추가합니다.
	 * @param builder 입력할 문자열 빌더
	 * @param level XML 문서의 들여쓰기 값
	 */
	public void appendXMLString(final StringBuilder builder, int level) {
		// Every element begins on a new line, and its end tag goes on a line after the content,
		// text included. For example, element a at level 0 with text x gives "\n<a>x\n</a>".
		builder.append('\n');
		appendXMLStartTag(builder, level);
		
		// Text is written only when there are no children. With children it is left out of the
		// output.
		if (!children.isEmpty()) {
			appendXMLChildren(builder, level + 1);
		} else if (textContent != null) {
			builder.append(textContent);
		}
		
		builder.append('\n');
		appendXMLEndTag(builder, level);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// super.clone returns a fresh node from the name-only constructor, so attributes, children
		// and text are deep-copied here. Subclasses whose mutators throw must override this.
		DocElement clone = (DocElement) super.clone();

		for (DocAttribute attr : attributes) {
			Object cloneAttr = attr.clone();
			clone.setAttributeNode((DocAttribute) cloneAttr);
		}

		for (DocElement child : children) {
			DocElement cloneChild = (DocElement) child.clone();
			clone.appendChildNode(cloneChild);
		}
		
		if(textContent != null){
			Object cloneTextNode = textContent.clone();
			clone.setTextNode((DocTextNode) cloneTextNode);
		}
		return clone;
	}

	public int countChildNodes() {
		return children.size();
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof DocElement) {
			DocElement other = (DocElement) obj;
			if (super.equals(other)) {
				if (!attributes.equals(other.attributes)) {
					return false;
				}
				// Children compare in order, recursively through their own equals.
				if (!children.equals(other.children)) {
					return false;
				}
				if(textContent == null){
					return (other.textContent == null);
				}else{
					return textContent.equals(other.textContent);
				}
				
			}
		}
		return false;
	}

	public DocAttribute getAttributeNode(final String name) {
		return attributes.getNode(name);
	}

	public Object getAttributeValue(final String name) {
		return attributes.getValue(name);
	}
	
	/**
	 * 속성들을 List<DocAttribute> 형태로 반환합니다.
	 * @return 이름과 값이 포함된 DocAttribute객체 리스트
	 */
	public List<DocAttribute> getAttributes() {
		return attributes.getAll();
	}

	/**
	 * 노드 트리의 첫 번째 직접 자식 노드를 반환합니다.
	 * @return 자식 노드
	 */
	public DocElement getFirstChildNode() {
		// Throws IndexOutOfBoundsException when there are no children. getLastChildNode does the
		// same.
		return getChildNode(0);
	}

	/**
	 * 노드 트리의 마지막 번째 직접 자식 노드를 반환합니다.
	 * @return 자식 노드
	 */
	public DocElement getLastChildNode() {
		return getChildNode(countChildNodes() - 1);
	}

	/**
	 * 같은 레벨 노드에서 다음 위치의 형제 노드를 반환합니다.
	 * <p/> 
	 * 해당 노드의 부모가 존재하지 않는 경우, <b>null</b> 값을 반환합니다.
	 * @return 형제 노드
	 */
	public DocElement getNextSiblingNode() {
		DocElement node = null;
		if (parent != null) {
			// For the last child there is no next sibling, so null is returned.
			int index = parent.indexOfChild(this);
			if (index + 1 < parent.children.size()) {
				node = parent.getChildNode(index + 1);
			}
		}
		return node;
	}

	/**
	 * 부모 노드를 구합니다.
	 * 
	 * @return 부모 노드
	 */
	public DocElement getParentNode() {
		return parent;
	}

	/**
	 * 같은 레벨 노드에서 이전 위치의 형제 노드를 반환합니다.
	 * <p/> 
	 * 해당 노드의 부모가 존재하지 않는 경우, <b>null</b> 값을 반환합니다.
	 * @return 형제 노드
	 */
	public DocElement getPreviousSiblingNode() {
		DocElement node = null;
		if (parent != null) {
			// For the first child there is no previous sibling, so null is returned.
			int index = parent.indexOfChild(this);
			if (index > 0) {
				node = parent.getChildNode(index - 1);
			}
		}
		return node;
	}

	/**
	 * 같은 레벨 노드에서 특정 index에 있는 형제 노드를 반환합니다.
	 * <p/> 
	 * 해당 노드의 부모가 존재하지 않는 경우, <b>null</b> 값을 반환합니다.
	 * @return 형제 노드
	 */
	public DocElement getSiblingNode(final int index) {
		if (parent != null) {
			return parent.getChildNode(index);
		}
		return null;
	}
	
	/**
	 * 본문 내용을 String(문자열)형 텍스트 내용으로 반환합니다.
	 * @return 문서 텍스트 내용
	 */
	public String getTextContent() {
		return (textContent != null)? textContent.getValue() : "";
	}

	public DocTextNode getTextNode() {
		return textContent;
	}

	public boolean hasAttributeNodes() {
		return !attributes.isEmpty();
	}

	public boolean hasChildNodes() {
		return !children.isEmpty();
	}

	public boolean hasParentNode() {
		return parent != null;
	}
	
	/**
	 * 형제 노드가 있는지 여부를 확인합니다.
	 * 부모가 있고 부모에 자식 노드가 있으면 true를 반환합니다.
	 */
	public boolean hasSiblingNodes() {
		// The parent normally holds this node among its children, so this is true whenever a
		// parent is set.
		return parent != null && parent.hasChildNodes();
	}
	
	@Override
	public int hashCode() {
		// Constant so that equal elements always share a hash, even though equals compares mutable
		// content.
		return DocElement.class.hashCode();
	}

	/**
	 * 해당 위치에 새로운 자식 노드를 삽입합니다.
	 * @param position 삽입할 위치 번호
	 * @param newChild 삽입할 문서 객체
	 * @return 삽입 전 해당 위치에 있던 자식 노드
	 */
	public DocElement insertChildNode(int position, DocElement newChild) {
		if (newChild == null) {
			throw new DocException(new IllegalArgumentException());
		}
		// Reading the old child first means position must be below the size, so this cannot append
		// at the end. The returned node now sits at position + 1.
		DocElement old = children.get(position);
		children.add(position, newChild);
		newChild.setParentNode(this);
		return old;
    }

	/**
	 * 해당 이름의 자식 노드들을 모두 제거합니다.
	 * @param name 태그 이름
	 * @return 제거된 자식 노드 목록
	 */
	public List<DocElement> removeChildNodes(String name){
		List<DocElement> removeList = new ArrayList<DocElement>();
		Iterator<DocElement> iterator = children.iterator();
		while (iterator.hasNext()) {
			DocElement child = iterator.next();
			if(child == null){
				continue;
			}
			String childName = child.getName();
			if(childName == null || !childName.equals(name)){
				continue;
			}
			removeList.add(child);
			// iterator.remove keeps the loop free of ConcurrentModificationException.
			iterator.remove();
			child.setParentNode(null);
		}
		return removeList;
	}
	
	public DocAttribute setAttributeNode(final DocAttribute attr) {
		return attributes.setNode(attr);
	}

	/**
	 * 속성값을 설정한다.
	 * @param name
	 * @param value
	 */
	public Object setAttributeValue(final String name, final Object value) {
		return attributes.setValue(name, value);
	}
	
	/**
	 * 해당 이름의 자식 객체를 설정하고 이전 객체를 반환합니다.
	 * child가 null이면 해당 이름의 자식 객체를 제거합니다.
	 * @param name 자식객체 이름
	 * @param child 해당 자식객체
	 * @return 이전객체
	 */
	public DocElement setChildNode(final String name, final DocElement child) {
		// When a child is appended rather than replaced, null is returned.
		return (child != null)? replaceChildNode(name, child) : removeChildNode(name);
	}
	
	/**
	 * 생성한 문서에 텍스트 값을 설정합니다.
	 * @param textContent 텍스트 값으로 만들 스트링값 
	 * @return 이전 텍스트 값을 반환하며, 없으면 빈 문자열을 반환합니다.
	 */
	public String setTextContent(final String textContent) {
		DocTextNode old = setTextNode(new DocTextNode(textContent));
		return (old != null)? old.getValue() : "";
	}
	
	public DocTextNode setTextNode(final DocTextNode textContent) {
		DocTextNode old = this.textContent;
		this.textContent = textContent;
		return old;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return toXMLString();
	}

	/**
	 * XML 문서 문자열을 반환합니다.
	 * @return 해당 문서의 XML 문서 데이터
	 */
	public String toXMLString() {
		StringBuilder builder = new StringBuilder();
		appendXMLString(builder, 0);
		return builder.toString();
	}
}
