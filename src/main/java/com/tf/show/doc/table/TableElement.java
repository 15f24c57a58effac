/*
 * Generic XML-like node of the table model: a name, a lazily created attribute map, an ordered
 * list of child elements and optional text content. Subclasses keep their settings through
 * getAttribute and setAttribute, and find children by exact class or by element name.
 * Serialisation is recursive: appendXMLString writes the start tag with its attributes, then
 * either the children one indent level deeper or the text content, then the end tag. Copying is
 * shallow unless a subclass overrides clone.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class of the elements used in a table. Elements used in a table are
 * defined as child classes of TableElement.
 */
public class TableElement implements Serializable, Cloneable {

    private static final long serialVersionUID = -4399993340809281512L;

    /**
     * Created by setAttribute on first use. Null means no attributes, which every reader treats as
     * empty except getAttributesKeyIterator, which throws.
     */
    private TableElementAttributeMap attributeMap = null;

    private TableElementList<TableElement> children = new TableElementList<TableElement>();

    private String name;

    /**
     * Written between the tags only when the element has no children.
     */
    public String textContent;

    /**
     * Set only through the two-argument constructor; appendChild does not set it.
     */
    public TableElement parent;

    public TableElement(String name) {
        this(name, null);
    }

    /**
     * Inserts a child element at the given location.
     */
    public void appendChild(int location, TableElement element) {
        // The location counts all children regardless of type, and ArrayList.add throws
        // IndexOutOfBoundsException when it falls outside 0 to size.
        if (children == null) {
            children = new TableElementList<TableElement>();
        }
        children.addElement(location, element);
    }

    /**
     * return all child TableElements
     * 
     * @return children
     */
    public TableElementList<TableElement> getChildren() {
        // Returns the live list, so callers that modify it change this element's children
        // directly.
        if (children == null) {
            children = new TableElementList<TableElement>();
        }
        return children;
    }

    /**
     * Removes the child element at the given index.
     */
    public void removeChild(int index) {
        // Throws IllegalArgumentException when index is at or past the end of the list.
        children.removeElement(index);
    }

    /**
     * A constructor
     * 
     * @param name
     *            The element name
     * @param parent
     *            A parent TableElement
     */
    public TableElement(String name, TableElement parent) {
        this.name = name;
        this.parent = parent;
    }

    /**
     * Appends a child element.
     * @param child element to be appended.
     */
    public void appendChild(TableElement child) {
        if (children == null) {
            children = new TableElementList<TableElement>();
        }
        children.addElement(child);
    }

    /**
     * Returns the child elements of the wanted class
     * 
     * @param element
     * @return Child TableElements of wanted class
     */
    public ArrayList<TableElement> getChildren(Class<?> element) {
        ArrayList<TableElement> elementList = new ArrayList<TableElement>();
        if (children != null && children.size() > 0) {
            // Matches on the exact runtime class, so subclasses of the requested class are not
            // returned. The result is a new list, so callers can remove children while iterating
            // it.
            for (TableElement tableElement : children) {
                Class<?> tableClass = tableElement.getClass();
                if (tableClass.equals(element)) {
                    elementList.add(tableElement);
                }
            }
        }
        return elementList;
    }

    /**
     * Removes the given child element.
     * 
     * @param tableElement
     */
    public void removeChild(TableElement tableElement) {
        // Removes the first child equal to the argument, and throws IllegalArgumentException when
        // it is not a child.
        children.removeElement(tableElement);
    }

    /**
     * Returns the child elements of the wanted name
     * 
     * @param name
     *            Element name to get
     * @return Child TableElements of wanted name
     */
    public ArrayList<TableElement> getChildren(String name) {
        ArrayList<TableElement> elementList = new ArrayList<TableElement>();
        // Matches on element name and returns a new list.
        for (TableElement element : children) {
            if (element.getName().equals(name)) {
                elementList.add(element);
            }
        }
        return elementList;
    }

    /**
     * Each child writes itself, including its own leading newline, at the given indent level.
     */
    private void appendXMLChildren(StringBuilder builder, int indentCount) {
        TableElement tableElement;
        for (int i = 0; i < children.size(); i++) {
            tableElement = (TableElement) children.get(i);
            tableElement.appendXMLString(builder, indentCount);
        }
    }

    public void addChildElement(TableElement tableElement) {
        appendChild(tableElement);
    }

    /**
     * Writes four spaces per level, e.g. level 2 gives eight spaces.
     */
    public void appendIndent(StringBuilder builder, int indentCount) {
        for (int i = 0, n = indentCount * 4; i < n; i++) {
            builder.append(' ');
        }
    }

    public void appendXMLEndTag(StringBuilder builder, int indentCount) {
        appendIndent(builder, indentCount);
        builder.append("</" + name + ">");
    }

    /**
     * Attributes are written in HashMap iteration order, not insertion order, with each value
     * converted by string concatenation. The tag is left open so that a subclass can add
     * attributes before appendXMLString closes it.
     */
    public void appendXMLStartTag(StringBuilder builder, int indentCount) {
        appendIndent(builder, indentCount);
        builder.append('<');
        builder.append(name);

        if (hasAttributes()) {
            for (String key : attributeMap.keySet()) {
                Object value = attributeMap.get(key);
                builder.append(' ');
                builder.append(key + "=" + "\"" + value + "\"");
            }

        }
    }

    /**
     * Example: element a with one empty child b, at indent 1, produces a newline, four spaces and
     * <a>, then a newline, eight spaces and <b>, then a newline, eight spaces and </b>, then a
     * newline, four spaces and </a>.
     */
    public void appendXMLString(StringBuilder builder, int indentCount) {
        builder.append('\n');
        appendXMLStartTag(builder, indentCount);
        builder.append('>');
        if (children != null && children.isEmpty() != true) {
            appendXMLChildren(builder, indentCount + 1);
        } else if (textContent != null) {
            builder.append(textContent);
        }
        builder.append('\n');
        appendXMLEndTag(builder, indentCount);
    }

    /**
     * Builds a new map with the same value objects under newly created key strings. Throws
     * IllegalArgumentException through getAttributesKeyIterator when no attribute has ever been
     * set.
     */
    public TableElementAttributeMap copy() {
        TableElementAttributeMap attributeMap = new TableElementAttributeMap();
        Iterator<String> iterator = getAttributesKeyIterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            attributeMap.put(new String(key), this.attributeMap.get(key));
        }

        return attributeMap;
    }

    /**
     * Shallow copy: the new list holds the same child objects.
     */
    public TableElementList<TableElement> copyChildrenList() {
        TableElementList<TableElement> childrenList = new TableElementList<TableElement>();
        childrenList.addAll(children);
        return childrenList;
    }

    /**
     * Object.clone copies only the fields, so unless a subclass overrides clone, the result shares
     * its attribute map and children list with this element. On CloneNotSupportedException the
     * method logs the error and returns null.
     */
    public TableElement copyElement() {
        TableElement tableElement = null;
        try {
            tableElement = (TableElement) clone();
        } catch (CloneNotSupportedException ex) {
            TFLog.debug(TFLog.Category.SHOW, ex.getMessage(), ex);
        }
        return tableElement;
    }

    public Object getAttribute(String key) {
        if (attributeMap == null) {
            return null;
        }
        return attributeMap.getAttribute(key);
    }

    /**
     * Throws IllegalArgumentException rather than returning an empty iterator when no attribute
     * was ever set, so callers should check hasAttributes first.
     */
    public Iterator<String> getAttributesKeyIterator() {
        if (attributeMap == null) {
            throw new IllegalArgumentException();
        }
        return attributeMap.keySet().iterator();
    }

    public String getName() {
        return name;
    }

    public boolean hasAttribute(String key) {
        return attributeMap != null && attributeMap.containsKey(key);
    }

    public boolean hasAttributes() {
        return attributeMap != null && attributeMap.size() > 0;
    }

    public boolean hasChild() {
        return children != null && !children.isEmpty();
    }

    /**
     * Does nothing when the map was never created.
     */
    public void removeAttribute(String key) {
        if (attributeMap != null) {
            attributeMap.remove(key);
        }
    }

    public void setAttribute(String key, Object value) {
        if (attributeMap == null) {
            attributeMap = new TableElementAttributeMap();
        }
        attributeMap.setAttribute(key, value);
    }

    @Override
    public String toString() {
        return toXMLString();
    }

    /**
     * Serialises at indent level 1, so the output starts with a newline followed by four spaces.
     */
    public String toXMLString() {
        StringBuilder builder = new StringBuilder();
        appendXMLString(builder, 1);
        return builder.toString();
    }

}
