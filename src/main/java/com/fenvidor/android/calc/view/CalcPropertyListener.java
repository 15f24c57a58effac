/*
 * A property change listener type that adds no methods of its own.
 */
package com.fenvidor.android.calc.view;

import java.beans.PropertyChangeListener;

public interface CalcPropertyListener extends PropertyChangeListener {
}
