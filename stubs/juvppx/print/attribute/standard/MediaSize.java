// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.print.attribute.standard;

import java.util.HashMap;
import java.util.Map;
import juvppx.print.attribute.Size2DSyntax;

/** The paper size, portrait, of each named medium. */
public final class MediaSize extends Size2DSyntax {
    private static final Map<MediaSizeName, MediaSize> SIZES = new HashMap<>();

    static {
        mm(MediaSizeName.ISO_A0, 841, 1189);
        mm(MediaSizeName.ISO_A1, 594, 841);
        mm(MediaSizeName.ISO_A2, 420, 594);
        mm(MediaSizeName.ISO_A3, 297, 420);
        mm(MediaSizeName.ISO_A4, 210, 297);
        mm(MediaSizeName.ISO_A5, 148, 210);
        mm(MediaSizeName.ISO_A6, 105, 148);
        mm(MediaSizeName.ISO_A7, 74, 105);
        mm(MediaSizeName.ISO_A8, 52, 74);
        mm(MediaSizeName.ISO_A9, 37, 52);
        mm(MediaSizeName.ISO_A10, 26, 37);
        mm(MediaSizeName.ISO_B0, 1000, 1414);
        mm(MediaSizeName.ISO_B1, 707, 1000);
        mm(MediaSizeName.ISO_B2, 500, 707);
        mm(MediaSizeName.ISO_B3, 353, 500);
        mm(MediaSizeName.ISO_B4, 250, 353);
        mm(MediaSizeName.ISO_B5, 176, 250);
        mm(MediaSizeName.ISO_B6, 125, 176);
        mm(MediaSizeName.ISO_B7, 88, 125);
        mm(MediaSizeName.ISO_B8, 62, 88);
        mm(MediaSizeName.ISO_B9, 44, 62);
        mm(MediaSizeName.ISO_B10, 31, 44);
        mm(MediaSizeName.JIS_B0, 1030, 1456);
        mm(MediaSizeName.JIS_B1, 728, 1030);
        mm(MediaSizeName.JIS_B2, 515, 728);
        mm(MediaSizeName.JIS_B3, 364, 515);
        mm(MediaSizeName.JIS_B4, 257, 364);
        mm(MediaSizeName.JIS_B5, 182, 257);
        mm(MediaSizeName.JIS_B6, 128, 182);
        mm(MediaSizeName.JIS_B7, 91, 128);
        mm(MediaSizeName.JIS_B8, 64, 91);
        mm(MediaSizeName.JIS_B9, 45, 64);
        mm(MediaSizeName.JIS_B10, 32, 45);
        mm(MediaSizeName.ISO_C0, 917, 1297);
        mm(MediaSizeName.ISO_C1, 648, 917);
        mm(MediaSizeName.ISO_C2, 458, 648);
        mm(MediaSizeName.ISO_C3, 324, 458);
        mm(MediaSizeName.ISO_C4, 229, 324);
        mm(MediaSizeName.ISO_C5, 162, 229);
        mm(MediaSizeName.ISO_C6, 114, 162);
        inch(MediaSizeName.NA_LETTER, 8.5f, 11f);
        inch(MediaSizeName.NA_LEGAL, 8.5f, 14f);
        inch(MediaSizeName.EXECUTIVE, 7.25f, 10.5f);
        inch(MediaSizeName.LEDGER, 11f, 17f);
        inch(MediaSizeName.TABLOID, 11f, 17f);
        inch(MediaSizeName.INVOICE, 5.5f, 8.5f);
        inch(MediaSizeName.FOLIO, 8.5f, 13f);
        inch(MediaSizeName.QUARTO, 8.5f, 10.83f);
        mm(MediaSizeName.JAPANESE_POSTCARD, 100, 148);
        mm(MediaSizeName.JAPANESE_DOUBLE_POSTCARD, 148, 200);
        inch(MediaSizeName.A, 8.5f, 11f);
        inch(MediaSizeName.B, 11f, 17f);
        inch(MediaSizeName.C, 17f, 22f);
        inch(MediaSizeName.D, 22f, 34f);
        inch(MediaSizeName.E, 34f, 44f);
        mm(MediaSizeName.ISO_DESIGNATED_LONG, 110, 220);
    }

    /**
     * Private in this stub, so only the table above fills the lookup; javax.print's MediaSize has
     * public constructors, and one that takes a MediaSizeName also adds that size to the lookup.
     */
    private MediaSize(float x, float y, int units) {
        super(x, y, units);
    }

    private static void mm(MediaSizeName name, float x, float y) {
        SIZES.put(name, new MediaSize(x, y, MM));
    }

    private static void inch(MediaSizeName name, float x, float y) {
        SIZES.put(name, new MediaSize(x, y, INCH));
    }

    /** The size of the named medium, or null when it has none. */
    public static MediaSize getMediaSizeForName(MediaSizeName name) {
        return SIZES.get(name);
    }
}
