/*
 * Holds a type code, an integer argument and a weight, and resolves them against a workbook's
 * format set into an int, either from getRgbOfIndex or as the raw argument.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.Spreadsheet;

public final class Operand {

    /**
     * weight stays 0.0 with this constructor.
     */
    public Operand(int type, int arg) {
        this.type = type;
        this.arg  = arg ;
    }

    /**
     * Type 0 looks up the fixed index 56, and types 1 and 3 look up arg narrowed to a byte, so 300
     * becomes 44. Type 2 returns arg unchanged, and any other type gives -1.
     */
    public final int evaluate(Spreadsheet book) {
        switch (type) {
        case 0:
             return book.getFormatSet().getRgbOfIndex((byte) 56);
        case 1:
        case 3:
            return book.getFormatSet().getRgbOfIndex((byte) arg);
        case 2:
            return arg;
        }
        return -1;
    }

    public Operand(int type, int arg, double weight) {
        this.type  = type;
        this.arg    = arg;
        this.weight = weight;
    }

    public final Operand copy() {
        return new Operand(type, arg, weight);
    }

    public final Object clone() {
        return copy();
    }

    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Operand other = (Operand) obj;
        if (type != other.type)
            return false;
        if (arg != other.arg)
            return false;
        // Comparing bit patterns makes NaN weights equal to each other and makes 0.0 differ from
        // -0.0.
        if (Double.doubleToLongBits(weight) != Double.doubleToLongBits(other.weight))
            return false;
        return true;
    }

    /**
     * type is left out of the hash, which stays consistent with equals; operands that differ only
     * in type get the same hash.
     */
    public final int hashCode() {
        long   temp = Double.doubleToLongBits(weight);
        int    result = 31 + (int) (temp ^ (temp >>> 32));
        return 31 * result + arg;
    }

    public int              arg;
    public int              type;
    public double           weight;
}
