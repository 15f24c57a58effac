/*
 * Wraps one page dictionary. The constructor stores the cross-reference table, the page number,
 * the page reference and a ready-built PageAttributes, then keeps the raw /Annots and /Contents
 * entries once their types pass a check. The attribute getters read straight through to that
 * PageAttributes object. getAnnotations resolves an indirect annotations entry through the
 * cross-reference table on every call.
 */
package com.fenvidor.android.pdf.pdf;

public final class Page {
   CrossReferenceTable xrefTable;
   int pageNumber;
   PdfReference pageRef;
   public PageAttributes attributes;
   public FieldTree pageData;
   Object annotations;
   Object contents;

   public Page(CrossReferenceTable table, int number, PdfReference ref, PDFDict dict, PageAttributes attributes) {
      try {
         this.xrefTable = table;
         this.pageNumber = number;
         this.pageRef = ref;
         this.attributes = attributes;
         this.annotations = dict.get("/Annots");
         // /Annots and /Contents may each be an indirect reference, an array or absent (null). Any
         // other type raises a SyntaxException that names the page number.
         if(!(this.annotations instanceof PdfReference) && !(this.annotations instanceof PdfArray) && this.annotations != null) {
            throw new SyntaxException("Page annotations object (page " + this.pageNumber + ") is wrong type");
         } else {
            this.contents = dict.get("/Contents");
            if(!(this.contents instanceof PdfReference) && !(this.contents instanceof PdfArray) && this.contents != null) {
               throw new SyntaxException("Page contents object (page " + this.pageNumber + ") is wrong type");
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow rethrows the same exception object, so a SyntaxException reaches callers
         // even though the constructor declares no checked exceptions.
         throw sneakyThrow(thrown);
      }
   }

   public final BoundingBox getMediaBox() {
      return this.attributes.mediaBox;
   }

   public final int getRotation() {
      return this.attributes.rotation;
   }

   public final String getLastModified() {
      return this.attributes.lastModified;
   }

   public final PDFDict getBoxColorInfo() {
      return this.attributes.boxColorInfo;
   }

   public final PDFDict getGroup() {
      return this.attributes.group;
   }

   public final PdfStream getMetadata() {
      return this.attributes.metadata;
   }

   public final PDFDict getPieceInfo() {
      return this.attributes.pieceInfo;
   }

   public final boolean hasStructParents() {
      // -1 is the marker for no struct parents; PageAttributes sets it when it inherits from a
      // parent.
      return this.attributes.structParents != -1;
   }

   public final Object getAnnotations() {
      // Only a reference is resolved. An array or null is returned unchanged.
      return this.annotations instanceof PdfReference?this.xrefTable.getObject((PdfReference)this.annotations):this.annotations;
   }

   // Rethrows checked exceptions such as SyntaxException without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
