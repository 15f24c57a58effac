package com.tf.drawing.openxml.vml.im.types;

import org.xml.sax.SAXException;

/**
 * vml simple types
 */
public enum ST_TrueFalse {

    /** t, true */
    True {
        @Override
        public final boolean toBoolean() {
            return true;
        }
    },

    /** f, false */
    False {
        @Override
        public final boolean toBoolean() {
            return false;
        }
    };

    //The below initialization must be replaced in case of adding a new constant.
    private static final ST_TrueFalse[] VALUES = new ST_TrueFalse[] { True, False };
    
    /**
     * @return the boolean value
     */
    public abstract boolean toBoolean();
    
    public static ST_TrueFalse parse(String value){
        if(value != null) {
            // Only the exact lowercase forms t, true, f and false are accepted. "True" or "1" ends
            // in the exception below.
            if (value.equals("f") || value.equals("false")) {
                return False;
            } else if (value.equals("t") || value.equals("true")) {
                return True;
            }
        }
        // throwUnchecked raises the checked SAXException without a throws clause and never
        // returns. The outer throw only lets the method compile without a return value.
        throw ST_TrueFalse.<RuntimeException>throwUnchecked(new SAXException("invalid ST_TrueFalse value : " + value));
    }

    /** Throws the given exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original SAXException propagates
        // unchanged.
        throw (T) thrown;
    }
}
