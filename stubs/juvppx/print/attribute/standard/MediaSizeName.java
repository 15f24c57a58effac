// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.print.attribute.standard;

/** The named paper sizes the print settings can ask for. */
public final class MediaSizeName {
    /**
     * Only these names exist in this stub. javax.print's MediaSizeName also defines the North
     * American sizes such as na-5x7 and many envelope sizes, so lookups for those have no
     * counterpart here.
     */
    public static final MediaSizeName ISO_A0 = new MediaSizeName("iso-a0");
    public static final MediaSizeName ISO_A1 = new MediaSizeName("iso-a1");
    public static final MediaSizeName ISO_A2 = new MediaSizeName("iso-a2");
    public static final MediaSizeName ISO_A3 = new MediaSizeName("iso-a3");
    public static final MediaSizeName ISO_A4 = new MediaSizeName("iso-a4");
    public static final MediaSizeName ISO_A5 = new MediaSizeName("iso-a5");
    public static final MediaSizeName ISO_A6 = new MediaSizeName("iso-a6");
    public static final MediaSizeName ISO_A7 = new MediaSizeName("iso-a7");
    public static final MediaSizeName ISO_A8 = new MediaSizeName("iso-a8");
    public static final MediaSizeName ISO_A9 = new MediaSizeName("iso-a9");
    public static final MediaSizeName ISO_A10 = new MediaSizeName("iso-a10");
    public static final MediaSizeName ISO_B0 = new MediaSizeName("iso-b0");
    public static final MediaSizeName ISO_B1 = new MediaSizeName("iso-b1");
    public static final MediaSizeName ISO_B2 = new MediaSizeName("iso-b2");
    public static final MediaSizeName ISO_B3 = new MediaSizeName("iso-b3");
    public static final MediaSizeName ISO_B4 = new MediaSizeName("iso-b4");
    public static final MediaSizeName ISO_B5 = new MediaSizeName("iso-b5");
    public static final MediaSizeName ISO_B6 = new MediaSizeName("iso-b6");
    public static final MediaSizeName ISO_B7 = new MediaSizeName("iso-b7");
    public static final MediaSizeName ISO_B8 = new MediaSizeName("iso-b8");
    public static final MediaSizeName ISO_B9 = new MediaSizeName("iso-b9");
    public static final MediaSizeName ISO_B10 = new MediaSizeName("iso-b10");
    public static final MediaSizeName JIS_B0 = new MediaSizeName("jis-b0");
    public static final MediaSizeName JIS_B1 = new MediaSizeName("jis-b1");
    public static final MediaSizeName JIS_B2 = new MediaSizeName("jis-b2");
    public static final MediaSizeName JIS_B3 = new MediaSizeName("jis-b3");
    public static final MediaSizeName JIS_B4 = new MediaSizeName("jis-b4");
    public static final MediaSizeName JIS_B5 = new MediaSizeName("jis-b5");
    public static final MediaSizeName JIS_B6 = new MediaSizeName("jis-b6");
    public static final MediaSizeName JIS_B7 = new MediaSizeName("jis-b7");
    public static final MediaSizeName JIS_B8 = new MediaSizeName("jis-b8");
    public static final MediaSizeName JIS_B9 = new MediaSizeName("jis-b9");
    public static final MediaSizeName JIS_B10 = new MediaSizeName("jis-b10");
    public static final MediaSizeName ISO_C0 = new MediaSizeName("iso-c0");
    public static final MediaSizeName ISO_C1 = new MediaSizeName("iso-c1");
    public static final MediaSizeName ISO_C2 = new MediaSizeName("iso-c2");
    public static final MediaSizeName ISO_C3 = new MediaSizeName("iso-c3");
    public static final MediaSizeName ISO_C4 = new MediaSizeName("iso-c4");
    public static final MediaSizeName ISO_C5 = new MediaSizeName("iso-c5");
    public static final MediaSizeName ISO_C6 = new MediaSizeName("iso-c6");
    public static final MediaSizeName NA_LETTER = new MediaSizeName("na-letter");
    public static final MediaSizeName NA_LEGAL = new MediaSizeName("na-legal");
    public static final MediaSizeName EXECUTIVE = new MediaSizeName("executive");
    public static final MediaSizeName LEDGER = new MediaSizeName("ledger");
    public static final MediaSizeName TABLOID = new MediaSizeName("tabloid");
    public static final MediaSizeName INVOICE = new MediaSizeName("invoice");
    public static final MediaSizeName FOLIO = new MediaSizeName("folio");
    public static final MediaSizeName QUARTO = new MediaSizeName("quarto");
    public static final MediaSizeName JAPANESE_POSTCARD = new MediaSizeName("japanese-postcard");
    public static final MediaSizeName JAPANESE_DOUBLE_POSTCARD = new MediaSizeName("oufuko-postcard");
    public static final MediaSizeName A = new MediaSizeName("a");
    public static final MediaSizeName B = new MediaSizeName("b");
    public static final MediaSizeName C = new MediaSizeName("c");
    public static final MediaSizeName D = new MediaSizeName("d");
    public static final MediaSizeName E = new MediaSizeName("e");
    public static final MediaSizeName ISO_DESIGNATED_LONG = new MediaSizeName("iso-designated-long");

    private final String name;

    /**
     * Private here, so no class can add names, and each name keeps only its string. In javax.print
     * the constructor is protected and takes an integer value, and the class has getValue and
     * getName.
     */
    private MediaSizeName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
