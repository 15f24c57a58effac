package com.tf.spreadsheet.doc.formula;

import static org.junit.Assert.assertEquals;

import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.doc.FilterWorkbook;

import org.junit.Before;
import org.junit.Test;

/** Formula text compiled by the workbook's compiler and run by its evaluator, as a cell's formula is. */
public class FormulaEvaluationTest {

    private FilterWorkbook book;

    @Before
    public void setUp() {
        FontManager.setFontManager(new AndroidFontManager());
        book = new FilterWorkbook();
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

    @Test(expected = FormulaException.class)
    public void aFormulaEndingInAnOperatorIsRefused() throws Exception {
        evaluate("=1+");
    }
}
