package com.tf.spreadsheet.doc.formula;

/**
 * The tables that tie the BIFF error codes to the error texts of ErrorValues.messages, whose
 * order is #DIV/0!, #N/A, #NAME?, #NULL!, #NUM!, #REF!, #VALUE!.
 */
public interface ReferenceToken {

    /** The BIFF error code of each entry of ErrorValues.messages. */
    byte[] ERROR_CODES = {7, 42, 29, 0, 36, 23, 15};

    /** The ErrorValues.messages index of each error code 0..42; a code that is no error gives 0. */
    byte[] TYPE_INDEX = ErrorTables.typeIndex(ERROR_CODES);

    /**
     * The ErrorValues.messages index of each error kind, in the order #NULL!, #DIV/0!, #VALUE!,
     * #REF!, #NAME?, #NUM!, #N/A (the order of FormulaError.errorCodeOf).
     */
    byte[] REF_ERRORS = {3, 0, 6, 5, 2, 4, 1};

    final class ErrorTables {
        private ErrorTables() {
        }

        static byte[] typeIndex(byte[] codes) {
            byte[] index = new byte[43];
            for (int i = 0; i < codes.length; i++) {
                index[codes[i]] = (byte) i;
            }
            return index;
        }
    }
}
