/*
 * Decides whether a cell's own value, read as a COUNTIF-style criterion, is met by exactly one or
 * by more than one cell of a source range. matches reads the cell and splits a leading =, >, <,
 * >=, <= or <> off with parseCriteria (codes 0 to 5). parseValue turns leftover text into a number
 * or Boolean.TRUE where it can. Source cells are then counted with countNumeric, a logical scan or
 * a text scan using matchWildcard. The count lands in matchCount, which the criteriaType switch
 * checks; an empty tested cell never matches. Nothing is cached, so each call rescans the range.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.BlankValue;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.RowBlockStore;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.util.CharUtil;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;

/**
 * Condition which counts the cells of the source range matching the criteria in the tested cell.
 */
public final class CountIfCondition extends Condition {
    /** The sheet. */
    private Sheet sheet;

    /** The range index of the source. */
    private int rangeIndex;

    /** The type. */
    private int criteriaType;

    /** The current cell. */
    private Cell cell;

    /** Number of source cells matching the criteria. */
    private int matchCount;

    /**
     * The Constructor.
     */
    public CountIfCondition(Sheet sheet, int criteriaType, int sourceRangeIndex) {
        this.sheet = sheet;
        this.rangeIndex = sourceRangeIndex;
        this.criteriaType = criteriaType;
    }

    /**
     * Searches the wildcard pattern {@code target} in {@code search}, ignoring the case of ASCII letters.
     * The matched span is stored in {@code mr}.
     *
     * @return the 1-based start of the match, or -1 if there is none.
     */
    private static int matchWildcard(com.tf.spreadsheet.doc.func.standard.text.SearchResult mr, String target, String search, int fromIndex) {
        // Tries each start i in the text in turn; j walks the text and toSearchIndex the pattern,
        // and the first start at which the pattern is used up wins, returned 1-based by the
        // pre-increment.
        char[] toSearch = target.toCharArray();
        char[] searchCharArray = search.toCharArray();
        mr.start = -1;
        mr.end = -1;
        for (int i = 0; i < searchCharArray.length; i++) {
            int toSearchIndex = 0;
            int j = i;
            while (toSearchIndex < toSearch.length && j < searchCharArray.length) {
                int patternChar = toSearch[toSearchIndex];
                // '?' consumes one text character of any value.
                if (patternChar == '?') {
                    toSearchIndex++;
                } else if (patternChar == '~' && toSearchIndex + 1 < toSearch.length) {
                    if (toSearch[toSearchIndex + 1] != searchCharArray[j]) {
                        break;
                    }
                    toSearchIndex += 2;
                } else if (patternChar == '*') {
                    toSearchIndex = CharUtil.findStar(toSearch, ++toSearchIndex, '*');
                    if (toSearchIndex == toSearch.length) {
                        mr.start = ++i;
                        mr.end = searchCharArray.length;
                        return mr.start;
                    }

                    // Otherwise the character after the star decides how the text advances: '?'
                    // and '~' as above, and any other character makes j skip to its next
                    // case-insensitive occurrence, the continue resuming there without advancing j
                    // again.
                    char next = toSearch[toSearchIndex];
                    if (next == '?') {
                        toSearchIndex++;
                    } else if (next == '~' && toSearchIndex + 1 < toSearch.length) {
                        if (toSearch[toSearchIndex + 1] != searchCharArray[j]) {
                            break;
                        }
                        toSearchIndex += 2;
                    } else {
                        // skip ahead to the next occurrence of the character after the star
                        while (toUpperAscii(searchCharArray[j]) != toUpperAscii(toSearch[toSearchIndex])) {
                            j++;
                            if (j == searchCharArray.length)
                                break;
                        }
                        continue;
                    }
                } else {
                    int textChar = searchCharArray[j];
                    // ignore small case
                    if (patternChar >= 97 && patternChar <= 122) {
                        patternChar = (char) (patternChar - 32);
                    }
                    if (textChar >= 97 && textChar <= 122) {
                        textChar = (char) (textChar - 32);
                    }
                    if (patternChar != textChar) {
                        break;
                    }
                    toSearchIndex++;
                }
                j++;
            }

            // After the loop, start i succeeds only if findStar reaches the pattern end from
            // toSearchIndex; skipped trailing stars stretch the end to the text length, otherwise
            // end is where j stopped.
            int starEnd = CharUtil.findStar(toSearch, toSearchIndex, '*');
            if (toSearch.length == starEnd) {
                mr.start = ++i;
                if (starEnd != toSearchIndex) {
                    mr.end = searchCharArray.length;
                } else {
                    mr.end = j;
                }
                return mr.start;
            }
        }

        return -1;
    }

    /**
     * Folds a to z onto A to Z by subtracting 32; all other characters are returned unchanged.
     */
    private static int toUpperAscii(int c) {
        return (c >= 97 && c <= 122) ? c - 32 : c;
    }

    /**
     * Counts the cells of the range whose numeric value compares to the target by the given operator.
     */
    private static int countNumeric(Spreadsheet ss, int sheet, CellRange cr, double target, int function) {

        // A RangeRef carries its own sheet in its row field, which overrides the sheet passed in.
        int sheetId = sheet;
        if (cr instanceof RangeRef) {
            RangeRef rr = (RangeRef) cr;
            sheetId = rr.row;
        }
        RunIterator rit = ss.getSheetAt(sheetId).createRunIterator((byte) 12, cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);

        int countMatched = 0;
        while (rit.advance()) {
            Cell cell = rit.styleCursor.current();

            double value;
            if (cell.isNumeric()) {
                value = cell.getNumber();
            } else if (cell.isText()) {
                // Text cells count only if the whole text parses with Double.parseDouble;
                // otherwise the cell is skipped for every operator, including <>.
                String _value = cell.getText(ss);
                try {
                    value = Double.parseDouble(_value);
                } catch (Exception e) {
                    continue;
                }
            } else {
                // Any other cell the iterator returns is compared as 0.
                value = 0;
            }

            boolean match = false;
            // Operator codes follow parseCriteria: 0 =, 1 >, 2 <, 3 >=, 4 <=, 5 <>. For >=5 a cell
            // holding 7 or the text 5 counts.
            if (function == 0) {
                match = value == target;
            } else if (function == 1) {
                match = value > target;
            } else if (function == 2) {
                match = value < target;
            } else if (function == 3) {
                match = value >= target;
            } else if (function == 4) {
                match = value <= target;
            }

            else if (function == 5) {
                match = value != target;
            }

            if (match) {
                countMatched++;
            }
        }

        return countMatched;
    }

    /**
     * Converts the criteria text to a number or a logical value where possible.
     */
    private Object parseValue(Spreadsheet ss, boolean themeSetEnabled, String criteria) {
        Object parsedCriteria = null;
        Number value = null;
        boolean onlyNum = true;
        // Text is tried as a number only if every character is a digit or, when longer than one
        // character, one of $ + , - . E \ e; a lone non-digit such as - is never tried.
        char[] chars = criteria.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if ((ch <= '/' || ch >= ':') && (chars.length <= 1 || (ch != '$' && ch != '+' && ch != ',' && ch != '-' && ch != '.' && ch != 'E' && ch != '\\' && ch != 'e'))) {
                onlyNum = false;
                break;
            }
        }
        if (onlyNum) {
            // Tried in turn: plain Double parsing, the spreadsheet's general number parser, then
            // date parsing with the 1904 date flag; the first success wins and failures are
            // ignored.
            try {
                value = new Double(criteria);
            } catch (Exception e) {
                try {
                    FormattedNumberParser parser = ss.sheetUtil;

                    parser.parseGeneral(criteria.toCharArray());
                    value = new Double(parser.value);
                } catch (Exception e2) {
                    try {
                        value = new Double(ss.formatCollection.parseDate(criteria, themeSetEnabled));
                    } catch (Exception ne) {
                    }
                }
            }
        }
        if (value != null) {
            parsedCriteria = value;
        } else {
            try {
                // Text that is no number is compared, ignoring case, with the localized TRUE name;
                // if that fails the text itself becomes the criterion.
                if ((criteria).equalsIgnoreCase(LogicalValues.localizedTrue())) {
                    parsedCriteria = Boolean.TRUE;
                } else if ((criteria).equalsIgnoreCase(LogicalValues.localizedTrue())) {
                    parsedCriteria = Boolean.FALSE;
                }
            } catch (Exception e) {
            }
            if (parsedCriteria == null) {
                parsedCriteria = criteria;
            }
        }
        return parsedCriteria;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean matches(Spreadsheet ss, int sheet, int row, int col) {

        // The tested cell and its criterion are read again for each area; only the counting
        // depends on the area.
        AreaList areaList = this.sheet.noteList.getRef(rangeIndex);
        int countVisible = areaList.getCountVisible();
        for (int i = 0; i < countVisible; i++) {
            CellRange cr = areaList.getArea(i);
            cell = this.sheet.getCell(row, col);
            boolean themeSetEnabled = ss.getThemeSet().isDate1904();

            // The sheet argument is replaced by the active sheet index, which the scans use unless
            // an area is a RangeRef.
            sheet = ss.getActiveSheetIndex();

            Object criteria = cell.getValue(ss);
            // A criterion of >=10 arrives as operator 3 and Double 10.0; a non-text value passes
            // through unchanged with operator 0.
            Object[] parsed = parseCriteria(criteria);

            Integer operatorIndex = (Integer) parsed[0];
            Object token = parsed[1];

            // Only text left over by parseCriteria goes through parseValue; other values are used
            // as they are.
            criteria = (token instanceof String) ? parseValue(ss, themeSetEnabled, (String) token) : token;

            if (criteria instanceof Number) {
                double target = ((Number) criteria).doubleValue();
                matchCount = countNumeric(ss, sheet, cr, target, operatorIndex.intValue());
            } else if (criteria instanceof Boolean) {

                boolean criteriaValue = ((Boolean) criteria).booleanValue();
                int function = operatorIndex.intValue();
                int sheetIndex = sheet;
                if (cr instanceof RangeRef) {
                    RangeRef rr = (RangeRef) cr;
                    sheetIndex = rr.row;
                }
                RunIterator rit = ss.getSheetAt(sheetIndex).createRunIterator((byte) 16, cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);

                int countMatched = 0;
                while (rit.advance()) {
                    Cell cell = rit.styleCursor.current();
                    boolean value = cell.getBoolean();

                    boolean match = false;
                    if (function == 0) {
                        match = value == criteriaValue;
                    } else if (function == 1) {
                        match = !value;
                    } else if (function == 2) {
                        match = !value && criteriaValue;
                    } else if (function == 3) {
                        match = !value || criteriaValue;
                    } else if (function == 4) {
                        match = value || !criteriaValue;
                    }

                    if (match) {
                        countMatched++;
                    }
                }
                matchCount = countMatched;
            } else if (criteria instanceof String) {
                String target = (String) criteria;
                int function = operatorIndex.intValue();
                int sheetIndex = sheet;
                if (cr instanceof RangeRef) {
                    RangeRef rr = (RangeRef) cr;
                    sheetIndex = rr.row;
                }
                RowBlockStore rbs = ss.getSheetAt(sheetIndex);

                com.tf.spreadsheet.doc.func.standard.text.SearchResult mr = new com.tf.spreadsheet.doc.func.standard.text.SearchResult();
                int countMatched = 0;

                // A lone * counts cells by whether their text is empty: =, > and >= count
                // non-empty text, <> counts empty text, and < or <= count nothing.
                if ("*".equals(target)) {
                    RunIterator rit = rbs.createRunIterator((byte) 11, cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);

                    while (rit.advance()) {
                        String v = rit.styleCursor.current().getText(ss);

                        boolean match = false;
                        if (function == 3 || function == 0 || function == 1) {
                            match = !"".equals(v);
                        } else if (function == 5) {
                            match = "".equals(v);
                        }
                        if (match) {
                            countMatched++;
                        }
                    }
                } else {
                    RunIterator rit = rbs.createRunIterator((byte) 10, cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);

                    while (rit.advance()) {
                        Cell cell = rit.styleCursor.current();
                        String value = cell.getText(ss);

                        boolean match = false;
                        if (function == 0) {
                            // With = and an empty criterion, a cell with empty text counts unless
                            // it is a BlankValue.
                            if ((cell instanceof BlankValue) == false && target.equals("") == true && value.equals("") == true) {
                                match = true;
                            } else {

                                // A leading apostrophe is dropped before matching, so the text
                                // 'abc is compared as abc.
                                if (value.startsWith("'")) {
                                    value = value.substring(1);
                                }
                                matchWildcard(mr, target, value, 1);
                                // Only a whole-text match counts: start must be 1 and end the full
                                // text length, so the pattern must cover the text rather than part
                                // of it.
                                if (mr.start != 1 || mr.end != value.length()) {
                                    continue;
                                }
                                match = true;
                            }
                        } else if (function == 1) {
                            // Ordering operators use String.compareTo, which is case-sensitive and
                            // by UTF-16 code unit, unlike = which folds ASCII case.
                            match = (value.compareTo(target) > 0);
                        } else if (function == 2) {
                            match = (value.compareTo(target) < 0);
                        } else if (function == 3) {
                            match = (value.compareTo(target) >= 0);
                        } else if (function == 4) {
                            match = (value.compareTo(target) <= 0);
                        } else if (function == 5) {
                            match = (value.compareTo(target) != 0);
                        }

                        if (match) {
                            countMatched++;
                        }
                    }
                }

                matchCount = countMatched;

            } else {
                // Criteria of any other type, such as null, count nothing.
                matchCount = 0;
            }
        }
        // end of foreach areas

        boolean cellLocked = cell.isEmpty();

        // criteriaType 7 needs exactly one matching source cell and 27 at least two; any other
        // type never matches. With criterion 5 and source 5, 5, 3 the count is 2, so type 27
        // passes and type 7 fails.
        switch (criteriaType) {
        case 7:
            if (matchCount != 1) {
                return false;
            }
            break;

        case 27:
            if (matchCount <= 1) {
                return false;
            }
            break;

        default:
            return false;
        }

        // Even with a qualifying count, an empty tested cell (cellLocked holds cell.isEmpty())
        // does not match.
        return !cellLocked;
    }

    /**
     * Splits a leading comparison operator off the criteria.
     *
     * @return the operator index and the remaining criteria, as a number where it parses as one.
     */
    private static Object[] parseCriteria(Object criteria) {
        // Codes come from the position in "=><": = is 0, > 1, < 2, with >= as 3, <= as 4 and <> as
        // 5.
        Integer operatorIndex = 0;
        if (criteria instanceof String) {
            String onlyTarget = (String) criteria;

            if (onlyTarget.length() == 0) {
                criteria = "";
            } else {
                int pos = 0;

                // Text without a leading operator keeps operator 0 and stays whole, as does empty
                // text.
                pos = "=><".indexOf(String.valueOf(onlyTarget.charAt(0)));
                if (pos == 0) { // =
                    operatorIndex = 0;
                    onlyTarget = onlyTarget.substring(pos + 1);
                }

                else if (pos == 1) { // >
                    int pos2 = "=><".indexOf(String.valueOf(onlyTarget.charAt(1)));
                    if (pos2 == 0) { // >=
                        operatorIndex = 3;
                        onlyTarget = onlyTarget.substring(2);
                    } else {
                        operatorIndex = pos;
                        onlyTarget = onlyTarget.substring(1);
                    }
                }

                else if (pos == 2) { // <
                    int pos2 = "=><".indexOf(String.valueOf(onlyTarget.charAt(1)));
                    if (pos2 == 0) { // <=
                        operatorIndex = 4;
                        onlyTarget = onlyTarget.substring(2);
                    } else if (pos2 == 1) { // <>
                        operatorIndex = 5;
                        onlyTarget = onlyTarget.substring(2);
                    } else {
                        operatorIndex = pos;
                        onlyTarget = onlyTarget.substring(1);
                    }
                }
            }
            criteria = onlyTarget;
        }
        // The remainder becomes a Double when it parses after trimming, so "<> 7" gives operator 5
        // and 7.0; otherwise it stays text for parseValue.
        if (criteria instanceof String) {
            try {
                double target = Double.parseDouble(((String) criteria).trim());
                criteria = new Double(target);
            } catch (Exception e) {
            }
        }

        Object[] parsed = new Object[2];
        parsed[0] = operatorIndex;
        parsed[1] = criteria;

        return parsed;
    }
}
