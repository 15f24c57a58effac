/*
 * Parses a spreadsheet header or footer code string, such as "&L&\"Arial,Bold\"&12Page &P", into
 * runs of text and field codes, and stores them as the left, center and right parts of the sheet's
 * print header or footer. accept walks the string once. Plain text and field codes become
 * CellValue items, and each item is tagged with a font entry registered in the workbook's
 * numberFormats list from the current font fields. Font codes (&B, &I, &U, &E, &S, &X, &Y, a
 * quoted name and style, or a size) change those fields for the items that follow. &L, &C or &R
 * commits the pending items through commitSection and resets the font to entry 0, and style words
 * in a quoted font spec are matched against locale tables held in styleNames, which is loaded on
 * first need.
 */
package com.tf.cvcalc.doc.filter;

import com.tf.common.framework.context.ContextKey;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.cvcalc.doc.CellValue;
import com.tf.cvcalc.doc.PageSettings;
import com.tf.cvcalc.doc.PrintHeaderFooter;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.format.CountryCodes;
import com.tf.spreadsheet.doc.format.CellFont;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance is tied to one sheet and one part, and keeps its font, section and style-name
 * state between accept calls; nothing is reset at the start of accept except the item list.
 */
public final class HeaderFooterParser implements FilterNameCallback{

    /**
     * Loads the style names ("Regular", "Italic", "Bold", "Bold Italic" in the current
     * language) into {@link #styleNames}, split on {@literal "|"}.
     * Falls back to {@link #defaultStyleNames()} when {@code nt} is not one of them.
     * @param nt - the style name that has to be found among the loaded names.
     */
    private void loadStyleNames(String nt ) {
        boolean available = false;
        int i = 0;
        // Every pass builds the table from the same current locale, so the pass number does not
        // change the outcome: the first pass whose table contains nt copies the split names and
        // breaks, and if none does, or the array is empty, the fallback is used.
        for (int length = CountryCodes.countryCallingCodes.length; i < length; i++){
            String nameTable;
            Locale locale = LocaleDefaults.getLocale();
            if (locale.getLanguage().equals("ar")) {
                nameTable = "عادي|مائل|غامق|غامق مائل";
            } else if (locale.getLanguage().equals("bg") && locale.getCountry().equals("BG")) {
                nameTable = "Стандартно|Курсив|Получер|Получер курсив";
            } else if (locale.getLanguage().equals("cs") && locale.getCountry().equals("CZ")) {
                nameTable = "Normální|Kurzíva|Tučné|Tučná kurzíva";
            } else if (locale.getLanguage().equals("da") && locale.getCountry().equals("DK")) {
                nameTable = "Normal|Kursiv|Fed|Fed kursiv";
            } else if ((locale.getLanguage().equals("de") && locale.getCountry().equals("CH") || locale.getLanguage().equals("de"))) {
                nameTable = "Normal|Kursiv|Fett|Fett, kursiv";
            } else if (locale.getLanguage().equals("el") && locale.getCountry().equals("GR")) {
                nameTable = "Κανονική γραφή|Πλάγια γραφή|Έντονη γραφή|Έντονη πλάγια γραφή";
            } else if (locale.getLanguage().equals("en") && locale.getCountry().equals("AU") || locale.getLanguage().equals("en") && locale.getCountry().equals("GB") || locale.getLanguage().equals("en") && locale.getCountry().equals("SG")) {
                nameTable = "Regular|Italic|Bold|Bold Italic";    
            } else if (locale.getLanguage().equals("es") && locale.getCountry().equals("US")) {
                nameTable = "Regular|Cursiva|Negrita|Negrita cursiva";
            } else if (locale.getLanguage().equals("es") && locale.getCountry().equals("MX") || locale.getLanguage().equals("es")) {
                nameTable = "Normal|Cursiva|Negrita|Negrita Cursiva";    
            } else if ((locale.getLanguage().equals("fi") && locale.getCountry().equals("FI"))) {
                nameTable = "Normaali|Kursivoitu|Lihavoitu|Lihavoitu ja kursivoitu";
            } else if (locale.getLanguage().equals("fr") && locale.getCountry().equals("BE") || locale.getLanguage().equals("fr") && locale.getCountry().equals("CA") || locale.getLanguage().equals("fr") && locale.getCountry().equals("CH") || locale.getLanguage().equals("fr")) {
                nameTable = "Normal|Italique|Gras|Gras italique";    
            } else if (locale.getLanguage().equals("hr") && locale.getCountry().equals("HR")) {
                nameTable = "Obično|Kurziv|Podebljano|Podebljano kurziv";
            } else if (locale.getLanguage().equals("hu") && locale.getCountry().equals("HU")) {
                nameTable = "Normál|Dőlt|Félkövér|Félkövér dőlt";    
            } else if (locale.getLanguage().equals("is")) {
                nameTable = "Regular|Italic|Bold|Bold Italic";
            } else if (locale.getLanguage().equals("it") && locale.getCountry().equals("CH") || locale.getLanguage().equals("it")) {
                nameTable = "Normale|Corsivo|Grassetto|Grassetto corsivo";
            } else if (locale.getLanguage().equals("iw")) {
                nameTable = "רגיל|נטוי|מודגש|מודגש נטוי";
            } else if (locale.getLanguage().equals("ja")) {
                nameTable = "標準|斜体|太字|太字　斜体";
            } else if (locale.getLanguage().equals("ko")) {
                nameTable = "보통|기울임꼴|굵게|굵은 기울임꼴";
            } else if (locale.getLanguage().equals("mk") && locale.getCountry().equals("MK")) {
                nameTable = "Обично|Закосено|Здебелено|Здебелено закосено";    
            } else if (locale.getLanguage().equals("nb") && locale.getCountry().equals("NO") || locale.getLanguage().equals("no") && locale.getCountry().equals("NO")) {
                nameTable = "Vanlig|Kursiv|Fet|Fet kursiv";    
            } else if (locale.getLanguage().equals("nl") && locale.getCountry().equals("BE") || locale.getLanguage().equals("nl") && locale.getCountry().equals("NL")) {
                nameTable = "Normaal|Cursief|Vet|Vet en cursief";
            } else if (locale.getLanguage().equals("pl") && locale.getCountry().equals("PL") || locale.getLanguage().equals("pl")) {
                nameTable = "Standardowy|Kursywa|Pogrubienie|Pogrubiona kursywa";
            } else if ((locale.getLanguage().equals("pt") && locale.getCountry().equals("BR") || locale.getLanguage().equals("pt"))) {
                nameTable = "Normal|Itálico|Negrito|Negrito Itálico";
            } else if (locale.getLanguage().equals("ro") && locale.getCountry().equals("RO")) {
                nameTable = "Obişnuit|Cursiv|Aldin|Aldin cursiv";
            } else if (locale.getLanguage().equals("ru") && locale.getCountry().equals("RU")) {
                nameTable = "обычный|курсив|полужирный|полужирный курсив";
            } else if (locale.getLanguage().equals("sk") && locale.getCountry().equals("SK")) {
                nameTable = "Obyčajné|Kurzíva|Tučné|Tučné kurzíva";
            } else if ((locale.getLanguage().equals("sv") && locale.getCountry().equals("FI") || locale.getLanguage().equals("sv") && locale.getCountry().equals("SE"))) {
                nameTable = "Normal|Kursiv|Fet|Fet kursiv";
            } else if (locale.getLanguage().equals("tr")) {
                nameTable = "Normal|İtalik|Kalın|Kalın İtalik";
            } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")) {
                nameTable = "常规|倾斜|加粗|加粗 倾斜"; 
            } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
                nameTable = "一般|斜體|粗體|粗斜體";
            } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("HK")) {
                nameTable = "標準|斜體|粗體|粗斜體";
            } else if (locale.getLanguage().equals("th")) {
                nameTable = "ธรรมดา|I ตัวเอียง|ตัวหนา|ตัวเอียงหนา";
            } else {
                nameTable = "Regular|Italic|Bold|Bold Italic";    
            }

            // Splits the table at "|" into four names ordered regular, italic, bold, bold italic,
            // which parseFontSpec maps to indices 0 to 3; nt must equal one name exactly,
            // including case and spacing.
            StringTokenizer t = new StringTokenizer(nameTable, "|");
            Vector names = new Vector();
            while (t.hasMoreElements()) {
                String r = t.nextToken();
                if (nt.equals(r) == true) {
                    available = true;
                }
                names.add(r);
            }
            // Without a match the split names are discarded and styleNames is not touched by this
            // pass.
            if (available == false) {
                continue;
            }
            styleNames = new String[names.size()];
            int ii = 0;
            int in = styleNames.length;
            while (ii < in) {
                styleNames[ii] = (String)names.get(ii);
                ii++;
            }
            break;
        }
        // The fallback is a single element holding the whole unsplit table, so a later search
        // against it matches only a style string identical to that whole table.
        if (available == false) {
            styleNames = defaultStyleNames();
        }
    }

    /**
     * Holds either the four split style names for the locale or the one-element fallback; it is
     * cached, so the first styled font spec decides the table for later specs unless parseFontSpec
     * reloads it.
     */
    public String[] styleNames;
    public CVSheet document;
    /**
     * Workbook taken from document.getWorkbook(); its numberFormats list supplies the base font at
     * index 0 and is given a new CellFont for every added item.
     */
    private FilterWorkbook context;
    /**
     * Created on the first commit for part 0 and reused afterwards, so later sections fill the
     * same object.
     */
    private PrintHeaderFooter headerPart;
    private PrintHeaderFooter footerPart;
    /**
     * Receives ContextKey.HAS_IMAGE at most once when &G appears; the constructor leaves it null,
     * and then &G records nothing.
     */
    public Vector<ContextKey> pictures;
    /**
     * Current section: 0 left, 1 center, 2 right; commitSection stores nothing for any other
     * value.
     */
    private int section;

    /**
     * In commitSection, 0 selects the header and 1 the footer.
     */
    public int part;
    /**
     * Current font attributes; addItem snapshots them into a new CellFont for each item, so a
     * change affects only items added after it.
     */
    private String fontName;
    private float fontSize;
    private byte fontFamily;

    private boolean bold;
    private boolean italic;
    private byte underline;
    private boolean strikethrough;
    private boolean superscript;
    private boolean subscript;

    /**
     * Value returned by numberFormats.add for the most recent item's font, narrowed to short.
     */
    private short lastCode;
    /**
     * Items of the section being parsed; replaced by a fresh list at each &L, &C or &R.
     */
    private ArrayList<CellValue> items;

    /**
     * Stores the pending items as the left, center or right part chosen by section. On the first
     * call the PrintHeaderFooter is created and installed in document.printSettings, replacing
     * whatever header or footer was there, and later calls reuse it.
     */
    private void commitSection() {
        if (headerPart == null || footerPart == null) {
            PageSettings pageSettings = document.printSettings;
            if (part == 0 && headerPart == null) {
                pageSettings.header = headerPart = new PrintHeaderFooter(context);
            }else if (part == 1 && footerPart == null) {
                pageSettings.footer = footerPart = new PrintHeaderFooter(context);
            }
        }

        // Copying into an array keeps the stored part independent of the list, which accept later
        // clears or replaces.
        CellValue aobj[] = new CellValue[items.size()];
        for (int i = 0; i < items.size(); i++) {
            aobj[i] = items.get(i);
        }

        // Example: part 0 with section 1 stores into headerPart.center; a second commit for the
        // same section replaces the earlier array rather than appending to it.
        if (part == 0) {
            switch (section) {
                default:
                    break;

                case 0:
                    headerPart.left = aobj;
                    break;

                case 1:
                    headerPart.center = aobj;
                    break;

                case 2:
                    headerPart.right = aobj;
                    break;
            }
        } else {
            switch (section) {
                default:
                    break;

                case 0:
                    footerPart.left = aobj;
                    break;

                case 1:
                    footerPart.center = aobj;
                    break;

                case 2:
                    footerPart.right = aobj;
                    break;
            }
        }
    }

    /**
     * Resets the current font fields to the first entry of numberFormats, which must be a
     * CellFont. accept calls it at each section change, so formatting codes from one section do
     * not carry into the next.
     */
    public final void loadFontInfo() {
        CellFont font = (CellFont) context.numberFormats.get(0);
        fontName = font.name;
        fontSize = font.size;
        // The base font's color value goes into fontFamily and is passed back as the third
        // CellFont constructor argument in addItem.
        fontFamily = font.color;

        bold = font.isBold();
        italic = font.isItalic();
        underline = font.getUnderline();
        strikethrough = font.isStrikeout();
        superscript = font.isSuperscript();
        subscript = font.isSubscript();
    }

    /**
     * Passes a new CellFont built from the current font fields to numberFormats.add. It then
     * appends an item that pairs the returned index with code, which is either literal text or a
     * CellValue field constant.
     */
    private void addItem(Object code) {
        lastCode = (short) context.numberFormats.add(
                new CellFont(fontName, fontSize, fontFamily, bold, italic, underline, strikethrough, superscript, subscript));

        CellValue cellvalue = new CellValue(lastCode, code);
        items.add(cellvalue);
    }

    /**
     * Picks the same locale table as loadStyleNames but returns it unsplit, for example
     * ["Regular|Italic|Bold|Bold Italic"] for a locale with no branch of its own.
     */
    public static String[] defaultStyleNames() {
        Locale locale = LocaleDefaults.getLocale();
        String nameTable;
        if (locale.getLanguage().equals("ar")) {
            nameTable = "عادي|مائل|غامق|غامق مائل";
        } else if (locale.getLanguage().equals("bg") && locale.getCountry().equals("BG")) {
            nameTable = "Стандартно|Курсив|Получер|Получер курсив";
        } else if (locale.getLanguage().equals("cs") && locale.getCountry().equals("CZ")) {
            nameTable = "Normální|Kurzíva|Tučné|Tučná kurzíva";
        } else if (locale.getLanguage().equals("da") && locale.getCountry().equals("DK")) {
            nameTable = "Normal|Kursiv|Fed|Fed kursiv";
        } else if (locale.getLanguage().equals("de") && locale.getCountry().equals("CH") || locale.getLanguage().equals("de")) {
            nameTable = "Normal|Kursiv|Fett|Fett, kursiv";
        } else if (locale.getLanguage().equals("el") && locale.getCountry().equals("GR")) {
            nameTable = "Κανονική γραφή|Πλάγια γραφή|Έντονη γραφή|Έντονη πλάγια γραφή";
        } else if (locale.getLanguage().equals("en") && locale.getCountry().equals("AU") || locale.getLanguage().equals("en") && locale.getCountry().equals("GB") || locale.getLanguage().equals("en") && locale.getCountry().equals("SG")) {
            nameTable = "Regular|Italic|Bold|Bold Italic";    
        } else if (locale.getLanguage().equals("es") && locale.getCountry().equals("US")) {
            nameTable = "Regular|Cursiva|Negrita|Negrita cursiva";
        } else if (locale.getLanguage().equals("es") && locale.getCountry().equals("MX") || locale.getLanguage().equals("es")) {
            nameTable = "Normal|Cursiva|Negrita|Negrita Cursiva";    
        } else if (locale.getLanguage().equals("fi") && locale.getCountry().equals("FI")) {
            nameTable = "Normaali|Kursivoitu|Lihavoitu|Lihavoitu ja kursivoitu";
        } else if (locale.getLanguage().equals("fr") && locale.getCountry().equals("BE") || locale.getLanguage().equals("fr") && locale.getCountry().equals("CA") || locale.getLanguage().equals("fr") && locale.getCountry().equals("CH") || locale.getLanguage().equals("fr")) {
            nameTable = "Normal|Italique|Gras|Gras italique";    
        } else if (locale.getLanguage().equals("hr") && locale.getCountry().equals("HR")) {
            nameTable = "Obično|Kurziv|Podebljano|Podebljano kurziv";
        } else if (locale.getLanguage().equals("hu") && locale.getCountry().equals("HU")) {
            nameTable = "Normál|Dőlt|Félkövér|Félkövér dőlt";    
        } else if (locale.getLanguage().equals("is")) {
            nameTable = "Regular|Italic|Bold|Bold Italic";
        } else if (locale.getLanguage().equals("it") && locale.getCountry().equals("CH") || locale.getLanguage().equals("it")) {
            nameTable = "Normale|Corsivo|Grassetto|Grassetto corsivo";
        } else if (locale.getLanguage().equals("iw")) {
            nameTable = "רגיל|נטוי|מודגש|מודגש נטוי";
        } else if (locale.getLanguage().equals("ja")) {
            nameTable = "標準|斜体|太字|太字　斜体";
        } else if (locale.getLanguage().equals("ko")) {
            nameTable = "보통|기울임꼴|굵게|굵은 기울임꼴";
        } else if (locale.getLanguage().equals("mk") && locale.getCountry().equals("MK")) {
            nameTable = "Обично|Закосено|Здебелено|Здебелено закосено";    
        } else if (locale.getLanguage().equals("nb") && locale.getCountry().equals("NO") || locale.getLanguage().equals("no") && locale.getCountry().equals("NO")) {
            nameTable = "Vanlig|Kursiv|Fet|Fet kursiv";    
        } else if (locale.getLanguage().equals("nl") && locale.getCountry().equals("BE") || locale.getLanguage().equals("nl") && locale.getCountry().equals("NL")) {
            nameTable = "Normaal|Cursief|Vet|Vet en cursief";
        } else if (locale.getLanguage().equals("pl") && locale.getCountry().equals("PL") || locale.getLanguage().equals("pl")) {
            nameTable = "Standardowy|Kursywa|Pogrubienie|Pogrubiona kursywa";    
        } else if (locale.getLanguage().equals("pt") && locale.getCountry().equals("BR") || locale.getLanguage().equals("pt")) {
            nameTable = "Normal|Itálico|Negrito|Negrito Itálico";
        } else if (locale.getLanguage().equals("ro") && locale.getCountry().equals("RO")) {
            nameTable = "Obişnuit|Cursiv|Aldin|Aldin cursiv";
        } else if (locale.getLanguage().equals("ru") && locale.getCountry().equals("RU")) {
            nameTable = "обычный|курсив|полужирный|полужирный курсив";
        } else if (locale.getLanguage().equals("sk") && locale.getCountry().equals("SK")) {
            nameTable = "Obyčajné|Kurzíva|Tučné|Tučné kurzíva";
        } else if (locale.getLanguage().equals("sv") && locale.getCountry().equals("FI") || locale.getLanguage().equals("sv") && locale.getCountry().equals("SE")) {
            nameTable = "Normal|Kursiv|Fet|Fet kursiv";    
        } else if (locale.getLanguage().equals("tr")) {
            nameTable = "Normal|İtalik|Kalın|Kalın İtalik";
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")) {
            nameTable = "常规|倾斜|加粗|加粗 倾斜";
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) {
            nameTable = "一般|斜體|粗體|粗斜體";
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("HK")) {
            nameTable = "標準|斜體|粗體|粗斜體";
        } else if (locale.getLanguage().equals("th")) {
            nameTable = "ธรรมดา|I ตัวเอียง|ตัวหนา|ตัวเอียงหนา";
        } else {
            nameTable = "Regular|Italic|Bold|Bold Italic";    
        }

        // The table is not split here, so callers get one entry containing every name joined by
        // "|".
        String names[] = new String[1];
        names[0] = nameTable;
        return names;
    }

    /**
     * Sets fontName from the text before the first comma. When a style follows, it sets bold and
     * italic from the style's index in styleNames; without a comma both flags are left as they
     * are. Example in an en_US locale: "Arial,Bold" loads [Regular, Italic, Bold, Bold Italic],
     * finds Bold at index 2, and sets bold true and italic false.
     */
    private void parseFontSpec(String fontSpec) {
        int i = fontSpec.indexOf(",");
        if (i == -1) {
            fontName = fontSpec;
        } else {
            fontName = fontSpec.substring(0, i);
            String style = fontSpec.substring(i+1);
            // On first use this loads the locale table that contains this style, or the
            // one-element fallback when that table lacks it.
            if (styleNames == null){
                loadStyleNames(style);
            }
            // miss counts failed comparisons and equals 1 only after the first one, so the reload
            // below runs only when styleNames has a single entry that misses. After the restart
            // miss is above 1, so the loop cannot reload again and always ends.
            int j = 0;
            int miss = 0;
            while (j < styleNames.length) {
                if (style.equals(styleNames[j])) {
                    break;
                }
                miss++;
                if ((j == styleNames.length - 1) && miss == 1) {
                    //If there is not available name set on current country,
                    //It'll use default name table.
                    loadStyleNames(style);
                    j = -1;// It'll restart the search from 0.
                }
                j++;
            }
            // An unknown style is treated as Normal.
            if (j >= styleNames.length) {
                // Example: a four-name table searched for "Heavy" leaves j at 4, which becomes 0.
                j = 0;
            }
            switch (j) {
                default:
                    bold = false;
                    italic = false;
                    break;
                case 0: // Normal
                    bold = false;
                    italic = false;
                    break;

                case 1: // Italic
                    bold = false;
                    italic = true;
                    break;

                case 2: // Bold
                    bold = true;
                    italic = false;
                    break;

                case 3: // Bold Italic
                    bold = true;
                    italic = true;
                    break;
            }
        }
    }

    /**
     * Parses one code string into items and commits each section. After a '&', a '"' starts a
     * quoted font spec, a digit starts a font size, a letter is a code, and any other character,
     * including a second '&', counts as literal text. Literal text is not copied while it is read;
     * codeItemLength counts it, and the text is cut from txt by position when flushed.
     */
    @Override
    public final void accept(String txt) {
        // Section, font fields and styleNames carry over from earlier calls, so text before the
        // first &L, &C or &R goes to the section left by the previous call, which is initially 0,
        // the left part.
        char body[] = txt.toCharArray();
        int len = body.length;
        int codeItemLength = 0;
        boolean isFontSize = false;
        if (items == null) {
            items = new ArrayList<CellValue>();
        } else {
            items.clear();
        }
        char fontSizeCandidate[] = new char[2];

        for (int i = 0; i < len; i++) {
            char ch = body[i];
            // Flushing here keeps text typed before &C in the previous section; the pending span
            // ends at i and starts codeItemLength characters back.
            if (ch == '&' && !isFontSize) {// &xx\...
                if (codeItemLength != 0) {
                    addItem(txt.substring(i - codeItemLength, i));
                    codeItemLength = 0;
                }
                isFontSize = true;
            } else 
                if (isFontSize) {// after &
                // Example: in &"Arial,Bold Italic"x, i moves onto A and t is the index of the
                // closing quote. The spec Arial,Bold Italic is parsed, and i is left on the quote
                // so the loop continues with x.
                if (ch == '"') {//fontName ; &"more..." 
                    i++;
                    int t = txt.substring(i).indexOf('"') + i;//foobar"more...
                    parseFontSpec(txt.substring(i, t));
                    i = t;
                    isFontSize = false;
                } else if (!isDigit(ch)) {
                    switch (body[i]) {
                        // Example: in "&Qx" the '&' is dropped while Q is counted, so the flushed
                        // text is "Qx"; likewise "&&" leaves a single '&'.
                        default:
                            // An unknown code letter is kept as text.
                            codeItemLength++;
                            break;
                        // Commits the finished section only when it has items, so an empty section
                        // such as the one in "&L&C" leaves the existing part untouched. It then
                        // restores the base font and starts a fresh list.
                        case 'L':
                            if (items.size() != 0) {
                                commitSection();
                            }
                            loadFontInfo();
                            section = 0;
                            items = new ArrayList<CellValue>();
                            break;
                        case 'C':
                            if (items.size() != 0) {
                                commitSection();
                            }
                            loadFontInfo();
                            section = 1;
                            items = new ArrayList<CellValue>();
                            break;

                        case 'R':
                            if (items.size() != 0) {
                                commitSection();
                            }
                            loadFontInfo();
                            section = 2;
                            items = new ArrayList<CellValue>();
                            break;
                        case 'P':// '&P' - Page number
                            // Field codes add items whose code is a CellValue constant instead of
                            // text, drawn with the font in effect.
                            addItem(CellValue.TYPE_ONE);
                            break;
                        case 'N':// '&N' - Page count
                            addItem(CellValue.TYPE_ONE_OR_UNKNOWN);
                            break;
                        case 'D':// '&D' - Date
                            addItem(CellValue.TYPE_DATE);
                            break;
                        case 'T':// '&T' - Time
                            addItem(CellValue.TYPE_TIME);
                            break;
                        case 'Z':// '&Z' - Path
                            addItem(CellValue.TYPE_CODE_6);
                            break;
                        case 'F':// '&F' - Filename
                            addItem(CellValue.TYPE_FILE_NAME);
                            break;
                        case 'A':// '&A' - Sheet name

                            addItem(CellValue.TYPE_CODE_5);
                            break;
                        case 'G':// '&G' - Picture
                            // &G adds no item; it only records that an image is used.
                            ContextKey eKey = ContextKey.HAS_IMAGE;
                            if (pictures != null && pictures.indexOf(eKey) == -1) {
                                pictures.addElement(eKey);
                            }
                            break;
                        case 'S':// '&S' - Strikethrough
                            strikethrough = !strikethrough;
                            break;

                        case 'I':// '&I' toggles italic mode
                            italic = !italic;
                            break;

                        case 'B':// '&B' toggles bold mode
                            bold = !bold;
                            break;

                        case 'U':// '&U' toggles underlined mode
                            // Example: &U sets 1, then &E sets 2 because 1 is not 2, and another
                            // &E clears it to 0; single and double underline replace each other.
                            underline = (byte)(underline != 1 ? 1 : 0);
                            break;

                        case 'E':// '&E' toggles double underlined mode
                            underline = (byte)(underline != 2 ? 2 : 0);
                            break;

                        case 'X':// '&X - Superscript
                            superscript = !superscript;
                            break;

                        case 'Y':// '&Y - Subscript
                            subscript = !subscript;
                            break;
                    }
                    // Every code letter, known or not, ends code mode after one character.
                    isFontSize = false;
                } else {// isDigit
                    // A size takes at most two digits: &12 sets 12, and in &100 the size is 10
                    // while the last 0 is counted as literal text.
                    fontSizeCandidate[0] = body[i];
                    if (len > 1+i && isDigit(body[i+1])) {
                        fontSizeCandidate[1] = body[++i];
                        parseSize(fontSizeCandidate, 2);
                    } else {
                        parseSize(fontSizeCandidate, 1);
                    }
                    isFontSize = false;
                }
            } else {
                codeItemLength++;
            }
        }// for
        // Flushes trailing text; cutting from len - codeItemLength works because the counted
        // characters are the last ones of txt.
        if (codeItemLength != 0) {
            addItem(txt.substring(len - codeItemLength));
        }

        // The last section is committed here because no further &L, &C or &R follows it.
        if (items.size() != 0) {
            commitSection();
        }
    }

    /**
     * Parses the first l characters of c as a float. Callers pass only ASCII digits with l of 1 or
     * 2, and copying only l characters ignores a stale second digit left from an earlier size.
     */
    private void parseSize(char c[], int l) {
        char fontSizeStr[] = new char[l];
        System.arraycopy(c, 0, fontSizeStr, 0, l);
        fontSize = Float.parseFloat(String.valueOf(fontSizeStr));
    }

    /**
     * @return true, if c1 is a numeric otherwise false
     */
    private static boolean isDigit(char c1) {
        // Only ASCII 0 to 9 count; other Unicode digits fall through to the code-letter switch.
        return '0' <= c1 && c1 <= '9';
    }

    /**
     * Stores the sheet, its workbook and the part; pictures and styleNames stay null until a
     * caller sets them or, for styleNames, the first styled font spec loads them.
     */
    public HeaderFooterParser(CVSheet document, int part) {
        super();
        this.document = document;
        this.context = document.getWorkbook();
        this.part = part;
    }

}
