/*
 * Splits a string on a delimiter into a list of tokens when the object is constructed, treating
 * text between double quotes as one token even when it holds delimiters. For example, a,"b,c",d
 * yields a, b,c and d. Adjacent quoted pieces are joined with a literal quote, so "x""y" yields
 * x"y. The token list is fixed after construction and is read through countTokens and getTokens.
 */
package com.tf.cvcalc.filter;

import java.util.ArrayList;

public class CVSVTokenizer extends CVSVMark {
    private ArrayList m_tokenList = new ArrayList();

    public CVSVTokenizer(String pszSrc, String pszDelim) {
	super();
	tokenize(pszSrc, pszDelim);
    }

    private void addElement(String token) {
	m_tokenList.add(token);
    }

    private void tokenize(String pszSrc, String pszDelim) {
	int nRight = -1;
	int nLeft = -1;

	int nStart = 0;
	int nIdx = -1;

	nIdx = pszSrc.indexOf(pszDelim);

	nIdx = pszSrc.indexOf("\""); // " dbl quote
	while (true) {
	    nRight = pszSrc.indexOf(pszDelim, nStart);
	    if (nRight == -1 && nIdx == -1)
		break;
	    // A quote before the next delimiter starts a quoted field, and afterwards nLeft rests on
	    // the delimiter that follows the closing quote.
	    if (nIdx != -1 && (nRight == -1 || nRight > nIdx)) { // found
							// quotation
		nLeft++;

		StringBuffer sb = null;
		int nIdx2 = 0;
		while (nIdx < pszSrc.length() && pszSrc.charAt(nIdx) == '"' && nIdx2 != -1) {
		    nIdx++;

		    nIdx2 = pszSrc.indexOf("\"", nIdx);
		    if (nIdx2 != -1) {
			if (sb != null)
			    sb.append("\"");
			else
			    sb = new StringBuffer();

			nLeft++;
			sb.append(pszSrc.substring(nLeft, nIdx2));

			nLeft = nIdx2 + 1;
			nIdx = nLeft;
		    } else {
			// no closing quote: take the rest of the source
			if (sb == null)
			    sb = new StringBuffer();

			sb.append(pszSrc.substring(nLeft + 1, pszSrc.length()));
			nIdx = pszSrc.length();
		    }
		}

		if (sb != null) {
		    addElement(sb.toString());
		}
		nLeft = nIdx;
	    } else {
		// This is an unquoted field between the previous delimiter and this one, so two delimiters
		// in a row give an empty token.
		addElement(pszSrc.substring(nLeft + 1, nRight));
		nLeft = nRight;
	    }

	    nStart = nLeft + 1;
	    nIdx = pszSrc.indexOf("\"", nStart);
	}

	// Text after the last delimiter becomes a final token, but a trailing delimiter adds no empty
	// token.
	if (nLeft + 1 < pszSrc.length())
	    addElement(pszSrc.substring(nLeft + 1, pszSrc.length()));
    }

    final public int countTokens() {
	return m_tokenList.size();
    }

    /**
     * Returns a new array, so changes to it do not affect the token list.
     */
    final public Object[] getTokens() {
	return m_tokenList.toArray();
    }
}
