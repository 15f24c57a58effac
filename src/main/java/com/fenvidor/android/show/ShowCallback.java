/*
 * Declares an empty callback interface in the show package.
 */
package com.fenvidor.android.show;

public interface ShowCallback {
}
