/*
 * Reports a failure while parsing one message type metadata file; the message reads "parsing "
 * plus the file, and the two-argument form also chains the underlying exception.
 */
package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A chained exception that occurred while parsing XML
 * messagetype metadata.
 */
public class MessageTypeParseException extends MessageTypeException {
  private static transient final Logger log = LogManager.getLogger(MessageTypeParseException.class);

  public MessageTypeParseException(String file, Exception ex) {
    super("parsing " + file);
    setChainedException(ex);
  }
  
  public MessageTypeParseException(String file) {
    super("parsing " + file);
  }
}
