/*
 * Turns XML from a character reader, a byte stream or a file path into a DOM Document. Each call
 * builds a fresh DocumentBuilder from the JDK's default factory.
 */
package com.selnolia.api.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses XML into a DOM Document with the JDK's parser.
 */
public class XMLParser {

  /**
   * Wrapping the reader in an InputSource gives the parser characters that are already decoded, so
   * an encoding named in the XML declaration does not change how they are read.
   */
  public Document parse(Reader reader) throws ParserConfigurationException, SAXException, IOException {
    return newBuilder().parse(new InputSource(reader));
  }

  /**
   * Given raw bytes, the parser works out the encoding itself.
   */
  public Document parse(InputStream stream) throws ParserConfigurationException, SAXException, IOException {
    return newBuilder().parse(stream);
  }

  public Document parseFile(String path) throws ParserConfigurationException, SAXException, IOException {
    return newBuilder().parse(new File(path));
  }

  /**
   * Each call gets its own factory and builder, so no builder is shared between parses. Default
   * factory settings apply, which means no validation and no namespace awareness.
   */
  private static DocumentBuilder newBuilder() throws ParserConfigurationException {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder();
  }
}
