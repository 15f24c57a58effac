package com.tf.spreadsheet.doc.formula;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenvidor.android.common.util.ResolutionHolder;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvchart.doc.RangeValueReader;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.StringRefToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Formula text compiled by the workbook's compiler and run by its evaluator, as a cell's formula is. */
public class FormulaEvaluationTest {

    private FilterWorkbook book;
    private GraphicsToolkit toolkit;

    @Before
    public void setUp() {
        FontManager.setFontManager(new AndroidFontManager());
        book = new FilterWorkbook();
    }

    @After
    public void tearDown() {
        if (toolkit != null) {
            GraphicsToolkit.instance = toolkit;
        }
    }

    /** One empty sheet, with the screen resolution the engine reads. */
    private Sheet emptySheet() {
        toolkit = GraphicsToolkit.instance;
        GraphicsToolkit.instance = new ResolutionHolder();
        GraphicsToolkit.setValue(96);
        book.resetSheets(1);
        return book.getSheetAt(0);
    }

    /** One sheet: A1:A3 = 1, 2, 3; B1:B3 = apple, pear, plum; C1:C3 = 10, 20, 30. */
    private void fillSheet() {
        Sheet sheet = emptySheet();
        String[] names = { "apple", "pear", "plum" };
        for (int row = 0; row < 3; row++) {
            sheet.setCellDouble(row, 0, row + 1, (short) 0);
            sheet.setCellValue(row, 1, new StringRefToken(book, book.getNameIndex(names[row]), (short) 0));
            sheet.setCellDouble(row, 2, (row + 1) * 10, (short) 0);
        }
    }

    /** One sheet: A1:C3 = headers a, b, c over 1, 2, 3 and 4, 5, 6; E1:E2 = criteria a over ">0"; G1 = c. */
    private void fillDatabase() {
        Sheet sheet = emptySheet();
        String[] headers = { "a", "b", "c" };
        for (int col = 0; col < 3; col++) {
            setText(sheet, 0, col, headers[col]);
            sheet.setCellDouble(1, col, col + 1, (short) 0);
            sheet.setCellDouble(2, col, col + 4, (short) 0);
        }
        setText(sheet, 0, 4, "a");
        setText(sheet, 1, 4, ">0");
        setText(sheet, 0, 6, "c");
    }

    private void setText(Sheet sheet, int row, int col, String text) {
        sheet.setCellValue(row, col, new StringRefToken(book, book.getNameIndex(text), (short) 0));
    }

    private Object evaluate(String formula) throws Exception {
        byte[] tokens = book.getFormulaTable().getParser().compileFormula(formula, 0, false);
        return book.getFormulaTable().getFunctions().evaluateBytes(100, tokens, 0);
    }

    @Test
    public void operatorsFollowPrecedenceAndErrorsKeepTheirKind() throws Exception {
        assertEquals(7.0, evaluate("=1+2*3"));
        assertEquals("ab", evaluate("=\"a\"&\"b\""));
        assertEquals("#DIV/0!", evaluate("=1/0").toString());
        assertEquals("#VALUE!", evaluate("=1+\"x\"").toString());
        assertEquals("#NUM!", evaluate("=2^10000").toString());
    }

    @Test
    public void functionsResolveByNameAndComputeTheirValues() throws Exception {
        assertEquals(6.0, evaluate("=SUM(1,2,3)"));
        assertEquals(2.0, evaluate("=AVERAGE(1,2,3)"));
        assertEquals("y", evaluate("=IF(1>0,\"y\",\"n\")"));
        assertEquals("ell", evaluate("=MID(\"hello\",2,3)"));
        assertEquals("AB", evaluate("=UPPER(\"ab\")"));
        assertEquals(2020.0, evaluate("=YEAR(DATE(2020,5,6))"));
    }

    @Test
    public void charGivesTheCharacterOfTheLastSingleByteCode() throws Exception {
        assertEquals("\u00ff", evaluate("=CHAR(255)"));
    }

    @Test
    public void lookupsFindExactAndNearestRowsAndReportMisses() throws Exception {
        fillSheet();
        assertEquals(3.0, evaluate("=A1+A2"));
        assertEquals(20.0, evaluate("=AVERAGE(C1:C3)"));
        assertEquals("pear", evaluate("=VLOOKUP(2,A1:B3,2,FALSE)"));
        assertEquals("pear", evaluate("=VLOOKUP(2.5,A1:B3,2)"));
        assertEquals("#N/A", evaluate("=VLOOKUP(9,A1:B3,2,FALSE)").toString());
        assertEquals("#REF!", evaluate("=VLOOKUP(2,A1:B3,5,FALSE)").toString());
        assertEquals(2.0, evaluate("=MATCH(\"pear\",B1:B3,0)"));
        assertEquals(20.0, evaluate("=INDEX(A1:C3,2,3)"));
    }

    @Test
    public void criteriaAndSubtotalsTakeOnlyTheMatchingCells() throws Exception {
        fillSheet();
        assertEquals(2.0, evaluate("=COUNTIF(A1:A3,\">1\")"));
        assertEquals(2.0, evaluate("=COUNTIF(B1:B3,\"p*\")"));
        assertEquals(50.0, evaluate("=SUMIF(A1:A3,\">1\",C1:C3)"));
        assertEquals(25.0, evaluate("=AVERAGEIF(A1:A3,\">1\",C1:C3)"));
        assertEquals(60.0, evaluate("=SUBTOTAL(9,C1:C3)"));
        assertEquals(20.0, evaluate("=SUBTOTAL(1,C1:C3)"));
        // text cells of a range are left out, not counted as 0
        assertEquals(1.0, evaluate("=STDEV(A1:B3)"));
        assertEquals(6.5, evaluate("=MEDIAN(A1:C3)"));
    }

    @Test
    public void emptyCriteriaR1C1TextAndNumbersWrittenAsTextFollowExcel() throws Exception {
        fillSheet();
        // D1 = 1 with D2:D3 empty beside E1:E3 = 5, 6, 7; F1 holds the text "50"
        Sheet sheet = book.getSheetAt(0);
        sheet.setCellDouble(0, 3, 1, (short) 0);
        for (int row = 0; row < 3; row++) {
            sheet.setCellDouble(row, 4, row + 5, (short) 0);
        }
        sheet.setCellValue(0, 5, new StringRefToken(book, book.getNameIndex("50"), (short) 0));
        assertEquals(13.0, evaluate("=SUMIF(D1:D3,\"\",E1:E3)"));
        assertEquals(6.5, evaluate("=AVERAGEIF(D1:D3,\"\",E1:E3)"));
        assertEquals(20.0, evaluate("=INDIRECT(\"R2C3\",FALSE)"));
        assertEquals(5.0, evaluate("=MEDIAN(E1:F1)"));
    }

    @Test
    public void aSumReachingPastTheLastRowBlockTakesTheCellsBeforeItsEnd() throws Exception {
        // D101:D103 = 1, 2, 3 are the only cells; the range ends in the next block of 128 rows
        Sheet sheet = emptySheet();
        for (int row = 100; row < 103; row++) {
            sheet.setCellDouble(row, 3, row - 99, (short) 0);
        }
        assertEquals(6.0, evaluate("=SUM(D1:D140)"));
    }

    @Test
    public void aCountifsOverTwoRowBlocksCountsTheFirstRowOfTheSecond() throws Exception {
        fillSheet();
        // D129 = 1: row 129 is the first row of the second block of 128 rows
        book.getSheetAt(0).setCellDouble(128, 3, 1, (short) 0);
        assertEquals(1.0, evaluate("=COUNTIFS(D1:D200,\">0\")"));
    }

    @Test
    public void logicalFunctionsReadNonZeroNumbersAsTrueAndScanEveryArea() throws Exception {
        fillSheet();
        assertEquals(Boolean.TRUE, evaluate("=AND(A1:A3)"));
        assertEquals(Boolean.TRUE, evaluate("=AND((D1:D2,A1:A3))"));
        assertEquals(Boolean.TRUE, evaluate("=OR((D1:D2,A1:A3))"));
        assertEquals(0.8413, (Double) evaluate("=NORMDIST(1,0,1,1)"), 1e-4);
    }

    @Test
    public void unionArgumentsAreReadByNpvAndMedianAlike() throws Exception {
        fillSheet();
        assertEquals(6.5, evaluate("=MEDIAN((A1:A3,C1:C3))"));
        assertEquals(evaluate("=NPV(0.1,A1:A3,C1:C3)"), evaluate("=NPV(0.1,(A1:A3,C1:C3))"));
    }

    @Test
    public void countsOfValuesBlanksAndModesFollowExcel() throws Exception {
        fillSheet();
        // every value of an array counts, not only its numbers
        assertEquals(3.0, evaluate("=COUNTA({1,\"a\",TRUE})"));
        // D1:D3 holds no value, so none repeats
        assertEquals("#N/A", evaluate("=MODE(D1:D3)").toString());
        // blank cells beside, within and below the filled rows 1 to 3
        assertEquals(3.0, evaluate("=COUNTBLANK(D1:D3)"));
        assertEquals(0.0, evaluate("=COUNTBLANK(A2:A3)"));
        assertEquals(6.0, evaluate("=COUNTBLANK(A2:A9)"));
        assertEquals(5.0, evaluate("=COUNTBLANK(A5:A9)"));
        // an average range that is a broken reference gives its error
        assertEquals("#REF!", evaluate("=AVERAGEIF(A1:A3,\">1\",#REF!)").toString());
    }

    @Test
    public void statisticsOfLongColumnsAndHugeValuesStayFinite() throws Exception {
        // F1:F50000 = 0, 1, 0, 1, ... and G1:G50000 = 0, 1, 2, 0, 1, 2, ...; n * n exceeds an int
        Sheet sheet = emptySheet();
        for (int row = 0; row < 50000; row++) {
            sheet.setCellDouble(row, 5, row % 2, (short) 0);
            sheet.setCellDouble(row, 6, row % 3, (short) 0);
        }
        assertEquals(0.5, evaluate("=STDEVP(F1:F50000)"));
        assertEquals(0.250005000100002, (Double) evaluate("=VAR(F1:F50000)"), 1e-15);
        assertEquals(0.5000050000750013, (Double) evaluate("=STDEV(F1:F50000)"), 1e-15);
        assertEquals(0.8165088282845855, (Double) evaluate("=STEYX(G1:G50000,F1:F50000)"), 1e-12);
        // long runs of equal values are sorted
        assertEquals(1.0, evaluate("=LARGE(F1:F50000,3)"));
        assertEquals(0.0, evaluate("=SMALL(F1:F50000,3)"));
        assertEquals(1.0, evaluate("=RANK(1,F1:F50000)"));
        // a product beyond the range of a double still has its root
        assertEquals(1e200, (Double) evaluate("=GEOMEAN(1E200,1E200)"), 1e188);
        assertEquals(1e-200, (Double) evaluate("=GEOMEAN(1E-200,1E-200)"), 1e-212);
        assertEquals(5.0, evaluate("=GEOMEAN(5)"));
        assertEquals(100.0, evaluate("=GEOMEAN(10,1000)"));
    }

    @Test
    public void lookupsReadSheetQualifiedSquareAndWholeRanges() throws Exception {
        fillSheet();
        assertEquals(3.0, evaluate("=HLOOKUP(1,Sheet1!A1:C3,3,FALSE)"));
        assertEquals("pear", evaluate("=VLOOKUP(2,Sheet1!A1:B3,2,FALSE)"));
        // a square range is searched down its first column
        assertEquals(20.0, evaluate("=LOOKUP(2,A1:C3)"));
        assertEquals(66.0, evaluate("=SUM(INDEX(Sheet1!A1:C3,0,0))"));
        // the match type is read from A1
        assertEquals(2.0, evaluate("=MATCH(2,A1:A3,A1)"));
    }

    @Test
    public void subtotalCodesFrom101LeaveOutHiddenRows() throws Exception {
        fillSheet();
        book.getSheetAt(0).getRow(1).setHidden(true);
        assertEquals(40.0, evaluate("=SUBTOTAL(109,C1:C3)"));
        assertEquals(60.0, evaluate("=SUBTOTAL(9,C1:C3)"));
    }

    @Test
    public void mathAndPaymentFunctionsGiveExactValuesAtTheirEdges() throws Exception {
        assertEquals(-3.0, evaluate("=TRUNC(-3)"));
        assertEquals(-400.0, evaluate("=PMT(0,2.5,1000)"));
        assertEquals(3.0, evaluate("=LOG10(1000)"));
        assertEquals(3.0, evaluate("=LOG(1000)"));
        assertEquals(-1.0, evaluate("=MDETERM({0,1,0;1,0,0;-1,0,1})"));
        assertEquals("#NUM!", evaluate("=POWER(-8,1/3)").toString());
        assertEquals("#NUM!", evaluate("=(-8)^(1/3)").toString());
    }

    @Test
    public void textRomanAndChooseFollowTheirRules() throws Exception {
        fillSheet();
        assertEquals("25.6%", evaluate("=TEXT(0.256,\"0.0%\")"));
        assertEquals("1,234.50", evaluate("=TEXT(1234.5,\"#,##0.00\")"));
        assertEquals("2020-01-01", evaluate("=TEXT(43831,\"yyyy-mm-dd\")"));
        assertEquals("MCMXCIX", evaluate("=ROMAN(1999)"));
        assertEquals("ID", evaluate("=ROMAN(499,4)"));
        assertEquals("b", evaluate("=CHOOSE(2,\"a\",\"b\")"));
        assertEquals("#VALUE!", evaluate("=CHOOSE(3,\"a\",\"b\")").toString());
    }

    @Test
    public void aChartSeriesRangeReadsTheCellsOfTheRange() throws Exception {
        fillSheet();
        // as the xlsx chart importer compiles a series' numRef
        byte[] tokens = book.getFormulaTable().getParser().compileSingleRange("=$C$1:$C$3", 0, true);
        assertArrayEquals(new Double[] { 10.0, 20.0, 30.0 }, new RangeValueReader(book).getNumbers(tokens, false));
    }

    @Test(expected = FormulaException.class)
    public void aFormulaEndingInAnOperatorIsRefused() throws Exception {
        evaluate("=1+");
    }

    @Test
    public void textInequalityIgnoresCaseAsEqualityDoes() throws Exception {
        assertEquals(Boolean.TRUE, evaluate("=\"a\"=\"A\""));
        assertEquals(Boolean.FALSE, evaluate("=\"a\"<>\"A\""));
        assertEquals(Boolean.TRUE, evaluate("=\"a\"<>\"b\""));
    }

    @Test
    public void oddFirstPeriodPricesAndAccruedInterestFollowTheCouponSchedule() throws Exception {
        // the documented example: a short first period whose issue falls after the previous coupon date
        assertEquals(113.597717474079, (Double) evaluate("=ODDFPRICE(DATE(2008,11,11),DATE(2021,3,1),DATE(2008,10,15),DATE(2009,3,1),0.0785,0.0625,100,2,1)"), 1e-9);
        // a long first period, by the documented formula: 100/1.03^(9+1+55/180) + 2.5*1.5/1.03^(1+55/180)
        // + sum of 2.5/1.03^(k+1+55/180) for k = 1..9, less 2.5*35/180
        assertEquals(95.5906972526, (Double) evaluate("=ODDFPRICE(DATE(2020,1,20),DATE(2025,3,15),DATE(2019,12,15),DATE(2020,9,15),0.05,0.06,100,2,0)"), 1e-9);
        // coupons on month ends: 31 Aug 2010 and 28 Feb 2011 both follow a settlement on 30 Aug
        assertEquals(2.0, evaluate("=COUPNUM(DATE(2010,8,30),DATE(2011,2,28),2,0)"));
        // 50 * (59/182 + 15/184) over the periods ending 29 Feb and 31 Aug 2008
        assertEquals(20.2848782, (Double) evaluate("=ACCRINT(DATE(2008,1,1),DATE(2008,2,29),DATE(2008,3,15),0.1,1000,2,1)"), 1e-6);
        // 50 * (151/182 + 47/183) over the periods ending 15 Jun and 15 Dec 2011
        assertEquals(54.3250465, (Double) evaluate("=ACCRINT(DATE(2011,1,15),DATE(2011,6,15),DATE(2011,8,1),0.1,1000,2,1)"), 1e-6);
    }

    @Test
    public void securitiesSettledOnOrAfterMaturityAndAssetsWithoutARateAreNumberErrors() throws Exception {
        assertEquals("#NUM!", evaluate("=INTRATE(DATE(2020,6,1),DATE(2020,1,1),97,100)").toString());
        assertEquals("#NUM!", evaluate("=PRICEMAT(DATE(2020,6,1),DATE(2020,1,1),DATE(2019,1,1),0.05,0.06)").toString());
        assertEquals("#NUM!", evaluate("=TBILLPRICE(DATE(2020,6,1),DATE(2020,1,1),0.09)").toString());
        assertEquals("#NUM!", evaluate("=YIELDMAT(DATE(2020,6,1),DATE(2020,1,1),DATE(2019,1,1),0.05,99)").toString());
        assertEquals("#NUM!", evaluate("=DISC(DATE(2020,6,1),DATE(2020,6,1),97,100)").toString());
        assertEquals("#NUM!", evaluate("=AMORLINC(1000,DATE(2020,1,1),DATE(2020,7,1),400,1,0,0)").toString());
        assertEquals("#NUM!", evaluate("=AMORDEGRC(1000,DATE(2020,1,1),DATE(2020,7,1),400,1,0,0)").toString());
        // a zero coupon is a valid rate: (100 / 99 - 1) * 360 / 228
        assertEquals(0.0159489633, (Double) evaluate("=YIELDMAT(DATE(2008,3,15),DATE(2008,11,3),DATE(2007,11,8),0,99,0)"), 1e-9);
    }

    @Test
    public void cashFlowsDepreciationFractionsAndWorkdaysGiveTheirDocumentedValues() throws Exception {
        // A1:A4 = -100, 50, -20, 80; C1 = 10, C2 blank, C3 = 30
        Sheet sheet = emptySheet();
        double[] flows = { -100, 50, -20, 80 };
        for (int row = 0; row < flows.length; row++) {
            sheet.setCellDouble(row, 0, flows[row], (short) 0);
        }
        sheet.setCellDouble(0, 2, 10, (short) 0);
        sheet.setCellDouble(2, 2, 30, (short) 0);
        assertEquals((Double) evaluate("=NPV(0.1,10,30)"), (Double) evaluate("=NPV(0.1,C1:C3)"), 1e-12);
        // (-(50/1.12^2 + 80/1.12^4) * 1.12^4 / ((-100/1.1 - 20/1.1^3) * 1.1))^(1/3) - 1
        assertEquals(0.0699176819, (Double) evaluate("=MIRR(A1:A4,0.1,0.12)"), 1e-9);
        // any non-zero type pays at the start, so the first period has no interest
        assertEquals(0.0, evaluate("=IPMT(0.1,1,3,1000,0,2)"));
        // cost 1000 less salvage 400: 125 in period 0, 250, then the 225 left, then nothing
        assertEquals(225.0, (Double) evaluate("=AMORLINC(1000,DATE(2020,1,1),DATE(2020,7,1),400,2,0.25,0)"), 1e-9);
        assertEquals(0.0, (Double) evaluate("=AMORLINC(1000,DATE(2020,1,1),DATE(2020,7,1),400,3,0.25,0)"), 1e-9);
        assertEquals(-1.1, (Double) evaluate("=DOLLARFR(-1.25,4)"), 1e-12);
        assertEquals(-1.25, (Double) evaluate("=DOLLARDE(-1.1,4)"), 1e-12);
        // Friday to Saturday holds one workday
        assertEquals(1.0, evaluate("=NETWORKDAYS(DATE(2020,5,8),DATE(2020,5,9))"));
        // in the 1904 date system a holiday on Friday 8 May 2020 still takes a workday
        book.getThemeSet().setDate1904(true);
        assertEquals(4.0, evaluate("=NETWORKDAYS(DATE(2020,5,4),DATE(2020,5,8),DATE(2020,5,8))"));
    }

    @Test
    public void otherBaseAndComplexTextIsReadWithItsSignAndOnlyItsDigits() throws Exception {
        assertEquals("#NUM!", evaluate("=HEX2DEC(\":\")").toString());
        assertEquals(-549755813888.0, evaluate("=HEX2DEC(\"8000000000\")"));
        assertEquals(-536870912.0, evaluate("=OCT2DEC(\"4000000000\")"));
        assertEquals("#NUM!", evaluate("=OCT2BIN(\"1000\")").toString());
        assertEquals("#NUM!", evaluate("=OCT2BIN(\"7777776777\")").toString());
        assertEquals(-1.0, evaluate("=IMAGINARY(\"-i\")"));
    }

    @Test
    public void integerFunctionsTruncateTheirArgumentsAndKeepLargeValues() throws Exception {
        assertEquals(6.0, evaluate("=GCD(12.5,18)"));
        assertEquals(4.0E9, evaluate("=LCM(4000000000,4000000000)"));
        assertEquals(Boolean.TRUE, evaluate("=ISEVEN(4000000000)"));
        assertEquals("#NUM!", evaluate("=TAN(-200000000)").toString());
        assertEquals("#NUM!", evaluate("=SIN(-200000000)").toString());
        // 1.9 is not reached, so only 1 can be drawn
        for (int i = 0; i < 20; i++) {
            assertEquals(1.0, evaluate("=RANDBETWEEN(1,1.9)"));
        }
    }

    @Test
    public void sumifsSumproductAndRomanReadEveryKindOfArgument() throws Exception {
        fillSheet();
        // D1 = 4, D2 empty, D3 = 5
        Sheet sheet = book.getSheetAt(0);
        sheet.setCellDouble(0, 3, 4, (short) 0);
        sheet.setCellDouble(2, 3, 5, (short) 0);
        assertEquals(9.0, evaluate("=SUMIFS(D1:D3,A1:A3,\"<>2\")"));
        assertEquals(6.0, evaluate("=SUMPRODUCT(2,3)"));
        assertEquals("ID", evaluate("=ROMAN(499,\"4\")"));
        assertEquals("CDXCIX", evaluate("=ROMAN(499,TRUE)"));
        assertEquals("ID", evaluate("=ROMAN(499,FALSE)"));
    }

    @Test
    public void databaseFunctionsGiveValueErrorForAFieldThatIsNeitherTextNorANumber() throws Exception {
        fillDatabase();
        for (String name : new String[] { "DMIN", "DPRODUCT", "DSTDEV", "DSUM", "DVAR", "DVARP", "DSTDEVP" }) {
            assertEquals(name, "#VALUE!", evaluate("=" + name + "(A1:C3,TRUE,E1:E2)").toString());
        }
        // a field read from a cell, G1 = "c"
        assertEquals(9.0, evaluate("=DSUM(A1:C3,G1,E1:E2)"));
    }

    @Test
    public void databaseFunctionsFindEveryHeaderOfAWideTableAndPassBlankCriteriaColumns() throws Exception {
        fillDatabase();
        // one record under three headers: column c lies past the table's height
        assertEquals(3.0, evaluate("=DSUM(A1:C2,\"c\",E1:E2)"));
        assertEquals(3.0, evaluate("=DGET(A1:C2,\"c\",E1:E2)"));
        // F1:F2 of the criteria are blank
        assertEquals(9.0, evaluate("=DSUM(A1:C3,\"c\",E1:F2)"));
        assertEquals(2.0, evaluate("=DCOUNT(A1:C3,\"c\",E1:F2)"));
    }

    @Test
    public void indirectReadsNamesOfTheFormulasSheetAndOfTheBookWhileAnotherSheetIsActive() throws Exception {
        emptySheet();
        book.resetSheets(2);
        for (int row = 0; row < 3; row++) {
            book.getSheetAt(1).setCellDouble(row, 0, 100 + row, (short) 0);
        }
        FormulaCompiler compiler = book.getFormulaTable().getParser();
        // a book-level name for Sheet2!A1:A3 and a name of Sheet2 for Sheet2!A1:A2, as the xlsx importer adds them
        int index = book.getCache().addName("whole", null, -1, (short) 0, true);
        book.getCache().getDefinedName(index).setRawBytes(compiler.compileSingleRange("=Sheet2!$A$1:$A$3", 0, true));
        index = book.getCache().addName("part", null, 1, (short) 0, false);
        book.getCache().getDefinedName(index).setRawBytes(compiler.compileSingleRange("=Sheet2!$A$1:$A$2", 1, true));
        book.setActiveSheetIndex(0);
        // formulas of Sheet2
        FormulaEvaluator evaluator = book.getFormulaTable().getFunctions();
        assertEquals(201.0, evaluator.evaluateBytes(100, compiler.compileFormula("=SUM(INDIRECT(\"part\"))", 1, false), 1));
        assertEquals(303.0, evaluator.evaluateBytes(100, compiler.compileFormula("=SUM(INDIRECT(\"whole\"))", 1, false), 1));
    }

    @Test
    public void rangesUnderAnOperatorAndNamedUnionsKeepTheirOperandClass() throws Exception {
        fillSheet();
        FormulaCompiler compiler = book.getFormulaTable().getParser();
        FormulaEvaluator evaluator = book.getFormulaTable().getFunctions();
        // in E1 each range gives its cell of row 1: 1 * 10
        assertEquals(10.0, evaluator.evaluateFormula(100, null, compiler.compileFormula("=SUM(A1:A3*C1:C3)", 0, false), 0, 0, 4));
        // a name for A1 and C1, with its areas worked out as the loaders do
        DefinedName pair = book.getCache().getDefinedName(book.getCache().addName("pair", null, -1, (short) 0, true));
        pair.setRawBytes(compiler.compileSingleRange("=(Sheet1!$A$1,Sheet1!$C$1)", 0, true));
        pair.attachment = evaluator.evaluateLabelFormula("pair", pair.getRawBytes(), 0);
        assertEquals(11.0, evaluate("=SUM(pair)"));
    }

    @Test
    public void fixedAndTextRoundGroupAndScaleNumbersAsExcelDoes() throws Exception {
        emptySheet();
        assertEquals("1,200", evaluate("=FIXED(1234,-2)"));
        assertEquals("-123,456", evaluate("=FIXED(-123456,0)"));
        assertEquals("1235", evaluate("=TEXT(1234567,\"#,\")"));
        assertEquals("x36", evaluate("=TEXT(1.5,\"x[h]\")"));
    }

    @Test
    public void searchesIgnoreCaseAfterAStarAndExactLookupsMatchTheWholeText() throws Exception {
        fillSheet();
        assertEquals(2.0, evaluate("=SEARCH(\"a*C\",\"xabc\")"));
        assertEquals(2.0, evaluate("=SEARCH(\"~\",\"a~b\")"));
        assertEquals(1.0, evaluate("=COUNTIF(B1:B3,\"P*R\")"));
        assertEquals("#N/A", evaluate("=MATCH(\"pe\",B1:B3,0)").toString());
        assertEquals("#VALUE!", evaluate("=FIND(\"\",\"abc\",5)").toString());
    }

    @Test
    public void valueReadsGroupedNumbersAfterSpacesLongNumbersAndDatesWithSpaces() throws Exception {
        emptySheet();
        assertEquals(1234.0, evaluate("=VALUE(\"  1,234\")"));
        assertEquals(1234.0, evaluate("=VALUE(\" $1,234\")"));
        assertEquals(1.23456789012345E19, evaluate("=VALUE(\"$12345678901234567890.5\")"));
        assertEquals(43831.0, evaluate("=VALUE(\"January 1, 2020\")"));
    }

    @Test
    public void distributionsTakeTheirArgumentsAndEdgeValuesAsDocumented() throws Exception {
        fillSheet();
        // a bound in an empty cell (D1) reads as 0, as the first three arguments would
        assertEquals(1.5, (Double) evaluate("=BETAINV(0.5,2,2,D1,A3)"), 1e-6);
        // a zero expected value is a division by zero even where both ranges match
        assertEquals("#DIV/0!", evaluate("=CHITEST({1,0},{1,0})").toString());
        // a size of 2.7 is truncated to 2
        assertEquals(evaluate("=CONFIDENCE(0.05,1,2)"), evaluate("=CONFIDENCE(0.05,1,2.7)"));
        // with shape 1 the density at 0 is 1/beta
        assertEquals(0.5, evaluate("=GAMMADIST(0,1,2,FALSE)"));
        // a fitted first value of exactly 1 is a result like any other
        assertEquals(1.0, evaluate("=GROWTH({1,2,4})"));
    }

    @Test
    public void regressionsOnTwoXSeriesGiveEveryCoefficientAndStatistic() throws Exception {
        // G1:H5 = x1, x2; I1:I5 = y; J1:J5 = 2 * 3^x1 * 5^x2; K1:K5 = 2 * x1 + 3 * x2
        Sheet sheet = emptySheet();
        double[] x1 = { 1, 2, 3, 4, 5 };
        double[] x2 = { 1, 0, 2, 5, 3 };
        double[] y = { 3, 4, 8, 15, 12 };
        for (int row = 0; row < 5; row++) {
            sheet.setCellDouble(row, 6, x1[row], (short) 0);
            sheet.setCellDouble(row, 7, x2[row], (short) 0);
            sheet.setCellDouble(row, 8, y[row], (short) 0);
            sheet.setCellDouble(row, 9, 2 * Math.pow(3, x1[row]) * Math.pow(5, x2[row]), (short) 0);
            sheet.setCellDouble(row, 10, 2 * x1[row] + 3 * x2[row], (short) 0);
        }
        // without a constant the row is {m2, m1, 0}
        assertEquals(2.0, (Double) evaluate("=INDEX(LINEST(K1:K5,G1:H5,FALSE),1,2)"), 1e-9);
        assertEquals(0.0, (Double) evaluate("=INDEX(LINEST(K1:K5,G1:H5,FALSE),1,3)"), 1e-9);
        // statistics: R squared, then F = (ssreg / 2) / (ssresid / 2)
        assertEquals(0.964286, (Double) evaluate("=INDEX(LINEST({1;2;4},{1;2;3},TRUE,TRUE),3,1)"), 1e-6);
        assertEquals(76.285088, (Double) evaluate("=INDEX(LINEST(I1:I5,G1:H5,TRUE,TRUE),4,1)"), 1e-6);
        // an error in the data is returned as that error
        assertEquals("#DIV/0!", evaluate("=LINEST({1;#DIV/0!;4},{1;2;3})").toString());
        // the constant b is returned as b, not as its logarithm
        assertEquals(2.0, (Double) evaluate("=INDEX(LOGEST(J1:J5,G1:H5),1,3)"), 1e-9);
    }

    @Test
    public void tTestsOfTwoSamplesOfUnequalSizeUseEveryValue() throws Exception {
        assertEquals(0.120018, (Double) evaluate("=TTEST({1,2,3},{2,4,6,8},2,2)"), 1e-6);
        assertEquals(0.099913, (Double) evaluate("=TTEST({1,2,3},{2,4,6,8},2,3)"), 1e-6);
    }
}
