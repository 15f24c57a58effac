/*
 * Converts formula token codes through the FilterConstants tables. The only instance state is
 * fixedRangeMode, used by toTokenCode. Several static helpers fall back to a fixed value for
 * indexes past their table.
 */
package com.tf.spreadsheet.filter;

/*
 * Maps formula token codes and flags.
 * */
public final class FormulaTokens extends FilterConstants
{

    public boolean fixedRangeMode;

    public FormulaTokens(boolean flag)
    {
        fixedRangeMode = flag;
    }

    public byte toTokenCode(int i)
    {
        if (fixedRangeMode && i == 47)
        {
            i = 22; // in fixed range mode token 47 is recoded to 22
        }


        // With the mode on, 47 becomes 22 and maps to 0x1F; with it off, 47 maps to 0x21.
        return mapToken(i);
    }

    public static byte mapToken(int i)
    {
	// Codes of 8 and up are lowered by 8, so 10 and 2 both map to ptgMap[2] = 0x10.
	if ( i >= 8 )
	        i -= 8;
	    
	if ( i == 0x48 || i == 0x3b )
	{
	    //Not mapping(as is)
	}
	else
	{
	    // After lowering, 0x46 maps to ptgMap[57] = 0x39, and other values past the table give 56.
	    i = (i == 0x46?57:i);
	    i = (i >= ptgMap.length?56:ptgMap[i]);
	}
	return (byte)i;
    }

    public static byte getOtherCode(int i)
    {
        return (byte)(i < codesE.length? codesE[i]:0);
    }

    public static int getHighFlag(int i)
    {
        return i < shifts8.length? shifts8[i]:0;
    }

    public static int getMidFlag(int i)
    {
        return i < shifts4.length? shifts4[i]:1048576;
    }

    public static int getMaskHigh(int i)
    {
        // Index 4 returns 0x8000000, which is shifts8[5], instead of shifts8[4].
        return i != 4? shifts8[i]:134217728;
    }

    public static short toBaseIndex(short i)
    {
        return (short)(i < 20? 0:i - 20);
    }

    public static byte toBaseCode(int i)
    {
        return (byte)(i < codesD.length? codesD[i]:0);
    }

    public static int getMaskMid(int i)
    {
        // Valid for 1 through 5, which read shifts4[0..4], and for 7.
        return i != 7? shifts4[i - 1]:0x400000;
    }

    public static boolean isStandardRecord(int nRecFlags)
    {
        return nRecFlags == 1;
    }

    public static int getBoolFlag(int nRecFlags)
    {
        return nRecFlags < boolMasks.length? boolMasks[nRecFlags]:0;
    }


    public static int shiftPtg(int nPtgIdx)
    {
        // Both 4 and 5 give 4; every index above 4 moves down by one.
        return nPtgIdx > 4? nPtgIdx - 1:nPtgIdx;
    }
}
