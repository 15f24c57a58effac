/*
 * Abstract formatter contract: parse turns a pattern string into bytes, and format renders a
 * number with those bytes. The String overload of format chains the two.
 */
package com.fenvidor.android.write.ni.util;

public abstract class NumberFormat
{

    public boolean displayZero;
    public boolean is1904;
    private static NumberFormat instance;

    public NumberFormat()
    {
    }

    public static synchronized NumberFormat getInstance()
    {
        return null;
    }

    public abstract byte[] parse(String s);

    public abstract char[] format(byte abyte0[], double d);

    public char[] format(String s, double d)
    {
        return format(parse(s), d);
    }


}
