/*
 * Turns a Windows metafile stream into a list of record objects that a renderer created by the
 * subclass later draws. load2 first reads an optional prefix: either a headerless units-per-inch
 * and size block, or an Aldus placeable header that it detects by a key. It then reads the fixed
 * metafile header and sizes the renderer's object table. Finally it loops over the records,
 * choosing a record class by type code and letting each one read only its own bytes. Parsing stops
 * at an end record or at the end of the stream, and a flag is raised when any record uses raster
 * operations.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.metafile.data.IntRect;
import com.tf.common.imageutil.mf.wmr.ArcRecord;
import com.tf.common.imageutil.mf.wmr.BitBlt;
import com.tf.common.imageutil.mf.wmr.DibBitBlt;
import com.tf.common.imageutil.mf.wmr.BrushRecord;
import com.tf.common.imageutil.mf.wmr.ChordRecord;
import com.tf.common.imageutil.mf.wmr.RestoreDC;
import com.tf.common.imageutil.mf.wmr.DeleteObject;
import com.tf.common.imageutil.mf.wmr.DibBits;
import com.tf.common.imageutil.mf.wmr.Ellipse;
import com.tf.common.imageutil.mf.wmr.ExtTextOut;
import com.tf.common.imageutil.mf.wmr.FontRecord;
import com.tf.common.imageutil.mf.wmr.NoOp;
import com.tf.common.imageutil.mf.wmr.PenRecord;
import com.tf.common.imageutil.mf.wmr.PendingRecord;
import com.tf.common.imageutil.mf.wmr.Pie;
import com.tf.common.imageutil.mf.wmr.Polygon;
import com.tf.common.imageutil.mf.wmr.PolyLine;
import com.tf.common.imageutil.mf.wmr.PolyPolygon;
import com.tf.common.imageutil.mf.wmr.RecordNames;
import com.tf.common.imageutil.mf.wmr.ClipRect;
import com.tf.common.imageutil.mf.wmr.RoundRect;
import com.tf.common.imageutil.mf.wmr.OffsetWindowOrg;
import com.tf.common.imageutil.mf.wmr.SaveDC;
import com.tf.common.imageutil.mf.wmr.ScaleViewportExt;
import com.tf.common.imageutil.mf.wmr.ScaleWindowExt;
import com.tf.common.imageutil.mf.wmr.SelectObject;
import com.tf.common.imageutil.mf.wmr.SetBkColor;
import com.tf.common.imageutil.mf.wmr.SetBkMode;
import com.tf.common.imageutil.mf.wmr.SetMapMode;
import com.tf.common.imageutil.mf.wmr.SetPixel;
import com.tf.common.imageutil.mf.wmr.SetPolyFillMode;
import com.tf.common.imageutil.mf.wmr.SetROP2;
import com.tf.common.imageutil.mf.wmr.SetStretchBltMode;
import com.tf.common.imageutil.mf.wmr.SetTextAlign;
import com.tf.common.imageutil.mf.wmr.SetTextCharExtra;
import com.tf.common.imageutil.mf.wmr.SetTextColor;
import com.tf.common.imageutil.mf.wmr.SetViewportExt;
import com.tf.common.imageutil.mf.wmr.SetViewportOrg;
import com.tf.common.imageutil.mf.wmr.SetWindowExt;
import com.tf.common.imageutil.mf.wmr.SetWindowExtent;
import com.tf.common.imageutil.mf.wmr.SetWindowOrg;
import com.tf.common.imageutil.mf.wmr.SetWindowOrigin;
import com.tf.common.imageutil.mf.wmr.StretchBlt;
import com.tf.common.imageutil.mf.wmr.TextOut;
import com.tf.common.imageutil.mf.wmr.UnsupportedRecord;
import com.tf.common.imageutil.mf.wmr.MoveTo;
import com.tf.common.imageutil.mf.wmr.MoveTo2;
import com.tf.common.imageutil.mf.wmr.LineTo;
import com.tf.common.imageutil.mf.wmr.Arc;
import com.tf.common.imageutil.mf.wmr.FillRectangle;
import com.tf.common.imageutil.mf.wmr.NormalizedRect;

import java.io.EOFException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Loads the records of a Windows metafile.
 */
public abstract class WmfParser<CANVAS, IMAGE> extends MetaFileLoader<CANVAS, IMAGE>{

    /** Whether the stream starts with an Aldus placeable header */
    private boolean placeable = false;

    /** Whether the stream starts with a units-per-inch and size prefix instead of a placeable header */
    private boolean headerless;

    /** Units per inch read from the headerless prefix */
    private int dpi = 8;

    /**
     * The headerless flag must be set before readFrom, because it decides how load2 reads the
     * first bytes of the stream.
     */
    public WmfParser(InputStream ins, boolean headerless) {
        super();
        this.headerless = headerless;
        readFrom(ins);
    }

    /**
     * Must run after readFrom has set up input, since every read goes through it; each call starts
     * from a new empty records list.
     */
    @Override
    public final void load2() {
        try {
            System.err.println("Loading WMF");
            records = new Vector<EmfRecord>();

            // A headerless prefix is four shorts: units per inch, width, height and a fourth value
            // that is read and discarded. The size becomes bounds directly, with no scaling.
            if(headerless) {
                dpi = input.readShort();
                short maxWidth = input.readShort();
                short maxHeight = input.readShort();

                bounds = new IntRect(0, 0, maxWidth, maxHeight);

                input.readShort();
            } else {
                // read aldus placeable
                input.mark(128);
                int readInt = input.readInt();

                // The literal is a negative int, and readInt returns a signed int, so the two
                // compare equal bit for bit.
                if(readInt == 0x9AC6CDD7) {
                    placeable = true;

                    // metafile handle
                    input.readShort();

                    // Bounds scale the box size by 165 over unitsPerInch and truncate. For
                    // example, left 0 and right 2880 at 1440 units per inch gives 2880 / 1440 *
                    // 165 = 330.
                    short leftX = input.readShort();
                    short topY = input.readShort();
                    short rightX = input.readShort();
                    short bottomY = input.readShort();

                    // inch conversion factor
                    short unitsPerInch = input.readShort();

                    // translate the native dimensions to logical size
                    bounds = new IntRect(0, 0, (int) ((double) (rightX - leftX) / (double) unitsPerInch * 165.0), (int) ((double) (bottomY - topY) / (double) unitsPerInch * 165.0));

                    // reserved
                    input.readInt();

                    // checksum
                    input.readShort();

                    // Only the placeable branch creates the renderer with the real units per inch;
                    // the other paths reach the fallback below.
                    load = createRenderer(unitsPerInch);
                } else {
                    // Rewinds to the mark so the standard metafile header is read from the first
                    // byte.
                    input.reset();
                }
            }

            // Header: type, header size, version
            input.readShort();
            // The standard header is 18 bytes in all: three shorts, an int, the object count, an
            // int and a short. Only the object count is kept.
            input.readShort();
            input.readShort();
            // size in words
            input.readInt();
            // number of objects
            short numObjects = input.readShort();
            // largest record size
            input.readInt();
            // number of members
            input.readShort();

            // When no placeable header was found, the renderer is created with -1 in place of a
            // units-per-inch value.
            if(load == null) {
                load = createRenderer(-1);
            }
            // The object table is sized from the header count before any record is read, since
            // records that select or delete objects refer to slots in it.
            load.allocObjectTable(numObjects);
            // The dpi from the headerless prefix is passed on only in headerless mode; otherwise
            // the default field value is never used.
            if(headerless) {
                load.setDpi(dpi);
            }

            // Each record begins with a 32-bit size counted in 16-bit words, which includes its
            // own six-byte header, followed by a 16-bit type code.
            while(true) {
                EmfRecord record;
                try {
                    // read the local record size in words
                    int size = input.readInt();

                    // read the local record type
                    short read = input.readShort();

                    switch (read) {
                        // Type 0 ends the list only when the record is exactly the 3-word header;
                        // a type-0 record with any payload is parsed as an ArcRecord and kept.
                        case 0:
                            // a bare end record terminates the list
                            if(size == 3) {
                                record = null;
                            } else {
                                record = new ArcRecord();
                            }
                            break;
                        case 0x213:
                            record = new LineTo();
                            break;
                        case 0x214:
                            record = new MoveTo2();
                            break;
                        case 0x324:
                            record = new Polygon();
                            break;
                        case 0x325:
                            record = new PolyLine();
                            break;
                        case 0x415:
                            record = new FillRectangle();
                            break;
                        case 0x416:
                            record = new NormalizedRect();
                            break;
                        case 0x418:
                            record = new ClipRect();
                            break;
                        case 30:
                            record = new SaveDC();
                            break;
                        case 247:
                            record = new NoOp();
                            break;
                        case 258:
                            record = new SetBkMode();
                            break;
                        case 259:
                            record = new SetMapMode();
                            break;
                        case 260:
                            record = new SetROP2();
                            break;
                        case 262:
                            record = new SetPolyFillMode();
                            break;
                        case 263:
                            record = new SetTextCharExtra();
                            break;
                        case 264:
                            record = new SetStretchBltMode();
                            break;
                        case 295:
                            record = new RestoreDC();
                            break;
                        case 301:
                            record = new SelectObject();
                            break;
                        case 302:
                            // SETTEXTALIGN: SetTextCharExtra's draw is the one that keeps the text alignment
                            record = new SetTextCharExtra();
                            break;
                        case 322:
                            // Some record classes take the shared context from getContext(),
                            // presumably because they need more than the input bytes to be built.
                            record = new PendingRecord(this.getContext());
                            break;
                        case 496:
                            record = new DeleteObject();
                            break;
                        case 505:
                            record = new NoOp();
                            break;
                        case 513:
                            // SETBKCOLOR (521: SETTEXTCOLOR): SetTextColor's draw sets the back colour, SetBkColor's the text colour
                            record = new SetTextColor();
                            break;
                        case 521:
                            record = new SetBkColor();
                            break;
                        case 522:
                            record = new MoveTo();
                            break;
                        case 523:
                            record = new SetViewportOrg();
                            break;
                        case 524:
                            record = new SetViewportExt();
                            break;
                        case 525:
                            record = new SetWindowOrg();
                            break;
                        case 526:
                            record = new SetWindowExt();
                            break;
                        case 527:
                            record = new OffsetWindowOrg();
                            break;
                        case 529:
                            record = new SetWindowExtent();
                            break;
                        case 544:
                            record = new SetWindowOrigin();
                            break;
                        case 762:
                            record = new PenRecord();
                            break;
                        case 763:
                            record = new FontRecord();
                            break;
                        case 764:
                            record = new BrushRecord();
                            break;
                        case 1040:
                            record = new ScaleWindowExt();
                            break;
                        case 1042:
                            record = new ScaleViewportExt();
                            break;
                        case 1051:
                            record = new Ellipse();
                            break;
                        case 1055:
                            record = new TextOut();
                            break;
                        case 1313:
                            record = new DibBits();
                            break;
                        case 1336:
                            record = new PolyPolygon();
                            break;
                        case 1564:
                            record = new SetPixel();
                            break;
                        case 1565:
                            record = new RoundRect();
                            break;
                        case 2071:
                            record = new ArcRecord();
                            break;
                        case 2074:
                            record = new Pie();
                            break;
                        case 2096:
                            record = new ChordRecord();
                            break;
                        case 2368:
                            record = new DibBitBlt(this.getContext());
                            break;
                        case 2610:
                            record = new ExtTextOut();
                            break;
                        case 2851:
                            record = new BitBlt(this.getContext());
                            break;
                        case 2881:
                            record = new Arc(this.getContext());
                            break;
                        case 3907:
                            // StretchBlt receives size before the header words are subtracted
                            // below, so it sees the whole record length in words.
                            record = new StretchBlt(this.getContext(), size);
                            break;
                        // Codes in this list are recognised but not drawn; they become
                        // UnsupportedRecord named through RecordNames, so they still take up a
                        // place in the list.
                        case 0x4F:
                        case 0x50:
                        case 0x14C:
                        case 0x14D:
                        case 0x419:
                        case 40:
                        case 53:
                        case 55:
                        case 82:
                        case 94:
                        case 261:
                        case 298:
                        case 299:
                        case 300:
                        case 313:
                        case 329:
                        case 552:
                        case 561:
                        case 564:
                        case 1065:
                        case 1078:
                        case 1352:
                        case 1574:
                        case 1583:
                        case 1791:
                        case 2338:
                        case 3379:
                            record = new UnsupportedRecord(RecordNames.nameOf(read));
                            break;
                        default:
                            // Codes that match no case also become UnsupportedRecord, labelled
                            // with the hex code, so parsing goes on past them.
                            record = new UnsupportedRecord("UnknwonWMR code : " + Integer.toHexString(read));
                            break;
                    }

                    // The payload length is the record size minus the three header words, in
                    // bytes. For example, size 7 gives 4 words, so the limit is 8 bytes.
                    size -= 3;
                    input.setLimit(size * 2);
                    if(record != null) {
                        // A null record is the end record; it has no payload to read, but the loop
                        // still goes through the limit and skip steps before it ends.
                        record.read(input);
                    }
                    // Skipping whatever the record did not read puts the stream at the next record
                    // header, even when a record reads fewer bytes than its size.
                    input.skipRemaining();
                    // hasRop is set by instanceof, so it is raised for these four classes and any
                    // subclasses of them.
                    if(record instanceof SetROP2 || record instanceof DibBitBlt || record instanceof Arc || record instanceof StretchBlt) {
                        this.hasRop = true;
                    }
                } catch(EOFException ex) {
                    // An EOFException anywhere in the loop ends parsing quietly; records already
                    // added are kept, and the partly read record is dropped because the add below
                    // is skipped.
                    break;
                }

                // Reaching here with null means the end record was read, so parsing stops without
                // adding it.
                if(record == null) {
                    break;
                }
                records.add(record);
            }
        } catch(Throwable thrown) {
            // Any failure outside the loop, including an EOFException while reading the headers,
            // escapes unchanged as the original throwable, even though load2 declares no checked
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw, so the compiler sees that
        // control ends.
        throw (T) thrown;
    }
}
