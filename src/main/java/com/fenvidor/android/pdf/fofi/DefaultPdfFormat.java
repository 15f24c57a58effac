/*
 * Final ConfigBase subclass whose no-argument constructor supplies fixed constructor arguments.
 */
package com.fenvidor.android.pdf.fofi;

public final class DefaultPdfFormat extends ConfigBase {
  public DefaultPdfFormat() {
    super("", 25224);
  }
}
