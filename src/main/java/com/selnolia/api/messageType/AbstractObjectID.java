package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A AbstractObjectID represents abstract Database object.
 * In particular, it forces a messageType assignment, which is
 * currently used for the keys of the message type to message catalog map.
 * It is intended as the translation of the ObjectID string commonly passed
 * into methods for ontology or .ctl object id's.
 */

public abstract class AbstractObjectID
{
  private static final Logger log = LogManager.getLogger(AbstractObjectID.class);
  protected static final String DEFAULT_TYPE = "DefaultRequest";
  /** 
   * MessageType name which identifies the object.
    */
  private String m_messageType;
  
  /**
   * Construct an ObjectID which identifies the default
   * object, DefaultRequest.
   */
  public AbstractObjectID()
  {
    // The no-argument form names the object "DefaultRequest", so getMessageType() never returns
    // null unless null is passed to the other constructor.
    this( DEFAULT_TYPE );
  }
  
  /**
   * Constructs an ObjectID which expresses the given MessageType name.
   * @param messageType MessageType identifier which identifies the object.
   */
  public AbstractObjectID(String messageType)
  {
    // The name is stored as given; null or empty strings are kept, and toString() returns it
    // unchanged.
    m_messageType = messageType;
  }
  
  /**
   * Returns the messageType identifying the object type.
   */
  public String getMessageType()
  {
    return m_messageType;
  }

  /**
   * String transform.
   * @return the object type identifier.
   */
  public String toString()
  {
    return getMessageType();
  }
}
