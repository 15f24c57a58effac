/*
 * Declares an empty final class with no members or behavior.
 */
package com.fenvidor.android.show.view;

public final class ShowViewListeners {
}
