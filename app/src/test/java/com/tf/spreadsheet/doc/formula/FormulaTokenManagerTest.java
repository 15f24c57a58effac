/*
 * Runs formula strings through FormulaTokenManager over a UnicodeCharStream and compares each
 * token's kind and image, written as "kind:image" and joined by spaces. It also checks the spaces
 * counted before a token, and that an unknown character throws TokenMgrError.
 */
package com.tf.spreadsheet.doc.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tf.spreadsheet.doc.parser.Token;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The formula text lexer that the formula bar and the xlsx formulas are parsed with. */
public class FormulaTokenManagerTest {

    /**
     * Collects tokens up to and including the EOF token, so every description ends with EOF's kind
     * and an empty image.
     */
    private static List<Token> tokens(String formula) {
        FormulaTokenManager lexer = new FormulaTokenManager(new UnicodeCharStream(new StringReader(formula), 1, 1));
        List<Token> out = new ArrayList<Token>();
        Token t;
        do {
            t = lexer.getNextToken();
            out.add(t);
        } while (t.kind != ParserConstants.EOF);
        return out;
    }

    private static String describe(List<Token> list) {
        StringBuilder sb = new StringBuilder();
        for (Token t : list) {
            sb.append(t.kind).append(':').append(t.image).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void functionsReferencesNumbersAndStringsBecomeTokens() {
        // No token appears for the opening parenthesis after SUM. The string's image drops its
        // outer quotes and turns each doubled quote into one.
        assertEquals("11:= 24:SUM 45:A1 18:: 45:$B$2 23:) 5:* 26:2.5 17:& 35:say \"hi\" 0:",
                describe(tokens("=SUM(A1:$B$2)*2.5&\"say \"\"hi\"\"\"")));
    }

    @Test
    public void sheetsErrorsBooleansAndSpacesAreRead() {
        List<Token> list = tokens("='My sheet'!C3 <> #DIV/0!+TRUE");
        assertEquals("11:= 25:'My sheet' 45:C3 12:<> 37:#DIV/0! 7:+ 43:TRUE 0:", describe(list));
        // Index 3 is the "<>" token: the space before it is not a token of its own but is counted
        // on it.
        assertEquals(1, list.get(3).spaceCount);
    }

    @Test
    public void aCharacterThatStartsNoTokenIsRefused() {
        try {
            tokens("=1|2");
            fail("'|' was read as a token");
        } catch (TokenMgrError expected) {
        }
    }
}
