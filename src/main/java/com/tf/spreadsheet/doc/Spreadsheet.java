/*
 * The root model of one workbook. The constructor sets up the formatters, picks locale ids and
 * calls initialize, which builds the style, string, picture, external-reference and formula
 * tables, and only then creates the event dispatcher. Sheets live in the public sheets array;
 * resetSheets and insertSheet replace that array and give each new sheet the next sheetId. Changes
 * of the active sheet and sheet events go through fireEvent to the dispatcher. execute tears the
 * model down by nulling its tables and releasing file-backed pictures, so nothing that needs them
 * works afterwards.
 */
package com.tf.spreadsheet.doc;

import com.tf.common.api.ApiTask;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.PlatformUtil;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.spreadsheet.doc.extend.AddInHandler;
import com.tf.spreadsheet.doc.extend.ExtensionHandler;
import com.tf.spreadsheet.doc.format.CountryCodes;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.DateInputParser;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.LocaleFormatList;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;
import com.tf.spreadsheet.doc.formula.ExternalLinkResolver;
import com.tf.spreadsheet.doc.formula.ExternalRefFormatter;
import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.func.FunctionTable;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.util.CloneableBase;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;


import java.util.Locale;

import juvu.awt.Color;

/**
 * The root class of the Spreadsheet. All the data which belongs to the spread
 * sheet is stored in this class.
 */
public class Spreadsheet implements ApiTask, DrawingContext, SheetBounds {
    public static final String VERSION = "3.0";
    protected ColorPalette formatSet;
    protected SheetCache cache;

    /** The differential formats (DXFs) of conditional formats, by index. */
    public com.tf.spreadsheet.doc.util.ObjectTable formatCache;
    /**
     * An index into sheets; setActiveSheetIndex and setActiveSheetAt do not check its range.
     */
    protected int activeSheet;
    /**
     * Raised before each new sheet takes its value as sheetId, so ids start at 1 and are not
     * reused here.
     */
    public int sheetCounter;
    protected FormatOptions themeSet;

    /**
     * Built on first use by getFunctions; execute nulls it, so a later call builds a fresh table.
     */
    protected FunctionTable functions;

    public NameList defaultRowStyle;
    public NameList defaultColumnStyle;

    /**
     * Starts empty; after execute it is null, which getSheetCount reports as 0.
     */
    public Sheet[] sheets = new Sheet[0];
    public PictureTable pictures;

    protected FormulaContext formulaTable;
    public LazyParsedList sharedStrings;

    public ExternalRangeTable cellTable;

    /**
     * Set from the exact system locale string by the constructor, and -1 when there is no locale
     * or no branch matches.
     */
    public int localeId;
    public short defaultLocaleId;
    public short systemLocaleId;
    public int formulaIndex;
    public EventDispatcher eventDispatcher;
    public FormatContext defaultFormat;
    public LocaleFormatList alignments;
    public SummaryProperties sheetOrder;
    public WorkbookLoader sheetTable;

    public DateInputParser formatCollection;
    public boolean autoCalc;
    public FontTable numberFormats;
    public boolean dirty;
    /** Set while a chart's embedded workbook data was imported into this book (NativeWriteChartImporter). */
    public boolean hasImportedData;

    public String version = VERSION;

    public FormattedNumberParser sheetUtil;

    public CellFormatTable styleSheet;
    public DrawingMLFormatContext theme;
    public WorkbookContext chartHandler;

    private LocaleElementsProvider localeFormats;

    public ExtensionHandler extensionHandler;

    /** Computes add-in functions; none unless the host sets one. */
    public AddInHandler addInHandler;

    /**
     * Created by initialize and returned by getIdMap.
     */
    DrawingIDMap drawingIdMap;

    /**
     * Switches both size limits: 0x3fff columns and 0xFFFFF rows when set, otherwise 255 and
     * 65535.
     */
    public boolean largeGrid = false;

    public Spreadsheet() {
        // Must come first, because the DateInputParser below is built on this same FormatContext.
        defaultFormat = new FormatContext();
        formatCollection = new DateInputParser(defaultFormat);
        sheetUtil = new FormattedNumberParser();
        functions = null;
        autoCalc = true;

        Locale systemLocale = LocaleDefaults.getLocale();

        if (null == systemLocale) {
            localeId = -1;
        } else {
            // The comparison is on the exact string, so a locale with a variant, such as
            // en_US_POSIX, matches no branch and gets -1.
            String systemLocaleString = systemLocale.toString();
            if (systemLocaleString.equals("es_MX")) {
                localeId = 52;
            } else if (systemLocaleString.equals("de_DE")) {
                localeId = 49;
            } else if (systemLocaleString.equals("es_ES")) {
                localeId = 34;
            } else if (systemLocaleString.equals("is_IS")) {
                localeId = 354;
            } else if (systemLocaleString.equals("en_US")) {
                localeId = 1;
            } else if (systemLocaleString.equals("de_DE")) {
                localeId = 52;
            } else if (systemLocaleString.equals("en_GB")) {
                localeId = 44;
            } else if (systemLocaleString.equals("en_AU")) {
                localeId = 61;
            } else if (systemLocaleString.equals("it_IT")) {
                localeId = 39;
            } else if (systemLocaleString.equals("ja_JP")) {
                localeId = 81;
            } else if (systemLocaleString.equals("zh_TW")) {
                localeId = 886;
            } else if (systemLocaleString.equals("zh_CN")) {
                localeId = 86;
            } else if (systemLocaleString.equals("pt_BR")) {
                localeId = 55;
            } else if (systemLocaleString.equals("fr_FR")) {
                localeId = 33;
            } else if (systemLocaleString.equals("ko_KR")) {
                localeId = 82;
            } else {
                localeId = -1;
            }
        }
        // Both ids come from the same lookup of the same locale, so they start out equal.
        defaultLocaleId = CountryCodes.getCountryCode(LocaleDefaults.getLocale());
        systemLocaleId = CountryCodes.getCountryCode(LocaleDefaults.getLocale());
        dirty = false;
        // initialize can be overridden; an override runs here before any subclass field
        // initializers have run.
        initialize();
        eventDispatcher = new EventDispatcher(this);
    }

    /**
     * Builds the table lazily and keeps it, so each later call returns the same instance until
     * execute clears it.
     */
    public final FunctionTable getFunctions() {
        if (null == functions) {
            functions = new FunctionTable();
        }
        return functions;
    }

    public final ColorPalette getFormatSet() {
        return formatSet;
    }

    public FormatOptions getThemeSet() {
        return themeSet;
    }

    /**
     * Swaps in fresh themeSet and formatSet objects; anything still holding the old ones keeps the
     * old settings.
     */
    public final void resetStyles() {
        initStyles();
    }

    public void initStyles() {
        themeSet = new com.tf.cvcalc.doc.FormatSettings();
        formatSet = new ColorPalette();
    }

    public void onReset() {
    }

    public final int findCell(int rs, int cs) {
        ExternalRangeTable table = cellTable;
        getSheetCount();
        return table.addRange(sheetTable.countSheets(), rs, cs);
    }

    /**
     * Throws away the current sheets and builds count new ones through createSheet. Ids continue
     * from sheetCounter: a counter of 3 with a count of 2 gives ids 4 and 5. A negative count
     * throws NegativeArraySizeException.
     */
    public final void resetSheets(int count) {
        sheets = new Sheet[count];
        for (int i = 0; i < sheets.length; i++) {
            Sheet he = createSheet(i);
            he.sheetId = ++sheetCounter;
            sheets[i] = he;
        }
    }

    /**
     * A factory hook used by resetSheets and insertSheet, so a subclass can supply its own sheet
     * type.
     */
    public Sheet createSheet(int index) {
        return new Sheet(this, index);
    }

    public final boolean isSheetProtected(int index) {
        // An out-of-range index makes getSheetAt return null, and this line then throws
        // NullPointerException.
        int mode = getSheetAt(index).getSheetMode();
        return (mode == 32) || (mode == 48);
    }

    @Override
    public final short getMaxColumnCount() {
        if (largeGrid) {
            return 0x3fff;
        }
        return 255;
    }

    /**
     * An out-of-range id gives null instead of an exception; a null array after execute still
     * throws NullPointerException, because only the bounds exception is caught.
     */
    public Sheet getSheetAt(int id) {
        Sheet he = null;
        try {
            he = sheets[id];
        } catch (ArrayIndexOutOfBoundsException aex) {
            // noop
        }
        return he;
    }

    /**
     * Compares names case-insensitively and returns the first match, so "sheet1" finds "Sheet1".
     */
    public final int getSheetIndex(String name) {
        for (int i = 0; i < sheets.length; i++) {
            if (sheets[i].sheetName.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    public final int getSheetCount() {
        return (this.sheets == null) ? 0 : this.sheets.length;
    }

    /**
     * Unlike activateSheet, this fires no event.
     */
    public final void setActiveSheetIndex(int activeSheet) {
        this.activeSheet = activeSheet;
    }

    public final int getActiveSheetIndex() {
        return activeSheet;
    }

    public void initCache() {
        cache = new SheetCache(this);
    }

    public SheetCache getCache() {
        return cache;
    }

    public WorkbookContext getChartHandler() {
        return chartHandler;
    }

    /** Formats and resolves references into other books (the paths of the supbooks). */
    public final ExternalRefFormatter getExternalRefFormatter() {
        // getRefFormatter returns this same object.
        return cellTable.rangeMap;
    }

    public final FormulaContext getFormulaTable() {
        return formulaTable;
    }

    public final ExternalLinkResolver getLinkResolver() {
        return cellTable.rangeList;
    }

    public final ExternalRefFormatter getRefFormatter() {
        return cellTable.rangeMap;
    }

    /**
     * Must run before any cell value is formatted through getChars; a second call replaces the
     * list.
     */
    public final void initFormats() {
        alignments = new LocaleFormatList(defaultFormat);
    }

    public final String[] getSheetNames() {
        int count;
        String[] names = new String[count = getSheetCount()];
        for (int i = 0; i < count; i++)
            names[i] = sheets[i].sheetName;
        return names;
    }

    /**
     * Returns lastTab of the cellTable range at this index, which must be an ExternalSheetRange.
     */
    public final int getFontIndex(short name) {
        return ((ExternalSheetRange) cellTable.get(name)).lastTab;
    }

    public final StringRun[] getTextRuns(int name) {
        // An unused index gives a null entry, which yields null instead of throwing.
        ExternalNameRef reference = (ExternalNameRef) sharedStrings.get(name);
        return (reference == null) ? null : reference.entries;
    }

    /**
     * Returns firstTab of the cellTable range at this index, which must be an ExternalSheetRange.
     */
    public final int getXfIndex(short ta) {
        return ((ExternalSheetRange) cellTable.get(ta)).firstTab;
    }

    /**
     * Looks up a name of the given reference, falling back to the cache for
     * external references that do not hold the name.
     */
    public final PersistedData getExternalName(int refIndex, int nameIndex) {
        ExternalSheetRange ref = (ExternalSheetRange) cellTable.get(refIndex);
        ReferenceTable supBook = (ReferenceTable) sheetTable.get(ref.supBookIndex);
        NameList list;
        PersistedData name;
        // The flags are tested in order dirty, linked, lazy, so a book that is both dirty and
        // linked reads from defaultRowStyle. Only the lazy branch catches lookup failures; the
        // other lists are indexed directly and their errors propagate.
        if (supBook.dirty) {
            list = defaultRowStyle;
        } else if (supBook.linked) {
            list = defaultColumnStyle;
        } else if (supBook.lazy) {
            name = null;
            try {
                name = (PersistedData) supBook.getCache().get(nameIndex);
            } catch (ArrayIndexOutOfBoundsException aex) {
                // noop
            }
            if (name == null) {
                try {
                    // The fallback builds a new PersistedData from the cached DefinedName on every
                    // call, with flags 0. Any exception here yields null.
                    DefinedName info = getCache().getDefinedName(nameIndex);
                    if (info != null) {
                        name = new PersistedData(info.getName(), info.getRawBytes(), (short) 0);
                    }
                    return name;
                } catch (Exception ex) {
                    return name;
                }
            }
            return name;
        } else {
            list = supBook.getCache();
        }
        name = (PersistedData) list.get(nameIndex);
        return name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.drawing.DrawingContext#getShape()
     */
    @Override
    public final IShape getShape() {
        // Built once and cached in shape, so later calls return the same instance with the colours
        // chosen on the first call.
        if (shape == null) {
            shape = new DefaultShape();

            FillFormat fill = new FillFormat();
            LineFormat line = new LineFormat();

            if (PlatformUtil.isMobileRuntime()) {
                fill.setColor(new MSOColor(new Color(0x89B1E1)));
                line.setLineColor(new MSOColor(new Color(0x3A70B1)));
                // Only the mobile branch makes the line partly transparent; the other branch keeps
                // the default transparency.
                line.setTransparency(0.75);
            } else
                
            {
                fill.setColor(new MSOColor(0x8000041));
                line.setLineColor(new MSOColor(0x8000040));
            }

            TextFormat tf = new TextFormat();
            tf.setAutoSize(true);

            shape.put(IShape.FILL_FORMAT, fill);
            shape.put(IShape.LINE_FORMAT, line);
            shape.put(IShape.TEXT_FORMAT, tf);
        }

        return shape;
    }

    private IShape shape;

    @Override
    public final com.tf.drawing.PictureTable getPictureTable() {
        return pictures;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.drawing.DrawingContext#getIdMap()
     */
    @Override
    public final DrawingIDMap getIdMap() {
        return drawingIdMap;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.common.api.ApiTask#getCount()
     */
    @Override
    public int getCount() {
        // Always reports 0.
        return 0;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.common.api.ApiTask#execute()
     */
    @Override
    public final void execute() {
        // Each table is dropped so that it can be collected; pictures alone need an explicit
        // release before they are dropped.
        styleSheet = null;
        sheets = null;
        numberFormats = null;
        alignments = null;
        sharedStrings = null;
        defaultFormat = null;
        formulaTable = null;
        sheetTable = null;
        cellTable = null;
        themeSet = null;
        formatCollection = null;
        sheetUtil = null;
        chartHandler = null;
        defaultRowStyle = null;
        defaultColumnStyle = null;
        cache = null;
        functions = null;
        version = null;
        formatSet = null;
        eventDispatcher = null;
        theme = null;
        // The release runs before the null assignment, which would otherwise lose the only
        // reference.
        if (null != pictures) {
            pictures.releasePictures();
        }
        pictures = null;
    }

    /**
     * Overridable, and called from the constructor before eventDispatcher exists. alignments is
     * not set here, so initFormats must run before any value goes through getChars.
     */
    public void initialize() {
        // Styles and the cache come first; sheetTable must exist before cellTable, which is built
        // on it, and formulaTable takes this workbook itself.
        initStyles();
        initCache();
        numberFormats = new FontTable();
        sharedStrings = new LazyParsedList();
        styleSheet = new CellFormatTable();
        defaultRowStyle = new NameList();
        defaultColumnStyle = new NameList();
        sheetTable = new WorkbookLoader(this);
        cellTable = new ExternalRangeTable(sheetTable);
        pictures = new PictureTable();
        drawingIdMap = new DrawingIDMap();
        formatCache = new com.tf.spreadsheet.doc.util.ObjectTable();
        formulaTable = new FormulaContext(this);
        localeFormats = new LocaleElementsProvider();
    }

    public Sheet getActiveSheet() {
        // Gives null when activeSheet is out of range.
        return getSheetAt(activeSheet);
    }

    public final void insertSheet(int index, String name) {
        // Shift the sheet ranges that point into this workbook.
        ExternalRangeTable table = cellTable;
        for (int i = 0; i < table.getSize(); i++) {
            ExternalSheetRange ref = (ExternalSheetRange) table.get(i);
            // Only ranges whose supBookIndex equals the book's sheet count are shifted; they are
            // treated as pointing into this workbook.
            if (ref.supBookIndex == table.book.countSheets()) {
                int firstTab = ref.firstTab;
                int lastTab = ref.lastTab;
                // Tabs at or after index move up by one: a range over tabs 1..3 becomes 1..4 for
                // an insert at 2, becomes 2..4 for an insert at 0, and stays the same for an
                // insert at 4.
                if (firstTab >= index) {
                    firstTab++;
                }
                if (lastTab >= index) {
                    lastTab++;
                }
                ref.firstTab = firstTab;
                ref.lastTab = lastTab;
            }
        }
        Sheet[] newSheets = new Sheet[getSheetCount() + 1];

        // index must lie between 0 and the sheet count, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(sheets, 0, newSheets, 0, index);
        System.arraycopy(sheets, index, newSheets, index + 1, getSheetCount() - index);
        sheets = newSheets;

        Sheet he = createSheet(index);
        // The new sheet takes the next id, so ids stay unique even though positions shift; no
        // event is fired for the insert.
        he.sheetId = ++sheetCounter;

        sheets[index] = he;
        getSheetAt(index).setSheetName(name);

    }

    public final void fireEvent(CVEvent e) {
        // Works only between construction and execute, while eventDispatcher is set.
        eventDispatcher.dispatch(e);
    }

    public void onSelectionChanged(int selection) {
    }

    public void activateSheet(int index) {
        Sheet oldSheet = getSheetAt(activeSheet);
        Sheet newSheet = getSheetAt(index);
        // Both events fire even when index already equals activeSheet; in that case the old and
        // new values are the same sheet, or null if index is out of range.
        if (activeSheet != index) {
            activeSheet = index;
            newSheet = getActiveSheet();
        }
        fireEvent(new CVEvent(this, "multiSheetSelectionChanged", null, null));
        fireEvent(new CVEvent(this, "activeSheet", oldSheet, newSheet));
    }

    public void setActiveSheetAt(Sheet he, int index) {
        // The caller's sheet is used as the old value; it is not looked up, and no
        // selection-change event fires.
        activeSheet = index;
        fireEvent(new CVEvent(this, "activeSheet",  he, getActiveSheet()));
    }

    public void fireSheetEvent(Sheet sheet, String propertyName, Object oldValue, Object newValue) {
        // The sheet, not the workbook, becomes the event source, so listeners can tell which sheet
        // changed.
        fireEvent(new CVEvent(sheet, propertyName, oldValue, newValue));
    }

    public void onSheetSizeChanged(int columns, int rows) {
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.drawing.DrawingContext#getMaxRowCount()
     */
    @Override
    public final int getMaxRowCount() {
        if (largeGrid) {
            return 0xFFFFF;
        }
        return 65535;
    }

    public final int getNameIndex(String name) {
        // null is treated as the empty name, so it shares an index with "".
        if (name == null) {
            name = "";
        }
        ExternalNameRef newName = new ExternalNameRef(name);
        newName.name = name;
        return sharedStrings.indexOrAdd(newName);
    }

}
