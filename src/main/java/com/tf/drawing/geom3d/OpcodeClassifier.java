/*
 * Answers a single membership test for integer codes against a fixed exclusion set.
 */
package com.tf.drawing.geom3d;

/**
 * Tells whether a code lies outside a fixed set of excluded codes.
 */
public final class OpcodeClassifier {

    /**
     * Returns false for 16, 22, 23, 41 to 54, 57, 65, 84, 96 to 98, 102 to 105, 107, 108, 112,
     * 113, 115, 123, 124, 126, 132, 133, 189 to 200 and 311. Every other value, negatives
     * included, gives true.
     */
    public static boolean isValidCode(int opcode) {

        boolean valid = true;

        valid &= opcode != 22;
        valid &= opcode != 23;

        valid &= opcode < 41 || opcode > 54;

        valid &= opcode < 96 || opcode > 98;

        valid &= opcode < 102 || opcode > 105;
        valid &= opcode != 107;
        valid &= opcode != 108;
        valid &= opcode != 112;
        valid &= opcode != 113;
        valid &= opcode != 123;
        valid &= opcode != 124;
        valid &= opcode != 132;
        valid &= opcode != 133;

        valid &= opcode < 189 || opcode > 200;

        valid &= opcode != 16;
        valid &= opcode != 57;
        valid &= opcode != 65;
        valid &= opcode != 84;
        valid &= opcode != 115;
        valid &= opcode != 126;
        valid &= opcode != 311;

        return valid;
    }
}
