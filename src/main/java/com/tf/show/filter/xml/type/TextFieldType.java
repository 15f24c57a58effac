/*
 * Maps text field type tokens to constants, each paired with an index; fromValue returns the
 * constant whose token equals the argument exactly and throws IllegalArgumentException otherwise.
 */
package com.tf.show.filter.xml.type;

public enum TextFieldType {
    SLIDE_NUMBER("slidenum", -2),
    DATETIME_FIGURE_OUT("datetimeFigureOut", -1),
    DATETIME1("datetime1", 0),
    DATETIME2("datetime2", 1),
    DATETIME3("datetime3", 2),
    DATETIME4("datetime4", 3),
    DATETIME5("datetime5", 4),
    DATETIME6("datetime6", 5),
    DATETIME7("datetime7", 6),
    DATETIME8("datetime8", 7),
    DATETIME9("datetime9", 8),
    DATETIME10("datetime10", 9),
    DATETIME11("datetime11", 10),
    DATETIME12("datetime12", 11),
    DATETIME13("datetime13", 12);
    public final String value;
    /**
     * Index is -2 for slidenum and -1 for datetimeFigureOut, and datetimeN has index N-1, so
     * datetime5 gives 4 and datetime13 gives 12.
     */
    public final int index;
    TextFieldType(String v, int i) {
        value = v;
        index = i;
    }

    public static TextFieldType fromValue(String v) {
        for (TextFieldType c: TextFieldType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    private final static TextFieldType ALL_FIELD_TYPES[] = {
        SLIDE_NUMBER, 
        DATETIME_FIGURE_OUT, 
        DATETIME1, 
        DATETIME2, 
        DATETIME3, 
        DATETIME4, 
        DATETIME5, 
        DATETIME6, 
        DATETIME7, 
        DATETIME8, 
        DATETIME9, 
        DATETIME10, 
        DATETIME11, 
        DATETIME12, 
        DATETIME13
    };
}
