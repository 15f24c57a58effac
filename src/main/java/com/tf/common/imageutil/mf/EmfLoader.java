/*
 * Parses an enhanced metafile from the input stream into a list of EmfRecord objects, then
 * prepares the renderer that later plays them. load2 first reads the header under a byte limit
 * equal to its declared size, checks the signature, and keeps bounds, frame and the two device
 * sizes. It then reads records until type 14, end of stream or another unexpected failure. Each
 * recognised type becomes a record object that reads its own body, and other types are skipped by
 * their size field. Along the way some types set flags or windowSize, and at the end the header
 * sizes are handed to the renderer from createRenderer.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.metafile.data.Dim;
import com.tf.common.imageutil.metafile.data.FloatRect;
import com.tf.common.imageutil.mf.enhanced.AlphaBlendRecord;
import com.tf.common.imageutil.mf.enhanced.ArcRecord;
import com.tf.common.imageutil.mf.enhanced.BeginPathRecord;
import com.tf.common.imageutil.mf.enhanced.BitBltRecord;
import com.tf.common.imageutil.mf.enhanced.ChordRecord;
import com.tf.common.imageutil.mf.enhanced.ClipRectRecord;
import com.tf.common.imageutil.mf.enhanced.CommentRecord;
import com.tf.common.imageutil.mf.enhanced.CreateBrushRecord;
import com.tf.common.imageutil.mf.enhanced.CreatePenRecord;
import com.tf.common.imageutil.mf.enhanced.DeleteObjectRecord;
import com.tf.common.imageutil.mf.enhanced.DibStretchRecord;
import com.tf.common.imageutil.mf.enhanced.CloseFigureRecord;
import com.tf.common.imageutil.mf.enhanced.EndPathRecord;
import com.tf.common.imageutil.mf.enhanced.FillPathRecord;
import com.tf.common.imageutil.mf.enhanced.ExcludeClipRectRecord;
import com.tf.common.imageutil.mf.enhanced.ExtCreatePenRecord;
import com.tf.common.imageutil.mf.enhanced.ModifyWorldTransform;
import com.tf.common.imageutil.mf.enhanced.MoveToRecord;
import com.tf.common.imageutil.mf.enhanced.SetViewportOrgRecord;
import com.tf.common.imageutil.mf.enhanced.PaletteEntriesRecord;
import com.tf.common.imageutil.mf.enhanced.PieRecord;
import com.tf.common.imageutil.mf.enhanced.Polygon16Record;
import com.tf.common.imageutil.mf.enhanced.PolygonRecord;
import com.tf.common.imageutil.mf.enhanced.PolyBezierRecord;
import com.tf.common.imageutil.mf.enhanced.PolyBezierToRecord;
import com.tf.common.imageutil.mf.enhanced.PolyDraw16Record;
import com.tf.common.imageutil.mf.enhanced.PolyLineTo16Record;
import com.tf.common.imageutil.mf.enhanced.PolyPolygon16Record;
import com.tf.common.imageutil.mf.enhanced.PolyPolygonRecord;
import com.tf.common.imageutil.mf.enhanced.FilledPolyPolygonRecord;
import com.tf.common.imageutil.mf.enhanced.PolyPolyline16Record;
import com.tf.common.imageutil.mf.enhanced.PolyPolylineRecord;
import com.tf.common.imageutil.mf.enhanced.Polyline16Record;
import com.tf.common.imageutil.mf.enhanced.PolylineRecord;
import com.tf.common.imageutil.mf.enhanced.ExtSelectClipRgnRecord;
import com.tf.common.imageutil.mf.enhanced.PolylineToRecord;
import com.tf.common.imageutil.mf.enhanced.RectRecord;
import com.tf.common.imageutil.mf.enhanced.RectangleRecord;
import com.tf.common.imageutil.mf.enhanced.ScaleViewportExtRecord;
import com.tf.common.imageutil.mf.enhanced.RegionRecord;
import com.tf.common.imageutil.mf.enhanced.SaveDcRecord;
import com.tf.common.imageutil.mf.enhanced.ScaleWindowExtRecord;
import com.tf.common.imageutil.mf.enhanced.ExtCreateFontIndirectRecord;
import com.tf.common.imageutil.mf.enhanced.SelectPaletteRecord;
import com.tf.common.imageutil.mf.enhanced.SetBkColorRecord;
import com.tf.common.imageutil.mf.enhanced.SelectClipPathRecord;
import com.tf.common.imageutil.mf.enhanced.SetBkModeRecord;
import com.tf.common.imageutil.mf.enhanced.SetBrushOriginRecord;
import com.tf.common.imageutil.mf.enhanced.SetCanvasSizeRecord;
import com.tf.common.imageutil.mf.enhanced.SetMapModeRecord;
import com.tf.common.imageutil.mf.enhanced.RestoreDcRecord;
import com.tf.common.imageutil.mf.enhanced.SetPolyFillModeRecord;
import com.tf.common.imageutil.mf.enhanced.SelectObjectRecord;
import com.tf.common.imageutil.mf.enhanced.SetRop2Record2;
import com.tf.common.imageutil.mf.enhanced.SetStretchBltModeRecord;
import com.tf.common.imageutil.mf.enhanced.SetArcDirectionRecord;
import com.tf.common.imageutil.mf.enhanced.SetTextAlignRecord;
import com.tf.common.imageutil.mf.enhanced.SetTextColorRecord;
import com.tf.common.imageutil.mf.enhanced.SetViewportOriginRecord;
import com.tf.common.imageutil.mf.enhanced.SetWindowExtRecord;
import com.tf.common.imageutil.mf.enhanced.SetWindowOrgRecord;
import com.tf.common.imageutil.mf.enhanced.SetWorldScaleRecord;
import com.tf.common.imageutil.mf.enhanced.SetWorldTransformRecord;
import com.tf.common.imageutil.mf.enhanced.LineToRecord;
import com.tf.common.imageutil.mf.enhanced.StretchBltRecord;
import com.tf.common.imageutil.mf.enhanced.StrokeAndFillPathRecord;
import com.tf.common.imageutil.mf.enhanced.StrokePathRecord;
import com.tf.common.imageutil.mf.enhanced.TextOutRecord;
import com.tf.common.imageutil.mf.enhanced.TextOutUnicodeRecord;
import com.tf.common.imageutil.mf.enhanced.ThreePointRecord;

import java.io.InputStream;
import java.util.Vector;

/**
 * Subclasses supply the renderer, bitmap decoder, image drawing and image size; this class only
 * fills records, bounds and the header fields.
 */
public abstract class EmfLoader<CANVAS, IMAGE> extends MetaFileLoader<CANVAS, IMAGE> {

    static int recordCount;

    static String label = "";

    /**
     * Record names in order starting with HEADER, held in one static array shared by every loader.
     */
    private static String[] recordNames = { "HEADER", "POLYBEZIER", "POLYGON", "POLYLINE", "POLYBEZIERTO", "POLYLINETO", "POLYPOLYLINE",
            "POLYPOLYGON", "SETWINDOWEXTEX", "SETWINDOWORGEX", "SETVIEWPORTEXTEX", "SETVIEWPORTORGEX", "SETBRUSHORGEX", "EOF",
            "SETPIXELV", "SETMAPPERFLAGS", "SETMAPMODE", "SETBKMODE", "SETPOLYFILLMODE", "SETROP2", "SETSTRETCHBLTMODE", "SETTEXTALIGN",
            "SETCOLORADJUSTMENT", "SETTEXTCOLOR", "SETBKCOLOR", "OFFSETCLIPRGN", "MOVETOEX", "SETMETARGN", "EXCLUDECLIPRECT",
            "INTERSECTCLIPRECT", "SCALEVIEWPORTEXTEX", "SCALEWINDOWEXTEX", "SAVEDC", "RESTOREDC", "SETWORLDTRANSFORM", "MODIFYWORLDTRANSFORM",
            "SELECTOBJECT", "CREATEPEN", "CREATEBRUSHINDIRECT", "DELETEOBJECT", "ANGLEARC", "ELLIPSE", "RECTANGLE", "ROUNDRECT", "ARC",
            "CHORD", "PIE", "SELECTPALETTE", "CREATEPALETTE", "SETPALETTEENTRIES", "RESIZEPALETTE", "REALIZEPALETTE", "EXTFLOODFILL",
            "LINETO", "ARCTO", "POLYDRAW", "SETARCDIRECTION", "SETMITERLIMIT", "BEGINPATH", "ENDPATH", "CLOSEFIGURE", "FILLPATH",
            "STROKEANDFILLPATH", "STROKEPATH", "FLATTENPATH", "WIDENPATH", "SELECTCLIPPATH", "ABORTPATH", "_black_", "GDICOMMENT",
            "UNSUPPORT : FILLRGN", "FRAMERGN", "INVERTRGN", "PAINTRGN", "EXTSELECTCLIPRGN", "BITBLT", "STRETCHBLT", "MASKBLT", "PLGBLT",
            "SETDIBITSTODEVICE", "STRETCHDIBITS", "EXTCREATEFONTINDIRECTW", "EXTTEXTOUTA", "EXTTEXTOUTW", "POLYBEZIER16", "POLYGON16",
            "POLYLINE16", "POLYBEZIERTO16", "POLYLINETO16", "POLYPOLYLINE16", "POLYPOLYGON16", "POLYDRAW16", "CREATEMONOBRUSH",
            "CREATEDIBPATTERNBRUSHPT", "EXTCREATEPEN", "POLYTEXTOUTA", "POLYTEXTOUTW", "Unsupport : SETICMMODE", "CREATECOLORSPACE",
            "SETCOLORSPACE", "DELETECOLORSPACE", "GLSRECORD", "GLSBOUNDEDRECORD", "PIXELFORMAT" };

    static int[] recordTypeCounts = new int[104];
    /**
     * Stored from the header; the description bytes themselves are discarded with the rest of the
     * header.
     */
    private int descriptionLength;
    private int descriptionOffset;
    // pixel, pixel
    private Dim devicePixelSize;
    // millimeter, millimeter
    private Dim deviceMillimeterSize;
    /**
     * Header frame rectangle, later handed to the renderer as its paint bounds.
     */
    private FloatRect frame;
    /** true if this has <code>SetWindowOrgEx()</code> record. */
    private boolean hasWindowOrg = false;
    /** true if this has <code>SetWindowExtEx()</code> record. */
    private boolean hasWindowExt = false;
    /** true if this has <code>SetMapMode()</code> record. */
    private boolean hasMapMode = false;
    
    /** counter for <code>ExcludeClipRectRecord</code> records. */
    private int excludeClipCount = 0;

    /**
     * The superclass constructor wraps the stream and calls run(), so load2 runs inside this call,
     * before the field initializers of this class execute.
     */
    public EmfLoader(InputStream paramInputStream) {
        super(paramInputStream);

    }

    private static void skipRecord(EmfInputStream stream) {
        // Runs after the type has been read; the size field counts the 8 bytes of type and size,
        // so a 40-byte record leaves 32 bytes to skip. The limit is off afterwards.
        stream.setLimit(stream.readInt() - 8);
        stream.skipRemaining();
    }

    @Override
    public final void load2() {
        System.err.println("Loading EMF");
        EmfRecord localEmfRecord = null;
        // The header's own record type is consumed without being checked.
        this.input.readInt();
        // Bounds header reads by its declared size minus the 8 bytes already taken: a size of 108
        // allows 100 more. A header shorter than the fields read below makes read() throw
        // InvalidMetaFileException, which leaves load2 because these reads sit outside the loop's
        // try.
        this.input.setLimit(this.input.readInt() - 8);
        this.bounds = this.input.readRect();
        this.frame = this.input.readFrameRect();
        int signature = this.input.readInt();
        // Any other value stops loading before a single record is read.
        if (signature != 1179469088) {
            throw new InvalidMetaFileException("Invalid meta file: wrong signature");
        }
        // Three header ints are read only to move past them.
        this.input.readInt();
        this.input.readInt();
        this.input.readInt();
        // Created after the signature check, so a failed check leaves records as it was.
        this.records = new Vector<EmfRecord>();
        // Two shorts are consumed and dropped.
        this.input.readShort();
        this.input.readShort();
        this.descriptionLength = this.input.readInt();
        this.descriptionOffset = this.input.readInt();
        // One more header int is consumed and dropped.
        this.input.readInt();
        this.devicePixelSize = this.input.readDim();
        this.deviceMillimeterSize = this.input.readDim();
        // Discards whatever header bytes remain under the limit and turns the limit off, so the
        // record loop starts at the first record and reads without a count.
        this.input.skipRemaining();

        while (true) {
            try {
                // End of stream here throws EOFException, caught below, which ends the loop
                // without a type-14 record.
                int j = this.input.readInt();
                if (j == 14) {
                    // The loop stops on this type without building a record or skipping its body;
                    // the stream is closed here.
                    this.input.close();
                    break;
                }
                // Every branch assigns localEmfRecord, and default assigns null, so a record from
                // an earlier pass is never added twice; default sitting mid-switch does not change
                // which values reach it.
                switch (j) {
                    case 2:
                        localEmfRecord = new PolyBezierRecord();
                        break;
                    case 3:
                        localEmfRecord = new PolygonRecord();
                        break;
                    case 4:
                        localEmfRecord = new PolylineRecord();
                        break;
                    case 5:
                        localEmfRecord = new PolyBezierToRecord();
                        break;
                    case 6:
                        localEmfRecord = new PolylineToRecord();
                        break;
                    case 7:
                        localEmfRecord = new PolyPolygonRecord();
                        break;
                    case 8:
                        localEmfRecord = new FilledPolyPolygonRecord();
                        break;
                    case 9:
                        localEmfRecord = new SetWindowExtRecord();
                        // The flag is set before the body is read, so it stays true even if that
                        // read fails.
                        hasWindowExt = true;
                        break;
                    case 10:
                        localEmfRecord = new SetWindowOrgRecord();
                        hasWindowOrg = true;
                        break;
                    case 11:
                        // SetViewportExtRecord -> override by SetCanvasSize Record
                        localEmfRecord = new SetCanvasSizeRecord();
                        break;
                    case 12:
                        localEmfRecord = new SetViewportOrgRecord();
                        break;
                    case 15:
                        localEmfRecord = new SetBrushOriginRecord();
                        break;
                    case 17:
                        localEmfRecord = new SetMapModeRecord();
                        break;
                    case 18:
                        localEmfRecord = new SetBkModeRecord();
                        break;
                    case 19:
                        localEmfRecord = new SetPolyFillModeRecord();
                        break;
                    case 20:
                        localEmfRecord = new SetRop2Record2();
                        // hasRop is raised for this type and for type 81, before the body is read.
                        hasRop = true;
                        break;
                    case 21:
                        localEmfRecord = new SetStretchBltModeRecord();
                        break;
                    case 22:
                        localEmfRecord = new SetTextAlignRecord();
                        break;
                    case 40:
                    // Both type numbers build the same DeleteObjectRecord.
                    case 101:
                        localEmfRecord = new DeleteObjectRecord();
                        break;
                    default:
                        // skip
                        skipRecord(this.input);
                        localEmfRecord = null;
                        break;
                    case 24:
                        localEmfRecord = new SetTextColorRecord();
                        break;
                    case 31:
                        localEmfRecord = new ScaleViewportExtRecord();
                        break;
                    case 35:
                        localEmfRecord = new SetWorldTransformRecord();
                        break;
                    case 54:
                        localEmfRecord = new LineToRecord();
                        break;
                    case 36:
                        localEmfRecord = new ModifyWorldTransform();
                        break;
                    case 38:
                        localEmfRecord = new CreateBrushRecord();
                        break;
                    case 27:
                        localEmfRecord = new MoveToRecord();
                        break;
                    case 39:
                        localEmfRecord = new SelectPaletteRecord();
                        break;
                    case 42:
                        localEmfRecord = new RectRecord();
                        break;
                    case 43:
                        localEmfRecord = new RectangleRecord();
                        break;
                    case 64:
                        localEmfRecord = new StrokePathRecord();
                        break;
                    case 61:
                        localEmfRecord = new CloseFigureRecord();
                        break;
                    case 62:
                        localEmfRecord = new FillPathRecord();
                        break;
                    case 59:
                        localEmfRecord = new BeginPathRecord();
                        break;
                    case 60:
                        localEmfRecord = new EndPathRecord();
                        break;
                    case 63:
                        localEmfRecord = new StrokeAndFillPathRecord();
                        break;
                    case 47:
                        localEmfRecord = new PieRecord();
                        break;
                    case 32:
                        localEmfRecord = new ScaleWindowExtRecord();
                        break;
                    case 33:
                        localEmfRecord = new SaveDcRecord();
                        break;
                    case 57:
                        localEmfRecord = new SetArcDirectionRecord();
                        break;
                    case 25:
                        localEmfRecord = new SetBkColorRecord();
                        break;
                    case 29:
                        localEmfRecord = new ExcludeClipRectRecord();
                        // Counted when the type is seen, whether or not its body reads
                        // successfully.
                        excludeClipCount++;
                        break;
                    case 37:
                        localEmfRecord = new SelectObjectRecord();
                        break;
                    case 30:
                        localEmfRecord = new ClipRectRecord();
                        break;
                    case 55:
                        localEmfRecord = new ArcRecord();
                        break;
                    case 45:
                        localEmfRecord = new ThreePointRecord();
                        break;
                    case 44:
                        localEmfRecord = new SetViewportOriginRecord();
                        break;
                    case 67:
                        localEmfRecord = new SelectClipPathRecord();
                        break;
                    case 34:
                        localEmfRecord = new RestoreDcRecord();
                        break;
                    case 41:
                        localEmfRecord = new SetWorldScaleRecord();
                        break;
                    case 70:
                        localEmfRecord = new CommentRecord();
                        break;
                    case 46:
                        localEmfRecord = new ChordRecord();
                        break;
                    case 71:
                        localEmfRecord = new PaletteEntriesRecord();
                        break;
                    case 93:
                        // getContext() is called once for each such record, for pen and bitmap
                        // records.
                        localEmfRecord = new ExtCreatePenRecord(getContext());
                        break;
                    case 82:
                        localEmfRecord = new ExtCreateFontIndirectRecord();
                        break;
                    case 94:
                        localEmfRecord = new CreatePenRecord(getContext());
                        break;
                    case 95:
                        localEmfRecord = new RegionRecord();
                        break;
                    case 83:
                        localEmfRecord = new TextOutRecord();
                        break;
                    case 84:
                        localEmfRecord = new TextOutUnicodeRecord();
                        break;
                    case 75:
                        localEmfRecord = new ExtSelectClipRgnRecord();
                        break;
                    case 85:
                        localEmfRecord = new Polygon16Record();
                        break;
                    case 86:
                        localEmfRecord = new Polyline16Record();
                        break;
                    case 89:
                        localEmfRecord = new PolyPolyline16Record();
                        break;
                    case 90:
                        localEmfRecord = new PolyPolygon16Record();
                        break;
                    case 87:
                        localEmfRecord = new PolyPolylineRecord();
                        break;
                    case 88:
                        localEmfRecord = new PolyLineTo16Record();
                        break;
                    case 91:
                        localEmfRecord = new PolyDraw16Record();
                        break;
                    case 76:
                        localEmfRecord = new DibStretchRecord(getContext());
                        break;
                    case 81:
                        localEmfRecord = new AlphaBlendRecord(getContext());
                        hasRop = true;
                        break;

                    case 77:
                        localEmfRecord = new StretchBltRecord(getContext());
                        break;

                    case 114:
                        localEmfRecord = new BitBltRecord(getContext());
                        break;
                }

                if (localEmfRecord != null) {
                    // The record reads its own body from the shared stream; the loop sets no limit
                    // for it.
                    localEmfRecord.read(this.input);
                    if (localEmfRecord instanceof SetWindowExtRecord) {
                        // Only this record type sets windowSize, and a later one replaces an
                        // earlier value; playRecords later passes it to the renderer before any
                        // record is drawn.
                        windowSize = ((SetWindowExtRecord) localEmfRecord).size;
                        hasWindowExt = true;
                    } else if (localEmfRecord instanceof SetWindowOrgRecord) {
                        hasWindowOrg = true;
                    } else if (localEmfRecord instanceof SetMapModeRecord) {
                        // hasMapMode is set only here, after a successful read.
                        hasMapMode = true;
                    }
                    // Added only when its read returned normally; records keep file order, which
                    // is the order playRecords draws them in.
                    records.add(localEmfRecord);
                }
            } catch (InvalidMetaFileException localInvalidMetaFileException) {
                // A record that ran past a limit is dropped, the limit is turned off, and the loop
                // carries on by treating the next four bytes, from wherever the failed read
                // stopped, as a type.
                this.input.setLimit(-1);
            } catch (Exception localException) {
                // Any other exception, including EOFException from the unchecked readers and
                // rethrown I/O errors, ends the loop but keeps the records read so far; the
                // renderer below is still set up.
                break;
            }
        }
        
        // Replaces any renderer left in load by an earlier call.
        load = createRenderer(-1);
        // The header's pixel size serves as both window size and page size, and the millimetre
        // size as both viewport size and page offset.
        load.setWindowSize(devicePixelSize);
        load.setViewportSize(deviceMillimeterSize);
        // The header frame becomes the renderer's paint bounds.
        load.setPaintBounds(frame);
        load.setPageSize(devicePixelSize);
        load.setPageOffset(deviceMillimeterSize);

        // windowSize stays null when no window-extent record was read, so this line prints only
        // when one was.
        if (windowSize != null)
            System.err.printf("Window Ext: %d, %d\n", windowSize.width, windowSize.height);

        System.err.printf("Bounds : %d, %d (%s) (device unit)\n", bounds.width(), bounds.height(), bounds);
        // The casts drop any fraction of the frame size: a width of 2100.7 prints as 2100.
        System.err.printf("Frame  : %d, %d (%s) (0.01mm)\n", (int) frame.width(), (int) frame.height(), frame);
        System.err.printf("Device in Pixel: %dx%d\n", devicePixelSize.width, devicePixelSize.height);
        System.err.printf("Device in Milli: %dmm, %dmm\n", deviceMillimeterSize.width, deviceMillimeterSize.height);
        System.err.printf("load() completed.\n");
    }
}
