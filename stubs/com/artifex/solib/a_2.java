// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.a_2): the table of contents reader.
package com.artifex.solib;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;

public class a_2 {
    public interface b_2 {
        void nextTocEntry(int level, int page, int flags, String title, String href, float x, float y);

        void done();
    }

    /** Walks the document's outline, one call per entry, then done(). */
    public static void c(ArDkDoc doc, b_2 listener) {
        if (doc instanceof MuPDFDoc && ((MuPDFDoc) doc).document() != null) {
            PDDocument document = ((MuPDFDoc) doc).document();
            PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
            if (outline != null) walk(document, outline, 0, listener);
        }
        listener.done();
    }

    private static void walk(PDDocument document, PDOutlineNode node, int level, b_2 listener) {
        for (PDOutlineItem item : node.children()) {
            int page = -1;
            try {
                PDPageDestination destination = item.getDestination() instanceof PDPageDestination
                        ? (PDPageDestination) item.getDestination() : null;
                PDPage target = destination != null ? destination.getPage() : item.findDestinationPage(document);
                if (target != null) page = document.getPages().indexOf(target);
            } catch (IOException ignored) {
            }
            listener.nextTocEntry(level, page, 0, item.getTitle(), null, 0f, 0f);
            walk(document, item, level + 1, listener);
        }
    }
}
