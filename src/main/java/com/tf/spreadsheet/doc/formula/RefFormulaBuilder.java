/*
 * Converts a parsed formula tree into a Ptg token tree whose references are tied to one base
 * sheet-range entry registered in the workbook's cell table. Each visit saves currentToken, builds
 * a replacement, lets the children append to it, then attaches it to the saved parent and restores
 * the saved token, so the tree grows depth-first. Reference operator nodes merge their operands,
 * such as two cell references or a name and a row number, into single area tokens. After the whole
 * tree is built, wrapSharedRefs rewrites the cell and extended tokens left untagged into tokens
 * that carry the base entry's index.
 */
package com.tf.spreadsheet.doc.formula;

public final class RefFormulaBuilder extends FormulaConverter {
    /**
     * Sheet range covering only the configured sheet; xfIndex is its slot in workbook.cellTable
     * and is the tag put on the references built from it.
     */
    private com.tf.spreadsheet.doc.ExternalSheetRange baseRef;
    private int xfIndex;

    /**
     * Both constructors anchor at column 0, row 0 of sheetIndex, so configure registers a new base
     * entry for each builder.
     */
    public RefFormulaBuilder(byte type, com.tf.spreadsheet.doc.Spreadsheet book, ExternalLinkResolver nameResolver, int sheetIndex, boolean relativeMode, boolean flag2) {
        super(book, nameResolver);
        configure(type, sheetIndex, 0, 0, relativeMode, flag2);
    }

    public RefFormulaBuilder(byte type, com.tf.spreadsheet.doc.Spreadsheet book, ExternalLinkResolver nameResolver, int sheetIndex, boolean relativeMode, boolean booleanArg, byte byteArg) {
        super(book, nameResolver);
        configure(type, sheetIndex, 0, 0, relativeMode, booleanArg);
    }

    @Override
    public final com.tf.spreadsheet.doc.CellRange parseArea(String s) {
        // Shifts the parsed range back by baseCol and baseRow, so it is expressed relative to the
        // base cell.
        com.tf.spreadsheet.doc.CellRange range = super.parseArea(s);
        com.tf.spreadsheet.doc.util.RangeUtils.shiftRangeBackward(this.workbook, range, this.baseCol, this.baseRow);
        return range;
    }

    @Override
    public final void configure(byte type, int sheetIndex, int startCol, int startRow, boolean relativeMode, boolean keepFormat) {
        // The superclass configuration runs first; each call then adds another entry to cellTable,
        // and xfIndex points at the newest one.
        super.configure(type, sheetIndex, startCol, startRow, relativeMode, keepFormat);
        this.baseRef = new com.tf.spreadsheet.doc.ExternalSheetRange(this.workbook.sheetTable.countSheets(), sheetIndex, sheetIndex);
        this.xfIndex = this.workbook.cellTable.add(this.baseRef);
    }

    /**
     * Walks the tree bottom-up, children first, and swaps each untagged node for a tagged one at
     * the same child index. Because a replacement takes the removed node's index and inherits its
     * children, the caller's loop index stays valid and no node is visited twice.
     */
    private void wrapSharedRefs(Ptg ptg) {
        for (int i = 0; i < ptg.childCount(); i++) {
            wrapSharedRefs(ptg.getChild(i));
        }
        if (ptg instanceof CellRefToken) {
            com.tf.spreadsheet.doc.CellRange ref = ((CellRefToken) ptg).getRef();
            // References already built as RangeRef carry a tag and are left alone; others are
            // rebuilt against xfIndex, a single cell as a RowRefToken and an area as a
            // FormulaFunctionPtg.
            if (!(ref instanceof com.tf.spreadsheet.doc.RangeRef)) {
                com.tf.spreadsheet.doc.RangeRef newRef = new com.tf.spreadsheet.doc.RangeRef((short) this.xfIndex, ref);
                Ptg parent = ptg.getParent();
                int index = parent.indexOfChild(ptg);
                Ptg newToken = newRef.isSingleCell() ? new RowRefToken(newRef) : new FormulaFunctionPtg(newRef);
                for (int i2 = 0; i2 < ptg.childCount(); i2++) {
                    newToken.addChild(ptg.getChild(i2));
                }
                parent.removeChild(ptg);
                parent.insertChild(index, newToken);
                return;
            }
            return;
        }
        if (ptg instanceof ExtendedToken) {
            ExtendedToken extTok = (ExtendedToken) ptg;
            if (extTok.getType() == 42) {
                Ptg parent2 = ptg.getParent();
                int index2 = parent2.indexOfChild(ptg);
                Ptg ref2 = new IntValueToken(this.xfIndex);
                for (int i3 = 0; i3 < ptg.childCount(); i3++) {
                    ref2.addChild(ptg.getChild(i3));
                }
                parent2.removeChild(ptg);
                parent2.insertChild(index2, ref2);
                return;
            }
        }
        if (ptg instanceof PaddingToken) {
            byte type = ptg.getType();
            // PaddingToken nodes become ExternalReferencePtg tokens tagged with xfIndex, keeping
            // their position and children.
            if (type == 43) {
                Ptg parent3 = ptg.getParent();
                int index3 = parent3.indexOfChild(ptg);
                Ptg exRef = new ExternalReferencePtg(this.xfIndex);
                for (int i4 = 0; i4 < ptg.childCount(); i4++) {
                    exRef.addChild(ptg.getChild(i4));
                }
                parent3.removeChild(ptg);
                parent3.insertChild(index3, exRef);
            }
        }
    }

    private Ptg toRefToken(com.tf.spreadsheet.doc.CellRange range) {
        return toRefTokenAt(range, this.xfIndex);
    }

    /**
     * Always returns a FormulaFunctionPtg, even for a single cell, placed on the sheets of the
     * cellTable entry at xfIndex. Each flag is the negation of the matching unlocked test on
     * range, so a range whose isColsUnlocked() is false yields true in that slot.
     */
    private Ptg toRefTokenAt(com.tf.spreadsheet.doc.CellRange range, int xfIndex) {
        com.tf.spreadsheet.doc.RangeRef ref;
        com.tf.spreadsheet.doc.ExternalSheetRange er = (com.tf.spreadsheet.doc.ExternalSheetRange) this.workbook.cellTable.get(xfIndex);
        if (range.isSingleCell()) {
            ref = new com.tf.spreadsheet.doc.RangeRef(er.firstTab, !range.isColsUnlocked(), range.firstRow, !range.isUnlocked(), range.firstCol);
        } else {
            ref = new com.tf.spreadsheet.doc.RangeRef(er.firstTab, !range.isColsUnlocked(), range.firstRow, !range.isUnlocked(), range.firstCol, er.lastTab, !range.isRowsUnlocked(), range.lastRow, !range.isNotFlagged(), range.lastCol);
        }
        ref.setTag(xfIndex);
        return new FormulaFunctionPtg(ref);
    }

    @Override
    public final Object visit(ReferenceTypeToken typeTok, Object arg) {
        // Saves the enclosing token; the children visited next append to the new operator token,
        // which is attached to the saved one at the end.
        Ptg current = this.currentToken;
        this.currentToken = TokenTypes.isReferenceOperator(typeTok.type) ? new PtgTreeNode(typeTok.type) : new BasePtg(typeTok.type);
        typeTok.acceptChildren(this, arg);
        this.currentToken.addOperands(typeTok);
        // The left and right operands are the first two children built from typeTok's children.
        Ptg left = this.currentToken.getChild(0);
        Ptg right = this.currentToken.getChild(1);
        if (TokenTypes.isReferenceOperator(typeTok.type)) {
            // Constants and defined functions cannot be reference operands, so either side being
            // one aborts the conversion with a RuntimeException.
            if (isConstantOperand(left)) {
                throw new RuntimeException();
            }
            if (isConstantOperand(right)) {
                throw new RuntimeException();
            }
            if (isDefinedFunction(left)) {
                throw new RuntimeException();
            }
            if (isDefinedFunction(right)) {
                throw new RuntimeException();
            }
            byte lt = left.getType();
            byte rt = right.getType();
            // Type 17 operators merge their operands into one reference where possible; when no
            // branch below matches, the operator token stays as built.
            if (typeTok.type == 17) {
                // Handles a nested type 17 node on the left whose second child is a name, with an
                // external sheet reference on the right.
                if (left.getType() == 17 && (right instanceof ExternSheetRef)) {
                    Ptg lref = left.getChild(0);
                    Ptg rref = left.getChild(1);
                    if (rref instanceof PtgName) {
                        PtgName rName = (PtgName) rref;
                        ExternSheetRef exRef = (ExternSheetRef) right;
                        com.tf.spreadsheet.doc.ExternalSheetRange range = (com.tf.spreadsheet.doc.ExternalSheetRange) this.workbook.cellTable.get(exRef.getTag());
                        // Rebinding is tried only when the external entry covers exactly one sheet
                        // of a lazy reference table and that sheet's name is not "#REF".
                        if (range.firstTab >= 0 && range.firstTab == range.lastTab) {
                            com.tf.spreadsheet.doc.ReferenceTable supBook = (com.tf.spreadsheet.doc.ReferenceTable) this.workbook.sheetTable.get(range.supBookIndex);
                            if (supBook.lazy) {
                                String sheetName = this.workbook.getSheetAt(range.firstTab).sheetName;
                                if (!sheetName.equalsIgnoreCase("#REF") && this.workbook.getSheetIndex(rName.name) >= 0) {
                                    // Resolves "name:sheetName" as an external reference; a name
                                    // Sheet1 and sheet Data give "Sheet1:Data". Only if that
                                    // resolves and its table knows sheetName is the left node
                                    // replaced by its own first child and the right one retagged.
                                    int tag = this.nameResolver.parseExternalRef(rName.name + ":" + sheetName);
                                    if (tag >= 0) {
                                        com.tf.spreadsheet.doc.ExternalSheetRange range2 = (com.tf.spreadsheet.doc.ExternalSheetRange) this.workbook.cellTable.get(tag);
                                        com.tf.spreadsheet.doc.ReferenceTable supBook2 = (com.tf.spreadsheet.doc.ReferenceTable) this.workbook.sheetTable.get(range2.supBookIndex);
                                        int index = supBook2.findName(sheetName);
                                        if (index >= 0) {
                                            int iLeft = this.currentToken.indexOfChild(left);
                                            this.currentToken.removeChild(left);
                                            this.currentToken.insertChild(iLeft, lref);
                                            exRef.setTag(tag);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A tagged single cell followed by a type 36 cell reference grows into an
                    // area: the cell's ref expands to cover the right range and takes its row and
                    // column flags, and the attributes move onto the new token.
                    if ((left instanceof RowRefToken) && rt == 36) {
                        com.tf.spreadsheet.doc.RangeRef ref = (com.tf.spreadsheet.doc.RangeRef) ((RowRefToken) left).getRef();
                        com.tf.spreadsheet.doc.CellRange range3 = ((CellRefToken) right).getRef();
                        ref.expandTo(range3);
                        ref.flagRows = !range3.isRowsUnlocked();
                        ref.flagCols = !range3.isNotFlagged();
                        this.currentToken = new FormulaFunctionPtg(ref);
                        TokenUtil.moveAttrs(left, this.currentToken);
                    } else if (lt == 36 && rt == 36) {
                        com.tf.spreadsheet.doc.CellRange cr1 = ((CellRefToken) left).getRef();
                        com.tf.spreadsheet.doc.CellRange cr2 = ((CellRefToken) right).getRef();
                        cr1.expandTo(cr2);
                        cr1.flagRows = !cr2.isRowsUnlocked();
                        cr1.flagCols = !cr2.isNotFlagged();
                        this.currentToken = toRefToken(cr1);
                    } else {
                        if (left instanceof PtgName) {
                            PtgName lName = (PtgName) left;
                            if (right instanceof PtgName) {
                                PtgName rName2 = (PtgName) right;
                                // Two names are joined as text and reparsed, so names A and C give
                                // "A:C"; parse failures are swallowed and the operator token is
                                // kept.
                                String rangeText = lName.name + ":" + rName2.name;
                                try {
                                    com.tf.spreadsheet.doc.CellRange range4 = parseArea(rangeText);
                                    int ptr1 = lName.cachedIndex;
                                    // A left name with a cached index gets a fresh self-range
                                    // entry from addSelfRange as its tag instead of the base
                                    // entry.
                                    this.currentToken = ptr1 >= 0 ? toRefTokenAt(range4, this.workbook.cellTable.addSelfRange(ptr1, ptr1)) : toRefToken(range4);
                                } catch (Exception e) {
                                }
                            } else if (right instanceof ExternSheetRef) {
                                // A name followed by an external sheet reference gets the same
                                // lazy-table rebinding as above, but on success the right token
                                // replaces the whole operator, dropping the name.
                                ExternSheetRef exRef = (ExternSheetRef) right;
                                com.tf.spreadsheet.doc.ExternalSheetRange range = (com.tf.spreadsheet.doc.ExternalSheetRange) this.workbook.cellTable.get(exRef.getTag());
                                if (range.firstTab >= 0 && range.firstTab == range.lastTab) {
                                    com.tf.spreadsheet.doc.ReferenceTable supBook = (com.tf.spreadsheet.doc.ReferenceTable) this.workbook.sheetTable.get(range.supBookIndex);
                                    if (supBook.lazy) {
                                        String sheetName = this.workbook.getSheetAt(range.firstTab).sheetName;
                                        if (!sheetName.equalsIgnoreCase("#REF") && this.workbook.getSheetIndex(lName.name) >= 0) {
                                            int tag2 = this.nameResolver.parseExternalRef(lName.name + ":" + sheetName);
                                            if (tag2 >= 0) {
                                                com.tf.spreadsheet.doc.ExternalSheetRange range2 = (com.tf.spreadsheet.doc.ExternalSheetRange) this.workbook.cellTable.get(tag2);
                                                com.tf.spreadsheet.doc.ReferenceTable supBook2 = (com.tf.spreadsheet.doc.ReferenceTable) this.workbook.sheetTable.get(range2.supBookIndex);
                                                int index2 = supBook2.findName(sheetName);
                                                if (index2 >= 0) {
                                                    exRef.setTag(tag2);
                                                    this.currentToken = right;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Any other right operand cannot pair with a name.
                                if (!(right instanceof PtgInt)) {
                                    throw new RuntimeException();
                                }
                                PtgInt rInt = (PtgInt) right;
                                // The right integer is truncated into the text, so name B and
                                // value 3 give "B:3"; unlike the name-name case, a parse failure
                                // throws.
                                String rangeText2 = lName.name + ":" + ((int) rInt.value);
                                try {
                                    com.tf.spreadsheet.doc.CellRange range5 = parseArea(rangeText2);
                                    this.currentToken = new RangeRefToken(range5);
                                } catch (Exception e2) {
                                    throw new RuntimeException();
                                }
                            }
                        } else if (left instanceof PtgInt) {
                            PtgInt lInt = (PtgInt) left;
                            if (right instanceof PtgInt) {
                                PtgInt rInt2 = (PtgInt) right;
                                int row1 = (int) lInt.value;
                                int row2 = (int) rInt2.value;
                                // Row numbers outside 0 through getMaxRowCount leave the operator
                                // token unmerged; rows in range, such as 3 and 7, give "3:7",
                                // which is parsed and tagged via toRefToken.
                                if (row1 >= 0 && row1 <= this.workbook.getMaxRowCount() && row2 >= 0 && row2 <= this.workbook.getMaxRowCount()) {
                                    String rangeText3 = row1 + ":" + row2;
                                    try {
                                        com.tf.spreadsheet.doc.CellRange range6 = parseArea(rangeText3);
                                        this.currentToken = toRefToken(range6);
                                    } catch (Exception e3) {
                                        throw new RuntimeException();
                                    }
                                }
                            } else {
                                if (!(right instanceof PtgName)) {
                                    throw new RuntimeException();
                                }
                                PtgName rName3 = (PtgName) right;
                                // An integer followed by a name, such as 5 and C, gives "5:C",
                                // built as a RangeRefToken.
                                String rangeText4 = ((int) lInt.value) + ":" + rName3.name;
                                try {
                                    com.tf.spreadsheet.doc.CellRange range7 = parseArea(rangeText4);
                                    this.currentToken = new RangeRefToken(range7);
                                } catch (Exception e4) {
                                    throw new RuntimeException();
                                }
                            }
                        } else if (left instanceof SheetNameRef) {
                            SheetNameRef lName2 = (SheetNameRef) left;
                            if (right instanceof PtgName) {
                                PtgName rName4 = (PtgName) right;
                                String rangeText5 = lName2.name + ":" + rName4.name;
                                try {
                                    // Sheet-scoped names are parsed against their own sheetIndex
                                    // through parseExternalArea; a failure is ignored when a name
                                    // is on the right, but throws when an integer is.
                                    com.tf.spreadsheet.doc.RangeRef ref2 = parseExternalArea(lName2.sheetIndex, rangeText5);
                                    this.currentToken = new FormulaFunctionPtg(ref2);
                                } catch (Exception e5) {
                                }
                            } else if (right instanceof PtgInt) {
                                PtgInt rInt3 = (PtgInt) right;
                                String rangeText6 = lName2.name + ":" + ((int) rInt3.value);
                                try {
                                    com.tf.spreadsheet.doc.RangeRef ref3 = parseExternalArea(lName2.sheetIndex, rangeText6);
                                    this.currentToken = new FormulaFunctionPtg(ref3);
                                } catch (Exception e6) {
                                    throw new RuntimeException();
                                }
                            } else {
                                throw new RuntimeException();
                            }
                        } else if (left.getType() == 26) {
                            Ptg temp = left.getChild(1);
                            if (temp instanceof PtgInt) {
                                if (right instanceof PtgInt) {
                                    Ptg temp2 = left.getChild(0);
                                    if (temp2 instanceof StringToken) {
                                        String bookAndSheetName = ((StringToken) temp2).text;
                                        int tag3 = this.nameResolver.parseExternalRef(bookAndSheetName);
                                        // If the text does not resolve or the rows fail to parse,
                                        // the operator token is left as it is.
                                        if (tag3 >= 0) {
                                            try {
                                                int row3 = (int) ((PtgInt) temp).value;
                                                int row4 = (int) ((PtgInt) right).value;
                                                com.tf.spreadsheet.doc.RangeRef ref4 = parseExternalArea(tag3, row3 + ":" + row4);
                                                this.currentToken = new FormulaFunctionPtg(ref4);
                                            } catch (Exception e7) {
                                            }
                                        }
                                    }
                                } else {
                                    throw new RuntimeException();
                                }
                            }
                        }
                    }
                }
            } else {
                // Other reference operators keep their token; type 15 also passes both operands to
                // appendToken, and double literals are refused as operands.
                if (typeTok.type == 15) {
                    appendToken(left, right);
                }
                if (left instanceof DoubleLiteralToken) {
                    throw new RuntimeException();
                }
                if (right instanceof DoubleLiteralToken) {
                    throw new RuntimeException();
                }
            }
        }
        // Attaches the result, merged or not, to the saved parent and restores that parent so the
        // next sibling is added in the right place.
        current.addChild(this.currentToken);
        this.currentToken = current;
        return arg;
    }

    @Override
    public final Object visit(FunctionNameToken funcNameTok, Object arg) {
        Ptg current = this.currentToken;
        // Identifier 23 depends on context: under a type 17 or 26 operator, or outside any
        // operator, it becomes a plain ExtendedToken; under any other operator it becomes an
        // IntValueToken tagged with xfIndex at once.
        if (funcNameTok.getFunctionId() == 23) {
            TokenNode parent = (TokenNode) funcNameTok.getParent();
            byte typtok;
            if (!(parent instanceof ReferenceTypeToken) || (typtok = ((ReferenceTypeToken) parent).type) == 17 || typtok == 26) {
                this.currentToken = new ExtendedToken();
            } else {
                this.currentToken = new IntValueToken(this.xfIndex);
            }
        } else {
            // Every other identifier, including -1 for unmatched text, is emitted as a
            // ByteFormulaToken.
            this.currentToken = new ByteFormulaToken(funcNameTok.getFunctionId());
        }
        this.currentToken.addOperands(funcNameTok);
        current.addChild(this.currentToken);
        this.currentToken = current;
        return arg;
    }

    @Override
    public final Object visit(ErrorNode refTok, Object arg) {
        Ptg current = this.currentToken;
        com.tf.spreadsheet.doc.CellRange ref = new com.tf.spreadsheet.doc.CellRange();
        try {
            // Parses the text as a reference at origin 0, 0 and then shifts it back so it is
            // relative to the base cell.
            com.tf.spreadsheet.doc.ReferenceParser.parseColumnRef(this.workbook, ref, 0, 0, refTok.text, this.relativeMode);
            com.tf.spreadsheet.doc.util.RangeUtils.shiftRangeBackward(this.workbook, ref, this.baseCol, this.baseRow);
            TokenNode parent = (TokenNode) refTok.getParent();
            byte typtok;
            // Under a type 17 or 26 operator, or with no operator parent, the reference stays a
            // bare CellRefToken so the operator visit can merge it; wrapSharedRefs tags any that
            // remain.
            if (!(parent instanceof ReferenceTypeToken) || (typtok = ((ReferenceTypeToken) parent).type) == 17 || typtok == 26) {
                this.currentToken = new CellRefToken(ref);
            } else {
                com.tf.spreadsheet.doc.ExternalSheetRange er = (com.tf.spreadsheet.doc.ExternalSheetRange) this.workbook.cellTable.get(this.xfIndex);
                // Elsewhere the reference is tagged at once, as a single-cell RowRefToken on the
                // base entry's first sheet.
                com.tf.spreadsheet.doc.RangeRef newRef = new com.tf.spreadsheet.doc.RangeRef(er.firstTab, !ref.isColsUnlocked(), ref.firstRow, !ref.isUnlocked(), ref.firstCol);
                newRef.setTag(this.xfIndex);
                this.currentToken = new RowRefToken(newRef);
            }
        } catch (Exception e) {
            // Text that does not parse as a reference is kept as a name token, which the operator
            // visit may then combine with its neighbours.
            this.currentToken = new PtgName(refTok.text);
        }
        this.currentToken.addOperands(refTok);
        current.addChild(this.currentToken);
        this.currentToken = current;
        return arg;
    }

    @Override
    public final Object visit(ParsedFormula node, Object arg) {
        Object ret = super.visit(node, arg);
        // Runs only after the whole tree exists, so operator merging sees the bare references
        // before they are wrapped.
        wrapSharedRefs(this.tokenRoot);
        return ret;
    }
}
