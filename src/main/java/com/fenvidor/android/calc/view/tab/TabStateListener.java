package com.fenvidor.android.calc.view.tab;

/**
 * Empty interface with no methods; implementing it requires nothing.
 */
public interface TabStateListener {
}
