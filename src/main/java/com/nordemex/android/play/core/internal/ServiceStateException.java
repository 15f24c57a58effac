/*
 * An unchecked exception type with no message or fields of its own.
 */
package com.nordemex.android.play.core.internal;

public final class ServiceStateException extends RuntimeException {
}
