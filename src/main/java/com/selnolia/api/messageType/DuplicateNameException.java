package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This exception is thrown when a MessageTypeRepository node scheduled
 * for insertion has the same name as another MessageTypeRepository node
 * already inserted.
 */
public class DuplicateNameException extends MessageTypeException {
  private static final Logger log = LogManager.getLogger(DuplicateNameException.class);
  private String m_name;
  
  public DuplicateNameException(String name) {
    // The name is placed in the message as given; a null name prints as "null".
    super("Multiple MessageTypeRepository nodes named: " + name);
    // Kept so callers can report the clashing name without parsing the message.
    m_name = name;
  }
  
  public String getName() {
    return m_name;
  }
}
