/*
 * ArrayList of table elements with checked add and remove helpers: removal by index or by value
 * throws IllegalArgumentException for an index past the end or an absent element. copyList copies
 * each element through copyElement.
 */
package com.tf.show.doc.table;

import java.util.ArrayList;
import java.util.List;

public class TableElementList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    /**
     * After adding, returns the index of the first equal element, so an element already present at
     * index 2 in a list of 5 yields 2, not 5.
     */
    public Integer addElement(T tableElement) {
        Integer returnValue = -1;
        if (add(tableElement)) {
            returnValue = indexOf(tableElement);
        }
        return returnValue;
    }

    /**
     * An index at or past the end throws IllegalArgumentException; a negative index is left to
     * ArrayList, which throws IndexOutOfBoundsException.
     */
    public void removeElement(int index) {
        if (size() - 1 < index) {
            throw new IllegalArgumentException();
        }
        remove(index);
    }

    public void addElement(int index, T tableElement) {
        add(index, tableElement);
    }

    public void removeElement(T tableElement) {
        if (!contains(tableElement)) {
            throw new IllegalArgumentException();
        }
        remove(indexOf(tableElement));
    }

    /**
     * Elements must be TableElements. Each copy comes from copyElement, which is shallow unless
     * the element's class overrides clone.
     */
    public TableElementList<T> copyList() {
        TableElementList<T> newTableElementList = new TableElementList<T>();
        for (T child : this) {
            T newChild = (T) ((TableElement)child).copyElement();
            newTableElementList.add(newChild);
        }
        return newTableElementList;
    }

    /**
     * Returns this list itself, not a copy.
     */
    public TableElementList<T> getAllElement() {
        return this;
    }

    public ArrayList<Object> getElement(Class<?> clazz) {
        ArrayList<Object> elementList = new ArrayList<Object>();
        for (T tableElement : this) {
            if (tableElement.getClass().equals(clazz)) {
                elementList.add(tableElement);
            }
        }
        return elementList;
    }

    /**
     * Rejects an empty list before clearing, so the contents are never replaced by nothing.
     */
    public void setElement(List<T> elementList) {
        if (elementList.size() == 0) {
            throw new IllegalArgumentException();
        }
        clear();
        addAll(elementList);
    }
}
