/*
 * Keeps a process-wide list of canvases tagged with kind codes and answers questions about a
 * canvas's kind. The codes match the getKind values: 0 for PdfPrintCanvas, 1 for PngPrintCanvas
 * and 2 for TfPrintJob. Every method locks the class monitor, so the synchronized blocks and the
 * synchronized static methods exclude one another. Canvases are compared by identity, and one
 * canvas may be registered more than once.
 */
package com.fenvidor.android.print;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public final class CanvasRegistry {

    private static List<CanvasEntry> entries;

    static {
        entries = new ArrayList<CanvasEntry>();
    }

    /**
     * Appends; an earlier entry for the same canvas is kept, so later queries may still see it.
     */
    public static void register(byte paramByte, Canvas canvas) {
        synchronized (CanvasRegistry.class) {
            entries.add(new CanvasEntry(paramByte, canvas));
            return;
        }
    }

    public static void unregister(Canvas canvas) {

        synchronized (CanvasRegistry.class) {
            int count = entries.size();
            for (int index = 0; index < count; index++)
                if (entries.get(index).canvas == canvas) {
                    // Only the first matching entry is removed, and the break also matters because
                    // count was read before removal, so continuing would index past the shrunken
                    // list.
                    entries.remove(index);
                    break;
                }
        }

    }

    /**
     * True unless some entry for this canvas has kind 0, so an unregistered canvas counts as
     * drawable.
     */
    public static synchronized boolean isDrawable(Canvas canvas) {

        int count = entries.size();
        for (int i = 0; i < count; i++) {
            CanvasEntry entry = entries.get(i);
            if (entry.canvas == canvas && entry.kind == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * With entries (c,1), (c,2), (c,0) this returns false because kind 2 is met first, while isPdf
     * returns true; a canvas with no kind 0 or 2 entry gives true.
     */
    public static synchronized boolean isPdfOrUnset(Canvas canvas) {

        int count = entries.size();
        for (int i = 0; i < count; i++) {
            CanvasEntry entry = entries.get(i);
            if (entry.canvas == canvas) {
                // Entries of other kinds are skipped; the first PDF or TFMP entry decides.
                if (entry.kind == 0 || entry.kind == 2) {
                    return entry.kind == 0;
                }

            }
        }

        return true;
    }

    public static synchronized boolean isTfmp(Canvas canvas) {

        int count = entries.size();
        for (int i = 0; i < count; i++) {
            CanvasEntry entry = entries.get(i);
            if (entry.canvas == canvas && entry.kind == 2) {
                return true;
            }
        }

        return false;
    }

    public static synchronized boolean isPdf(Canvas canvas) {

        int count = entries.size();
        for (int i = 0; i < count; i++) {
            CanvasEntry entry = entries.get(i);
            if (entry.canvas == canvas && entry.kind == 0) {
                return true;

            }
        }
        return false;
    }
}
