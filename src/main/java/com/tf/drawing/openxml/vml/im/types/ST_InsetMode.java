package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.EnumParser;

public enum ST_InsetMode {

    /** auto */
    auto, 
    
    /** custom */
    custom;

    //The below initialization must be replaced in case of adding a new constant.
    private static final ST_InsetMode[] VALUES = new ST_InsetMode[] { auto, custom };

    /** Parses the value, falling back to custom. */
    public static ST_InsetMode parse(String value) {
        // custom is the fallback handed to the parser for values that match no constant.
        return EnumParser.parseEnumValue(ST_InsetMode.class, value, ST_InsetMode.custom);
    }

}
