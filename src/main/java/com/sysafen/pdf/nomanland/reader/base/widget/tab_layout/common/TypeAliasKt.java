/*
 * Empty final class with no fields or methods, so it holds no state or behaviour.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.tab_layout.common;

public final class TypeAliasKt {
}
