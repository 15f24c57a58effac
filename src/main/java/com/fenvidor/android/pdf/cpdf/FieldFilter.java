/*
 * Predicate FieldTreeIterator uses to choose which fields it collects.
 */
package com.fenvidor.android.pdf.cpdf;

public interface FieldFilter {
    boolean accept(FormField field);
}
