/*
 * Holds one font and the half-open character range [start, end) of text set in it.
 */
package com.fenvidor.android.pdf.cpdf;

final class FontRun {
  final TextContentWriter owner;
  CachedFont font;
  int start;
  int end;
  
  public FontRun(TextContentWriter owner,CachedFont font,int start,int end){
    this.owner=owner;
    this.font=font;
    this.start=start;
    this.end=end;
  }
}
