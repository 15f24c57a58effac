/*
 * Evaluates spreadsheet database functions over a table whose first row holds column headers and
 * whose later rows are records. A criteria range, itself a DatabaseRange, goes to filterBy, which
 * tests every criteria row against every record through matchesRow and returns a view of the same
 * table limited to the matching record indexes. columnRange then narrows that view to one column
 * for counting or numeric extraction. Criteria text is rewritten from the default separators to
 * English ones by unlocalizeFormula before matchesCriterion parses comparison operators or
 * wildcards, and criteria under a blank header are shifted and evaluated through the
 * FormulaEvaluator.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.spreadsheet.doc.CellValue;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.ResultConverter;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.tf.spreadsheet.doc.formula.FormulaShifter;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.TextUtils;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * An instance is either a whole table, with rowIndexes null, or a view made by filterBy that
 * reuses the same ArgumentValue and lists selected record indexes.
 */
public final class DatabaseRange {

    // Adds the row index unless it is already in the list.
    private static void addUnique(Vector vector, int i)
    {
        // The linear scan keeps the list free of duplicates, so a record matched by several
        // criteria rows is listed once; each add costs time in proportion to the matches so far.
        for(int j = 0; j < vector.size(); j++)
            if(((Integer)vector.elementAt(j)).intValue() == i)
                return;

        // The int is autoboxed to an Integer, which filterBy unboxes when it builds its index
        // array.
        vector.addElement(i);
    }

    /**
     * Characters that end a number or name token in the two scanners below; a space counts as one.
     */
    private static boolean isOperatorChar(char c)
    {
        return c == ' ' ||
               c == '+' ||
               c == ';' ||
               c == '&' ||
               c == ',' ||
               c == '-' ||
               c == '*' ||
               c == '/' ||
               c == '%' ||
               c == '^' ||
               c == '=' ||
               c == '(' ||
               c == ')' ||
               c == ':' ||
               c == '>' ||
               c == '<';
    }

    /**
     * Workbook used to show cell text, parse dates, compile comparison formulas and shift criteria
     * formulas.
     */
    private Spreadsheet document;
    /**
     * Cells of the range; row 0 holds the headers that findColumn and matchesRow read, so records
     * start at table row 1.
     */
    private ArgumentValue table;
    private FormulaEvaluator formulaEvaluator;
    /**
     * Sheet index handed to the compiler and evaluator, so criteria formulas resolve references on
     * this sheet.
     */
    private int sheetIndex;
    // Scanner states used while converting criteria formulas.
    private final Object stateNone = new Object();
    private final Object stateText = new Object();
    private final Object stateReference = new Object();
    /**
     * Pushed for a '(' that follows text, marking an argument list whose separators
     * unlocalizeFormula translates; the sentinels are compared by identity only.
     */
    private final Object stateGroup = new Object();
    /**
     * Source separators for criteria text, built with the no-argument constructor; englishSyntax,
     * for Locale.US, is the target.
     */
    LocaleSeparators defaultSyntax = new LocaleSeparators();
    LocaleSeparators englishSyntax = new LocaleSeparators(Locale.US);
    /**
     * When set, cellFormulaAt marks each record slice as reversed.
     */
    private boolean transposed;
    /**
     * Record indexes chosen by filterBy, in the order they were first matched; null means every
     * record of the table is visible.
     */
    private int rowIndexes[];

    /**
     * Counts visible records: the selected indexes, or every row but the header, so a table of one
     * row gives 0.
     */
    public int rowCount()
    {
        if(rowIndexes != null)
            return rowIndexes.length;
        else
            return table.getHeight() - 1;
    }

    /**
     * Counts passing records that hold a Number in the given column, which is 1-based here; a
     * column below 1 or a criteria range with no rows throws FunctionException.
     */
    public int countNumeric(int i, DatabaseRange databaserange)
        throws FunctionException
    {
        if(i <= 0)
            throw new FunctionException((byte)2);
        // filterBy returns null only when the criteria range has no rows below its header.
        databaserange = filterBy(databaserange);
        if(databaserange == null)
            throw new FunctionException((byte)2);
        // The 1-based column becomes i - 1 for columnRange, and the column view keeps the filtered
        // record indexes.
        DatabaseRange databaserange1 = databaserange.columnRange(i - 1);
        int j = 0;
    
        for(i = 0; i < databaserange1.rowCount(); i++)
        {
            // A one-column slice holds its only value at index 0.
            com.tf.spreadsheet.doc.formula.ValueSourceIterator formula = databaserange1.cellFormulaAt(i);
            if(formula.getValue(0) instanceof Number)
                j++;
        }
    
        return j;
    }

    /**
     * Same flow as countNumeric, but any non-null value counts, whatever its type.
     */
    public int countNonBlank(int i, DatabaseRange databaserange)
        throws FunctionException
    {
        if(i <= 0)
            throw new FunctionException((byte)2);
        databaserange = filterBy(databaserange);
        if(databaserange == null)
            throw new FunctionException((byte)2);
        DatabaseRange databaserange1 = databaserange.columnRange(i - 1);
        int j = 0;
    
        for(i = 0; i < databaserange1.rowCount(); i++)
        {
            com.tf.spreadsheet.doc.formula.ValueSourceIterator formula = databaserange1.cellFormulaAt(i);
            if(formula.getValue(0) != null)
                j++;
        }
    
        return j;
    }

    public DatabaseRange(Spreadsheet document, int sheetIndex, CellRange cellRange, FormulaEvaluator formulaEvaluator) {
        this(document, sheetIndex, cellRange, formulaEvaluator, false);
    }

    /**
     * Wraps the given cell range of the sheet as the table; rowIndexes stays null, so every record
     * is visible.
     */
    public DatabaseRange(Spreadsheet document, int sheetIndex, CellRange cellRange, FormulaEvaluator formulaEvaluator, boolean isTransposed)
    {
        initialize(document, sheetIndex, new ArgumentValue(document.getSheetAt(sheetIndex), cellRange), formulaEvaluator);
        transposed = isTransposed;
    }

    /**
     * Returns the index of the first header whose toString equals s exactly, case included, or -1;
     * empty header cells are skipped.
     */
    public int findColumn(String s)
    {
        for(int i = 0; i < table.getWidth(); i++)
        {
            Object obj = table.getValueAt(0, i);
            if(obj != null && obj.toString().compareTo(s) == 0)
                return i;
        }

        return -1;
    }

    /**
     * Number of records that pass the criteria; a criteria range with no rows throws
     * FunctionException.
     */
    public int rowCountOf(DatabaseRange databaserange)
        throws FunctionException
    {
        databaserange = filterBy(databaserange);
        if(databaserange == null)
            throw new FunctionException((byte)2);
        else
            return databaserange.rowCount();
    }

    /**
     * Alias of rowCountOf.
     */
    public int countRows(DatabaseRange recordSelectionRange) throws FunctionException {
        return rowCountOf(recordSelectionRange);
    }

    /**
     * View over an existing table that shows every record.
     */
    private DatabaseRange(Spreadsheet document, int sheetIndex, ArgumentValue table, FormulaEvaluator formulaEvaluator)
    {
        initialize(document, sheetIndex, table, formulaEvaluator);
    }

    // Returns the index of the closing quote of a quoted string; doubled quotes are escapes.
    private static int skipQuoted(char ac[], int i) {
        char c;
        do
        {
            // When the text ends before a closing quote, the last index is returned, so an
            // unterminated string consumes the rest of the input.
            if(i + 1 >= ac.length - 1)
                return ac.length - 1;
            // A quote ends the string unless the next character is a quote too; the extra ++i
            // steps past that next character, so i - 1 is the closing quote. For "ab"x starting at
            // 0 the loop exits with i at 4 and returns 3.
            c = ac[++i];
        } while(c != '"' || ac[++i] == '"');
        return i - 1;
    }

    /**
     * Like countNumeric, but the column is chosen by header name and findColumn's 0-based index is
     * used as is; an unknown name throws FunctionException.
     */
    public int countNumericIn(String s, DatabaseRange databaserange)
        throws FunctionException
    {
        int i = findColumn(s);
        if(i == -1)
            throw new FunctionException((byte)2);
        databaserange = filterBy(databaserange);
        if(databaserange == null)
            throw new FunctionException((byte)2);
        DatabaseRange databaserange1 = databaserange.columnRange(i);
        int j = 0;
    
        for(i = 0; i < databaserange1.rowCount(); i++)
        {
            com.tf.spreadsheet.doc.formula.ValueSourceIterator formula = databaserange1.cellFormulaAt(i);
            if(formula.getValue(0) instanceof Number)
                j++;
        }
    
        return j;
    }

    /**
     * Name-based variant of countNonBlank, with the same errors as countNumericIn.
     */
    public int countNonBlankIn(String s, DatabaseRange databaserange)
        throws FunctionException
    {
        int i = findColumn(s);
        if(i == -1)
            throw new FunctionException((byte)2);
        databaserange = filterBy(databaserange);
        if(databaserange == null)
            throw new FunctionException((byte)2);
        DatabaseRange databaserange1 = databaserange.columnRange(i);
        int j = 0;
    
        for(i = 0; i < databaserange1.rowCount(); i++)
        {
            com.tf.spreadsheet.doc.formula.ValueSourceIterator formula = databaserange1.cellFormulaAt(i);
            if(formula.getValue(0) != null)
                j++;
        }
    
        return j;
    }

    /**
     * View used by filterBy: the same table, limited to the given record indexes.
     */
    private DatabaseRange(Spreadsheet document, int sheetIndex, ArgumentValue table, FormulaEvaluator formulaEvaluator, int rowIndexes[])
    {
        initialize(document, sheetIndex, table, formulaEvaluator);
        this.rowIndexes = rowIndexes;
    }

    // Converts the separators inside an array constant "{...}" from one syntax to another.
    private int localizeFormula(char ac[], int i, LocaleSeparators syntax, LocaleSeparators syntax1)
        throws Exception
    {
        // syntax holds the source separators and syntax1 the target; unlocalizeFormula passes the
        // default syntax first and English second.
        char c = syntax.decimalSeparator;
        char c1 = syntax.formulaRowSeparator;
        char c2 = syntax.formulaStringQuote;
        char c3 = syntax1.formulaStringQuote;
        char c4 = syntax1.formulaRowSeparator;
        char c5 = syntax1.decimalSeparator;
        // Starts at the '{' itself and stops before the last character; if no '}' is seen, the
        // last index is returned, so the caller's loop ends.
        for(; i < ac.length - 1; i++)
        {
            char c6 = ac[i];
            // Returning the brace index lets the caller's i++ resume right after the constant.
            if(c6 == '}')
                return i;
            if(c6 == '"')
            {
                i = skipQuoted(ac, i);
                continue;
            }
            // A decimal separator is rewritten only when the characters up to the neighbouring
            // separators are digits; anything else throws, and the exception passes through
            // unlocalizeFormula to matchesRow.
            if(c6 == c)
            {
                label0:
                {
                    int j;
                    for(j = i - 1; j >= 0;)
                    {
                        if(ac[j] == c1 || ac[j] == '{' || isOperatorChar(ac[j]))
                            break label0;
                        if(ac[j] != ' ')
                        {
                            if(Character.isDigit(ac[j]))
                            {
                                j--;
                                continue;
                            }
                            throw new Exception();
                        }
                        j--;
                    }

                }
                int k;
                for(k = i + 1; k < ac.length;)
                {
                    if(ac[k] == c1 || ac[k] == '}' || isOperatorChar(ac[k]))
                        break;
                    if(ac[k] != ' ')
                    {
                        if(Character.isDigit(ac[k]))
                        {
                            k++;
                            continue;
                        }
                        throw new Exception();
                    }
                    k++;
                }

                // If the source decimal separator were ',' and the target '.', {1,5} would become
                // {1.5}: the left scan meets 1 and then '{', the right scan meets 5 and then '}'.
                ac[i] = c5;
                continue;
            }
            // Other row separators and quote characters are mapped one for one to the target's.
            if(c6 == c1)
                ac[i] = c4;
            else
            if(c6 == c2)
                ac[i] = c3;
        }

        return ac.length - 1;
    }

    /**
     * Maps a visible position to a record through rowIndexes, then adds 1 to skip the header:
     * position 0 of an unfiltered range is table row 1, and with rowIndexes {4, 2} position 1 is
     * table row 3.
     */
    public com.tf.spreadsheet.doc.formula.ValueSourceIterator cellFormulaAt(int i) {
        if(rowIndexes != null)
            i = rowIndexes[i];
        com.tf.spreadsheet.doc.formula.ValueSourceIterator formula = table.getSlice(i + 1, true);
        // Only ranges built with isTransposed true set this; views from columnRange and filterBy
        // are built with transposed left false.
        if(transposed)
            formula.setReversed(true);
        return formula;
    }

    // Rewrites a formula written with the default separators into the English syntax.
    private String unlocalizeFormula(char ac[])
        throws Exception
    {
        // Only the decimal, argument and column separators are translated here; row separators
        // inside array constants are left to localizeFormula.
        char c = defaultSyntax.decimalSeparator;
        char c1 = defaultSyntax.formulaSeparator;
        char c3 = defaultSyntax.formulaColumnSeparator;
        char c5 = englishSyntax.formulaSeparator;
        char c6 = englishSyntax.decimalSeparator;
        char c7 = englishSyntax.formulaColumnSeparator;
        // Each '(' pushes whether it followed text, such as a function name, so separators are
        // rewritten only inside such argument lists; a ')' with no matching '(' makes pop throw,
        // which matchesRow catches.
        Stack stack = new Stack();
        Object obj = stateNone;
        for(int i = 0; i < ac.length; i++)
        {
            char c2 = ac[i];
            if(c2 == '"')
            {
                i = skipQuoted(ac, i);
                continue;
            }
            if(c2 == '(')
            {
                stack.push(obj != stateText ? stateNone : stateGroup);
                obj = stateNone;
                continue;
            }
            if(c2 == ')')
            {
                stack.pop();
                obj = stateNone;
                continue;
            }
            if(c2 == '{')
            {
                // The whole constant is converted there, and i lands on its closing brace.
                i = localizeFormula(ac, i, defaultSyntax, englishSyntax);
                continue;
            }
            // stateReference is entered by a digit outside text, so only a decimal separator that
            // follows digits is converted.
            if(obj == stateReference && c2 == c)
            {
                ac[i] = c6;
                continue;
            }
            // An 'E' after digits, or any lowercase 'e', leaves the state unchanged, so an
            // exponent such as 1E5 does not reach the throw below.
            if(obj == stateReference && c2 == 'E' || c2 == 'e')
                continue;
            // Argument separators are translated only directly inside a parenthesis that followed
            // text; a separator in a plain group is left alone.
            if(c2 == c1 && stack.size() > 0 && stack.peek() == stateGroup)
            {
                ac[i] = c5;
                obj = stateNone;
                continue;
            }
            // A column separator right after text becomes the English one and ends the token.
            if(obj == stateText && c2 == c3)
            {
                ac[i] = c7;
                obj = stateNone;
                continue;
            }
            if(isOperatorChar(c2))
            {
                obj = stateNone;
                continue;
            }
            // Digits after letters stay part of the text token, as in A1; digits elsewhere start a
            // number.
            if(Character.isDigit(c2))
            {
                if(obj != stateText)
                    obj = stateReference;
                continue;
            }
            // A letter right after a number, other than an exponent, is rejected; matchesRow then
            // keeps the unconverted cell as the criterion.
            if(obj == stateReference)
                throw new Exception();
            obj = stateText;
        }

        // The array is changed in place and returned as a new String.
        return new String(ac);
    }

    /**
     * Stores the context and installs a converter on the table that turns cells into display text;
     * filterBy passes the same table again, so the converter on that shared object is replaced by
     * one built from the same document.
     */
    private void initialize(Spreadsheet spreadsheet1, int i, ArgumentValue table1, FormulaEvaluator fev)
    {
        document = spreadsheet1;
        sheetIndex = i;
        table = table1;
        final Spreadsheet spreadsheet = spreadsheet1;
        formulaEvaluator = fev;
        table1.resultConverter = new ResultConverter() {

            public String format(Object obj)
            {
                // Unwraps repeatedly while the value is still a Cell; a null result returns null.
                for(; obj instanceof Cell; obj = ((Cell)obj).getDisplayText(spreadsheet, true));
                if(obj == null)
                    return null;
                if(obj instanceof String)
                    return (String)obj;
                else
                    return obj.toString();
            }

        };
    }

    // Tests one criteria row against one data row.
    private boolean matchesRow(DatabaseRange database, int x, DatabaseRange database1, int j)
    {
        // formula is the criteria row and formula1 the record; each criteria column is matched to
        // a record column by its header name, not by position.
        com.tf.spreadsheet.doc.formula.ValueSourceIterator formula = database.cellFormulaAt(x);
        com.tf.spreadsheet.doc.formula.ValueSourceIterator formula1 = database1.cellFormulaAt(j);
        for(int k = 0; k < formula.getSize(); k++)
        {
            ArgumentValue argumentvalue = database.table;
            // The criteria header text; when it is null the value is treated as a computed
            // criterion below.
            String s = argumentvalue.resultConverter.format(argumentvalue.getValueAt(0, k));
            Object criteria = formula.getValue(k);
            Object criteria1 = criteria;
            if(criteria instanceof Cell)
            {
                Cell cell = (Cell)criteria;
                // Blank criteria cells become null, which matchesCriterion accepts for any record
                // value.
                if(cell.isBlank() || cell.isNull())
                    criteria1 = null;
                else
                if(cell.isFormula())
                {
                    // With no header, a formula cell is kept as the Cell so it can be evaluated
                    // for each record below.
                    if(s != null)
                    {
                        CellValue cellvalue = (CellValue)cell;
                        if(!cellvalue.isText())
                            criteria1 = new Double(cellvalue.getNumber());
                        else
                            try
                            {
                                criteria1 = unlocalizeFormula(cellvalue.getDisplayText(document, true).toCharArray());
                            }
                            catch(Exception exception)
                            {
                                exception.printStackTrace();
                            }
                    }
                } else
                {
                    // Numbers become Double values; text, including operator text such as >=5, is
                    // first converted to English separators.
                    if(!cell.isText())
                        criteria1 = new Double(cell.getNumber());
                    else
                        try
                        {
                            criteria1 = unlocalizeFormula(((Cell)criteria1).getDisplayText(document, true).toCharArray());
                        }
                        catch(Exception exception1)
                        {
                            exception1.printStackTrace();
                        }
                }
            }
            // A column whose header and criterion are both null is ignored.
            if(s != null || criteria1 != null)
            {
                // A criterion under a blank header decides the whole row at once, so later
                // criteria columns are not checked.
                if(s == null)
                {
                    if(criteria1 instanceof CellValue)
                    {
                        CellValue cellvalue1 = (CellValue)criteria1;
                        byte abyte0[] = cellvalue1.getBytes();
                        byte abyte1[] = abyte0;
                        // Record 0 evaluates the bytes as stored; for later records a copy is
                        // adjusted by FormulaShifter with a row offset of j, leaving the cell's
                        // own bytes untouched.
                        if(j > 0)
                        {
                            abyte1 = new byte[abyte0.length];
                            System.arraycopy(abyte0, 0, abyte1, 0, abyte0.length);
                            FormulaShifter.adjustFormula(document, abyte1, cellvalue1.getFlags(), cellvalue1.getFormatId(), 0, j, false);
                        }
                        try
                        {
                            Object obj = formulaEvaluator.evaluateFormula(100, null, abyte1, sheetIndex, cellvalue1.getFlags(), cellvalue1.getFormatId());
                            // Only a Boolean result decides; any other result or a
                            // LabelFormulaException fails the row.
                            if(obj instanceof Boolean)
                                return ((Boolean)obj).booleanValue();
                        }
                        catch(LabelFormulaException labelformulaexception) { }
                        return false;
                    }
                    // Any other value under a blank header matches only when it is a Number.
                    return criteria1 instanceof Number;
                }
                // The header is looked up among the record range's headers; for an unknown header
                // the row passes only with a true Boolean or a Number criterion.
                int l = database1.findColumn(s);
                if(l >= 0)
                {
                    if(!matchesCriterion(criteria1, formula1.getValue(l)))
                        return false;
                } else
                if((!(criteria1 instanceof Boolean) || !((Boolean)criteria1).booleanValue()) && !(criteria1 instanceof Number))
                    return false;
            }
        }

        // Every criteria column passed, so this criteria row matches this record.
        return true;
    }

    /**
     * Codes 1 to 5 mean left >=, <=, <>, > and < right, in that order; left is the criterion value
     * and right the record value.
     */
    private boolean compareValues(int operator, String left, String right) {
        // Each side is read as a plain number first and then as a date through the workbook's date
        // parser with its 1904 setting; if either side fails both, flag1 is false.
        double d = 0.0D, d1 = 0.0D;
        boolean flag1 = true;
        try
        {
            d = Double.parseDouble(left);
        }
        catch(NumberFormatException numberformatexception)
        {
            try
            {
                d = document.formatCollection.parseDate(left, document.getThemeSet().isDate1904());
            }
            catch(NumberFormatException numberformatexception1)
            {
                flag1 = false;
            }
        }
        if(flag1)
        {
            try
            {
                d1 = Double.parseDouble(right);
            }
            catch(NumberFormatException numberformatexception2)
            {
                try
                {
                    d1 = document.formatCollection.parseDate(right, document.getThemeSet().isDate1904());
                }
                catch(NumberFormatException numberformatexception3)
                {
                    flag1 = false;
                }
            }
        }
        if(flag1)
        {
            // For criterion "<=10" and record 7, matchesCriterion passes code 1 with 10 and 7, and
            // 10 >= 7 gives true.
            switch(operator)
            {
            case 1: // '\001'
                return d >= d1;

            case 2: // '\002'
                return d <= d1;

            case 3: // '\003'
                return d != d1;

            case 4: // '\004'
                return d > d1;

            case 5: // '\005'
                return d < d1;
            }
            // An unknown operator code gives false.
            return false;
        }
        // Not both numeric: let the formula engine compare the operands.
        switch(operator)
        {
        case 1: // '\001'
            try
            {
                // The operands are placed into a formula text as written and compiled for this
                // sheet; any exception, including a result that is not a Boolean, ends in false.
                FormulaCompiler formulacompiler = document.getFormulaTable().getParser();
                String s1 = "=" + left + ">=" + right;
                byte abyte0[] = formulacompiler.compileFormula(s1, sheetIndex, true);
                return ((Boolean)formulaEvaluator.evaluateBytes(100, abyte0, sheetIndex)).booleanValue();
            }
            catch(Exception exception) { }
            break;

        case 2: // '\002'
            try
            {
                FormulaCompiler formulacompiler1 = document.getFormulaTable().getParser();
                String s2 = "=" + left + "<=" + right;
                byte abyte1[] = formulacompiler1.compileFormula(s2, sheetIndex, true);
                return ((Boolean)formulaEvaluator.evaluateBytes(100, abyte1, sheetIndex)).booleanValue();
            }
            catch(Exception exception1) { }
            break;

        case 3: // '\003'
            try
            {
                FormulaCompiler formulacompiler2 = document.getFormulaTable().getParser();
                String s3 = "=" + left + "<>" + right;
                byte abyte2[] = formulacompiler2.compileFormula(s3, sheetIndex, true);
                return ((Boolean)formulaEvaluator.evaluateBytes(100, abyte2, sheetIndex)).booleanValue();
            }
            catch(Exception exception2) { }
            break;

        case 4: // '\004'
            try
            {
                FormulaCompiler formulacompiler3 = document.getFormulaTable().getParser();
                String s4 = "=" + left + ">" + right;
                byte abyte3[] = formulacompiler3.compileFormula(s4, sheetIndex, true);
                return ((Boolean)formulaEvaluator.evaluateBytes(100, abyte3, sheetIndex)).booleanValue();
            }
            catch(Exception exception3) { }
            break;

        case 5: // '\005'
            try
            {
                FormulaCompiler formulacompiler4 = document.getFormulaTable().getParser();
                String s5 = "=" + left + " < " + right;
                byte abyte4[] = formulacompiler4.compileFormula(s5, sheetIndex, true);
                return ((Boolean)formulaEvaluator.evaluateBytes(100, abyte4, sheetIndex)).booleanValue();
            }
            catch(Exception exception4) { }
            break;
        }
        return false;
    }

    /**
     * Compares one record value against one criterion; a null criterion matches anything and a
     * null record value is compared as "0".
     */
    private boolean matchesCriterion(Object criterion, Object item)
    {
        if(criterion == null)
            return true;
        String s = criterion.toString();
        String s2;
        if(item == null)
            s2 = "0";
        else
            s2 = item.toString();
        try
        {
            // Two-character operators are tested first so that <= is not read as < followed by a
            // value starting with =. The criterion value goes in as the left operand, so each code
            // mirrors the written operator: <=10 becomes 10 >= item.
            int i1 = s.indexOf("<=");
            if(i1 != -1)
                return compareValues(1, s.substring(i1 + 2), s2);
            i1 = s.indexOf(">=");
            if(i1 != -1)
                return compareValues(2, s.substring(i1 + 2), s2);
            i1 = s.indexOf("<>");
            if(i1 != -1)
                return compareValues(3, s.substring(i1 + 2), s2);
            // indexOf finds an operator anywhere in the text, and everything before it is ignored.
            i1 = s.indexOf('<');
            if(i1 != -1)
                return compareValues(4, s.substring(i1 + 1), s2);
            i1 = s.indexOf('>');
            if(i1 != -1)
                return compareValues(5, s.substring(i1 + 1), s2);
            // Without an operator, a leading = is dropped and the rest is matched as a wildcard
            // pattern against the record text, both lowercased.
            String s1 = s;
            if(s1.startsWith("="))
                s1 = s1.substring(1);
            return TextUtils.matchesWildcard(s2.toLowerCase(), s1.toLowerCase(), false);
        }
        catch(StringIndexOutOfBoundsException stringindexoutofboundsexception)
        {
            return false;
        }
    }

    /**
     * Zero-based column; the new view shares this range's rowIndexes array, so it lists the same
     * records in the same order.
     */
    public DatabaseRange columnRange(int column) {
        ArgumentValue argumentvalue = new ArgumentValue(table.storage.slice(column, 1, false));
        DatabaseRange database1 = new DatabaseRange(document, sheetIndex, argumentvalue, formulaEvaluator);
        database1.rowIndexes = rowIndexes;
        return database1;
    }

    /**
     * Criteria rows are OR-ed and the columns within a row AND-ed. Indexes keep first-match order:
     * if criteria row 0 matches records 2 and 5 and row 1 matches 1 and 2, the result is [2, 5,
     * 1]. Every pair is tested, so the cost is criteria rows times records.
     */
    public DatabaseRange filterBy(DatabaseRange databaserange)
    {
        Vector vector = new Vector();
        // No criteria rows yields null, which callers turn into an exception or a null result.
        if(databaserange.rowCount() == 0)
            return null;
        for(int i = 0; i < databaserange.rowCount(); i++)
        {
            for(int j = 0; j < rowCount(); j++)
                if(matchesRow(databaserange, i, this, j))
                    addUnique(vector, j);

        }

        int ai[] = new int[vector.size()];
        for(int k = 0; k < ai.length; k++)
            ai[k] = ((Integer)vector.get(k)).intValue();

        return new DatabaseRange(document, sheetIndex, table, formulaEvaluator, ai);
    }

    /**
     * Returns the 1-based column of the passing records as doubles; one null or unparsable value
     * makes the whole result an empty array, while a column below 1 or an empty criteria range
     * gives null.
     */
    public double[] numericColumn(int i, DatabaseRange databaserange)
    {
        if(i <= 0)
            return null;
        databaserange = filterBy(databaserange);
        if(databaserange == null)
            return null;
        DatabaseRange databaserange1 = databaserange.columnRange(i - 1);
        double ad[] = new double[databaserange1.rowCount()];
        for(int j = 0; j < ad.length; j++)
            try
            {
                com.tf.spreadsheet.doc.formula.ValueSourceIterator formula = databaserange1.cellFormulaAt(j);
                ad[j] = Double.valueOf(formula.getValue(0).toString()).doubleValue();
            }
            catch(Exception exception)
            {
                ad = new double[0];
                break;
            }

        return ad;
    }

    /**
     * Name-based variant that skips null and non-numeric values instead of failing: a first pass
     * counts the parsable values to size the array, and a second fills it in record order.
     */
    public double[] numericColumnNamed(String s, DatabaseRange databaserange)
    {
        int i = findColumn(s);
        if(i == -1)
            return null;
        databaserange = filterBy(databaserange);
        if(databaserange == null)
            return null;
        DatabaseRange databaserange1 = databaserange.columnRange(i);
        int j = databaserange1.rowCount();
        int k = 0;
        for(i = 0; i < j; i++)
        {
            com.tf.spreadsheet.doc.formula.ValueSourceIterator formula = databaserange1.cellFormulaAt(i);
            Object obj = formula.getValue(0);
            if(obj != null)
                try
                {
                    Double.valueOf(obj.toString()).doubleValue();
                    k++;
                }
                catch(NumberFormatException numberformatexception) { }
        }

        double ad[] = new double[k];
        i = 0;
        // Both passes apply the same tests to the same cells, so i never runs past the counted
        // size.
        for(k = 0; k < j; k++)
        {
            com.tf.spreadsheet.doc.formula.ValueSourceIterator formula1 = databaserange1.cellFormulaAt(k);
            if(formula1.getValue(0) == null)
                continue;
            try
            {
                ad[i] = Double.valueOf(formula1.getValue(0).toString()).doubleValue();
                i++;
            }
            catch(NumberFormatException numberformatexception1) { }
        }

        return ad;
    }


}
