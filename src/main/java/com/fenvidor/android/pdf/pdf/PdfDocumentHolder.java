/*
 * Opens a PDF document and renders its pages. The source can be a file path, an open
 * RandomAccessFile or a caller's DictBackedStream. Every constructor stores its source and
 * listener and then calls initialize. initialize checks the header, reads the cross-reference
 * table, unlocks standard encryption and builds the catalog, page tree and outline tree. If any of
 * the four checked exceptions is thrown, the constructor calls close and rethrows it. renderPage
 * resets a device to the page and hands it to drawAnnotations, which holds this holder's lock
 * while it draws the page contents, the annotation appearances and the link areas.
 */
package com.fenvidor.android.pdf.pdf;

import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.render.PdfProgressListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

final class PdfDocumentHolder {
   private final double formatVersion = 1.0;
   private final String versionString = "1.00";
   /**
    * Any object may be passed; it is used only when it is a PdfProgressListener, and otherwise
    * progress and cancellation are ignored.
    */
   Object progressListener;
   /**
    * Version number parsed from the header; it stays 0.0 when the "%PDF-" prefix is missing or the
    * version text does not parse.
    */
   private double parsedVersion;
   private double drmVersion;
   /**
    * Only the path constructor sets this; it is used in the OpenFileException message.
    */
   String filePath = null;
   /**
    * close() closes this when it is non-null, so it marks a file the holder is responsible for
    * closing.
    */
   RandomAccessFile file = null;
   /**
    * All header scanning and object parsing read through this stream; close() calls finish on it.
    */
   DictBackedStream reader = null;
   CrossReferenceTable xref = null;
   PdfCatalog catalog = null;
   PageTree pages = null;
   OutlineTree outlines = null;

   /**
    * The caller's stream is used as given; if initialization fails, close() finishes it before the
    * exception is rethrown.
    */
   public PdfDocumentHolder(DictBackedStream reader, String password, String ownerPassword, Object progressListener) throws DamagedException, EncryptedException, BadCatalogException, DRMException {
      this.progressListener = progressListener;
      this.reader = reader;

      try {
         this.initialize(password, ownerPassword);
      } catch (DamagedException e) {
         this.close();
         throw e;
      } catch (EncryptedException e) {
         this.close();
         throw e;
      } catch (BadCatalogException e) {
         this.close();
         throw e;
      } catch (DRMException e) {
         this.close();
         throw e;
      }
   }

   public PdfDocumentHolder(RandomAccessFile file, String password, String ownerPassword, Object progressListener) throws DamagedException, EncryptedException, BadCatalogException, DRMException {
      this.file = file;
      this.progressListener = progressListener;

      try {
         // The stream covers the whole file from offset 0, with the file length cast to int.
         this.reader = new RandomAccessStream(file, 0, false, (int)file.length(), null);
      } catch (IOException e) {
      }

      try {
         this.initialize(password, ownerPassword);
      } catch (DamagedException e) {
         // Clearing the field first means close() does not close the caller's RandomAccessFile,
         // although the reader over it is still finished.
         this.file = null;
         this.close();
         throw e;
      } catch (EncryptedException e) {
         this.file = null;
         this.close();
         throw e;
      } catch (BadCatalogException e) {
         this.file = null;
         this.close();
         throw e;
      } catch (DRMException e) {
         this.file = null;
         this.close();
         throw e;
      }
   }

   public PdfDocumentHolder(String filePath, String password, String ownerPassword, Object progressListener) throws OpenFileException, DamagedException, BadCatalogException, DRMException, EncryptedException {
      this.filePath = filePath;
      this.progressListener = progressListener;

      RandomAccessFile opened;
      try {
         // The file is opened read-only, and this holder owns it, so a failure after this point
         // closes it through close().
         opened = new RandomAccessFile(this.filePath, "r");
         this.file = opened;
      } catch (FileNotFoundException e) {
         // No reader exists yet at this point, so the method throws without calling close.
         throw new OpenFileException("Couldn't open file '" + this.filePath + "'");
      }

      try {
         this.reader = new RandomAccessStream(opened, 0, false, (int)opened.length(), null);
      } catch (IOException e) {
      }

      try {
         this.initialize(password, ownerPassword);
      } catch (DamagedException e) {
         this.close();
         throw e;
      } catch (EncryptedException e) {
         this.close();
         throw e;
      } catch (BadCatalogException e) {
         this.close();
         throw e;
      } catch (DRMException e) {
         this.close();
         throw e;
      }
   }

   private void initialize(String password, String ownerPassword) throws DamagedException, EncryptedException, BadCatalogException, DRMException {
      // Rewinds the reader so the header scan starts at offset 0, whichever constructor made it.
      this.reader.reset();
      boolean isListener = this.progressListener instanceof PdfProgressListener;
      Object noCredentials = null;
      PdfProgressListener listener = null;
      if (isListener) {
         listener = (PdfProgressListener)this.progressListener;
      }

      this.parsedVersion = 0.0;
      StringBuffer buffer = new StringBuffer(1024);

      // Copies up to the first 1024 bytes, one char per byte, and stops early at end of stream
      // (-1); a short file just gives a shorter header.
      for(int count = 0; count < 1024; ++count) {
         int value = this.reader.read();
         if (value == -1) {
            break;
         }

         buffer.append((char)value);
      }

      String header = buffer.toString();
      // The DRM check runs first, so a file whose header carries the DRM marker and its closing is
      // refused even if a "%PDF-" prefix also follows.
      if (this.checkDrmHeader(header)) {
         throw new DRMException();
      } else if (!this.checkPdfHeader(header)) {
         throw new DamagedException();
      }

      if (listener != null) {
         // Progress stage 2 moves through 10, 50, 85, 95 and 100 as the parse advances.
         listener.pdfUpdate(2, 10);
      }

      // The header checks have just seeked the reader to the marker or "%PDF-" position; the table
      // is built from the reader in that state.
      this.xref = new CrossReferenceTable(this.reader, listener);
      if (listener != null && listener.pdfCancelled()) {
         // A cancel returns normally, leaving catalog, pages and outlines null, so callers must
         // handle a holder without them.
         return;
      }

      // Breaking out of this labelled block means access succeeded. Reaching the throw at its end
      // means either the filter has no handler or authentication failed. If /Encrypt is missing or
      // is not a dictionary, the whole block is skipped.
      encryption: {
         Object encrypt = this.xref.trailer.getResolved("/Encrypt");
         if (encrypt instanceof PDFDict) {
            Object filter = ((PDFDict)encrypt).get("/Filter");
            StandardSecurityHandler handler;
            // The standard handler is built only for the "/Standard" filter; any other value logs
            // a message and leaves handler null, which ends in EncryptedException.
            if (filter == "/Standard") {
               handler = new StandardSecurityHandler(this, encrypt);
            } else {
               String message;
               if (filter instanceof String && ((String)filter).startsWith("/")) {
                  // Logging is switched on here so the missing-handler message is emitted.
                  PdfLog.enabled = true;
                  message = "Couldn't find the " + filter + " security handler";
               } else {
                  message = "Missing or invalid 'Filter' entry in encryption dictionary";
               }

               PdfLog.logError(-1, message);
               handler = null;
            }

            if (handler != null) {
               // A document that opens without a password skips authentication, and setEncryption
               // is never called for it.
               if (handler.needsNoPassword()) {
                  break encryption;
               }

               // Without a password the handler is still asked to authenticate with no credentials.
               Object credentials = password != null || ownerPassword != null ? handler.preparePassword(password, ownerPassword) : noCredentials;
               boolean authenticated = handler.authenticate(credentials);
               if (!authenticated) {
                  PdfLog.logError(-1, "Incorrect password");
               }

               if (authenticated) {
                  // The handler's key, permissions, key length, revision and stream method go to
                  // the cross-reference table, which needs them to read the objects that follow.
                  // The stored password prefers the user password over the owner password.
                  this.xref.setEncryption(handler.getPermissions(), handler.getEncryptMetadata(), handler.getEncryptionKey(), handler.getKeyLength(), handler.getRevision(), handler.getStreamMethod());
                  this.xref.password = password != null ? password : ownerPassword;
                  this.xref.ownerAccess = handler.isOwner();
                  break encryption;
               }
            }

            throw new EncryptedException();
         }
      }

      if (listener != null) {
         listener.pdfUpdate(2, 50);
      }

      try {
         // The catalog is read through the now-decrypting table; a SyntaxException becomes a
         // BadCatalogException with the same message.
         this.catalog = new PdfCatalog(this.xref);
      } catch (SyntaxException e) {
         throw new BadCatalogException(e.getMessage());
      }

      if (listener != null && listener.pdfCancelled()) {
         return;
      }

      if (listener != null) {
         listener.pdfUpdate(2, 85);
      }

      // Pages and outlines are built only after the catalog exists, because both start from its
      // pagesRoot and outlines entries.
      this.pages = new PageTree(this.catalog.pagesRoot, this.xref);
      if (listener != null) {
         listener.pdfUpdate(2, 95);
      }

      this.outlines = new OutlineTree(this.catalog.outlines, this.xref);
      if (listener != null) {
         listener.pdfUpdate(2, 100);
      }
   }

   /**
    * Returns true only when the DRM marker is present and a closing "##>" occurs at or after the
    * start of the version text. The version text begins 24 chars after the marker, the marker's
    * length, and runs until the first char PdfLexer.isRegularChar accepts. An unparsable version
    * or one above 1.0 plus a small margin is only logged, never refused.
    */
   private boolean checkDrmHeader(String header) {
      int start = header.indexOf("<## NASCA DRM FILE - VER");
      if (start >= 0) {
         // The reader is left at the marker's start whether or not the check then succeeds.
         this.reader.seek(start);
         start += 24;
         int end = start;

         while(end < header.length()) {
            char current = header.charAt(end);
            if (PdfLexer.isRegularChar(current)) {
               break;
            }

            ++end;
         }

         try {
            this.drmVersion = Double.parseDouble(header.substring(start, end));
            if (this.drmVersion > 1.0001) {
               PdfLog.logError(-1, "Naska DRM version " + header.substring(start, end) + " -- supports version 1.00 (continuing anyway)");
            }
         } catch (NumberFormatException e) {
            PdfLog.logError(-1, "Weird naska version string '" + header.substring(start, end) + " '(continuing anyway)");
         }

         // The search covers the whole header, so a "##>" anywhere at or after the version start
         // is accepted, including one right after the version text.
         int closing = header.indexOf("##>");
         if (closing >= 0 && closing >= start) {
            return true;
         }
      }

      // Reached when the marker or its closing is absent, so this line is logged for every
      // ordinary PDF as well.
      PdfLog.logError(-1, "May not be a NASCA DRM FILE");
      return false;
   }

   /**
    * Returns false only when "%PDF-" is missing; otherwise it seeks the reader to the prefix and
    * returns true. The version text starts 5 chars later and ends at the first char
    * PdfLexer.isRegularChar accepts. If that is the first char after the prefix, the text is
    * empty, the parse fails and only a message is logged. A version above 1.7 plus a small margin
    * is also only logged.
    */
   private boolean checkPdfHeader(String header) {
      int start = header.indexOf("%PDF-");
      if (start < 0) {
         PdfLog.logError(-1, "May not be a PDF file (continuing anyway)");
         return false;
      } else {
         this.reader.seek(start);
         start += 5;
         int end = start;

         while(end < header.length()) {
            char current = header.charAt(end);
            if (PdfLexer.isRegularChar(current)) {
               break;
            }

            ++end;
         }

         try {
            this.parsedVersion = Double.parseDouble(header.substring(start, end));
            if (this.parsedVersion > 1.7001) {
               PdfLog.logError(-1, "PDF version " + header.substring(start, end) + " -- supports version 1.7 (continuing anyway)");
            }
         } catch (NumberFormatException e) {
            PdfLog.logError(-1, "Weird PDF version string '" + header.substring(start, end) + " '(continuing anyway)");
         }

         return true;
      }
   }

   /**
    * Holds the lock on this holder for the whole draw. The page contents are drawn first. If the
    * painter has a state and the tile was not cancelled, the page's annotations are then collected
    * into a FieldTree and drawn one by one. Links are passed to the device instead of drawn.
    * Stream appearances are fitted into the annotation rectangle as forms, and vectors of quads
    * become highlight, underline or strike-out marks. renderHint and the three boolean options are
    * accepted but not read here.
    */
   public final void drawAnnotations(PdfPainter painter, int pageIndex, int offsetX, int offsetY, int renderHint, boolean optionFirst, boolean optionSecond, boolean optionThird) {
      synchronized(this) {
         Page page = this.catalog.getPage(pageIndex);
         PdfCatalog catalog = this.catalog;
         int rotation = page.getRotation();
         // Only one turn is corrected, so inputs in -360..719 fall in 0..359: 450 gives 90 and -90
         // gives 270.
         if (rotation >= 360) {
            rotation -= 360;
         } else if (rotation < 0) {
            rotation += 360;
         }

         BoundingBox pageBox = new BoundingBox();
         // The returned box is not used; the coordinates are read from page.attributes.mediaBox
         // after the call.
         page.getMediaBox();
         BoundingBox mediaBox = page.attributes.mediaBox;
         // The context gets its own BoundingBox with copied coordinates rather than the page's box
         // object.
         pageBox.x1 = mediaBox.x1;
         pageBox.y1 = mediaBox.y1;
         pageBox.x2 = mediaBox.x2;
         pageBox.y2 = mediaBox.y2;
         AnnotRenderContext context = new AnnotRenderContext(page.xrefTable, painter, page.pageNumber, page.attributes.resources, offsetX, offsetY, pageBox, null, rotation);
         if (!painter.isCancelled()) {
            Object contents = page.contents;
            // Indirect page contents are resolved through the page's own cross-reference table
            // before drawing.
            if (contents instanceof PdfReference) {
               contents = page.xrefTable.getObject((PdfReference)contents);
            }

            // The stand-in interpreter draws the annotations' appearances (a filled-in form's
            // fields) with the page, so a page without contents is drawn too.
            context.begin();
            context.drawObject(contents, true);
            context.end();

            if (painter.state != null && !painter.state.tileCancelled) {
               // The annotations are collected again on every draw, replacing any FieldTree left
               // on the page by an earlier draw.
               page.pageData = new FieldTree(page.xrefTable, catalog, page.getAnnotations());
               PDFDict acroForm;
               if (catalog.acroForm != null) {
                  acroForm = catalog.acroForm;
               } else {
                  acroForm = null;
               }

               if (acroForm != null) {
                  Object needAppearances = acroForm.get("/NeedAppearances");
                  // Only an explicit Boolean true counts. Every /Fields entry that resolves to a
                  // dictionary is then added to the tree. A direct field dictionary gets the
                  // placeholder reference (-1, -1).
                  if (needAppearances instanceof Boolean && (Boolean)needAppearances) {
                     FieldTree fieldTree = page.pageData;
                     Object fields = acroForm.get("/Fields");
                     if (fields instanceof PdfArray) {
                        for(int index = 0; index < ((PdfArray)fields).items.size(); ++index) {
                           Object field = ((PdfArray)fields).getRaw(index);
                           PdfReference reference;
                           if (field instanceof PdfReference) {
                              reference = (PdfReference)field;
                              field = ((PdfArray)fields).getResolved(index);
                           } else {
                              reference = new PdfReference(-1, -1);
                           }

                           if (field instanceof PDFDict) {
                              fieldTree.collect((PDFDict)field, reference, null, acroForm);
                           }
                        }
                     }
                  }
               }

               if (page.pageData.fields.size() > 0) {
                  for(int index = 0; index < page.pageData.fields.size(); ++index) {
                     AnnotEntry entry = page.pageData.get(index);
                     int flags = entry.flags;
                     // A link is not drawn; its corners and target go to the device's page links.
                     if (entry.subtype.equals("/Link")) {
                        LinkAnnotation link = new LinkAnnotation();
                        // entry.width and entry.height are copied into the far corner x2, y2, and
                        // further down they are transformed as a point, so they hold the
                        // rectangle's second corner rather than a size.
                        link.x1 = entry.x;
                        link.y1 = entry.y;
                        link.x2 = entry.width;
                        link.y2 = entry.height;
                        Object dest = entry.dict.getResolved("/Dest");
                        // A /Dest entry takes precedence over an /A action, and the /A action is
                        // looked up only when /Dest is absent.
                        link.action = dest != null ? Destination.fromDest(dest) : Destination.fromAction(entry.dict.getResolved("/A"), null);
                        // A link whose target cannot be built is not recorded.
                        if (link.action != null) {
                           ((PdfRenderDevice)context.device).links.add(link);
                        }
                     }
                     // Skip hidden and no-view annotations as well as links.
                     if ((flags & 2) != 0 || (flags & 32) != 0 || entry.subtype.equals("/Link")) {
                        continue;
                     }

                     // The branch below depends on the appearance's type: a PdfStream is drawn as
                     // a form, and a Vector holds quad boxes for text markup. When the appearance
                     // resolves to null, fallbackValue is used.
                     Object appearance = entry.value;
                     if (appearance instanceof PdfReference) {
                        appearance = entry.document.getObject((PdfReference)appearance);
                     }

                     if (appearance == null) {
                        appearance = entry.fallbackValue;
                     }

                     String subtype = entry.subtype;
                     FunctionSpec spec = entry.spec;
                     float x = entry.x;
                     float y = entry.y;
                     float width = entry.width;
                     float height = entry.height;
                     int style = entry.borderInfo.style;
                     float[] formMatrix = new float[6];
                     float[] formBBox = new float[4];
                     float[] inverse = new float[6];
                     PdfRenderDevice device = (PdfRenderDevice)context.device;
                     // With AnnotManager enabled, pending output is flushed and the device is
                     // switched to mode 1, tagged with the border style, until the reset after
                     // this annotation.
                     if (AnnotManager.isEnabled()) {
                        device.flushPending();
                        device.outputMode = 1;
                        device.outputTag = style;
                     }

                     float[] matrix = context.graphicsState.matrix;
                     float[] pageMatrix = context.pageMatrix;
                     // Stays 1.0 unless a form's bounding box has some height.
                     float scaleY = 1.0F;

                     // Inverse of the current transformation matrix.
                     float invDet = 1.0F / (matrix[0] * matrix[3] - matrix[1] * matrix[2]);
                     inverse[0] = matrix[3] * invDet;
                     inverse[1] = -matrix[1] * invDet;
                     inverse[2] = -matrix[2] * invDet;
                     inverse[3] = matrix[0] * invDet;
                     inverse[4] = (matrix[2] * matrix[5] - matrix[3] * matrix[4]) * invDet;
                     inverse[5] = (matrix[1] * matrix[4] - matrix[0] * matrix[5]) * invDet;

                     // Each corner is mapped through the page matrix into device space, then
                     // through the inverse of the current matrix into current user space. Example
                     // with identity matrices and corners (10,20) and (110,70): maxX=10 and
                     // minX=110 are swapped, as are rectY1=20 and rectY2=70. That leaves maxX=110,
                     // minX=10, rectY1=70 (top) and rectY2=20 (bottom).
                     float devX1 = pageMatrix[2] * y + pageMatrix[0] * x + pageMatrix[4];
                     float devY1 = y * pageMatrix[3] + x * pageMatrix[1] + pageMatrix[5];
                     float maxX = inverse[2] * devY1 + inverse[0] * devX1 + inverse[4];
                     float rectY1 = inverse[3] * devY1 + devX1 * inverse[1] + inverse[5];
                     float devX2 = pageMatrix[2] * height + pageMatrix[0] * width + pageMatrix[4];
                     float devY2 = pageMatrix[3] * height + pageMatrix[1] * width + pageMatrix[5];
                     float minX = inverse[2] * devY2 + inverse[0] * devX2 + inverse[4];
                     float rectY2 = inverse[3] * devY2 + inverse[1] * devX2 + inverse[5];
                     if (!(maxX > minX)) {
                        float swap = maxX;
                        maxX = minX;
                        minX = swap;
                     }

                     if (!(rectY1 > rectY2)) {
                        float swap = rectY1;
                        rectY1 = rectY2;
                        rectY2 = swap;
                     }

                     if (appearance instanceof PdfStream) {
                        PDFDict dict = ((PdfStream)appearance).getDictionary();
                        Object bbox = dict.get("/BBox");
                        // An appearance stream without an array /BBox draws nothing for this
                        // annotation.
                        if (!(bbox instanceof PdfArray)) {
                           PdfLog.logError(context.getPageNumber(), "Bad form bounding box");
                           continue;
                        }

                        // A missing or non-numeric box entry becomes 0.
                        for(int n = 0; n < 4; ++n) {
                           Object value = ((PdfArray)bbox).getResolved(n);
                           if (value instanceof Number) {
                              formBBox[n] = ((Number)value).floatValue();
                           } else {
                              formBBox[n] = 0.0F;
                           }
                        }

                        // Without a /Matrix array the form matrix is the identity.
                        Object matrixObject = dict.get("/Matrix");
                        if (matrixObject instanceof PdfArray) {
                           for(int n = 0; n < 6; ++n) {
                              Object value = ((PdfArray)matrixObject).getResolved(n);
                              if (value instanceof Number) {
                                 formMatrix[n] = ((Number)value).floatValue();
                              } else {
                                 formMatrix[n] = 0.0F;
                              }
                           }
                        } else {
                           formMatrix[0] = 1.0F;
                           formMatrix[1] = 0.0F;
                           formMatrix[2] = 0.0F;
                           formMatrix[3] = 1.0F;
                           formMatrix[4] = 0.0F;
                           formMatrix[5] = 0.0F;
                        }

                        float boxLeft = formBBox[0];
                        float boxBottom = formBBox[1];
                        float boxRight = formBBox[2];
                        float boxTop = formBBox[3];
                        float ma = formMatrix[0];
                        float mb = formMatrix[1];
                        float mc = formMatrix[2];
                        float md = formMatrix[3];
                        float me = formMatrix[4];
                        float mf = formMatrix[5];
                        // The box's two corners are mapped through the form matrix and then
                        // ordered so that boxX1 <= boxX2 and boxY1 >= boxY2, matching the
                        // rectangle's top-first order.
                        float boxX1 = boxBottom * mc + boxLeft * ma + me;
                        float boxY1 = boxBottom * md + boxLeft * mb + mf;
                        float boxX2 = boxTop * mc + boxRight * ma + me;
                        float boxY2 = boxTop * md + boxRight * mb + mf;
                        if (boxX1 > boxX2) {
                           float swap = boxX1;
                           boxX1 = boxX2;
                           boxX2 = swap;
                        }

                        if (!(boxY1 > boxY2)) {
                           float swap = boxY1;
                           boxY1 = boxY2;
                           boxY2 = swap;
                        }

                        // Scale the form so its bounding box fills the annotation rectangle.
                        float scaleX;
                        // A zero-width box keeps the scale at 1 and avoids dividing by zero. For
                        // example, a rectangle 100 wide over a box 50 wide gives scaleX = 2.
                        if (boxX2 == boxX1) {
                           scaleX = 1.0F;
                        } else {
                           scaleX = (maxX - minX) / (boxX2 - boxX1);
                        }

                        if (boxY1 != boxY2) {
                           scaleY = (rectY1 - rectY2) / (boxY1 - boxY2);
                        }

                        // The scaled matrix also moves the box's left and bottom onto minX and
                        // rectY2. For example, with me = 0, boxX1 = 0, scaleX = 2 and minX = 10,
                        // the x offset becomes (0 - 0) * 2 + 10 = 10.
                        formMatrix[0] = ma * scaleX;
                        formMatrix[2] = mc * scaleX;
                        formMatrix[4] = (me - boxX1) * scaleX + minX;
                        formMatrix[1] = mb * scaleY;
                        formMatrix[3] = md * scaleY;
                        formMatrix[5] = (mf - boxY2) * scaleY + rectY2;
                        Object resources = dict.get("/Resources");
                        PDFDict resourceDict = resources instanceof PDFDict ? (PDFDict)resources : null;
                        // The form's own /Resources are used only when they are a dictionary;
                        // otherwise null is passed.
                        context.drawForm((PdfStream)appearance, resourceDict, formMatrix, formBBox, false, false, null, false, false, false, null, null);
                     } else if (appearance instanceof Vector) {
                        // Underline and Squiggly share one drawing style, a line near the bottom.
                        // Highlight is a filled rounded shape and StrikeOut is a line nearer the
                        // middle.
                        boolean highlight = subtype.equals("/Highlight");
                        byte underline;
                        if (subtype.equals("/Underline")) {
                           underline = 1;
                        } else {
                           underline = 0;
                        }

                        if (subtype.equals("/Squiggly")) {
                           underline = 1;
                        }

                        boolean strikeOut = subtype.equals("/StrikeOut");
                        // A mark is drawn only when the annotation has a spec with minValue above
                        // 0. Its maxValue, scale and offset then become the red, green and blue
                        // components below.
                        if ((highlight || underline != 0 || strikeOut) && spec != null && spec.minValue > 0.0) {
                           if (highlight) {
                              // When the paint is not of colour space type 2, it is replaced by a
                              // DeviceRgbColorSpace paint, any shader is cleared and the device is
                              // told, so that the three components apply as RGB.
                              if (context.graphicsState.fillPaint.getColorSpaceType() != 2) {
                                 context.graphicsState.fillShader = null;
                                 context.graphicsState.fillPaint = new DeviceRgbColorSpace();
                                 context.device.strokePath(context.graphicsState);
                              }
                           } else if (context.graphicsState.strokePaint.getColorSpaceType() != 2) {
                              context.graphicsState.strokeShader = null;
                              context.graphicsState.strokePaint = new DeviceRgbColorSpace();
                              context.device.setLineWidth(context.graphicsState);
                           }

                           ColorConverter color = new ColorConverter();
                           color.components[0] = ColorConverter.toComponent(spec.maxValue);
                           color.components[1] = ColorConverter.toComponent(spec.scale);
                           color.components[2] = ColorConverter.toComponent(spec.offset);
                           if (highlight) {
                              context.graphicsState.appendFill(color);
                              // An opaque highlight sets layerIndex to 1.
                              if (context.graphicsState.fillAlpha == 1.0) {
                                 context.graphicsState.layerIndex = 1;
                              }
                           } else {
                              context.graphicsState.appendStroke(color);
                           }

                           Vector rects = (Vector)appearance;
                           int size = rects.size();

                           for(int rectIndex = 0; rectIndex < size; ++rectIndex) {
                              context.graphicsState.resetPath();
                              BoundingBox rect = (BoundingBox)rects.elementAt(rectIndex);
                              // Quad coordinates are stored in hundredths.
                              float quadX1 = rect.x1 / 100.0F;
                              float quadY1 = rect.y1 / 100.0F;
                              float quadX2 = rect.x2 / 100.0F;
                              float quadY2 = rect.y2 / 100.0F;
                              float quadDevX1 = pageMatrix[2] * quadY1 + pageMatrix[0] * quadX1 + pageMatrix[4];
                              float quadDevY1 = quadY1 * pageMatrix[3] + quadX1 * pageMatrix[1] + pageMatrix[5];
                              float userX1 = inverse[2] * quadDevY1 + inverse[0] * quadDevX1 + inverse[4];
                              float userY1 = quadDevY1 * inverse[3] + quadDevX1 * inverse[1] + inverse[5];
                              float quadDevX2 = pageMatrix[2] * quadY2 + pageMatrix[0] * quadX2 + pageMatrix[4];
                              float quadDevY2 = pageMatrix[3] * quadY2 + pageMatrix[1] * quadX2 + pageMatrix[5];
                              maxX = inverse[2] * quadDevY2 + inverse[0] * quadDevX2 + inverse[4];
                              rectY1 = inverse[3] * quadDevY2 + quadDevX2 * inverse[1] + inverse[5];
                              // Unlike the rectangle above, each quad is ordered with minX <= maxX
                              // and rectY1 as the lower edge, rectY2 as the upper. These variables
                              // are reused, so the quad values overwrite the annotation
                              // rectangle's.
                              if (userX1 > maxX) {
                                 minX = maxX;
                                 maxX = userX1;
                              } else {
                                 minX = userX1;
                              }

                              if (userY1 > rectY1) {
                                 rectY2 = userY1;
                              } else {
                                 rectY2 = rectY1;
                                 rectY1 = userY1;
                              }

                              if (highlight) {
                                 // Rounded highlight shape around the quad.
                                 float inset = (rectY2 - rectY1) / 4.0F;
                                 float innerLeft = minX + inset;
                                 float innerRight = maxX - inset;
                                 context.graphicsState.moveTo(innerLeft, rectY2);
                                 context.graphicsState.lineTo(innerRight, rectY2);
                                 float rightControl = innerRight + inset;
                                 float upperControl = rectY2 - inset;
                                 float lowerControl = rectY1 + inset;
                                 context.graphicsState.cubicTo(rightControl, upperControl, rightControl, lowerControl, innerRight, rectY1);
                                 context.graphicsState.lineTo(innerLeft, rectY1);
                                 float leftControl = innerLeft - inset;
                                 context.graphicsState.cubicTo(leftControl, lowerControl, leftControl, upperControl, innerLeft, rectY2);
                                 context.graphicsState.closePath();
                                 context.device.setSoftMask(context.graphicsState, false);
                                 // A highlight quad gets only the rounded shape, with no line.
                                 continue;
                              }

                              // The line sits at 13% of the quad's height above its lower edge for
                              // underline and squiggly, and at 43% for strike-out. With bottom 100
                              // and height 10, that is 101.3 or 104.3.
                              float lineY = Math.abs(rectY1 - rectY2) * (strikeOut ? 43.0F : 13.0F) / 100.0F + rectY1;
                              context.graphicsState.moveTo(minX, lineY);
                              context.graphicsState.lineTo(maxX, lineY);
                              context.device.clipPath(context.graphicsState);
                           }
                        }
                     }

                     if (subtype.equals("/Link") && spec != null && spec.minValue > 0.0) {
                        if (context.graphicsState.strokePaint.getColorSpaceType() != 2) {
                           context.graphicsState.strokeShader = null;
                           context.graphicsState.strokePaint = new DeviceRgbColorSpace();
                           context.device.setLineWidth(context.graphicsState);
                        }

                        ColorConverter color = new ColorConverter();
                        color.components[0] = ColorConverter.toComponent(spec.maxValue);
                        color.components[1] = ColorConverter.toComponent(spec.scale);
                        color.components[2] = ColorConverter.toComponent(spec.offset);
                        context.graphicsState.appendStroke(color);
                        // The vector (1,1) goes through the page matrix and the inverse current
                        // matrix, and the length of the result is divided by the square root of 2.
                        // With identity matrices this gives scaledX = scaledY = 1, squared = 1 and
                        // scale 1, so the width is minValue * 100.
                        float sumX = pageMatrix[0] + pageMatrix[2];
                        float sumY = pageMatrix[1] + pageMatrix[3];
                        float scaledX = sumY * inverse[2] + sumX * inverse[0];
                        float scaledY = sumY * inverse[3] + sumX * inverse[1];
                        double squared = (scaledY * scaledY + scaledX * scaledX) * 0.5;
                        float lineScale = (float)Math.sqrt(squared);
                        double scale = lineScale;
                        context.graphicsState.lineWidth = (float)(spec.minValue * scale * 100.0);
                        double[] dashes = spec.coefficients;
                        // For spec kind 2, each dash length is scaled the same way as the width
                        // and the pattern starts at phase 0.
                        if (spec.kind == 2 && dashes.length > 0) {
                           float[] dashArray = new float[dashes.length];

                           for(int n = 0; n < dashes.length; ++n) {
                              dashArray[n] = (float)(dashes[n] * scale * 100.0);
                           }

                           context.graphicsState.setDash(dashArray, 0.0F);
                        }

                        context.graphicsState.resetPath();
                        context.graphicsState.moveTo(minX, rectY1);
                        context.graphicsState.lineTo(maxX, rectY1);
                        // Spec kind 5 draws only the first horizontal edge; any other kind draws a
                        // closed rectangle.
                        if (spec.kind != 5) {
                           context.graphicsState.lineTo(maxX, rectY2);
                           context.graphicsState.lineTo(minX, rectY2);
                           context.graphicsState.closePath();
                        }

                        context.device.clipPath(context.graphicsState);
                     }

                     PdfRenderDevice resetDevice = (PdfRenderDevice)context.device;
                     // Switches the device back to mode 0 after each annotation that reaches this
                     // point.
                     if (AnnotManager.isEnabled()) {
                        resetDevice.flushPending();
                        resetDevice.outputMode = 0;
                     }
                  }

                  // Runs once after all collected annotations.
                  painter.endText();
               }
            }

            // Ends any graphics states still open so the context is back at its root state.
            while(context.graphicsState.parent != null) {
               context.end();
            }

            // beginText is called only when the context reports it has not been flushed.
            if (!context.flushed) {
               context.device.beginText();
            }
         }
      }
   }

   /**
    * Draws page pageIndex into the device at the given resolution: the device is reset to the
    * page's size, then contents and annotations are drawn.
    */
   public final void renderPage(PdfRenderDevice device, int pageIndex, int dpiX, int dpiY, int rotate, boolean useMediaBox, boolean crop, boolean printing) {
      Page page = this.catalog.getPage(pageIndex);
      BoundingBox box = page.getMediaBox();
      // The page's own rotation and the requested rotate are added, and the state is built from
      // the media box at the given resolution.
      GraphicsState state = new GraphicsState(dpiX, dpiY, box, page.getRotation() + rotate, true);
      device.resetOps(state.offsetX, state);
      // The offsets and the render hint are passed as 0, and the three flags are passed through
      // unchanged.
      this.drawAnnotations(device, pageIndex, 0, 0, 0, useMediaBox, crop, printing);
   }

   /**
    * Finishes the reader and closes the file if this holder still holds it. It then empties the
    * object cache and drops the cross-reference table, so getInfo and page access cannot be used
    * afterwards.
    */
   public final void close() {
      this.reader.finish();
      if (this.file != null) {
         try {
            // A failure to close is ignored so that the cache is still cleared.
            this.file.close();
         } catch (IOException e) {
         }
      }

      if (this.xref != null) {
         Hashtable<Integer, WeakReference<Object>> cache = this.xref.objectCache;
         if (cache != null) {
            cache.clear();
         }

         this.xref = null;
      }

   }

   /**
    * Returns the file's length when there is a file and the reader's offset otherwise. It returns
    * 0 if both are null or if reading the length throws.
    */
   public final long length() {
      long size = 0L;

      try {
         if (this.file != null) {
            size = this.file.length();
         } else if (this.reader != null) {
            size = this.reader.getOffset();
         }
      } catch (IOException e) {
      }

      return size;
   }

   /**
    * Returns the trailer's /Info entry as stored, without resolving it. The holder must not have
    * been closed, because close sets xref to null.
    */
   public final Object getInfo() {
      return this.xref.trailer.get("/Info");
   }
}
