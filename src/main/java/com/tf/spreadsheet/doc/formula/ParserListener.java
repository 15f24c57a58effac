package com.tf.spreadsheet.doc.formula;

/**
 * The node kinds of the tree that FormulaParser builds (TokenNode.typeId) and the size of its
 * table of expected-token positions.
 */
public interface ParserListener {

    /** The names of the node kinds, by id. */
    String[] NAMES = {
        "ParsedFormula", "ArgumentList", "BinaryOperation", "UnaryOperation", "Parenthesis",
        "FunctionCall", "MissingArgument", "String", "QualifiedReference", "Reference",
        "Number", "ErrorValue", "Boolean", "ArrayConstant"
    };

    /** The number of choice points whose expected tokens the parser records (expectedAt). */
    int NUMBER_OF_PRODCTIONS = 42;
}
