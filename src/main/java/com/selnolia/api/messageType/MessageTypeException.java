package com.selnolia.api.messageType;

import com.selnolia.api.exception.SelnoliaException;

/**
 * Raised when building, verifying or resolving message types fails.
 */
public class MessageTypeException extends SelnoliaException {

  private static final org.apache.logging.log4j.Logger log =
      org.apache.logging.log4j.LogManager.getLogger(MessageTypeException.class);

  /**
   * Constructs a MessageTypeException with the specified detail message.
   *
   * @param msg the detail message
   */
  public MessageTypeException(String msg) {
    super(msg);
  }

}
