package com.tf.spreadsheet.doc.formula;

/**
 * A node of a formula's token tree (a BIFF "parsed thing"): its token type byte, its parent and
 * its children, in the order the formula's tokens are written.
 */
public interface Ptg
{
    /** The token's type byte, with the operand class in bits 0x60. */
    byte getType();

    /** The number of tokens this node writes. */
    short getSize();

    void accept(FormulaVisitor visitor);

    /** Adds the attribute tokens (spaces, line breaks) that the parse node carries. */
    void addOperands(TokenNode node);

    Ptg getParent();

    void setParent(Ptg parent);

    void addChild(Ptg child);

    Ptg getChild(int index);

    void insertChild(int index, Ptg child);

    boolean removeChild(Ptg child);

    /** The child's index, or -1. */
    int indexOfChild(Ptg child);

    int childCount();
}
