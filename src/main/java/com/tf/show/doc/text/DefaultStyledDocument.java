package com.tf.show.doc.text;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.DocumentContext;

import java.util.ArrayList;

/**
 * The text of a shape or table cell: paragraphs of runs with their attributes. A paragraph's
 * logical style (its resolve parent) is the master text style of its text type and outline level,
 * so what a run or paragraph does not set itself comes from the master (or layout) and then from
 * the document's defaults. The document also holds master styles of its own (a shape's list
 * styles), keyed like a master's.
 */
public class DefaultStyledDocument extends AbstractDocument implements DocumentContext {

	private static final long serialVersionUID = 1L;

	private final BranchElement root;

	private transient IShape shapeObject;
	private int textType;
	private MasterStyleContext masterStyles = new MasterStyleContext("document");

	/** The table style whose text styles the cell paragraphs resolve through, if any. */
	public MasterStyleContext tableStyle;

	/** How the text is laid out in its shape or table cell. */
	public TextLayoutProperties textFormat;

	public DefaultStyledDocument() {
		root = new BranchElement(null, null);
		BranchElement paragraph = new BranchElement(root, null);
		paragraph.children.add(new LeafElement(paragraph, null, 0, 1));
		root.children.add(paragraph);
	}

	@Override
	public BranchElement getDefaultRootElement() {
		return root;
	}

	public IShape getShapeObject() {
		return shapeObject;
	}

	public void setShapeObject(IShape shape) {
		this.shapeObject = shape;
		// A shape lays its text out itself (ShowAutoShape is the layout properties); a table cell's
		// own properties, set by TableCell.setTextBody, stay.
		if (shape instanceof TextLayoutProperties && (textFormat == null || textFormat instanceof IShape)) {
			this.textFormat = (TextLayoutProperties) shape;
		}
	}

	/**
	 * A copy of this document holding only the text from start to end (the copy keeps the final
	 * paragraph mark and the attributes of the runs it keeps).
	 */
	public DefaultStyledDocument copyTextDocument(int start, int end) {
		DefaultStyledDocument copy = cloneDocument();
		try {
			int tail = copy.getLength() - end;
			if (tail > 0) {
				copy.remove(end, tail);
			}
			if (start > 0) {
				copy.remove(0, start);
			}
		} catch (BadLocationException e) {
			throw new IllegalArgumentException(e);
		}
		return copy;
	}

	/**
	 * The number of the numbered paragraph at offset within its list: 1 plus the numbered
	 * paragraphs of the same level before it, counting back until a paragraph of a lower level or
	 * an unnumbered one of the same level; the list's start number shifts it.
	 */
	public int getBulletNumberIndex(int offset) {
		BranchElement root = getDefaultRootElement();
		int index = root.getElementIndex(offset);
		AbstractElement paragraph = (AbstractElement) root.getElement(index);
		int level = paragraph.getLevel();
		int number = 0;
		for (int i = index - 1; i >= 0; i--) {
			AbstractElement previous = (AbstractElement) root.getElement(i);
			if (previous.getLevel() < level) {
				break;
			}
			if (previous.getLevel() == level) {
				if (DocTextUtils.getFieldKind(previous) != 2) {
					break;
				}
				number++;
			}
		}
		return TextAttributes.getBulletNumberStart(paragraph) + number;
	}

	/** The container of the top-level shape that holds this text (its slide), or null. */
	public DrawingContainer getContainer() {
		IShape topLevel = ShapeUtil.findTopLevelShape(shapeObject);
		return topLevel != null ? topLevel.getContainer() : null;
	}

	/** The font list of the presentation this text's slide belongs to, or null. */
	public FontCollection getShowFontList() {
		DrawingContainer container = getContainer();
		if (container instanceof Slide && ((Slide) container).showDoc != null) {
			return ((Slide) container).showDoc.fontCollection;
		}
		return null;
	}

	public int getTextType() {
		return textType;
	}

	/** Whether this is a title's text (PPT text types 0 title and 6 centred title). */
	public boolean isTitleText() {
		return textType == 0 || textType == 6;
	}

	public void setTextType(int textType) {
		this.textType = textType;
	}

	@Override
	public TextStyle getMasterTextStyle(int type, int level) {
		return masterStyles.getStyle(TextTypeUtils.hashPair(type, level));
	}

	@Override
	public TextStyle addMasterTextStyle(int type, int level, TextStyle style) {
		TextStyle added = masterStyles.addStyle(TextTypeUtils.hashPair(type, level), style);
		added.setLevel(level);
		return added;
	}

	/**
	 * Gives each paragraph the style of its level for the text type: master's, else doc's. The
	 * type is kept as the document's text type. place is not read here.
	 */
	public void setResolverStyle(int type, DocumentContext master, DocumentContext doc, boolean place) {
		this.textType = type;
		for (AbstractElement paragraph : root.children) {
			int level = paragraph.getLevel();
			TextStyle style = master == null ? null : master.getMasterTextStyle(type, level);
			if (style == null && doc != null) {
				style = doc.getMasterTextStyle(type, level);
			}
			if (style != null) {
				paragraph.setResolveParent(style);
			}
		}
	}

	/**
	 * Replaces the whole document with text laid out as specs say: a start tag (type 1) with the
	 * paragraph's attributes opens each paragraph inside the outer one, content (type 3) adds a run
	 * of the next characters with its attributes, an end tag (type 2) closes. The document's own
	 * closing '\n' goes to the last run, or to a paragraph of its own after a text that ends with
	 * one.
	 */
	public void create(ElementSpec[] specs, String text) {
		writeLock();
		try {
			content.setLength(0);
			content.append(text).append('\n');
			root.children.clear();
			int depth = 0;
			int cursor = 0;
			BranchElement paragraph = null;
			for (ElementSpec spec : specs) {
				if (spec.type == 1) {
					depth++;
					if (depth == 2) {
						paragraph = new BranchElement(root, spec.attributes);
					}
				} else if (spec.type == 3 && paragraph != null && spec.offset > 0) {
					paragraph.children.add(new LeafElement(paragraph, spec.attributes, cursor, cursor + spec.offset));
					cursor += spec.offset;
				} else if (spec.type == 2) {
					if (depth == 2 && paragraph != null && !paragraph.children.isEmpty()) {
						root.children.add(paragraph);
					}
					depth--;
				}
			}
			int length = content.length();
			if (root.children.isEmpty() || cursor > 0 && content.charAt(cursor - 1) == '\n') {
				AttributeMap last = root.children.isEmpty() ? null : root.children.get(root.children.size() - 1);
				BranchElement end = new BranchElement(root, last == null ? null : ((AbstractElement) last).attributes);
				end.children.add(new LeafElement(end, null, cursor, length));
				root.children.add(end);
			} else {
				BranchElement lastParagraph = (BranchElement) root.children.get(root.children.size() - 1);
				((LeafElement) lastParagraph.children.get(lastParagraph.children.size() - 1)).end = length;
			}
		} finally {
			writeUnlock();
		}
	}

	/** Sets the logical style of the paragraph at offset. */
	public void setLogicalStyle(int offset, TextStyle style) {
		getParagraphElement(offset).setResolveParent(style);
	}

	@Override
	public void insertString(int offset, String str, AttributeMap a) throws BadLocationException {
		if (offset < 0 || offset > getLength()) {
			throw new BadLocationException("Invalid insert", offset);
		}
		if (str == null || str.length() == 0) {
			return;
		}
		writeLock();
		try {
			content.insert(offset, str);
			int pos = offset;
			int from = 0;
			while (from < str.length()) {
				int nl = str.indexOf('\n', from);
				int n = (nl < 0 ? str.length() : nl + 1) - from;
				insertRun(pos, n, a);
				pos += n;
				from += n;
				if (nl >= 0) {
					splitParagraph(pos);
				}
			}
		} finally {
			writeUnlock();
		}
	}

	/** Adds n characters (already in the content) at pos to the run there, or as a run of a. */
	private void insertRun(int pos, int n, AttributeMap a) {
		BranchElement paragraph = getParagraphElement(pos);
		int i = paragraph.getElementIndex(pos);
		LeafElement leaf = (LeafElement) paragraph.children.get(i);
		if (a == null) {
			leaf.end += n;
		} else {
			int at = i;
			if (pos > leaf.start) {
				splitLeaf(paragraph, i, pos);
				at = i + 1;
			}
			paragraph.children.add(at, new LeafElement(paragraph, a, pos, pos + n));
			shiftFrom(paragraph, at + 1, n);
		}
		renumber();
	}

	/** Moves the characters after a new '\n' (before pos) into a paragraph of their own. */
	private void splitParagraph(int pos) {
		BranchElement paragraph = getParagraphElement(pos - 1);
		int i = paragraph.getElementIndex(pos - 1);
		LeafElement leaf = (LeafElement) paragraph.children.get(i);
		if (pos < leaf.end) {
			splitLeaf(paragraph, i, pos);
		}
		BranchElement next = new BranchElement(root, paragraph.attributes);
		next.attributes.setLevel(paragraph.getLevel());
		while (paragraph.children.size() > i + 1) {
			AbstractElement moved = paragraph.children.remove(i + 1);
			moved.parent = next;
			next.children.add(moved);
		}
		root.children.add(root.children.indexOf(paragraph) + 1, next);
	}

	private void splitLeaf(BranchElement paragraph, int index, int pos) {
		LeafElement leaf = (LeafElement) paragraph.children.get(index);
		LeafElement tail = new LeafElement(paragraph, leaf.attributes, pos, leaf.end);
		leaf.end = pos;
		paragraph.children.add(index + 1, tail);
	}

	private static void shiftFrom(BranchElement paragraph, int index, int n) {
		for (int k = index; k < paragraph.children.size(); k++) {
			LeafElement leaf = (LeafElement) paragraph.children.get(k);
			leaf.start += n;
			leaf.end += n;
		}
	}

	/** Lays the runs end to end again after their lengths changed. */
	private void renumber() {
		int cursor = 0;
		for (AbstractElement p : root.children) {
			for (AbstractElement e : ((BranchElement) p).children) {
				LeafElement leaf = (LeafElement) e;
				int len = leaf.end - leaf.start;
				leaf.start = cursor;
				leaf.end = cursor + len;
				cursor += len;
			}
		}
	}

	/** Removes text; a paragraph whose '\n' goes is joined with the next and keeps its attributes. */
	@Override
	public void remove(int offset, int length) throws BadLocationException {
		if (offset < 0 || length < 0 || offset + length > getLength()) {
			throw new BadLocationException("Invalid remove", offset);
		}
		if (length == 0) {
			return;
		}
		writeLock();
		try {
			int end = offset + length;
			content.delete(offset, end);
			ArrayList<AbstractElement> paragraphs = new ArrayList<AbstractElement>(root.children);
			boolean[] joinNext = new boolean[paragraphs.size()];
			for (int i = 0; i < paragraphs.size(); i++) {
				BranchElement paragraph = (BranchElement) paragraphs.get(i);
				int paragraphEnd = paragraph.getEndOffset();
				joinNext[i] = paragraphEnd > offset && paragraphEnd <= end;
				for (AbstractElement e : paragraph.children) {
					LeafElement leaf = (LeafElement) e;
					leaf.end -= Math.max(0, Math.min(leaf.end, end) - Math.max(leaf.start, offset));
				}
			}
			root.children.clear();
			BranchElement target = null;
			for (int i = 0; i < paragraphs.size(); i++) {
				BranchElement paragraph = (BranchElement) paragraphs.get(i);
				if (target == null) {
					target = paragraph;
					root.children.add(paragraph);
				} else {
					for (AbstractElement e : paragraph.children) {
						e.parent = target;
					}
					target.children.addAll(paragraph.children);
				}
				if (!joinNext[i]) {
					target = null;
				}
			}
			for (AbstractElement p : root.children) {
				ArrayList<AbstractElement> runs = ((BranchElement) p).children;
				for (int k = runs.size() - 1; k >= 0 && runs.size() > 1; k--) {
					LeafElement leaf = (LeafElement) runs.get(k);
					if (leaf.end == leaf.start) {
						runs.remove(k);
					}
				}
			}
			renumber();
		} finally {
			writeUnlock();
		}
	}

	/** Gives the characters in [offset, offset + length) the attributes a (in place of theirs if replace). */
	public void setCharacterAttributes(int offset, int length, AttributeMap a, boolean replace) {
		if (length <= 0) {
			return;
		}
		writeLock();
		try {
			int end = offset + length;
			for (AbstractElement p : root.children) {
				BranchElement paragraph = (BranchElement) p;
				for (int k = 0; k < paragraph.children.size(); k++) {
					LeafElement leaf = (LeafElement) paragraph.children.get(k);
					if (leaf.end <= offset || leaf.start >= end) {
						continue;
					}
					if (leaf.start < offset) {
						splitLeaf(paragraph, k, offset);
						continue;
					}
					if (leaf.end > end) {
						splitLeaf(paragraph, k, end);
					}
					applyAttributes(leaf, a, replace);
				}
			}
		} finally {
			writeUnlock();
		}
	}

	/**
	 * Gives each paragraph that [offset, offset + length] touches the attributes a, and the outline
	 * level that a carries.
	 */
	public void setParagraphAttributes(int offset, int length, AttributeMap a, boolean replace) {
		writeLock();
		try {
			int first = root.getElementIndex(offset);
			int last = root.getElementIndex(offset + length);
			for (int k = first; k <= last; k++) {
				AbstractElement paragraph = root.children.get(k);
				applyAttributes(paragraph, a, replace);
				if (a instanceof SimpleAttributeSet) {
					paragraph.setLevel(((SimpleAttributeSet) a).getLevel());
				}
			}
		} finally {
			writeUnlock();
		}
	}

	private static void applyAttributes(AbstractElement element, AttributeMap a, boolean replace) {
		if (replace) {
			element.attributes.removeAttributes();
		}
		element.attributes.addAttributes(a);
	}

	/** Returns a copy with its own paragraphs, runs and attributes, for the same shape. */
	public DefaultStyledDocument cloneDocument() {
		DefaultStyledDocument copy = new DefaultStyledDocument();
		copy.content.setLength(0);
		copy.content.append(content);
		copy.root.children.clear();
		copy.root.attributes = (SimpleAttributeSet) root.attributes.clone();
		for (AbstractElement p : root.children) {
			BranchElement paragraph = copy.new BranchElement(copy.root, null);
			paragraph.attributes = (SimpleAttributeSet) p.attributes.clone();
			for (AbstractElement e : ((BranchElement) p).children) {
				LeafElement leaf = (LeafElement) e;
				LeafElement run = copy.new LeafElement(paragraph, null, leaf.start, leaf.end);
				run.attributes = (SimpleAttributeSet) leaf.attributes.clone();
				paragraph.children.add(run);
			}
			copy.root.children.add(paragraph);
		}
		copy.shapeObject = shapeObject;
		copy.textType = textType;
		copy.masterStyles = (MasterStyleContext) masterStyles.clone();
		copy.tableStyle = tableStyle;
		return copy;
	}

	public void dispose() {
		shapeObject = null;
		masterStyles.dispose();
	}
}
