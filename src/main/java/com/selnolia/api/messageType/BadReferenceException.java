package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This exception is thrown when a MessageType or MessageGroup reference is used,
 * but has been defined outside the MessageTypeRepository tree.
 */
public class BadReferenceException extends MessageTypeException {
  private static final Logger log = LogManager.getLogger(BadReferenceException.class);
  private String m_name;
  
  public BadReferenceException(String name) {
    // Thrown when a reference has no parent group, since such a reference cannot be attached
    // anywhere.
    super("MessageType or Group " + name + " referenced outside tree");
    // Kept so the caller can report the offending name directly.
    m_name = name;
  }
  
  public String getName() {
    return m_name;
  }
}
