/*
 * Empty interface with no methods, serving only as a type tag.
 */
package com.fenvidor.android.manager;

public interface Marker {}
