/*
 * Writes an incremental update of a PDF. For each page whose annotations need redrawing, it
 * appends the rewritten annotation objects with their child, font and pending objects, and
 * rewrites the page dictionaries and /Annots arrays. When a form exists it then appends modified
 * form fields and XFA data, followed by the info dictionary, a cross-reference section and
 * startxref. All output goes into one PdfByteBuffer, and every xref offset is holder.length() plus
 * the buffer position, so the bytes are laid out as if they follow the existing document. New
 * object numbers are the table's next free number plus entries.numNewObjects, so a number counts
 * as used only once an entry for it is added. save produces the file; commitEntries then copies
 * the entries into the in-memory cross-reference table.
 */
package com.fenvidor.android.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.Deflater;

public class AnnotObjWriter {

    /**
     * Source of the annotation manager, the form state and the document properties used while
     * writing.
     */
    private PdfPageRenderer renderer;

    PdfDocumentHolder holder;

    private com.fenvidor.android.pdf.cpdf.AnnotManager annotManager;

    private String readerVersion;

    /**
     * Collects every byte this writer produces; save copies its contents to the target file at the
     * end.
     */
    PdfByteBuffer writer;

    /**
     * Xref entries for the objects written in the current save; created in save and set to null by
     * commitEntries.
     */
    XRefEntryList entries;

    /**
     * Offset of the xref section that the last startxref points at; commitEntries stores it as the
     * table's startXrefOffset.
     */
    int xrefOffset;

    /**
     * Reference that writePage emits as /Annots; it is set only while the private writePage
     * overload runs.
     */
    private PdfReference annotRef;

    /**
     * Page being written, read by writeResources, which takes no page argument.
     */
    private Page currentPage;

    /**
     * Fields collected during save, from widget annotations and pending fields, to be merged into
     * the XFA datasets.
     */
    private ArrayList<com.fenvidor.android.pdf.cpdf.FormField> formFields;

    public AnnotObjWriter(PdfPageRenderer renderer1, String readerVersion1) {
        this.renderer = renderer1;
        this.readerVersion = null;
        this.annotManager = renderer1.cpdfManager;
        this.holder = renderer1.document;
    }

    /**
     * Copies the written entries into the document's cross reference table.
     */
    public final void commitEntries() {
        // Call only after save, because this reads the entries save created and its final
        // xrefOffset; entries is nulled at the end, so a second call throws a
        // NullPointerException.
        CrossReferenceTable xref = this.holder.xref;
        xref.startXrefOffset = this.xrefOffset;
        int size = entries.size();
        for (int index = 0; index < size; index++) {
            PdfQuad entry = (PdfQuad) entries.elementAt(index);
            int objNum = entry.objNum;
            int generation = entry.generation;
            int offset = entry.offset;
            // Asks for room up to objNum + 100, so the following new numbers usually fit without
            // growing again.
            if (objNum >= xref.xrefEntries.count) {
                xref.xrefEntries.grow(objNum + 100);
            }
            // Type 1 marks an in-use object stored at a byte offset, the same type the xref stream
            // rows carry.
            xref.xrefEntries.types[objNum] = 1;
            xref.xrefEntries.generations[objNum] = (short) generation;
            xref.xrefEntries.offsets[objNum] = offset;
        }
        entries.clear();
        entries = null;
    }

    /**
     * Builds the whole update in memory and writes it to targetFile only at the end; keepState
     * keeps the in-memory pages and font caches in line with what was written. On an Exception the
     * partial file is deleted and the method returns without reporting failure; any other
     * Throwable also deletes the file and is rethrown.
     */
    public final void save(File targetFile, boolean keepState) {
        CrossReferenceTable xref = holder.xref;
        FileOutputStream fileOut = null;
        try {
            this.writer = new PdfByteBuffer(this);

            ArrayList<com.fenvidor.android.pdf.cpdf.FormField> formFields = new ArrayList<>();
            this.formFields = formFields;

            Vector annots = new Vector();

            // The list's base is the first free number, so entries for numbers at or above it are
            // counted as new objects.
            entries = new XRefEntryList(this, xref.nextFreeRef().objNum);

            // Pages are numbered from 1 here.
            int pageCount = holder.catalog.pages.size();

            for (int page = 1; page <= pageCount; ++page) {
                // Pages whose annotations need no redraw keep their existing objects untouched.
                if (this.annotManager.needsRedraw(page)) {
                    annots.removeAllElements();

                    Vector objects = this.annotManager.getAnnots(page, false);

                    int size = objects.size();

                    //  有效注解（不是被删除）的个数
                    int annotCount = 0;

                    for (int index = 0; index < size; ++index) {
                        com.fenvidor.android.pdf.cpdf.Annotation annot = (com.fenvidor.android.pdf.cpdf.Annotation) objects.elementAt(index);
                        // Only non-skipped annotations count towards the page's array. Existing
                        // non-widget annotations are listed, and rewritten only when changed (dirty).
                        if (!annot.isInternal()) {
                            ++annotCount;

                            // 表单项
                            if (annot.isInteractive()) {
                                // Interactive annotations are rewritten every time, whether or not
                                // they changed.
                                this.writeAnnotation(annot, annots, xref, entries);

                                if (annot instanceof com.fenvidor.android.pdf.cpdf.WidgetAnnotation) {
                                    // Kept so their values can be merged into the XFA datasets
                                    // further down.
                                    formFields.add(((com.fenvidor.android.pdf.cpdf.WidgetAnnotation) annot).fieldInfo);
                                }
                            }
                            // 新添加的注解，
                            else if (annot.getObjectRef() == null || annot.isDirty()) {
                                this.writeAnnotation(annot, annots, xref, entries);
                            }
                        }
                    }

                    Page pageObj = holder.catalog.getPage(page);
                    // With no visible annotations the page is rewritten without /Annots; keepState
                    // drops the in-memory array reference to match.
                    if (annotCount == 0) {
                        this.writePage(pageObj, null, entries);
                        if (keepState) {
                            pageObj.annotations = null;
                        }
                    } else if (isAnnotListChanged(pageObj, objects, annotCount)) {
                        Object obj = pageObj.annotations;
                        PdfReference ref = null;
                        // An existing array object keeps its number, so the page still points at
                        // it and is not rewritten.
                        if (obj instanceof PdfReference) {
                            ref = (PdfReference) obj;
                        } else {
                            // The new array number becomes used only when writeAnnotArray adds its
                            // entry; writePage allocates nothing in between, so no other object
                            // can take the same number.
                            ref = xref.getRef(xref.nextFreeRef().objNum + entries.numNewObjects);
                            this.writePage(pageObj, ref, entries);
                            if (keepState) {
                                pageObj.annotations = ref;
                            }
                        }

                        // All annotations are passed and internal ones are skipped inside;
                        // annotCount > 0 guarantees at least one reference is written.
                        this.writeAnnotArray(ref, objects, entries);
                    }
                }
            }

            com.fenvidor.android.pdf.cpdf.AcroForm acroForm = renderer.cpdfState;
            if (acroForm != null) {
                // Written first so the pending fields join formFields before the XFA data is
                // filled.
                this.writePendingObjects(entries);

                AnnotObjWriter self = this;
                // Allocates numbers the same way as everywhere else: the free number plus the new
                // objects counted so far.
                DefaultAppearance factory = new DefaultAppearance() {
                    @Override
                    public final PdfReference createRef() {
                        CrossReferenceTable table = xref;
                        int number = table.nextFreeRef().objNum + self.entries.numNewObjects;
                        return table.getRef(number);
                    }
                };

                PdfReference ref = null;
                acroForm.acroFormXfaRef = null;

                // The datasets part keeps its existing reference when it has one; otherwise a new
                // number is reserved and remembered in acroFormXfaRef.
                if (acroForm.xfaDocument != null) {
                    com.fenvidor.android.pdf.cpdf.XdpPart part = acroForm.xfaDocument.getPart("datasets");
                    ref = part == null ? null : (PdfReference) part.info.value;
                    if (ref == null) {
                        ref = factory.createRef();
                        acroForm.acroFormXfaRef = ref;
                    }
                }

                // XFA data is rebuilt only when at least one form field was collected during this
                // save.
                if (ref != null && formFields.size() > 0) {
                    byte[] buf = acroForm.fillXfaData(ref, formFields);
                    if (buf != null) {

                        // The datasets are written as their own object only when isXfaValid is
                        // false.
                        if (!acroForm.isXfaValid()) {
                            // Offsets are absolute: existing document length plus the bytes
                            // buffered so far.
                            entries.addEntry(new PdfQuad(2, ref.objNum, ref.genNum, (int) this.holder.length() + writer.position()));
                            writer.writeBytes(buf);
                        }

                        // In this case the AcroForm dictionary is rewritten under its own
                        // reference, with /XFA removed when isXfaValid is true and its XFA tags
                        // normalized otherwise.
                        if (acroForm.hasXfa() && !acroForm.hasXfaRef() && (acroForm.hasAcroFormRef() && (acroForm.xfaDocument.hasPostamble || acroForm.isXfaValid()))) {
                            if (acroForm.hasAcroFormRef()) {
                                PdfReference acroFormRef2 = acroForm.acroFormRef;
                                entries.addEntry(new PdfQuad(2, acroFormRef2.objNum, acroFormRef2.genNum, (int) this.holder.length() + writer.position()));
                                PdfByteBuffer writer1 = writer;
                                ByteArrayOutputStream data = new ByteArrayOutputStream();
                                DataOutputStream out = new DataOutputStream(data);

                                if (acroForm.isXfaValid()) {
                                    acroForm.resources.remove("/XFA");
                                } else {
                                    acroForm.normalizeXfaTags();
                                }

                                // The dictionary is serialised into a temporary stream so it can
                                // be appended as one block right after its entry was recorded.
                                new com.fenvidor.android.pdf.cpdf.PdfReference(acroForm.acroFormRef).writeObject(out, acroForm.acroFormIndirect, acroForm.resources);

                                out.flush();
                                writer1.writeBytes(data.toByteArray());
                            } else if (!acroForm.hasXfaRef()) {
                                PdfReference root2 = xref.root;
                                entries.addEntry(new PdfQuad(2, root2.objNum, root2.genNum, (int) this.holder.length() + writer.position()));
                                PdfByteBuffer writer1 = this.writer;
                                ByteArrayOutputStream data = new ByteArrayOutputStream();
                                DataOutputStream out = new DataOutputStream(data);
                                com.fenvidor.android.pdf.cpdf.PdfDictionary d = (com.fenvidor.android.pdf.cpdf.PdfDictionary) com.fenvidor.android.pdf.cpdf.PdfValue.wrap((PDFDict) acroForm.dict.xref.getObject(root2));
                                if (acroForm.isXfaValid()) {
                                    acroForm.resources.remove("/XFA");
                                } else {
                                    acroForm.normalizeXfaTags();
                                }

                                d.putByName("/AcroForm", acroForm.resources);
                                com.fenvidor.android.pdf.cpdf.PdfStringWriter stringWriter = new com.fenvidor.android.pdf.cpdf.PdfStringWriter(acroForm.dict.xref, root2.objNum, root2.genNum);
                                new com.fenvidor.android.pdf.cpdf.PdfReference(root2).writeObject(out, stringWriter, d);
                                out.flush();
                                writer1.writeBytes(data.toByteArray());
                            }
                        }
                    }

                }

            }

            // The info dictionary is rewritten only when the trailer refers to it indirectly; its
            // /ModDate is refreshed there.
            Object info2 = xref.getInfo();
            PdfReference infoRef = null;
            if (info2 instanceof PdfReference) {
                infoRef = (PdfReference) info2;

                this.writeInfo(infoRef, this.entries);
            }

            // Sorting must come before the xref writers, since computeRanges groups neighbouring
            // list entries into sections by consecutive object numbers.
            this.sortEntries(this.entries);

            // Length of the existing document, added to buffer positions to get absolute offsets.
            int xref_table_offset = (int) this.holder.length();
            // Here three parts are written: an xref stream, then a classic table that the first
            // startxref names, then an empty xref section whose trailer has /Prev at that table
            // and /XRefStm at the stream. The final startxref below points at the empty section.
            if (xref.isXrefStream()) {
                int xrefStreamOffset = this.writer.position() + xref_table_offset;
                this.writeXRefStream(xref, infoRef, xrefStreamOffset, this.entries);
                this.xrefOffset = this.writer.position() + xref_table_offset;
                this.writeXRefTable(xref, infoRef, this.entries);
                this.writeStartXref(this.xrefOffset);

                // Buffer position right after the first startxref, where the empty hybrid section
                // begins.
                int startxref_offset = this.writer.position();
                this.writeHybridTrailer(xref, infoRef, xrefStreamOffset, this.xrefOffset);
                // xrefOffset now names the empty section, and commitEntries stores this value.
                this.xrefOffset = xref_table_offset + startxref_offset;
            } else if (xref.isXrefTable()) {
                this.xrefOffset = xref_table_offset + this.writer.position();
                // writeXRefStream records its own object entry at this offset.
                this.writeXRefStream(xref, infoRef, this.xrefOffset, this.entries);
            } else {
                this.xrefOffset = xref_table_offset + this.writer.position();
                this.writeXRefTable(xref, infoRef, this.entries);
            }
            this.writeStartXref(this.xrefOffset);

            fileOut = new FileOutputStream(targetFile);
            // Flushing and closing writer.out before reading writer.bytes pushes any output it
            // still holds into the array.
            this.writer.out.flush();
            this.writer.out.close();

            this.writer.bytes.flush();
            this.writer.bytes.close();

            // Only the buffer's bytes go to targetFile.
            fileOut.write(this.writer.bytes.toByteArray());
            fileOut.flush();

            // Forces the data to storage before the method returns.
            fileOut.getFD().sync();

            // Without keepState, the shared text annotation resources and the font cache are
            // released after the save.
            if (!keepState) {
                com.fenvidor.android.pdf.cpdf.TextAnnotation.releaseResources();
                com.fenvidor.android.pdf.cpdf.CachedFont.clearCache();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Throwable ignore) {

                }
            }

            // A failed save leaves no partial file behind.
            targetFile.delete();
            return;
        } catch (Throwable t) {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Throwable ignore) {

                }
            }

            targetFile.delete();
            throw t;
        }

        try {
            fileOut.close();
        } catch (Throwable ignore) {

        }
    }

    /**
     * Writes one annotation and the objects it owns. A local counter gives new numbers, in order,
     * to the annotation (when it has none), its stream refs and its extra refs. Example: free
     * number 50 with 3 new objects already counted gives freeIndex 53, so a new annotation with
     * two stream refs and one extra ref gets 53, 54, 55 and 56.
     */
    private void writeAnnotation(com.fenvidor.android.pdf.cpdf.Annotation annot, Vector annotObjects, CrossReferenceTable xref, XRefEntryList entries) throws IOException {
        PdfReference ref = annot.getObjectRef();
        // numNewObjects grows only as entries are added, so the counter has to advance locally for
        // each number taken here.
        int freeIndex = xref.nextFreeRef().objNum + entries.numNewObjects;

        // 新添加的annotation
        if (ref == null) {
            ref = xref.getRef(freeIndex);
            freeIndex++;
            annot.setObjectRef(ref, xref);
        }

        final int streamCount = annot.getStreamRefCount();
        if (streamCount > 0) {
            PdfReference[] refs = new PdfReference[streamCount];
            for (int index = 0; index < streamCount; index++) {
                refs[index] = xref.getRef(freeIndex);
                freeIndex++;
            }
            annot.setStreamRefs(refs);
        }

        final int childCount = annot.getExtraRefCount();
        if (childCount > 0) {
            PdfReference[] refs = new PdfReference[childCount];
            for (int index = 0; index < childCount; index++) {
                refs[index] = xref.getRef(freeIndex);
                freeIndex++;
            }

            annot.setExtraRefs(refs);
        }

        // holder.length() stays fixed here. writer.position() is read again before each object, so
        // every entry points at its own object's start.
        int offset = (int) this.holder.length();
        // The annotation's reference is collected in the caller's vector.
        annotObjects.addElement(ref);
        // The offset is read before the body is written, so it points at the object's first byte.
        entries.addEntry(new PdfQuad(2, ref.objNum, ref.genNum, writer.position() + offset));
        this.writer.writeBytes(annot.toPdfBytes());

        PdfReference[] childRefs = annot.getChildRefs();
        if (childRefs != null) {
            for (int index2 = 0, size2 = childRefs.length; index2 < size2; index2++) {
                PdfReference ref2 = childRefs[index2];
                entries.addEntry(new PdfQuad(2, ref2.objNum, ref2.genNum, writer.position() + offset));
                this.writer.writeBytes(annot.getChildBody(index2));
            }
        }

        // Embedded fonts are written and then marked not embedded, so a later annotation using the
        // same font object does not write it again.
        ArrayList<com.fenvidor.android.pdf.cpdf.CachedFont> fonts = annot.getFonts();
        if (fonts != null) {
            for (int index3 = 0, size3 = fonts.size(); index3 < size3; ++index3) {
                com.fenvidor.android.pdf.cpdf.CachedFont font = fonts.get(index3);
                if (font.isEmbedded()) {
                    int count = font.getRefCount();
                    for (int i = 0; i < count; i++) {
                        entries.addEntry(new PdfQuad(2, font.getRef(i).objNum, font.getRef(i).genNum, writer.position() + offset));
                        this.writer.writeBytes(font.toBytes(i));
                    }
                    font.setEmbedded(false);
                }
            }
        }

        // A pending object is written only if no entry with its number exists yet, so an object
        // shared by several annotations appears once. The check is a linear scan over all entries.
        PdfReference[] refs = annot.getPendingRefs();
        if (refs != null) {
            for (int index4 = 0, size4 = refs.length; index4 < size4; index4++) {
                int objNum = refs[index4].objNum;
                PdfQuad entry2 = null;
                final Enumeration<PdfQuad> elements = entries.elements();
                while (elements.hasMoreElements()) {
                    PdfQuad _entry = elements.nextElement();
                    if (_entry.objNum == objNum) {
                        entry2 = _entry;
                        break;
                    }
                }

                if (entry2 == null) {
                    entries.addEntry(new PdfQuad(2, refs[index4].objNum, refs[index4].genNum, writer.position() + offset));
                    this.writer.writeBytes(annot.getPendingBody(index4));
                }
            }
        }
    }

    /**
     * Writes the /Annots array as an object holding the references of the non-internal
     * annotations, in list order and separated by single spaces. Nothing is written if none
     * qualify.
     */
    private void writeAnnotArray(PdfReference ref, Vector annotObjects, XRefEntryList entries) throws IOException {
        final int size = annotObjects.size();
        if (size > 0) {
            int count = 0;
            StringBuffer buf = new StringBuffer();
            for (int index = 0; index < size; index++) {
                com.fenvidor.android.pdf.cpdf.Annotation annot = (com.fenvidor.android.pdf.cpdf.Annotation) annotObjects.elementAt(index);
                if (!annot.isInternal()) {
                    PdfReference objRef = annot.getObjectRef();
                    if (count != 0) {
                        buf.append(' ');
                    }
                    buf.append(objRef.toString());
                    ++count;
                }
            }

            if (count > 0) {
                int objNum = ref.objNum;
                short genNum = ref.genNum;
                entries.addEntry(new PdfQuad(2, objNum, genNum, (int) this.holder.length() + writer.position()));
                this.writer.writeInt(objNum);
                this.writer.writeByte(0x20);

                this.writer.writeInt(genNum);
                this.writer.writeString(" obj\n[");
                this.writer.writeString(buf.toString());
                this.writer.writeString("]\n");
                this.writer.writeString("endobj\n");
            }
        }
    }

    /**
     * annotRef is set only while the page is written, so the next page does not inherit this
     * /Annots value; passing null leaves /Annots out.
     */
    private void writePage(Page pageObj, PdfReference annotRef, XRefEntryList entries) throws IOException {
        this.annotRef = annotRef;
        writePage(pageObj, entries);
        this.annotRef = null;
    }

    /**
     * Writes the page object through the hooks below, in this order; a subclass may replace any of
     * them.
     */
    public void writePage(Page pageObj, XRefEntryList entries) throws IOException {
        // currentPage must be set before the hooks run, because writeResources reads it.
        this.currentPage = pageObj;
        writePageHeader(pageObj);
        writePageType();
        writeParent(pageObj);
        writeContents(pageObj);

        // A null annotRef leaves any earlier /Annots out of the rewritten page.
        if (annotRef != null) {
            this.writer.writeString("/Annots ");
            this.writer.writeString(annotRef.toString());
        }

        writeLastModified(pageObj);
        writeRotate(pageObj);
        writeMediaBox(pageObj);
        writeCropBox(pageObj);

        final PageAttributes attilbutes = pageObj.attributes;
        BoundingBox mediaBox = pageObj.getMediaBox();
        BoundingBox mBleedBox = attilbutes.bleedBox;
        // The bleed, trim and art boxes are written only when set and different from the media
        // box.
        if (mBleedBox != null && !mBleedBox.equals(mediaBox)) {
            this.writer.writeString("/BleedBox");
            this.writer.writeString(mBleedBox.toString());
        }

        BoundingBox trimBox = attilbutes.trimBox;
        if (trimBox != null && !trimBox.equals(mediaBox)) {
            this.writer.writeString("/TrimBox");
            this.writer.writeString(trimBox.toString());
        }

        BoundingBox artBox = attilbutes.artBox;
        if (artBox != null && !artBox.equals(mediaBox)) {
            this.writer.writeString("/ArtBox");
            this.writer.writeString(artBox.toString());
        }

        writeResources();
        writeStructParents(pageObj);
        writeTabs(pageObj);
        writeBoxColorInfo(pageObj);
        writeGroup(pageObj);
        writePieceInfo(pageObj);
        finishPage(pageObj);
        writePageEnd();
    }

    /**
     * Records the page's existing number at the current absolute offset, so the new xref section
     * supersedes the old copy of the page.
     */
    public void writePageHeader(Page pageObj) throws IOException {
        PdfReference pageRef = pageObj.pageRef;
        int objNum = pageRef.objNum;
        short genNum = pageRef.genNum;
        entries.addEntry(new PdfQuad(2, objNum, genNum, writer.position() + (int) this.holder.length()));

        this.writer.writeInt(objNum);
        this.writer.writeByte(0x20);

        this.writer.writeInt(genNum);
        this.writer.writeString(" obj\n<<");
    }

    public void writePageType() throws IOException {
        this.writer.writeString("/Type/Page");
    }

    public void writeParent(Page pageObj) throws IOException {
        this.writer.writeString("/Parent ");
        this.writer.writeString(pageObj.attributes.parentRef.toString());
    }

    public void writeContents(Page pageObj) throws IOException {
        Object contentsObj = pageObj.contents;
        if (contentsObj != null) {
            // A reference gets a space after the key; the array form is appended directly.
            if (contentsObj instanceof PdfReference) {
                this.writer.writeString("/Contents ");
                this.writer.writeString(((PdfReference) contentsObj).toString());
            } else if (contentsObj instanceof PdfArray) {
                this.writer.writeString("/Contents");
                this.writer.writeString(((PdfArray) contentsObj).toString());
            }
        }
    }

    public void writeLastModified(Page pageObj) throws IOException {
        if (pageObj.getLastModified() != null) {
            this.writer.writeString("/LastModified");
            this.writer.writeString(pageObj.getLastModified());
        }
    }

    /**
     * Zero rotation is omitted.
     */
    public void writeRotate(Page pageObj) throws IOException {
        int angle = pageObj.getRotation();
        if (angle != 0) {
            this.writer.writeString("/Rotate ");
            this.writer.writeInt(angle);
        }
    }

    public void writeMediaBox(Page pageObj) throws IOException {
        BoundingBox mediaBox = pageObj.getMediaBox();
        if (mediaBox != null) {
            this.writer.writeString("/MediaBox");
            this.writer.writeString(mediaBox.toString());
        }
    }

    public void writeCropBox(Page pageObj) throws IOException {
        BoundingBox cropBox = pageObj.attributes.cropBox;
        if (cropBox != null) {
            this.writer.writeString("/CropBox");
            this.writer.writeString(cropBox.toString());
        }
    }

    /**
     * Inherited resources are omitted; an indirect reference takes precedence over an inline
     * dictionary.
     */
    public void writeResources() throws IOException {
        final PageAttributes attilbutes = currentPage.attributes;
        if (!attilbutes.inheritedResources) {
            if (attilbutes.resourcesRef != null) {
                this.writer.writeString("/Resources ");
                this.writer.writeString(attilbutes.resourcesRef.toString());
            } else if (attilbutes.resources != null) {
                this.writer.writeString("/Resources");
                this.writer.writeString(attilbutes.resources.toString());
            }
        }
    }

    public void writeStructParents(Page pageObj) throws IOException {
        if (pageObj.hasStructParents()) {
            this.writer.writeString("/StructParents ");
            this.writer.writeInt(pageObj.attributes.structParents);
        }
    }

    public void writeTabs(Page pageObj) throws IOException {
        if (pageObj.attributes.tabs != null) {
            this.writer.writeString("/Tabs");
            this.writer.writeString(pageObj.attributes.tabs);
        }
    }

    public void writeBoxColorInfo(Page pageObj) throws IOException {
        if (pageObj.getBoxColorInfo() != null) {
            this.writer.writeString("/BoxColorInfo");
            this.writer.writeString(pageObj.getBoxColorInfo().toString());
        }
    }

    public void writeGroup(Page pageObj) throws IOException {
        Object obj = pageObj.getGroup();
        if (obj != null) {
            this.writer.writeString("/Group");
            this.writer.writeString(pageObj.getGroup().toString());
        }
    }

    public void writePieceInfo(Page pageObj) throws IOException {
        if (pageObj.getPieceInfo() != null) {
            this.writer.writeString("/PieceInfo");
            this.writer.writeString(pageObj.getPieceInfo().toString());
        }
    }

    /**
     * The base version writes no key.
     */
    public void finishPage(Page pageObj) {
        pageObj.getMetadata();
    }

    public void writePageEnd() throws IOException {
        this.writer.writeString(">>\n");
        this.writer.writeString("endobj\n");
    }

    /**
     * Rewrites the info dictionary under its existing number, copying each property from the
     * renderer and adding a fresh /ModDate formatted with Locale.US. CreationDate is passed with
     * encode set to false, unlike the other keys.
     */
    void writeInfo(PdfReference infoRef, XRefEntryList entries) throws IOException {
        CrossReferenceTable xref = holder.xref;
        // The entry is recorded before the header, at the object's first byte.
        entries.addEntry(new PdfQuad(2, infoRef.objNum, infoRef.genNum, (int) this.holder.length() + writer.position()));

        this.writer.writeInt(infoRef.objNum);
        this.writer.writeByte(0x20);

        this.writer.writeInt(infoRef.genNum);
        this.writer.writeString(" obj\n<<");

        this.writeInfoEntry("Producer", infoRef, true);
        this.writeInfoEntry("Keywords", infoRef, true);
        this.writeInfoEntry("Subject", infoRef, true);
        this.writeInfoEntry("Author", infoRef, true);
        this.writeInfoEntry("Title", infoRef, true);
        this.writeInfoEntry("Creator", infoRef, true);
        this.writeInfoEntry("CreationDate", infoRef, false);

        if (this.readerVersion != null) {
            this.writeInfoEntry("RepliGoReaderInfo", "RepliGo Reader " + this.readerVersion, false);
        }

        this.writer.writeString("/ModDate");

        String date = com.fenvidor.android.pdf.cpdf.PdfUtils.formatPdfDate(System.currentTimeMillis(), Locale.US);
        // With encryption, the date is turned into bytes by the table for this object's number and
        // generation and written as a literal string.
        if (xref.encrypted) {
            this.writer.writeByte(0x28);
            byte[] buf = xref.toPdfBytes(date, infoRef.objNum, infoRef.genNum);
            this.writer.writeBytes(buf);
            this.writer.writeByte(0x29);
        } else {
            this.writer.writeString(com.fenvidor.android.pdf.cpdf.PdfUtils.toPdfString(date, null, false));
        }

        this.writer.writeString(">>\n");
        this.writer.writeString("endobj\n");
    }

    /**
     * An empty xref section whose trailer has /Prev set to the table at prevOffset and /XRefStm set
     * to the stream at xrefStreamOffset.
     */
    void writeHybridTrailer(CrossReferenceTable xref, PdfReference infoRef, int xrefStreamOffset, int prevOffset) throws IOException {
        // The subsection "0 0" has no entries; this section exists only for its trailer.
        this.writer.writeString("xref\n");
        this.writer.writeString("0 0\n");
        this.writer.writeString("trailer\n");
        this.writer.writeString("<<");
        // /Prev here is the table written just before, not the document's previous xref.
        this.writeTrailer(xref, infoRef, holder.filePath, prevOffset);

        this.writer.writeString("/XRefStm ");
        this.writer.writeInt(xrefStreamOffset);
        this.writer.writeString(">>\n");
    }

    /**
     * Writes the modified form fields that have no widget of their own, and adds them to the fields
     * collected by save for the XFA data.
     */
    void writePendingObjects(XRefEntryList entries) throws IOException {
        com.fenvidor.android.pdf.cpdf.AcroForm acroForm = renderer.cpdfState;
        if (acroForm == null) {
            return;
        }
        // Accepts fields whose value was modified and that have no widget of their own; widget
        // fields were already handled through their annotations.
        com.fenvidor.android.pdf.cpdf.FieldFilter filter = new com.fenvidor.android.pdf.cpdf.FieldFilter() {
            @Override
            public final boolean accept(com.fenvidor.android.pdf.cpdf.FormField field) {

                com.fenvidor.android.pdf.cpdf.FieldValue value = field.value;
                if (value != null && value.modified) {
                    return !field.hasSelfWidget();
                }
                return false;
            }
        };

        for (com.fenvidor.android.pdf.cpdf.FormField field : acroForm.iterateFields(filter)) {
            PdfReference ref = field.objectRef;
            // Each field is rewritten under its existing reference.
            entries.addEntry(new PdfQuad(2, ref.objNum, ref.genNum, (int) this.holder.length() + writer.position()));
            writer.writeBytes(field.toBytes());

            // formFields is null when this runs outside save.
            if (formFields != null) {
                formFields.add(field);
            }
        }
    }

    /**
     * Given a reference (the info object), looks up the key's value from the renderer; a string
     * value is written as is, and a reference value gets a leading space. Missing or empty values
     * produce nothing. Only looked-up values are encrypted, using that reference's number and
     * generation.
     */
    private void writeInfoEntry(String key, Object value, boolean encode) throws IOException {
        PdfReference objRef = null;
        String valStr = null;
        if (value instanceof PdfReference) {
            objRef = (PdfReference) value;
            Object obj = this.renderer.getDocumentProperty(key);
            if (obj != null) {
                final boolean isString = (obj instanceof String);

                if (isString) {
                    valStr = (String) obj;
                } else if ((obj instanceof PdfReference)) {
                    valStr = " " + ((PdfReference) obj).toString();
                }
            }
        } else if ((value instanceof String)) {
            valStr = (String) value;
        }

        if (valStr != null && valStr.length() > 0) {
            this.writer.writeString("/");
            this.writer.writeString(key);
            if (this.holder.xref.encrypted && (objRef != null)) {
                this.writer.writeByte('(');
                byte[] buf = this.holder.xref.toPdfBytes(valStr, objRef.objNum, objRef.genNum);
                this.writer.writeBytes(buf);

                this.writer.writeByte(')');
            } else {
                this.writer.writeString(com.fenvidor.android.pdf.cpdf.PdfUtils.toPdfString(valStr, null, encode));
            }
        }
    }

    /**
     * Writes the stream dictionary: a 1-byte type field with the offset and generation widths, the
     * Flate filter, /Index pairs and /Length. Example: sections [0, 3, 5] over object numbers 5,
     * 6, 7, 12, 13 give /Index[5 3 12 2].
     */
    private void writeXRefStreamDict(XRefEntryList list, int[] sections, int[] widths, int dataLength) throws IOException {
        this.writer.writeString("/Type/XRef");

        this.writer.writeString("/W[1 ");
        this.writer.writeInt(widths[0]);
        this.writer.writeByte(0x20);
        this.writer.writeInt(widths[1]);
        this.writer.writeByte(']');

        this.writer.writeString("/Filter/FlateDecode");

        int listSize = list.size();

        this.writer.writeString("/Index[");
        // sections ends with the entry count, which stops the loop.
        for (int i = 0; sections[i] < listSize; ++i) {
            if (i != 0) {
                this.writer.writeByte(0x20);
            }

            int offset = sections[i];
            PdfQuad first = (PdfQuad) list.elementAt(offset);
            this.writer.writeInt(first.objNum);
            this.writer.writeByte(0x20);
            this.writer.writeInt(sections[i + 1] - offset);
        }

        this.writer.writeString("]");

        this.writer.writeString("/Length ");
        this.writer.writeInt(dataLength);
    }

    /**
     * Ends the update with the offset readers start from.
     */
    void writeStartXref(int offset) throws IOException {
        this.writer.writeString("startxref\n");
        this.writer.writeInt(offset);
        this.writer.writeByte('\n');
        this.writer.writeString("%%EOF\n");
    }

    /**
     * Writes the cross-reference as a Flate-compressed stream object numbered with the next free
     * number. Its own entry is added first, so the stream lists itself and counts toward
     * numNewObjects and /Size. xrefOffset must be the absolute offset where this object starts.
     */
    void writeXRefStream(CrossReferenceTable xref, PdfReference infoRef, int xrefOffset, XRefEntryList entries) throws IOException {
        int nextFreeObject = xref.nextFreeRef().objNum + entries.numNewObjects;
        PdfReference ref = xref.getRef(nextFreeObject);

        int objNum = nextFreeObject;
        short genNum = ref.genNum;
        entries.addEntry(new PdfQuad(2, objNum, genNum, xrefOffset));

        this.writer.writeInt(objNum);
        this.writer.writeByte(0x20);
        this.writer.writeInt(genNum);
        this.writer.writeString(" obj\n");

        int[] W = new int[2];

        int docSize = (int) this.holder.length();
        // 10000 bytes of margin cover bytes still to be written. Example: a 40000-byte document
        // with 2000 buffered bytes gives 52000, so offsets take 3 bytes.
        int temp = docSize + this.writer.position() + 10000;
        if (temp < 128) {
            W[0] = 1;
        } else if (temp < 32768) {
            W[0] = 2;
        } else if (temp < 8388608) {
            W[0] = 3;
        } else {
            W[0] = 4;
        }

        int maxGen = 0;

        entries.elementAt(0);
        int listSize = entries.size();
        for (int i = 0; i < listSize; ++i) {
            PdfQuad entry2 = (PdfQuad) entries.elementAt(i);
            if (maxGen < entry2.generation) {
                maxGen = entry2.generation;
            }
        }

        // Example: when every generation is 0 the width is 1 byte.
        if (maxGen < 128) {
            W[1] = 1;
        } else if (maxGen < 32767) {
            W[1] = 2;
        } else {
            W[1] = 3;
        }

        int[] sections = computeRanges(entries);

        byte[] data = null;
        {
            // Each row is a type byte 1 followed by the offset and the generation, big-endian, in
            // W[0] and W[1] bytes. Example: with W = {3, 1}, offset 74565 (0x012345) and
            // generation 0 give 01 01 23 45 00.
            int rowSize = 1 + W[0] + W[1];
            int index = 0;
            int entryCount = entries.size();
            byte[] buffer = new byte[entryCount * rowSize];
            int bufferIndex = 0;
            for (int i = 0; sections[i] < entryCount; ++i) {
                int endIndex = sections[i + 1];
                // Sections are contiguous in list order, so the rows are packed back to back in
                // entry order.
                index = bufferIndex;
                for (int j = sections[i]; j < endIndex; ++j) {
                    PdfQuad entry = (PdfQuad) entries.elementAt(j);

                    buffer[index++] = 1;

                    int data2 = entry.offset;

                    for (int bitCount = 8 * (W[0] - 1); bitCount >= 0; bitCount -= 8) {
                        buffer[index++] = (byte) (data2 >> bitCount & 0xFF);
                    }

                    data2 = entry.generation;

                    for (int bitCount = 8 * (W[1] - 1); bitCount >= 0; bitCount -= 8) {
                        buffer[index++] = (byte) (data2 >> bitCount & 0xFF);
                    }
                }

                bufferIndex += (endIndex - sections[i]) * rowSize;
            }

            // The whole row buffer is compressed at once; /Length is the compressed size.
            Deflater def = new Deflater();
            def.setInput(buffer);
            def.finish();

            ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);
            byte[] _buf = new byte[1024];
            while (!def.finished()) {
                int _count = def.deflate(_buf);
                baos.write(_buf, 0, _count);
            }

            baos.close();
            def.end();
            data = baos.toByteArray();
        }

        this.writer.writeString("<<");
        writeXRefStreamDict(entries, sections, W, data.length);
        // /Prev points at the document's previous cross-reference start.
        writeTrailer(xref, infoRef, holder.filePath, xref.startXrefOffset);
        this.writer.writeString(">>\n");
        this.writer.writeString("stream\n");
        this.writer.writeBytes(data);
        this.writer.writeString("\n");
        this.writer.writeString("endstream\n");
        this.writer.writeString("endobj\n");
    }

    /**
     * Writes a classic xref table: a "first count" header per section, then a 20-byte line per
     * entry, then the trailer.
     */
    void writeXRefTable(CrossReferenceTable xref, PdfReference infoRef, XRefEntryList entries) throws IOException {
        this.writer.writeString("xref\n");

        int[] sections = computeRanges(entries);

        StringBuffer buf = new StringBuffer();

        int count = entries.size();
        // Reads a section start and advances i, so sections[i] is that section's end; the trailing
        // entry count stops the loop.
        for (int i = 0, start = 0; (start = sections[i++]) < count; ) {
            int end = sections[i];

            int firstObjNum = ((PdfQuad) entries.elementAt(start)).objNum;
            this.writer.writeInt(firstObjNum);
            this.writer.writeByte(0x20);

            this.writer.writeInt(end - start);
            this.writer.writeString("\n");

            while (start < end) {
                PdfQuad entry = (PdfQuad) entries.elementAt(start);
                buf.setLength(0);
                // Zero padding keeps 10 minus the digit count of zeros, then appends the digits.
                // Example: offset 1234 gives 0000001234.
                buf.append("0000000000");
                String s = Integer.toString(entry.offset);
                buf.setLength(10 - s.length());
                buf.append(s);
                buf.append(' ');

                // The 11 characters so far plus five zeros make 16; cutting to 16 minus the digit
                // count leaves five digits in all. Example: generation 0 gives 00000.
                buf.append("00000");
                s = Integer.toString(entry.generation);
                buf.setLength(16 - s.length());
                buf.append(s);
                buf.append(" n\r\n");
                this.writer.writeString(buf.toString());

                ++start;
            }
        }

        this.writer.writeString("trailer\n");
        this.writer.writeString("<<");
        writeTrailer(xref, infoRef, holder.filePath, xref.startXrefOffset);
        this.writer.writeString(">>\n");
    }

    /**
     * /Size is the table's object count plus the new numbers used in this save. /ID keeps the
     * existing first identifier and replaces the second with a fresh one.
     */
    private void writeTrailer(CrossReferenceTable xref, PdfReference infoRef, String filePath, int prevDocOffset) throws IOException {
        this.writer.writeString("/Size ");
        this.writer.writeInt(xref.getObjectCount() + entries.numNewObjects);

        this.writer.writeString("/Prev ");
        this.writer.writeInt(prevDocOffset);

        this.writer.writeString("/Root ");
        this.writer.writeString(xref.root.toString());

        if (infoRef != null) {
            this.writer.writeString("/Info ");
            this.writer.writeString(infoRef.toString());
        }

        if (xref.encrypted) {
            Object obj = xref.trailer.get("/Encrypt");
            // Only an indirect /Encrypt entry is carried over.
            if (obj != null && (obj instanceof PdfReference)) {
                PdfReference encRef = (PdfReference) obj;
                this.writer.writeString("/Encrypt " + encRef);
            }
        }

        Object obj = xref.trailer.getResolved("/ID");
        if (obj instanceof PdfArray) {
            Object value = ((PdfArray) obj).getResolved(0);
            if (value instanceof PdfString) {
                this.writer.writeString("/ID[");

                this.writer.writeString("<");
                this.writer.writeString(hexEncode(((PdfString) value).value));
                this.writer.writeString(">");

                this.writer.writeString("<");
                this.writer.writeString(createId(filePath, (int) this.holder.length()));
                this.writer.writeString(">");
                this.writer.writeString("]");
            }
        }
    }

    /**
     * Turns each char into two uppercase hex digits, high nibble first, adding 0x30 for 0 to 9 and
     * 0x37 so 10 maps to 'A'. Example: 'A' (0x41) gives 41. Meant for chars 0 to 255, as a PDF
     * byte string holds.
     */
    private static String hexEncode(String text) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0, size = text.length(); i < size; i++) {
            char c = text.charAt(i);
            int b = (byte) (c >> 4);
            if (b < 10) {
                b += 0x30;
            } else {
                b += 0x37;
            }
            buffer.append((char) b);
            b = (byte) (c & 0x0F);
            if (b < 10) {
                b += 0x30;
            } else {
                b += 0x37;
            }
            buffer.append((char) b);
        }
        return buffer.toString();
    }

    /**
     * Builds the new second /ID element as uppercase hex of an MD5 over a label, the path, the
     * document length, the current time and seven info properties. Because the time is included,
     * each save gets a different ID. If MD5 is unavailable, the hex text of the string's hashCode
     * is hex-encoded again.
     */
    private String createId(String filePath, int length) {
        StringBuffer buf = new StringBuffer();
        buf.append("RepliGo Reader");
        buf.append(filePath);

        buf.append(length);
        buf.append(System.currentTimeMillis());

        buf.append(this.getProperty("Producer"));
        buf.append(this.getProperty("Keywords"));
        buf.append(this.getProperty("Subject"));
        buf.append(this.getProperty("Author"));
        buf.append(this.getProperty("Title"));
        buf.append(this.getProperty("Creator"));
        buf.append(this.getProperty("CreationDate"));

        String idStr = buf.toString();
        byte[] idBytes = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(idStr.getBytes());
            idBytes = md5.digest();
        } catch (Exception e) {
            idBytes = Integer.toHexString(idStr.hashCode()).getBytes();
        }

        buf.setLength(0);
        for (int index = 0, size = idBytes.length; index < size; ++index) {
            String s1 = Integer.toHexString(idBytes[index] & 0xFF).toUpperCase(Locale.US);
            int val = idBytes[index] & 0xFF;
            // Pads single-digit bytes; for example, 0x0A becomes 0A.
            if (val < 16) {
                buf.append('0');
            }
            buf.append(s1);
        }

        return buf.toString();
    }

    /**
     * Reorders entries in place with AnnotComparator and refills the same list through addElement,
     * so numNewObjects keeps its count.
     */
    private void sortEntries(XRefEntryList entries) {
        Object[] objs = entries.toArray();
        Arrays.sort(objs, new AnnotComparator(this, (byte) 0));
        entries.removeAllElements();
        for (int index = 0, size = objs.length; index < size; index++) {
            entries.addElement(objs[index]);
        }
    }

    /**
     * Splits the list into runs of consecutive object numbers and returns each run's start index,
     * followed by the list size as a terminator; the remaining slots stay zero. Example: numbers
     * 5, 6, 7, 12, 13 give [0, 3, 5, 0, 0, 0]. The list must not be empty, since element 0 is read
     * first.
     */
    private static int[] computeRanges(XRefEntryList list) {
        int count = list.size();
        int[] ranges = new int[count + 1];
        int secNum = 0;
        int val = ((PdfQuad) list.elementAt(0)).objNum;
        int startIndex = 0;
        int endIndex;
        for (int index = 0; index < count; index++) {
            PdfQuad entry = (PdfQuad) list.elementAt(index);
            int objNum = entry.objNum;
            int delta = val + 1;
            // A gap larger than one starts a new section; equal or consecutive numbers stay
            // together.
            if (delta < objNum) {
                endIndex = index;
                ranges[secNum] = startIndex;
                secNum++;
                startIndex = endIndex;
            }
            val = objNum;
        }

        ranges[secNum] = startIndex;
        secNum++;
        ranges[secNum] = count;

        return ranges;
    }

    /**
     * Non-string or missing values become empty, so createId never appends "null".
     */
    private String getProperty(String key) {
        Object prop = this.renderer.getDocumentProperty(key);
        String val = prop instanceof String ? (String) prop : null;
        if (val == null) {
            val = "";
        }
        return val;
    }

    /**
     * Reports whether the page's /Annots array must be rewritten. It returns true when the page
     * has no indirect array or no parsed entries, when the count differs, or when any visible
     * annotation's reference differs from the entry at the same position. Order matters: entries
     * 10 0 R, 11 0 R against annotations 11, 10 count as changed.
     */
    private static boolean isAnnotListChanged(Page pageObj, Vector annotObjects, int annotCount) {
        final Object object = pageObj.annotations;
        if (!(object instanceof PdfReference)) {
            return true;
        }

        FieldTree pageData = pageObj.pageData;
        if (pageData == null) {
            return true;
        }

        int arrayLen = pageData.fields.size();
        if (annotCount != arrayLen) {
            return true;
        }

        int index = 0;
        for (int i = 0, size = annotObjects.size(); i < size; i++) {
            com.fenvidor.android.pdf.cpdf.Annotation annot = (com.fenvidor.android.pdf.cpdf.Annotation) annotObjects.elementAt(i);
            if (!annot.isInternal()) {
                AnnotEntry entry = pageData.get(index);
                final PdfReference ref = annot.getObjectRef();
                if (!ref.sameRef(entry.ref)) {
                    return true;
                }
                index++;
            }
        }

        return false;
    }

}
