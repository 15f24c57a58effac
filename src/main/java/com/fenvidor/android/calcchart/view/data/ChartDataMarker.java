/*
 * Final class with no fields or methods; it holds no state and has no behavior.
 */
package com.fenvidor.android.calcchart.view.data;

public final class ChartDataMarker {
}
