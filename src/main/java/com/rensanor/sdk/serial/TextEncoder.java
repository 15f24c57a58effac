/*
 * Reverses a per-group character rotation. The constructor splits a fixed key string into groups,
 * and decode moves each byte of the input back cnt places inside the group that holds it, leaving
 * other bytes as they are.
 */
package com.rensanor.sdk.serial;

public final class TextEncoder
{
    public final Alphabet[] tables;

    public TextEncoder()
    {
        // Four commas give five groups.
        final String[] parts = "NC5HRSIOJYU,1W0K4Q96F,3D7PVZL,8AG2X,MEBT".split(",");
        tables = new Alphabet[parts.length];
        for (int j = 0; j < parts.length; j++)
            tables[j] = new Alphabet(parts[j]);
    }

    // Shifts each character back by cnt positions within the alphabet group that contains it.
    public final String decode(int cnt, String s)
    {
        byte bytes[] = s.getBytes();
        byte decoded[] = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++)
        {
            byte ch = bytes[i];
            boolean flag = false;
            Alphabet result = null;
            for (int l = 0; l < tables.length; l++)
            {
                if (((String) tables[l].alphabet).indexOf(ch) >= 0)
                {
                    result = tables[l];
                    flag   = true;
                    break;
                }
            }
            // A byte in no group falls back to tables[0], fails the second lookup and is copied
            // unchanged.
            if (!flag)
                result = tables[0];
            byte out = bytes[i];
            flag = false;
            if (((String) result.alphabet).indexOf(out) >= 0)
                flag = true;
            if (flag)
            {
                String alphabet = (String) result.alphabet;
                int length = alphabet.length();
                // Adding length keeps the index non-negative before the modulus: in an
                // 11-character group, index 2 with cnt 3 gives (2 - 3) + 11 = 10.
                int shifted = (alphabet.indexOf(out) - cnt % alphabet.length()) + length;
                int modulus = alphabet.length();
                
                int decodedChar = alphabet.charAt(shifted % modulus);
                out = (byte) decodedChar;
            }
            decoded[i] = out;
        }
        s = new String(decoded);
        return s;
    }
}
