/*
 * Declares one no-argument boolean check with no contract beyond its signature.
 */
package com.fenvidor.android.common.text;

public interface Checker {
    boolean check();
}
