/*
 * Lets an implementer report, through one method, whether it is selectable.
 */
package com.fenvidor.android.manager;

public interface Selectable {
    boolean isSelectable();
}
