/*
 * An abstract Closeable with no members; subclasses implement close.
 */
package com.nordemex.android.play.core.internal;

import java.io.Closeable;

public abstract class CloseableResource implements Closeable
{
}
