/*
 * Empty subclass of Guava's TypeToken that declares no members.
 */
package com.sysafen.pdf.nomanland.reader.notify;

import com.google.common.reflect.TypeToken;

public final class ArrayListTypeToken extends TypeToken {
}
