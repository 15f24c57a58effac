/*
 * Base for values that hold other values, namely arrays and dictionaries. PdfValue.wrap builds
 * them through wrapContainer, and subclasses take in children through addItem.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;

public abstract class PdfContainer extends PdfValue implements Iterable<PdfValue> {
   /**
    * Returns null for anything other than PdfArray or PDFDict.
    */
   public static PdfValue wrapContainer(Object source) {
      PdfValue result;
      if(source instanceof com.fenvidor.android.pdf.pdf.PdfArray) {
         result = new PdfArray(source);
      } else if(source instanceof PDFDict) {
         result = new PdfDictionary(source);
      } else {
         result = null;
      }

      return result;
   }

   public PdfContainer(Object source) {
      super(source);
   }

   /**
    * PdfArray ignores key and only appends.
    */
   public abstract void addItem(PdfName key, PdfValue item);
}
