/*
 * Root of the cpdf value tree that mirrors objects of the pdf package. wrap converts a parsed
 * object into the matching cpdf node, and each node writes itself as PDF syntax through write.
 * PdfArray calls back into wrap for each item, so converting an array converts its contents as
 * well.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.CryptoSource;
import com.fenvidor.android.pdf.pdf.DecodedStream;
import com.fenvidor.android.pdf.pdf.FlateStream;
import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfStreamWrapper;

import java.io.DataOutput;
import java.io.IOException;

public abstract class PdfValue {
   /**
    * The source object the node was built from; toString prints it unless a subclass overrides
    * toString.
    */
   public Object value;

   /**
    * Dispatches on the runtime type, in this order: Boolean, Integer or Long, Float or Double,
    * String or pdf PdfString, pdf arrays and dictionaries, streams, references. Any other type,
    * null included, gives null, so callers must allow for a null result.
    */
   public static PdfValue wrap(Object source) {
      PdfValue result;
      if(source instanceof Boolean) {
         result = new PdfBoolean(source);
      } else if(!(source instanceof Integer) && !(source instanceof Long)) {
         if(!(source instanceof Float) && !(source instanceof Double)) {
            if(!(source instanceof String) && !(source instanceof com.fenvidor.android.pdf.pdf.PdfString)) {
               if(!(source instanceof com.fenvidor.android.pdf.pdf.PdfArray) && !(source instanceof PDFDict)) {
                  // Flate streams are wrapped in DecodedStream and CryptoSource streams in
                  // PdfStreamWrapper before the PdfStream node is made. Other streams pass through
                  // unchanged.
                  if(source instanceof com.fenvidor.android.pdf.pdf.PdfStream) {
                     com.fenvidor.android.pdf.pdf.PdfStream stream = (com.fenvidor.android.pdf.pdf.PdfStream)source;
                     if(stream instanceof FlateStream) {
                        stream = new DecodedStream((FlateStream)source);
                     } else if(stream instanceof CryptoSource) {
                        stream = new PdfStreamWrapper((CryptoSource)source);
                     }

                     result = new PdfStream(stream);
                  } else if(source instanceof com.fenvidor.android.pdf.pdf.PdfReference) {
                     result = new PdfReference(source);
                  } else {
                     result = null;
                  }
               } else {
                  result = PdfContainer.wrapContainer(source);
               }
            } else {
               // A pdf PdfString always stays a string, even if its text starts with '/'. So the
               // plain String "/F1" gives a PdfName, while "F1" gives a PdfString.
               String text;
               if(source instanceof com.fenvidor.android.pdf.pdf.PdfString) {
                  text = ((com.fenvidor.android.pdf.pdf.PdfString)source).value;
               } else {
                  text = (String)source;
               }

               // Plain strings starting with '/' are names.
               if(source instanceof String && text.charAt(0) == 47) {
                  result = new PdfName(text);
               } else {
                  result = new PdfString(text);
               }
            }
         } else {
            result = new PdfDouble(source);
         }
      } else {
         result = new PdfInteger(source);
      }

      return result;
   }

   public PdfValue(Object value) {
      this.value = value;
   }

   public abstract void write(DataOutput output, PdfStringWriter writer) throws IOException;

   @Override
   public String toString() {
      return this.value.toString();
   }
}
