/*
 * An unchecked exception with no message or state of its own.
 */
package com.nordemex.android.play.core.internal;

public final class IllegalTaskStateException extends RuntimeException {}
