/*
 * Turns shape geometry property data into VML path strings and into Formula and AdjustHandle
 * objects. toPathString reads a command list, maps each command code to a letter with
 * commandLetter and to a per-index point count with argumentCount, and has formatPoints take that
 * many points from one points iterator shared across the whole loop, so points are used up in
 * command order. formatPoints formats each coordinate with formatCoordinate. toFormulas and
 * toAdjustHandles split fixed-size int arrays into raw values and flag bits, then turn the raw
 * values into Argument objects with makeFormulaArgument and makeAdjustArgument.
 */
package com.tf.drawing.vml.util;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.Range;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.RecordContainer;

import java.util.Iterator;

import juvu.awt.Point;

/**
 * Utility for generating VML geometry attributes
 */
public final class VmlGeometryUtil implements VmlConstants {

    /**
     * When specialAdjustValue is set the result is index 21 carrying the raw value. Otherwise,
     * with bit 0x100 clear, raw 0, 1 and 2 map to indices 4, 5 and 6 with no value set, and any
     * other raw value maps to index 0 with raw - 3 (raw 5 gives index 0, value 2). With bit 0x100
     * set, the result is index 1 with that bit removed (0x103 gives index 1, value 3).
     */
    private static Argument makeAdjustArgument(int rawValue, boolean specialAdjustValue) {
        Argument output;
        int operandValue = rawValue;

        if (specialAdjustValue) {
            output = Argument.createForIndex(21);
        } else {
            boolean useNameIndex = (rawValue & 0x100) == 0;

            if (useNameIndex) {
                switch (rawValue) {
                    case 0:
                        return Argument.createForIndex(4);
                    case 1:
                        return Argument.createForIndex(5);
                    case 2:
                        return Argument.createForIndex(6);
                    default:
                        output = Argument.createForIndex(0);
                        operandValue = rawValue - 3;
                }
            } else {
                output = Argument.createForIndex(1);
                operandValue = rawValue ^ 0x100;
            }
        }

        output.value = operandValue;
        return output;
    }

    /**
     * When specialAdjustValue is set the result is index 21 carrying the raw value. Otherwise a
     * valid 0x400 reference becomes index 0 with the bit removed (0x405 gives value 5). The listed
     * codes map to fixed indices, and 327..336 map to index 1 with values 0..9. Every other code
     * falls through to index 0 with value raw ^ 0x400.
     */
    private static Argument makeFormulaArgument(int rawValue, boolean specialAdjustValue) {
        Argument output;
        int operandValue = rawValue;

        if (specialAdjustValue) {
            output = Argument.createForIndex(21);
        } else {
            boolean formulaReference = (rawValue & 0x400) != 0;

            // Bit 0x400 counts as a reference only when the remaining bits are 0..127. For example
            // 1271 (0x4F7) leaves 247, so it is treated as a plain code and reaches case 1271
            // below.
            if (formulaReference && ((rawValue ^ 0x400) < 0 || (rawValue ^ 0x400) > 127)) {
                formulaReference = false;
            }

            if (!formulaReference) {
                switch (rawValue) {
                    case 508:
                        return Argument.createForIndex(20);
                    case 322:
                        return Argument.createForIndex(2);
                    case 323:
                        return Argument.createForIndex(3);
                    case 327:
                    case 328:
                    case 329:
                    case 330:
                    case 331:
                    case 332:
                    case 333:
                    case 334:
                    case 335:
                    case 336:
                        output = Argument.createForIndex(1);
                        output.value = rawValue - 327;
                        return output;
                    case 1271:
                        return Argument.createForIndex(13);
                    case 1272:
                        return Argument.createForIndex(14);
                    case 1273:
                        return Argument.createForIndex(15);
                    default:
                        break;
                }
            }

            output = Argument.createForIndex(0);
            operandValue = rawValue ^ 0x400;
        }

        output.value = operandValue;
        return output;
    }

    /**
     * A value with the top bit set and a low part of 0..127 becomes NEGATIVE_PREFIX plus that low
     * part, with no leading comma. Anything else becomes "," followed by the number, except 0,
     * which gives a bare ",". For example 250 gives ",250" and 0x80000003 gives NEGATIVE_PREFIX +
     * "3".
     */
    private static String formatCoordinate(int rawValue) {
        String result = null;

        if ((rawValue & 0x80000000) != 0) {
            int payload = 0x80000000 ^ rawValue;

            if (payload >= 0 && payload <= 127) {
                result = NEGATIVE_PREFIX + String.valueOf(payload);
            }
        }

        if (result == null) {
            result = ",";
            if (rawValue != 0) {
                result += String.valueOf(rawValue);
            }
        }

        return result;
    }

    /**
     * Maps a command type code to its VML path letter or letters. Codes 0 and 1 both give "l", and
     * any unlisted code gives "", so it adds nothing to the path.
     */
    private static String commandLetter(int code) {
        switch (code) {
            case 32:
                return "c";
            case 64:
                return "m";
            case 96:
                return "x";
            case 128:
                return "e";
            case -5:
                return "qb";
            case -4:
                return "al";
            case -3:
                return "ae";
            case 0:
            case 1:
                return "l";
            case 163:
                return "at";
            case 164:
                return "ar";
            case 165:
                return "wa";
            case 166:
                return "wr";
            case 167:
                return "qx";
            case 168:
                return "qy";
            case 170:
                return "nf";
            case 171:
                return "ns";
            case 172:
                return "ha";
            case 173:
                return "hb";
            case 174:
                return "hc";
            case 175:
                return "hd";
            case 176:
                return "he";
            case 177:
                return "hf";
            case 178:
                return "hg";
            case 179:
                return "hh";
            default:
                break;
        }
        return "";
    }

    /**
     * 
     * Converts points and commands which are MSO property data as arrays to a path string.
     * 
     * @param pointsList the points list
     * @param commandsList the commands list
     * @return a path string conforming to the path definition of VML. 
     */
    public static String toPathString(RecordContainer pointsList, RecordContainer commandsList) {

        // A missing or container-shaped points list gives an empty path rather than null.
        if ((pointsList == null) || pointsList.isContainer())
            return "";

        // With a usable command list, every command decides how many points it consumes. Otherwise
        // the code below builds a plain closed polyline from all the points.
        if ((commandsList != null) && !commandsList.isContainer()) {
            Iterator pointsItor = pointsList.iterator();
            Iterator commandsItor = commandsList.iterator();
            StringBuffer sb = new StringBuffer();

            // an "x" directly following an "ns" is skipped
            boolean afterNoStroke = false;
            while (commandsItor.hasNext()) {
                Integer commandWord = (Integer) commandsItor.next();
                // low byte is index, high byte is type.
                int command = (commandWord.intValue() & 0xFF00) >> 8;
                int index = commandWord.intValue() & 0xFF;
                // A command consumes index * nPts points. For example, command 32 with index 2
                // takes 6 points, three per curve.
                int nPts = argumentCount(command);

                // Only the first "x" after an "ns" is dropped, because the flag is cleared here. A
                // later "x" is written normally.
                if (command == 96 && afterNoStroke) {
                    afterNoStroke = false;
                    continue;
                }
                if (command == 171) {
                    afterNoStroke = true;
                }
                // Type 1 adds 256 to its count, so word 0x0105 writes "l" followed by 261 points,
                // while type 0 with the same low byte writes 5.
                if (command == 1) {
                    index += 256;
                }
                // A moveto with index 0 still consumes one point, so the following commands stay
                // aligned with the points list.
                if (command == 64 && index <= 0) {
                    index = 1;
                }

                sb.append(commandLetter(command));
                // The shared iterator carries over between commands. Commands with zero arguments,
                // such as "x", "e" and unknown codes, consume no points.
                sb.append(formatPoints(pointsItor, index * nPts));
            }
            return sb.toString();
        }

        // Fallback: "m" on the first point, "l" over the remaining getChildCount() - 1 points,
        // then "xe". For example 4 points give "m"+p0+"l"+p1p2p3+"xe".
        Iterator pointsItor = pointsList.iterator();
        
        StringBuffer sb = new StringBuffer();

        int command = 64;
        int nPts = argumentCount(command);
        sb.append(commandLetter(command));
        sb.append(formatPoints(pointsItor, nPts));

        command = 0;
        nPts = argumentCount(command);
        
        int maxCoord = pointsList.getChildCount();
        // With 0 or 1 points, entries is 0 or less, so formatPoints returns "" and only "l" is
        // appended.
        int entries = (maxCoord - 1) * nPts;
        sb.append(commandLetter(command));
        sb.append(formatPoints(pointsItor, entries));

        command = 96;
        sb.append(commandLetter(command));

        command = 128;
        sb.append(commandLetter(command));

        return sb.toString();
    }

    /**
     * 
     * Converts a formulas list which is MSO property data to an array.
     * 
     * @param formulasList the formulas list
     * @return a {@link Formula} array.
     */
    public static Formula[] toFormulas(MsoBytesArray formulasList) {

        // A missing or container-shaped list gives null, not an empty array.
        if ((formulasList == null) || formulasList.isContainer())
            return null;

        // The array has one slot per child. A child that is null or shorter than 8 ints leaves its
        // slot null.
        Formula[] formulas = new Formula[formulasList.getChildCount()];
        for (int i = 0; i < formulasList.getChildCount(); i++) {
            int[] formulaObj = (int[]) formulasList.getChild(i);
            if ((formulaObj != null) && formulaObj.length >= 8) {
                Formula formula = new Formula();

                final Equation equation;
                if (formulaObj.length < 8) {
                    equation = null;
                } else {
                    int eqFunc = formulaObj[0];
                    int eqFlags = formulaObj[1];

                    // Each parameter is a 16-bit value built from two consecutive ints of the
                    // record, which starts with the function code and the flags.
                    int rawParameterA = IntArrayUtil.composeShort(formulaObj[2], formulaObj[3]);
                    int rawParameterB = IntArrayUtil.composeShort(formulaObj[4], formulaObj[5]);
                    int rawParameterC = IntArrayUtil.composeShort(formulaObj[6], formulaObj[7]);

                    // A clear flag bit (0x20, 0x40 or 0x80 for A, B or C) makes that parameter a
                    // literal index-21 value holding the raw number.
                    boolean argA_special = (eqFlags & 0x000020) == 0;
                    boolean argB_special = (eqFlags & 0x000040) == 0;
                    boolean argC_special = (eqFlags & 0x000080) == 0;

                    Argument parameterA = makeFormulaArgument(rawParameterA, argA_special);
                    Argument parameterB = makeFormulaArgument(rawParameterB, argB_special);
                    Argument parameterC = makeFormulaArgument(rawParameterC, argC_special);

                    // The stored equation type is the function code plus one, so function 0 gives
                    // type 1.
                    int eqType = eqFunc + 1;
                    equation = Equation.create(eqType);
                    equation.type = eqType;
                    equation.params = new Argument[3];
                    equation.params[0] = parameterA;
                    equation.params[1] = parameterB;
                    equation.params[2] = parameterC;
                }

                formula.equation = equation;
                formulas[i] = formula;
            } else {
                formulas[i] = null;
            }
        }
        return formulas;
    }

    /**
     * Formats up to count points and stops early when the iterator runs out. A null iterator or a
     * count of 0 or less gives "".
     */
    private static String formatPoints(Iterator pointIterator, int count) {
        String output = "";

        if ((pointIterator == null) || count <= 0) {
            return output;
        }

        StringBuffer sb = new StringBuffer();

        Point lastPoint = null;

        for (int counter = 0; counter < count && pointIterator.hasNext(); counter++) {
            lastPoint = (Point) pointIterator.next();

            String xText = formatCoordinate(lastPoint.x);
            String yText = formatCoordinate(lastPoint.y);

            // The first pair drops x's leading comma so the run does not start with a separator.
            // An emptied x before a y that starts with neither a digit nor a comma becomes "0".
            // For example (10,20),(0,5) gives "10,20,,5".
            if (counter == 0 && xText.startsWith(",")) {
                xText = xText.substring(1);
                char yIntro = yText.charAt(0);
                if (xText.length() == 0 && !Character.isDigit(yIntro) && yIntro != ("," .charAt(0))) {
                    xText = "0";
                }
            }

            sb.append(xText);
            sb.append(yText);
        }

        output = sb.toString();

        return output;
    }

    /**
     * Converts a shape adjust handles list which is MSO property data to an array.
     * 
     * @param adjustHandlesList the adjust handles list
     * @return a {@link AdjustHandle} array.
     */
    public static AdjustHandle[] toAdjustHandles(MsoBytesArray adjustHandlesList) {
        // A missing or container-shaped list gives null. Each child needs at least 36 ints, nine
        // 32-bit values of four ints each, or its slot stays null.
        if ((adjustHandlesList == null) || adjustHandlesList.isContainer())
            return null;

        AdjustHandle[] handles = new AdjustHandle[adjustHandlesList.getChildCount()];
        for (int i = 0; i < adjustHandlesList.getChildCount(); i++) {
            AdjustHandle handle = null;
            int[] ahObj = (int[]) adjustHandlesList.getChild(i);
            if (!((ahObj == null) || (ahObj.length < 36))) {
                handle = new AdjustHandle();

                // Record order: flags, position x and y, center x and y, then the x range minimum
                // and maximum and the y range minimum and maximum.
                int flags = IntArrayUtil.composeInt(ahObj[0], ahObj[1], ahObj[2], ahObj[3]);

                int rawParameterAx = IntArrayUtil.composeInt(ahObj[4], ahObj[5], ahObj[6], ahObj[7]);
                int rawParameterAy = IntArrayUtil.composeInt(ahObj[8], ahObj[9], ahObj[10], ahObj[11]);
                int rawParameterCx = IntArrayUtil.composeInt(ahObj[12], ahObj[13], ahObj[14], ahObj[15]);
                int rawParameterCy = IntArrayUtil.composeInt(ahObj[16], ahObj[17], ahObj[18], ahObj[19]);

                int rawMinXRange = IntArrayUtil.composeInt(ahObj[20], ahObj[21], ahObj[22], ahObj[23]);
                int rawMaxXRange = IntArrayUtil.composeInt(ahObj[24], ahObj[25], ahObj[26], ahObj[27]);
                int rawMinYRange = IntArrayUtil.composeInt(ahObj[28], ahObj[29], ahObj[30], ahObj[31]);
                int rawMaxYRange = IntArrayUtil.composeInt(ahObj[32], ahObj[33], ahObj[34], ahObj[35]);

                boolean invertedHandle = (flags & 0x0004) != 0;
                boolean polarHandle = (flags & 0x0008) != 0;
                boolean xRangeEnabled = (flags & 0x0020) != 0;
                boolean minXLocked = (flags & 0x0080) != 0;
                boolean maxXLocked = (flags & 0x0100) != 0;
                boolean minYLocked = (flags & 0x0200) != 0;
                boolean maxYLocked = (flags & 0x0400) != 0;
                boolean radialRangeEnabled = (flags & 0x2000) != 0;

                Argument parameterAx = makeAdjustArgument(rawParameterAx, false);
                Argument parameterAy = makeAdjustArgument(rawParameterAy, false);
                // Center coordinates are always decoded as special, that is index 21 holding the
                // raw value.
                Argument parameterCx = makeAdjustArgument(rawParameterCx, true);
                Argument parameterCy = makeAdjustArgument(rawParameterCy, true);

                // A range bound stays a raw index-21 value unless its flag bit is set. With the
                // bit set, the bound goes through the index mapping in makeAdjustArgument.
                Argument minXRange = makeAdjustArgument(rawMinXRange, !minXLocked);
                Argument maxXRange = makeAdjustArgument(rawMaxXRange, !maxXLocked);
                Argument minYRange = makeAdjustArgument(rawMinYRange, !minYLocked);
                Argument maxYRange = makeAdjustArgument(rawMaxYRange, !maxYLocked);

                Range xRange = new Range(minXRange, maxXRange);
                Range yRange = new Range(minYRange, maxYRange);

                handle.switching = invertedHandle;
                // Type 3 marks a polar handle and type 2 any other handle.
                handle.handleType = polarHandle ? 3 : 2;

                handle.x = parameterAx;
                handle.y = parameterAy;

                // A polar handle gets its center and, when 0x2000 is set, its radial range stored
                // in xRange, and no yRange. Any other handle gets xRange only when 0x20 is set and
                // always gets yRange.
                if (polarHandle) {
                    handle.cx = parameterCx;
                    handle.cy = parameterCy;
                    if (radialRangeEnabled) {
                        handle.xRange = xRange;
                    }
                } else {
                    if (xRangeEnabled) {
                        handle.xRange = xRange;
                    }
                    handle.yRange = yRange;
                }
            }

            handles[i] = handle;
        }
        return handles;
    }

    /**
     * Gives the number of points consumed per unit of a command's index. For example, curves take
     * 3, quadratic "qb" takes 2, and unlisted codes take 0.
     */
    private static int argumentCount(int code) {
        switch (code) {
            case 32:
            case -4:
            case -3:
                return 3;

            case 64:
            case 0:
            case 1:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
                return 1;

            case -5:
                return 2;

            case 96:
            case 128:
                return 0;
        }
        return 0;
    }
}
