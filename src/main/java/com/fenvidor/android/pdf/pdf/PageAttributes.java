/*
 * Works out a page's effective attributes: it starts from a parent's values, or from defaults, and
 * overrides them with entries from the page dictionary. Boxes are read as four numbers, scaled by
 * 100 into integers and normalized. They are defaulted in order: media box, then crop box, then
 * bleed, trim and art boxes from the crop box. Finally each box is intersected with the media box.
 * Rotation is brought into 0..359, and each optional entry is kept only when it has the expected
 * type. Page reads these package fields through its getters.
 */
package com.fenvidor.android.pdf.pdf;

public final class PageAttributes {
   /**
    * Default media box in the hundredths units readBox produces, that is 612 by 792.
    */
   private static final int DEFAULT_WIDTH = 61200;
   private static final int DEFAULT_HEIGHT = 79200;
   public String tabs;
   public PdfReference resourcesRef;
   public PDFDict resources;
   /**
    * Becomes true once this level or an ancestor supplied a valid /CropBox. While it is false, the
    * crop box falls back to the media box.
    */
   private boolean cropBoxSet=false;
   BoundingBox mediaBox;
   BoundingBox cropBox;
   BoundingBox bleedBox;
   BoundingBox trimBox;
   BoundingBox artBox;
   private PDFDict separationInfo;
   public int structParents;
   String lastModified;
   PDFDict boxColorInfo;
   int rotation;
   PDFDict group;
   PdfStream metadata;
   PDFDict pieceInfo;
   public PdfReference parentRef;
   public boolean inheritedResources;

   /**
    * Returns null unless the value resolves to an array of exactly four numbers. Each coordinate
    * is multiplied by 100 and truncated, so [0 0 612.5 792] gives (0, 0, 61250, 79200). Corners
    * are then swapped so that x1 <= x2 and y1 <= y2, which makes [612 792 0 0] give the same box
    * as [0 0 612 792].
    */
   private static BoundingBox readBox(PDFDict dict, String key) {
      Object value = dict.getResolved(key);
      if(!(value instanceof PdfArray)) {
         return null;
      } else {
         PdfArray array = (PdfArray)value;
         if(array.items.size() != 4) {
            return null;
         } else {
            Object item = array.getResolved(0);
            if(!(item instanceof Number)) {
               return null;
            } else {
               int x1 = (int)(((Number)item).doubleValue() * 100.0D);
               item = array.getResolved(1);
               if(!(item instanceof Number)) {
                  return null;
               } else {
                  int y1 = (int)(((Number)item).doubleValue() * 100.0D);
                  item = array.getResolved(2);
                  if(!(item instanceof Number)) {
                     return null;
                  } else {
                     int x2 = (int)(((Number)item).doubleValue() * 100.0D);
                     item = array.getResolved(3);
                     if(!(item instanceof Number)) {
                        return null;
                     } else {
                        int y2 = (int)(((Number)item).doubleValue() * 100.0D);
                        if(x1 > x2) {
                           int tmp = x2;
                           x2 = x1;
                           x1 = tmp;
                        }

                        if(y1 > y2) {
                           int tmp = y2;
                           y2 = y1;
                           y1 = tmp;
                        }

                        return new BoundingBox(x1, y1, x2, y2);
                     }
                  }
               }
            }
         }
      }
   }

   public PageAttributes() {
      this.mediaBox = new BoundingBox(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
      this.cropBox = new BoundingBox();
      this.cropBoxSet = false;
      this.rotation = 0;
      this.resources = null;
   }

   public PageAttributes(PageAttributes parent, PDFDict attrib) {
      if(parent != null) {
         // The media box object is shared with the parent, but the crop box is copied, so the
         // intersect calls below act on this page's own crop box object.
         this.mediaBox = parent.mediaBox;
         this.cropBox = new BoundingBox(parent.cropBox.x1, parent.cropBox.y1, parent.cropBox.x2, parent.cropBox.y2);
         this.cropBoxSet = parent.cropBoxSet;
         this.rotation = parent.rotation;
         this.resources = parent.resources;
         // -1 means no struct parents until a /StructParents integer below replaces it.
         this.structParents = -1;
         // Resources count as inherited until a /Resources dictionary below clears this flag.
         this.inheritedResources = true;
      }
      else {
         this.mediaBox = new BoundingBox(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
         this.cropBox = new BoundingBox();
         this.cropBoxSet = false;
         this.rotation = 0;
         this.resources = null;
      }

      BoundingBox box = readBox(attrib, "/MediaBox");
      if(box != null) {
         this.mediaBox = box;
      }

      box = readBox(attrib, "/CropBox");
      if(box != null) {
         this.cropBox = box;
         this.cropBoxSet = true;
      }

      // An inherited crop box takes priority over this level's media box. The crop box falls back
      // to the media box only when neither this dictionary nor any ancestor set one.
      if(!this.cropBoxSet) {
         this.cropBox = this.mediaBox;
      }

      box = readBox(attrib, "/BleedBox");
      if(box != null) {
         this.bleedBox = box;
      } else {
         // A missing bleed, trim or art box shares the crop box object itself, not a copy.
         this.bleedBox = this.cropBox;
      }

      box = readBox(attrib, "/TrimBox");
      if(box != null) {
         this.trimBox = box;
      } else {
         this.trimBox = this.cropBox;
      }

      box = readBox(attrib, "/ArtBox");
      if(box != null) {
         this.artBox = box;
      } else {
         this.artBox = this.cropBox;
      }

      // Intersection happens only after every default has been chosen, so boxes copied from the
      // crop box go through the same step.
      this.cropBox.intersect(this.mediaBox);
      this.bleedBox.intersect(this.mediaBox);
      this.trimBox.intersect(this.mediaBox);
      this.artBox.intersect(this.mediaBox);
      Object value = attrib.getResolved("/Rotate");
      // Only an Integer is accepted, so a real-valued /Rotate keeps the inherited value. The loops
      // below then bring the value into 0..359: -90 becomes 270 and 450 becomes 90.
      if(value instanceof Integer) {
         this.rotation = ((Integer)value).intValue();
      }

      while(this.rotation < 0) {
         this.rotation += 360;
      }

      while(this.rotation >= 360) {
         this.rotation -= 360;
      }

      value = attrib.getResolved("/LastModified");
      if(value instanceof String) {
         this.lastModified = (String)value;
      }

      value = attrib.getResolved("/BoxColorInfo");
      if(value instanceof PDFDict) {
         this.boxColorInfo = (PDFDict)value;
      }

      value = attrib.getResolved("/Group");
      if(value instanceof PDFDict) {
         this.group = (PDFDict)value;
      }

      value = attrib.getResolved("/Metadata");
      if(value instanceof PdfStream) {
         this.metadata = (PdfStream)value;
      }

      value = attrib.getResolved("/PieceInfo");
      if(value instanceof PDFDict) {
         this.pieceInfo = (PDFDict)value;
      }

      value = attrib.getResolved("/SeparationInfo");
      if(value instanceof PDFDict) {
         this.separationInfo = (PDFDict)value;
      }

      value = attrib.getResolved("/Resources");
      // getResolved is used to check the type. The raw get below keeps the indirect reference when
      // /Resources is one, and resourcesRef stays unset for a direct dictionary.
      if(value instanceof PDFDict) {
         this.resources = (PDFDict)value;
         this.inheritedResources = false;
         Object ref = attrib.get("/Resources");
         if(ref instanceof PdfReference) {
            this.resourcesRef = (PdfReference)ref;
         }
      }

      // Raw get, so the parent is kept as a reference and not resolved.
      value = attrib.get("/Parent");
      if(value instanceof PdfReference) {
         this.parentRef = (PdfReference)value;
      }

      value = attrib.getResolved("/StructParents");
      if(value instanceof Integer) {
         this.structParents = ((Integer)value).intValue();
      }

      value = attrib.getResolved("/Tabs");
      if(value instanceof String) {
         String tabsName = (String)value;
         // Only a name value, one with a leading slash, is kept.
         if(tabsName.startsWith("/")) {
            this.tabs = tabsName;
         }
      }

   }
}
