package com.tf.common.openxml;

import java.util.ArrayDeque;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Helpers of the Open XML readers: a pool of namespace-aware SAX parsers (acquire one, parse,
 * release it) and splitting of attribute lists.
 */
public final class OpenXmlStrings {

    private static final SAXParserFactory FACTORY = SAXParserFactory.newInstance();

    private static final ArrayDeque<SAXParser> POOL = new ArrayDeque<SAXParser>();

    static {
        FACTORY.setNamespaceAware(true);
        setFeatureIfSupported("http://xml.org/sax/features/external-general-entities", false);
        setFeatureIfSupported("http://xml.org/sax/features/external-parameter-entities", false);
        setFeatureIfSupported("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    private static void setFeatureIfSupported(String name, boolean value) {
        try {
            FACTORY.setFeature(name, value);
        } catch (ParserConfigurationException e) {
            // feature not available on this parser
        } catch (SAXException e) {
            // feature not recognized or supported by this parser
        }
    }

    private OpenXmlStrings() {
    }

    public static SAXParser acquireParser() throws SAXException {
        synchronized (POOL) {
            SAXParser parser = POOL.poll();
            if (parser != null) {
                return parser;
            }
        }
        try {
            return FACTORY.newSAXParser();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    public static void releaseParser(SAXParser parser) {
        parser.reset();
        synchronized (POOL) {
            POOL.push(parser);
        }
    }

    /** Splits at each occurrence of the delimiter, keeping empty parts ("1,,2" gives 1, "", 2). */
    public static String[] split(String text, String delimiter) {
        return text.split(Pattern.quote(delimiter), -1);
    }

    /** Splits into rows at rowDelimiter, then each row into cells at cellDelimiter. */
    public static String[][] splitTable(String text, String cellDelimiter, String rowDelimiter) {
        String[] rows = split(text, rowDelimiter);
        String[][] table = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            table[i] = split(rows[i], cellDelimiter);
        }
        return table;
    }
}
