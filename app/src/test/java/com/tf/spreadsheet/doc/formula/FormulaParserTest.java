/*
 * Parses formula text with FormulaParser and checks the tree it builds by flattening it into one
 * string. It also checks that text lacking the leading "=" is refused with ParseException.
 */
package com.tf.spreadsheet.doc.formula;

import static org.junit.Assert.assertEquals;

import com.tf.spreadsheet.doc.parser.ParseException;

import java.io.StringReader;

import org.junit.Test;

/** The formula text parser that builds a formula's tree from what the formula bar holds. */
public class FormulaParserTest {

    /**
     * Renders a node as its toString followed, when it has children, by their renderings in
     * brackets separated by commas, recursing depth first. Every node is cast to TokenNode, so a
     * node of another type would fail here.
     */
    private static String tree(ExpressionNode node) {
        StringBuilder sb = new StringBuilder(node.toString());
        TokenNode t = (TokenNode) node;
        if (t.childCount() > 0) {
            sb.append(" [");
            for (int i = 0; i < t.childCount(); i++) {
                sb.append(i > 0 ? ", " : "").append(tree(t.getChild(i)));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @Test
    public void operatorsBindTighterInsideAFunctionCall() throws Exception {
        ParsedFormula formula = new FormulaParser(new StringReader("=SUM(A1:B2)*2")).parse();
        assertEquals("ParsedFormula | 0 | 0 [BinaryOperation | 0 | 0 : 5 [FunctionCall | 0 | 0 : SUM"
                + " [BinaryOperation | 0 | 0 : 11 [Reference | 0 | 0 : A1, Reference | 0 | 0 : B2]],"
                + " Number | 0 | 0 : 2]]", tree(formula));
    }

    @Test(expected = ParseException.class)
    public void aFormulaWithoutItsLeadingSignIsRefused() throws Exception {
        new FormulaParser(new StringReader("SUM(1)")).parse();
    }
}
