/*
 * Builds joined lists: a JoinSeparator returns an empty string on its first toString call and its
 * separator on every later one, so writing it before each item puts separators only between items.
 */
package com.fenvidor.android.pdf.cpdf;

final public class JoinSeparator 
{
    private final String separator;
    
    /**
     * Set false by the first toString, so a new instance is needed for each join.
     */
    boolean first = true;

    public JoinSeparator(char separator) {
        // The char argument is used as a one-character separator.
        this.separator = String.valueOf(separator);
    }

    public JoinSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public final String toString() {
        if(first) {
            first = false;
            
            return "";
        }
        
        return separator;
    }

    public static <T> String joinItems(String linkList, String link, T[] items, String separator) {
        String result;

        // An empty array gives "" with neither linkList nor link.
        if(items.length == 0) {
            result = "";
        } else {
            JoinSeparator js = new JoinSeparator(separator);
            result = linkList;
            
            for(T item:items) {
                // For items {a,b}, separator ",", linkList "[" and link "]", the result is
                // "[a,b]".
                result += js + item.toString();
            }
            
            result += link;
        }
        
        return result;
    }

    // joinItems(String, String, T[], String)
}
