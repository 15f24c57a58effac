/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package com.sysafen.pdf.nomanland.reader.view.custom_share;

public final class ShareAppRepository {
}
