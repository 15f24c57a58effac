package com.tf.spreadsheet.doc.formula;

/**
 * A visitor over the tokens of a parsed formula text (FormulaConverter builds the formula's
 * tokens with it, ResetVisitor clears the parse state); each token hands itself to the overload
 * for its type.
 */
public interface ResultVisitor {

    Object visit(ReferenceTypeToken token, Object data);

    Object visit(FunctionNameToken token, Object data);

    Object visit(OperandTypeToken token, Object data);

    /** A token node that carries only its type. */
    Object visit(TokenNode node);
}
