package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeListener;

/**
 * Listens for changes of the calculation engine's settings.
 */
public interface CalcPropertyListener extends PropertyChangeListener {
}
