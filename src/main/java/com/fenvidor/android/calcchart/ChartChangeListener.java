/*
 * Single-method callback that is handed a java.beans PropertyChangeEvent.
 */
package com.fenvidor.android.calcchart;

import java.beans.PropertyChangeEvent;

public interface ChartChangeListener {

  void onPropertyChange(PropertyChangeEvent evt);
}
