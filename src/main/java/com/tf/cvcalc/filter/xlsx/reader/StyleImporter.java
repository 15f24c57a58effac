/*
 * Imports the styles part of an XLSX package into a Spreadsheet with a hand-written character
 * scanner. parse decodes the whole part into readBuffer and walks it as a state machine; getTag
 * turns each finished tag name into a tag id, and processStartTag or processEndTag acts on it.
 * Those handlers share a tag stack and a set of current objects (font, fill, border, xf, dxf,
 * gradient), and move each finished object into the book's font table, cell format table or format
 * cache. Fills and borders are looked up by position when an xf is read, so they must come before
 * cellXfs in the part. Every value is taken from attributes, never from element text.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.format.LocaleFormatList;
import com.tf.spreadsheet.doc.format.NumericFormatSpec;
import com.tf.spreadsheet.doc.format.WeightedEntry;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ShadedFormat;
import com.tf.spreadsheet.doc.format.ByteFormat;
import com.tf.spreadsheet.doc.format.RangeFormat;
import com.tf.spreadsheet.doc.format.FillFormatItem;
import com.tf.spreadsheet.doc.format.FormatItemList;
import com.tf.spreadsheet.doc.format.IntFormat;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.ShortFormatItem;
import com.tf.spreadsheet.doc.format.StringFormatItem;
import com.tf.spreadsheet.doc.format.CellFormatSource;
import com.tf.spreadsheet.doc.util.Operand;
import com.tf.spreadsheet.filter.FilterTables;
import com.tf.spreadsheet.filter.FormulaTokens;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.SAXException;

/**
 * Reads the styles part of an XLSX file and imports styles.
 */
public class StyleImporter extends XMLPartImporter implements CellFormatSource  {


    protected static final int READ_BUFFER_SIZE = 8 * 1024 * 1024;
    
    /**
     * States of the scanner in parse. parse copies each one into a final local int of the same
     * value and switches on those locals.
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
     * Step by which checkBufferSize grows buffer (10240 chars), and the starting size of
     * characterBuffer.
     */
    protected static final int BUFFER_INCREASE_SIZE = 1024 * 10;
    
	/**
	 * Ids that getTag returns for the known local names and that tagStack holds. getTag returns -1
	 * for any other name, and -1 is pushed on the stack too, so the nesting of unknown elements is
	 * still tracked.
	 */
	protected static final int TAG_STYLESHEET = 0;

	protected static final int TAG_FONTS = 1;
	
    protected static final int TAG_FONT = 2;

    protected static final int TAG_SZ = 3;
    
	protected static final int TAG_COLOR = 4;
	
	protected static final int TAG_NAME = 5;
	
	protected static final int TAG_FAMILY = 6;
	
	protected static final int TAG_SCHEME = 7;	

	protected static final int TAG_FILLS = 8;
		
	protected static final int TAG_FILL = 9;
	
	protected static final int TAG_PATTERNFILL = 10;

	protected static final int TAG_BORDERS = 11;
	
	protected static final int TAG_BORDER = 12;
	
	protected static final int TAG_LEFT = 13;
	
	protected static final int TAG_RIGHT = 14;
	
	protected static final int TAG_TOP = 15;
	
	protected static final int TAG_BOTTOM = 16;
	
	protected static final int TAG_DIAGONAL = 17;
	
	protected static final int TAG_XF = 18;
	
	protected static final int TAG_ALIGNMENT = 19;
	
	protected static final int TAG_CELLXFS = 20;
	
	protected static final int TAG_PROTECTION = 21;
	
	protected static final int TAG_DXF = 22;
	
	protected static final int TAG_NUMFMTS = 23;
	
	protected static final int TAG_NUMFMT = 24;
	
	protected static final int TAG_B = 25;
	
	protected static final int TAG_I = 26;
	
	protected static final int TAG_U = 27;
	
	protected static final int TAG_STRIKE= 28;
	
	protected static final int TAG_FGCOLOR = 29;
	
	protected static final int TAG_BGCOLOR = 30;
	
	protected static final int TAG_VERTALIGN = 31;
	
	protected static final int TAG_INDEXEDCOLORS = 32;
	
	protected static final int TAG_RGBCOLOR = 33;
	
	protected static final int TAG_GRADIENTFILL = 34;
	
	protected static final int TAG_STOP = 35;
	
	protected static final int TAG_FALLBACK = 36;

	protected static final int TAG_CELLSTYLES = 37;

	protected static final int TAG_CELLSTYLEXFS = 38;
	
	
	/**
     * Character arrays for comparison 
     */
    protected static final char[] CHAR_ARRAY_TAG_STYLESHEET = "styleSheet".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FONTS = "fonts".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FONT = "font".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_SZ = "sz".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_COLOR = "color".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_NAME = "name".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FAMILY = "family".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_SCHEME = "scheme".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FILLS = "fills".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FILL = "fill".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_PATTERNFILL = "patternFill".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_BORDERS = "borders".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_BORDER = "border".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_LEFT = "left".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_RIGHT = "right".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_TOP = "top".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_BOTTOM = "bottom".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_DIAGONAL = "diagonal".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_XF = "xf".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_ALIGNMENT = "alignment".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_CELLXFS = "cellXfs".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_PROTECTION = "protection".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_DXF = "dxf".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_NUMFMTS = "numFmts".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_NUMFMT = "numFmt".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_B = "b".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_I = "i".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_U = "u".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_VERTALIGN = "vertAlign".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_STRIKE = "strike".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_FGCOLOR = "fgColor".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_BGCOLOR = "bgColor".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_INDEXEDCOLORS = "indexedColors".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_RGBCOLOR = "rgbColor".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_GRADIENTFILL = "gradientFill".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_STOP = "stop".toCharArray();
    /**
     * The capital F matters: match is case-sensitive and is compared against the local name only,
     * so the prefix in front of Fallback is ignored.
     */
    protected static final char[] CHAR_ARRAY_TAG_FALLBACK = "Fallback".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_CELLSTYLES = "cellStyles".toCharArray();
    protected static final char[] CHAR_ARRAY_TAG_CELLSTYLEXFS = "cellStyleXfs".toCharArray();
    
    /**
     * Target of the import: its styleSheet, numberFormats, alignments, formatCache and palette are
     * emptied or filled by the handlers.
     */
    private Spreadsheet book;
    
	/**
	 * The book's font table while a fonts element is open; it is set to null again at the end of
	 * styleSheet.
	 */
	private FontTable cellFontMgr;
	
	/**
	 * Font being built for the open font element. The b, i, u, sz, name, color and similar
	 * handlers write into it unless a dxf is open.
	 */
	private CellFont cellFont;

	/**
	 * Raw rgb strings of the rgbColor elements, keyed by each element's position written as a
	 * decimal string ("0", "1", ...).
	 */
	HashMap<String, String> indexedColorMap = null;
	/**
	 * Position of the next rgbColor. It is bumped at every rgbColor end tag and reset to 0 once
	 * the palette has been applied.
	 */
	private int indexedColorCount = 0;
	
	private FormulaTokens formatMgr;
	/**
	 * The book's styleSheet table while cellXfs is open; each finished xf that qualifies is
	 * appended to it.
	 */
	private CellFormatTable cellFormatMgr;
	/**
	 * The book's alignments object from the numFmts start until the end of cellXfs; setNumFmts
	 * stores nothing while it is null.
	 */
	private LocaleFormatList formatStrMgr;
	/**
	 * Fills in document order, so a fillId is an index into this list. A new list is made at each
	 * fills and dxf start, and the list is dropped at the end of cellXfs.
	 */
	private List<StyleImporter$Fill> fills;
	/**
	 * Borders in document order, so a borderId is an index into this list; a new list is made at
	 * each borders and dxf start.
	 */
	private List<StyleImporter$Border> borders;
	/**
	 * Fill being built between a fill start and end tag; it is appended to fills at the end tag.
	 */
	private StyleImporter$Fill fill;
	/**
	 * Border being built between a border start and end tag. setCellFormat also points it at the
	 * border an xf refers to.
	 */
	private StyleImporter$Border border;
	/**
	 * Format of the xf being read. It stays null for an xf that will not be added to the table,
	 * and processAlignmentStart and processProtectionStart write into it.
	 */
	private CellFormat cellFormat;
	/**
	 * Non-null only between a dxf start tag and its end tag. Most handlers test it to decide
	 * whether a value becomes a dxf format item or goes into the font, fill or border being built.
	 */
	private DifferentialCellFormat differentialCellFormat;
	/**
	 * Position of the stop being read; a stop without a position attribute keeps the previous
	 * stop's value.
	 */
	private double position;
	/**
	 * Gradient of the open gradientFill; each stop entry is added to it.
	 */
	private NumericFormatSpec gradient;
	/**
	 * Stops of the open gradientFill. It is also the test in processColorStart for whether a stop
	 * color should be parsed.
	 */
	private ArrayList<WeightedEntry> gradientStops;
	/**
	 * Color of the current stop, set by its color child; a stop without one reuses the previous
	 * color.
	 */
	private Operand gradientColor;
	
	/**
	 * Scratch space for the scanner. It holds the current tag name, attribute name, attribute
	 * value or text, and index is how many chars of it are filled.
	 */
	protected char[] buffer = new char[1024 * 10];
	protected int index;

	/**
	 * Id of the tag just scanned, read by processStartTag and processEndTag.
	 */
	protected int currentTag;
    /**
     * Index in buffer where the local name starts, just past the ':' of a prefixed name; it is 0
     * for a name with no prefix.
     */
    protected int localNameOffset;
    protected int[][] indexTable;
    
    /**
     * One entry per open element, known or not. processStartTag pushes and processEndTag pops, so
     * during a start handler the top is the tag itself.
     */
    protected Stack<Integer> tagStack;
    
    /**
     * The whole part decoded to chars; parse sets it to null when it finishes normally.
     */
    protected char[] readBuffer;
    /**
     * Next char to read from readBuffer. The cellStyles and cellStyleXfs handlers also move it
     * forward to skip content.
     */
    protected int bufferIndex;
    protected char[] characterBuffer;
    protected int characterBufferIndex;
    
    
	/**
	 * Attributes of the tag being scanned, keyed by raw name including any prefix; they are
	 * cleared when a new tag begins.
	 */
	protected CVWorksheetImporter$SimpleArrayMap attrs = new CVWorksheetImporter$SimpleArrayMap();
	
	/**
	 * currentTag starts at -1, the id of an unknown tag; readBuffer is only set up later, by
	 * parse.
	 */
	public StyleImporter(Spreadsheet book, XMLPartImporter parent, CachedZipFile zipFile, String partName, DocumentSession listener)throws PartNotFoundException {
		super(parent, zipFile, partName, listener);
		this.book = book;
		currentTag = -1;
        tagStack = new Stack<Integer>();
        characterBuffer = new char[BUFFER_INCREASE_SIZE];
        formatMgr = new FormulaTokens(true);
	}
	
    /**
     * Meant for start handlers, which run after the push: the top of tagStack is the tag itself,
     * so the parent is one below it. It returns -1 for the root. After a pop, as in processEndTag,
     * the parent is tagStack.peek() instead.
     */
    private int getParentInStartTag() {
        
        int length = tagStack.size();
        if (length >= 2) {
            return tagStack.get(tagStack.size() - 2);
        }
        return -1;
    }
	
    /**
     * Grows buffer by BUFFER_INCREASE_SIZE once index has reached its end, for example from 10240
     * to 20480 chars, keeping what was written. Call it before writing buffer[index].
     */
    private void checkBufferSize() {
        if (index >= buffer.length) {
            final int len = buffer.length;
            final char[] temp = new char[len + BUFFER_INCREASE_SIZE];
            System.arraycopy(buffer, 0, temp, 0, len);
            buffer = temp;
        }
    }

    private boolean isDigit(int digit) {

        if (digit >= (int) '0' && digit <= (int) '9')
            return true;
        return false;
    }
    
    /**
     * ASCII letters only, so the scanner rejects a tag or attribute name that starts with '_' or a
     * non-ASCII letter.
     */
    private boolean isLetter(int letter) {

        if (letter >= 'a' && letter <= 'z' || letter >= 'A' && letter <= 'Z')
            return true;
        return false;
    }
    
    
    /**
     * Only a format starting with "[$-500000]" is unsupported, and only when the locale language
     * is Korean. A null format, or any other format, counts as supported.
     */
    private boolean isSupportedNumberFormat(String formatStr, Locale currentLocale) {
        boolean isSupported = true;
        if (formatStr != null) {
            if (currentLocale.getLanguage().equals("ko")) {
                String kr_year_prefix = "[$-500000]";
                if (formatStr.startsWith(kr_year_prefix)) {
                    isSupported = false;
                }
            }
        }
        return isSupported;
    }

    
	/**
	 * Space and tab only; CR and LF are not treated as white space anywhere in the scanner.
	 */
	private boolean isWhiteSpace(int white) {

        if (white == (int) ' ' || white == (int) '\t')
            return true;
        return false;
    }
	
	
    /**
     * Decodes the part as UTF-8 into readBuffer with a single read, then scans it char by char,
     * and the handlers run inside the loop as each tag completes. A stream whose available() is
     * zero or less returns at once and leaves the book untouched. On an I/O failure the reader is
     * closed and the error is wrapped in SAXException. Malformed markup also throws SAXException,
     * and handlers that already ran keep their effect on the book.
     */
    private void parse(InputStream in) throws SAXException {

        int length = 0;
        InputStreamReader inputStreamReader = null;

        // index and the tag stack start empty on every call.
        index = 0;
        tagStack.clear();
        try {
            int available = in.available();
            if (available <= 0) {
                return;
            }

            inputStreamReader = new InputStreamReader(in, "utf8");
            // readBuffer is sized by available(); length is the count the single read returned,
            // and only that many chars are scanned.
            readBuffer = new char[available];

            length = inputStreamReader.read(readBuffer);
            inputStreamReader.close();

        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (null != inputStreamReader)
                    inputStreamReader.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            throw new SAXException(e);
        }

        // Constants
        final int tagAttr = STATE_ATTR;
        final int tag = STATE_TAG;
        final int tagName = STATE_TAG_NAME;
        final int tagEnding = STATE_TAG_ENDING;

        final int attrName = STATE_ATTR_NAME;
        final int attrValue = STATE_ATTR_VALUE;
        final int attrEqual = STATE_ATTR_EQUAL;

        final int tagEndingName = STATE_TAG_ENDING_NAME;
        final int tagEmptyElementEnding = STATE_TAG_EMPTY_ELEMENT_ENDING;
        final int tagEndingSpace = STATE_TAG_ENDING_SPACE;

        final int attrSpace = STATE_ATTR_SPACE;
        final int attrValueEnding = STATE_ATTR_VALUE_ENDING;
        final int attrValueEndingSpace = STATE_ATTR_VALUE_ENDING_SPACE;
        final int contents = STATE_CONTENTS;

        final int entity = STATE_ESCAPING;

        final int declaration = STATE_DECLARATION;
        final int comment = STATE_COMMENT;

        String attrRawName = null;
        int state = contents;
        char nextByte;

        // Parse OOXML xml-format file; bufferIndex always points at the character after nextByte
        bufferIndex = 0;
        // Inside each case bufferIndex already points past nextByte, so a lookahead reads
        // readBuffer[bufferIndex].
        while (bufferIndex < length) {
            nextByte = readBuffer[bufferIndex++];
            switch (state) {
            // Text between tags is copied into buffer, but no handler reads it; it is overwritten
            // when the next tag name starts.
            case contents: {
                switch (nextByte) {
                case '<': {
                    state = tag;
                    continue;
                }
                case '&':
                    state = entity;
                    continue;
                }
                checkBufferSize();
                buffer[index++] = nextByte;
                continue;
            }
            // First char after '<': a letter starts a start-tag name, '/' an end tag, '?' a
            // declaration that is skipped up to "?>", and "!--" a comment. Any other char throws.
            case tag: {
                attrs.clear();
                if (isLetter(nextByte)) {
                    buffer[0] = nextByte;
                    index = 1;
                    localNameOffset = 0;
                    state = tagName;
                    continue;
                }
                switch (nextByte) {
                case '/':
                    state = tagEnding;
                    continue;
                case '?':
                    state = declaration;
                    continue;
                case '!':
                    if (readBuffer[bufferIndex] == '-' && readBuffer[bufferIndex + 1] == '-') {
                        bufferIndex += 2;
                        state = comment;
                    }
                    continue;
                }
                throw new SAXException("Illegal tag name.");
            }
            case declaration: {
                if (nextByte == '?'
                        && readBuffer[bufferIndex] == '>') {
                    bufferIndex += 1;
                    state = contents;
                }
                continue;
            }
            // A comment ends at "-->", after which index is reset so buffered text is dropped.
            case comment: {
                if (nextByte == '-') {
                    if (readBuffer[bufferIndex] == '-'
                            && readBuffer[bufferIndex + 1] == '>') {
                        bufferIndex += 2;
                        index = 0;
                        state = contents;
                        continue;
                    }
                    throw new SAXException("Illegal comment.");
                }
                continue;
            }
            // Collects letters, digits and ':'. At each ':' localNameOffset moves past it: for
            // "x:font" buffer holds "x:font", localNameOffset is 2, and getTag sees the 4-char
            // local name "font".
            case tagName: {
                if (isLetter(nextByte) || isDigit(nextByte) || nextByte == ':') {
                    buffer[index++] = nextByte;
                    // the local name starts after the namespace prefix
                    if (nextByte == ':') {
                        localNameOffset = index;
                    }
                }
                else {
                    switch (nextByte) {
                    // '>' closes a start tag with no attributes, so its handler runs at once.
                    case '>': {
                        currentTag = getTag();
                        processStartTag();
                        index = 0;
                        state = contents;
                        continue;
                    }
                    // '/' begins a self-closing tag such as <b/>. The id is taken now because the
                    // next state only waits for '>'.
                    case '/': {
                        currentTag = getTag();
                        state = tagEmptyElementEnding;
                        continue;
                    }
                    }
                    
                    // White space ends the name and starts the attributes. currentTag must be
                    // fixed now, because buffer is reused for attribute names and values.
                    if (isWhiteSpace(nextByte)) {
                        currentTag = getTag();
                        state = tagAttr;
                        continue;
                    }
                    throw new SAXException("Illegal tag name.");
                }
                continue;
            }
            case tagAttr: {
                if (isLetter(nextByte)) {
                    buffer[0] = nextByte;
                    index = 1;
                    state = attrName;
                    continue;
                }
                switch (nextByte) {
                case '/':
                    state = tagEmptyElementEnding;
                    continue;
                case '>':
                    processStartTag();
                    index = 0;
                    state = contents;
                    continue;
                }
                if (isWhiteSpace(nextByte)) {
                    continue;
                }
                throw new SAXException("Illegal tag name.");
            }
            // Attribute names keep their prefix, for example "r:id", since attrs is keyed by the
            // raw name.
            case attrName: {
                if (isLetter(nextByte) || isDigit(nextByte) || nextByte == ':') {
                    buffer[index++] = nextByte;
                    continue;
                }
                if (isWhiteSpace(nextByte)) {
                    attrRawName = new String(buffer, 0, index);
                    state = attrSpace;
                    continue;
                }
                if (nextByte == '=') {
                    attrRawName = new String(buffer, 0, index);
                    state = attrEqual;
                    continue;
                }
                throw new SAXException("Illegal tag name.");
            }
            case attrSpace: {
                if (isWhiteSpace(nextByte)) {
                    continue;
                }
                if (nextByte == '=') {
                    state = attrEqual;
                    continue;
                }
                throw new SAXException("Illegal tag name.");
            }
            // Chars are skipped until a double quote, so only double-quoted values are read.
            case attrEqual: {
                if (nextByte == '\"') {
                    index = 0;
                    state = attrValue;
                }
                continue;
            }
            // Value chars are stored as they are, with no entity decoding; this is why setNumFmts
            // unescapes formatCode itself.
            case attrValue: {
                if (nextByte == '\"') {
                    if (attrRawName != null) {
                        String attrValue0 = new String(buffer, 0, index);
                        attrs.put(attrRawName, attrValue0);
                    }
                    state = attrValueEnding;
                    continue;
                }
                checkBufferSize();
                buffer[index++] = nextByte;
                continue;
            }
            // After a closing quote, white space leads to the next attribute and '/' or '>' ends
            // the tag; other chars are passed over.
            case attrValueEnding: {
                if (isWhiteSpace(nextByte)) {
                    state = attrValueEndingSpace;
                    continue;
                }
                if (nextByte == '/') {
                    state = tagEmptyElementEnding;
                    continue;
                }
                if (nextByte == '>') {
                    processStartTag();
                    index = 0;
                    state = contents;
                    continue;
                }
                continue;
            }
            case attrValueEndingSpace: {
                if (isLetter(nextByte)) {
                    buffer[0] = nextByte;
                    index = 1;
                    state = attrName;
                    continue;
                }
                if (nextByte == '/') {
                    state = tagEmptyElementEnding;
                    continue;
                }
                if (nextByte == '>') {
                    processStartTag();
                    index = 0;
                    state = contents;
                    continue;
                }
                continue;
            }
            // A self-closing tag runs the start and end handlers back to back with the same
            // currentTag, so it is pushed and popped like an open and close pair.
            case tagEmptyElementEnding: {
                if (nextByte == '>') {
                    processStartTag();
                    processEndTag();
                    index = 0;
                    state = contents;
                    continue;
                }
                if (isWhiteSpace(nextByte)) {
                    continue;
                }
                throw new SAXException("Illegal tag name.");
            }
            // An end-tag name is read like a start-tag name, prefix and all, so getTag resolves
            // the same id.
            case tagEnding: {
                if (isLetter(nextByte)) {
                    buffer[0] = nextByte;
                    index = 1;
                    localNameOffset = 0;
                    state = tagEndingName;
                    continue;
                }
                throw new SAXException("Illegal tag name.");
            }
            case tagEndingName: {
                if (isLetter(nextByte) || isDigit(nextByte) || nextByte == ':') {
                    buffer[index++] = nextByte;
                    if (nextByte == ':') {
                        localNameOffset = index;
                    }
                    continue;
                }
                if (nextByte == '>') {
                    currentTag = getTag();
                    processEndTag();
                    index = 0;
                    state = contents;
                    continue;
                }
                if (isWhiteSpace(nextByte)) {
                    currentTag = getTag();
                    state = tagEndingSpace;
                    continue;
                }
                throw new SAXException("Illegal tag name.");
            }
            // White space before '>' in an end tag. getTag runs again on the unchanged buffer, so
            // it gives the same id.
            case tagEndingSpace: {
                if (nextByte == '>') {
                    currentTag = getTag();
                    processEndTag();
                    index = 0;
                    state = contents;
                    continue;
                }
                if (isWhiteSpace(nextByte)) {
                    state = tagEndingSpace;
                    continue;
                }
                throw new SAXException("Illegal tag name.");
            }
            // Decodes lt, gt, quot, amp, apos and numeric references in text. When a named entity
            // breaks off after its first letter(s), '&' and that first letter are written as plain
            // text.
            case entity: {
                checkBufferSize();
                if (nextByte == 'l') {
                    if (readBuffer[bufferIndex] == 't'
                            && readBuffer[bufferIndex + 1] == ';') {
                        nextByte = (char) '<';

                        buffer[index++] = nextByte;
                        bufferIndex += 2;
                    }
                    else {
                        buffer[index++] = (char) '&';
                        buffer[index++] = nextByte;
                    }
                    state = contents;
                    continue;
                }
                if (nextByte == 'g') {
                    if (readBuffer[bufferIndex] == 't'
                            && readBuffer[bufferIndex + 1] == ';') {
                        nextByte = (char) '>';

                        buffer[index++] = nextByte;
                        bufferIndex += 2;
                    }
                    else {
                        buffer[index++] = (char) '&';
                        buffer[index++] = nextByte;
                    }
                    state = contents;
                    continue;
                }
                if (nextByte == 'q') {
                    if ((readBuffer[bufferIndex] == 'u')
                            && readBuffer[bufferIndex + 1] == 'o'
                            && readBuffer[bufferIndex + 2] == 't'
                            && readBuffer[bufferIndex + 3] == ';') {
                        nextByte = (char) '\"';

                        buffer[index++] = nextByte;
                        bufferIndex += 4;
                    }
                    else {
                        buffer[index++] = (char) '&';
                        buffer[index++] = nextByte;
                    }
                    state = contents;
                    continue;
                }
                if (nextByte == 'a') {
                    if (readBuffer[bufferIndex] == 'm') {
                        if (readBuffer[bufferIndex + 1] == 'p'
                                && readBuffer[bufferIndex + 2] == ';') {
                            nextByte = (char) '&';

                            buffer[index++] = nextByte;
                            bufferIndex += 3;
                        }
                        else {
                            buffer[index++] = (char) '&';
                            buffer[index++] = nextByte;
                        }
                        state = contents;
                    }
                    else if (readBuffer[bufferIndex] == 'p') {
                        if (readBuffer[bufferIndex + 1] == 'o'
                                && readBuffer[bufferIndex + 2] == 's'
                                && readBuffer[bufferIndex + 3] == ';') {
                            nextByte = (char) '\'';

                            buffer[index++] = nextByte;
                            bufferIndex += 4;
                        }
                        else {
                            buffer[index++] = (char) '&';
                            buffer[index++] = nextByte;
                        }
                        state = contents;
                    }
                    continue;
                }
                // Numeric reference, decimal or hex after 'x', with at most six digits before ';'.
                // Hex digits A-F and a-f count 10-15. Example: "&#x41;" gives 4*16+1 = 65, which
                // is 'A', and so does "&#65;".
                if (nextByte == '#') {
                    int radix = 10;
                    int prevIndex = bufferIndex;

                    if (readBuffer[bufferIndex] =='x') {
                        radix = 16;
                        bufferIndex++;
                    }

                    int c = 0;
                    int num = 0;
                    int entityCode = 0;
                    while ((c = readBuffer[bufferIndex]) != ';' && bufferIndex < length && num <= 6) {
                        if (isDigit(c))
                            entityCode = entityCode * radix + (readBuffer[bufferIndex] - 0x30);
                        else if (isLetter(readBuffer[bufferIndex])) {
                            if (readBuffer[bufferIndex] >= 65
                                    && readBuffer[bufferIndex] <= 70) {
                                entityCode = entityCode * radix + (readBuffer[bufferIndex] - 65 + 10);
                            } else {

                            entityCode = entityCode * radix + (readBuffer[bufferIndex] - 97 + 10);
                            }
                        }
                        bufferIndex++;
                        num++;
                    }

                    // With more than six digits, or when the input runs out, '&' and '#' are
                    // written as text and scanning resumes right after the '#'.
                    if(num > 6 || bufferIndex >= length){  //Not a character reference; keep '&' and '#' as they are.
                        buffer[index++] = (char) '&';
                        buffer[index++] = nextByte;
                        bufferIndex = prevIndex;
                        state = contents;
                    }else{
                        // The cast to char keeps the low 16 bits of the code, and bufferIndex++
                        // steps over the ';'.
                        buffer[index++] = (char) entityCode;
                        bufferIndex++;
                        state = contents;
                    }

                    continue;
                }

                continue;
            }
            default: {
                throw new SAXException("Illegal state.");
            }
            }
        }
        // Released only on a normal end; after a SAXException it stays set until the next parse.
        readBuffer = null;
    }

	/**
	 * Returns null: every element is handled by processStartTag and processEndTag, called from
	 * parse.
	 */
	@Override
	public TagAction createTagAction(String tagName) {
		return null;
	}

	/**
	 * Parses the part's stream. It logs and returns false on SAXException or IOException, and
	 * returns true otherwise, including for an empty stream; the stream is closed in every case.
	 */
	@Override
	public boolean doImport() {

		InputStream inputStream = null;

		try {
			inputStream = getInputStream();
			parse(inputStream);
		} catch (SAXException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return false;
		} catch (IOException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return false;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
		}

		return true;
	}

	/**
	 * Both report methods forward to the parent importer given to the constructor, so unsupported
	 * features found here, such as the year format checked in setNumFmts, are recorded on the
	 * parent.
	 */
	@Override
	public void fillCriticalUnsupportedList(ContextKey key) {
		parent.fillCriticalUnsupportedList(key);
	}

	@Override
	public void fillUnsupportedList(ContextKey key) {
		parent.fillUnsupportedList(key);
	}

	/**
	 * Maps the local name in buffer[localNameOffset, index) to a tag id. It narrows by length
	 * first, then compares against the names of that length, and returns -1 when none match. The
	 * prefix is ignored and case matters, so "x:font" and "font" both give TAG_FONT.
	 */
	public int getTag() {

        switch (index - localNameOffset) {
        case 1:
            if (match(buffer, CHAR_ARRAY_TAG_B, index, localNameOffset)) return TAG_B;
            if (match(buffer, CHAR_ARRAY_TAG_I, index, localNameOffset)) return TAG_I;
            if (match(buffer, CHAR_ARRAY_TAG_U, index, localNameOffset)) return TAG_U;
            break;
        case 2:
            if (match(buffer, CHAR_ARRAY_TAG_SZ, index, localNameOffset)) return TAG_SZ;
            if (match(buffer, CHAR_ARRAY_TAG_XF, index, localNameOffset)) return TAG_XF;
            break;
        case 3:
            if (match(buffer, CHAR_ARRAY_TAG_TOP, index, localNameOffset)) return TAG_TOP;
            if (match(buffer, CHAR_ARRAY_TAG_DXF, index, localNameOffset)) return TAG_DXF;
            break;
        case 4:
            if (match(buffer, CHAR_ARRAY_TAG_FONT, index, localNameOffset)) return TAG_FONT;
            if (match(buffer, CHAR_ARRAY_TAG_NAME, index, localNameOffset)) return TAG_NAME;
            if (match(buffer, CHAR_ARRAY_TAG_FILL, index, localNameOffset)) return TAG_FILL;
            if (match(buffer, CHAR_ARRAY_TAG_LEFT, index, localNameOffset)) return TAG_LEFT;
            if (match(buffer, CHAR_ARRAY_TAG_STOP, index, localNameOffset)) return TAG_STOP;
            break;
        case 5:
            if (match(buffer, CHAR_ARRAY_TAG_RIGHT, index, localNameOffset)) return TAG_RIGHT;
            if (match(buffer, CHAR_ARRAY_TAG_FONTS, index, localNameOffset)) return TAG_FONTS;
            if (match(buffer, CHAR_ARRAY_TAG_COLOR, index, localNameOffset)) return TAG_COLOR;
            if (match(buffer, CHAR_ARRAY_TAG_FILLS, index, localNameOffset)) return TAG_FILLS;
            break;
        case 6:
            if (match(buffer, CHAR_ARRAY_TAG_SCHEME, index, localNameOffset)) return TAG_SCHEME;
            if (match(buffer, CHAR_ARRAY_TAG_NUMFMT, index, localNameOffset)) return TAG_NUMFMT;
            if (match(buffer, CHAR_ARRAY_TAG_STRIKE, index, localNameOffset)) return TAG_STRIKE;
            if (match(buffer, CHAR_ARRAY_TAG_BORDER, index, localNameOffset)) return TAG_BORDER;
            if (match(buffer, CHAR_ARRAY_TAG_BOTTOM, index, localNameOffset)) return TAG_BOTTOM;
            if (match(buffer, CHAR_ARRAY_TAG_FAMILY, index, localNameOffset)) return TAG_FAMILY;
            break;
        case 7:
            if (match(buffer, CHAR_ARRAY_TAG_BORDERS, index, localNameOffset)) return TAG_BORDERS;
            if (match(buffer, CHAR_ARRAY_TAG_NUMFMTS, index, localNameOffset)) return TAG_NUMFMTS;
            if (match(buffer, CHAR_ARRAY_TAG_CELLXFS, index, localNameOffset)) return TAG_CELLXFS;
            if (match(buffer, CHAR_ARRAY_TAG_FGCOLOR, index, localNameOffset)) return TAG_FGCOLOR;
            if (match(buffer, CHAR_ARRAY_TAG_BGCOLOR, index, localNameOffset)) return TAG_BGCOLOR;
            break;
        case 8:
            if (match(buffer, CHAR_ARRAY_TAG_DIAGONAL, index, localNameOffset)) return TAG_DIAGONAL;
            if (match(buffer, CHAR_ARRAY_TAG_RGBCOLOR, index, localNameOffset)) return TAG_RGBCOLOR;
            if (match(buffer, CHAR_ARRAY_TAG_FALLBACK, index, localNameOffset)) return TAG_FALLBACK;
            break;
        case 9:
            if (match(buffer, CHAR_ARRAY_TAG_ALIGNMENT, index, localNameOffset)) return TAG_ALIGNMENT;
            if (match(buffer, CHAR_ARRAY_TAG_VERTALIGN, index, localNameOffset)) return TAG_VERTALIGN;
            break;
        case 10:
            if (match(buffer, CHAR_ARRAY_TAG_STYLESHEET, index, localNameOffset)) return TAG_STYLESHEET;
            if (match(buffer, CHAR_ARRAY_TAG_PROTECTION, index, localNameOffset)) return TAG_PROTECTION;
            if (match(buffer, CHAR_ARRAY_TAG_CELLSTYLES, index, localNameOffset)) return TAG_CELLSTYLES;
            break;
        case 11:
            if (match(buffer, CHAR_ARRAY_TAG_PATTERNFILL, index, localNameOffset)) 
            	return TAG_PATTERNFILL;
        case 12:            
            if (match(buffer, CHAR_ARRAY_TAG_GRADIENTFILL, index, localNameOffset)) return TAG_GRADIENTFILL;     
            if (match(buffer, CHAR_ARRAY_TAG_CELLSTYLEXFS, index, localNameOffset)) return TAG_CELLSTYLEXFS;
        case 13:
        	if (match(buffer, CHAR_ARRAY_TAG_INDEXEDCOLORS, index, localNameOffset)) return TAG_INDEXEDCOLORS;
        	break;	
        default:
        	break;
        }

        return -1;
    
	}
	

	@Override
	public void initTagActions() {}

	/**
	 * True when array[startPosition, endPosition) equals the first endPosition - startPosition
	 * chars of compared; an empty range is true. compared must be at least as long as the range.
	 * Example: buffer "x:sz" with start 2 and end 4 compares "sz".
	 */
	public boolean match(char[] array, char[] compared, int endPosition, int startPosition) {

        int count = 0;
        for (int position = startPosition; position < endPosition;) {
            if (array[position++] != compared[count++]) {
                return false;
            }
        }
        return true;
    }	

	/**
	 * Pops first, so within the cases tagStack.peek() is the parent of the closing tag. Each case
	 * moves its finished object into the book or a list and clears the current reference. It
	 * returns false for tags that have no end action, unknown ones included.
	 */
	public boolean processEndTag() {
		
    	if (!tagStack.isEmpty())
        	tagStack.pop();   

    	boolean result = true;
        switch (currentTag) {
        case TAG_STYLESHEET:
			cellFontMgr = null;
        	break;
        case TAG_FONTS:
        	// Stores the filled table back on the book; it is the object taken from
        	// book.numberFormats at the fonts start.
        	book.numberFormats = cellFontMgr;
        	break;
        case TAG_FONT: {
        	// Only a font directly under fonts, or under a Fallback, enters the font table. A font
        	// inside a dxf has already turned into dxf items.
        	int parent = tagStack.peek();
        	if (parent == TAG_FONTS || parent == TAG_FALLBACK) {
        		cellFontMgr.add(cellFont);
        	}
        	cellFont = null;
        	break;
        }
        // Appended in document order so its position matches the fillId used by xf elements;
        // inside a dxf it goes into that dxf's own list.
        case TAG_FILL: {
        	fills.add(fill);
        	fill = null;
        	break;
        }
        // After the pop, for an xf inside mc:Fallback the stack reads [..., cellXfs, -1 for
        // AlternateContent, Fallback], so cellXfs is third from the top. processXfStart looks one
        // level deeper because there the xf itself is still on the stack.
        case TAG_XF: {
        	
            // avoid enlisting an XF of a cell style
        	boolean okToAdd = false;
        	int parent = tagStack.peek();
        	if (parent == TAG_CELLXFS) {
        		okToAdd = true;
        	} else if (tagStack.size() >= 4 && tagStack.get(tagStack.size() - 3) == TAG_CELLXFS && parent == TAG_FALLBACK) {
        		okToAdd = true;			//for mc:AlternateContent conversion
        	} 
    		if (okToAdd){
    			cellFormatMgr.add(cellFormat);
    			cellFormat = null;
    		}
        	break;
        }
        // The end of cellXfs hands the table to book.styleSheet and drops the fill list and the
        // number format list, so a later dxf starts its own fill list and a later numFmt outside a
        // dxf stores nothing.
        case TAG_CELLXFS: {    
        	book.styleSheet = cellFormatMgr;
        	formatStrMgr = null;
        	cellFormatMgr = null;
        	fills = null;
        	break;
        }
        case TAG_BORDER: {
        	borders.add(border);
        	border = null;
        	break;
        }
        // Each finished dxf is appended to book.formatCache in document order. Clearing the
        // reference sends later font and fill values back to cellFont and fill.
        case TAG_DXF: {
            book.formatCache.add(differentialCellFormat);
            differentialCellFormat = null;
            break;
        }
        // Applies a custom palette. For positions 8 through 63, the rgbColor at that position sets
        // the palette color at index FilterTables.codeTableH[i - 8]; for example, the ninth
        // rgbColor (key "8") uses codeTableH[0]. Positions 0-7 and past 63 are not used. A failed
        // lookup or hex parse is logged and the loop goes on, and the palette is marked custom
        // even when no color was applied.
        case TAG_INDEXEDCOLORS: {
        	if (indexedColorMap != null) {
	        	ColorPalette palette = book.getFormatSet();
				//If it includes 'indexedColors' tag, application should use custom mapping.		
				//Indexes 8-63 are mapped to the custom palette.
				for (byte i = 8; i <= 63; i++) {
		           	try {
		           		String colorStr = indexedColorMap.get(""+i);		           		
		           		if (colorStr != null) {
		               		int colorIndex = FilterTables.codeTableH[i-8];
		               		palette.setColor((byte)colorIndex, Integer.parseInt(colorStr, 16));	//ARGB
		           		}	           	
		           	} catch (Exception e) {
		           		String msg = e.getMessage();
			       		TFLog.trace(TFLog.Category.CALC, msg, e);
		           	}
				}				
				palette.customPalette = true;						
				indexedColorCount = 0;
        	}
        	break;
        }
        // Counts every rgbColor, with or without an rgb attribute, so the keys stay aligned with
        // element positions.
        case TAG_RGBCOLOR:
        	indexedColorCount++;	//start 0
        	break;
        // Inside a dxf the gradient becomes a code-3 fill item, added both as an item and as an
        // extra item, plus a code-4 list of its stops; in an ordinary fill it is only stored on
        // the fill.
        case TAG_GRADIENTFILL: {
        	if (differentialCellFormat != null) {
        		differentialCellFormat.addItem(new FillFormatItem((byte) 3, gradient));
        		differentialCellFormat.addExtraItem(new FillFormatItem((byte) 3, gradient));
        		FormatItemList list = new FormatItemList((byte) 4, gradientStops);
        		differentialCellFormat.addExtraItem(list);
        	}
        	else if (fill != null) {
        		fill.gradientFill = gradient;
        	}       	
        	break;
        }
        // A stop is complete only at its end tag, after its color child has set gradientColor. The
        // same entry goes into both the gradient and the stop list.
        case TAG_STOP:	{
        	WeightedEntry entry =  new WeightedEntry(gradientColor, position);            
        	gradient.addEntry(entry);
            gradientStops.add(entry);    
        	break;
        }
        default:
        	result = false;
			
		}
        return result;
    }	
	
	/**
	 * Pushes the tag, known or not, before any handling, so the stack follows the nesting that
	 * processEndTag pops. attrs holds this tag's attributes when it runs. It returns false only
	 * for tags with no start action.
	 */
	public boolean processStartTag() {
		tagStack.push(currentTag);            
		int tag = currentTag;
        switch (tag) {
        case TAG_STYLESHEET: {  
            // Empties the book's cell format table before cellXfs fills it again.
            book.styleSheet.resize(0);
            break;
        }
        case TAG_FONTS: {
    		// Reuses the book's font table object, emptied, and fills it while fonts is open.
    		cellFontMgr = book.numberFormats;
        	cellFontMgr.resize(0);
            break;
        }
        case TAG_FONT: {           
            // Every font starts from defaults (the table's default name, size 11, color byte 56)
            // that child elements such as sz, name, b and color then overwrite.
            cellFont = new CellFont(cellFontMgr.defaultFontName, 11f, (byte)56, false, false, (byte)0, false, (byte) 0, (byte) 2);
            break;
        }
        case TAG_SZ: {  
        	// val is a decimal. A dxf keeps only its integer part, so 10.5 becomes 10, while a
        	// font keeps 10.5 as a float.
        	String val = attrs.get("val");
        	if (val != null) {
        		double sz = Double.parseDouble(val);
        		if (differentialCellFormat == null) {
        			cellFont.setSize((float) sz);
        		} else {
        			differentialCellFormat.addItem(new IntFormat((byte) 36, (int)sz));
        		}
        	}
            break;
        }
        case TAG_COLOR: { 
        	processColorStart();
        	break;
        }
        case TAG_NAME: { 
        	String val = attrs.get("val");
        	if (val != null) {
        		if (differentialCellFormat == null) {
        			cellFont.setName(val);
        		} else {
            		differentialCellFormat.addItem(new StringFormatItem((byte) 24, val));
        		}
        	}
        	
            break;
        }
        case TAG_FAMILY: {
        	// family is read only under a font, and Byte.parseByte needs an integer val from -128
        	// to 127.
        	if (getParentInStartTag() == TAG_FONT) {
	        	String val = attrs.get("val");
	        	if (val != null) {
	        		byte type = Byte.parseByte(val);
        			cellFont.family = type;
	        	}
        	}
        	break;
        }
        case TAG_SCHEME: {
        	// Recorded only for a font inside a dxf. none, major and minor map to 0, 1 and 2; any
        	// other value adds nothing, because the break leaves the switch.
        	if (getParentInStartTag() == TAG_FONT && differentialCellFormat != null) {
        		int fontScheme = 0;
            	String val = attrs.get("val");
            	if (val != null) {
            		if (val.equals("none")) {
            			fontScheme = 0;
            		}
            		else if (val.equals("major")) {
            			fontScheme = 1;
            		}
            		else if (val.equals("minor")) {
            			fontScheme = 2;
            		}
            		else {
            			break;
            		}
            		differentialCellFormat.addExtraItem(new ByteFormat((byte) 37, (byte) fontScheme));
            	}
        	}
            break;
        }
        case TAG_FILLS: {      
        	// A fresh list for each fills element, so fill indexes restart at 0.
        	fills = new LinkedList<StyleImporter$Fill>();
            break;
        }
        case TAG_FILL: {
            // Starts with fill color 57, pattern type 0 and pattern color 56; child elements
            // replace them.
            fill = new StyleImporter$Fill(this, (byte)57/*bgColor*/, (byte) 0, (byte)56/*fgColor*/);
            break;
        }
        case TAG_PATTERNFILL: {
        	String val = attrs.get("patternType");
            // Marks the type as given, so bgColor can tell an explicit type 0 from a missing
            // attribute. Inside a dxf the type is also stored as a code-0 item.
            if (val != null && fill != null) {   
            	fill.patternTypeSpecified = true;
            	
            	fill.patternType = XlsxReadUtil.getPatternFillType(val);
            	if (differentialCellFormat != null) {
            		differentialCellFormat.addItem(new ByteFormat((byte) 0, fill.patternType));
            	}
            }        
            break;
        }      
        case TAG_GRADIENTFILL: {
        	// Each gradientFill starts a new gradient and stop list. parseGradient replaces
        	// gradient with a rebuilt object, and that object is the one the stops go into.
        	gradient = new NumericFormatSpec(true, 0, 0, 0, 0, 0);
        	parseGradient(attrs);
        	gradientStops = new ArrayList<WeightedEntry>();
            break;
        }
        case TAG_STOP: { 
        	String str = attrs.get("position");         
            if (str != null) {                 
                position = Double.parseDouble(str);     
            }
        	break;
        }
        case TAG_BORDERS: {
        	// Returns directly instead of breaking; the result is the same, true.
        	borders = new LinkedList<StyleImporter$Border>();
        	return true;
        }
        case TAG_BORDER: {
        	// Only the string "1" sets a diagonal flag: diagonalUp gives 2, diagonalDown gives 1,
        	// and both give 3. All side styles and colors start at 0.
        	String attrName = attrs.get("diagonalUp");
        	byte diagUp = (byte) 0;
        	if (attrName != null && attrName.equals("1")) {
        		diagUp = (byte) 2;
        	}
        	attrName = attrs.get("diagonalDown");
        	byte diagDown = (byte) 0;
        	if (attrName != null && attrName.equals("1")) {
        		diagDown = (byte) 1;
        	}
        	byte diagGrbit = (byte) (diagUp | diagDown);	
            border = new StyleImporter$Border(this,
            					(byte) 0,(byte) 0,
            					(byte) 0,(byte) 0,
            					(byte) 0,(byte) 0,
            					(byte) 0,(byte) 0,
            					(byte) 0,(byte) 0,
          					    diagGrbit);
            break;
        }
        case TAG_LEFT: {  
        	// A side without a style attribute keeps style 0. The side's color child, handled
        	// later, reads the style set here.
        	String attrName = attrs.get("style");            
            if (attrName != null) {              
            	border.leftStyle = XlsxReadUtil.getBorderIndex(attrName);
            }
            break;
        }
        case TAG_RIGHT: {  
        	String attrName = attrs.get("style");            
            if (attrName != null) {              
            	border.rightStyle = XlsxReadUtil.getBorderIndex(attrName);
            }
            break;
        }
        case TAG_TOP: {  
        	String attrName = attrs.get("style");            
            if (attrName != null) {                
            	border.topStyle = XlsxReadUtil.getBorderIndex(attrName); 
            }
            break;
        }
        case TAG_BOTTOM: {  
        	String attrName = attrs.get("style");            
            if (attrName != null) {                
            	border.bottomStyle = XlsxReadUtil.getBorderIndex(attrName);
            }
            break;
        }
        case TAG_DIAGONAL: {  
        	String attrName = attrs.get("style");            
            if (attrName != null) {                
            	border.diagStyle = XlsxReadUtil.getBorderIndex(attrName);
            }
            break;
        }
        case TAG_XF: {       
            processXfStart();
            break;
        }
        case TAG_ALIGNMENT: {
            // alignment
            processAlignmentStart();
            break;
        }
        case TAG_CELLXFS: {

            // Works on the book's table in place; the table was emptied at the styleSheet start.
            cellFormatMgr = book.styleSheet;
            break;
        }
        case TAG_PROTECTION: {
        	processProtectionStart();
        	break;
        }
        
        case TAG_DXF: {
        	// A dxf gets its own fill and border lists, so its children still build Fill and
        	// Border objects through the shared handlers while their values also go into the dxf.
        	differentialCellFormat = new DifferentialCellFormat();
        	fills = new LinkedList<StyleImporter$Fill>();
        	borders = new LinkedList<StyleImporter$Border>();
            break;
        }
        case TAG_NUMFMTS: {
            // Number formats go into the book's alignments object, indexed by numFmtId.
            formatStrMgr = book.alignments;
            break;
        }
        case TAG_NUMFMT: {

            setNumFmts(attrs);
            break;
        }
        case TAG_B: {
        	String val = attrs.get("val");
        	// When val is present, XlsxReadUtil.isTrue decides; i and strike follow the same rule.
        	boolean isBold = true;
        	if (val != null) {
        		isBold = XlsxReadUtil.isTrue(val);
        	}
        	
        	if(differentialCellFormat == null){
        		//A b element without a val attribute means bold.
        		cellFont.setBold(isBold);
        	} else {
        		//400 is the normal weight, 700 is bold.
    			int  v = (!isBold ? 400 : 700);
    			differentialCellFormat.addItem(new ShortFormatItem((byte) 25, (short) v));	
        	}

        	break;
        }
        case TAG_I: {
        	String val = attrs.get("val");
        	boolean isItalic = true;
        	if (val != null) {
        		isItalic = XlsxReadUtil.isTrue(val);
        	}
           	
           	if(differentialCellFormat == null){
        		cellFont.setItalicFlag(isItalic);
        	} else{
        		differentialCellFormat.addItem(new ByteFormat((byte) 28, (byte) (isItalic ? 1 : 0)));
        	}
        	break;
        }
        case TAG_U: {
        	String val = attrs.get("val");
        	byte underline;
        	// parseUnderline receives null when val is absent. Its byte goes to the font, or
        	// inside a dxf to a code-26 item.
        	underline = ConditionalFormattingImporterUtil.parseUnderline(val);
        	
        	if(differentialCellFormat == null){
	        	cellFont.setUnderline(underline);
        	} else{
        		differentialCellFormat.addItem(new ShortFormatItem((byte) 26, (short) underline));
        	}
            break;
        }
        case TAG_STRIKE: {
        	String val = attrs.get("val");
        	boolean hasStrikeout = true;
        	if (val != null) {
        		hasStrikeout = XlsxReadUtil.isTrue(val);
        	}
        	if(differentialCellFormat == null){
        		cellFont.setStrikeout(hasStrikeout);
        	} else {
        		differentialCellFormat.addItem(hasStrikeout ? new ByteFormat((byte) 29, (byte) 1) : 
        											    new ByteFormat((byte) 29, (byte) 0));
        	}

            break;
        }
        case TAG_FGCOLOR: {
        	// On the fill, color byte 56 is stored as 57 and any other color as is. The dxf item
        	// keeps the unmapped value, so a color that resolves to 56 gives 57 on the fill but 56
        	// in the dxf.
        	if (fill != null) {
                byte color = XlsxReadUtil.getColorIndex(attrs, book);
                if (color != (byte)56) {
                	fill.patternColor = color;
                }
                else {
                	fill.patternColor = (byte)57;
                }
            	if (differentialCellFormat != null) {
            		differentialCellFormat.addItem(new RangeFormat((byte) 1, new Operand(1, color)));
            	}	
            }
        	break;
        }
        case TAG_BGCOLOR: {
        	if (fill != null) {
        		// Skipped when patternType was given and parsed to 0. With no patternType, or any
        		// other type, the color becomes the fill color. The patternFill start runs before
        		// its bgColor child, so the flag is already set.
        		if (!fill.patternTypeSpecified || fill.patternType != 0) {
	                byte color = XlsxReadUtil.getColorIndex(attrs, book);
	               	fill.fillColor = color;  
	            	if (differentialCellFormat != null) {
	            		differentialCellFormat.addItem(new RangeFormat((byte) 2, new Operand(1, color)));
	            	}
        		}       		
            }
            break;
        }
        case TAG_VERTALIGN: {
        	// In a dxf, subscript stores 2, superscript 1 and any other val 0, and the item is
        	// added whenever val is present.
        	String val = attrs.get("val");
        	int verticalAlign = 0;
        	if (val != null) {
        		if (val.equals("subscript")) {
        			if(differentialCellFormat == null){
        				cellFont.setSuperscript(true);
        			}else {
        				verticalAlign = 2;
        			}
        		}
        		else if (val.equals("superscript")) {
        			if(differentialCellFormat == null){
	        			cellFont.setSubscript(true);
        			} else {
	        			verticalAlign = 1;
        			}
        		}
        		if(differentialCellFormat != null){
        			differentialCellFormat.addItem(new ShortFormatItem((byte) 27, (short)verticalAlign));
        		}
        	}
        	break;
        }
        case TAG_INDEXEDCOLORS: {       
        	// A new map per indexedColors element, filled by its rgbColor children.
        	indexedColorMap = new HashMap<String, String>();     	
            break;
        }
        case TAG_RGBCOLOR: {       
        	String rgb = attrs.get("rgb"); //ARGB
        	if (rgb != null) {
        		// The key is the element's position as a string; the first rgbColor is "0".
        		indexedColorMap.put(indexedColorCount+"", rgb);
        	}
            break;
        }
        case TAG_CELLSTYLES: { 
        	// With a positive count, the whole content is skipped by scanning readBuffer for the
        	// closing tag, so cellStyle children never reach the handlers. The test assumes the
        	// closing tag has the same prefix length as the opening one: '>' must sit at
        	// bufferIndex + 2 + localNameOffset + 10, and the 10-char name just before it.
        	// bufferIndex is left on the '<', so the main loop then reads the end tag and pops the
        	// stack.
        	String attrName = attrs.get("count");
        	if (attrName != null && Integer.parseInt(attrName) > 0) {
        		// skip everything up to the closing cellStyles tag
        		while (true) {
        			if (readBuffer[bufferIndex] == '<' && readBuffer[bufferIndex + 1] == '/'
        					&& readBuffer[bufferIndex + 10 + localNameOffset + 2] == '>'
        					&& match(readBuffer, CHAR_ARRAY_TAG_CELLSTYLES, bufferIndex + 10 + localNameOffset, bufferIndex + localNameOffset + 2)) {
        				return true;
        			}
        			// Chars are consumed one at a time; after a double quote, the inner loop
        			// consumes chars up to and including the first one that is not a quote.
        			if (readBuffer[bufferIndex++] == '\"') {
        				while (readBuffer[bufferIndex++] == '\"');	//skip '"'
        			}
        		}
        	}
        	break;
        }
        case TAG_CELLSTYLEXFS: {  

        	// skip everything up to the closing cellStyleXfs tag
            	String attrName = attrs.get("count");
                if (attrName != null) {
                	if (Integer.parseInt(attrName) > 0) {
	        			while (true) {
	        				if (readBuffer[bufferIndex] == '<' && readBuffer[bufferIndex + 1] == '/'
	        						&& readBuffer[bufferIndex + 12 + localNameOffset + 2] == '>'
	        						&& match(readBuffer, CHAR_ARRAY_TAG_CELLSTYLEXFS, bufferIndex + 12 + localNameOffset, bufferIndex + localNameOffset + 2)) {
	        					return true;
	        				}
	        				if (readBuffer[bufferIndex++] == '\"') {
	        					while (readBuffer[bufferIndex++] == '\"');
	        				}
	        			}
                	}	
                }
            return true;
        }
      default: {
            return false;       
      }

        }
        return true;
	}	
	
	/**
	 * Creates a cell format only for an xf directly under cellXfs, or under a Fallback that
	 * cellXfs holds two levels up. The xf itself is on the stack here, so cellXfs is fourth from
	 * the top. Any other xf leaves cellFormat unchanged.
	 */
	private void processXfStart(){
		boolean okToAdd = false;
    	final int parent = getParentInStartTag();
    	if (parent == TAG_CELLXFS) {
    		okToAdd = true;
    	} else if (tagStack.size() >= 4 && tagStack.get(tagStack.size() - 4) == TAG_CELLXFS && parent == TAG_FALLBACK) {
    		okToAdd = true;			//for mc:AlternateContent conversion
    	} 
    	
		if (okToAdd) {
			// Defaults come first, then the xf's attributes, then the vertical value
			// getAlignmentValue gives for "bottom"; a vertical attribute on a child alignment
			// later goes through the same setFlags.
			cellFormat = CellFormat.createDefault();
			setCellFormat(attrs);
			cellFormat.setFlags(XlsxReadUtil.getAlignmentValue("bottom", false));
		}
	}	

	/**
	 * Writes alignment attributes into the xf's flags when the parent is xf, or as items when the
	 * parent is dxf. If an attribute is present under any other parent, the method returns at once
	 * and skips the attributes after it.
	 */
	private void processAlignmentStart(){

		// This case can set the flag to non-null cell format or differential format only
		if (cellFormat == null && differentialCellFormat == null) {
			return;
		}
		final int parent = getParentInStartTag();
		String attrName = attrs.get("horizontal");
		
		
		if (attrName != null) {
			final int hAlign = XlsxReadUtil.getAlignmentValue(attrName, true);
			
			if (parent == TAG_XF) {    
				final int tmpFlags = cellFormat.flags;
				// hAlign goes into the flags after bits 23-29 are cleared (mask 0xc07fffff keeps
				// every other bit); the dxf item stores FormulaTokens.getHighFlag of the same
				// value.
				cellFormat.flags = (tmpFlags & 0xc07fffff) | hAlign;
			} else if (parent == TAG_DXF){
				differentialCellFormat.addItem(new ByteFormat((byte) 15, (byte)FormulaTokens.getHighFlag(hAlign)));                   
			} else {
        		return;
        	}
		}

		// indent
		attrName = attrs.get("indent");
		if (attrName != null) {
			final int indent = Integer.parseInt(attrName);
			if (parent == TAG_XF) {  
				// An xf takes only indents 0-15 and drops any other value. Example: indent 3 on
				// flags without bit 0x2000000 gives cleared | 0x800000, with bits 0-4 cleared,
				// then | 3. A dxf stores the indent as a byte without this check.
				if (indent >= 0 && indent <= 15) {  
					final int tmpFlags = cellFormat.flags;
					final int cleared = tmpFlags & 0xc07fffff;
					// keep bit 0x2000000 if set, otherwise set 0x800000; then clear bits 0-4 and put the indent there
					cellFormat.flags = indent | (((tmpFlags & 0x2000000) == 0x2000000 ?
									   cleared | 0x2000000 :
										cleared | 0x800000) & ~0x1f);
				}
			} else if (parent == TAG_DXF){
				differentialCellFormat.addItem(new ByteFormat((byte) 18, (byte)indent));                   
			} else {
        		return;
        	}
		}

		// textRotation
		attrName = attrs.get("textRotation");
		if (attrName != null) {
			final int rot = Integer.parseInt(attrName);
			if (parent == TAG_XF) {	  
				final int tmpFlags = cellFormat.flags;
				// Rotation takes bits 5-12, which hold 0-255. After 0x1fe0 is cleared, 90 becomes
				// 90 << 5 = 2880 (0xB40).
				cellFormat.flags = (tmpFlags & ~0x1fe0) | rot << 5;
			} else if (parent == TAG_DXF){
				differentialCellFormat.addItem(new ByteFormat((byte) 17, (byte)rot));                   
			} else {
        		return;
        	}
		}

		// vertical
		attrName = attrs.get("vertical");
		if (attrName != null) {
			int vAlign = XlsxReadUtil.getAlignmentValue(attrName, false);
			if (parent == TAG_XF) {
				cellFormat.setFlags(vAlign);
			} else if (parent == TAG_DXF){
				differentialCellFormat.addItem(new ByteFormat((byte) 16, (byte)FormulaTokens.getMidFlag(vAlign)));    	                
			} else {
        		return;
        	}
		}	

		// wrapText
		attrName = attrs.get("wrapText");
		if (attrName != null) {
			if (parent == TAG_XF) {
				cellFormat.flags |= 0x40000;
			} else if (parent == TAG_DXF){
				differentialCellFormat.addItem(new ByteFormat((byte) 20, (byte)20));
			} else {
        		return;
        	}
		} 
		
		// justifyLastLine and shrinkToFit are read only under a dxf, where each one present adds
		// an item.
		if (parent == TAG_DXF) {
			// justifyLastLine
			attrName = attrs.get("justifyLastLine");
			if (attrName != null) {
				if (parent == TAG_DXF)	
					differentialCellFormat.addItem(new ByteFormat((byte) 21, (byte)20));		        		
			}
			
			// shrinkToFit
			attrName = attrs.get("shrinkToFit");
			if (attrName != null) {
				if (cellFormat != null)
					cellFormat.flags |= 0x20000;	
				if (parent == TAG_DXF)	
					differentialCellFormat.addItem(new ByteFormat((byte) 22, (byte)20));		        		
			}
		}

	}
	

	/**
	 * locked drives bit 0x8000 and hidden drives bit 0x4000 of the xf flags: a true value sets the
	 * bit and any other value clears it, so locked="0" clears 0x8000. Nothing happens without a
	 * current cellFormat, or inside a dxf.
	 */
	private void processProtectionStart(){

		// This case can set the flag to non-null cell format only
		if (cellFormat == null) {
			return;
		}
	
      String attrName = attrs.get("locked");
	  if (attrName != null) 
	  {
    	  if (differentialCellFormat == null) {
    		  cellFormat.flags = XlsxReadUtil.isTrue(attrName) ? cellFormat.flags | 0x8000 : cellFormat.flags & ~0x8000;
    	  }
      }

      attrName = attrs.get("hidden");
      if (attrName != null) {
    	  if (differentialCellFormat == null) {
    		  cellFormat.flags = XlsxReadUtil.isTrue(attrName) ? cellFormat.flags | 0x4000 : cellFormat.flags & ~0x4000;
    	  }
      }
		
	}

	/**
	 * Copies the xf's attributes into cellFormat, resolving fillId and borderId against the lists
	 * read earlier; an id outside a list, or a missing list, leaves those fields at their
	 * defaults. numFmtId is stored in fontIndex (0 when absent), and fontId in formatIndex.
	 */
	private void setCellFormat(CVWorksheetImporter$SimpleArrayMap attrs) {

		// number format
		float value = 0f;
		String attrName = attrs.get("numFmtId");
		if (attrName != null) {
            value = (float) (XlsxReadUtil.parseShort(attrName));
			cellFormat.fontIndex = (short) value;
        } else {
			cellFormat.fontIndex = 0;
		}
		
		// font
		attrName = attrs.get("fontId");
		if (attrName != null) {
			final short fontIndex = XlsxReadUtil.parseShort(attrName);
			cellFormat.formatIndex = fontIndex;	
		}
		
		// fill (color/pattern)
		attrName = attrs.get("fillId");
        if (attrName != null) {
            short fillId = XlsxReadUtil.parseShort(attrName);           
            if (fills != null && fillId >= 0 && fillId < fills.size()) {
	            // fills is a LinkedList, so get walks the list up to fillId.
	            StyleImporter$Fill fill = fills.get(fillId);
	            cellFormat.reserved = fill.fillColor;
	            cellFormat.reserved3 = fill.patternColor;
	            cellFormat.reserved2 = fill.patternType;
	            cellFormat.fill = fill.gradientFill;
            }
	    }

        // border
        attrName = attrs.get("borderId");
        if (attrName != null) {
            short borderId = XlsxReadUtil.parseShort(attrName);
            if (borders != null && borderId >= 0 && borderId < borders.size()) {
            	// The looked-up border also becomes the current border. Its top values go to the
            	// cell format's left fields, bottom to right, left to top and right to bottom, and
            	// diagGrbit goes to fillPattern.
            	border = borders.get(borderId);
            	cellFormat.leftBorder = border.topStyle;
	            cellFormat.leftBorderColor = border.topColor;
	            cellFormat.rightBorder = border.bottomStyle;
	            cellFormat.rightBorderColor = border.bottomColor;
	            cellFormat.topBorder = border.leftStyle;
	            cellFormat.topBorderColor = border.leftColor;
	            cellFormat.bottomBorder = border.rightStyle;
	            cellFormat.bottomBorderColor = border.rightColor;
	            cellFormat.diagonalBorder = border.diagStyle;
	            cellFormat.diagonalBorderColor = border.diagColor;
	            cellFormat.fillPattern = border.diagGrbit;
            }
        }

		// quote prefix
		final String quotePrefix = attrs.get("quotePrefix");
		// quotePrefix is on for "true" in any case, or for "1", and then sets bit 0x40000000.
		if (quotePrefix != null && (quotePrefix.equalsIgnoreCase("true") || quotePrefix.equals("1"))) {
			cellFormat.flags |= 0x40000000;
		}
		
	}

    /**
     * Inside a dxf, the format code and id become items on the dxf. Otherwise the entry is stored
     * in formatStrMgr at index numFmtId, padding with nulls first: with 5 entries and id 164, 160
     * nulls are added so the count reaches 165 before setAt(164).
     */
    private void setNumFmts(final CVWorksheetImporter$SimpleArrayMap attrs) {
        String attrName = attrs.get("numFmtId");
        int numFmtId = XlsxReadUtil.parseInt(attrName);
        String formatCode = attrs.get("formatCode");
        Locale currentLocale = LocaleDefaults.getLocale();
        
        // The format is still imported after it is reported.
        if (isSupportedNumberFormat(formatCode, currentLocale) == false) {
        	fillUnsupportedList(ContextKey.UNSUPPORTED_NUMBER_FORMAT);
        }
        
        if (differentialCellFormat != null) {
            if (formatCode != null) {
            	// Attribute values arrive undecoded from the scanner, so entities are replaced
            	// here. &amp; goes last, so "&amp;quot;" ends as the text "&quot;", not as a
            	// quote.
            	formatCode = formatCode.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
            	differentialCellFormat.addItem(new StringFormatItem((byte) 38, formatCode));
            }
        	if (attrName != null) {
        		differentialCellFormat.addItem(new ShortFormatItem((byte) 41, (short)numFmtId));
        	}
        }
        else {
            if (formatStrMgr == null) {
                return;
            }
            // the table size is held as a short
            if (numFmtId < 0 || numFmtId >= Short.MAX_VALUE) {
                return;
            }
            
            short size = formatStrMgr.getCount();

        	formatCode = formatCode.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
            while (numFmtId >= formatStrMgr.getCount()) {
                formatStrMgr.add(null);
            }
            
            FormatEntry fmtStr = new FormatEntry();
            
            try {
                // If compileOrEmpty throws FormatException, setContents never runs and the entry
                // is stored without its contents.
                fmtStr.setContents(formatCode, book.defaultFormat.compileOrEmpty(formatCode));
            }
            catch (FormatException e) {
            	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            
            formatStrMgr.setAt(numFmtId, fmtStr);
        }
    }	

    /**
     * Copies the gradient attributes into gradient's fields: type sets enabled through
     * isLinearGradient, degree sets minValue, right stepValue, left maxValue, bottom scale and top
     * offset. A missing attribute keeps the 0 from the start tag. gradient is then replaced by a
     * new NumericFormatSpec built from those six fields.
     */
    private void parseGradient(CVWorksheetImporter$SimpleArrayMap attrs) {

		String attrName = attrs.get("type");        
        if (attrName != null && gradient != null) {
        	gradient.enabled = XlsxReadUtil.isLinearGradient(attrName);
        }
            
        attrName = attrs.get("degree");                
        if (attrName != null) {                
        	gradient.minValue = Double.parseDouble(attrName);
        }
            
        attrName = attrs.get("right");           
        if (attrName != null) {                
        	gradient.stepValue = (double) Double.parseDouble(attrName);
        }
            
        attrName = attrs.get("left");
        if (attrName != null) {
        	gradient.maxValue = (double) Double.parseDouble(attrName);
        }
            
        attrName = attrs.get("bottom");           
        if (attrName != null) {                
        	gradient.scale = (double) Double.parseDouble(attrName);
        }
        
        attrName = attrs.get("top");           
        if (attrName != null) {                
        	gradient.offset = (double) Double.parseDouble(attrName);
        }
        
        gradient = new NumericFormatSpec(gradient.enabled, gradient.minValue, gradient.maxValue, gradient.stepValue, gradient.offset, gradient.scale);
        
	
	}


    /**
     * Sends a color element to its parent's target: the font color, one border side, a gradient
     * stop, or, for any other known parent such as diagonal, the current border's diagonal color.
     * A parent of -1, meaning an unknown element or no parent, is ignored.
     */
    private void processColorStart(){
        // color

    	int parentTag = getParentInStartTag();
    	if (-1 != parentTag) {
    		switch (parentTag) {
            case TAG_FONT: {
            	byte color = XlsxReadUtil.getColorIndex(attrs, book);

            	// Inside a dxf the font color becomes a code-5 item and cellFont is left alone.
            	if (differentialCellFormat != null) {
            		differentialCellFormat.addItem(new RangeFormat((byte) 5, new Operand(1, color)));
            	}
            	else {
            		cellFont.color = color;
            	}
            	break;
            }
            case TAG_LEFT: {
            	if (border != null) {
	                border.leftColor = XlsxReadUtil.getColorIndex(attrs, book);
	                if (differentialCellFormat != null) {
	                	// The item pairs the color with the side's style, which the left start tag
	                	// has already set. Codes 8, 9, 6 and 7 are used for left, right, top and
	                	// bottom.
	                	differentialCellFormat.addItem(new ShadedFormat((byte) 8, new Operand(1, border.leftColor), border.leftStyle));
	                }
            	}
                break;
            }
            case TAG_RIGHT: {
            	if (border != null) {
	                border.rightColor = XlsxReadUtil.getColorIndex(attrs, book);
	                if (differentialCellFormat != null) {
	                	differentialCellFormat.addItem(new ShadedFormat((byte) 9, new Operand(1, border.rightColor), border.rightStyle));
	                }
            	}
                break;
            }
            case TAG_TOP: {
            	if (border != null) {
	                border.topColor = XlsxReadUtil.getColorIndex(attrs, book);
	                if (differentialCellFormat != null) {
	                	differentialCellFormat.addItem(new ShadedFormat((byte) 6, new Operand(1, border.topColor), border.topStyle));
	                }
            	}
                break;
            } 
            case TAG_BOTTOM: {
            	if (border != null) {
	                border.bottomColor = XlsxReadUtil.getColorIndex(attrs, book);
	                if (differentialCellFormat != null) {
	                	differentialCellFormat.addItem(new ShadedFormat((byte) 7, new Operand(1, border.bottomColor), border.bottomStyle));
	                }
            	}
                break;
            } 
            case TAG_STOP: {
            	// Parsed only inside a gradientFill, where the stop list exists; the color is
            	// resolved against the active sheet and used when the stop ends.
            	if (gradientStops != null) { 
            		gradientColor = ConditionalFormattingImporterUtil.parseCVColor(book.getActiveSheet(), attrs); 
            	}   
                break;
            }
            default: {
            	// diagonal and any other parent
            	if (border != null) {
	                border.diagColor = XlsxReadUtil.getColorIndex(attrs, book);
            	}
                break;
            } 
            }
    	}   	
    }

   
}
