package com.selnolia.api.messageType;

/**
 * Raised when an object named in a mapping cannot be created or found.
 */
public class MessageTypeInstantiationException extends MessageTypeException {

  private static final org.apache.logging.log4j.Logger log =
      org.apache.logging.log4j.LogManager.getLogger(MessageTypeInstantiationException.class);
  String m_objectName;

  /**
   * @param node the content node where the error occurred.
   * @param object the object name which was being instantiated.
   */
  public MessageTypeInstantiationException(MTContentNode node, String object) {

    // The node must not be null, because its name is read here.
    super("Failed instantiating or locating " + object + " in MessageType " + node.getName());

    m_objectName = object;
  }

  public MessageTypeInstantiationException(String object) {

    super("Failed instantiating or locating " + object);

    m_objectName = object;
  }

  public MessageTypeInstantiationException(String object, Exception ex) {

    super("Failed instantiating or locating " + object);
    // Keeps the cause so it can be inspected later.
    setChainedException(ex);

    m_objectName = object;
  }

  /**
   * Returns the name of the object that was being instantiated.
   */
  public String getObjectName() {

    return m_objectName;
  }

}
