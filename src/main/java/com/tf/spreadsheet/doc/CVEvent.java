/*
 * A property change event for spreadsheet notifications. Its toString shows only the source and
 * the property name, and leaves out the old and new values.
 */
package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeEvent;

public class CVEvent extends PropertyChangeEvent {
    public CVEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("[source = ").append(source).append("]");
        buf.append("[pName = ").append(getPropertyName()).append("]");
        return buf.toString();
    }
}
