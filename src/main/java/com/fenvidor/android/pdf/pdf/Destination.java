package com.fenvidor.android.pdf.pdf;

/**
 * Where a link or outline entry leads: getType is 1 for a go-to (ArrayDestination), 4 for a URI
 * (UriAction), 5 for a named action (NamedDestination) and 7 for any other action.
 */
public class Destination {
    private final int type;

    protected Destination(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    /** A /Dest value: an explicit array, or a name or string looked up later in the catalog. */
    public static Destination fromDest(Object dest) {
        if (dest instanceof PdfArray) {
            return new ArrayDestination(PageMetrics.parse((PdfArray) dest), null);
        }
        if (dest instanceof String) {
            return new ArrayDestination(null, ((String) dest).substring(1));
        }
        if (dest instanceof PdfString) {
            return new ArrayDestination(null, ((PdfString) dest).value);
        }
        return null;
    }

    /** An action dictionary (/S /GoTo, /URI or /Named); base is prefixed to relative URIs. */
    public static Destination fromAction(Object action, String base) {
        if (!(action instanceof PDFDict)) {
            return null;
        }
        PDFDict dict = (PDFDict) action;
        Object kind = dict.getResolved("/S");
        if ("/GoTo".equals(kind)) {
            return fromDest(dict.getResolved("/D"));
        }
        if ("/URI".equals(kind)) {
            Object uri = dict.getResolved("/URI");
            if (uri instanceof PdfString) {
                String text = ((PdfString) uri).value;
                return new UriAction(base != null && !text.contains(":") ? base + text : text);
            }
            return null;
        }
        if ("/Named".equals(kind)) {
            Object name = dict.getResolved("/N");
            return name instanceof String ? new NamedDestination(((String) name).substring(1)) : null;
        }
        return new Destination(7);
    }
}
