/*
 * Declares a final class that has no fields or methods.
 */
package com.lordedor.sidetransition;

public final class SideTransitionDefaults {
}
