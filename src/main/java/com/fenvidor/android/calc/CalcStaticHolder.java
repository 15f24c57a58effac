/*
 * Empty class with only a public no-argument constructor.
 */
package com.fenvidor.android.calc;

final class CalcStaticHolder {
    public CalcStaticHolder() {
    }
}
