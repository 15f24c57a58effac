/*
 * Maps drawing line styles and widths to a smaller set of codes. getMso95LineType turns a style
 * number into a pattern code, and getMso95LineWidth picks one of three weight codes by width
 * thresholds. Several constants share values, so differently named results can be the same code.
 */
package com.tf.cvcalc.filter;

public class CVMsoLineType {

    private static final int MSO_95_LINE_SOLID = 0;
	private static final int MSO_95_LINE_HAIRLINE = 0;
	private static final int MSO_95_LINE_SINGLE = 1;
	private static final int MSO_95_LINE_DOT = 2;
	private static final int MSO_95_LINE_DOUBLE = 2;
	private static final int MSO_95_LINE_DASH = 1;
	private static final int MSO_95_LINE_DASH_DOT = 3;
	private static final int MSO_95_LINE_DAHS_DOT_DOT = 4;
	private static final int MSO_95_LINE_THICK = 3;
	private static final int MSO_95_LINE_NULL = 5;


    public CVMsoLineType() {
    }

    public static byte getMso95LineType(int msoLineType) {
        int engLineType = 0;

        // Styles 8 and 9 both give 3, and styles 2 and 6 both give 2. Any unlisted style,
        // including 1, gives 5.
        switch (msoLineType) {
            case 0:
                engLineType = MSO_95_LINE_SOLID;
                break;
            case 2:
                engLineType = MSO_95_LINE_DOT;
                break;
			case 6:
				engLineType = MSO_95_LINE_DOUBLE;
				break;
            case 7:
                engLineType = MSO_95_LINE_DASH;
                break;
            case 8:
            case 9:
                engLineType = MSO_95_LINE_DASH_DOT;
                break;
            case 10:
                engLineType = MSO_95_LINE_DAHS_DOT_DOT;
                break;
			
            default:
                engLineType = MSO_95_LINE_NULL;
        break;
        }

        return (byte)engLineType;
    }

    public static byte  getMso95LineWidth(int msoLWidth) {
        byte engLWidth = 1;

        // A width of 12700 gives 1, 19050 gives 2 and 25400 gives 3. Any width below 15875,
        // including zero or a negative value, gives 1.
        if (msoLWidth < 15875) {
            engLWidth = MSO_95_LINE_SINGLE;
        } else if (msoLWidth < 22225) {
            engLWidth = MSO_95_LINE_DOUBLE;
        } else {
            engLWidth = MSO_95_LINE_THICK;
        }

        return engLWidth;
    }
}
