/*
 * Keeps a per-page cache of Annotation lists for a rendered document and serves it to drawing,
 * form and save code. A page's list is built lazily, either from the page's /Annots array in
 * getAnnots or from its field tree in loadAnnots, which also registers form widgets and attaches
 * already rendered elements; once cached, later calls reuse it. The static enabled switch gates
 * most entry points, which return empty or false while it is off. The dirty flag is set by
 * refreshAnnot and cleared by removeDeleted, which drops every annotation flagged internal;
 * needsRedraw and isDirty read that flag.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.AnnotEntry;
import com.fenvidor.android.pdf.pdf.CrossReferenceTable;
import com.fenvidor.android.pdf.pdf.FieldTree;
import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.Page;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class AnnotManager implements Iterable<WidgetAnnotation> {
   public boolean dirty;
   /**
    * Keyed by page index; a page present here has been loaded, even when its value is the shared
    * emptyList.
    */
   public Hashtable<Integer, Vector<Annotation>> pageAnnots;
   /**
    * One shared empty Vector stands for every page without annotations, so the same instance may
    * sit under many keys.
    */
   public Vector<Annotation> emptyList;
   public int pageCount;
   /** New annotations take ids counting down from -1, below any id read from the file. */
   public int nextId;
   private int currentPage;
   PdfPageRenderer doc;
   public static boolean enabled = false;
   private static boolean cacheEnabled = true;

   public static Hashtable getPageAnnots(AnnotManager manager) {
      return manager.pageAnnots;
   }

   // Finds the annotation on the same page whose reference is this annotation's parent.
   private Annotation findMatch(Annotation annot) {
      com.fenvidor.android.pdf.pdf.PdfReference parentRef = annot.getParentRef();
      if (parentRef != null) {
         Vector<Annotation> annots = this.pageAnnots.get(annot.getPageIndex());
         if (annots != null) {
            int size = annots.size();

            for(int i = 0; i < size; ++i) {
               Annotation candidate = annots.elementAt(i);
               if (candidate.getObjectRef().equals(parentRef)) {
                  return candidate;
               }
            }
         }
      }

      return null;
   }

   /**
    * Flattens the render elements of each visible annotation on an already cached page, in list
    * order; it does not load the page, so an unloaded page gives an empty vector.
    */
   public final Vector<RenderElement> collectShapes(int page) {
      if (!enabled) {
         return new Vector<>();
      } else {
         Vector<RenderElement> shapes = new Vector<>();
         Vector<Annotation> annots = this.pageAnnots.get(page);
         if (annots != null) {
            int size = annots.size();

            for(int i = 0; i < size; ++i) {
               Annotation annot = annots.elementAt(i);
               if (annot.isVisible()) {
                  Vector<RenderElement> objects = annot.getElements();
                  int objectCount = objects.size();

                  for(int j = 0; j < objectCount; ++j) {
                     shapes.addElement(objects.elementAt(j));
                  }
               }
            }
         }

         return shapes;
      }
   }

   public static boolean isCacheEnabled() {
      return cacheEnabled;
   }

   /** The form widgets among the page's annotations, for the page's highlight blocks. */
   public final Vector<FormWidget> getWidgets(int page, boolean visibleOnly) {
      Vector<FormWidget> widgets = new Vector<>();
      // Goes through getAnnots, so this loads the page on first use; widgets without field info
      // are left out.
      for (Annotation annot : getAnnots(page, visibleOnly)) {
         if (annot instanceof WidgetAnnotation && ((WidgetAnnotation) annot).fieldInfo != null) {
            widgets.addElement(new FormWidget((WidgetAnnotation) annot));
         }
      }
      return widgets;
   }

   /**
    * Returns the cached list for the page, building it on first request from the page's /Annots
    * array. Only entries stored as indirect references that resolve to dictionaries become
    * annotations; an entry whose construction throws is skipped without ending the load. The full
    * list is cached, and visibleOnly returns a fresh filtered copy rather than changing the cache.
    */
   public final Vector<Annotation> getAnnots(int page, boolean visibleOnly) {
      if (!enabled) {
         return this.emptyList;
      } else {
         Vector<Annotation> annots = this.pageAnnots.get(page);
         if (annots == null) {
            Page pageInfo = this.doc.getPageInfo(page);
            PdfArray annotArray = (PdfArray)pageInfo.getAnnotations();
            if (annotArray != null) {
               Vector<Annotation> created = new Vector<>();
               int size = annotArray.items.size();

               for(int i = 0; i < size; ++i) {
                  Object raw = annotArray.getRaw(i);
                  if (raw instanceof com.fenvidor.android.pdf.pdf.PdfReference) {
                     com.fenvidor.android.pdf.pdf.PdfReference ref = (com.fenvidor.android.pdf.pdf.PdfReference)raw;
                     Object resolved = annotArray.getResolved(i);
                     if (resolved instanceof PDFDict) {
                        try {
                           Annotation annot = Annotation.fromDict((PDFDict)resolved, ref, pageInfo.getRotation(), page, this);
                           created.addElement(annot);
                        } catch (Exception e) {
                        }
                     }
                  }
               }

               // A page with no usable entries maps to the shared emptyList, so the next call
               // finds the key and does not parse again.
               if (created.size() > 0) {
                  annots = created;
               } else {
                  annots = this.emptyList;
               }
            } else {
               annots = this.emptyList;
            }

            this.pageAnnots.put(page, annots);
         }

         if (visibleOnly) {
            annots = filterVisible(annots);
         }

         return annots;
      }
   }

   public final boolean isDirty() {
      if (!enabled) {
         return false;
      } else {
         return this.dirty;
      }
   }

   private static Vector<Annotation> filterVisible(Vector<Annotation> annots) {
      Vector<Annotation> visible = new Vector<>();
      int size = annots.size();

      for(int i = 0; i < size; ++i) {
         Annotation annot = annots.elementAt(i);
         if (annot.isVisible()) {
            visible.addElement(annot);
         }
      }

      return visible;
   }

   /**
    * True once the page has been loaded by getAnnots or loadAnnots, even if it holds no
    * annotations.
    */
   public final boolean hasAnnots(int page) {
      if (!enabled) {
         return false;
      } else {
         return this.pageAnnots.containsKey(page);
      }
   }

   /**
    * Builds the page's list from its field tree, only when the page is not cached yet and the tree
    * has entries; otherwise nothing is stored, so a later getAnnots reads /Annots instead. Any
    * exception, including one from a single entry, ends the load silently, and if it comes before
    * the put the page stays uncached.
    */
   public final void loadAnnots(int page, AcroForm form) {
      if (enabled) {
         try {
            Page pageInfo = this.doc.getPageInfo(page);
            if (this.pageAnnots.get(page) == null) {
               FieldTree fieldTree = pageInfo.pageData;
               if (fieldTree != null && fieldTree.fields.size() > 0) {
                  int size = fieldTree.fields.size();
                  Vector<Annotation> annots = new Vector<>(size);

                  int i;
                  for(i = 0; i < size; ++i) {
                     AnnotEntry entry = fieldTree.get(i);
                     Annotation annot = Annotation.fromDict(entry.dict, entry.ref, pageInfo.getRotation(), page, this);
                     annots.addElement(annot);
                     if (form != null && annot instanceof WidgetAnnotation) {
                        com.fenvidor.android.pdf.pdf.PdfReference ref = entry.ref;
                        WidgetAnnotation widget = (WidgetAnnotation)annot;
                        if (form.fieldMap == null) {
                           form.fieldMap = new HashMap<>();
                        }

                        // Widgets are keyed by their reference's string form; a second widget with
                        // the same reference replaces the first.
                        form.fieldMap.put(ref.toString(), new FormFieldRef(form, widget));
                     }
                  }

                  if (form != null) {
                     // Runs after the loop so calculations see every widget of this page already
                     // registered in the field map.
                     form.executeCalculations();
                  }

                  // Cached before the matching passes because findMatch reads pageAnnots and must
                  // find this page's list.
                  this.pageAnnots.put(page, annots);
                  Vector<RenderElement> elements = this.doc.renderContext.altElements;
                  int elementCount = elements.size();

                  // Attach already rendered page elements to their annotations; rebuild where none match.
                  boolean matched;
                  for(i = 0; i < size; ++i) {
                     Annotation annot = annots.elementAt(i);
                     if (annot.hasAppearance() || annot.isInteractive()) {
                        int renderKey = annot.getObjectNumber();
                        if (renderKey > 0) {
                           // Only annotations with an appearance or interaction and a positive
                           // object number get here. Subtype 1 and interactive annotations with
                           // rect insets skip matching and always refresh; the rest take every
                           // element whose blend flag equals their object number, and refresh only
                           // when none matched.
                           if (annot.getSubtype() != 1 && (!annot.isInteractive() || !annot.hasRectDiff())) {
                              matched = false;

                              for(int j = 0; j < elementCount; ++j) {
                                 RenderElement element = elements.elementAt(j);
                                 if (element.getBlendFlag() == renderKey) {
                                    annot.addElement(element);
                                    matched = true;
                                 }
                              }
                           } else {
                              matched = false;
                           }

                           if (!matched) {
                              annot.refresh();
                           }
                        }
                     }
                  }

                  for(i = 0; i < size; ++i) {
                     Annotation annot = annots.elementAt(i);
                     int markupMode = annot instanceof MarkupAnnotation ? ((MarkupAnnotation) annot).replyType : 0;
                     if (markupMode != 0) {
                        // Reply type 1 copies its elements onto the parent found by findMatch,
                        // copying nothing when there is no parent; any nonzero reply type is then
                        // marked internal, so removeDeleted would drop it.
                        if (markupMode == 1) {
                           Annotation parent = this.findMatch(annot);
                           Vector<RenderElement> objects = annot.getElements();
                           int objectCount = objects.size();

                           for(int j = 0; parent != null && j < objectCount; ++j) {
                              parent.addElement(objects.elementAt(j));
                           }
                        }

                        annot.markInternal();
                     } else if (annot.getAnnotationId() == 18) {
                        Vector<RenderElement> objects = annot.getElements();
                        int objectCount = objects.size();

                        for(int j = 0; j < objectCount; ++j) {
                           // Each element of an annotation with id 18 is cast to PathShape and
                           // gets bit 8 of its style flags set.
                           PathShape shape = (PathShape)objects.elementAt(j);
                           shape.styleFlags |= 8;
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
         }

      }
   }

   /**
    * Marks the annotation, and the first same-page annotation whose reference equals its popup
    * reference, as internal, the flag removeDeleted drops on. Marking happens only for cached
    * pages, but dirty is set whenever enabled.
    */
   public final void refreshAnnot(Annotation annot) {
      if (enabled) {
         int page = annot.getPageIndex();
         Vector<Annotation> annots = this.pageAnnots.get(page);
         if (annots != null) {
            annot.markInternal();
            com.fenvidor.android.pdf.pdf.PdfReference linkedRef = annot.getPopupRef();
            if (linkedRef != null) {
               int size = annots.size();

               for(int i = 0; i < size; ++i) {
                  Annotation linked = annots.elementAt(i);
                  if (linked.getObjectRef().equals(linkedRef)) {
                     linked.markInternal();
                     break;
                  }
               }
            }
         }

         this.dirty = true;
      }
   }

   public static void setEnabled(boolean value) {
      enabled = value;
   }

   public static boolean isEnabled() {
      return enabled;
   }

   /**
    * Unlike most methods this ignores enabled; it is true only while dirty is set and the cached
    * page holds a dirty or internal annotation.
    */
   public final boolean needsRedraw(int page) {
      if (!this.dirty) {
         return false;
      } else {
         Vector<Annotation> annots = this.pageAnnots.get(page);
         if (annots != null) {
            int size = annots.size();

            for(int i = 0; i < size; ++i) {
               Annotation annot = annots.elementAt(i);
               if (annot.isDirty() || annot.isInternal()) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public AnnotManager(PdfPageRenderer doc) {
      this.doc = doc;
      this.pageAnnots = new Hashtable<>();
      this.emptyList = new Vector<>();
   }

   public final void removeDeleted() {
      try {
         Enumeration<Integer> keys = this.pageAnnots.keys();

         while(keys.hasMoreElements()) {
            Integer key = keys.nextElement();
            Vector<Annotation> annots = this.pageAnnots.get(key);
            // Removing through a subList iterator removes from the backing Vector itself; internal
            // annotations are dropped and dirty ones have their flag cleared.
            Iterator<Annotation> iterator = annots.subList(0, annots.size()).iterator();

            while(iterator.hasNext()) {
               Annotation annot = iterator.next();
               if (annot.isInternal()) {
                  iterator.remove();
               } else if (annot.isDirty()) {
                  annot.setDirty(false);
               }
            }
         }

         // Reached only if no exception was thrown, so a failed pass leaves dirty set.
         this.dirty = false;
      } catch (Exception e) {
      }

   }

   public final void clearCaches() {
      try {
         Enumeration<Integer> keys = this.pageAnnots.keys();

         while(keys.hasMoreElements()) {
            Integer key = keys.nextElement();
            Vector<Annotation> annots = this.pageAnnots.get(key);
            int size = annots.size();

            for(int i = 0; i < size; ++i) {
               Annotation annot = annots.elementAt(i);
               // Invisible annotations lose their object, stream and extra references; visible
               // dirty ones lose only extra references; all others are left as they are.
               if (annot.isInvisible()) {
                  annot.setObjectRef((com.fenvidor.android.pdf.pdf.PdfReference)null, (CrossReferenceTable)null);
                  annot.setStreamRefs((com.fenvidor.android.pdf.pdf.PdfReference[])null);
               } else if (!annot.isDirty()) {
                  continue;
               }

               annot.setExtraRefs((com.fenvidor.android.pdf.pdf.PdfReference[])null);
            }
         }
      } catch (Exception e) {
      }

   }

   @Override
   public final Iterator<WidgetAnnotation> iterator() {
      return new AnnotIterator(this, this.currentPage);
   }
}
