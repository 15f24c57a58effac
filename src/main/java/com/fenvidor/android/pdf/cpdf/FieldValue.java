/*
 * Value of a form field in one of three forms (text, a list of choices or a PDF name), written as
 * a PDF object for /V or /DV. Each constructor sets one form, and write checks text first, then
 * the name, then the choices.
 */
package com.fenvidor.android.pdf.cpdf;

import java.io.DataOutput;
import java.io.IOException;

public final class FieldValue {
    final FormField owner;
    String text;
    String[] choices;
    PdfName pdfValue;
    /**
     * The constructors set this to false; no method of this class changes it.
     */
    public boolean modified;

    public FieldValue(FormField owner, String text) {
        this.owner = owner;
        // Null text leaves all three forms empty, so write then outputs nothing; non-null text is
        // copied.
        if (text != null) {
            this.text = new String(text);
        }

        this.modified = false;
    }

    public FieldValue(FormField owner, String[] choices) {
        this.owner = owner;
        // The array is copied, so later changes to the caller's array do not reach this value.
        this.choices = new String[choices.length];
        System.arraycopy(choices, 0, this.choices, 0, choices.length);
        this.modified = false;
    }

    public FieldValue(FormField owner, PdfName val) {
        this.owner = owner;
        this.pdfValue = val;
        this.modified = false;
    }

    public final boolean hasText() {
        return this.text != null;
    }

    public final boolean hasChoices() {
        return this.choices != null;
    }

    public final boolean hasPdfValue() {
        return this.pdfValue != null;
    }

    public final void write(DataOutput out, PdfStringWriter stringWriter) throws IOException {
        if (this.hasText()) {
            if (stringWriter != null) {
                stringWriter.writeString(this.text, out);
            } else {
                String pdfString = PdfUtils.toPdfString(this.text, null, false);
                out.writeBytes(pdfString);
            }
        } else if (this.hasPdfValue()) {
            this.pdfValue.write(out, null);
        } else if (this.hasChoices()) {
            String[] choices = this.choices;
            // An empty list is written as [], a non-empty one as each choice converted by
            // PdfUtils.toPdfString, joined by spaces inside brackets.
            if (choices.length > 0) {
                String[] strings = new String[choices.length];
                int index = 0;

                for(String choice : choices) {
                    strings[index++] = PdfUtils.toPdfString(choice, null, false);
                }

                String joinedStrings = JoinSeparator.joinItems("[", "]", strings, " ");
                out.writeBytes(joinedStrings);
            } else {
                out.writeBytes("[]");
            }
        }

    }
}
