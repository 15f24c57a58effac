package com.tf.show.filter;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Instances come from ShowHandlerFactory.createTableTagHandler, which returns null if creation
 * fails.
 */
public interface ShowParseStep {
   /**
    * Parses xml stream.
    * @throws IOException
    */
   public void parse() throws IOException, SAXException;
}
