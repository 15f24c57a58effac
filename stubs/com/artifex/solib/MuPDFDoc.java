// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.MuPDFDoc): a PDF document, opened,
// drawn, searched, annotated and written by pdfbox-android; an office or text file is opened as the PDF that
// OfficePages draws of its pages (written only as PDF: a save in place fails). Members keep the SDK's
// (obfuscated) names where the app calls them.
package com.artifex.solib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor;
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class MuPDFDoc extends ArDkDoc {
    /** Told of a message the document has for the user while a form field is edited. */
    public interface g0 {
        void onAlert(String message);
    }

    /** Told when a reload (k1) has finished. */
    public interface j0 {
        void a();
    }

    private String path;
    private PDDocument document;
    private boolean needsPassword;
    private boolean office;
    private boolean modified;
    private boolean loadedFromInternal;
    private boolean loadedFromUser;
    private long loadedLength;
    private final List<SOPage> pages = new ArrayList<>();
    private final Deque<Object[]> undo = new ArrayDeque<>();
    private final Deque<Object[]> redo = new ArrayDeque<>();

    private int selectedPage = -1;
    private RectF selectedText;
    private int selectedAnnotation = -1;

    public static Context appContext;

    /**
     * Opens the PDF (or office or text file) at path; a protected PDF stays closed until providePassword, and
     * a file that can't be read has no pages.
     */
    public static MuPDFDoc i1(String path) {
        MuPDFDoc doc = new MuPDFDoc();
        doc.path = path;
        doc.loadedLength = new File(path).length();
        String ext = g.q(path);
        try {
            PDDocument office = ext == null || ext.equals("pdf") ? null : OfficePages.load(new File(path), ext);
            doc.office = office != null;
            doc.open(office != null ? office : PDDocument.load(new File(path), "", MemoryUsageSetting.setupMainMemoryOnly()));
        } catch (InvalidPasswordException e) {
            doc.needsPassword = true;
        } catch (IOException e) {
            doc.document = null;
        }
        return doc;
    }

    private void open(PDDocument loaded) {
        document = loaded;
        document.setAllSecurityToBeRemoved(true);
        pages.clear();
        for (int i = 0; i < loaded.getNumberOfPages(); i++) pages.add(new SOPage(this, i));
    }

    PDDocument document() {
        return document;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean needsPassword() {
        return needsPassword;
    }

    @Override
    public boolean providePassword(String password) {
        try {
            open(PDDocument.load(new File(path), password, MemoryUsageSetting.setupMainMemoryOnly()));
            needsPassword = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int n() {
        return document == null ? 0 : pages.size();
    }

    @Override
    public SOPage getPage(int index) {
        return pages.get(index);
    }

    @Override
    public synchronized void saveTo(String target, SODocSaveListener listener) {
        boolean written = !office && write(target);
        if (written) {
            path = target;
            modified = false;
        }
        if (listener != null) listener.onComplete(written ? 0 : 1, written ? 0 : 1);
    }

    @Override
    public synchronized void saveCopyTo(String target, SODocSaveListener listener) {
        boolean written = write(target);
        if (listener != null) listener.onComplete(written ? 0 : 1, written ? 0 : 1);
    }

    /** Writes the document through a temporary file next to the target, then renames it. */
    private boolean write(String target) {
        try {
            File out = new File(target);
            File temp = new File(out.getPath() + ".tmp");
            document.save(temp);
            return temp.renameTo(out);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean getHasBeenModified() {
        return modified;
    }

    // ---- annotations

    /** Adds an ink drawing: strokes of points on the page (top-left origin, points). */
    public void addInkAnnotation(int page, List<List<PointF>> strokes, int color, float thickness) {
        if (strokes.isEmpty()) return;
        float height = pageTop(page);
        float[][] ink = new float[strokes.size()][];
        RectF bounds = null;
        for (int s = 0; s < strokes.size(); s++) {
            List<PointF> stroke = strokes.get(s);
            ink[s] = new float[stroke.size() * 2];
            for (int i = 0; i < stroke.size(); i++) {
                PointF p = stroke.get(i);
                ink[s][2 * i] = p.x;
                ink[s][2 * i + 1] = height - p.y;
                if (bounds == null) bounds = new RectF(p.x, p.y, p.x, p.y);
                else bounds.union(p.x, p.y);
            }
        }
        PDAnnotationMarkup annotation = new PDAnnotationMarkup();
        annotation.getCOSObject().setName(com.tom_roush.pdfbox.cos.COSName.SUBTYPE, PDAnnotationMarkup.SUB_TYPE_INK);
        annotation.setInkList(ink);
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth(thickness);
        annotation.setBorderStyle(border);
        bounds.inset(-thickness, -thickness);
        add(page, annotation, bounds, color);
    }

    /** Adds a note (sticky comment) at the point. */
    public void addNoteAnnotation(int page, PointF at, String text) {
        PDAnnotationText annotation = new PDAnnotationText();
        annotation.setContents(text);
        add(page, annotation, new RectF(at.x, at.y, at.x + 20, at.y + 20), Color.YELLOW);
    }

    /** Adds an image stamp (a signature) filling the box. */
    public void addImageAnnotation(int page, RectF box, android.graphics.Bitmap image) {
        PDAnnotationRubberStamp annotation = new PDAnnotationRubberStamp();
        try {
            PDImageXObject xObject = LosslessFactory.createFromImage(document, image);
            PDAppearanceStream stream = new PDAppearanceStream(document);
            stream.setBBox(new PDRectangle(box.width(), box.height()));
            stream.setResources(new PDResources());
            try (PDPageContentStream content = new PDPageContentStream(document, stream)) {
                content.drawImage(xObject, 0, 0, box.width(), box.height());
            }
            PDAppearanceDictionary appearance = new PDAppearanceDictionary();
            appearance.setNormalAppearance(stream);
            annotation.setAppearance(appearance);
        } catch (IOException e) {
            return;
        }
        add(page, annotation, box, Color.BLACK, false);
    }

    @Override
    public void addHighlightAnnotation() {
        if (!getSelectionIsAlterableTextSelection()) return;
        List<RectF> boxes = pages.get(selectedPage).textBoxesIn(selectedText);
        if (boxes.isEmpty()) boxes.add(selectedText);
        float height = pageTop(selectedPage);
        float[] quads = new float[boxes.size() * 8];
        RectF bounds = null;
        for (int i = 0; i < boxes.size(); i++) {
            RectF b = boxes.get(i);
            float[] q = {b.left, height - b.top, b.right, height - b.top, b.left, height - b.bottom, b.right, height - b.bottom};
            System.arraycopy(q, 0, quads, i * 8, 8);
            if (bounds == null) bounds = new RectF(b);
            else bounds.union(b);
        }
        PDAnnotationTextMarkup annotation = new PDAnnotationTextMarkup(PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT);
        annotation.setQuadPoints(quads);
        add(selectedPage, annotation, bounds, n.colorNumber);
        clearSelection();
    }

    private float pageTop(int page) {
        return document.getPage(page).getCropBox().getUpperRightY();
    }

    private void add(int page, PDAnnotation annotation, RectF box, int color) {
        add(page, annotation, box, color, true);
    }

    private synchronized void add(int page, PDAnnotation annotation, RectF box, int color, boolean construct) {
        float height = pageTop(page);
        annotation.setRectangle(new PDRectangle(box.left, height - box.bottom, box.width(), box.height()));
        annotation.setColor(new PDColor(new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f}, PDDeviceRGB.INSTANCE));
        annotation.setPrinted(true);
        if (construct) annotation.constructAppearances(document);
        try {
            PDPage pdPage = document.getPage(page);
            List<PDAnnotation> list = pdPage.getAnnotations();
            list.add(annotation);
            pdPage.setAnnotations(list);
        } catch (IOException e) {
            return;
        }
        undo.push(new Object[]{page, annotation, true});
        redo.clear();
        modified = true;
    }

    /** Selects text inside the rectangle (page points, top-left origin). */
    public void setTextSelection(int page, RectF area) {
        selectedPage = page;
        selectedText = new RectF(area);
        selectedAnnotation = -1;
    }

    /** Selects the annotation under the point; false when there is none. */
    public boolean selectAnnotationAt(int page, float x, float y) {
        int found = pages.get(page).annotationAt(x, y);
        selectedPage = found >= 0 ? page : -1;
        selectedAnnotation = found;
        selectedText = null;
        return found >= 0;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    @Override
    public boolean getSelectionIsAlterableTextSelection() {
        return selectedPage >= 0 && selectedText != null;
    }

    @Override
    public boolean getSelectionCanBeDeleted() {
        return selectedPage >= 0 && selectedAnnotation >= 0;
    }

    @Override
    public synchronized void selectionDelete() {
        if (!getSelectionCanBeDeleted()) return;
        try {
            PDPage pdPage = document.getPage(selectedPage);
            List<PDAnnotation> list = pdPage.getAnnotations();
            PDAnnotation removed = list.remove(selectedAnnotation);
            pdPage.setAnnotations(list);
            undo.push(new Object[]{selectedPage, removed, false});
            redo.clear();
            modified = true;
        } catch (IOException ignored) {
        }
        clearSelection();
    }

    @Override
    public synchronized void setSelectionAnnotationComment(String comment) {
        if (!getSelectionCanBeDeleted()) return;
        try {
            document.getPage(selectedPage).getAnnotations().get(selectedAnnotation).setContents(comment);
            modified = true;
        } catch (IOException ignored) {
        }
    }

    @Override
    public void clearSelection() {
        selectedPage = -1;
        selectedText = null;
        selectedAnnotation = -1;
    }

    @Override
    public boolean e() {
        return !undo.isEmpty();
    }

    @Override
    public boolean c() {
        return !redo.isEmpty();
    }

    @Override
    public void l(Runnable done) {
        if (!undo.isEmpty()) redo.push(apply(undo.pop(), true));
        post(done);
    }

    @Override
    public void k(Runnable done) {
        if (!redo.isEmpty()) undo.push(apply(redo.pop(), false));
        post(done);
    }

    /** Reverses (or repeats) one recorded change: {page, annotation, added}. */
    private synchronized Object[] apply(Object[] change, boolean reverse) {
        int page = (Integer) change[0];
        PDAnnotation annotation = (PDAnnotation) change[1];
        boolean added = (Boolean) change[2];
        try {
            PDPage pdPage = document.getPage(page);
            List<PDAnnotation> list = pdPage.getAnnotations();
            if (added == reverse) list.remove(annotation);
            else list.add(annotation);
            pdPage.setAnnotations(list);
        } catch (IOException ignored) {
        }
        modified = true;
        return change;
    }

    private static void post(Runnable done) {
        if (done != null) new Handler(Looper.getMainLooper()).post(done);
    }

    // ---- the SDK's other members, by their obfuscated names

    /** Annotation editing (notes) is supported. */
    public boolean o1() {
        return document != null;
    }

    /** Redactions are marked but not applied (this stand-in marks none). */
    public boolean d1() {
        return false;
    }

    /** The selection is a redaction mark. */
    public boolean p1() {
        return false;
    }

    /** Applies marked redactions. */
    public void M0() {
    }

    /** Marks the selected text for redaction. */
    public void G0(boolean area) {
    }

    /** Loaded from the app's internal copy. */
    public boolean S0() {
        return loadedFromInternal;
    }

    /** Loaded from the user's own file. */
    public boolean R0() {
        return loadedFromUser;
    }

    public void z(boolean fromInternal) {
        loadedFromInternal = fromInternal;
    }

    public void y(boolean fromUser) {
        loadedFromUser = fromUser;
    }

    /** Has changes not yet written. */
    public boolean f1() {
        return modified;
    }

    /** Length of the file as it was loaded. */
    public long U0() {
        return loadedLength;
    }

    public void u1(String newPath) {
        path = newPath;
    }

    /** Reopens the document from path, then tells the listener on the main thread. */
    public void k1(String from, j0 listener, boolean keepFlags) {
        new Thread(() -> {
            synchronized (MuPDFDoc.this) {
                try {
                    PDDocument old = document;
                    open(PDDocument.load(new File(from), "", MemoryUsageSetting.setupMainMemoryOnly()));
                    path = from;
                    loadedLength = new File(from).length();
                    modified = false;
                    undo.clear();
                    redo.clear();
                    if (old != null) old.close();
                } catch (IOException ignored) {
                }
            }
            if (listener != null) new Handler(Looper.getMainLooper()).post(listener::a);
        }).start();
    }

    /** Shows XFA form content (not supported by pdfbox; nothing to do). */
    public void x1(boolean show) {
    }

    /** Copies the selected text to the clipboard. */
    public void J0(boolean toSystemClipboard) {
        if (!getSelectionIsAlterableTextSelection() || appContext == null) return;
        String text = pages.get(selectedPage).textIn(selectedText);
        if (text.isEmpty()) return;
        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (toSystemClipboard && clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Removes a form field (signature widget) from a page. pdfbox-android reads no form widgets into the
     * viewer here, so no MuPDFWidget ever stands for one and there is nothing to remove.
     */
    public void O0(int page, MuPDFWidget widget) {
    }

    /**
     * A form field's text changed on page: its page is drawn again from the document. pdfbox-android
     * reads no form widgets into the viewer here, so no edit reaches the page.
     */
    public void updatePage(int page) {
    }

    public void close() {
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
        }
        document = null;
    }
}
