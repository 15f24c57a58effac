/*
 * Node of the parser's token chain, holding a kind code, start and end positions, the matched
 * text, links to the following token and a special token, and two int counters.
 */
package com.tf.spreadsheet.doc.parser;

import java.io.Serializable;

public class Token implements Serializable {
    private static final long serialVersionUID = 1L;
    public int kind;
    public int beginLine, beginColumn, endLine, endColumn;
    public String image;
    public Token next;
    public Token specialToken;


    public int returnCount; 
    public int spaceCount;


    public Token() {
    }


    /**
     * Leaves image null, so toString returns null for tokens made this way.
     */
    public static Token ofKind(int kind) {
        return create(kind, null);
    }


    public static Token create(int kind, String image) {
        return new Token(kind, image);
    }


    private Token(int kind, String image) {
        this.kind = kind;
        this.image = image;
    }


    @Override
    public String toString() {
        return image;
    }
}
