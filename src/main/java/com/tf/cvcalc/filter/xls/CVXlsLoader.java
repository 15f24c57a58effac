package com.tf.cvcalc.filter.xls;

import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.Entry;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.OleFileSystemFactory;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;
import com.tf.common.framework.context.ContextKey;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.CVCalcChartParser;
import com.tf.cvcalc.filter.CVRecordConverter;
import com.tf.cvcalc.filter.biff.CF12Record;
import com.tf.cvcalc.filter.biff.CFExRecord;
import com.tf.cvcalc.filter.biff.CFRecord;
import com.tf.cvcalc.filter.biff.HlinkRecord;
import com.tf.cvcalc.filter.biff.ICalcBiffRecordReader;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.filter.DrawingRecordConverter;
import com.tf.drawing.filter.EmbeddedRecordReader;
import com.tf.spreadsheet.doc.BinaryRecord;
import com.tf.cvcalc.filter.xlsx.reader.CVWorkbookImporter;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.ExternalRangeTable;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.formula.FormulaContentDetector;
import com.tf.spreadsheet.doc.util.CloneableBase;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.tf.spreadsheet.filter.FilterContext;
import com.tf.spreadsheet.filter.FilterUtils;
import com.tf.spreadsheet.filter.FormulaTokens;
import com.tf.spreadsheet.filter.SpreadsheetRecordReader;
import com.tf.spreadsheet.filter.biff.BiffFormulaParser;
import com.tf.spreadsheet.filter.biff.BiffRecordStream;
import com.tf.spreadsheet.filter.biff.ExtendedFormatRecord;
import com.tf.spreadsheet.filter.biff.ExternNameRecord;
import com.tf.spreadsheet.filter.biff.ExternSheetRecord;
import com.tf.spreadsheet.filter.biff.FontRecord;
import com.tf.spreadsheet.filter.biff.FormatNameRecord;
import com.tf.spreadsheet.filter.biff.NameRecord;
import com.tf.spreadsheet.filter.biff.SupBookRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;


/**
 * Reads a BIFF8 (and BIFF5/7) workbook stream from an OLE2 compound file into a FilterWorkbook.
 * The record bytes come through BiffRecordStream (strings across CONTINUE records included); the
 * fonts, formats, XFs, names and external references parse themselves through the *Record classes;
 * this class reads the sheet directory, the shared strings and each sheet's rows, columns, cells and
 * merged areas. A formula cell keeps the value Excel cached in its record, unless the record asks to
 * be calculated on load.
 */
public class CVXlsLoader extends BiffRecordStream implements ICalcBiffRecordReader, SpreadsheetRecordReader {

    // record types (MS-XLS 2.3)
    static final int FORMULA = 0x0006;
    static final int NOTE = 0x001C;
    static final int EOF = 0x000A;
    static final int EXTERNSHEET = 0x0017;
    static final int NAME = 0x0018;
    static final int DATEMODE = 0x0022;
    static final int EXTERNNAME = 0x0023;
    static final int FILEPASS = 0x002F;
    static final int FONT = 0x0031;
    static final int CONTINUE = 0x003C;
    static final int PANE = 0x0041;
    static final int DEFCOLWIDTH = 0x0055;
    static final int OBJ = 0x005D;
    static final int COLINFO = 0x007D;
    static final int BOUNDSHEET = 0x0085;
    static final int AUTOFILTERINFO = 0x009D;
    static final int SCL = 0x00A0;
    static final int MULRK = 0x00BD;
    static final int MULBLANK = 0x00BE;
    static final int XF = 0x00E0;
    static final int MERGECELLS = 0x00E5;
    static final int MSODRAWINGGROUP = 0x00EB;
    static final int MSODRAWING = 0x00EC;
    static final int SST = 0x00FC;
    static final int LABELSST = 0x00FD;
    static final int SUPBOOK = 0x01AE;
    static final int CONDFMT = 0x01B0;
    static final int CF = 0x01B1;
    static final int HLINK = 0x01B8;
    static final int TXO = 0x01B6;
    static final int BLANK = 0x0201;
    static final int NUMBER = 0x0203;
    static final int LABEL = 0x0204;
    static final int BOOLERR = 0x0205;
    static final int STRING = 0x0207;
    static final int ROW = 0x0208;
    static final int WINDOW2 = 0x023E;
    static final int RK = 0x027E;
    static final int FORMAT = 0x041E;
    static final int SHRFMLA = 0x04BC;
    static final int BOF = 0x0809;
    static final int CONDFMT12 = 0x0879;
    static final int CF12 = 0x087A;
    static final int CFEX = 0x087B;

    /** BOF substream types. */
    static final int BOF_GLOBALS = 0x0005;
    static final int BOF_WORKSHEET = 0x0010;
    static final int BOF_CHART = 0x0020;

    /** The names a built-in NAME record stands for by its one-character code (MS-XLS 2.5.114). */
    private static final String[] BUILT_IN_NAMES = { "Consolidate_Area", "Auto_Open", "Auto_Close", "Extract",
            "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate",
            "Auto_Deactivate", "Sheet_Title", "_FilterDatabase" };

    /** Largest record: 8224 data bytes (BIFF8) plus the 4-byte header. */
    private static final int BUFFER_SIZE = 8228;

    private final FilterWorkbook book;
    private final DocumentSession session;

    private FilterContext context;
    private RoBinary binary;

    private boolean biff7;
    private FormulaTokens formatMgr;
    private BiffFormulaParser formulaParser;
    private BiffFormulaParser externFormulaParser;
    private CVSheet sheet;
    private int sheetIndex = -1;

    /** Byte offset in the workbook stream of the next record header. */
    private int streamPos;
    private int streamSize;

    private final HashMap<Integer, CellFont> fonts = new HashMap<Integer, CellFont>();
    private final HashMap<Integer, FormatEntry> formats = new HashMap<Integer, FormatEntry>();
    private final HashMap<Integer, CellFormat> cellFormats = new HashMap<Integer, CellFormat>();
    private int xfCount;

    /** Stream offset of each sheet's BOF, in BOUNDSHEET order. */
    private final List<Integer> sheetOffsets = new ArrayList<Integer>();
    private final List<String> sheetNames = new ArrayList<String>();
    private final List<Boolean> sheetHidden = new ArrayList<Boolean>();

    /** Book string-table index of each SST entry. */
    private int[] sstIndexes = new int[0];

    private ReferenceTable lastSupBook;
    private boolean date1904;

    /** Formula cells to calculate once every sheet is in: sheet, row, column, tokens, XF. */
    private final List<Object[]> formulas = new ArrayList<Object[]>();
    /** Each SHRFMLA's tokens by its sheet and first cell, which its cells' tExp name. */
    private final HashMap<List<Object>, byte[]> sharedFormulas = new HashMap<List<Object>, byte[]>();

    /** Cell of the last FORMULA record whose string result follows in a STRING record. */
    private int pendingStringRow = -1;
    private int pendingStringCol;
    private int pendingStringXf;

    private final List<ContextKey> unsupported = new ArrayList<ContextKey>();

    /** The book's drawings: one converter keeps the drawing group's clusters for every sheet's drawing. */
    private final DrawingRecordConverter drawings;
    private final ByteArrayOutputStream drawingGroup = new ByteArrayOutputStream();
    /** The drawing bytes a CONTINUE record carries on, or null. */
    private ByteArrayOutputStream continued;
    /** The sheet's MSODRAWING bytes (one Escher container), its OBJ records and charts by object id. */
    private final ByteArrayOutputStream drawing = new ByteArrayOutputStream();
    private final HashMap<Integer, BinaryRecord> objects = new HashMap<Integer, BinaryRecord>();
    private final HashMap<Integer, CVHostControlShape> charts = new HashMap<Integer, CVHostControlShape>();
    /** The text of each text box (TXO) by the id of its OBJ, which is the shape index CVRecordConverter looks up. */
    private final HashMap<Integer, RichText> texts = new HashMap<Integer, RichText>();
    private final Queue<Integer> objectIds = new LinkedList<Integer>();
    /** The sheet's NOTE records by the id of their OBJ: row, column, flags, author. */
    private final HashMap<Integer, Object[]> notes = new HashMap<Integer, Object[]>();
    /** The sheet's drop-down OBJs (kind 0x14), the auto filter's buttons as the file draws them. */
    private final List<BinaryRecord> dropDowns = new ArrayList<BinaryRecord>();
    private int lastObjectId;
    private final List<ConditionalRule> condFmtRules = new ArrayList<ConditionalRule>();
    private int condFmtId;
    private int condFmtRegionIndex;

    public CVXlsLoader(FilterWorkbook book, DocumentSession session) {
        this.book = book;
        this.session = session;
        book.initialize();
        drawings = new DrawingRecordConverter(new CVRecordConverter(session));
    }

    @Override
    public void setFileFilterContext(FilterContext context) {
        this.context = context;
        binary = context.binary;
    }

    @Override
    public boolean doFilter() throws IOException {
        if (binary == null) {
            binary = RoBinary.ofFile(new File(context.getName()));
        }
        IOleFileSystem fs = OleFileSystemFactory.getShared().openFileSystem(binary, session);
        try {
            StorageEntry root = fs.getRoot();
            Entry entry = root.getEntry("Workbook");
            if (entry == null) {
                // BIFF5/7 files name their stream "Book".
                entry = root.getEntry("Book");
            }
            if (entry == null || !entry.isStream()) {
                return false;
            }
            StreamEntry stream = (StreamEntry) entry;
            byte[] data = readAll(stream.createInputStream(), stream.getSize());
            streamSize = data.length;
            int filePass = XlsDecryptor.findFilePass(data);
            if (filePass >= 0) {
                // The password comes in the context's filePath, as for the xlsx loader.
                String password = context.filePath;
                byte[] plain = XlsDecryptor.decrypt(data, filePass, password != null ? password : XlsDecryptor.DEFAULT_PASSWORD);
                if (plain == null) {
                    if (password == null) {
                        throw new CVPasswordCheckException();
                    }
                    throw new IllegalPasswordException(password);
                }
                data = plain;
            }
            init(new ByteArrayInputStream(data), BUFFER_SIZE);
            readStream();
            resolveNames(book);
            computeFormulas();
        } finally {
            fs.dispose();
        }
        return book.getSheetCount() > 0;
    }

    /** Reads whole records, so a short read of the stream never leaves a record half filled. */
    @Override
    public void read(byte[] buf, int off, int len) throws IOException {
        int done = 0;
        while (done < len) {
            int n = m_istream.read(buf, off + done, len - done);
            if (n < 0) {
                throw new IOException("BIFF record runs past the end of the stream");
            }
            done += n;
        }
        streamPos += len;
    }

    private static byte[] readAll(InputStream in, int size) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 0));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void readStream() throws IOException {
        int depth = 0;
        boolean inSheet = false;
        while (streamPos + 4 <= streamSize) {
            final int start = streamPos;
            readRecord();
            final int type = m_nRecordType & 0xffff;
            if (type == BOF) {
                final int version = readShort();
                final int kind = readShort();
                depth++;
                if (depth == 1) {
                    biff7 = version == 0x0500;
                    if (kind == BOF_GLOBALS) {
                        formatMgr = new FormulaTokens(biff7);
                        externFormulaParser = new BiffFormulaParser((Spreadsheet) book, biff7);
                    } else if (kind == BOF_WORKSHEET) {
                        startSheet(start);
                        inSheet = sheet != null;
                    }
                } else if (inSheet && kind == BOF_CHART) {
                    // the parser reads the chart's records up to its EOF
                    readChart();
                    depth--;
                }
                continue;
            }
            if (type == EOF) {
                depth--;
                if (depth == 0) {
                    if (sheet == null && sheetIndex < 0) {
                        endGlobals();
                    }
                    if (inSheet) {
                        readDrawing();
                    }
                    inSheet = false;
                    sheet = null;
                }
                continue;
            }
            if (depth != 1) {
                // charts and other substreams inside a sheet
                continue;
            }
            if (type == CONTINUE && continued != null) {
                continued.write(m_bBuf, 4, m_nRecordLength);
                continue;
            }
            continued = type == MSODRAWINGGROUP && sheetIndex < 0 ? drawingGroup : type == MSODRAWING && inSheet ? drawing : null;
            if (continued != null) {
                continued.write(m_bBuf, 4, m_nRecordLength);
            } else if (inSheet) {
                readSheetRecord(type);
            } else if (sheetIndex < 0) {
                readGlobalsRecord(type);
            }
        }
    }

    private void readGlobalsRecord(int type) throws IOException {
        switch (type) {
        case FILEPASS:
            // doFilter has already decrypted the stream.
            break;
        case DATEMODE:
            date1904 = readShort() == 1;
            book.getThemeSet().setDate1904(date1904);
            break;
        case FONT:
            // Index 4 does not exist in BIFF: the fifth font record has index 5.
            int fontIndex = fonts.size() >= 4 ? fonts.size() + 1 : fonts.size();
            new FontRecord(this, fonts, fontIndex).parse();
            break;
        case FORMAT:
            new FormatNameRecord(this, formats).parse();
            break;
        case XF:
            // ExtendedFormatRecord takes the XF index as 15 for the first record and 20 + index after.
            new ExtendedFormatRecord(this, cellFormats, xfCount == 0 ? 15 : xfCount + 20).parse();
            xfCount++;
            break;
        case BOUNDSHEET:
            sheetOffsets.add(readInt());
            sheetHidden.add((readByte() & 0x03) != 0);
            readByte(); // sheet type
            sheetNames.add(biff7 ? readString() : readUnicode());
            break;
        case SST:
            readSharedStrings();
            break;
        case SUPBOOK:
            SupBookRecord supBook = new SupBookRecord(this);
            supBook.parse();
            lastSupBook = supBook.supBook;
            break;
        case EXTERNSHEET:
            new ExternSheetRecord(this, biff7 ? 1 : 0).parse();
            break;
        case EXTERNNAME:
            new ExternNameRecord(this, lastSupBook).parse();
            break;
        case NAME: {
            NameRecord name = new NameRecord(this);
            name.parse();
            addName(name.name, name.extraData, name.formulaSize, name.extraDataSize, readShort(12) != 0);
            break;
        }
        default:
            break;
        }
    }

    /** Moves fonts, number formats and XFs into the book and creates the sheets. */
    private void endGlobals() throws IOException {
        sheetIndex = 0;
        book.numberFormats.setStorage(new CloneableBase[Math.max(8, fonts.size())], 0);
        for (CellFont font : new TreeMap<Integer, CellFont>(fonts).values()) {
            book.numberFormats.add(font);
        }
        for (java.util.Map.Entry<Integer, FormatEntry> e : new TreeMap<Integer, FormatEntry>(formats).entrySet()) {
            while (book.alignments.getCount() <= e.getKey()) {
                book.alignments.add(null);
            }
            book.alignments.setAt(e.getKey(), e.getValue());
        }
        book.styleSheet.setStorage(new CloneableBase[Math.max(8, cellFormats.size())], 0);
        for (CellFormat format : new TreeMap<Integer, CellFormat>(cellFormats).values()) {
            book.styleSheet.add(format);
        }
        // insertSheet moves this book's XTIs up past each new sheet, but those read from EXTERNSHEET
        // already count the file's sheets: they stay aside while the sheets are made
        ExternalRangeTable xtis = book.cellTable;
        book.cellTable = new ExternalRangeTable(book.sheetTable);
        for (int i = 0; i < sheetNames.size(); i++) {
            book.insertSheet(i, sheetNames.get(i));
            book.getSheetAt(i).hidden = sheetHidden.get(i);
        }
        book.cellTable = xtis;
        if (drawingGroup.size() > 0) {
            ByteArrayRoBinary bin = RoBinary.ofBytes(drawingGroup.toByteArray());
            drawings.convertDrawingGroup(new EmbeddedRecordReader(bin.openStream(), bin, session).readContainer(), book);
        }
    }

    private void startSheet(int bofPos) {
        int index = sheetOffsets.indexOf(bofPos);
        if (index < 0) {
            sheet = null;
            return;
        }
        sheetIndex = index;
        sheet = book.getSheet(index);
        formulaParser = new BiffFormulaParser(sheet, biff7);
    }

    private void readSharedStrings() throws IOException {
        readInt(); // total count of string cells
        final int unique = readInt();
        sstIndexes = new int[unique];
        for (int i = 0; i < unique; i++) {
            if (m_nOffset >= m_nRecordLength + 4) {
                // the next string starts in a CONTINUE record
                readRecord();
            }
            final int length = readShort();
            ExternalNameRef text = readUnicodeString(length);
            sstIndexes[i] = book.sharedStrings.indexOrAdd(text);
        }
    }

    private void readSheetRecord(int type) throws IOException {
        switch (type) {
        case ROW:
            readRowRecord();
            break;
        case COLINFO:
            readColumnInfo();
            break;
        case NUMBER: {
            final int row = readRow(), col = readCol(), xf = readShort();
            sheet.setCellDouble(row, col, readDouble(), (short) xf);
            break;
        }
        case RK: {
            final int row = readRow(), col = readCol(), xf = readShort();
            sheet.setCellDouble(row, col, readRK(), (short) xf);
            break;
        }
        case MULRK: {
            final int row = readRow();
            int col = readCol();
            // each entry is an XF index and an RK value; the last column follows the entries
            final int count = (m_nRecordLength - 6) / 6;
            for (int i = 0; i < count; i++, col++) {
                final int xf = readShort();
                sheet.setCellDouble(row, col, readRK(), (short) xf);
            }
            break;
        }
        case LABELSST: {
            final int row = readRow(), col = readCol(), xf = readShort();
            final int sst = readInt();
            sheet.setCellInt(row, col, sstIndexes[sst], (short) xf);
            break;
        }
        case LABEL: {
            final int row = readRow(), col = readCol(), xf = readShort();
            final String text = biff7 ? readString(readShort()) : readUnicode(readShort());
            sheet.setCellInt(row, col, book.sharedStrings.indexOrAdd(new ExternalNameRef(text)), (short) xf);
            break;
        }
        case BOOLERR: {
            final int row = readRow(), col = readCol(), xf = readShort();
            final int value = readByte();
            if (readByte() == 0) {
                sheet.setCellBoolean(row, col, value != 0, (short) xf);
            } else {
                setError(row, col, value, xf);
            }
            break;
        }
        case BLANK: {
            final int row = readRow(), col = readCol(), xf = readShort();
            sheet.setCellStyle(row, col, (short) xf, true);
            break;
        }
        case MULBLANK: {
            final int row = readRow();
            int col = readCol();
            final int count = (m_nRecordLength - 6) / 2;
            for (int i = 0; i < count; i++, col++) {
                sheet.setCellStyle(row, col, (short) readShort(), true);
            }
            break;
        }
        case FORMULA:
            readFormula();
            break;
        case SHRFMLA: {
            // first and last row, first and last column (bytes), 2 reserved bytes, the tokens' size, the tokens
            final int row = readShort();
            readShort();
            final int col = readByte();
            sharedFormulas.put(Arrays.asList(sheet, row, col), formulaParser.parseSharedFormula(
                    Arrays.copyOfRange(m_bBuf, getPos() + 5, m_nRecordLength + 4), 0, m_nRecordLength, 0, readShort(getPos() + 3)));
            break;
        }
        case STRING:
            if (pendingStringRow >= 0) {
                final int length = readShort();
                final String text = biff7 ? readString(length) : readUnicode(length);
                sheet.setCellInt(pendingStringRow, pendingStringCol, book.sharedStrings.indexOrAdd(new ExternalNameRef(text)), (short) pendingStringXf);
                pendingStringRow = -1;
            }
            break;
        case MERGECELLS:
            readMergedCells();
            break;
        case OBJ:
            readObject();
            break;
        case TXO:
            readTextObject();
            break;
        case NOTE:
            if (!biff7) {
                final int row = readRow(), col = readCol(), flags = readShort();
                notes.put(readShort(), new Object[] { row, col, flags, readUnicode(readShort()) });
            }
            break;
        case CONDFMT:
        case CONDFMT12:
            readConditionalFormat(type == CONDFMT12);
            break;
        case CF:
            new CFRecord(this, sheet, condFmtId, condFmtRegionIndex).parse();
            break;
        case CF12:
            new CF12Record(this, sheet, condFmtId, condFmtRegionIndex).parse();
            break;
        case CFEX:
            new CFExRecord(this, sheet.noteList).parse();
            break;
        case HLINK:
            new HlinkRecord(this).parse();
            break;
        case AUTOFILTERINFO: {
            // the filtered range is the sheet's _FilterDatabase name, as SheetAutoFilter keeps it
            DefinedName range = book.getCache().getDefinedName(book.getCache().findName("_FilterDatabase", sheetIndex));
            if (range != null) {
                range.attachment = book.getFormulaTable().getFunctions().evaluateLabelFormula(range.getName(), range.getRawBytes(), sheetIndex);
                if (range.getArrayValue() != null) {
                    sheet.createAutoFilter(range.getArrayValue().getArea(0));
                }
            }
            break;
        }
        case SCL: {
            final int numerator = readShort();
            sheet.setScale((float) numerator / readShort());
            break;
        }
        case WINDOW2: {
            final int flags = readShort();
            sheet.gridlinesVisible = (flags & 0x0002) != 0;
            sheet.setShowFormulas((flags & 0x0008) != 0);
            if ((flags & 0x0400) != 0) {
                // the sheet shown when the workbook opens
                book.setActiveSheetIndex(sheetIndex);
            }
            break;
        }
        case PANE: {
            // the split (columns and rows frozen, or twips), the top-left cell of the last pane, the active pane
            sheet.onRowFormatChanged(readShort());
            sheet.onRowHeightChanged(readShort());
            sheet.onColumnRemoved(readShort());
            sheet.setColLeft(readShort());
            sheet.activePane = (short) readShort();
            break;
        }
        default:
            break;
        }
    }

    /**
     * OBJ: its ftCmo (type, size, object type, object id, flags, 12 reserved bytes), then the other
     * subrecords. The ids queue in the order the sheet's drawing meets its shapes.
     */
    private void readObject() {
        readInt(); // ftCmo and its size
        final int kind = readShort();
        lastObjectId = readShort();
        final int flags = readShort();
        objectIds.add(lastObjectId);
        objects.put(lastObjectId, new BinaryRecord((short) kind, (short) flags, Arrays.copyOfRange(m_bBuf, m_nOffset + 12, m_nRecordLength + 4)));
        if (kind == 0x14) {
            dropDowns.add(objects.get(lastObjectId));
        }
    }

    /**
     * TXO: flags, rotation, 6 reserved bytes, the text's length and the runs' size in bytes; the
     * characters follow in a CONTINUE record (a high-byte flag first), the formatting runs (character,
     * font, 4 reserved bytes; the last one ends the text) in the next.
     */
    private void readTextObject() throws IOException {
        final int length = readShort(14);
        final int runCount = readShort(16) / 8 - 1;
        if (length == 0) {
            return;
        }
        readRecord();
        final String text = readString(readByte() != 0, length).name;
        readRecord();
        StringRun[] runs = new StringRun[runCount];
        for (int i = 0; i < runCount; i++) {
            final int start = readShort(), font = readShort();
            skip(4);
            // font index 4 does not exist in BIFF
            runs[i] = new StringRun((short) start, (short) (font > 4 ? font - 1 : font));
        }
        texts.put(lastObjectId, new RichText(text, runs));
    }

    /** An embedded chart's substream, read into the chart of a host control shape for the OBJ before it. */
    private void readChart() throws IOException {
        CvChartCopy chart = (CvChartCopy) new CVCalcChartParser(session, sheet, biff7).parse(m_istream, null);
        streamPos = streamSize - m_istream.available();
        CVHostControlShape host = (CVHostControlShape) sheet.createShape(201, false, false);
        host.setHostControl(chart);
        charts.put(lastObjectId, host);
    }

    /** The sheet's drawing: its shapes, the charts among them, go onto the sheet. */
    private void readDrawing() throws IOException {
        if (drawing.size() > 0) {
            ((CVRecordConverter) drawings.getConverter()).init(book, sheet, texts, charts, objects, new HashMap(), objectIds);
            drawings.convertFromBytes(drawing.toByteArray(), sheet, false);
            // the sheet's auto filter makes its own buttons: the file's drop-downs would lie over them, empty
            ShapeList shapes = sheet.getEnvironment();
            for (int i = shapes.size() - 1; i >= 0; i--) {
                if (dropDowns.contains(shapes.getShape(i).get(IShape.OBJECT_RECORD))) {
                    shapes.extractShapeAt(i);
                }
            }
            readComments();
        }
        drawing.reset();
        notes.clear();
        objects.clear();
        charts.clear();
        texts.clear();
        objectIds.clear();
        dropDowns.clear();
    }

    /**
     * Each NOTE's shape (the drawing's shape of its OBJ, known by the OBJ record CVRecordConverter
     * put on it) becomes the comment of its cell, with the text of its TXO, handed to the sheet's
     * CommentHost as the xlsx importer hands its comments.
     */
    private void readComments() {
        ShapeList shapes = sheet.getEnvironment();
        for (int i = shapes.size() - 1; i >= 0; i--) {
            IShape shape = shapes.getShape(i);
            Object record = shape.get(IShape.OBJECT_RECORD);
            for (java.util.Map.Entry<Integer, Object[]> note : notes.entrySet()) {
                if (record == null || record != objects.get(note.getKey())) {
                    continue;
                }
                // the TXO is kept under the OBJ's id, which POI writes as the full shape id for a note
                shape.setClientTextbox(texts.get(note.getKey()));
                CVCommentInfo comment = new CVCommentInfo(FilterUtils.getMappedShapeId(book, (int) shape.getShapeID()),
                        (Integer) note.getValue()[0], (Integer) note.getValue()[1], (String) note.getValue()[3], shape);
                comment.visible = ((Integer) note.getValue()[2] & 0x0002) != 0;
                shape.setHidden(!comment.visible);
                shapes.extractShapeAt(i);
                sheet.getTableModel().add(comment, false);
                break;
            }
        }
    }

    /**
     * FORMULA: row, column, XF, the cached result (8 bytes), flags, a reserved int and the parsed
     * expression. A result whose top two bytes are 0xFFFF is not a number: byte 0 says which kind
     * (0 string in the next STRING record, 1 boolean, 2 error, 3 empty string). A formula flagged
     * to be calculated on load (flag 0x0002: files that store no results set it) is calculated
     * once every sheet is in.
     */
    private void readFormula() {
        final int row = readRow(), col = readCol(), xf = readShort();
        final int pos = getPos();
        if ((readShort(pos + 8) & 0x0002) != 0) {
            // a tExp names the first cell of the SHRFMLA that holds the tokens
            formulas.add(new Object[] { sheet, row, col, readByte(pos + 16) == 1 ? Arrays.asList(sheet, readShort(pos + 17), readShort(pos + 19))
                    : formulaParser.parseFromRecord(m_bBuf, pos + 14, m_nRecordLength), (short) xf });
        }
        if (readShort(pos + 6) == 0xFFFF) {
            final int kind = readByte(pos);
            final int value = readByte(pos + 2);
            switch (kind) {
            case 0:
                pendingStringRow = row;
                pendingStringCol = col;
                pendingStringXf = xf;
                break;
            case 1:
                sheet.setCellBoolean(row, col, value != 0, (short) xf);
                break;
            case 2:
                setError(row, col, value, xf);
                break;
            default:
                sheet.setCellInt(row, col, book.sharedStrings.indexOrAdd(new ExternalNameRef("")), (short) xf);
                break;
            }
        } else {
            sheet.setCellDouble(row, col, readDouble(), (short) xf);
        }
    }

    /**
     * A name that stands for cells gets its areas, worked out once every sheet is in, as
     * SheetAutoFilter and CVSheet.setBuiltInName give their names theirs.
     */
    public static void resolveNames(Spreadsheet book) {
        for (int i = 0; i < book.getCache().getDefinedNameCount(); i++) {
            DefinedName name = book.getCache().getDefinedName(i);
            if (name.attachment == null && name.getRawBytes() != null) {
                try {
                    if (FormulaContentDetector.getNameTokenType(book, name.getRawBytes()) == 0) {
                        name.attachment = book.getFormulaTable().getFunctions().evaluateLabelFormula(name.getName(), name.getRawBytes(), book.getActiveSheetIndex());
                    }
                } catch (Exception e) {
                    // a name whose areas can't be worked out stays without them
                }
            }
        }
    }

    /** Computes the formulas kept by readFormula, a shared formula's with the tokens of its SHRFMLA. */
    private void computeFormulas() {
        for (Object[] entry : formulas) {
            if (entry[3] instanceof List) {
                entry[3] = sharedFormulas.get(entry[3]);
            }
        }
        CVWorkbookImporter.computeFormulas(book, formulas);
        formulas.clear();
        sharedFormulas.clear();
    }

    private void setError(int row, int col, int code, int xf) {
        // an error cell holds its BIFF error code as a byte value
        sheet.setRowByteStyle(row, col, (byte) code, (short) xf);
    }

    /**
     * ROW: index, first and last+1 column, height in twips (bit 15: default height), two reserved
     * shorts, flags (bits 0-2 outline level, 0x10 collapsed, 0x20 hidden, 0x40 custom height,
     * 0x80 formatted) and the row XF in the low 12 bits of the last short.
     */
    private void readRowRecord() {
        final int index = readRow();
        final int first = readShort();
        final int last = readShort();
        final int height = readShort();
        skip(4);
        final int flags = readShort();
        final int xf = readShort() & 0x0FFF;

        com.tf.spreadsheet.doc.Row row = sheet.getOrCreateRow(index);
        row.setHidden((flags & 0x20) != 0);
        row.setCustomHeight((flags & 0x40) != 0);
        row.setHeight((short) (height & 0x7FFF));
        if ((flags & 0x80) != 0) {
            row.setFormatIndex((short) xf);
        }
    }

    /**
     * COLINFO: first and last column, width in 1/256 of a character, XF, flags (0x01 hidden,
     * 0x02 custom width, 0x04 best fit, bits 8-10 outline level, 0x1000 collapsed).
     */
    private void readColumnInfo() {
        final int first = readShort();
        final int last = readShort();
        final int width = readShort();
        final int xf = readShort();
        final int flags = readShort();
        // the column model keeps widths in pixels: characters times the default character width
        short pixels = (short) (width / 256.0 * sheet.getColumnModel().defaultWidthUnits + 0.5);
        OutlineRange column = new OutlineRange(first, Math.min(last, book.getMaxColumnCount()), pixels, (short) xf);
        column.setHidden((flags & 0x01) != 0);
        column.setLevel((byte) ((flags >> 8) & 0x07));
        column.setCollapsed((flags & 0x1000) != 0);
        sheet.getColumnModel().insertRange(column);
    }

    /**
     * CONDFMT (CONDFMT12 after a 12-byte future-record header): the count of CF records that
     * follow, the id (bits 1-15), the bounding area, then a count and the areas the rules apply
     * to, which become a region of the sheet's rule list as the xlsx importer makes them.
     */
    private void readConditionalFormat(boolean future) {
        skip(future ? 14 : 2);
        setCurrentCondFmtId(readShort() >> 1);
        skip(8);
        final int count = readShort();
        CellRegion region = new CellRegion(TextUtils.convertIndex(book, sheetIndex));
        for (int i = 0; i < count; i++) {
            final int firstRow = readShort(), lastRow = readShort();
            final int firstCol = readShort(), lastCol = readShort();
            region.addArea(new CellRange(firstRow, firstCol, lastRow, lastCol));
        }
        condFmtRules.clear();
        setCurrentCondFmtRegionIndex(sheet.noteList.addRef(region));
    }

    /** MERGECELLS: a count, then first row, last row, first column, last column of each area. */
    private void readMergedCells() {
        final int count = readShort();
        int base = sheet.autoFilters.count;
        sheet.autoFilters.grow(count);
        for (int i = 0; i < count; i++) {
            final int firstRow = readShort(), lastRow = readShort();
            final int firstCol = readShort(), lastCol = readShort();
            sheet.autoFilters.ranges[base + i] = new CellRange(firstRow, firstCol, lastRow, lastCol);
            // the sheet finds a merged area only from a cell whose format is marked merged
            for (int r = firstRow; r <= lastRow; r++) {
                for (int c = firstCol; c <= lastCol; c++) {
                    CellFormat merged = sheet.getCellFormat(r, c).copyFormat();
                    merged.flags |= 0x10000;
                    sheet.setCellStyle(r, c, (short) book.styleSheet.indexOrAdd(merged), true);
                }
            }
        }
    }

    public boolean isDate1904() {
        return date1904;
    }

    @Override
    public FilterWorkbook getBook() {
        return book;
    }

    @Override
    public boolean isBiff7() {
        return biff7;
    }

    @Override
    public Sheet getSheet() {
        return sheet;
    }

    @Override
    public FormulaTokens getFormatMgr() {
        return formatMgr;
    }

    @Override
    public BiffFormulaParser getFormulaParser() {
        return formulaParser;
    }

    @Override
    public BiffFormulaParser getExternFormulaParser() {
        return externFormulaParser;
    }

    @Override
    public void setUnsupport(ContextKey key) {
        if (!unsupported.contains(key)) {
            unsupported.add(key);
        }
    }

    /**
     * A NAME record's name into the book, in record order (a formula's name token counts from 1):
     * formula holds its tokens (extraDataOffset bytes) and the data after them, local names are
     * scoped to the sheet the record's itab (1-based) gives; the other names are flagged
     * book-level, as the engine's own names are (its readers take DefinedName.isBuiltin for that).
     */
    @Override
    public void addName(String name, byte[] formula, int extraDataOffset, int extraDataSize, boolean local) {
        byte[] tokens = null;
        if (extraDataOffset > 0) {
            byte[] data = new byte[extraDataSize + 2];
            data[0] = (byte) extraDataOffset;
            data[1] = (byte) (extraDataOffset >> 8);
            System.arraycopy(formula, 0, data, 2, extraDataSize);
            tokens = externFormulaParser.parseFromRecord(data, 0, data.length);
        }
        final int flags = readShort(4);
        if ((flags & 0x0020) != 0 && name.length() == 1 && name.charAt(0) < BUILT_IN_NAMES.length) {
            name = BUILT_IN_NAMES[name.charAt(0)];
        }
        book.getCache().addName(name, tokens, local ? readShort(12) - 1 : -1, (short) flags, !local);
    }

    @Override
    public List<ConditionalRule> getCondFmtRuleList() {
        return condFmtRules;
    }

    @Override
    public void setCurrentCondFmtId(int condFmtId) {
        this.condFmtId = condFmtId;
    }

    @Override
    public void setCurrentCondFmtRegionIndex(int regionIdx) {
        this.condFmtRegionIndex = regionIdx;
    }

    @Override
    public int getProgressMax() {
        return streamSize;
    }

    @Override
    public int getProgressMin() {
        return 0;
    }

    @Override
    public int getProgressValue() {
        return streamPos;
    }

    @Override
    public int getPreferredExportFilterID() {
        return 201;
    }

    @Override
    public List getUnSupportedList() {
        return unsupported;
    }
}
