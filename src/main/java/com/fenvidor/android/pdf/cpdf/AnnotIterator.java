/*
 * Walks one page's cached annotations and yields only those of subtype 21, cast to
 * WidgetAnnotation, keeping one item of lookahead: advance hands back the pending item and scans
 * on for the next match, so hasNext is just a null check on that pending slot and next returns
 * null once the page is used up.
 */
package com.fenvidor.android.pdf.cpdf;

import java.util.Iterator;
import java.util.Vector;

public final class AnnotIterator implements Iterator {
   final AnnotManager owner;
   private Vector<Annotation> annots;
   private int count;
   private int index;
   private Annotation nextAnnot;

   public AnnotIterator(AnnotManager owner, int page) {
      this.owner = owner;
      // A page not yet cached yields null here, leaving count at zero so hasNext reports false
      // from the start.
      this.annots = (Vector)AnnotManager.getPageAnnots(owner).get(page);
      if (this.annots != null) {
         this.count = this.annots.size();
         this.advance();
      }

   }

   // Returns the pending annotation and moves ahead to the next one of subtype 21.
   private WidgetAnnotation advance() {
      WidgetAnnotation current = (WidgetAnnotation)this.nextAnnot;
      this.nextAnnot = null;

      Annotation candidate;
      do {
         int position = this.index;
         if (position >= this.count) {
            return current;
         }

         this.index = position + 1;
         candidate = this.annots.elementAt(position);
      } while(candidate.getSubtype() != 21);

      this.nextAnnot = candidate;
      return current;
   }

   @Override
   public final boolean hasNext() {
      if (this.nextAnnot != null) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final Object next() {
      return this.advance();
   }

   @Override
   public final void remove() {
   }
}
