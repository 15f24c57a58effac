/*
 * Static helpers for sizing token subtrees, moving attribute children, and copying a writer's
 * output.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * 포뮬러 해석 과정에서 사용되는 유틸리티.
 */
public final class TokenUtil {
    public static final int sizeOf(Ptg node) {
        int size = 0;
        for (int i = 0; i < node.childCount(); i++) {
            size += sizeOf(node.getChild(i));
        }
        // Adds the node to all of its descendants: size 3 with two leaf children of size 5 gives
        // 13.
        return size + node.getSize();
    }

    public static final void moveAttrs(Ptg source, Ptg target) {
        for (int i = 0; i < source.childCount(); i++) {
            Ptg operand = source.getChild(i);
            if (operand instanceof AttrToken) {
                source.removeChild(operand);
                // Steps i back so that the same index is checked again after the removal.
                i--;
                target.addChild(operand);
            }
        }
    }

    public static final byte[] toBytes(FormulaByteReadWriter writer) {
        int size = writer.position;
        if (size > 0) {
            byte[] bytes = new byte[size];
            System.arraycopy(writer.getBuffer(), 0, bytes, 0, size);

            return bytes;
        } else {
            // Returns null rather than an empty array when nothing has been written.
            return null;
        }
    }
}
