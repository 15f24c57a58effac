/*
 * Converts the parsed expression tree into tokens by overriding FormulaConverter visits for
 * operators, reference text and the formula root. Each visit saves currentToken, builds a new
 * token that children attach to, then adds it to the saved parent and restores currentToken.
 * Array-class operator 17 on two references, names or integers is collapsed into a single range
 * token. Parse type 103 rejects argument lists, other array-class operators and some root
 * reference tokens.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ReferenceParser;
import com.tf.spreadsheet.doc.Spreadsheet;

/**
 * 파싱된 ExpressionNode를 토큰으로 단순화한다.
 * <p>
 * Excel 토큰에서 지원하는 것보다 좀 더 풍부한 AST를 단순한 토큰으로 변환한다.
 */
public final class TokenSimplifier extends FormulaConverter {
    @Override
    public final Object visit(ArgumentListNode op, Object root) {
        // The check runs before delegating, so no child of the list is converted under parse type
        // 103.
        if (parseType == 103) {
            // Operators are not allowed for this parse type
            throw new CFFormulaUnsupportedOperatorException();
        }
        return super.visit(op, root);
    }

    @Override
    public final Object visit(ReferenceTypeToken op, Object root) {
        // Kept so it can be restored after this operator's token has been attached to it.
        Ptg parentCtu = this.currentToken;

        // Array-class operators get a PtgTreeNode and others a BasePtg; child visits attach their
        // tokens to it through currentToken.
        currentToken = TokenTypes.isArrayClass(op.type) ? new PtgTreeNode(op.type) : new BasePtg(op.type);
        op.acceptChildren(this, root);
        currentToken.addOperands(op);

        boolean arrayEvaluation = TokenTypes.isArrayClass(op.type);

        Ptg expr1 = currentToken.getChild(0);
        Ptg expr2 = currentToken.getChild(1);

        if (arrayEvaluation) {
            // Constant operands and defined functions on either side of an array-class operator
            // throw.
            if (isConstantOperand(expr1))
                throw new RuntimeException();
            if (isConstantOperand(expr2))
                throw new RuntimeException();
            if (isDefinedFunction(expr1))
                throw new RuntimeException();
            if (isDefinedFunction(expr2))
                throw new RuntimeException();

            byte leftType = expr1.getType();
            byte rightType = expr2.getType();
            RangeRefToken testToken;
            switch (op.type) {
                case 17:
                    // For two type 36 references, ar1 is expr1's own range object, not a copy; it
                    // is expanded to ar2 and takes its row and column flags from ar2. If the
                    // result spans more than one cell, a RangeRefToken replaces the operator node
                    // and takes expr1's AttrToken children; otherwise the operator node is kept.
                    if (leftType == 36 && rightType == 36) {
                        CellRefToken ref1 = (CellRefToken) expr1;
                        CellRefToken ref2 = (CellRefToken) expr2;
                        CellRange ar1 = ref1.getRef();
                        CellRange ar2 = ref2.getRef();

                        ar1.expandTo(ar2);
                        ar1.flagRows = ((!ar2.isRowsUnlocked()));
                        ar1.flagCols = ((!ar2.isNotFlagged()));

                        if (!ar1.isSingleCell()) {
                            testToken = new RangeRefToken(ar1);
                            currentToken = testToken;
                            TokenUtil.moveAttrs(expr1, testToken);
                        }
                    } else if (leftType == 44 && rightType == 44) {
                        CellRefToken ref1 = (CellRefToken) expr1;
                        CellRefToken ref2 = (CellRefToken) expr2;
                        CellRange ar1 = ref1.getRef();
                        CellRange ar2 = ref2.getRef();

                        ar1.expandTo(ar2);
                        if (!ar1.isSingleCell()) {
                            testToken = new SingleAreaToken(ar1);
                            currentToken = testToken;
                            TokenUtil.moveAttrs(expr1, testToken);
                        }
                    } else if (expr1 instanceof PtgName) {
                        PtgName val1 = (PtgName) expr1;
                        if (expr2 instanceof PtgName) {
                            PtgName val2 = (PtgName) expr2;
                            String ref = val1.name + ":" + val2.name;
                            try {
                                CellRange ar = parseArea(ref);
                                testToken = new RangeRefToken(ar);
                                currentToken = testToken;
                            } catch (Exception e) {
                                throw new RuntimeException();
                            }
                        } else if (expr2 instanceof PtgInt) {
                            PtgIntBase val2 = (PtgInt) expr2;
                            String ref = val1.name + ":" + (int) val2.value;
                            try {
                                CellRange ar = parseArea(ref);
                                testToken = new RangeRefToken(ar);
                                currentToken = testToken;
                            } catch (Exception e) {
                                throw new RuntimeException();
                            }
                        } else {
                            throw new RuntimeException();
                        }
                    } else if (expr1 instanceof PtgInt) {
                        PtgIntBase val1 = (PtgInt) expr1;
                        if (expr2 instanceof PtgInt) {
                            PtgIntBase val2 = (PtgInt) expr2;
                            int int1 = (int) val1.value;
                            int int2 = (int) val2.value;

                            if (int1 >= 0 && int1 <= this.workbook.getMaxRowCount() && int2 >= 0
                                    && int2 <= this.workbook.getMaxRowCount()) {
                                String ref = int1 + ":" + int2;
                                try {
                                    CellRange ar = parseArea(ref);
                                    testToken = new RangeRefToken(ar);
                                    currentToken = testToken;
                                } catch (Exception e) {
                                    throw new RuntimeException();
                                }
                            }
                        } else {
                            throw new RuntimeException();
                        }
                    }
                    // Operand pairs that match none of these branches keep the operator node.
                    break;

                default:
                    if (parseType == 103) {
                        // Operators are not allowed for this parse type
                        throw new CFFormulaUnsupportedOperatorException();
                    }

                    // Type 15 hands both operands to appendToken before the double-literal checks.
                    if (op.type == 15) {
                        appendToken(expr1, expr2);
                    }

                    if (expr1 instanceof DoubleLiteralToken)
                        throw new RuntimeException();
                    if (expr2 instanceof DoubleLiteralToken)
                        throw new RuntimeException();
                    break;
            }
        }

        // Whichever token was chosen, the operator node or a merged range, is attached to the
        // saved parent.
        parentCtu.addChild(currentToken);
        currentToken = parentCtu;
        return root;
    } // end visitBinary()

    /*
     * Creates the token for a cell reference.
     */
    @Override
    public final Object visit(ErrorNode node, Object def) {
        Ptg parentCtu = this.currentToken;

        // Filled by parseColumnRef from node.text; any exception from here on falls to the catch,
        // which keeps the text as a name.
        CellRange checkRange = new CellRange();

        try {
            int row = 0;
            int col = 0;

            ReferenceParser.parseColumnRef(this.workbook, checkRange, row, col, node.text, this.relativeMode);

            // Relative references are stored as offsets unless the parent node is of type 17
            boolean relativeReference = ((TokenNode) node.getParent()).typeId != 17
                    && (checkRange.isColsUnlocked() || checkRange.isUnlocked());

            // Offsets are measured against the base position: the row offset subtracts baseCol and
            // the column offset subtracts baseRow. A negative offset wraps, so with a maximum of
            // 1000, firstRow 2 and baseCol 5 give -3, and then 1000 - 3 + 1 = 998. Locked axes
            // keep their parsed value.
            if (relativeReference) {
                int relRow;
                if (checkRange.isColsUnlocked()) {
                    relRow = checkRange.firstRow - this.baseCol;
                    if (relRow < 0)
                        relRow = this.workbook.getMaxRowCount() + relRow + 1;
                } else {
                    relRow = checkRange.firstRow;
                }

                int relCol;
                if (checkRange.isUnlocked()) {
                    relCol = checkRange.firstCol - this.baseRow;
                    if (relCol < 0)
                        relCol = this.workbook.getMaxColumnCount() + relCol + 1;
                } else {
                    relCol = checkRange.firstCol;
                }

                // The flags given to the new range are the negations of the parsed range's
                // unlocked checks.
                RelativeRangeToken PtgRF = new RelativeRangeToken(new CellRange(!checkRange.isColsUnlocked(), relRow,
                        !checkRange.isUnlocked(), relCol));

                this.currentToken = PtgRF;
            } else {
                // Absolute reference
                this.currentToken = new CellRefToken(checkRange);
            }

        } catch (Exception e) {
            // Not a valid reference: keep it as a name
            PtgName c = new PtgName(node.text);
            this.currentToken = c;
        }

        // Attached to the saved parent, and currentToken is restored as in the operator visit.
        this.currentToken.addOperands(node);
        parentCtu.addChild(this.currentToken);
        this.currentToken = parentCtu;

        return def;
    } // end visitRef()

    @Override
    public final Object visit(ParsedFormula op, Object root) {
        // The whole tree is converted first; the check below looks only at tokenRoot's first
        // child.
        root = super.visit(op, root);
        if (parseType == 103) {
            if (tokenRoot.childCount() > 0) {
                Ptg lastToken = tokenRoot.getChild(0);
                // A reference token must be of type 36 or 44, and not 17
                if (lastToken instanceof CellRefToken
                        && (lastToken.getType() != 36 && lastToken.getType() != 44 || lastToken.getType() == 17)) {
                    // Reached for a CellRefToken subclass of another type, such as a type 58
                    // RowRefToken; types 36 and 44 pass.
                    throw new CFFormulaIllegalRangeException();
                }
            }
        }

        return root;
    }

    @Override
    public final Object visit(FunctionCallNode op, Object root) {
        root = super.visit(op, root);

        return root;
    }

    @Override
    public final void configure(byte parseType, int externalSheetIndex, int baseRow, int baseCol, boolean strictMode,
            boolean cfHost) {
        super.configure(parseType, externalSheetIndex, baseRow, baseCol, strictMode, cfHost);
    }

    public TokenSimplifier(byte parseType, Spreadsheet document, ExternalLinkResolver extRefMeta, int baseRow,
            int baseCol, boolean strictMode, boolean cfHost) {
        super(document, extRefMeta);
        // Construction always passes -1 as the external sheet index; a later configure call can
        // set other values.
        configure(parseType, -1, baseRow, baseCol, strictMode, cfHost);
    }
}
