package com.tf.spreadsheet.doc.formula;

/**
 * A visitor over the nodes of a parsed formula text (FormulaConverter builds the formula's
 * tokens with it, ResetVisitor clears the parse state); each node hands itself to the overload
 * for its type.
 */
public interface ResultVisitor {

    Object visit(ParsedFormula node, Object data);

    Object visit(ArgumentListNode node, Object data);

    Object visit(ReferenceTypeToken token, Object data);

    Object visit(OperandTypeToken token, Object data);

    Object visit(RangeNode node, Object data);

    Object visit(NamedReferenceNode node, Object data);

    Object visit(ArgumentNode node, Object data);

    Object visit(NameNode node, Object data);

    Object visit(FunctionCallNode node, Object data);

    Object visit(ErrorNode node, Object data);

    Object visit(StringNode node, Object data);

    Object visit(FunctionNameToken token, Object data);

    Object visit(LiteralNode node, Object data);

    Object visit(ArrayFormulaNode node, Object data);

    /** A token node that carries only its type. */
    Object visit(TokenNode node);
}
