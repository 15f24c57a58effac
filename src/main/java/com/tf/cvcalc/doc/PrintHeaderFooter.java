package com.tf.cvcalc.doc;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.util.ResourceStrings;

/**
 * This is for print header or footer styles.
 */
public final class PrintHeaderFooter implements Cloneable {

    /**
     * The left side print styles.
     */
    public CellValue[] left;

    /**
     * The center side print styles.
     */
    public CellValue[] center;

    /**
     * The right side print styles.
     */
    public CellValue[] right;

    /** The current document instance */
    protected FilterWorkbook document;

    /**
     * Constructor.
     * @param book the document the styles belong to
     */
    public PrintHeaderFooter(FilterWorkbook book) {
        this.document = book;
    }

    /**
     * Returns a clone of the receiver.
     *
     * @return the cloned object, the shallow clone if an element cannot be cloned,
     *         or null if the receiver itself cannot be cloned.
     */
    @Override
    public final Object clone() {

        // Stays null if super.clone() throws, so the caller then gets null rather than a partial
        // copy.
        PrintHeaderFooter v = null;
        try {
            v = (PrintHeaderFooter) super.clone();

            CellValue l[] = null;
            CellValue c[] = null;
            CellValue r[] = null;

            // Each section is copied element by element so the clone shares no CellValue with the
            // receiver. A null section stays null in the copy, and every element of a non-null
            // section must be non-null.
            if (left != null) {
                l = new CellValue[left.length];
                for (int i = 0; i < l.length; i++) {
                    l[i] = (CellValue) (left[i].clone());
                }
            }

            if (center != null) {
                c = new CellValue[center.length];
                for (int i = 0; i < c.length; i++) {
                    c[i] = (CellValue) (center[i].clone());
                }
            }

            if (right != null) {
                r = new CellValue[right.length];
                for (int i = 0; i < r.length; i++) {
                    r[i] = (CellValue) (right[i].clone());
                }
            }

            // The fields are assigned only after all three copies succeed, so the clone never
            // keeps the receiver's arrays.
            v.left = l;
            v.center = c;
            v.right = r;

            return v;
        } catch (CloneNotSupportedException e) {
            TFLog.trace(TFLog.Category.CALC,
                "[CVPrintInfo.HeaderFooter] Clone Failed");
        }
        return v;

    }

    /**
     * toString in Format 'left, center, right'
     */
    @Override
    public final String toString() {

        // Only the all-null case yields the localized "none" text. Empty arrays fall through and
        // give "".
        if (left == null && center == null && right == null){
            return ResourceStrings.getString("ID_COMBOITEM_NONE");
        }
        
        String l = "";
        String c = "";
        String r = "";
        StringBuilder sblTmp = new StringBuilder();
        StringBuilder sbcTmp = new StringBuilder();
        StringBuilder sbrTmp = new StringBuilder();

        if (left != null) {
            for (int i = 0; i < left.length; i++) {
                sblTmp.append(CellValue.toDisplayString(document, left[i], false));
            }
            l = sblTmp.toString();
        }
        if (center != null) {
            for (int i = 0; i < center.length; i++) {
                sbcTmp.append(CellValue.toDisplayString(document, center[i], false));
            }
            c = sbcTmp.toString();
        }
        if (right != null) {
            for (int i = 0; i < right.length; i++) {
                sbrTmp.append(CellValue.toDisplayString(document, right[i], false));
            }
            r = sbrTmp.toString();
        }
        // ", " goes only between non-empty parts. For example, l="A", c="", r="C" gives "A, C",
        // and l="", c="B", r="" gives "B".
        return l + ((!l.equals("") && (!c.equals("") || !r.equals(""))) ?
                ", " : "")
            + c + ((!c.equals("") && !r.equals("")) ? ", " : "") + r;
    }
}
