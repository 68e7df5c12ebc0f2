package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This exception is thrown when a MessageTypeRepository node scheduled
 * for insertion appears in a parent message group's content.
 */
public class AmbiguousHierarchyException extends MessageTypeException {
  private static final Logger log = LogManager.getLogger(AmbiguousHierarchyException.class);
  private String m_messageTypeName;
  
  public AmbiguousHierarchyException(String messageTypeName) {
    // The message is built from the name, so a null name reads as "null or its references
    // appear...".
    super(messageTypeName + " or its references appear at more than one position in MessageType hierarchy");
    // Kept so a caller can tell which node caused the ambiguity without parsing the message.
    m_messageTypeName = messageTypeName;
  }
  
  public String getMessageTypeName() {
    return m_messageTypeName;
  }
}
