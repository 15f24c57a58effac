package com.tf.show.doc.text;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A text document: the characters, and a tree of elements over them. The root holds one branch
 * element a paragraph, each ending with its '\n'; a paragraph holds leaf elements, the runs of
 * characters that share attributes. The text always ends with a paragraph end that
 * {@link #getLength()} does not count, so an empty document has one empty paragraph.
 */
public abstract class AbstractDocument implements TextDocument, Serializable {

	private static final long serialVersionUID = 1L;

	protected final StringBuilder content = new StringBuilder("\n");

	private transient ReentrantLock lock = new ReentrantLock();

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		lock = new ReentrantLock();
	}

	@Override
	public int getLength() {
		return content.length() - 1;
	}

	@Override
	public String getText(int offset, int length) throws BadLocationException {
		if (offset < 0 || length < 0 || offset + length > content.length()) {
			throw new BadLocationException("Invalid range", offset);
		}
		return content.substring(offset, offset + length);
	}

	public final void writeLock() {
		lock.lock();
	}

	public final void writeUnlock() {
		if (lock.isHeldByCurrentThread()) {
			lock.unlock();
		}
	}

	/** Returns the root element, whose children are the paragraphs. */
	public abstract BranchElement getDefaultRootElement();

	/** Returns the paragraph that holds offset (the last one past the end). */
	public BranchElement getParagraphElement(int offset) {
		BranchElement root = getDefaultRootElement();
		return (BranchElement) root.getElement(root.getElementIndex(offset));
	}

	/**
	 * Returns the end offset of the field that starts at offset: the runs that follow it and
	 * carry the same field data (field, or the first run's when null) belong to it.
	 */
	public int findFieldEndOffset(int offset, FieldData field) {
		AbstractElement run = getCharacterElement(offset);
		if (field == null) {
			field = TextAttributes.getFieldData(run);
		}
		int end = run.getEndOffset();
		while (field != null && end < getLength()) {
			AbstractElement next = getCharacterElement(end);
			if (TextAttributes.getFieldData(next) != field) {
				break;
			}
			end = next.getEndOffset();
		}
		return end;
	}

	/**
	 * Returns the start offset of the field that holds the run before offset: the runs that
	 * precede it and carry the same field data (field, or that run's when null) belong to it.
	 */
	public int findFieldStartOffset(int offset, FieldData field) {
		AbstractElement run = getCharacterElement(Math.max(0, offset - 1));
		if (field == null) {
			field = TextAttributes.getFieldData(run);
		}
		int start = run.getStartOffset();
		while (field != null && start > 0) {
			AbstractElement previous = getCharacterElement(start - 1);
			if (TextAttributes.getFieldData(previous) != field) {
				break;
			}
			start = previous.getStartOffset();
		}
		return start;
	}

	/** Returns the run that holds offset. */
	@Override
	public AbstractElement getCharacterElement(int offset) {
		BranchElement paragraph = getParagraphElement(offset);
		return (AbstractElement) paragraph.getElement(paragraph.getElementIndex(offset));
	}

	/**
	 * An element's own attributes. A value it does not hold is looked up in its resolve parent:
	 * the one set on it, else the attributes of the element that holds it, so a run resolves
	 * through its paragraph.
	 */
	public abstract class AbstractElement implements DocumentElement, MutableAttributeSet, Serializable {

		private static final long serialVersionUID = 1L;

		BranchElement parent;
		SimpleAttributeSet attributes;

		protected AbstractElement(BranchElement parent, AttributeMap a) {
			this.parent = parent;
			this.attributes = new SimpleAttributeSet();
			if (a != null) {
				attributes.addAttributes(a);
				if (a instanceof SimpleAttributeSet) {
					attributes.setLevel(((SimpleAttributeSet) a).getLevel());
				}
			}
		}

		@Override
		public AttributeMap getAttributes() {
			return this;
		}

		@Override
		public TextDocument getDocument() {
			return AbstractDocument.this;
		}

		@Override
		public DocumentElement getParentElement() {
			return parent;
		}

		@Override
		public int getElementDepth() {
			int depth = 0;
			for (BranchElement p = parent; p != null; p = p.parent) {
				depth++;
			}
			return depth;
		}

		/** The outline level of the paragraph. */
		public int getLevel() {
			return attributes.getLevel();
		}

		public void setLevel(int level) {
			attributes.setLevel(level);
		}

		@Override
		public int getAttributeCount() {
			return attributes.getAttributeCount();
		}

		@Override
		public boolean isDefined(int attrName) {
			return attributes.isDefined(attrName);
		}

		@Override
		public boolean isEqual(AttributeMap attr) {
			return attributes.isEqual(attr);
		}

		@Override
		public AttributeMap copyAttributes() {
			return attributes.copyAttributes();
		}

		@Override
		public Object getAttribute(int attrName) {
			Object value = attributes.getLocalAttribute(attrName);
			if (value == null) {
				AttributeMap p = getResolveParent();
				if (p != null) {
					value = p.getAttribute(attrName);
				}
			}
			return value;
		}

		@Override
		public Object getLocalAttribute(int key) {
			return attributes.getLocalAttribute(key);
		}

		@Override
		public int[] getAttributeKeys() {
			return attributes.getAttributeKeys();
		}

		@Override
		public AttributeMap getResolveParent() {
			AttributeMap p = attributes.getResolveParent();
			if (p == null && parent != null) {
				p = parent.getAttributes();
			}
			return p;
		}

		@Override
		public void setAttribute(int attrName, Object value) {
			attributes.setAttribute(attrName, value);
		}

		@Override
		public void addAttributes(AttributeMap attr) {
			attributes.addAttributes(attr);
		}

		@Override
		public void removeAttributes(AttributeMap attrs) {
			attributes.removeAttributes(attrs);
		}

		@Override
		public void removeAttribute(int name) {
			attributes.removeAttribute(name);
		}

		@Override
		public void setResolveParent(AttributeMap p) {
			attributes.setResolveParent(p);
		}

		@Override
		public void removeLocalAttribute(int key) {
			attributes.removeLocalAttribute(key);
		}
	}

	/** An element that holds other elements: the root, or a paragraph. */
	public class BranchElement extends AbstractElement {

		private static final long serialVersionUID = 1L;

		final ArrayList<AbstractElement> children = new ArrayList<AbstractElement>();

		public BranchElement(BranchElement parent, AttributeMap a) {
			super(parent, a);
		}

		@Override
		public String getName() {
			return parent == null ? "section" : "paragraph";
		}

		@Override
		public int getStartOffset() {
			return children.get(0).getStartOffset();
		}

		@Override
		public int getEndOffset() {
			return children.get(children.size() - 1).getEndOffset();
		}

		@Override
		public DocumentElement getElement(int index) {
			return index >= 0 && index < children.size() ? children.get(index) : null;
		}

		@Override
		public int getElementCount() {
			return children.size();
		}

		/** The index of the child that holds offset; offsets past the end give the last child. */
		@Override
		public int getElementIndex(int offset) {
			int lo = 0;
			int hi = children.size() - 1;
			while (lo < hi) {
				int mid = (lo + hi) >>> 1;
				if (offset >= children.get(mid).getEndOffset()) {
					lo = mid + 1;
				} else {
					hi = mid;
				}
			}
			return lo;
		}

		@Override
		public boolean isLeaf() {
			return false;
		}
	}

	/** A run of characters, [start, end). */
	public class LeafElement extends AbstractElement {

		private static final long serialVersionUID = 1L;

		int start;
		int end;

		public LeafElement(BranchElement parent, AttributeMap a, int start, int end) {
			super(parent, a);
			this.start = start;
			this.end = end;
		}

		@Override
		public String getName() {
			return "content";
		}

		@Override
		public int getStartOffset() {
			return start;
		}

		@Override
		public int getEndOffset() {
			return end;
		}

		@Override
		public DocumentElement getElement(int index) {
			return null;
		}

		@Override
		public int getElementCount() {
			return 0;
		}

		@Override
		public int getElementIndex(int offset) {
			return -1;
		}

		@Override
		public boolean isLeaf() {
			return true;
		}
	}
}
