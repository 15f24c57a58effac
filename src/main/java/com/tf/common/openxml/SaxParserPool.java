package com.tf.common.openxml;

import java.util.ArrayDeque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Keeps namespace-aware SAX parsers for reuse: acquire one, parse, release it.
 */
public final class SaxParserPool {

  private static final SAXParserFactory FACTORY = SAXParserFactory.newInstance();

  private static final ArrayDeque<SAXParser> POOL = new ArrayDeque<SAXParser>();

  static {
    FACTORY.setNamespaceAware(true);
  }

  private SaxParserPool() {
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
}
