/*
 * Builds the attribute token of type 21, which turns a parse node's spacing counts into AttrToken
 * children and itself takes one byte.
 */
package com.tf.spreadsheet.doc.formula;

public final class AttributeToken extends NoOpToken {
    public AttributeToken() {
        super((byte) 21);
    }

    @Override
    public final void addOperands(TokenNode tokenNode) {
        // Children are added only for positive counts, in the fixed order of codes 3, 2, 5, 4; a
        // node whose counts are all zero gets no children.
        if (tokenNode.flagA > 0) {
            addChild(new AttrToken((byte) 3, tokenNode.flagA));
        }
        if (tokenNode.flagB > 0) {
            addChild(new AttrToken((byte) 2, tokenNode.flagB));
        }
        if (tokenNode instanceof RangeNode) {
            RangeNode rnTok = (RangeNode) tokenNode;
            if (rnTok.closeParenBreaks > 0) {
                addChild(new AttrToken((byte) 5, rnTok.closeParenBreaks));
            }
            if (rnTok.closeParenSpaces > 0) {
                addChild(new AttrToken((byte) 4, rnTok.closeParenSpaces));
            }
        }
    }

    @Override
    public final short getSize() {
        return (short) 1;
    }
}
