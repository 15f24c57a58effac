/*
 * Boolean value node that writes the PDF keyword true or false.
 */
package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfBoolean extends PdfValue {
   boolean boolValue;

   /**
    * Any source that is not a Boolean, null included, leaves boolValue false.
    */
   public PdfBoolean(Object source) {
      super(source);
      if(source instanceof Boolean) {
         this.boolValue = ((Boolean)source).booleanValue();
      }

   }

   @Override
   public final void write(DataOutput output, PdfStringWriter writer) throws IOException {
      String text;
      if(this.boolValue) {
         text = "true";
      } else {
         text = "false";
      }

      output.writeBytes(text);
   }

   /**
    * Gives the same keyword as write rather than the inherited value.toString.
    */
   @Override
   public final String toString() {
      String text;
      if(this.boolValue) {
         text = "true";
      } else {
         text = "false";
      }

      return text;
   }
}
