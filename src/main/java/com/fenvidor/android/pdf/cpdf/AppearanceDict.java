/*
 * Holds the normal (/N), rollover (/R) and down (/D) entries of an appearance dictionary and
 * writes them back as a PDF dictionary. Each entry present is wrapped as a PdfValue. Absent
 * entries stay null and are skipped, so a null or empty source dictionary writes just "<< >>".
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;

public class AppearanceDict {
 PDFDict dict;
 PdfValue normalAppearance;
 PdfValue rollAppearance;
 PdfValue downAppearance;

 public AppearanceDict(PDFDict dict) {
  Object ap = null;
  if (dict != null)
   this.dict = dict;
  if (dict != null && (ap = dict.get("/N")) != null) {
   this.normalAppearance = PdfValue.wrap(ap);
  }
  if (dict != null && (ap = dict.get("/R")) != null) {
   this.rollAppearance = PdfValue.wrap(ap);
  }
  if (dict != null && (ap = dict.get("/D")) != null) {
   this.downAppearance = PdfValue.wrap(ap);
  }
 }

 public final void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
  // Entries go out in /N, /R, /D order, separated by single spaces.
  out.writeBytes("<<");
  if (this.normalAppearance != null) {
   out.writeBytes("/N ");
   this.normalAppearance.write(out, writer);
  }

  if (this.rollAppearance != null) {
   out.writeBytes(" /R ");
   this.rollAppearance.write(out, writer);
  }

  if (this.downAppearance != null) {
   out.writeBytes(" /D ");
   this.downAppearance.write(out, writer);
  }

  out.writeBytes(" >>");
 }
}
