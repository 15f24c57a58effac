package com.tf.spreadsheet.doc.formula;

/**
 * A formula token with no data of its own beyond its type byte (an operator, a parenthesis, a
 * range or union operator), and the base of the tokens that add data.
 */
public class BasePtg extends CompositeFormulaNode {
    public BasePtg(byte type) {
        super(type);
    }
}
