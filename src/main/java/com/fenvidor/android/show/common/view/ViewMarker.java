/*
 * Empty interface; implementing it adds no methods.
 */
package com.fenvidor.android.show.common.view;

public abstract interface ViewMarker {
}
