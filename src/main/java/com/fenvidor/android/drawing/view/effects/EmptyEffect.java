/*
 * Final class with no members, fields or behaviour.
 */
package com.fenvidor.android.drawing.view.effects;

public final class EmptyEffect {

}
