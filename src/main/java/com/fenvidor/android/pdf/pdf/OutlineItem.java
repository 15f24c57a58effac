/*
 * Builds outline entries from their dictionaries. buildList follows the /Next chain from a first
 * reference and creates one item per dictionary. Each item decodes its /Title, resolves a
 * destination and keeps its raw /First, /Last and /Next values. Children are not built along with
 * the parent: loadChildren calls buildList on the stored /First and /Last the first time it runs,
 * then caches the result.
 */
package com.fenvidor.android.pdf.pdf;

import java.util.Vector;

public final class OutlineItem {
    private CrossReferenceTable resolver;
    public Destination dest = null;
    public String title = null;
    public Vector<OutlineItem> children = null;
    private boolean hasChildren = false;
    public Object first = null;
    private Object last = null;
    private Object next = null;

    /**
     * Stops when the current value is not a reference, such as a missing /Next, or when it
     * resolves to something other than a dictionary. It also stops after adding the item whose
     * reference matches lastRef, or when an item throws SyntaxException, which is logged with code
     * -1. In each case the items gathered so far are returned.
     */
    public static Vector<OutlineItem> buildList(Object firstRef, Object lastRef, CrossReferenceTable xRefTable) {
        Vector<OutlineItem> vector = new Vector<>();
        Object current = firstRef;
        while (current instanceof PdfReference) {
            Object object = xRefTable.getObject((PdfReference) current);
            if (!(object instanceof PDFDict)) {
                return vector;
            }
            try {
                OutlineItem outlineItem = new OutlineItem((PDFDict) object, xRefTable);
                vector.add(outlineItem);
                if (((PdfReference) current).sameRef((PdfReference) lastRef)) {
                    break;
                }
                current = outlineItem.next;
            } catch (SyntaxException e) {
                PdfLog.logError(-1, e.getMessage());
                break;
            }
        }
        return vector;
    }

    public final void loadChildren() {
        if (this.children == null) {
            this.children = buildList(this.first, this.last, this.resolver);
        }
    }

    private OutlineItem(PDFDict dict, CrossReferenceTable xRefTable) throws SyntaxException {
        this.resolver = xRefTable;
        Object titleValue = dict.getResolved("/Title");
        String text = "";
        if (titleValue instanceof PdfString) {
            String raw = ((PdfString) titleValue).value;
            StringBuffer stringBuffer = new StringBuffer();
            // UTF-16BE when a byte order mark is present, otherwise PDFDocEncoding
            if (raw.startsWith("þÿ")) {
                // Skips the two mark bytes and joins each following pair high byte first, so bytes
                // 00 41 give 'A'; an odd trailing byte is dropped.
                int length = (raw.length() - 2) / 2;
                for (int i = 0; i < length; i++) {
                    int pos = (i * 2) + 2;
                    stringBuffer.append((char) (((raw.charAt(pos + 1) & 255) | ((raw.charAt(pos) & 255) << 8)) & 65535));
                }
            } else {
                int length = raw.length();
                for (int i = 0; i < length; i++) {
                    // Only the low 8 bits of each char index the table.
                    stringBuffer.append((char) EncodingTables.charTable[raw.charAt(i) & 255]);
                }
            }
            text = stringBuffer.toString();
        }
        this.title = text;
        // /Dest takes precedence over /A, and dest stays null when neither is present.
        Object destValue = dict.getResolved("/Dest");
        if (destValue != null) {
            this.dest = Destination.fromDest(destValue);
        } else {
            Object action = dict.getResolved("/A");
            if (action != null) {
                this.dest = Destination.fromAction(action, null);
            }
        }
        // Stored unresolved so that buildList can test them for PdfReference and compare them
        // against /Last.
        this.first = dict.get("/First");
        this.last = dict.get("/Last");
        this.next = dict.get("/Next");
        this.hasChildren = false;
        Object count = dict.getResolved("/Count");
        // Only a positive Integer /Count sets hasChildren; a zero, negative or missing count
        // leaves it false.
        if ((count instanceof Integer) && ((Integer) count).intValue() > 0) {
            this.hasChildren = true;
        }
    }
}
