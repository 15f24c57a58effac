/*
 * Array node of the cpdf value tree, written out in PDF array syntax. It is built either by
 * wrapping each item of a pdf-package array or from an array of values. Items are PdfValue
 * objects, and a null item is written as the keyword null.
 */
package com.fenvidor.android.pdf.cpdf;


import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PdfArray extends PdfContainer {
   List<PdfValue> items = new ArrayList<PdfValue>();

   /**
    * A source that is not a PdfArray leaves the array empty.
    */
   public PdfArray(Object source) {
      super(source);
      if(source instanceof com.fenvidor.android.pdf.pdf.PdfArray) {
         com.fenvidor.android.pdf.pdf.PdfArray array = (com.fenvidor.android.pdf.pdf.PdfArray)source;

         for(int i = 0; i < array.items.size(); ++i) {
            this.addItem(null, PdfValue.wrap(array.getRaw(i)));
         }
      }

   }

   /**
    * Takes only the first two entries, so values must hold at least two elements; anything beyond
    * two is left out.
    */
   public PdfArray(PdfValue[] values) {
      super(null);

      for(int i = 0; i < 2; ++i) {
         this.addItem(null, values[i]);
      }

   }

   /**
    * Arrays have no keys, so key is ignored and the item is appended.
    */
   @Override
   public final void addItem(PdfName key, PdfValue item) {
      this.items.add(item);
   }

   public final void removeItem(int index) {
      this.items.remove(index);
   }

   /**
    * Writes the items between brackets with single spaces between them, e.g. [1 2]. Each item
    * writes itself using the same writer.
    */
   @Override
   public final void write(DataOutput output, PdfStringWriter writer) throws IOException {
      output.writeBytes("[");

      for(int i = 0; i < this.items.size(); ++i) {
         PdfValue item = this.items.get(i);
         if(i > 0) {
            output.write(32);
         }

         if(item == null) {
            output.writeBytes("null");
         } else {
            item.write(output, writer);
         }
      }

      output.writeBytes("]");
   }

   @Override
   public final Iterator<PdfValue> iterator() {
      return this.items.iterator();
   }

   /**
    * An empty array gives an empty string rather than []. Otherwise each item's text follows the
    * separator inside brackets.
    */
   @Override
   public final String toString() {
      Iterable<PdfValue> values = this.items;
      if(!values.iterator().hasNext()) {
         return "";
      } else {
         JoinSeparator separator = new JoinSeparator(", ");
         String text = "[";

         for(PdfValue item : values) {
            text = text + separator + item;
         }

         return text + "]";
      }
   }
}
