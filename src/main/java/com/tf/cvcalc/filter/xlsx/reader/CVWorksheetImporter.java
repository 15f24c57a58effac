/*
 * Reads one xlsx worksheet part into a CVSheet with its own character-level XML state machine
 * rather than a SAX parser. parse() decodes the UTF-8 stream in chunks of up to 1048576 characters
 * and collects tag names, attribute values and text in buffer. It turns each tag name into a TAG_
 * code with getTag() and calls processStartTag, processCharacter and processEndTag; these handlers
 * share attrs, tagStack, currentTag and characterBuffer, so every attribute must be read while its
 * own start tag is being handled. The cells of a row are held as pooled CVWorksheetImporter$Cell
 * objects in cellList and are written to the sheet by processRowEnd when the row closes.
 * Everything inside an extLst element goes to processExtensionStartTag and processExtensionEndTag,
 * which complete conditional-format rules from their x14 parts, matched by id, while doImport
 * reads the comments part first, then parses, and afterwards reverses the rule priorities and
 * sorts the rules.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.CellAnnotation;
import com.tf.cvcalc.doc.BreakEntry;
import com.tf.cvcalc.doc.ComparisonRule;
import com.tf.cvcalc.doc.ValueBasedRule;
import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.doc.ChartModel;
import com.tf.cvcalc.doc.ChartLabelElement;
import com.tf.cvcalc.doc.FilterItem;
import com.tf.cvcalc.doc.ChartValueElement;
import com.tf.cvcalc.doc.ChartGroupElement;
import com.tf.cvcalc.doc.ChartEntry;
import com.tf.cvcalc.doc.ChartDataPoint;
import com.tf.cvcalc.doc.FilterColumn;
import com.tf.cvcalc.doc.FilterContainer;
import com.tf.cvcalc.doc.CopyableChart;
import com.tf.cvcalc.doc.PageBreaks;
import com.tf.cvcalc.doc.LayoutModel;
import com.tf.cvcalc.doc.ConditionSink;
import com.tf.cvcalc.doc.ChartDataSeriesElement;
import com.tf.cvcalc.doc.ChartSeriesItem;
import com.tf.cvcalc.doc.ChartValue;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Copyable;
import com.tf.cvcalc.doc.DefaultTemplateParams;
import com.tf.cvcalc.doc.IntHolder;
import com.tf.cvcalc.doc.LabeledIndex;
import com.tf.cvcalc.doc.IntHolderVariant;
import com.tf.cvcalc.doc.filter.FilterNameCallback;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.doc.CriteriaOptions;
import com.tf.cvcalc.doc.ConditionalFormatValue;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.LazyParsedList;
import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.ReferenceParser;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.format.ByteFormat;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.FormatItemList;
import com.tf.spreadsheet.doc.format.NumericFormatSpec;
import com.tf.spreadsheet.doc.format.WeightedEntry;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ShadedFormat;
import com.tf.spreadsheet.doc.format.RangeFormat;
import com.tf.spreadsheet.doc.format.FillFormatItem;
import com.tf.spreadsheet.doc.format.IntFormat;
import com.tf.spreadsheet.doc.format.ShortFormatItem;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.doc.util.Operand;
import com.tf.spreadsheet.doc.util.RangeUtils;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.tf.spreadsheet.filter.FormulaTokens;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;

/**
 * All parsing state lives in instance fields, so one importer reads one worksheet part at a time.
 * buffer and characterBuffer must be set by initBuffers or recycleBuffers before doImport runs;
 * readBuffer is allocated by parse itself.
 */
public class CVWorksheetImporter extends CVSheetImporter {

	//--------------------------------------------------------------
	// fields
	//--------------------------------------------------------------

	protected static final int TAG_ROWBREAKS = 0;
	/**
	 * Tag codes returned by getTag, pushed on tagStack and switched on by the start and end
	 * handlers; TAG_ROWBREAKS above is 0. Each code must stay distinct. A name that getTag does
	 * not know yields -1, which matches no case in either dispatcher.
	 */
	protected static final int TAG_PAGEMARGINS = 1;
	protected static final int TAG_PAGESETUP = 2;
	protected static final int TAG_SHEETVIEW = 3;
	protected static final int TAG_DRAWING= 4;
	protected static final int TAG_COLBREAKS = 5;
	protected static final int TAG_BRK = 6; // Col/Row Breaks :: Page Break
	protected static final int TAG_PRINTOPTIONS = 7;
	protected static final int TAG_F = 8;
	protected static final int TAG_SHEETFORMATPR = 9;
	protected static final int TAG_COLS = 10;
	protected static final int TAG_COL = 11;
	protected static final int TAG_PAGESETUPPR = 12;
	protected static final int TAG_SHEETPROTECTION = 13;
	protected static final int TAG_HEADERFOOTER = 14;
	protected static final int TAG_LEGACYDRAWING = 15;
	protected static final int TAG_AUTOFILTER = 16;
	protected static final int TAG_FILTERCOLUMN = 17;
	protected static final int TAG_FILTERS = 18;
	protected static final int TAG_FILTER = 19;
	protected static final int TAG_CUSTOMFILTER = 20;
	protected static final int TAG_CUSTOMFILTERS= 21;
	protected static final int TAG_TOP10 = 22;
	protected static final int TAG_MERGECELL = 23;
	protected static final int TAG_PANE = 24;
	protected static final int TAG_TABCOLOR = 25; // Sheet Tabs :: Color
	protected static final int TAG_ODDHEADER = 26;
	protected static final int TAG_ODDFOOTER = 27;
	protected static final int TAG_HYPERLINK = 28;
	protected static final int TAG_HYPERLINKS = 29;
	protected static final int TAG_DATAVALIDATION = 30;
	protected static final int TAG_PICTURE = 31;
	protected static final int TAG_CFRULE = 32; // Conditional Formatting Rules :: Rule
	protected static final int TAG_OLEOBJECTS = 33;
	protected static final int TAG_PROTECTEDRANGE = 34;
	protected static final int TAG_WORKSHEET = 35;
	protected static final int TAG_DIMENSION = 36;
	protected static final int TAG_SELECTION = 37;
	protected static final int TAG_SHEETDATA = 38;
	protected static final int TAG_PHONETICPR = 39;
	protected static final int TAG_ROW = 40;
	protected static final int TAG_C = 41;
	protected static final int TAG_IS = 42;
	protected static final int TAG_T = 43; // Rich Text Runs :: Text
	protected static final int TAG_V = 44; // Value Set on Cell :: Value
	protected static final int TAG_CONDITIONALFORMATTING = 45;
	protected static final int TAG_SHEETVIEWS = 46;
	protected static final int TAG_OUTLINEPR = 47;
	protected static final int TAG_MERGECELLS = 48; // Merged Cells
	protected static final int TAG_BACKGROUND = 49;
	protected static final int TAG_FORMULA = 50; // Formula :: Formula
	protected static final int TAG_COLORSCALE = 51; // Conditional Formatting Rules :: Color scale
	protected static final int TAG_DATABAR = 52; // Conditional Formatting Rules :: Data bar
	protected static final int TAG_ICONSET = 53; // Conditional Formatting Rules :: Iconset
	protected static final int TAG_CFICON = 54; // Conditional Formatting Rules :: Iconset :: IconRule
	protected static final int TAG_CFVO = 55; // Conditional Formatting Rules :: Value Objects
	protected static final int TAG_COLOR = 56;
	protected static final int TAG_EXTLST = 57; // ExtList
	protected static final int TAG_ID = 58; // Id
	protected static final int TAG_FILLCOLOR = 59; // Fill Color
	protected static final int TAG_BORDERCOLOR = 60; // Border Color
	protected static final int TAG_NEGATIVEFILLCOLOR = 61; // Negative Fill Color
	protected static final int TAG_NEGATIVEBORDERCOLOR= 62; // Negative Border Color
	protected static final int TAG_AXISCOLOR = 63; // Axis Color
	protected static final int TAG_SQREF = 64; // Referenced Range
	protected static final int TAG_XDR_ROW = 65; // Extended DrawingML Row
	protected static final int TAG_XDR_COL = 66; // Extended DrawingML Columns
	protected static final int TAG_DXF = 67; // conditional formatting in extLst
	protected static final int TAG_FONT = 68;
	protected static final int TAG_FILL = 69;
	protected static final int TAG_PATTERNFILL = 70;
	protected static final int TAG_BGCOLOR = 71;
	protected static final int TAG_FGCOLOR = 72;
	protected static final int TAG_B = 73;
	protected static final int TAG_I = 74;
	protected static final int TAG_U = 75;
	protected static final int TAG_SZ = 76;
	protected static final int TAG_GRADIENTFILL = 77;
	protected static final int TAG_STOP = 78;
	protected static final int TAG_BORDER = 79;
	protected static final int TAG_LEFT = 80;
	protected static final int TAG_TOP = 81;
	protected static final int TAG_RIGHT = 82;
	protected static final int TAG_BOTTOM = 83;
	protected static final int TAG_DIAGONAL = 84;
	protected static final int TAG_VERTICAL = 85;
	protected static final int TAG_HORIZONTAL = 86;
	protected static final int TAG_CUSTOMSHEETVIEWS = 87;

	/**
	 * Equals the highest tag code above, TAG_CUSTOMSHEETVIEWS (87).
	 */
	protected static final int TAG_LAST_VIEWER_FILTER_TAG_ID = 87;

	/**
	 * Link kinds passed to the CellAnnotation constructor by processHyperlinkStart: ADDRESS_MODE
	 * for a relationship target that starts with neither mailto nor http, EMAIL_MODE_AND_WEB_MODE
	 * for one that does, and LOCATION_MODE for a location attribute.
	 */
	private static final int ADDRESS_MODE = 21;
	private static final int EMAIL_MODE_AND_WEB_MODE = 23;
	private static final int LOCATION_MODE = 28;

	/**
	 * Scratch area for the name, attribute value or text being scanned, filled up to index. Text
	 * stays here only until processCharacter copies it at the next end tag, because the start of
	 * any tag name overwrites the array from position 0.
	 */
	protected char[] buffer;
	/**
	 * Decoded characters of the current chunk, consumed up to bufferIndex; parse allocates it
	 * lazily and refills it in place when the read position nears its end.
	 */
	protected char[] readBuffer;
	/**
	 * Collects the text of one element for the tags listed in processCharacter. Its fill level is
	 * characterBufferIndex, which the start handler of each such element resets.
	 */
	protected char[] characterBuffer;

	protected int index;
	protected int bufferIndex;
	protected int characterBufferIndex;

	/**
	 * Filter criteria gathered under a filters or customFilters element; created at their start
	 * and set to null at their end.
	 */
	protected CVWorksheetImporter$AutoFilterData autoFilterData = null;
	/**
	 * Filter column chosen by the colId of filterColumn. The filter, top10 and custom-filter
	 * handlers write into it, and it is null again once the column ends.
	 */
	protected FilterColumn autoFilter = null;

	/**
	 * Position in buffer just after the last ':' of the tag name, or 0 when there is no prefix.
	 * getTag compares only buffer[localNameOffset, index), so x14:cfRule and cfRule get the same
	 * code.
	 */
	protected int localNameOffset;
	/**
	 * Attributes of the tag being scanned. parse clears the map whenever a '<' starts a tag, end
	 * tags included, so handlers can read attributes only while their start tag is being
	 * dispatched.
	 */
	protected CVWorksheetImporter$SimpleArrayMap attrs = new CVWorksheetImporter$SimpleArrayMap();

	/**
	 * States of the scanner in parse. STATE_CONTENTS collects text, the TAG and ATTR states walk
	 * through a start tag, the TAG_ENDING states walk through an end tag, and DECLARATION and
	 * COMMENT skip over <?…?> and <!--…--> sections.
	 */
	protected static final byte STATE_CONTENTS = 0;
	protected static final byte STATE_TAG = 1;
	protected static final byte STATE_TAG_NAME = 2;
	protected static final byte STATE_ATTR = 3;
	protected static final byte STATE_ATTR_NAME = 4;
	protected static final byte STATE_ATTR_SPACE = 5;
	protected static final byte STATE_ATTR_EQUAL = 6;
	protected static final byte STATE_ATTR_VALUE = 7;
	protected static final byte STATE_ATTR_VALUE_ENDING = 8;
	protected static final byte STATE_TAG_EMPTY_ELEMENT_ENDING = 9;
	protected static final byte STATE_TAG_ENDING = 10;
	protected static final byte STATE_TAG_ENDING_NAME = 11;
	protected static final byte STATE_TAG_ENDING_SPACE = 12;
	protected static final byte STATE_ESCAPING = 13;
	protected static final byte STATE_DECLARATION = 14;
	protected static final byte STATE_COMMENT = 15;
	protected static final byte STATE_ATTR_VALUE_ENDING_SPACE = 16;

	/**
	 * Code of the tag named most recently, set before each start or end dispatch. processCharacter
	 * checks it at a '</', so text is kept only when the last tag seen was one of the text
	 * elements, as in <v>12</v>.
	 */
	protected int currentTag = -1;
	/**
	 * Open tags, pushed by processStartTag and popped by processEndTag before any end handler
	 * runs. A start handler finds itself on top and its parent at size()-2, while an end handler
	 * finds its parent on top. Unknown tags are pushed as -1, so pushes and pops stay balanced.
	 */
	protected Stack<Integer> tagStack = new Stack<Integer>();

	/**
	 * Layout model cached by processPageMarginsStart. processPageSetupStart applies its attributes
	 * only once this is set, so page setup values are taken only after a pageMargins element has
	 * been read.
	 */
	protected LayoutModel printInfo = null;

	/** Sheet protection permission flags */
	protected int permissions = 0;
	
	/**
	 * Used by getTag both for row and, with the xdr prefix, for xdr:row.
	 */
	protected static final char[] CHAR_ARRAY_TAG_ROW = "row".toCharArray();

	/**
	 * Prefix that getTag checks to tell xdr:row and xdr:col from row and col. It requires
	 * localNameOffset 4 and buffer[0..3) equal to these letters.
	 */
	protected static final char[] CHAR_ARRAY_NAMESPACE_XDR = "xdr".toCharArray();

	/** Used for MergeCell:: An array of merged-cell ranges * */
	protected CellRegion ref = null;

	/** Range of the current hyperlink */
	protected CellRange range = null;

	/**
	 * Hyperlink built by processHyperlinkStart. At </hyperlink> it is added to
	 * sheet.sheetProperties when not null, and then cleared together with range.
	 */
	protected CellAnnotation link = null;
	/**
	 * Comments read in doImport before parsing begins. processLegacyDrawingStart hands them to the
	 * VML importer, so the order of steps in doImport matters.
	 */
	protected List<CommentData> commentDataList;

	/**
	 * Cell of the c element being read. The f, v, t and is handlers fill it in, and </c> queues it
	 * in cellList.
	 */
	protected CVWorksheetImporter$Cell cellInfo;
	/**
	 * Column of the previous cell in the row, reset to -1 at each row start. A c element without
	 * an r attribute takes the next column, so the first such cell of a row lands in column 0, and
	 * one that follows C (2) lands in D (3).
	 */
	private int lastInsertedCellColIndex;

	/**
	 * Set after the first onRow notification from processRowEnd, so the book is told only once per
	 * sheet.
	 */
	private boolean calledRowLoaded = false;
	/**
	 * One-shot guard for the second onRow notification, which is sent only for the active sheet.
	 */
	private boolean loadedPrevEditingArea = false;
	/**
	 * Hidden rows seen so far. processRowEnd subtracts this from the row index so hidden rows do
	 * not count toward the 30-row threshold.
	 */
	private int hiddenRowCount = 0;
	/**
	 * Hidden rows whose index is at or past sheet.getLastRow(); used in the active-sheet
	 * threshold.
	 */
	private int hiddenRowCountFromTopRow = 0;
	/**
	 * Rows started so far. processRowStart uses it to check parsing memory on every tenth row past
	 * CalcMemoryManager.START_ROW.
	 */
	private int count = 0;
	protected CalcMemoryManager instance = CalcMemoryManager.getInstance();
	
	/**
	 * True between <extLst> and </extLst>. While it is set, every start and end tag goes to the
	 * extension handlers instead of the main switches.
	 */
	protected boolean xmlExtensionTag = false;
	
	/**
	 * Ranges of the conditional format being read. processFormulaEnd converts formulas relative to
	 * the top-left cell of their union, and processXmSqrefEnd replaces this region for x14 blocks.
	 */
	private CellRegion cfRegion = null;
	/**
	 * Running number of conditional-format blocks and of new x14 rules. It is stored in rule.row
	 * to link each rule to its block.
	 */
	public int currentCondFmtId = 0;
	/**
	 * Index that ruleMgr.addRef returned for the current block's region. Every rule made in that
	 * block receives it through makeRule.
	 */
	public int currentCondFmtRegionIndex = 0;
	
	/**
	 * Rules of the current conditionalFormatting block; emptied when the next block starts.
	 */
	private List<ConditionalRule> condFmtRuleList = null;
	/**
	 * Rule being built. processCFRuleEnd adds it and resets it to null. Inside extLst it comes
	 * from processX14CfRuleStart, and the extension handlers skip most tags while it is null.
	 */
	private ConditionalRule rule = null;
	
	/**
	 * The sheet's noteList, assigned first thing in doImport. The conditional-format handlers call
	 * it during parse, so parse must not run before that assignment.
	 */
	private ChartModel ruleMgr = null;
	
	/**
	 * Differential format that exists between the start and end of an x14 dxf. The b, i, u, sz,
	 * color, fill and border handlers add items to it only while it is not null.
	 */
	private DifferentialCellFormat differentialCellFormat = null;
	
	/**
	 * 1-based position of the current cfvo inside a colorScale, dataBar or iconSet. Each cfvo
	 * start counts it up, and the start of those three elements resets it to 0.
	 */
	private int numDomain = 0;
	private ConditionalFormatValue cfvo = null;
	/**
	 * Formulas converted so far for the current rule. processFormulaEnd uses it to pick the slot
	 * for the next formula; a cellIs cfRule start or any cfvo start resets it.
	 */
	private int formulaCount = 0;
	/**
	 * True only when processX14CfRuleStart made a new rule instead of finding one by id. Only such
	 * rules are added at the end of the x14 conditionalFormatting block.
	 */
	private boolean isX14Rule = false;
	private int dxfId = -1;
	
	/**
	 * Raw type, val and gte attributes of the current cfvo, kept until its end tag. In the main
	 * part val becomes "0" when it is absent.
	 */
	private String type;
	private String val;
	private String gte;
	/**
	 * Whether the cfvo compares with greater-or-equal; true when gte is absent.
	 */
	private boolean isGte = true;
	/**
	 * Colour parsed by the last color element that was not inside a font. The border, stop and
	 * color end handlers consume it, and the border and gradient handlers reset it to null after
	 * use.
	 */
	private Operand color = null;
	
	/**
	 * Checked by the cfRule, cfvo, formula, colorScale, dataBar and iconSet start handlers, which
	 * return at once while it is true; processConditionalFormattingStart sets it to false.
	 */
	private boolean isExtLst = false;
	
	/**
	 * True inside customSheetViews. Start tags there are pushed but not handled, and end tags are
	 * ignored until </customSheetViews> clears the flag.
	 */
	protected boolean unsupportedTagDescendant = false;

	/**
	 * Reused for every row. init() advances index by one, so a row without an r attribute follows
	 * the row before it.
	 */
	protected CVWorksheetImporter$RowInfo rowInfo = new CVWorksheetImporter$RowInfo();
	/**
	 * Cells of the open row in document order. processRowEnd writes them to the sheet and returns
	 * them to the pool.
	 */
	protected List<CVWorksheetImporter$Cell> cellList = new LinkedList<CVWorksheetImporter$Cell>();
	/**
	 * Rules of the main part, keyed by the text of their x14:id. processX14CfRuleStart looks up
	 * its id attribute here, so an x14 cfRule completes the rule it belongs to instead of creating
	 * another.
	 */
	protected Map<String, ConditionalRule> cfRuleMapForExtLst = new HashMap<String, ConditionalRule>();
	
	 
	/**
	 * Adds one page break from a brk element. The brk itself is on top of tagStack, so its parent
	 * sits at size()-2. Only a rowBreaks parent gives a row break; any other parent, or none,
	 * gives a column break. A missing id, min or max counts as 0, and a non-numeric one throws
	 * NumberFormatException, which parse does not catch.
	 */
	public void processBrkStart() {
		int parenetTag = -1;
		if (tagStack.size() >= 2) {
			parenetTag = tagStack.get(tagStack.size() - 2);
		}
		// row page Break
		if (parenetTag == TAG_ROWBREAKS) {
			// A sheet without a row-break list takes no row breaks; the column branch below also
			// skips when its list is null.
			final PageBreaks cg = sheet.getRowBreaks();
			if (cg == null) {
				return;
			}
			String attrValue = attrs.get("id");
			final int id = attrValue != null ? Integer.parseInt(attrValue) : 0;
			attrValue = attrs.get("min");
			final int min = attrValue != null ? Integer.parseInt(attrValue) : 0;
			attrValue = attrs.get("max");
			final int max = attrValue != null ? Integer.parseInt(attrValue) : 0;
			cg.addEntry(sheet, new BreakEntry(id, min, max), true);
		} else {
			final PageBreaks im = sheet.getColumnBreaks();
			if (im != null) {
				String attrValue = attrs.get("id");
				final int id = attrValue != null ? Integer.parseInt(attrValue) : 0;
				attrValue = attrs.get("min");
				final int min = attrValue != null ? Integer.parseInt(attrValue) : 0;
				attrValue = attrs.get("max");
				final int max = attrValue != null ? Integer.parseInt(attrValue) : 0;
				im.addEntry(sheet, new BreakEntry(id, min, max), false);
			}
		}
	}

	//--------------------------------------------------------------
	// methods
	//--------------------------------------------------------------

	public CVWorksheetImporter(XMLPartImporter parent, CachedZipFile file,
			String name, DocumentSession session) throws PartNotFoundException {
		// Only passes the part to CVSheetImporter; no buffers are allocated here.
		super(parent, file, name, session);
	}

	/**
	 * Grows buffer by BUFFER_INCREASE_SIZE once index+1 reaches its length. The check leaves room
	 * for two characters because the escape states write '&' and one more character after a single
	 * check. With a length of 524288, index 524287 triggers growth to 1048576.
	 */
	private void checkBufferSize() {
		if (index + 1 >= buffer.length) {
			char[] chars = new char[buffer.length + BUFFER_INCREASE_SIZE];
			System.arraycopy(buffer, 0, chars, 0, buffer.length);
			buffer = chars;
		}
	}

	private boolean isDigit(int c) {
		return (c >= '0' && c <= '9');
	}

	private boolean isLetter(int c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	/**
	 * Only space and tab count. The tag states that expect white space treat a line break like any
	 * other character.
	 */
	private boolean isWhiteSpace(int c) {
		return c == ' ' || c == '\t';
	}

	/**
	 * Lookahead that returns '\0' past the filled part of readBuffer, so a check for a real
	 * character there fails instead of reading stale data.
	 */
	private char readCharAt(int position, int length) {
		return position < length ? readBuffer[position] : '\0';
	}

	/**
	 * At most this many characters, 1048576, are read per call.
	 */
	protected static final int READ_BUFFER_SIZE = 1024 * 1024;

	/**
	 * Initial size of buffer and characterBuffer, and the step by which both grow.
	 */
	protected static final int BUFFER_INCREASE_SIZE = 512 * 1024;

	/**
	 * Element names that getTag matches exactly, case included, against the local part of a tag.
	 * Each name must also be listed under its length in getTag.
	 */
	protected static final char[] CHAR_ARRAY_TAG_ROWBREAKS = "rowBreaks".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PAGEMARGINS = "pageMargins".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PAGESETUP = "pageSetup".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_SHEETVIEW = "sheetView".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_DRAWING = "drawing".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_COLBREAKS = "colBreaks".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_BRK = "brk".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PRINTOPTIONS = "printOptions".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_F = "f".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_SHEETFORMATPR = "sheetFormatPr".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_COLS = "cols".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_COL = "col".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_OUTLINEPR = "outlinePr".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PAGESETUPPR = "pageSetUpPr".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_SHEETPROTECTION = "sheetProtection".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_HEADERFOOTER = "headerFooter".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_LEGACYDRAWING = "legacyDrawing".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_AUTOFILTER = "autoFilter".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_FILTERCOLUMN = "filterColumn".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_FILTERS = "filters".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_FILTER = "filter".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_CUSTOMFILTERS = "customFilters".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_CUSTOMFILTER = "customFilter".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_TOP10 = "top10".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_MERGECELLS = "mergeCells".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_MERGECELL = "mergeCell".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PANE = "pane".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_TABCOLOR = "tabColor".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_ODDHEADER = "oddHeader".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_ODDFOOTER = "oddFooter".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_HYPERLINKS = "hyperlinks".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_HYPERLINK = "hyperlink".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_DATAVALIDATION = "dataValidation".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PICTURE = "picture".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_CFRULE = "cfRule".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_OLEOBJECTS = "oleObjects".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PROTECTEDRANGE = "protectedRange".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_WORKSHEET = "worksheet".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_DIMENSION = "dimension".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_SELECTION = "selection".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_SHEETDATA = "sheetData".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PHONETICPR = "phoneticPr".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_C = "c".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_IS = "is".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_T = "t".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_V = "v".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_CONDITIONALFORMATTING = "conditionalFormatting".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_SHEETVIEWS = "sheetViews".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_BACKGROUND = "background".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_FORMULA = "formula".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_COLORSCALE = "colorScale".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_DATABAR = "dataBar".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_ICONSET = "iconSet".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_CFICON = "cfIcon".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_COLOR = "color".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_CFVO = "cfvo".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_EXTLST = "extLst".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_ID = "id".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_FILLCOLOR = "fillColor".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_BORDERCOLOR = "borderColor".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_NEGATIVEFILLCOLOR = "negativeFillColor".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_NEGATIVEBORDERCOLOR = "negativeBorderColor".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_AXISCOLOR = "axisColor".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_SQREF = "sqref".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_DXF = "dxf".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_FILL = "fill".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_FONT = "font".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_PATTERNFILL = "patternFill".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_BGCOLOR = "bgColor".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_FGCOLOR = "fgColor".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_B = "b".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_I = "i".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_U = "u".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_SZ = "sz".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_GRADIENTFILL = "gradientFill".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_STOP = "stop".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_BORDER = "border".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_LEFT = "left".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_TOP = "top".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_RIGHT = "right".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_BOTTOM = "bottom".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_DIAGONAL = "diagonal".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_VERTICAL = "vertical".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_HORIZONTAL = "horizontal".toCharArray();
	protected static final char[] CHAR_ARRAY_TAG_CUSTOMSHEETVIEWS = "customSheetViews".toCharArray();

	/**
	 * Runs at </mergeCells> once all ranges are gathered. Whole columns (rows 0 to 0xffff) mark
	 * each column format and every cell between the sheet's first and last cell positions. Whole
	 * rows (columns 0 to 0xff) mark each row format and its cells. Any other range marks each of
	 * its cells, so A1:B2 marks four cells, from B2 back to A1.
	 */
	private void mergeCells(CellRegion cellRegion) {
		int rowFirst, rowLast, colFirst, colLast;

		// Makes room for one stored range per merged area before the loop fills ranges by counter.
		sheet.autoFilters.grow(cellRegion.size());

		Iterator<CellRange> regionIt = cellRegion.iterator();
		int counter = 0;
		while (regionIt.hasNext()) {
			CellRange cellRange = regionIt.next();
			rowFirst = cellRange.firstRow;
			rowLast = cellRange.lastRow;
			colFirst = cellRange.firstCol;
			colLast = cellRange.lastCol;

			if (rowFirst == 0 && rowLast == 0xffff) {
				int firstRowIndex = sheet.firstCellPosition();
				int lastRowIndex = sheet.lastCellPosition();

				for (int i = colLast; i >= colFirst; i--) {
					OutlineRange colFormat = ((com.tf.cvcalc.doc.ColumnSizeTable) sheet.getColumnModel()).getOrCreateSize(i);
					setMergedCol(colFormat);
					for (int j = firstRowIndex; j <= lastRowIndex; j++) {
						if (sheet.autoFilters.indexOf(j, i) != -1) {
							continue;
						} else {
							setMergedCell(j, i);
						}
					}
				}
			} else if (colFirst == 0 && colLast == 0xff) { 

				for (int i = rowLast; i >= rowFirst; i--) {
					Row rowData = sheet.getRow(i);
					setMergedRow(rowData);
					for (int j = rowData.getFirstColumn(); j <= rowData.getLastColumn(); j++) {
						if (sheet.autoFilters.indexOf(i, j) != -1) {
							continue;
						} else {
							setMergedCell(i, j);
						}
					}
				}
			} else { // Some Cell
				for (int i = rowLast; i >= rowFirst; i--) {
					for (int j = colLast; j >= colFirst; j--) {
						setMergedCell(i, j);
					}
				}
			}

			// Stored after marking, so the indexOf checks of later full-row or full-column ranges
			// skip this range's cells.
			CellRange range = new CellRange(rowFirst, colFirst, rowLast, colLast);
			sheet.autoFilters.ranges[counter] = range;
			counter++;
		}
	}

	/**
	 * Scans the XML with one switch on state per character. Text is gathered in buffer and flushed
	 * to characterBuffer only at an end tag, and a tag name is resolved through getTag when it
	 * ends. Start and end tags go to processStartTag and processEndTag, and an empty element goes
	 * to both. Malformed input throws SAXException, and read errors are logged and rethrown as
	 * SAXException.
	 */
	private void parse(InputStream inputStream) throws SAXException {
		int available = 0;
		index = 0;

		InputStreamReader reader = null;
		tagStack.clear();

		String attrName = null;

		try {
			// available() serves only as a size hint. When it reports 0 or less nothing is read
			// and the sheet stays empty; otherwise the first read asks for at most
			// READ_BUFFER_SIZE characters.
			available = inputStream.available();
			if (available <= 0) {
				return;
			}

			reader = new InputStreamReader(inputStream, "utf8");

			int bufferSize = available > READ_BUFFER_SIZE ? READ_BUFFER_SIZE
					: available;
			// readBuffer, which may have been taken over from another importer, is reused when it
			// is big enough.
			if (readBuffer == null || readBuffer.length < bufferSize) {
				readBuffer = new char[bufferSize];
			}
			// From here on, available holds the number of characters actually read. A result of -1
			// at end of stream skips the loop below entirely.
			available = reader.read(readBuffer, 0, bufferSize);
		} catch (IOException ioex) {
			ioex.printStackTrace();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			throw new SAXException(ioex);
		}

		boolean needMoreData = false;
		bufferIndex = 0;

		int state = STATE_CONTENTS;
		int length = available;

		// More data is expected only when the first read filled the buffer completely. In that
		// case readBuffer is exactly READ_BUFFER_SIZE long, which the refill below relies on.
		if (length == READ_BUFFER_SIZE) {
			needMoreData = true;
		}

		while (bufferIndex < length) {

			// Refills when fewer than 100 characters remain, so lookahead (up to four characters)
			// and numeric references stay inside the chunk. The unread tail moves to the front and
			// the rest is filled: with length 1048576 and bufferIndex 1048480, 96 characters move
			// and up to 1048480 more are requested. A shorter read ends further refilling.
			if (needMoreData && bufferIndex >= length - 100) {
				try {
					System.arraycopy(readBuffer, bufferIndex, readBuffer, 0,
							length - bufferIndex);
					int newAvailable = reader.read(readBuffer, length
							- bufferIndex, READ_BUFFER_SIZE
							- (length - bufferIndex));
					if (newAvailable < READ_BUFFER_SIZE - (length - bufferIndex)) {
						needMoreData = false;
					}
					length = length - bufferIndex + newAvailable;
					bufferIndex = 0;
				} catch (IOException ioex) {
					ioex.printStackTrace();
					try {
						reader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					throw new SAXException(ioex);
				} catch (IndexOutOfBoundsException ioobex) {
					ioobex.printStackTrace();
					try {
						reader.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					return;
				}
			}

			char c = readBuffer[bufferIndex++];

			switch (state) {
			// Text is appended from index onward. Because a following start tag restarts buffer at
			// 0, only text directly before an end tag survives, and white space between elements
			// is dropped.
			case STATE_CONTENTS:
				if (c == '<') {
					state = STATE_TAG;
					continue;
				}
				if (c == '&') {
					state = STATE_ESCAPING;
					continue;
				}

				checkBufferSize();
				buffer[index++] = c;
				continue;

			// Decodes &lt;, &gt;, &amp;, &apos;, &quot; and numeric references into buffer. The
			// &lt; case, for example, checks the next two characters for "t;", writes '<' and
			// skips them; when they do not match, '&' and 'l' are written and the rest follows as
			// plain text.
			case STATE_ESCAPING: {
				checkBufferSize();

				char ec;
				switch (c) {
				case 'l':
					ec = '<';
					if (readCharAt(bufferIndex, length) == 't'
							&& readCharAt(bufferIndex + 1, length) == ';') {
						buffer[index++] = ec;
						bufferIndex += 2;
					} else {
						buffer[index++] = '&';
						buffer[index++] = c;
					}
					state = STATE_CONTENTS;
					continue;

				case 'g':
					ec = '>';
					if (readCharAt(bufferIndex, length) == 't'
							&& readCharAt(bufferIndex + 1, length) == ';') {
						buffer[index++] = ec;
						bufferIndex += 2;
					} else {
						buffer[index++] = '&';
						buffer[index++] = c;
					}
					state = STATE_CONTENTS;
					continue;

				case 'a':
					if (readCharAt(bufferIndex, length) == 'm') {
						if (readCharAt(bufferIndex + 1, length) == 'p'
								&& readCharAt(bufferIndex + 2, length) == ';') {
							ec = '&';
							buffer[index++] = ec;
							bufferIndex += 3;
						} else {
							buffer[index++] = '&';
							buffer[index++] = c;
							state = STATE_CONTENTS;
							continue;
						}
					} else if (readCharAt(bufferIndex, length) == 'p') {
						if (readCharAt(bufferIndex + 1, length) == 'o'
								&& readCharAt(bufferIndex + 2, length) == 's'
								&& readCharAt(bufferIndex + 3, length) == ';') {
							ec = '\'';
							buffer[index++] = ec;
							bufferIndex += 4;
						} else {
							buffer[index++] = '&';
							buffer[index++] = c;
							state = STATE_CONTENTS;
							continue;
						}
					} else {
						continue;
					}

					state = STATE_CONTENTS;
					continue;

				case 'q':
					ec = '"';
					if (readCharAt(bufferIndex, length) == 'u'
							&& readCharAt(bufferIndex + 1, length) == 'o'
							&& readCharAt(bufferIndex + 2, length) == 't'
							&& readCharAt(bufferIndex + 3, length) == ';') {
						buffer[index++] = ec;
						bufferIndex += 4;
					} else {
						buffer[index++] = '&';
						buffer[index++] = c;
					}
					state = STATE_CONTENTS;
					continue;

				// Reads up to seven characters, stopping at ';', in base 10, or in base 16 after
				// an 'x'. Letters count as A=10 via -55 and a=10 via -87, so &#x41; gives 4*16+1 =
				// 65, the letter 'A', the same as &#65;. The result is stored as one char.
				case '#': {
					int start = bufferIndex;
					int ns = 0;
					int radix;
					int digitCount = 0;

					if (readCharAt(bufferIndex, length) == 'x') { // &#x5ba2
						radix = 16;
						bufferIndex++;
					} else {
						radix = 10;
					}

					while (true) {
						if (bufferIndex >= length
								|| readBuffer[bufferIndex] == ';' || digitCount > 6) {
							break;
						}

						if (isDigit(readBuffer[bufferIndex])) {
							ns = ns * radix
									+ (readBuffer[bufferIndex] - '0');
						} else if (isLetter(readBuffer[bufferIndex])) {
							int tmp = readBuffer[bufferIndex];

							if (tmp >= 'A' && tmp <= 'F') {
								ns = ns * radix + (tmp - 55);
							} else {
								ns = ns * radix + (tmp - 87);
							}
						}
						bufferIndex++;
						digitCount++;
					}
					// Without a ';' inside the limit, or at the chunk end, "&#" is written and
					// bufferIndex rewinds to the first character after '#', so the digits are read
					// again as text.
					if (digitCount <= 6 && bufferIndex < length) {
						buffer[index++] = (char) ns;
						bufferIndex++;
						state = STATE_CONTENTS;
					} else {
						// not a valid character reference: keep the text as it is
						buffer[index++] = '&';
						buffer[index++] = c;
						bufferIndex = start;
						state = STATE_CONTENTS;
					}
					continue;
				}
				}
				continue;
			}

			// attrs is cleared for end tags as well. A letter starts a tag name at buffer[0]; '/'
			// first flushes the text before it through processCharacter; '?' skips a declaration;
			// '!' enters comment mode only when "--" follows.
			case STATE_TAG:
				attrs.clear();

				if (isLetter(c)) {
					buffer[0] = c;
					index = 1;
					localNameOffset = 0;

					state = STATE_TAG_NAME;
					continue;
				}
				if (c == '/') {
					processCharacter();
					state = STATE_TAG_ENDING;
					continue;
				}
				if (c == '?') {
					state = STATE_DECLARATION;
					continue;
				}
				if (c == '!') {
					if (readCharAt(bufferIndex, length) == '-'
							&& readCharAt(bufferIndex + 1, length) == '-') {
						bufferIndex += 2;
						state = STATE_COMMENT;
					}
					continue;
				}
				throw new SAXException("Illegal tag name.");

			// Letters, digits and ':' make up a name, and any other character, such as '-', '_' or
			// '.', throws. Each ':' moves localNameOffset past it, so only the part after the last
			// colon is matched.
			case STATE_TAG_NAME:
				if (isLetter(c) || isDigit(c) || c == ':') {
					checkBufferSize();
					buffer[index++] = c;

					if (c == ':') {
						localNameOffset = index;
					}
					continue;
				}
				if (isWhiteSpace(c)) {
					currentTag = getTag();
					state = STATE_ATTR;
					continue;
				}
				if (c == '/') {
					currentTag = getTag();
					state = STATE_TAG_EMPTY_ELEMENT_ENDING;
					continue;
				}
				// index goes back to 0 so the element's text starts fresh.
				if (c == '>') {
					currentTag = getTag();
					processStartTag();
					index = 0;
					state = STATE_CONTENTS;
					continue;
				}
				throw new SAXException("Illegal tag name.");

			case STATE_ATTR:
				if (isLetter(c)) {
					buffer[0] = c;
					index = 1;

					state = STATE_ATTR_NAME;
					continue;
				}
				if (c == '/') {
					state = STATE_TAG_EMPTY_ELEMENT_ENDING;
					continue;
				}
				if (c == '>') {
					processStartTag();
					index = 0;
					state = STATE_CONTENTS;
					continue;
				}
				if (isWhiteSpace(c)) {
					continue;
				}
				throw new SAXException("Illegal tag name.");

			case STATE_ATTR_NAME:
				if (isLetter(c) || isDigit(c) || c == ':') {
					checkBufferSize();
					buffer[index++] = c;
					continue;
				}
				if (isWhiteSpace(c)) {
					attrName = new String(buffer, 0, index);
					state = STATE_ATTR_SPACE;
					continue;
				}
				if (c == '=') {
					attrName = new String(buffer, 0, index);
					state = STATE_ATTR_EQUAL;
					continue;
				}
				throw new SAXException("Illegal tag name.");

			case STATE_ATTR_SPACE:
				if (isWhiteSpace(c)) {
					state = STATE_ATTR_SPACE;
					continue;
				}
				if (c == '=') {
					state = STATE_ATTR_EQUAL;
					continue;
				}
				throw new SAXException("Illegal tag name.");

			// Only a double quote opens a value; anything else after '=' is skipped until one
			// arrives.
			case STATE_ATTR_EQUAL:
				if (c == '"') {
					index = 0;

					state = STATE_ATTR_VALUE;
				}
				continue;

			// Attribute values are stored as written. This state never enters STATE_ESCAPING, so
			// an &amp; inside a value stays five characters.
			case STATE_ATTR_VALUE:
				if (c == '"') {
					if (attrName != null) {
						attrs.put(attrName, new String(buffer, 0, index));
					}
					state = STATE_ATTR_VALUE_ENDING;
					continue;
				}
				checkBufferSize();
				buffer[index++] = c;
				continue;

			case STATE_ATTR_VALUE_ENDING:
				if (isWhiteSpace(c)) {
					state = STATE_ATTR_VALUE_ENDING_SPACE;
					continue;
				}
				if (c == '/') {
					state = STATE_TAG_EMPTY_ELEMENT_ENDING;
					continue;
				}
				if (c == '>') {
					processStartTag();
					index = 0;
					state = STATE_CONTENTS;
					continue;
				}
				continue;

			case STATE_ATTR_VALUE_ENDING_SPACE:
				if (isLetter(c)) {
					buffer[0] = c;
					index = 1;

					state = STATE_ATTR_NAME;
					continue;
				}
				if (c == '/') {
					state = STATE_TAG_EMPTY_ELEMENT_ENDING;
					continue;
				}
				if (c == '>') {
					processStartTag();
					index = 0;
					state = STATE_CONTENTS;
					continue;
				}
				continue;

			// An empty element such as <c r="A1"/> gets both dispatches in a row with currentTag
			// unchanged, so its end handler runs as if there were a closing tag.
			case STATE_TAG_EMPTY_ELEMENT_ENDING:
				if (c == '>') {
					processStartTag();
					processEndTag();
					index = 0;
					state = STATE_CONTENTS;
					continue;
				}
				if (isWhiteSpace(c)) {
					continue;
				}
				throw new SAXException("Illegal tag name.");

			case STATE_TAG_ENDING:
				if (isLetter(c)) {
					buffer[0] = c;
					index = 1;
					localNameOffset = 0;

					state = STATE_TAG_ENDING_NAME;
					continue;
				}
				throw new SAXException("Illegal tag name.");

			// The closing name is matched again through getTag, so currentTag holds the closing
			// element's code when processEndTag runs.
			case STATE_TAG_ENDING_NAME:
				if (isLetter(c) || isDigit(c) || c == ':') {
					checkBufferSize();
					buffer[index++] = c;

					if (c == ':') {
						localNameOffset = index;
					}
					continue;
				}
				if (c == '>') {
					currentTag = getTag();
					processEndTag();
					index = 0;
					state = STATE_CONTENTS;
					continue;
				}
				if (isWhiteSpace(c)) {
					currentTag = getTag();
					state = STATE_TAG_ENDING_SPACE;
					continue;
				}
				throw new SAXException("Illegal tag name.");

			case STATE_TAG_ENDING_SPACE:
				if (c == '>') {
					currentTag = getTag();
					processEndTag();
					index = 0;
					state = STATE_CONTENTS;
					continue;
				}
				if (isWhiteSpace(c)) {
					state = STATE_TAG_ENDING_SPACE;
					continue;
				}
				throw new SAXException("Illegal tag name.");

			// Everything up to "?>" is skipped, so the declared encoding is never read; the reader
			// always decodes UTF-8.
			case STATE_DECLARATION:
				if (c == '?' && readCharAt(bufferIndex, length) == '>') {
					bufferIndex += 1;
					state = STATE_CONTENTS;
				}
				continue;

			// A '-' inside a comment must begin "-->"; any other '-' throws SAXException.
			case STATE_COMMENT:
				if (c == '-') {
					if (readCharAt(bufferIndex, length) == '-'
							&& readCharAt(bufferIndex + 1, length) == '>') {
						index = 0;
						bufferIndex += 2;
						state = STATE_CONTENTS;
					} else {
						throw new SAXException("Illegal comment.");
					}
				}
				continue;

			default:
				throw new SAXException("Illegal state.");
			}
		}
		// Reached only after the last chunk is consumed; the error paths above close the reader
		// themselves.
		try {
			reader.close();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}

	/**
	 * Turns the letters at the start of a cell reference into a 0-based column. It scans at most
	 * four characters for the first one below 'A' (a digit), steps back to the last letter, and
	 * adds letter values from right to left with weights 1, 26 and 676. For "AB12" the scan stops
	 * at '1' and gives ('B'-64)*1 + ('A'-64)*26 = 2 + 26 = 28, returned as 27; "C5" gives 2. When
	 * none of the first four characters is below 'A', only the first character is used.
	 */
	private int parseCol(String strCol) {
		int col = 0;

		int i = 0;
		while (true) {
			if (i >= 4) {
				i = 0;
				break;
			}
			if (strCol.charAt(i) < 'A') {
				i--;
				break;
			}
			i++;
		}

		int k = 1;
		for (; i >= 0; i--) {
			col += (strCol.charAt(i) - 64) * k;
			k *= 26;
		}

		return (col - 1);
	}

	/**
	 * The parameters are row j and column i. The cell's current format is copied, flagged with bit
	 * 0x10000 and added to the book's style sheet, and the returned index is applied. The format
	 * stored under the old index stays unchanged for any other cells that use it.
	 */
	private void setMergedCell(int j, int i) {
		CellFormat colFormat = sheet.getCellFormat(j, i).copyFormat();
		colFormat.flags |= 0x10000;
		short colFormatIndex = (short) sheet.getBook().styleSheet.add(colFormat);
		sheet.setCellStyle(j, i, colFormatIndex, true);
	}

	/**
	 * The same copy, flag and add step for a column: the format index held in getLast() is copied,
	 * and setLast receives the new index.
	 */
	private void setMergedCol(OutlineRange colFormat) {
		CellFormat cf = (CellFormat) sheet.getBook().styleSheet.get(
				colFormat.getLast());
		CellFormat cellFormat = cf.copyFormat();
		cellFormat.flags |= 0x10000;
		short index = (short) sheet.getBook().styleSheet.add(cellFormat);
		colFormat.setLast(index);
	}

	/**
	 * The same step for a row's format index.
	 */
	private void setMergedRow(Row rowData) {
		CellFormat cf = (CellFormat) sheet.getBook().styleSheet.get(
				rowData.getFormatIndex());
		CellFormat cellFormat = cf.copyFormat();
		cellFormat.flags |= 0x10000;
		short index = (short) sheet.getBook().styleSheet.add(cellFormat);
		rowData.setFormatIndex(index);
	}

	/**
	 * Orders importers by ascending sheet index. With this importer at 2 and the other at 5 the
	 * result is -1; with 5 and 2 it is 1.
	 */
	public int compareTo(CVWorksheetImporter anotherSheetImporter) {
		if (anotherSheetImporter.getSheetIndex() > sheetIndex) {
			return -1;
		} else if (anotherSheetImporter.getSheetIndex() < sheetIndex) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public CvChartCopy createChartDoc(Sheet sheet) {
		return new CvChartCopy(sheet);
	}

	/**
	 * No tag action is created for any name; elements are dispatched by the switches in
	 * processStartTag and processEndTag.
	 */
	@Override
	public TagAction createTagAction(String tagName) {
		return null;
	}

	/**
	 * Gives each run of a shared string that has formatIndex 0 the formatIndex of the cell's XF,
	 * or 0 when that XF is missing. The entry in the book's table is changed in place, so the
	 * first cell that uses the string decides this for every later cell. Example: runs [0, 3] with
	 * a cell whose XF has formatIndex 7 become [7, 3].
	 */
	public void defaultStringChange(CVWorksheetImporter$Cell cell) {
		ExternalNameRef sst = (ExternalNameRef) sheet.getBook().sharedStrings.get(cell.sstIndex);
		StringRun runs[] = sst.entries;
		if (runs != null) {
			for (int i = 0; i < runs.length; i++) {
				if (runs[i].formatIndex == 0) {
					CellFormat cellXF = (CellFormat) sheet.getBook().styleSheet
							.get(cell.xfIndex);
					if (cellXF != null) {
						runs[i].formatIndex = cellXF.formatIndex;
					} else {
						runs[i].formatIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Drops this importer's references after recycleBuffers has handed the arrays on; this
	 * importer cannot parse again until it gets new buffers.
	 */
	public void disposeBuffers() {
		buffer = null;
		readBuffer = null;
		characterBuffer = null;
	}

	/**
	 * Order matters here. ruleMgr must be set before parsing because the conditional-format
	 * handlers use it, and comments must be read before parsing because processLegacyDrawingStart
	 * passes them on. The post-processing after the parse runs even when doImportSheet failed.
	 */
	@Override
	public boolean doImport() {
		ruleMgr = sheet.noteList;
		
		Relationships rels = this.rels;
		if (rels != null) {
			Relationship commentRels[] = null;
			try {
				// Only the first comments relationship is imported. A missing part is logged, and
				// parsing goes on without comments.
				commentRels = rels.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"));
				if (commentRels != null && commentRels[0] != null) {
					try {
						CommentImporter importer = (CommentImporter) getPartImporter(sheet
								.getBook(),
								"http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", sheet);
						importer.doImport();
						commentDataList = importer.getCommentDataList();
					} catch (PartNotFoundException e) {
						TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
					}
				}
			} catch (URISyntaxException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}

		boolean v = doImportSheet();
		sheet.clearEmptyBlocks();
		
		// Each rule holds its priority attribute in dxfIndex. Each value becomes maxOrder minus
		// that priority, and the list is then sorted. With a maxOrder of 5, priorities 1, 3 and 5
		// become 4, 2 and 0.
		ruleMgr.updateMaxOrder();
		
		int maxPrio = ruleMgr.maxOrder;
		int size = ruleMgr.elements.size();
		for (int i = 0; i < size; i++) {
			ConditionalRule cr = ruleMgr.elements.get(i);
			cr.dxfIndex = maxPrio - cr.dxfIndex;
		}
		ruleMgr.updateMaxOrder();
		
		Collections.sort(ruleMgr.elements);
		
		// The pool is emptied once the sheet is done, so idle cell objects are not kept between
		// sheets.
		CVWorksheetImporter$Cell.clearCache();
		
		return v;
	}

	/**
	 * Returns false, after logging, when parsing throws SAXException or IOException. The stream is
	 * closed in every case, and a failing close is ignored. Other exceptions, such as
	 * NumberFormatException or the OutOfMemoryError thrown by processRowStart, pass through to the
	 * caller.
	 */
	public boolean doImportSheet() {
		InputStream is = null;
		try {
			is = this.getInputStream();
			this.parse(is);
		} catch (SAXException saxex) {
			TFLog.trace(TFLog.Category.CALC, saxex.getMessage(), saxex);
			return false;
		} catch (IOException ioex) {
			TFLog.trace(TFLog.Category.CALC, ioex.getMessage(), ioex);
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ioex) {
			}
		}

		return true;
	}

	/**
	 * Forwards the feature key to the parent importer, which records what this importer does not
	 * take over.
	 */
	@Override
	public void fillUnsupportedList(ContextKey key) {
		this.parent.fillUnsupportedList(key);
	}

	@Override
	public int getSheetIndex() {
		return sheetIndex;
	}

	@Override
	public String getSheetName() {
		return sheetName;
	}

	/**
	 * Resolves the scanned tag name, buffer[localNameOffset, index), to a tag code. It switches on
	 * the length of the local name and then compares only names of that length: "x14:cfRule" has
	 * localNameOffset 4 and index 10, so length 6 leads to cfRule. Any name not listed returns -1,
	 * so a new tag needs an entry under its length here as well as a code and a name array.
	 */
	public int getTag() {
		switch (index - localNameOffset) {
		case 1: {
			if (match(buffer, CHAR_ARRAY_TAG_C, index, localNameOffset)) {
				return TAG_C;
			} else if (match(buffer, CHAR_ARRAY_TAG_V, index, localNameOffset)) {
				return TAG_V;
			} else if (match(buffer, CHAR_ARRAY_TAG_T, index, localNameOffset)) {
				return TAG_T;
			} else if (match(buffer, CHAR_ARRAY_TAG_F, index, localNameOffset)) {
				return TAG_F;
			} else if (match(buffer, CHAR_ARRAY_TAG_B, index, localNameOffset)) {
				return TAG_B;
			} else if (match(buffer, CHAR_ARRAY_TAG_I, index, localNameOffset)) {
				return TAG_I;
			} else if (match(buffer, CHAR_ARRAY_TAG_U, index, localNameOffset)) {
				return TAG_U;
			}
			break;
		}

		case 2: {
			if (match(buffer, CHAR_ARRAY_TAG_IS, index, localNameOffset)) {
				return TAG_IS;
			} else if (match(buffer, CHAR_ARRAY_TAG_ID, index, localNameOffset)) {
				return TAG_ID;
			} else if (match(buffer, CHAR_ARRAY_TAG_SZ, index, localNameOffset)) {
				return TAG_SZ;
			}
			break;
		}

		case 3: {
			// col and row are split by prefix: only a name with localNameOffset 4 and "xdr" in
			// buffer[0..3) gets the xdr code, and any other prefix, or none, gets the plain code.
			if (match(buffer, CHAR_ARRAY_TAG_COL, index, localNameOffset)) { // xdr:col
																				// ||
																				// col
				if (localNameOffset == 4
						&& match(buffer, CHAR_ARRAY_NAMESPACE_XDR, 3, 0)) {
					return TAG_XDR_COL; // xdr:col
				} else {
					return TAG_COL;
				}

			} else if (match(buffer, CHAR_ARRAY_TAG_ROW, index, localNameOffset)) {
				if (localNameOffset == 4
						&& match(buffer, CHAR_ARRAY_NAMESPACE_XDR, 3, 0)) {
					return TAG_XDR_ROW; // xdr:row
				} else {
					return TAG_ROW;
				}
			} else if (match(buffer, CHAR_ARRAY_TAG_BRK, index, localNameOffset)) {
				return TAG_BRK;
			} else if (match(buffer, CHAR_ARRAY_TAG_TOP, index, localNameOffset)) {
				return TAG_TOP;
			} else if (match(buffer, CHAR_ARRAY_TAG_DXF, index, localNameOffset)) {
				return TAG_DXF;
			}

			break;
		}

		case 4: {
			if (match(buffer, CHAR_ARRAY_TAG_COLS, index, localNameOffset)) {
				return TAG_COLS;
			} else if (match(buffer, CHAR_ARRAY_TAG_PANE, index, localNameOffset)) {
				return TAG_PANE;
			} else if (match(buffer, CHAR_ARRAY_TAG_CFVO, index, localNameOffset)) {
				return TAG_CFVO;
			} else if (match(buffer, CHAR_ARRAY_TAG_LEFT, index, localNameOffset)) {
				return TAG_LEFT;
			} else if (match(buffer, CHAR_ARRAY_TAG_STOP, index, localNameOffset)) {
				return TAG_STOP;
			} else if (match(buffer, CHAR_ARRAY_TAG_FILL, index, localNameOffset)) {
				return TAG_FILL;
			} else if (match(buffer, CHAR_ARRAY_TAG_FONT, index, localNameOffset)) {
				return TAG_FONT;
			}

			break;
		}

		case 5: {
			if (match(buffer, CHAR_ARRAY_TAG_TOP10, index, localNameOffset)) {
				return TAG_TOP10;
			} else if (match(buffer, CHAR_ARRAY_TAG_COLOR, index, localNameOffset)) {
				return TAG_COLOR;
			} else if (match(buffer, CHAR_ARRAY_TAG_SQREF, index, localNameOffset)) {
				return TAG_SQREF;
			} else if (match(buffer, CHAR_ARRAY_TAG_RIGHT, index, localNameOffset)) {
				return TAG_RIGHT;
			}

			break;
		}

		case 6: {
			if (match(buffer, CHAR_ARRAY_TAG_CFRULE, index, localNameOffset)) {
				return TAG_CFRULE;
			} else if (match(buffer, CHAR_ARRAY_TAG_FILTER, index,
					localNameOffset)) {
				return TAG_FILTER;
			} else if (match(buffer, CHAR_ARRAY_TAG_EXTLST, index,
					localNameOffset)) {
				return TAG_EXTLST;
			} else if (match(buffer, CHAR_ARRAY_TAG_CFRULE, index,
					localNameOffset)) {
				return TAG_CFRULE;
			} else if (match(buffer, CHAR_ARRAY_TAG_BORDER, index,
					localNameOffset)) {
				return TAG_BORDER;
			} else if (match(buffer, CHAR_ARRAY_TAG_BOTTOM, index,
					localNameOffset)) {
				return TAG_BOTTOM;
			} else if (match(buffer, CHAR_ARRAY_TAG_CFICON, index,
					localNameOffset)) {
				return TAG_CFICON;
			}

			break;
		}

		case 7: {
			if (match(buffer, CHAR_ARRAY_TAG_DRAWING, index, localNameOffset)) {
				return TAG_DRAWING;
			} else if (match(buffer, CHAR_ARRAY_TAG_PICTURE, index,
					localNameOffset)) {
				return TAG_PICTURE;
			} else if (match(buffer, CHAR_ARRAY_TAG_FILTERS, index,
					localNameOffset)) {
				return TAG_FILTERS;
			} else if (match(buffer, CHAR_ARRAY_TAG_FORMULA, index,
					localNameOffset)) {
				return TAG_FORMULA;
			} else if (match(buffer, CHAR_ARRAY_TAG_DATABAR, index,
					localNameOffset)) {
				return TAG_DATABAR;
			} else if (match(buffer, CHAR_ARRAY_TAG_ICONSET, index,
					localNameOffset)) {
				return TAG_ICONSET;
			} else if (match(buffer, CHAR_ARRAY_TAG_BGCOLOR, index,
					localNameOffset)) {
				return TAG_BGCOLOR;
			} else if (match(buffer, CHAR_ARRAY_TAG_FGCOLOR, index,
					localNameOffset)) {
				return TAG_FGCOLOR;
			}

			break;
		}

		case 8: {
			if (match(buffer, CHAR_ARRAY_TAG_TABCOLOR, index, localNameOffset)) {
				return TAG_TABCOLOR;
			} else if (match(buffer, CHAR_ARRAY_TAG_DIAGONAL, index,
					localNameOffset)) {
				return TAG_DIAGONAL;
			} else if (match(buffer, CHAR_ARRAY_TAG_VERTICAL, index,
					localNameOffset)) {
				return TAG_VERTICAL;
			}

			break;
		}

		case 9: {
			if (match(buffer, CHAR_ARRAY_TAG_ODDHEADER, index, localNameOffset)) {
				return TAG_ODDHEADER;
			} else if (match(buffer, CHAR_ARRAY_TAG_ODDFOOTER, index,
					localNameOffset)) {
				return TAG_ODDFOOTER;
			} else if (match(buffer, CHAR_ARRAY_TAG_HYPERLINK, index,
					localNameOffset)) {
				return TAG_HYPERLINK;
			} else if (match(buffer, CHAR_ARRAY_TAG_ROWBREAKS, index,
					localNameOffset)) {
				return TAG_ROWBREAKS;
			} else if (match(buffer, CHAR_ARRAY_TAG_PAGESETUP, index,
					localNameOffset)) {
				return TAG_PAGESETUP;
			} else if (match(buffer, CHAR_ARRAY_TAG_SHEETVIEW, index,
					localNameOffset)) {
				return TAG_SHEETVIEW;
			} else if (match(buffer, CHAR_ARRAY_TAG_COLBREAKS, index,
					localNameOffset)) {
				return TAG_COLBREAKS;
			} else if (match(buffer, CHAR_ARRAY_TAG_MERGECELL, index,
					localNameOffset)) {
				return TAG_MERGECELL;
			} else if (match(buffer, CHAR_ARRAY_TAG_WORKSHEET, index,
					localNameOffset)) {
				return TAG_WORKSHEET;
			} else if (match(buffer, CHAR_ARRAY_TAG_DIMENSION, index,
					localNameOffset)) {
				return TAG_DIMENSION;
			} else if (match(buffer, CHAR_ARRAY_TAG_SELECTION, index,
					localNameOffset)) {
				return TAG_SELECTION;
			} else if (match(buffer, CHAR_ARRAY_TAG_SHEETDATA, index,
					localNameOffset)) {
				return TAG_SHEETDATA;
			} else if (match(buffer, CHAR_ARRAY_TAG_FILLCOLOR, index,
					localNameOffset)) {
				return TAG_FILLCOLOR;
			} else if (match(buffer, CHAR_ARRAY_TAG_AXISCOLOR, index,
					localNameOffset)) {
				return TAG_AXISCOLOR;
			} else if (match(buffer, CHAR_ARRAY_TAG_OUTLINEPR, index,
					localNameOffset)) {
				return TAG_OUTLINEPR;
			}

			break;
		}

		case 10: {
			if (match(buffer, CHAR_ARRAY_TAG_HYPERLINKS, index,
					localNameOffset)) {
				return TAG_HYPERLINKS;
			} else if (match(buffer, CHAR_ARRAY_TAG_AUTOFILTER, index,
					localNameOffset)) {
				return TAG_AUTOFILTER;
			} else if (match(buffer, CHAR_ARRAY_TAG_OLEOBJECTS, index,
					localNameOffset)) {
				return TAG_OLEOBJECTS;
			} else if (match(buffer, CHAR_ARRAY_TAG_PHONETICPR, index,
					localNameOffset)) {
				return TAG_PHONETICPR;
			} else if (match(buffer, CHAR_ARRAY_TAG_SHEETVIEWS, index,
					localNameOffset)) {
				return TAG_SHEETVIEWS;
			} else if (match(buffer, CHAR_ARRAY_TAG_MERGECELLS, index,
					localNameOffset)) {
				return TAG_MERGECELLS;
			} else if (match(buffer, CHAR_ARRAY_TAG_COLORSCALE, index,
					localNameOffset)) {
				return TAG_COLORSCALE;
			} else if (match(buffer, CHAR_ARRAY_TAG_HORIZONTAL, index,
					localNameOffset)) {
				return TAG_HORIZONTAL;
			} else if (match(buffer, CHAR_ARRAY_TAG_BACKGROUND, index,
					localNameOffset)) {
				return TAG_BACKGROUND;
			}

			break;
		}

		case 11: {
			if (match(buffer, CHAR_ARRAY_TAG_PAGEMARGINS, index, localNameOffset)) {
				return TAG_PAGEMARGINS;
			} else if (match(buffer, CHAR_ARRAY_TAG_BORDERCOLOR, index,
					localNameOffset)) {
				return TAG_BORDERCOLOR;
			} else if (match(buffer, CHAR_ARRAY_TAG_PATTERNFILL, index,
					localNameOffset)) {
				return TAG_PATTERNFILL;
			} else if (match(buffer, CHAR_ARRAY_TAG_PAGESETUPPR, index,
					localNameOffset)) {
				return TAG_PAGESETUPPR;
			}

			break;
		}

		case 12: {
			if (match(buffer, CHAR_ARRAY_TAG_PRINTOPTIONS, index, localNameOffset)) {
				return TAG_PRINTOPTIONS;
			} else if (match(buffer, CHAR_ARRAY_TAG_HEADERFOOTER, index,
					localNameOffset)) {
				return TAG_HEADERFOOTER;
			} else if (match(buffer, CHAR_ARRAY_TAG_FILTERCOLUMN, index,
					localNameOffset)) {
				return TAG_FILTERCOLUMN;
			} else if (match(buffer, CHAR_ARRAY_TAG_CUSTOMFILTER, index,
					localNameOffset)) {
				return TAG_CUSTOMFILTER;
			} else if (match(buffer, CHAR_ARRAY_TAG_GRADIENTFILL, index,
					localNameOffset)) {
				return TAG_GRADIENTFILL;
			}

			break;
		}

		case 13: {
			if (match(buffer, CHAR_ARRAY_TAG_LEGACYDRAWING, index,
					localNameOffset)) {
				return TAG_LEGACYDRAWING;
			} else if (match(buffer, CHAR_ARRAY_TAG_CUSTOMFILTERS, index,
					localNameOffset)) {
				return TAG_CUSTOMFILTERS;
			} else if (match(buffer, CHAR_ARRAY_TAG_SHEETFORMATPR, index,
					localNameOffset)) {
				return TAG_SHEETFORMATPR;
			}

			break;
		}

		case 14: {
			if (match(buffer, CHAR_ARRAY_TAG_DATAVALIDATION, index,
					localNameOffset)) {
				return TAG_DATAVALIDATION;
			} else if (match(buffer, CHAR_ARRAY_TAG_PROTECTEDRANGE, index,
					localNameOffset)) {
				return TAG_PROTECTEDRANGE;
			}

			break;
		}

		case 15: {
			if (match(buffer, CHAR_ARRAY_TAG_SHEETPROTECTION, index,
					localNameOffset)) {
				return TAG_SHEETPROTECTION;
			}

			break;
		}

		case 16: {

			if (match(buffer, CHAR_ARRAY_TAG_CUSTOMSHEETVIEWS, index,
					localNameOffset)) {
				return TAG_CUSTOMSHEETVIEWS;
			}

			break;
		}

		case 17: {

			if (match(buffer, CHAR_ARRAY_TAG_NEGATIVEFILLCOLOR, index,
					localNameOffset)) {
				return TAG_NEGATIVEFILLCOLOR;
			}

			break;
		}

		case 19: {

			if (match(buffer, CHAR_ARRAY_TAG_NEGATIVEBORDERCOLOR, index,
					localNameOffset)) {
				return TAG_NEGATIVEBORDERCOLOR;
			}

			break;
		}

		case 21: {

			if (match(buffer, CHAR_ARRAY_TAG_CONDITIONALFORMATTING, index,
					localNameOffset)) {
				return TAG_CONDITIONALFORMATTING;
			}

			break;
		}
		}

		return -1;
	}


	/**
	 * Writes one buffered cell into its row when the row closes. Type null or "n" is a number, and
	 * an empty numeric cell gets only its style. "s" stores its shared-string index, "b" a
	 * boolean, "e" an error code, and "str" a formula's text result. Other types, and "s" or "e"
	 * cells without a value, write nothing. Inline strings arrive here as "s" because </is>
	 * converts them.
	 */
	public void handleCellInfo(Row cells, CVWorksheetImporter$Cell cellInfo) {
		String type = cellInfo.dataType;
		// isFormula alone is not enough: a shared-formula cell whose f element was empty has a
		// null formula and is not registered.
		if (cellInfo.isFormula && cellInfo.cellValue == null && cellInfo.formula != null
				&& parent instanceof CVWorkbookImporter) {
			// no value stored with the formula: the workbook importer computes it once every sheet is in
			((CVWorkbookImporter) parent).addFormula(sheet, cellInfo.row, cellInfo.col, cellInfo.formula, cellInfo.xfIndex);
		}
		if (type == null || type.equals("n")) { // numeric
			if (cellInfo.cellValue == null) {
				sheet.setRowStyleIntFlag(cells, rowInfo.index, cellInfo.col,
						cellInfo.xfIndex, true);
				return;
			}

			// A value that is not a number throws NumberFormatException, which nothing in this
			// importer catches.
			double value = Double.parseDouble(cellInfo.cellValue);
			sheet.setRowDouble(cells, cellInfo.col, value, cellInfo.xfIndex);
			return;
		}

		if (type.equals("s")) { // String
			if (cellInfo.cellValue != null) {
				defaultStringChange(cellInfo);
				cells.setInt(sheet.getBook(), cellInfo.col, cellInfo.sstIndex,
						cellInfo.xfIndex);
			}
						
		} else if (cellInfo.dataType.equals("b")) {
			boolean value = XlsxReadUtil.isTrue(cellInfo.cellValue);
			sheet.setRowBoolean(cells, cellInfo.col, value, cellInfo.xfIndex);

		} else if (cellInfo.dataType.equals("e")) {
			if (cellInfo.cellValue != null) {
				byte value = FormulaError.errorCodeOf(cellInfo.cellValue);
				sheet.setCellByte(cells, cellInfo.col, value, cellInfo.xfIndex);
			}

		} else if (cellInfo.dataType.equals("str")) {
			// The result text goes into the book's shared strings, so the cell stores a table
			// index just as an "s" cell does.
			int sstIndex = sheet.getBook().sharedStrings.indexOrAdd(new ExternalNameRef(cellInfo.cellValue));
			cells.setInt(sheet.getBook(), cellInfo.col, sstIndex, cellInfo.xfIndex);
		}
	}

	/**
	 * buffer and characterBuffer each start at 524288 characters; readBuffer is created by parse
	 * once the stream's size is known.
	 */
	public void initBuffers() {
		buffer = new char[BUFFER_INCREASE_SIZE];
		characterBuffer = new char[BUFFER_INCREASE_SIZE];
	}

	@Override
	public void initTagActions() {
	}

	@Override
	public boolean isHidden() {
		return isHidden;
	}

	@Override
	public boolean isVeryHidden() {
		return veryHidden;
	}

	/**
	 * Compares a1 from indexA2 up to, but not including, indexA1 against a2 from its start. The
	 * caller must ensure a2 has that many characters, which getTag does by switching on the length
	 * first. match(buffer, "xdr", 3, 0) compares buffer[0..3).
	 */
	public boolean match(char[] a1, char[] a2, int indexA1, int indexA2) {
		int pa1 = indexA2;
		int pa2 = 0;
		while (pa1 < indexA1) {
			if (a1[pa1] != a2[pa2++]) {
				return false;
			}

			pa1++;
		}

		return true;
	}

	/**
	 * Links filter columns in page-setup order. The first column with a shape after a shapeless
	 * one becomes the pending parent, and the next column without a shape gets that parent added
	 * to its group. With shapes on columns 0 and 1 and none on 2 and 3, column 2 receives column
	 * 0, column 1 is not linked, and column 3 gets nothing.
	 */
	public void processAutoFilterEnd() {
		FilterContainer filterInfo = sheet.getPageSetup();
		if (filterInfo != null) {

			FilterColumn parent = null;
			for (int i = 0; i < filterInfo.getColumnCount(); i++) {
				FilterColumn child = filterInfo.getColumn(i);
				if (!child.hasShape()) {
					if (parent != null) {
						child.getGroup().add((CopyableChart) parent);
						parent = null;
					}
					continue;
				}

				if (parent == null) {
					parent = child;
				}
			}
		}
	}

	/**
	 * The ref attribute gives the filter range. The sheet creates its autofilter from it, and
	 * filterColumn elements later look up their columns in sheet.getPageSetup().
	 */
	public void processAutoFilterStart() {
		CellRange range = new CellRange();

		String ref = attrs.get("ref");
		ReferenceParser.parseColumnRef(sheet, range, 0, 0, ref, false);

		sheet.createAutoFilter(range);
	}

	/**
	 * Acts only inside an x14 dxf. Item kind 25 gets 700 when val is absent or true, and 400 when
	 * val is present and false, so <b val="0"/> stores 400.
	 */
	public void processBStart() {
		if (differentialCellFormat != null) {
			int value = (attrs.get("val") != null && !XlsxReadUtil
					.isTrue(attrs.get("val")) ? 400 : 700);
			differentialCellFormat.setItem(new ShortFormatItem(
					(byte) 25, (short) value));
		}
	}

	public void processBgColorEnd() {
	}

	/**
	 * The background colour of a dxf pattern fill becomes item kind 2; the foreground colour uses
	 * kind 1.
	 */
	public void processBgColorStart() {
		if (differentialCellFormat != null) {
			Operand color = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
			differentialCellFormat.setItem(new RangeFormat(
					(byte) 2, color));
		}
	}

	/**
	 * Border style from the last top, bottom, left or right start. The matching end handler pairs
	 * it with the colour from the nested color element, as item kind 6 for top, 7 for bottom, 8
	 * for left and 9 for right.
	 */
	private byte dxfBorderStyle;
	
	/**
	 * color is cleared after use, so a side without its own color element stores null rather than
	 * the previous side's colour.
	 */
	public void processBottomEnd() {
		if (differentialCellFormat != null) {
			differentialCellFormat.setItem(new ShadedFormat(
					(byte) 7,
					color, dxfBorderStyle));
		}
		color = null;
	}

	public void processBottomStart() {
		dxfBorderStyle = XlsxReadUtil.getBorderIndex(attrs.get("style"));
	}

	/**
	 * Completes the rule with readAndSetData for the block's region and registers it in both the
	 * sheet's rule list and this block's list. color and rule are then cleared so the next cfRule
	 * starts empty.
	 */
	public void processCFRuleEnd() {
		ConditionalFormattingImporterUtil.readAndSetData(getFormulaGenerator(), cfRegion, rule);
		
		ruleMgr.addElement(rule,true);
		condFmtRuleList.add(rule);	
		
		color = null;
		rule = null;
	}

	/**
	 * Builds the rule for a cfRule in the main part. cellIs gives a comparison rule with its
	 * operator. The text, blank, error, duplicate, unique, time, average and expression types
	 * share makeRule kind 2 and differ only by itemIndex; colorScale, dataBar, iconSet and top10
	 * each get their own kind. Any other type keeps itemIndex 0 without calling makeRule. A cfRule
	 * without a type attribute throws NullPointerException.
	 */
	public void processCFRuleStart() {
		if (isExtLst) {
			return;
		}
		String attrValue = attrs.get("type");
		boolean hasTypeOrOperator = false;
		if (attrValue.equals("aboveAverage")
			||attrValue.equals("beginsWith")
			||attrValue.equals("endsWith")
			||attrValue.equals("containsBlanks")
			||attrValue.equals("containsErrors")
			||attrValue.equals("containsText")
			||attrValue.equals("duplicateValues")
			||attrValue.equals("expression")
			||attrValue.equals("notContainsBlanks")
			||attrValue.equals("notContainsErrors")
			||attrValue.equals("notContainsText")
			||attrValue.equals("timePeriod")
			||attrValue.equals("uniqueValues")) {
			hasTypeOrOperator = true;
		}
		int itemIndex = 0;
		Copyable formatInfo = null;
		
		if (attrValue.equals("cellIs")) {
			itemIndex = 0;
			formulaCount = 0;
			ComparisonRule comparisonRule = (ComparisonRule)(rule = ConditionalFormattingImporterUtil.makeRule((byte) 1, currentCondFmtRegionIndex));
			if ((attrValue = attrs.get("operator")) != null) {
				comparisonRule.operator = ConditionalFormattingImporterUtil.setOperatorType(attrValue);
			}
			
		} else {
			itemIndex = 2;
			if (hasTypeOrOperator) {
				rule = ConditionalFormattingImporterUtil.makeRule((byte) 2, currentCondFmtRegionIndex);
				
				// aboveAverage picks itemIndex 25 for above or 26 for below, or 29 and 30 when
				// equalAverage is true; aboveAverage="0" with equalAverage="1" gives 30. stdDev,
				// default 0, goes into an IntHolder.
				if (attrValue.equals("aboveAverage")) {
					String aboveAverageValue = attrs.get("aboveAverage");
					int gtLtType = 1;
					if (aboveAverageValue != null) {
						gtLtType = (XlsxReadUtil.isTrue(aboveAverageValue) ? 1 :2);					
					}
					String equalAverageValue = attrs.get("equalAverage");
					boolean equalAverage = equalAverageValue != null ? XlsxReadUtil.isTrue(equalAverageValue) : false;
					if (equalAverage) {
						itemIndex = (gtLtType == 1 ? 29 : 30);
					} else {
						itemIndex = (gtLtType == 1 ? 25 : 26);
					}
					
					String standardDeviationValue = attrs.get("stdDev");
					int sd = standardDeviationValue !=null ? Integer.parseInt(standardDeviationValue) : 0;
					formatInfo = new IntHolder(sd);

				} else if(attrValue.equals("containsText")||attrValue.equals("beginsWith")||attrValue.equals("endsWith")||attrValue.equals("notContainsText")) {
					itemIndex = 8;
					String operatorValue = attrs .get("operator");
					if (operatorValue != null) {
						LabeledIndex textFilterCondition = new LabeledIndex(
								ConditionalFormattingImporterUtil.setTextTemplateTypeTextMethod(operatorValue));
						formatInfo = textFilterCondition;
						textFilterCondition.label = attrs.get("text");   
					}
				} else if(attrValue.equals("timePeriod")) {
					// The util call returns a pair: the itemIndex first, and the value for
					// IntHolderVariant second. Without a timePeriod attribute, itemIndex is 1.
					String timePeriodValue = attrs.get("timePeriod");
					if (timePeriodValue != null) {
						itemIndex = ConditionalFormattingImporterUtil.setDateTemplateTypeAndDateComparisonType(timePeriodValue)[0];
						formatInfo = new IntHolderVariant(ConditionalFormattingImporterUtil.setDateTemplateTypeAndDateComparisonType(timePeriodValue)[1]);
					} else {
						itemIndex = 1;
					}
				} else if(attrValue.equals("containsBlanks")) {
					itemIndex = 9;
				} else if(attrValue.equals("notContainsBlanks")) {
					itemIndex = 10;
				} else if(attrValue.equals("containsErrors")) {
					itemIndex = 11;
				} else if(attrValue.equals("notContainsErrors")) {
					itemIndex = 12;
				}else if(attrValue.equals("duplicateValues")) {
					itemIndex = 27;
				}else if(attrValue.equals("uniqueValues")) {
					itemIndex = 7;
				} else {
					itemIndex = 1;
				}
			} else {
				if (attrValue.equals("colorScale")) {
					rule = ConditionalFormattingImporterUtil.makeRule((byte) 3, currentCondFmtRegionIndex);
				} else if (attrValue.equals("dataBar")) {
					rule = ConditionalFormattingImporterUtil.makeRule((byte) 4, currentCondFmtRegionIndex);
					itemIndex = 3;
				} else if (attrValue.equals("iconSet")) {
					rule = ConditionalFormattingImporterUtil.makeRule((byte) 6, currentCondFmtRegionIndex);
					itemIndex = 4;
				} else if (attrValue.equals("top10")) {
					rule = ConditionalFormattingImporterUtil.makeRule((byte) 5, currentCondFmtRegionIndex);
					itemIndex = 5;
					String bottomValue = attrs.get("bottom");
					boolean lower = bottomValue != null ? XlsxReadUtil.isTrue(bottomValue) : false;
					String percentValue = attrs.get("percent");
					boolean percent = percentValue != null ? XlsxReadUtil.isTrue(percentValue) : false;
					String rankValue = attrs.get("rank");
					int rank = rankValue != null ? Integer.parseInt(rankValue) : 10 ;
					formatInfo = new CriteriaOptions(!lower, percent, rank);
				} else {
					itemIndex = 0;
				}
			}
		}
		// Every rule gets its stopIfTrue field set to true here, while the stopIfTrue attribute
		// below decides setActive, which is false when the attribute is absent.
		rule.stopIfTrue = true;
						
		rule.itemIndex = itemIndex;
		rule.formatInfo = formatInfo != null ? formatInfo : new DefaultTemplateParams();
		// row links the rule to its conditionalFormatting block through that block's running
		// number.
		rule.row = currentCondFmtId;
		
		// dxfId is stored as the rule's rank through a ValueBasedRule cast; a value-based rule
		// without dxfId gets rank -1.
		attrValue = attrs.get("dxfId");
		if (attrValue != null) {
			dxfId = Integer.parseInt(attrValue);
			((ValueBasedRule)rule).rank = dxfId;
		} else if (rule.isValueBased()) {
			((ValueBasedRule)rule).rank = -1;
		}
		
		// The priority is kept in dxfIndex until doImport reverses the order.
		attrValue = attrs.get("priority");
		if (attrValue != null) {
			rule.dxfIndex = Integer.parseInt(attrValue);
		}
		
		attrValue = attrs.get("stopIfTrue");
		if (attrValue != null) {
			rule.setActive(XlsxReadUtil.isTrue(attrValue));
		} else {
			rule.setActive(false);
		}
		rule.applyFormat = true;
	}
	
	/**
	 * Takes a pooled cell and fills in its row, column, style and type. The row comes from
	 * rowInfo, not from r. r="C5" gives column 2 and also becomes the base for following cells
	 * without r. colFirst always widens, but colLast widens only for columns within the book's
	 * maximum column count.
	 */
	public void processCStart() {
		CVWorksheetImporter$Cell cellInfo = CVWorksheetImporter$Cell.obtain();
		cellInfo.row = rowInfo.index;

		String attrValue = attrs.get("r");

		if (attrValue != null) {
			int col = parseCol(attrValue);
			cellInfo.col = col;
			lastInsertedCellColIndex = col;
		} else {
			cellInfo.col = ++lastInsertedCellColIndex;
		}

		attrValue = attrs.get("s");
		if (attrValue != null) {
			cellInfo.xfIndex = XlsxReadUtil.parseShort(attrValue);
		} else {
			cellInfo.xfIndex = (short) 0;
		}

		attrValue = attrs.get("t");
		cellInfo.dataType = attrValue;

		rowInfo.colFirst = Math.min(rowInfo.colFirst, cellInfo.col);
		if (sheet.getBook().getMaxColumnCount() >= cellInfo.col) {
			rowInfo.colLast = Math.max(rowInfo.colLast, cellInfo.col);
		}

		this.cellInfo = cellInfo;
	}
	
	/**
	 * Turns the collected type and val into a value object relative to the block's region and
	 * attaches it according to rule type. Type 2 adds an entry at the 0-based position
	 * numDomain-1; type 3 fills startBound from the first cfvo and endBound from the second; type
	 * 5 adds a value with the gte flag. Nothing is attached when type is missing.
	 */
	public void processCfvoEnd() {
		if (type != null && val != null) {
			cfvo = ConditionalFormattingImporterUtil.parseCFVO(getFormulaGenerator(), cfRegion, ConditionalFormattingImporterUtil.setCfvoType(type), val);

			if (rule.getType() == 2) {
				ChartEntry ce = new ChartEntry(cfvo, (numDomain - 1));
				((ChartGroupElement)rule).addEntry(ce);
			} else if (rule.getType() == 3) {
				if (numDomain == 1) {
					((ChartLabelElement)rule).startBound = cfvo;
				} else if (numDomain == 2) {
					((ChartLabelElement)rule).endBound = cfvo;
				}
			} else if (rule.getType() == 5) {
				((ChartDataSeriesElement)rule).addValue(
						new ChartValue(cfvo, isGte));
			}
		}
	}

	/**
	 * Advances numDomain so the end handler knows this cfvo's position, and defaults val to "0"
	 * and gte to true.
	 */
	public void processCfvoStart() {
		if (isExtLst) {
			return;
		}
		formulaCount = 0;
		numDomain++;
		
		type = attrs.get("type");
		val = attrs.get("val");
		gte = attrs.get("gte");
		
		isGte = gte != null ? XlsxReadUtil.isTrue(gte) : true;

		if (val == null) {
			val = "0";
		}
	}
	
	/**
	 * Called at each '</'. When the last tag seen carries text, buffer[0..index) is appended to
	 * characterBuffer. The array grows to the next multiple of 524288 that covers the new length:
	 * 524000 used plus 500 new gives 524500, rounded up to 1048576, and the used part is copied
	 * over.
	 */
	public void processCharacter() {
		if (currentTag == TAG_F
				|| currentTag == TAG_FORMULA || currentTag == TAG_ID
				|| currentTag == TAG_SQREF || currentTag == TAG_ODDHEADER
				|| currentTag == TAG_ODDFOOTER || currentTag == TAG_T
				|| currentTag == TAG_V) {

			if (characterBuffer.length <= characterBufferIndex + index) {
				char[] buf = this.characterBuffer;
				int bufInc = (int) (Math.ceil((characterBufferIndex + index) / (double) BUFFER_INCREASE_SIZE) * BUFFER_INCREASE_SIZE);
				characterBuffer = new char[bufInc];
				if (characterBufferIndex > 0) {
					System.arraycopy(buf, 0, characterBuffer, 0, characterBufferIndex);
				}
			}

			System.arraycopy(buffer, 0, characterBuffer, characterBufferIndex, index);
			characterBufferIndex += index;
		}
	}

	/**
	 * Adds one column range from a col element. min and max are 1-based and become 0-based; when
	 * missing they stay 0, which is column A. width is multiplied by the column model's
	 * defaultWidthUnits and rounded half up: with 256 units, 8.43 gives 2158.08 + 0.5, stored as
	 * 2158. A width of 0 stays 0. outlineLevel goes through Byte.parseByte and defaults to 0.
	 */
	public void processColStart() {
		int firstCol = 0;
		int lastCol = 0;
		short style = 0;
		boolean hidden = false;
		boolean bestFit = false;

		String attrValue = attrs.get("min");
		if (attrValue != null) {
			firstCol = XlsxReadUtil.parseInt(attrValue) - 1;
		}

		attrValue = attrs.get("max");
		if (attrValue != null) {
			lastCol = XlsxReadUtil.parseInt(attrValue) - 1;
		}

		short width = 0;
		attrValue = attrs.get("width");
		if (attrValue != null) {
			float fwidth = Float.parseFloat(attrValue);
			width = (short) (int) ((double) fwidth * sheet.getColumnModel().defaultWidthUnits + 0.5);

			if (fwidth == 0) {
				width = 0;
			}
		}

		attrValue = attrs.get("bestFit");
		if (attrValue != null) {
			bestFit = XlsxReadUtil.isTrue(attrValue);
		}

		attrValue = attrs.get("style");
		if (attrValue != null) {
			style = XlsxReadUtil.parseShort(attrValue);
		}

		attrValue = attrs.get("hidden");
		if (attrValue != null) {
			hidden = XlsxReadUtil.isTrue(attrValue);
		}

		boolean custom = attrs.get("customWidth") == null ? false : true;

		// Grouping, Outlining
		byte level;
		boolean collapsed;

		attrValue = attrs.get("outlineLevel");
		level = (attrValue != null ? Byte.parseByte(attrValue) : 0);
		
		attrValue = attrs.get("collapsed");
		collapsed = (attrValue != null ? XlsxReadUtil.isTrue(attrValue) : false);
		
		OutlineRange colFormat = new OutlineRange(
				firstCol,
				lastCol,
				width,
				style);
		colFormat.setHidden(hidden);
		
		colFormat.setLevel(level);
		colFormat.setCollapsed(collapsed);

		sheet.getColumnModel().insertRange(colFormat);
	}

	/**
	 * For a type 2 rule, each color element adds one data point in document order. For a type 3
	 * rule the colour becomes fillFormat. Other types ignore it.
	 */
	public void processColorEnd() {
		if (rule != null) {
			if (rule.getType() == 2) {
				ChartDataPoint cdp = new ChartDataPoint(color);
				((ChartGroupElement)rule).addPoint(cdp);
			} else if (rule.getType() == 3) {
				((ChartLabelElement)rule).fillFormat = color;
			}
		}
	}
	
	/**
	 * Restarts cfvo numbering for the scale's values.
	 */
	public void processColorScaleStart() {
		if(isExtLst) {
			return;
		}
		numDomain = 0;
	}
	
	/**
	 * color itself is on top of tagStack, so size()-2 is its parent. Inside a dxf font the colour
	 * becomes font colour item kind 5; anywhere else it is parsed into color for the enclosing
	 * element's end handler.
	 */
	public void processColorStart() {
		if (tagStack.size() >= 2 && tagStack.get(tagStack.size() - 2) == TAG_FONT) {
			if (differentialCellFormat != null) {
				Operand v = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
				differentialCellFormat.setItem(new RangeFormat(
						(byte) 5, v));
			}
		} else {
			color = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
		}
	}

	/**
	 * Stamps each region in the sheet's noteList with this sheet's index, as converted by
	 * TextUtils.convertIndex, so the regions refer to their own sheet.
	 */
	public void processConditionalFormattingEnd() {
		for (int i = 0; i < sheet.getBook().getSheetCount(); i++) {
			ChartModel cfRuleMg = sheet.noteList;
			for (int j = 0; j < cfRuleMg.getRefCount(); j++) {
				cfRuleMg.getRef(j).sheetIndex = TextUtils.convertIndex(sheet.getBook(), sheet.getSheetIndex());
			}
		}
	}
	 
	/**
	 * Starts a conditional-format block. It clears the block's rule list, parses the
	 * space-separated sqref into cfRegion ("A1:A10 C1:C10" gives two areas), advances
	 * currentCondFmtId, and registers the region with ruleMgr, whose returned index goes to every
	 * rule of the block.
	 */
	public void processConditionalFormattingStart() {
		isExtLst = false;
		
		if (condFmtRuleList == null) {
			condFmtRuleList = new ArrayList<ConditionalRule>();
		} else {
			condFmtRuleList.clear();
		}
		
		String sqref = attrs.get("sqref");
		cfRegion = new CellRegion();
		if (sqref != null) {
			StringTokenizer st = new StringTokenizer(sqref, " ");
			while (st.hasMoreTokens()) {
				CellRange range = new CellRange();
				ReferenceParser.parseColumnRef(sheet, range, 0, 0, st.nextToken(), false);
				cfRegion.addArea(new CellRange(range.firstRow, range.firstCol, range.lastRow, range.lastCol));
			}
		}
		currentCondFmtId++;
		currentCondFmtRegionIndex = ruleMgr.addRef(cfRegion);
	}

	/**
	 * The first customFilter, while isCustom1 is set, fills operator 1 and value 1 and then clears
	 * the flag. Each later one fills the second slot, so a third overwrites the second.
	 */
	public void processCustomFilterStart() {
		if (autoFilterData.isCustom1) {
			String attrValue = attrs.get("operator");
			if (attrValue != null) {
				autoFilterData.customOperator1 = XlsxReadUtil
						.getAutoFilterCondition(attrValue);
			}

			attrValue = attrs.get("val");
			if (attrValue != null) {
				autoFilterData.customValue1 = attrValue;
			}
			autoFilterData.isCustom1 = false;
		} else {
			String attrValue = attrs.get("operator");
			if (attrValue != null) {
				autoFilterData.customOperator2 = XlsxReadUtil
						.getAutoFilterCondition(attrValue);
			}

			attrValue = attrs.get("val");
			if (attrValue != null) {
				autoFilterData.customValue2 = attrValue;
			}
		}
	}

	/**
	 * An operator of -1 counts as unset. One operator gives a single criterion, two give a pair
	 * joined according to isAndJoin, and none sets nothing. Each FilterItem gets the same text
	 * twice.
	 */
	public void processCustomFiltersEnd() {
		if (autoFilterData.customOperator2 == -1
				&& autoFilterData.customOperator1 != -1) {
			autoFilter.setCriteria(new FilterItem(autoFilterData.customValue1,
					autoFilterData.customValue1), autoFilterData.customOperator1);
		} else if (autoFilterData.customOperator2 != -1) {
			autoFilter.setCriteriaPair(new FilterItem(autoFilterData.customValue1,
					autoFilterData.customValue1), autoFilterData.customOperator1,
					autoFilterData.isAndJoin, new FilterItem(
							autoFilterData.customValue2,
							autoFilterData.customValue2),
					autoFilterData.customOperator2);
		}
		autoFilterData = null;
	}

	/**
	 * Restarts cfvo numbering and copies the dataBar attributes into the rule.
	 */
	public void processDataBarStart() {
		if (isExtLst) {
			return;
		} 
		numDomain = 0;
		ConditionalFormattingImporterUtil.setDataBarAttrsToModel(attrs, rule);
	}

	/**
	 * The dimension element is recognised, but nothing is taken from it.
	 */
	public void processDimensionStart() {
	}
	
	/**
	 * Imports the drawing part with this sheet's theme. On a chart sheet, the imported chart
	 * document goes to the sheet and shapes are removed from index 0 until none remain. A missing
	 * part is logged and reading of the sheet continues.
	 */
	public void processDrawingStart() {
		try {
			DrawingMLGeneralDrawingImporter importer = (DrawingMLSpreadsheetImporter) getPartImporter(
					sheet.getBook(),
					XlsxConstants.TYPE_SPREADSHEETDRAWING.toString(), sheet);
			importer.theme = theme;
			
			importer.doImport();

			if (sheet.isChartSheet()) {
				sheet.onChartChanged(importer.getChartDoc());
				
				// remove the drawings in the editing area
				while (sheet.getEnvironment().size() > 0) {
					sheet.getEnvironment().removeShapeAt(0);
				}
			}
		} catch (PartNotFoundException pnfex) {
			TFLog.trace(TFLog.Category.CALC, pnfex.getMessage(), pnfex);
		}
	}

	/**
	 * Pops the closing element first, so end handlers that peek at tagStack see its parent. Inside
	 * extLst every end tag goes to processExtensionEndTag, and inside customSheetViews only that
	 * element's own end tag is acted on.
	 */
	public void processEndTag() {
		if (!tagStack.isEmpty())
			tagStack.pop();
		
		if (xmlExtensionTag) {
			processExtensionEndTag();
			return;
		}
		
		if (unsupportedTagDescendant) {
			if (currentTag != TAG_CUSTOMSHEETVIEWS) {
				return;
			}
		}

		switch (currentTag) {
		case TAG_MERGECELLS: {
			mergeCells(ref);
			ref = null;
			break;
		}
		case TAG_CFRULE: {
			processCFRuleEnd();	
			break;
		}
		
		case TAG_CONDITIONALFORMATTING: {
			processConditionalFormattingEnd();
			break;
		}
		
		case TAG_AUTOFILTER: {
			processAutoFilterEnd();
			break;
		}

		case TAG_SHEETPROTECTION: {
			if (sheet.getFilterModel() != null) {
				sheet.getFilterModel().setFlags(permissions);
			}

			break;
		}

		// The f start handler put '=' at position 0, so a formula exists only when text follows
		// it. <f>SUM(A1:A3)</f> stores "=SUM(A1:A3)", while an empty f of a shared-formula cell
		// leaves formula null.
		case TAG_F: {
			if (characterBufferIndex > 1) {
				cellInfo.formula = new String(characterBuffer, 0,
						characterBufferIndex);
			}

			break;
		}

		case TAG_FORMULA: {
			processFormulaEnd();
			break;
		}

		// An inline string is added to the book's shared strings and the cell becomes type "s", so
		// handleCellInfo stores it like any other shared string.
		case TAG_IS: {
			if ("inlineStr".equals(cellInfo.dataType)) { // is --> t
				int sstIndex = sheet.getBook().sharedStrings.add(
						new ExternalNameRef(cellInfo.cellValue, null));
				cellInfo.sstIndex = (short) sstIndex;
				cellInfo.dataType = "s";
			}

			break;
		}

		case TAG_T: {
			cellInfo.cellValue = new String(characterBuffer, 0, characterBufferIndex);
			break;
		}

		// For "s" the text is a table index, and cellValue becomes that entry's text. For "b" the
		// localized true or false words, compared without regard to case, become "1" or "0".
		// Anything else is kept as read.
		case TAG_V: {
			String cellValue = new String(characterBuffer, 0, characterBufferIndex);
			if (cellInfo.dataType != null && cellInfo.dataType.equals("s")) {

				int sstIndex = XlsxReadUtil.parseInt(cellValue);
				cellInfo.sstIndex = sstIndex;
				LazyParsedList stringTable = sheet.getBook().sharedStrings;
				cellInfo.cellValue = stringTable.getString(sstIndex);
			} else if (cellInfo.dataType != null && cellInfo.dataType.equals("b")) {
				if (cellValue.equalsIgnoreCase(LogicalValues.localizedTrue())) {
					cellInfo.cellValue = "1";
				} else if (cellValue.equalsIgnoreCase(LogicalValues
						.localizedFalse())) {
					cellInfo.cellValue = "0";
				} else {
					cellInfo.cellValue = cellValue;
				}
			} else {
				cellInfo.cellValue = cellValue;
			}
			break;
		}

		case TAG_ROW:
			processRowEnd();
			break;

		// Cells past the book's maximum column count are not queued, so they never reach the
		// sheet.
		case TAG_C: {
			if (cellInfo.col <= sheet.getBook().getMaxColumnCount()) {
				cellList.add(cellInfo);
			} 
			break;
		}

		case TAG_ODDHEADER: {
			processOddHeaderEnd();
			break;
		}
		
		case TAG_ODDFOOTER: {
			processOddFooterEnd();
			break;
		}
		
		// A hyperlink whose start built no link is skipped. Otherwise the link is stored, and both
		// link and range are cleared for the next one.
		case TAG_HYPERLINK: {
			if (link == null) {
				break;
			}

			sheet.sheetProperties.addObject(link);
			range = null;
			link = null;

			break;
		}
		
		// Clearing the column stops later filter elements from writing into it.
		case TAG_FILTERCOLUMN: {
			autoFilter = null;
			break;
		}
		
		case TAG_FILTERS: {
			autoFilterData = null;
			break;
		}

		case TAG_CUSTOMFILTERS: {
			processCustomFiltersEnd();
			break;
		}

		case TAG_CFVO: {
			processCfvoEnd();
			break;
		}

		case TAG_COLOR: {
			processColorEnd();
			break;
		}

		case TAG_EXTLST: {
			xmlExtensionTag = false;
			break;
		}

		// Leaves the unsupported region; tags after this one are handled again.
		case TAG_CUSTOMSHEETVIEWS: {
			unsupportedTagDescendant = false;
			break;
		}
		}
	}
	
	/**
	 * Handles end tags inside extLst. Apart from cfRule, end tags are ignored while no rule is
	 * being built, which skips the children of x14 rules that processX14CfRuleStart neither
	 * created nor found.
	 */
	public void processExtensionEndTag() {
		if (currentTag != TAG_CFRULE) {
			if (rule == null && rule == null) {
				return;
			}
		}
		
		switch (currentTag) {
		case TAG_SQREF: {
			processXmSqrefEnd();
			break;
		}
		case TAG_CONDITIONALFORMATTING: {
			processX14ConditionalFormattingEnd();
			break;
		}
		case TAG_F: {
			processXmFEnd();
			break;
		}
		case TAG_EXTLST: {
			xmlExtensionTag = false;
			break;
		}
		case TAG_CFRULE: {
			break;
		}
		case TAG_TOP: {
			processTopEnd();
			break;
		}
		case TAG_RIGHT: {
			processRightEnd();
			break;
		}
		case TAG_BOTTOM: {
			processBottomEnd();
			break;
		}
		case TAG_LEFT: {
			processLeftEnd();
			break;
		}
		case TAG_ID: {
			processX14IdEnd();
			break;
		}
		case TAG_COLOR: {
			processColorEnd();
			break;
		}
		case TAG_FILL: {
			processFillEnd();
			break;
		}
		case TAG_FGCOLOR: {
			processFgColorEnd();
			break;
		}
		case TAG_BGCOLOR: {
			processBgColorEnd();
			break;
		}
		case TAG_PATTERNFILL: {
			processPatternFillEnd();
			break;
		}
		case TAG_GRADIENTFILL: {
			processGradientFillEnd();
			break;
		}
		case TAG_STOP: {
			processStopEnd();
			break;
		}
		case TAG_DXF: {
			processX14DxfEnd();
			break;
		}
		}
	}
	
	/**
	 * Handles start tags inside extLst. With no rule open, only an x14 cfRule is acted on, and
	 * other tags count as handled and are skipped. Returns true when a case ran or the tag was
	 * skipped, and false for tags without a case.
	 */
	public boolean processExtensionStartTag() {
		if (currentTag != TAG_CFRULE && rule == null) {
			return true;
		}
		
		switch (currentTag) {
		case TAG_BOTTOM: {
			processBottomStart();
			break;
		}
		case TAG_RIGHT: {
			processRightStart();
			break;
		}
		case TAG_TOP: {
			processTopStart();
			break;
		}
		case TAG_LEFT: {
			processLeftStart();
			break;
		}
		case TAG_SQREF: {
			processXmSqrefStart();
			break;
		}
		case TAG_F: {
			processXmFStart();
			break;
		}
		case TAG_COLOR: {
			processColorStart();
			break;
		}
		case TAG_DATABAR: {
			processX14DataBarStart();
			break;
		}
		case TAG_CFVO: {
			processX14CfvoStart();
			break;
		}
		case TAG_ICONSET: {
			processX14IconSetStart();
			break;
		}
		case TAG_CFRULE: {
			processX14CfRuleStart();
			break;
		}
		case TAG_AXISCOLOR: {
			processX14AxisColorStart();
			break;
		}
		case TAG_ID: {
			processX14IdStart();
			break;
		}
		case TAG_BORDERCOLOR: {
			processX14BorderColorStart();
			break;
		}
		case TAG_FILLCOLOR: {
			processX14FillColorStart();
			break;
		}
		case TAG_DXF: {
			processX14DxfStart();
			break;
		}
		case TAG_FILL: {
			processFillStart();
			break;
		}
		case TAG_FGCOLOR: {
			processFgColorStart();
			break;
		}
		case TAG_BGCOLOR: {
			processBgColorStart();
			break;
		}
		case TAG_PATTERNFILL: {
			processPatternFillStart();
			break;
		}
		case TAG_GRADIENTFILL: {
			processGradientFillStart();
			break;
		}
		case TAG_STOP: {
			processStopStart();
			break;
		}
		case TAG_B: {
			processBStart();
			break;
		}
		case TAG_I: {
			processIStart();
			break;
		}
		case TAG_U: {
			processUStart();
			break;
		}
		case TAG_SZ: {
			processSzStart();
			break;
		}
		
		case TAG_NEGATIVEBORDERCOLOR: {
			processX14NegativeBorderColorStart();
			break;
		}
		
		case TAG_CFICON: {
			processX14CFIconStart();
			break;
		}
		case TAG_NEGATIVEFILLCOLOR: {
			processX14NegativeFillColorStart();
			break;
		}
		default:
			return false;
		}
		return true;
	}
	
	/**
	 * Seeds characterBuffer with '=' so the stored formula keeps a leading sign. The t attribute
	 * goes to refRangeType. A ref attribute marks the cell as having a range even when parsing
	 * that range fails, because the exception is swallowed.
	 */
	public void processFStart() {
		characterBufferIndex = 1;
		characterBuffer[0] = '=';
		cellInfo.isFormula = true;
		
		// get isShared
		String attrValue = attrs.get("t");
		if (attrValue != null) {
			cellInfo.refRangeType = attrValue;
		}

		attrValue = attrs.get("ref");
		if (attrValue != null) {
			try {
				cellInfo.isRefRange = true;
				ReferenceParser.parseColumnRef(sheet, cellInfo.getRefRange(), 0, 0, attrValue, false);
			} catch (Exception e) {
				// do nothing.
			}
		}
	}

	public void processFgColorEnd() {
	}

	/**
	 * The foreground colour of a dxf pattern fill becomes item kind 1.
	 */
	public void processFgColorStart() {
		if (differentialCellFormat != null) {
			Operand color = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
			differentialCellFormat.setItem(new RangeFormat(
					(byte) 1, color));
		}
	}

	public void processFillEnd() {
	}

	public void processFillStart() {
	}

	/**
	 * colId picks the filter column from the page-setup filter. showButton "0", or "FALSE" in any
	 * case, removes that column's button shape.
	 */
	public void processFilterColumnStart() {
		String attrValue = attrs.get("colId");
		if (attrValue != null) {
			int colId = Integer.parseInt(attrValue);
			autoFilter = sheet.getPageSetup().getColumn(colId);
		}

		attrValue = attrs.get("showButton");
		if (autoFilter != null && attrValue != null) {
			if (attrValue.equals("0") || attrValue.equalsIgnoreCase("FALSE")) {
				autoFilter.removeShape(false);
				autoFilter.setShape(null);
			}
		}
	}
	
	/**
	 * A blank attribute, whatever its value, sets both custom values to empty strings.
	 */
	public void processFiltersStart() {

		autoFilterData = new CVWorksheetImporter$AutoFilterData(this);

		String attrValue = attrs.get("blank");
		if (attrValue != null) {
			autoFilterData.customValue1 = "";
			autoFilterData.customValue2 = "";
		}
	}
	
	/**
	 * Converts the formula text to tokens relative to the top-left cell of the block's region, and
	 * formulaCount picks the slot. A comparison rule with operator 0 or 1 fills formula1 then
	 * formula2; any other operator rewrites formula1. Rules of type 2, 3 and 5 fill up to three
	 * slots in order, and a fourth formula is dropped; type 1 keeps only the last. A conversion
	 * error is swallowed and uses no slot.
	 */
	public void processFormulaEnd() {
		String formulaStr = null;
		if (characterBufferIndex > 1) {
			formulaStr = new String(characterBuffer, 0, characterBufferIndex);
		}
		
		CellRange rtn = cfRegion.unionAll();
		byte[] arrBuffer = null;
		
		try {
			arrBuffer = ConditionalFormattingImporterUtil.convertConditionalFormulaStringToByteArray(getFormulaGenerator(), formulaStr, rtn.firstRow, rtn.firstCol);
		} catch (FormulaException fEx) {
			// do nothing.
		}

		if (arrBuffer != null) {
			if (rule.getType() == 0) {
				formulaCount++;
				if ((((ComparisonRule)rule).operator == 0 || ((ComparisonRule)rule).operator == 1)) {
					if (formulaCount == 1) {
						((ComparisonRule)rule).formula1 = arrBuffer;
					} else if (formulaCount == 2) {
						((ComparisonRule)rule).formula2 = arrBuffer;
					}
				} else {
					((ComparisonRule)rule).formula1 = arrBuffer;
				}

			} else if (rule.getType() == 1) {
				((ChartValueElement)rule).rawData = arrBuffer;
			} else if (rule.getType() == 2) {
				formulaCount++;
				
				if (formulaCount == 1) {
					((ChartGroupElement)rule).rawDataA = arrBuffer;
				} else if (formulaCount == 2) {
					((ChartGroupElement)rule).rawDataB = arrBuffer;
				} else if (formulaCount == 3) {
					((ChartGroupElement)rule).rawDataC = arrBuffer;
				} 
			} else if (rule.getType() == 3) {
				formulaCount++;
				
				if (formulaCount == 1) {
					((ChartLabelElement)rule).rawData = arrBuffer;
				} else if (formulaCount == 2) {
					((ChartLabelElement)rule).rawDataA = arrBuffer;
				} else if (formulaCount == 3) {
					((ChartLabelElement)rule).rawDataB = arrBuffer;
				} 
			} else if (rule.getType() == 5) {
				formulaCount++;
				
				if (formulaCount == 1) {
					((ChartDataSeriesElement)rule).rawDataB = arrBuffer;
				} else if (formulaCount == 2) {
					((ChartDataSeriesElement)rule).rawDataC = arrBuffer;
				} else if (formulaCount == 3) {
					((ChartDataSeriesElement)rule).rawDataD = arrBuffer;
				} 
			}
		}
	}

	/**
	 * The same '=' seeding as for an f element; the text goes to processFormulaEnd.
	 */
	public void processFormulaStart() {
		if (isExtLst) {
			return;
		}
		characterBufferIndex = 1;
		characterBuffer[0] = '=';
	}
	
	/**
	 * The gradient is set as fill item kind 3 and also added as an extra item, together with the
	 * list of its stops as kind 4. The fields are then cleared for the next fill.
	 */
	public void processGradientFillEnd() {
		
		if (differentialCellFormat != null) {
			differentialCellFormat.setItem(new FillFormatItem(
					(byte) 3,
					gradient));
			differentialCellFormat.addExtraItem(new FillFormatItem(
					(byte) 3,
					gradient));
			
			differentialCellFormat.addExtraItem(new FormatItemList((byte) 4,
					gradientStops));
		}
		
		gradient = null;
		gradientStops = null;
		color = null;
	}

	/**
	 * Gradient of the dxf fill being read; its stops are gathered both in the gradient and in
	 * gradientStops.
	 */
	private NumericFormatSpec gradient;
	private ArrayList<WeightedEntry> gradientStops;
	/**
	 * Position from the last stop start; a stop without a position attribute reuses the previous
	 * value.
	 */
	private double gradientPosition;
	/**
	 * Creates the gradient with zeros, then reads type through isLinearGradient, degree into
	 * minValue, right into stepValue, left into maxValue, bottom into scale and top into offset.
	 * Missing attributes keep 0.0.
	 */
	public void processGradientFillStart() {
		gradient = new NumericFormatSpec(true, 0.0, 0.0, 0.0, 0.0, 0.0);
		gradientStops = new ArrayList<WeightedEntry>();

		// get isLinear
		String attrValue = attrs.get("type");
		if (attrValue != null && gradient != null) {
			gradient.enabled = XlsxReadUtil.isLinearGradient(attrValue);
		}

		// get fillAngle
		attrValue = attrs.get("degree");
		if (attrValue != null) {
			gradient.minValue = Double.parseDouble(attrValue);
		}
		// get centerPoint
		attrValue = attrs.get("right");
		if (attrValue != null) {
			gradient.stepValue = Double.parseDouble(attrValue);
		}
		attrValue = attrs.get("left");
		if (attrValue != null) {
			gradient.maxValue = Double.parseDouble(attrValue);
		}
		attrValue = attrs.get("bottom");
		if (attrValue != null) {
			gradient.scale = Double.parseDouble(attrValue);
		}
		attrValue = attrs.get("top");
		if (attrValue != null) {
			gradient.offset = Double.parseDouble(attrValue);
		}
	}
	
	public void processHyperlinkStart() {
		String attrValue = attrs.get("ref");
		if (attrValue != null) {
			range = new CellRange();
			ReferenceParser.parseColumnRef(sheet, range, 0, 0, attrValue, false);
		}

		attrValue = attrs.get("location");
		if (attrValue != null) {
			link = new CellAnnotation(range, LOCATION_MODE);
			link.setTooltip(attrValue.trim());
			
			attrValue = attrs.get("display");
			if (attrValue != null) {
				link.setName(attrValue.trim());
			}
		}			

		String attrId = attrs.get("r:id");
		
		if (attrId != null) {
			Relationship lRel = rels.getRelationship(attrId);

			if (lRel == null)
				return;

			URI tgtURI = lRel.targetUri;
			if (!tgtURI.toString().startsWith("mailto")
					&& !tgtURI.toString().startsWith("http")) {
				link = new CellAnnotation(range, ADDRESS_MODE);

				Cell lCell = sheet.getCell(range.firstRow, range.firstCol);
				String lUserTxt = lCell.getText(sheet.getBook());
				link.setName(lUserTxt);
				
				link.isReference = false;
				String tgtStr = tgtURI.toString().trim();
				tgtStr = tgtStr.replaceAll("%20", " ");
				
				if (tgtStr.startsWith("file://")) {
					link.flags |= 2;
				}
								
				if (tgtStr.startsWith("file:///")) {
					tgtStr = tgtStr.substring(8); // strip "file:///"
				}
				
				link.setSheetRef(0, tgtStr);
				link.setAddress(tgtStr);
			} else {
				link = new CellAnnotation(range, EMAIL_MODE_AND_WEB_MODE);

				Cell lCell = sheet.getCell(range.firstRow, range.firstCol);
				String lUserTxt = lCell.getText(sheet.getBook());
				link.setName(lUserTxt);
				
				link.isReference = true;
				link.setReference(tgtURI.toString().trim());
			}
		}
		
		attrValue = attrs.get("tooltip");
		if (attrValue != null) {
			link.label = attrValue.trim();
		}
	}

	/**
	 * Italic: item kind 28 gets 1 unless val is present and false.
	 */
	public void processIStart() {
		if (differentialCellFormat != null) {
			int value = (attrs.get("val") != null && !XlsxReadUtil
					.isTrue(attrs.get("val")) ? 0 : 1);
			differentialCellFormat.setItem(new ByteFormat(
					(byte) 28, (byte) value));
		}
	}
	
	/**
	 * Copies the iconSet attributes into the rule.
	 */
	public void processIconSetStart() {
		if (isExtLst) {
			return;
		}
		
		ConditionalFormattingImporterUtil.setIconSetAttrsToModel(attrs, rule);
	}
	
	public void processLeftEnd() {
		if (differentialCellFormat != null) {
			differentialCellFormat.setItem(new ShadedFormat(
					(byte) 8,
					color, dxfBorderStyle));
		}
		color = null;
	}

	public void processLeftStart() {
		dxfBorderStyle = XlsxReadUtil.getBorderIndex(attrs.get("style"));
	}
	
	/**
	 * Imports the VML part named by r:id, handing it the comments read by doImport before it runs;
	 * a missing part is logged.
	 */
	public void processLegacyDrawingStart() {
		try {
			CalcVmlImporter importer = (CalcVmlImporter) getPartImporter(
					sheet.getBook(), attrs.get("r:id"), sheet);
			importer.setCommentDataList(commentDataList);
			importer.doImport();
		} catch (PartNotFoundException pnfex) {
			TFLog.trace(TFLog.Category.CALC, pnfex.getMessage(), pnfex);
		}
	}
	
	/**
	 * Passes the footer text collected since the start tag to the callback that sheet.getFilter
	 * returns for kind 1; the header uses kind 0. A failing callback is logged and the import goes
	 * on.
	 */
	public void processOddFooterEnd() {
		FilterNameCallback callback = sheet.getFilter(
				(byte) 1, true);

		if (callback != null) {
			try {
				callback.accept(new String(characterBuffer, 0, characterBufferIndex));
			} catch (Exception fEx) {
				TFLog.trace(TFLog.Category.CALC, fEx.getMessage(), fEx);
			}
		}
	}
	
	public void processOddHeaderEnd() {
		FilterNameCallback callback = sheet.getFilter(
				(byte) 0, true);

		if (callback != null) {
			try {
				callback.accept(new String(characterBuffer, 0, characterBufferIndex));
			} catch (Exception fEx) {
				TFLog.trace(TFLog.Category.CALC, fEx.getMessage(), fEx);
			}
		}
	}
	
	/**
	 * Each outline flag is copied only when its attribute is present; otherwise the sheet's
	 * existing value stays.
	 */
	public void processOutlinePrStart() {
		String attrValue = attrs.get("applyStyles");
		if (attrValue != null) {
			boolean applyStyles = XlsxReadUtil.isTrue(attrValue);
			sheet.outlineProperties.applyStyles = applyStyles;
		}
		
		attrValue = attrs.get("summaryBelow");
		if (attrValue != null) {
			boolean summaryBelow = XlsxReadUtil.isTrue(attrValue);
			sheet.outlineProperties.summaryBelow = summaryBelow;
		}
		
		attrValue = attrs.get("summaryRight");
		if (attrValue != null) {
			boolean summaryRight = XlsxReadUtil.isTrue(attrValue);
			sheet.outlineProperties.summaryRight = summaryRight;
		}
	}
	
	/**
	 * Caches the layout model for processPageSetupStart, then scales each margin that is present
	 * by 71.1 before storing it: left="0.7" is stored as 49.77.
	 */
	public void processPageMarginsStart() {
		if (printInfo == null) {
			printInfo = sheet.getLayoutModel();
		}

		String attrValue = attrs.get("left");
		if (sheet.getLayoutModel() != null) {
			if (attrValue != null) {
				double margin = Double.parseDouble(attrValue);
				sheet.getLayoutModel().setLeftMargin(margin * 71.1);
			}

			attrValue = attrs.get("right");
			if (attrValue != null) {
				double margin = Double.parseDouble(attrValue);
				sheet.getLayoutModel().setRightMargin(margin * 71.1);
			}

			attrValue = attrs.get("top");
			if (attrValue != null) {
				double margin = Double.parseDouble(attrValue);
				sheet.getLayoutModel().setTopMargin(margin * 71.1);
			}

			attrValue = attrs.get("bottom");
			if (attrValue != null) {
				double margin = Double.parseDouble(attrValue);
				sheet.getLayoutModel().setBottomMargin(margin * 71.1);
			}

			attrValue = attrs.get("header");
			if (attrValue != null) {
				double header = Double.parseDouble(attrValue);
				sheet.getLayoutModel().setHeaderMargin(header * 71.1);
			}

			attrValue = attrs.get("footer");
			if (attrValue != null) {
				double footer = Double.parseDouble(attrValue);
				sheet.getLayoutModel().setFooterMargin(footer * 71.1);
			}
		}
	}
	
	/**
	 * fitToPage goes to setPrintEnabled on the sheet's layout model.
	 */
	public void processPageSetUpPrStart() {
		String attrValue = attrs.get("fitToPage");
		if (attrValue != null) {
			boolean fitPage = XlsxReadUtil.isTrue(attrValue);
			sheet.getLayoutModel().setPrintEnabled(fitPage);
		}
	}
	
	/**
	 * Runs only after pageMargins has set printInfo. paperSize defaults to 1 when absent.
	 */
	public void processPageSetupStart() {
		String attrValue;

		if (printInfo != null) {
			attrValue = attrs.get("paperSize");
			if (attrValue != null) {
				short value = XlsxReadUtil.parseShort(attrValue);
				printInfo.setPaperSize(value);
			} else {
				printInfo.setPaperSize((short) 1);
			}

			attrValue = attrs.get("scale"); // scaling factor
			// non-positive values fall back to 100, larger values are clamped to 400
			if (attrValue != null) {
				// Example: 0 gives 100, 250 stays 250, and 1000 gives 400.
				int scalingFactor = XlsxReadUtil.parseShort(attrValue);
				scalingFactor = scalingFactor <= 0 ? 100 : scalingFactor > 400 ? 400
						: scalingFactor;
				printInfo.setZoomPercent(scalingFactor);

			}

			attrValue = attrs.get("fitToWidth");
			if (attrValue != null) {
				short width = XlsxReadUtil.parseShort(attrValue);
				printInfo.setFitWidth(width);
			}

			attrValue = attrs.get("fitToHeight");
			if (attrValue != null) {
				short height = XlsxReadUtil.parseShort(attrValue);
				printInfo.setFitHeight(height);
			}

			// Any orientation other than portrait or default, landscape included, sets landscape.
			attrValue = attrs.get("orientation");
			if (attrValue != null) {
				if (attrValue.equals("portrait") || attrValue.equals("default")) {
					printInfo.setLandscape(false);
				} else { // "landscape"
					printInfo.setLandscape(true);
				}
			}

			attrValue = attrs.get("horizontalDpi");
			if (attrValue != null) {
				// Only the first four characters are parsed, so the value fits a short: "600"
				// stays 600, and "4294967292" becomes 4294.
				if (attrValue.length() >= 4) {
					attrValue = attrValue.substring(0, 4);
				}
				short hr = XlsxReadUtil.parseShort(attrValue);
				printInfo.setHorizontalDpi(hr);
			}

			attrValue = attrs.get("verticalDpi");
			if (attrValue != null) {
				if (attrValue.length() >= 4) {
					attrValue = attrValue.substring(0, 4);
				}
				short vr = XlsxReadUtil.parseShort(attrValue);
				printInfo.setVerticalDpi(vr);
			}

			attrValue = attrs.get("copies"); // number of copies
			if (attrValue != null) {
				short numCopies = XlsxReadUtil.parseShort(attrValue);
				printInfo.setCopies(numCopies);
			}

			attrValue = attrs.get("blackAndWhite"); // whether print black and
													// white only
			if (attrValue != null) {
				boolean isBlackAndWhite = XlsxReadUtil.isTrue(attrValue);
				printInfo.setBlackAndWhite(isBlackAndWhite);
			}
		}
	}
	
	/**
	 * State frozen or frozenSplit calls setShowFormulas(true), offsets xSplit by getFirstRow() and
	 * offsets ySplit by getLastRow(). Both splits are parsed as doubles and truncated, so "2.5"
	 * becomes 2; frozen with xSplit 1 and getFirstRow 0 calls onRowFormatChanged(1). topLeftCell
	 * sets the left column and calls onColumnRemoved with its row. activePane is 2 without xSplit,
	 * 1 with xSplit but no ySplit, and 0 otherwise.
	 */
	public void processPaneStart() {
		String attrValue;
		String xSplit = null;
		String ySplit = null;
		boolean isFrozen = false;

		attrValue = attrs.get("state");
		if (attrValue != null
				&& (attrValue.equals("frozenSplit") || attrValue
						.equals("frozen"))) {
			sheet.setShowFormulas(true);
			isFrozen = true;
		}

		attrValue = attrs.get("xSplit");
		xSplit = attrValue;
		if (attrValue != null) {
			if (isFrozen) {
				sheet.onRowFormatChanged(sheet.getFirstRow() + (int) Double.parseDouble(attrValue));
			} else {
				sheet.onRowFormatChanged((int) Double.parseDouble(attrValue));
			}
		}

		attrValue = attrs.get("ySplit");
		ySplit = attrValue;
		if (attrValue != null) {
			if (isFrozen) {
				sheet.onRowHeightChanged(sheet.getLastRow() + (int) Double.parseDouble(attrValue));
			} else {
				sheet.onRowHeightChanged((int) Double.parseDouble(attrValue));
			}
		}

		attrValue = attrs.get("topLeftCell");
		if (attrValue != null) {
			CellRange topLeftRange = new CellRange();
			ReferenceParser.parseColumnRef(sheet, topLeftRange, 0, 0, attrValue, false);

			sheet.setColLeft((int) topLeftRange.firstCol);
			sheet.onColumnRemoved(topLeftRange.firstRow);
		}

		if (xSplit == null) {
			sheet.activePane = (short) 2;
		} else if (ySplit == null) {
			sheet.activePane = (short) 1;
		} else {
			sheet.activePane = (short) 0;
		}
	}
	
	public void processPatternFillEnd() {
	}

	/**
	 * patternType becomes byte item kind 0 of the dxf.
	 */
	public void processPatternFillStart() {
		if (differentialCellFormat != null) {
			String attrValue = attrs.get("patternType");
			if (attrValue != null) {
				byte patternType = XlsxReadUtil
						.getPatternFillType(attrValue);

				differentialCellFormat.setItem(new ByteFormat(
						(byte) 0, patternType));
			}
		}
	}
	
	/**
	 * Each print option is applied only when its attribute is present. gridLines goes to the
	 * sheet's print settings, and the others go to its layout model.
	 */
	public void processPrintOptionsStart() {
		String attrValue;
		attrValue = attrs.get("gridLines"); // show gridlines ?
		if (attrValue != null) {
			boolean isShowGridlines = XlsxReadUtil.isTrue(attrValue);
			sheet.printSettings.gridPrinted = isShowGridlines;
		}

		attrValue = attrs.get("headings"); // show row and column headings ?
		if (attrValue != null) {
			boolean isPrintHeadings = XlsxReadUtil.isTrue(attrValue);
			sheet.getLayoutModel().setHeadingsPrinted(isPrintHeadings);
		}

		attrValue = attrs.get("horizontalCentered"); // center on page
														// horizontally ?
		if (attrValue != null) {
			boolean isHorizCentered = XlsxReadUtil.isTrue(attrValue);
			sheet.getLayoutModel().setCenterHorizontally(isHorizCentered);
		}

		attrValue = attrs.get("verticalCentered"); // center on page vertically
													// ?
		if (attrValue != null) {
			boolean isVertiCentered = XlsxReadUtil.isTrue(attrValue);
			sheet.getLayoutModel().setCenterVertically(isVertiCentered);
		}
	}
	
	public void processRightEnd() {
		if (differentialCellFormat != null) {
			differentialCellFormat.setItem(new ShadedFormat(
					(byte) 9,
					color, dxfBorderStyle));
		}
		color = null;
	}

	public void processRightStart() {
		dxfBorderStyle = XlsxReadUtil.getBorderIndex(attrs.get("style"));
	}

	/**
	 * Closes a row. It applies the row attributes, where height, outline level and format replace
	 * the row's values only when set (not -1), counts hidden rows, then writes every queued cell
	 * and returns it to the pool. Cells must not be used after release(), which clears them for
	 * reuse.
	 */
	public void processRowEnd() {
		Row cell;
		final int first = rowInfo.colFirst;
		final int last = rowInfo.colLast;
		
		cell = sheet.getRowData(rowInfo.index);

		cell.setCustomHeight(rowInfo.unsync);
		cell.setHidden(rowInfo.hidden);
		cell.setCollapsed(rowInfo.collapsed);

		if (rowInfo.rowHeight >= 0) {
			cell.setHeight(rowInfo.rowHeight);
		}

		if (rowInfo.outlineLevel >= 0) {
			cell.setOutlineLevel(rowInfo.outlineLevel);
		}

		if (rowInfo.cellFormatIndex >=0 ) {
			cell.setFormatIndex(rowInfo.cellFormatIndex);
		}

		// Every hidden row counts in hiddenRowCount; those at or past sheet.getLastRow() also
		// count in hiddenRowCountFromTopRow.
		if (rowInfo.hidden) {
			hiddenRowCount++;
			if (rowInfo.index >= sheet.getLastRow()) {
				hiddenRowCountFromTopRow++;
			}
		}

		for (CVWorksheetImporter$Cell cellInfo : cellList) {
			handleCellInfo(cell, cellInfo);
			cellInfo.release();
		}
		cellList.clear();

		// notify the book once enough visible rows are loaded
		if (!calledRowLoaded
				&& rowInfo.index - hiddenRowCount >= 30) {
			// Reached once per sheet: a row index of 35 with 5 hidden rows gives 35 - 5 = 30,
			// which calls onRow(35) and sets the flag.
			int begin = sheet.getSheetIndex();
			int end = rowInfo.index;
			((FilterWorkbook) sheet.getBook()).onRow(end);
			calledRowLoaded = true;
		}

		// For the active sheet, a second one-time notification comes once the row index, less
		// hidden rows from the top row, reaches sheet.getLastRow() plus 30. With getLastRow() at
		// 100 and no hidden rows, row index 130 triggers it.
		if (sheet.getSheetIndex() == sheet.getBook().getActiveSheetIndex()) {
			if (rowInfo.index - hiddenRowCountFromTopRow >= sheet.getLastRow()
					+ 30) {
				if (!loadedPrevEditingArea) {
					int begin = sheet.getSheetIndex();
					int end = rowInfo.index;
					((FilterWorkbook) sheet.getBook()).onRow(end);
					loadedPrevEditingArea = true;
				}
			}
		}
	}

	/**
	 * Starts a row. It advances the row index by one before r can override it, and resets the
	 * column base for cells without r. r is 1-based, so r="5" gives index 4. ht is in points and
	 * becomes twips, so 15 points gives 300. customHeight counts by its presence, whatever its
	 * value, and s is read only when customFormat is present.
	 */
	public void processRowStart() {
		count++;
		lastInsertedCellColIndex = -1;

		rowInfo.init();
		
		// On every tenth row past CalcMemoryManager.START_ROW, the memory manager is asked whether
		// parsing may continue. If not, an OutOfMemoryError ends the import, and doImportSheet
		// does not catch it.
		if (count > CalcMemoryManager.START_ROW
				&& count % 10 == 0
				&& !instance.isEnoughParsingMemory()) {
			throw new OutOfMemoryError();
		}

		String attrValue;
		attrValue = attrs.get("r");
		if (attrValue != null) {
			rowInfo.index = XlsxReadUtil.parseInt(attrValue) - 1;
		}

		attrValue = attrs.get("ht");
		if (attrValue != null) {
			rowInfo.unsync = false;
			rowInfo.rowHeight = (short) UnitConverter.pointsToTwips(Double.parseDouble(attrValue));
		}

		attrValue = attrs.get("customHeight");
		if (attrValue != null) {
			rowInfo.unsync = true;
		}

		attrValue = attrs.get("hidden");
		if (attrValue != null) {
			rowInfo.hidden = XlsxReadUtil.isTrue(attrValue);
		}

		attrValue = attrs.get("outlineLevel");
		if (attrValue != null) {
			rowInfo.outlineLevel = Byte.parseByte(attrValue);
		}

		attrValue = attrs.get("collapsed");
		if (attrValue != null) {
			rowInfo.collapsed = XlsxReadUtil.isTrue(attrValue);
		}

		attrValue = attrs.get("customFormat");
		if (attrValue != null) {
			rowInfo.formatted = XlsxReadUtil.isTrue(attrValue);

			attrValue = attrs.get("s");
			if (attrValue != null) {
				rowInfo.cellFormatIndex = XlsxReadUtil
						.parseShort(attrValue);
			}
		}
	}
	
	/**
	 * activeCell sets the selection's active cell, but only when sqref is present, since the
	 * selection is built and set only then. crgCurRef is reused for each token, so each area is
	 * copied before the next parse overwrites it.
	 */
	public void processSelectionStart() {
		String attrValue;
		attrValue = attrs.get("activeCell");
		CellRange activeCell = null;
		if (attrValue != null) {
			activeCell = new CellRange();
			ReferenceParser.parseColumnRef(sheet, activeCell, 0, 0, attrValue, false);
		}

		attrValue = attrs.get("sqref");
		if (attrValue != null) {
			StringTokenizer st = new StringTokenizer(attrValue);
			CellRange crgCurRef = new CellRange();
			SheetSelection si = new SheetSelection();

			while (st.hasMoreTokens()) {
				ReferenceParser.parseColumnRef(sheet, crgCurRef, 0, 0, st.nextToken(), false);
				si.addArea(crgCurRef.copy());
			}
			si.sheetIndex = TextUtils.getIndex(sheet);

			if (activeCell != null) {
				si.setActiveCell(activeCell.firstRow, activeCell.firstCol);
			}

			sheet.setSelection(si);
		}
	}
	
	/**
	 * defaultRowHeight in points becomes the sheet's default height in twips. The column model is
	 * initialised from the book's first entry in numberFormats, read as a CellFont.
	 * defaultColWidth minus 0.625, truncated, becomes its pixels per unit: 9.140625 gives
	 * 8.515625, stored as 8, and a missing value also gives 8. outlineLevelRow and outlineLevelCol
	 * each store one more than the attribute, so 2 gives 3.
	 */
	public void processSheetFormatPrStart() {
		String attrValue = attrs.get("defaultRowHeight"); 
		if (attrValue != null) {
			final float rowHeight = Float.parseFloat(attrValue);
			final short rowHeightinTwips = (short) UnitConverter.pointsToTwips(rowHeight);
			sheet.setRowHeight(rowHeightinTwips);
		}

		attrValue = attrs.get("defaultColWidth");
		final CellFont font = (CellFont) sheet.getBook()
				.numberFormats.get(0);

		sheet.getColumnModel().initDefaults(font);
		if (attrValue != null) {
			short width = (short) (int) (Double.parseDouble(attrValue) - 0.625);
			sheet.getColumnModel().setPixelsPerUnit(width);
		} else {	
			sheet.getColumnModel().setPixelsPerUnit((short) 8);
		}

		attrValue = attrs.get("zeroHeight");
		if (attrValue != null) {
			boolean zeroHeight = XlsxReadUtil.isTrue(attrValue);
			sheet.zeroHeight = zeroHeight;
		}

		short outlineLevel = 0;

		attrValue = attrs.get("outlineLevelRow");
		if (attrValue != null) {
			outlineLevel = Short.parseShort(attrValue);
			sheet.maxRowOutlineLevel = (short) (outlineLevel + 1);
		}

		attrValue = attrs.get("outlineLevelCol");
		if (attrValue != null) {
			outlineLevel = Short.parseShort(attrValue);
			sheet.maxColOutlineLevel = (short) (outlineLevel + 1);
		}
	}
	
	/**
	 * Reads sheet protection into the sheet's filter model and builds permissions, which are
	 * applied at </sheetProtection>. The hexadecimal password becomes a decimal string, so "1F"
	 * gives "31". selectLockedCells, selectUnlockedCells and objects add their bit unless they are
	 * present and true; the other attributes add theirs only when present and false. sheet="1"
	 * alone gives 1024 + 16384 + 1 = 17409. Without a filter model, permissions stays 0.
	 */
	public void processSheetProtectionStart() {
		String attrValue;
		final ConditionSink filter = sheet.getFilterModel();
		permissions = 0;

		if (filter != null) {
			attrValue = attrs.get("password");
			if (attrValue != null) {
				String encodeInfo = Integer.toString(
						Integer.parseInt(attrValue, 16));
				filter.setText(encodeInfo, true);
			} else {
				filter.setText(null, false);
			}

			attrValue = attrs.get("sheet");
			if (attrValue != null && XlsxReadUtil.isTrue(attrValue)) {
				filter.setEnabled(true);
			} else {
				filter.setEnabled(false);
			}
			attrValue = attrs.get("selectLockedCells");
			if (!(attrValue != null && XlsxReadUtil.isTrue(attrValue))) {
				permissions += 1024;
			}
			attrValue = attrs.get("selectUnlockedCells");
			if (!(attrValue != null && XlsxReadUtil.isTrue(attrValue))) {
				permissions += 16384;
			}
			attrValue = attrs.get("formatCells");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 4;
			}
			attrValue = attrs.get("formatColumns");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 8;
			}
			attrValue = attrs.get("formatRows");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 16;
			}
			attrValue = attrs.get("insertColumns");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 32;
			}
			attrValue = attrs.get("insertRows");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 64;
			}
			attrValue = attrs.get("deleteColumns");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 256;
			}
			attrValue = attrs.get("deleteRows");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 512;
			}
			attrValue = attrs.get("sort");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 2048;
			}
			attrValue = attrs.get("objects");
			if (!(attrValue != null && XlsxReadUtil.isTrue(attrValue))) {
				permissions++;
			}
			attrValue = attrs.get("autoFilter");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 4096;
			}
			attrValue = attrs.get("pivotTables");
			if (attrValue != null && !XlsxReadUtil.isTrue(attrValue)) {
				permissions += 8192;
			}
		}
	}
	
	/**
	 * Applies sheetView attributes through the sheet's callbacks. topLeftCell passes its row to
	 * onIndexChanged and its column to onRowRemoved, both 0 when it is absent. colorId is
	 * converted through FormulaTokens.toTokenCode. In pageBreakPreview, zoomScale sets the scale,
	 * with 85 giving 0.85 and a missing value giving 1; in other views, zoomScaleNormal sets it
	 * when present.
	 */
	public void processSheetViewStart() {

		String attrValue;
		attrValue = attrs.get("tabSelected");
		if (attrValue != null) {
			final boolean tabSelected = XlsxReadUtil.isTrue(attrValue);
			sheet.onFlagChanged(tabSelected);
		}

		attrValue = attrs.get("rightToLeft");
		if (attrValue != null) {
			final boolean rightToLeft = XlsxReadUtil.isTrue(attrValue);
			sheet.setRightToLeft(rightToLeft);
		}

		attrs.get("defaultGridColor");

		attrValue = attrs.get("colorId");
		if (attrValue != null) {
			final int colorId = XlsxReadUtil.parseInt(attrValue);
			final FormulaTokens lt = new FormulaTokens(true);
			final byte mode = lt.toTokenCode(colorId);
			sheet.onModeChanged(mode);
		}

		CellRange crgCurRef = new CellRange();
		attrValue = attrs.get("topLeftCell");
		if (attrValue != null) {
			ReferenceParser.parseColumnRef(sheet, crgCurRef, 0, 0, attrValue, false);
		
			sheet.onIndexChanged(crgCurRef.firstRow);
			sheet.onRowRemoved(crgCurRef.firstCol);
		} else {
			sheet.onIndexChanged(0);
			sheet.onRowRemoved(0);
		}

		attrValue = attrs.get("showFormulas");
		if (attrValue != null) {
			final boolean showFormula = XlsxReadUtil.isTrue(attrValue);
			sheet.onNeedsRelayout(showFormula);
		}

		attrValue = attrs.get("showRowColHeaders");
		if (attrValue != null) {
			final boolean showRR = XlsxReadUtil.isTrue(attrValue);
			sheet.onVisibilityChanged(showRR);
		}

		attrValue = attrs.get("showZeros");
		if (attrValue != null) {
			final boolean showZero = XlsxReadUtil.isTrue(attrValue);
			sheet.onLockChanged(showZero);
		}

		attrValue = attrs.get("showOutlineSymbols");
		if (attrValue != null) {
			final boolean showOutline = XlsxReadUtil.isTrue(attrValue);
			sheet.onStateChanged(showOutline);
		}

		attrValue = attrs.get("showGridLines");
		if (attrValue != null) {
			final boolean showGridLines = XlsxReadUtil.isTrue(attrValue);
			sheet.onChanged(showGridLines);
		}

		attrValue = attrs.get("view");

		if (attrValue != null && attrValue.equals("pageBreakPreview")) {
			attrValue = attrs.get("zoomScale");
			sheet.onLayoutChanged(true);
			if (attrValue == null) {
				sheet.setScale(1f);
			}else {
				sheet.setScale(Float.parseFloat(attrValue) / 100F);
			}
		} else {
			attrValue = attrs.get("zoomScaleNormal");
			if (attrValue != null) {
				sheet.setScale(Float.parseFloat(attrValue) / 100F);
			}
		}

		attrs.get("zoomScaleSheetLayoutView");
		attrs.get("workbookViewId");
	}
	
	/**
	 * Pushes the tag before anything else, whether or not it is handled, so the pop in
	 * processEndTag stays paired. Extension mode takes precedence over the customSheetViews flag.
	 * Returns false for tag codes without a case; parse ignores the result.
	 */
	public boolean processStartTag() {
		tagStack.push(currentTag);
		
		if (xmlExtensionTag) {
			return processExtensionStartTag();
		}
		
		if (unsupportedTagDescendant) {
			return true;
		}

		switch (currentTag) {
		case TAG_SHEETFORMATPR: {
			processSheetFormatPrStart();
			break;
		}

		case TAG_PAGESETUPPR: {
			processPageSetUpPrStart();
			break;
		}

		case TAG_SHEETVIEW: {
			processSheetViewStart();
			break;
		}

		case TAG_SHEETPROTECTION: {
			processSheetProtectionStart();
			break;
		}

		case TAG_AUTOFILTER: {
			processAutoFilterStart();
			break;
		}

		case TAG_FILTERCOLUMN: {
			processFilterColumnStart();
			break;
		}

		case TAG_FILTERS: {
			processFiltersStart();
			break;
		}

		// Each filter value adds a criterion of kind 2 to the current filter column.
		case TAG_FILTER: {
			String attrValue = attrs.get("val");
			if (attrValue != null) {
				autoFilter.setCriteria(new FilterItem(attrValue, attrValue),(byte) 2);
			}
			break;
		}

		case TAG_CUSTOMFILTER: {
			processCustomFilterStart();
			break;
		}
		// customFilters starts new filter data; an and attribute, whatever its value, sets
		// isAndJoin.
		case TAG_CUSTOMFILTERS: {
			autoFilterData = new CVWorksheetImporter$AutoFilterData(this);
			String attrValue = attrs.get("and");
			if (attrValue != null) {
				autoFilterData.isAndJoin = true;
			}
			break;
		}
		case TAG_TOP10: {
			processTop10Start();
			break;
		}
		// Areas collected by the mergeCell elements are applied all at once at </mergeCells>.
		case TAG_MERGECELLS: {
			ref = new CellRegion();
			break;
		}

		// Parses A1-style ranges by hand. For "B3:D10", the letters give firstCol 2 and the digits
		// firstRow 3. After ':' the letters give lastCol 4, and the loop folds '1' into lastRow
		// and leaves '0' in ch2, which setAll adds as 1*10 + 0 = 10. The result is rows 2 to 9 and
		// columns 1 to 3, all 0-based. A ref without a second cell, such as A1, adds no area.
		case TAG_MERGECELL: {
			final String strRange = attrs.get("ref");
			if (strRange != null) {
				// parses a reference of the form A1:B2
				CellRange cellReference = new CellRange();
				int length = strRange.length();
				int ch = strRange.charAt(0);
				int pos = 1;
				int firstCol = 0;
				while (ch >= 'A' && ch <= 'Z') {
					ch -= 64;
					firstCol = firstCol * 26 + ch;
					ch = strRange.charAt(pos);
					pos++;
				}
				int firstRow = 0;
				for (; ch >= '0' && ch <= '9' && pos < length; ch = strRange.charAt(pos), pos++) {
					ch -= 48;
					firstRow = firstRow * 10 + ch;
				}
				if (pos < length) {
					int ch2 = strRange.charAt(pos);
					int pos2 = pos + 1;
					int lastCol = 0;
					int lastRow = 0;
					while (ch2 >= 'A' && ch2 <= 'Z') {
						ch2 -= 64;
						lastCol = lastCol * 26 + ch2;
						ch2 = strRange.charAt(pos2);
						pos2++;
					}
					for (; pos2 < length; pos2++) {
						ch2 -= 48;
						lastRow = lastRow * 10 + ch2;
						ch2 = strRange.charAt(pos2);
					}
					cellReference.setAll(false, firstRow - 1, false, firstCol - 1, false,
							ch2 - 48 + lastRow * 10 - 1, false, lastCol - 1);
					ref.addArea(cellReference);
				}
			}
			break;
		}

		case TAG_PANE: {
			processPaneStart();
			break;
		}

		case TAG_SELECTION: {
			processSelectionStart();
			break;
		}

		case TAG_DIMENSION: {
			processDimensionStart();
			break;
		}

		case TAG_PRINTOPTIONS: {
			processPrintOptionsStart();
			break;
		}

		case TAG_PAGESETUP: {
			processPageSetupStart();
			break;
		}

		case TAG_PAGEMARGINS: {
			processPageMarginsStart();
			break;
		}

		// sheet.gridlinesVisible is set unless XlsxReadUtil.isTrue accepts manualBreakCount; the
		// brk children are read by processBrkStart.
		case TAG_ROWBREAKS: {
			String flag = attrs.get("manualBreakCount");
			boolean isPageBreak = XlsxReadUtil.isTrue(flag);
			if (!isPageBreak) {
				sheet.gridlinesVisible = true;
			}
			break;
		}

		case TAG_COLBREAKS: {
			String flag = attrs.get("manualBreakCount");
			boolean isPageBreak = XlsxReadUtil.isTrue(flag);

			if (!isPageBreak) {
				sheet.gridlinesVisible = true;
			}
			break;
		}

		case TAG_BRK: {
			processBrkStart();
			break;
		}

		case TAG_COL: {
			processColStart();
			break;
		}

		case TAG_DRAWING: {
			processDrawingStart();
			break;
		}

		case TAG_LEGACYDRAWING: {
			processLegacyDrawingStart();
			break;
		}

		case TAG_OUTLINEPR: {
			processOutlinePrStart();
			break;
		}
		
		case TAG_TABCOLOR: {
			processTabColorStart();
			break;
		}

		// Background images, data validation, OLE objects and protected ranges are not imported;
		// each is only reported to the parent as unsupported.
		case TAG_BACKGROUND: {
			fillUnsupportedList(ContextKey.BACKGROUND_IMAGE);
			break;
		}

		case TAG_ROW: { // Row Info
			processRowStart();
			break;
		}

		case TAG_C: {
			processCStart();
			break;
		}

		// v and t start collecting text from an empty characterBuffer.
		case TAG_V:
		case TAG_T: {
			characterBufferIndex = 0;
			break;
		}

		case TAG_F: {
			processFStart();
			break;
		}

		case TAG_CONDITIONALFORMATTING: {
			processConditionalFormattingStart();
			break;
		}
		case TAG_CFRULE: {
			processCFRuleStart();
			break;
		}

		case TAG_FORMULA: {
			processFormulaStart();
			break;
		}
		
		case TAG_COLORSCALE: {
			processColorScaleStart();
			break;
		}

		case TAG_CFVO: {
			processCfvoStart();
			break;
		}

		case TAG_COLOR: {
			processColorStart();
			break;
		}
		
		// From here until </extLst>, all tags go to the extension handlers.
		case TAG_EXTLST: {
			xmlExtensionTag = true;
			break;
		}
		
		case TAG_DATABAR: {
			processDataBarStart();
			break;
		}
		
		case TAG_ICONSET: {
			processIconSetStart();
			break;
		}
		
		case TAG_HYPERLINK: {
			processHyperlinkStart();
			break;
		}

		case TAG_ODDFOOTER:
		case TAG_ODDHEADER: {
			characterBufferIndex = 0;
			break;
		}
		
		case TAG_DATAVALIDATION : {
			fillUnsupportedList(ContextKey.DATA_VALIDATION);
			break;
		}
		
		case TAG_OLEOBJECTS: {
			fillUnsupportedList(ContextKey.OLE_OBJECTS);
			break;
		}
			
		// A password on a protected range is reported as a separate unsupported feature, in
		// addition to the range itself.
		case TAG_PROTECTEDRANGE: {
			String attrValue = attrs.get("password");
			
			if (attrValue != null) {
				fillUnsupportedList(ContextKey.PROTECTED_RANGE_PASSWORD);
			}
			fillUnsupportedList(ContextKey.PROTECTED_RANGE);
			
			break;
		}
		
		// Everything inside customSheetViews is skipped until its end tag.
		case TAG_CUSTOMSHEETVIEWS: {
			unsupportedTagDescendant = true;
			break;
		}
		
		default:
			return false;
		}
		return true;
	}
	
	/**
	 * Adds a stop, with the colour of the nested color element and the last stop position, to both
	 * the gradient and the stop list.
	 */
	private void processStopEnd() {
		final WeightedEntry stop = new WeightedEntry(color, gradientPosition);
		gradient.addEntry(stop);
		gradientStops.add(stop);
	}

	public void processStopStart() {
		String attrValue;
		attrValue = attrs.get("position");
		if (attrValue != null) {
			gradientPosition = Double.parseDouble(attrValue);
		}
	}
	
	/**
	 * Font size item kind 36 takes whole points only: 10.5 gives 10.
	 */
	public void processSzStart() {
		if (differentialCellFormat != null) {
			String attrValue = attrs.get("val");
			if (attrValue != null) {
				double sz = Double.parseDouble(attrValue);

				differentialCellFormat.setItem(new IntFormat(
						(byte) 36,
						(int) sz));
			}
		}
	}
	
	/**
	 * getColorIndex combines theme, tint, rgb, auto and indexed; a result of -1 leaves the sheet's
	 * tab colour as it was.
	 */
	public void processTabColorStart() {
		final String theme = attrs.get("theme");
		final String tint = attrs.get("tint");
		final String rgb = attrs.get("rgb");
		final String auto = attrs.get("auto");
		final String indexed = attrs.get("indexed");

		byte color = -1;

		color = XlsxReadUtil.getColorIndex(theme, tint, rgb, auto,indexed, sheet.getBook());
		
		if (color != -1) {
			sheet.tabColor = color;
		}
	}
	
	/**
	 * Top-ten filter on the current column: top defaults to true, the rank from val to 10, and
	 * percent to false.
	 */
	public void processTop10Start() {
		String attrValue;
		boolean filterTop = true;
		boolean percent = false;
		attrValue = attrs.get("top");
		if (attrValue != null) {
			filterTop = XlsxReadUtil.isTrue(attrValue);
		}
		
		int rank = 10;
		attrValue = attrs.get("val");
		if (attrValue != null) {
			rank = Integer.parseInt(attrValue);
		}

		attrValue = attrs.get("percent");
		if (attrValue != null) {
			percent = XlsxReadUtil.isTrue(attrValue);
		}

		attrs.get("filterVal");

		autoFilter.setDynamic(filterTop, percent, rank);
	}
	
	public void processTopEnd() {
		if (differentialCellFormat != null) {
			differentialCellFormat.setItem(new ShadedFormat(
					(byte) 6,
					color, dxfBorderStyle));
		}
		color = null;
	}

	public void processTopStart() {
		dxfBorderStyle = XlsxReadUtil.getBorderIndex(attrs.get("style"));
	}
	
	/**
	 * The underline value parsed by parseUnderline becomes item kind 26.
	 */
	public void processUStart() {
		if (differentialCellFormat != null) {
			String value = attrs.get("val");
			byte v = ConditionalFormattingImporterUtil.parseUnderline(value);
			differentialCellFormat.setItem(new ShortFormatItem(
					(byte) 26,(short) v));
		}
	}
	
	/**
	 * The x14 dataBar colours go only to type 3 rules: axisColor to textFormat here, borderColor
	 * to lineFormat, fillColor to fillFormat, negativeBorderColor to glowFormat and
	 * negativeFillColor to shadowFormat.
	 */
	public void processX14AxisColorStart() {
		if (rule.getType() == 3) {
			((ChartLabelElement)rule).textFormat = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
		}
	}
	
	public void processX14BorderColorStart() {
		if (rule.getType() == 3) {
			((ChartLabelElement)rule).lineFormat = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
		}
	}
	
	/**
	 * Each cfIcon adds one icon item to an icon-set rule. "NoIcons" adds null, so the list still
	 * holds one entry per cfIcon.
	 */
	public void processX14CFIconStart() {
		if (rule instanceof ChartDataSeriesElement) {
			String attrValue = attrs.get("iconSet");
			ChartSeriesItem csi = "NoIcons".equals(attrValue) ? null : 
				new ChartSeriesItem(ConditionalFormattingImporterUtil.parseIconSetType(attrValue), XlsxReadUtil.parseInt(attrs.get("iconId")));
			ChartDataSeriesElement cdsr = (ChartDataSeriesElement)rule;
			if (cdsr.seriesItems == null) {
				cdsr.seriesItems = new ArrayList<ChartSeriesItem>(5);
			}
			cdsr.seriesItems.add(csi);
		}
	}
	
	/**
	 * An x14 cfRule whose id was registered by an x14:id in the main part continues that rule.
	 * Otherwise only the iconSet and expression types make a new rule, which takes the current
	 * block number before currentCondFmtId advances. Any other type leaves rule null, so its
	 * children are skipped.
	 */
	public void processX14CfRuleStart() {
		isX14Rule = false;
		
		String cfId = attrs.get("id");
		
		rule = cfRuleMapForExtLst.get(cfId);	
		if (rule == null) {
			String attrValue = attrs.get("type");
			if (attrValue.equals("iconSet")) {
				rule = new ChartDataSeriesElement(-1);
				rule.itemIndex = 4;
			} else if (attrValue.equals("expression")) {
				rule = new ChartValueElement(-1);
				rule.itemIndex = 1;
			} else {
				return;
			}
			rule.row = currentCondFmtId++;
			
			isX14Rule = true;
			
			attrValue = attrs.get("priority");
			if (attrValue != null) {
				rule.dxfIndex = Integer.parseInt(attrValue);
			}
			
			attrValue = attrs.get("stopIfTrue");
			if (attrValue != null) {
				rule.setActive(XlsxReadUtil.isTrue(attrValue));
			} else {
				rule.setActive(false);
			}
		}
	}
	
	/**
	 * Counts the cfvo even when there is no rule. For type 3 it reuses the bound set by the main
	 * part, the first or second by position, and updates only its kind. For type 5 it builds a new
	 * value from type and val, with val defaulting to 0.0, and adds it with gte, which defaults to
	 * true.
	 */
	public void processX14CfvoStart() {
		formulaCount = 0;
		numDomain++;
		
		if (rule == null) {
			return;
		}

		if (rule.getType() == 3) {
			if (numDomain == 1) {
				cfvo = ((ChartLabelElement)rule).startBound;
			} else if (numDomain == 2) {
				cfvo = ((ChartLabelElement)rule).endBound;
			}

			if (cfvo != null) {
				String attrValue = attrs.get("type"); // type
				cfvo.kind = ConditionalFormattingImporterUtil.setCfvoType(attrValue);
			}
		} else if (rule.getType() == 5) {
			type = attrs.get("type");
			val = attrs.get("val");
			gte = attrs.get("gte");
			int type = ConditionalFormattingImporterUtil.setCfvoType(this.type);
			double val = this.val != null ? Double.parseDouble(this.val) : 0.0;
			cfvo = new ConditionalFormatValue(type, val, null);
			ChartValue cv = new ChartValue(cfvo, XlsxReadUtil.getBoolean(gte, true));
			((ChartDataSeriesElement)rule).addValue(cv);
		}
	}
	
	/**
	 * Only rules created inside the extLst are added here; rules found by id were already added by
	 * processCFRuleEnd.
	 */
	public void processX14ConditionalFormattingEnd() {
		if (isX14Rule) {
			ruleMgr.addElement(rule, true);
		}
	}
	
	/**
	 * Copies x14 dataBar attributes into the fields of a type 3 rule: minLength to labelIndex,
	 * maxLength to scale, and border (default false), gradient (default true) and the two
	 * sameAsPositive flags to boolean fields. direction context or absent gives 0, leftToRight 1,
	 * rightToLeft 2; axisPosition automatic or absent gives 0, middle 1, none 2. An unrecognised
	 * value leaves the field unchanged. numDomain restarts for the cfvo elements.
	 */
	public void processX14DataBarStart() {
		if (rule instanceof ChartLabelElement) {
			ChartLabelElement ctr = (ChartLabelElement)rule;
			
			String value = attrs.get("minLength");
			if (value != null) {
				ctr.labelIndex = Integer.parseInt(value);
			}
			
			value = attrs.get("maxLength");
			if (value != null) {
				ctr.scale = Integer.parseInt(value);
			}
			
			value = attrs.get("showValue");
			if (value != null) {
				ctr.showLabel = XlsxReadUtil.isTrue(value);
			}
			
			value = attrs.get("border");
			ctr.showSeriesName = XlsxReadUtil.getBoolean(value, false);
			
			value = attrs.get("gradient");
			ctr.showCategoryName = XlsxReadUtil.getBoolean(value, true);
			
			value = attrs.get("direction");
			if (value == null || "context".equals(value)) {
				ctr.labelPosition = 0;
			} else if ("leftToRight".equals(value)) {
				ctr.labelPosition = 1;
			} else if ("rightToLeft".equals(value)) {
				ctr.labelPosition = 2;
			}
			
			value = attrs.get("negativeBarColorSameAsPositive");
			ctr.showValueOnly = XlsxReadUtil.getBoolean(value, false);
			
			value = attrs.get("negativeBarBorderColorSameAsPositive");
			ctr.showLeaderLines = XlsxReadUtil.getBoolean(value, true);
			
			value = attrs.get("axisPosition");
			if (value == null || "automatic".equals(value)) {
				ctr.labelType = 0;
			} else if ("middle".equals(value)) {
				ctr.labelType = 1;
			} else if ("none".equals(value)) {
				ctr.labelType = 2;
			}
		}
		
		numDomain = 0;
	}
	
	/**
	 * The finished dxf is stored in the book's format cache, and its index becomes the rule's
	 * rank. Clearing it stops later font and fill tags from adding items.
	 */
	public void processX14DxfEnd() {
		if (rule instanceof ValueBasedRule) {
			int dxfId = sheet.getBook().formatCache.indexOrAdd(differentialCellFormat);
			((ValueBasedRule)rule).rank = dxfId;
		}		
		differentialCellFormat = null;
	}
	
	public void processX14DxfStart() {
		differentialCellFormat = new DifferentialCellFormat();
	}
	
	public void processX14FillColorStart() {
		if (rule.getType() == 3) {
			((ChartLabelElement)rule).fillFormat = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
		}
	}
	
	/**
	 * custom="1" sets hasMinor. Otherwise order comes from the icon-set name: 3Triangles gives 18,
	 * 3Stars 17, 5Boxes 19, and anything else or nothing gives 0. showValue, default true, is
	 * stored negated in inverse, and reverse goes to showNoFill.
	 */
	public void processX14IconSetStart() {
		if (rule instanceof ChartDataSeriesElement) {
			ChartDataSeriesElement cdsr = (ChartDataSeriesElement)rule;
			String value = attrs.get("custom");
			if (XlsxReadUtil.getBoolean(value, false)) {
				cdsr.hasMinor = true;
			} else {
				cdsr.hasMinor = false;
				value = attrs.get("iconSet");
				if (value != null) {
					if ("3Triangles".equals(value)) {
						cdsr.order = 18;
					} else if ("3Stars".equals(value)) {
						cdsr.order = 17;
					} else if ("5Boxes".equals(value)) {
						cdsr.order = 19;
					} else {
						cdsr.order = 0;
					}
				} else {
					cdsr.order = 0;
				}
			}

			value = attrs.get("showValue");
			cdsr.inverse = !XlsxReadUtil.getBoolean(value, true);
			value = attrs.get("reverse");
			cdsr.showNoFill = XlsxReadUtil.getBoolean(value, false);
		}
		numDomain = 0;
	}
	
	/**
	 * Maps the id text to the main-part rule that is still open, so the x14 cfRule with that id
	 * can find it later.
	 */
	public void processX14IdEnd() {
		cfRuleMapForExtLst.put(new String(characterBuffer, 0, characterBufferIndex), rule);
	}
	
	public void processX14IdStart() {
		characterBufferIndex = 0;
	}
	
	public void processX14NegativeBorderColorStart() {
		if (rule.getType() == 3) {
			((ChartLabelElement)rule).glowFormat = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
		}
	}
	
	public void processX14NegativeFillColorStart() {
		if (rule.getType() == 3) {
			((ChartLabelElement)rule).shadowFormat = ConditionalFormattingImporterUtil.parseCVColor(sheet, attrs);
		}
	}
	
	/**
	 * Handles xm:f, whose text has no '=' because processXmFStart starts empty. f has already been
	 * popped, so peek() gives the parent. Under cfvo, a number such as 50 is stored directly as
	 * 50.0 and anything else as formula tokens relative to A1; under cfRule the tokens become the
	 * rule's data. Empty text or a failed conversion changes nothing.
	 */
	public void processXmFEnd() {
		String formulaStr = null;
		byte[] arrBuffer = null;
		if (characterBufferIndex > 0) {
			formulaStr = new String(characterBuffer, 0, characterBufferIndex);
		}
		
		if (formulaStr == null) {
			return;
		}

		int tag = -1;
		tag = tagStack.peek();
		if (tag == TAG_CFVO) {
			if (ConditionalFormattingImporterUtil.isNumber(formulaStr.toCharArray())) {
				try {
					cfvo.number = Double.parseDouble(new String(characterBuffer, 0, characterBufferIndex));
					return;
				} catch (NumberFormatException numEx) {
				}
			}
			
			try {
				arrBuffer = ConditionalFormattingImporterUtil.convertConditionalFormulaStringToByteArray(getFormulaGenerator(), formulaStr, 0, 0);
			} catch (FormulaException fEx) {
				// do nothing.
			}
			if (arrBuffer != null) {
				cfvo.bytes = arrBuffer;
			}
			
			return;
		} else if (tag == TAG_CFRULE) {
			try {
				arrBuffer = ConditionalFormattingImporterUtil.convertConditionalFormulaStringToByteArray(getFormulaGenerator(), formulaStr, 0, 0);
			} catch (FormulaException fEx) {
				// do nothing.
			}
			if (arrBuffer != null) {
				rule.setData(arrBuffer);
			}
		}
	}
	
	public void processXmFStart() {
		characterBufferIndex = 0;
	}

	/**
	 * Builds the x14 block's region from the text and stamps it with this sheet's converted index.
	 * When the parent is conditionalFormatting, it registers the region with noteList and keeps
	 * the returned index in rule.priority.
	 */
	public void processXmSqrefEnd() {
		String sqref = new String(characterBuffer, 0, characterBufferIndex);
		
		cfRegion = new CellRegion();
		StringTokenizer st = new StringTokenizer(sqref, " ");
		while (st.hasMoreTokens()) {
			CellRange range = new CellRange();
			ReferenceParser.parseColumnRef(sheet, range, 0, 0, st.nextToken(), false);
			
			cfRegion.addArea(new CellRange(range.firstRow, range.firstCol, range.lastRow, range.lastCol));
		}
		
		cfRegion.sheetIndex = TextUtils.convertIndex(sheet.getBook(), sheet.getSheetIndex());
		int tag = tagStack.peek();
		if (tag == TAG_CONDITIONALFORMATTING) {
			rule.priority = sheet.noteList.addRef(cfRegion);
		}
	}
	
	public void processXmSqrefStart() {
		characterBufferIndex = 0;
	}
	
	/**
	 * Takes over the previous importer's arrays and clears that importer's references, so one set
	 * of large buffers passes from sheet to sheet. Their old contents do not matter, because parse
	 * and the handlers reset the fill indexes.
	 */
	public void recycleBuffers(CVWorksheetImporter lastWorksheetImporter) {
		buffer = lastWorksheetImporter.buffer;
		readBuffer = lastWorksheetImporter.readBuffer;
		characterBuffer = lastWorksheetImporter.characterBuffer;
		
		lastWorksheetImporter.disposeBuffers();
	}

	@Override
	public void setHidden(boolean hidden) {
		isHidden = hidden;
	}

	/**
	 * Only a CVSheet is accepted; any other Sheet throws ClassCastException.
	 */
	@Override
	public void setSheet(Sheet sheet) {
		this.sheet = (CVSheet) sheet;
	}

	@Override
	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	@Override
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	@Override
	public void setTheme(DrawingMLFormatContext theme) {
		this.theme = theme;
	}

	@Override
	public void setVeryHidden(boolean veryHidden) {
		this.veryHidden = veryHidden;
	}
}
