/*
 * Rewrites a formula's separators in place so that text written under one locale's conventions
 * reads correctly under another's. localize walks the characters with a normal, name and number
 * state, plus a stack that marks each open parenthesis as a function call or not, so argument
 * separators change only inside calls. Quoted strings are stepped over by skipString, and array
 * constants in braces go to convertArrays, which handles their decimal and row separators and
 * quote characters. The constructor only decides whether the locale is English and builds the two
 * separator sets.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.format.LocaleSeparators;
import java.util.Locale;
import java.util.Stack;

final class FormulaLocalizer {

    final FormulaCompiler context;
    // false when the locale is English, so no translation is needed.
    boolean needsTranslation;
    // separators of the English locale.
    LocaleSeparators englishConverter;
    // separators of the user's locale.
    LocaleSeparators    localeConverter;
    
    private final Object normalState;
    private final Object nameState;
    private final Object numberState;
    private final Object funcState;
    
    /**
     * Returns the index of the quote closing the string that starts at i,
     * or the last index of the buffer when there is none.
     */
    private static int skipString( char[] buffer, int i ) {
        // Each pass looks one character ahead and treats a doubled quote as an escaped quote; from
        // 0 in "ab""c"x it passes the pair at 3 and 4 and returns 6. Stopping once next reaches
        // the last index keeps buffer[i] inside the array after i += 2.
        while ( true ) {
            int next = i + 1;
            if ( next >= buffer.length - 1 ) {
                return buffer.length - 1;
            }
            if ( buffer[ next ] == '\"' ) {
                i += 2;
                if ( buffer[ i ] == '\"' ) {
                    continue; // escaped quote ""
                }
                return next;
            }
            i = next;
        }
    }
    
    private int convertArrays( char[] buffer, int start, LocaleSeparators oldst, LocaleSeparators newst ) 
        throws Exception {
        // Works from the opening brace at start and returns the index of the closing brace, or the
        // last index if there is none, so localize resumes after it. A '"' is tested before the
        // old quote character, so quoted text is skipped even when the two are equal.
        char oldcomma = oldst.decimalSeparator;
        char oldsem = oldst.formulaRowSeparator;
        
        char oldquot = oldst.formulaStringQuote;
        char newquot = newst.formulaStringQuote;
        char newcomma = newst.formulaRowSeparator;
        char newdec = newst.decimalSeparator;
        
        int i, c;
        char ch;
        for ( i = start; i < buffer.length - 1; i++ ) {
            ch = buffer[ i ];
            if ( ch == '}' ) {
                return i;

            } else if ( ch == '\"' ) {
                i = skipString( buffer, i );

            } else if ( ch == oldcomma ) {
                // a decimal separator may only have digits and blanks
                // between it and the surrounding delimiters.
                for ( c = i - 1; c >= 0; c-- ) {
                    // The backward scan ends at a row separator, the opening brace or an operator
                    // character, and the blank counts as one; any other non-digit aborts the whole
                    // conversion.
                    if ( ( ch = buffer[ c ] ) == oldsem
                         || ch == '{'
                         || isOperatorChar( ch ) ) {
                        break;
                    }
                    if ( !Character.isDigit( ch ) && ch != ' ' ) {
                        throw new Exception();
                    }
                }
                // For {1.5;2} with '.' as old decimal and ';' as old row separator, both sides of
                // the '.' hold only digits, so it is converted.
                for ( c = i + 1; c < buffer.length; c++ ) {
                    if ( ( ch = buffer[ c ] ) == oldsem
                         || ch == '}'
                         ||  isOperatorChar( ch ) ) {
                        break;
                    }
                    if ( !Character.isDigit( ch ) && ch != ' ' ) {
                        throw new Exception();
                    }
                }
                buffer[ i ] = newdec;

            } else if ( ch == oldsem ) {
                buffer[ i ] = newcomma;
            } else if ( ch == oldquot ) {
                buffer[ i ] = newquot;
            }
        } // for i
        return buffer.length - 1;
    }

    public static boolean isOperatorChar( char c ) {
        return c == ' ' || c == '+' || c == ';' || c == '&' || 
            c == ',' || c == '-' || c == '*' || c == '/' || c == '%' ||
            c == '^' || c == '=' || c == '(' || c == ')' || c == ':' ||
            c == '>' || c == '<';
    }

    /**
     * Converts the separators of the formula from the old locale's
     * conventions to the new one's, in place.
     */ 
    public char[] localize( char[] formula, LocaleSeparators oldst, 
    		LocaleSeparators newst ) throws Exception {
        
        char oldcomma = oldst.decimalSeparator;
        char oldsep = oldst.formulaSeparator;
        char oldcol = oldst.formulaColumnSeparator;
        
        char newsep = newst.formulaSeparator;
        char newcomma = newst.decimalSeparator;
        char newcol = newst.formulaColumnSeparator;
        
        int i;
        Object state = normalState;
        
        // One marker per open parenthesis; an unmatched ')' makes pop throw EmptyStackException.
        Stack stack = new Stack();
        
        char ch;
        
        // A character that reaches the end of the loop body resets the state to normal; branches
        // ending in continue keep it, so digits inside a name such as A1 stay part of the name.
        for ( i = 0; i < formula.length; i++ ) {
            if ( ( ch = formula[ i ] ) == '\"' ) {
                i = skipString( formula, i );
                continue;

            } else if ( ch == '(' ) {
                // A name right before '(' makes it a call: with old separator ',', old decimal '.'
                // and new separator ';', SUM(1,2) becomes SUM(1;2), while (1,2) with no name keeps
                // its ','.
                stack.push( ( state == nameState ) ? funcState : normalState );                
            } else if ( ch == ')' ) {
                stack.pop();
                
            } else if ( ch == '{' ) {   // we have an array, do special arrays.
                i = convertArrays( formula, i, oldst, newst );
                continue;
                
            } else if ( state == numberState && ch == oldcomma ) {
                // decimal separator
                formula[ i ] = newcomma;
                continue;
                
            } else if ( ch == ';' ) {
                // ';' -> ','
                formula[ i ] = ',';
                
            } else if ( state == numberState && 
                         ( ch == 'E' || ch == 'e' ) ) {
                // the state is kept
                continue;
            } else if ( ch == oldsep && stack.size() > 0 && stack.peek() == funcState ) {
                // function argument separator
                formula[ i ] = newsep;
            } else if ( state == nameState && ch == oldcol ) {
                formula[ i ] = newcol;
                
            } else if ( isOperatorChar( ch ) ) {
                // this is operator character.         

            } else if ( Character.isDigit( ch ) ) {
               if ( state != nameState && state != numberState ) {
                    state = numberState;
               }
               continue;
                    
            } else if ( state == numberState ) {
                // A letter other than E or e straight after a digit, as in 12x, cannot continue a
                // number and rejects the formula.
                throw new Exception();
                
            } else {
                 // assume it's a name.
                 state = nameState;
                continue;            
            }
            
            state = normalState;
        }
        
        return formula;
    }
    
    public FormulaLocalizer(FormulaCompiler context, java.util.Locale locale) {
        this.context = context;
        
        normalState = new Object();
        nameState = new Object();
        numberState = new Object();
        funcState = new Object();
        
        needsTranslation = true;
        // Only the language is compared, so any country variant of English needs no translation.
        if (locale.getLanguage().equals(java.util.Locale.ENGLISH.getLanguage())) {
            needsTranslation = false;
        }
        
        englishConverter = new LocaleSeparators(java.util.Locale.ENGLISH);
        localeConverter = new LocaleSeparators(locale);        
    }
}
