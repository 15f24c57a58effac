/*
 * Applies a spreadsheet criterion such as ">=10", "TRUE" or "a*" to the cells of a range and
 * clears the entries of a boolean mask for cells that fail. splitOperator strips a leading
 * comparison operator and returns its code. parseCriteriaValue turns the remaining text into a
 * Double or a Boolean, or leaves it as a string. filterByCriteria then walks the range with a run
 * iterator and tests each cell with compareNumber, compareBoolean or compareString. Mask entries
 * that are already false are never set back to true, so several criteria applied in turn to one
 * mask over the same range act as a logical AND.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.BlankValue;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.RowBlockStore;
import com.tf.spreadsheet.doc.RunIterator;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.func.standard.text.SearchResult;
import com.tf.spreadsheet.doc.util.TextUtils;

public final class CriteriaUtil {
    
    /**
     * validStates needs one entry for each distinct cell the iterator visits in dataRegion, in
     * visit order. The sheet is taken from the RangeRef's row field when dataRegion is a RangeRef,
     * and from rowArrayIndex otherwise. A criterion that is not a Number, Boolean or String after
     * parsing leaves the mask unchanged.
     */
    public static void filterByCriteria(boolean isExcel, Spreadsheet sheet, int rowArrayIndex, CellRange dataRegion, Object crit, boolean[] validStates) {

        // 일단 연산자에 따라 필터링하고 빈 셀인지 빈 문자열인지 빈 값인지 판단해야 한다. 기준 파라미터에 *가 있는가?
        Object[] splitOper = splitOperator(crit);
        int oper = ((Integer) splitOper[0]).intValue();
        Object criteria = splitOper[1];
        if (criteria instanceof String) {
            // Only text criteria are parsed. A Number or Boolean passed in directly keeps its type
            // and is compared with operator 0 (equality).
            criteria = parseCriteriaValue(sheet, isExcel, (String) criteria);
        }

        int parentContextRow = -1; // 오버랩 체크를 위함
            if (criteria instanceof Number) {
            double targetValue = ((Number) criteria).doubleValue();
            int _N_OPERATOR = oper;
            RowBlockStore engine = dataRegion instanceof RangeRef ? sheet.getSheetAt(((RangeRef) dataRegion).row) : sheet.getSheetAt(rowArrayIndex);
            RunIterator iter = engine.createRunIterator((byte) 127, dataRegion.firstRow, dataRegion.firstCol,
                    dataRegion.lastRow, dataRegion.lastCol);
            int j = 0;
            short parentContextColumn = -1; // 오버랩 체크를 위함
            while (iter.advance()) {
                Cell value = iter.styleCursor.current();
                // A repeat of the previous position is skipped without advancing j, so the mask
                // index counts distinct cells only. Each loop below uses the same skip.
                if (parentContextRow == iter.getPosition() && parentContextColumn == iter.getAttrValue()) { // 중복
                    continue;
                }
                parentContextRow = iter.getPosition();
                parentContextColumn = iter.getAttrValue();
                
                // An entry that is already false is left alone, and its cell is not read.
                if (validStates[j]) {
                    double data;
                    if (value.isNumeric()) {
                        data = value.getNumber();
                    } else if (value.isText()) { // string 인 경우
                        String s = value.getText(sheet);
                        try {
                            data = Double.parseDouble(s);
                        } catch(Exception e) {
                            validStates[j] = false;
                            ++j;
                            continue;
                        }
                    } else {
                        validStates[j] = false;
                        ++j;
                        continue;
                    }
                    if (!compareNumber(data, _N_OPERATOR, targetValue)) {
                        validStates[j] = false;
                    }
                }
                ++j;
            }

        } else if (criteria instanceof Boolean) {
            boolean targetValue = ((Boolean) criteria).booleanValue();
            int _B_OPERATOR = oper;
            RowBlockStore engine = dataRegion instanceof RangeRef ? sheet.getSheetAt(((RangeRef) dataRegion).row) : // cross sheet ref
                    sheet.getSheetAt(rowArrayIndex);
           
            RunIterator iter = engine.createRunIterator((byte) 127, dataRegion.firstRow, dataRegion.firstCol,
                    dataRegion.lastRow, dataRegion.lastCol);
            int j = 0;
            short parentContextColumn = -1; // 오버랩 체크를 위함
            while (iter.advance()) {
                Cell value = iter.styleCursor.current();
                if (parentContextRow == iter.getPosition() && parentContextColumn == iter.getAttrValue()) { // 중복
                    continue;
                }
                parentContextRow = iter.getPosition();
                parentContextColumn = iter.getAttrValue();
                if (validStates[j]) {
                    // Only boolean cells can pass, and compareBoolean orders FALSE before TRUE.
                    if (value.isBoolean()) {
                        boolean data = value.getBoolean();
                        if (!compareBoolean(data, _B_OPERATOR, targetValue)) {
                            validStates[j] = false;
                        }
                    } else {
                        validStates[j] = false;
                    }
                }
                ++j;
            }

        } else if (criteria instanceof String) {
            String targetString = (String) criteria;
            int _S_OPERATOR = oper;

            RowBlockStore sheetSupport = dataRegion instanceof RangeRef ? sheet.getSheetAt(((RangeRef) dataRegion).row) : sheet.getSheetAt(rowArrayIndex);

            new SearchResult();
            // A bare "*" target is tested on whether the cell text is empty, not by wildcard
            // matching.
            boolean isBlank = "*".equals(targetString);
            RunIterator iter = sheetSupport.createRunIterator((byte) 127, dataRegion.firstRow, dataRegion.firstCol,
                    dataRegion.lastRow, dataRegion.lastCol);
            if (isBlank) {
                int j = 0;
                short parentContextColumn = -1; // 오버랩 체크를 위함
                while (iter.advance()) {
                    Cell value = iter.styleCursor.current();
                    if (parentContextRow == iter.getPosition() && parentContextColumn == iter.getAttrValue()) { // 중복
                        continue;
                    }
                    parentContextRow = iter.getPosition();
                    parentContextColumn = iter.getAttrValue();

                    if (validStates[j]) {
                        String s = value.getText(sheet);
                        // With =, > or >=, only cells with non-empty text stay. With <>, only
                        // cells with empty text stay. < and <= reject every cell. For example,
                        // "<>*" keeps the cells whose text is empty.
                        switch (_S_OPERATOR) {
                            case 0:
                            case 1:
                            case 3: {
                                if ("".equals(s)) {
                                    validStates[j] = false;
                                }
                                break;
                            }
                            case 5: {
                                if (!"".equals(s)) {
                                    validStates[j] = false;
                                }
                                break;    
                            }
                            default: {
                                validStates[j] = false;
                            }
                        }
                    }
                    ++j;
                }

            } else {
                int j = 0;
                short parentContextColumn = -1; // 오버랩 체크를 위함
                while (iter.advance()) {
                    Cell value = iter.styleCursor.current();
                    if (parentContextRow == iter.getPosition() && parentContextColumn == iter.getAttrValue()) { // 중복
                        continue;
                    }
                    parentContextRow = iter.getPosition();
                    parentContextColumn = iter.getAttrValue();
                    if (validStates[j]) {
                        String s = value.getText(sheet);
                        // All other text criteria go through compareString, which also receives
                        // the cell so it can tell a blank cell from empty text.
                        if (!compareString(s, _S_OPERATOR, targetString, value)) {
                            validStates[j] = false;
                        }
                    }
                    ++j;
                }
            }
        }
    }

    // 연산자: 0 =, 1 >, 2 <, 3 >=, 4 <=, 5 <>
    public static boolean compareNumber(double a, int bOperator, double b) {
        // Any operator code outside 0 to 5 gives false. With NaN on either side, only operator 5
        // can give true.
        if (bOperator == 0) { // equal case first
            if (a == b) {
                return true;
            }
        } else if (bOperator == 1) {
            if (a > b) {
                return true;
            }
        } else if (bOperator == 2) {
            if (a < b) {
                return true;
            }
        } else if (bOperator == 3) {
            if (a >= b) {
                return true;
            }
        } else if (bOperator == 4) {
            if (a <= b) {
                return true;
            }
        } else if (bOperator == 5) {
            if (a != b) {
                return true;
            }
        }
        return false;
    }

    /**
     * Booleans are ordered FALSE < TRUE. Operator 3 (>=) holds when value is TRUE or target is
     * FALSE, and operator 1 (>) holds only for TRUE against FALSE.
     */
    public static boolean compareBoolean(boolean value, int bOperator, boolean target) {
        if (bOperator == 0) { // equal case first
            if (value == target) {
                return true;
            }
        } else if (bOperator == 1) {
            if (value == true && target == false) {
                return true;
            }
        } else if (bOperator == 2) {
            if (value == false && target == true) {
                return true;
            }
        } else if (bOperator == 3) {
            if (value == true || target == false) {
                return true;
            }
        } else if (bOperator == 4) {
            if (value == false || target == true) {
                return true;
            }
        } else if (bOperator == 5) {
            if (value != target) {
                return true;
            }
        }
        return false;
    }

    public static boolean compareString(String s, int sOperator, String target, Cell value) {
        if (sOperator == 0) { // equal case first
            // An empty target matches a cell that is not a BlankValue and whose text is empty.
            // Otherwise the text is wildcard-matched against the target after one leading
            // apostrophe is removed.
            if (!(value instanceof BlankValue) && target.equals("") && s.equals("")) {
                return true;
            } else if (TextUtils.matchesWildcard(s.startsWith("'") ? s.substring(1) : s, target, true)) {
                return true;
            }
        } else if (sOperator == 1) {
            // Operators 1 to 4 use String.compareTo, which compares UTF-16 code units, so the
            // order is case-sensitive and "a" > "B".
            if (s.compareTo(target) > 0) {
                return true;
            }
        } else if (sOperator == 2) {
            if (s.compareTo(target) < 0) {
                return true;
            }
        } else if (sOperator == 3) {
            if (s.compareTo(target) >= 0) {
                return true;
            }
        } else if (sOperator == 4) {
            if (s.compareTo(target) <= 0) {
                return true;
            }
        } else if (sOperator == 5) {
            if (!TextUtils.matchesWildcard(s, target, true)) {
                return true;
            }
        }
        return false;
    }

    public static boolean sameSize(CellRange range1, CellRange range2) {
        // Two ranges are the same size when their row counts and their column counts are both
        // equal. Position does not matter.
        int w1 = range1.getRowCount();
        int h1 = range1.getColCount();
        int w2 = range2.getRowCount();
        int h2 = range2.getColCount();
        if (w1 != w2 || h1 != h2) {
            return false;
        }
        return true;
    }

    /**
     * @return an array containing integer as key and value (String or Integer or Boolean) as value.
     */
    public static Object[] splitOperator(Object crit) {
        String targetString;
        int oper;
        // Only strings are split. Any other value is returned unchanged with operator 0.
        if (crit instanceof String) {
            targetString = (String) crit;
            if (targetString.length() == 0) {
                targetString = "";
                oper = 0;
            } else {
                // The first character's index in "=><" is 0 for '=', 1 for '>' and 2 for '<', and
                // the codes 1 and 2 are also the operators > and <. Text that starts with none of
                // these keeps operator 0 and stays whole, so "abc" gives (0, "abc").
                int found = "=><".indexOf(String.valueOf(targetString.charAt(0)));
                switch(found) {
                    case 0:
                        targetString = targetString.substring(1);
                        oper = 0;
                        break;
                        
                    case 2:
                    case 1: {
                        // A second character selects a two-character form: ">=5" gives (3, "5"),
                        // "<=5" gives (4, "5") and "<>5" gives (5, "5"). Any other second
                        // character leaves a one-character operator, so "<5" gives (2, "5") and
                        // "><" gives (1, "<").
                        int found2 = targetString.length() > 1 ? "=><".indexOf(String.valueOf(targetString.charAt(1))) : -1;
                        if(found2 == 0) {
                            targetString = targetString.substring(2);
                            if (found == 2) {
                                oper = 4;   
                            } else if (found == 1) {
                                oper = 3;    
                            } else {
                                oper = found;
                            }
                        } else if (found2 == 1) {
                            targetString = targetString.substring(2);
                            oper = 5;
                        } else {
                            targetString = targetString.substring(1);
                            oper = found;
                        }
                        break;
                    }
                    
                    default:
                        oper = 0;
                        break;
                }
            }
            crit = targetString;            
        } else {
            oper = 0;
        }
        // The operator is boxed as an Integer in slot 0, and filterByCriteria casts it back.
        return new Object[] { oper, crit };
    }
    
    /**
     * Decides what a criterion's text stands for. It tries a number first, then the localized TRUE
     * and FALSE words, and otherwise returns the text itself.
     */
    public static Object parseCriteriaValue(Spreadsheet owner, boolean isExcel, String targetString) {

        int length = targetString.length();
        boolean isNumeric = true;

        for (int j = 0; j < length; j++) {
            char ch = targetString.charAt(j);
            // Digits are always allowed. The characters + - . E e \ , $ are allowed only when the
            // text has more than one character, and % only as the last character. Passing this
            // scan makes the text only a candidate: "5" parses directly, while "1,000" or "$5"
            // fail new Double and go on to the percent and format steps below.
            if ((ch > '/' && ch < ':') || (length > 1 && (ch == '+' || ch == '-' || ch == '.' || ch == 'E'
                    || ch == '\\' || ch == 'e' || ch == ',' || ch == '$')) || (j == (length - 1) && ch == '%')) { 
                continue;
            } else {
                isNumeric = false;
                break;
            }
        }

        if (isNumeric) {
            try {
                return new Double(targetString);
            } catch(Exception e) {
                // A trailing percent sign divides by 100, so "10%" gives 0.1.
                if (targetString.endsWith("%")) {
                    try {
                        return new Double(Double.parseDouble(targetString.substring(0, targetString.length() - 1)) / 100);
                    } catch(NumberFormatException e2) {
                        // fall through to the sheet's number formats
                    }
                }
                try {
                    // This is the last numeric attempt, made through the sheet's formatCollection.
                    // Any exception means the text is not used as a number, and the boolean check
                    // below runs next.
                    return new Double(owner.formatCollection.parseDate(targetString, isExcel));
                } catch(Exception e1) {
                    // skip
                }
            }
        }

        try {
            // The match against the localized TRUE and FALSE words ignores case. An exception
            // while reading them is ignored, and the text is returned as a string.
            if (targetString.equalsIgnoreCase(LogicalValues.localizedTrue())) {
                return Boolean.TRUE;
            } else if (targetString.equalsIgnoreCase(LogicalValues.localizedFalse())) {
                return Boolean.FALSE;
            }
        } catch(Exception e) {
            // ignore
        }
        
        return targetString;
    }

    
}
