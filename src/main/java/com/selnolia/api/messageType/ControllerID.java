package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A ControllerID represents a DaVinci controller object identifier.
 * These are believed to be messageType.contentType
 */

public class ControllerID extends AbstractObjectID {
  private static final Logger log = LogManager.getLogger(ControllerID.class);
  protected static final String DEFAULT_CONTENT_TYPE ="text/html";
  /**
   * ContentType string for the object.
    */
  protected String m_contentType;

  /**
   * Constructs a ControllerID for the given messageType controller id,
   * with the default contentType string.
   */
  public ControllerID(String messageType) {
    // With no content type, toString() yields "name.text/html"; for example "Cart" becomes
    // "Cart.text/html".
    this( messageType, DEFAULT_CONTENT_TYPE );
  }
  
  /**
   * Constructs an ObjectID which expresses the given MessageType name.
   * @param messageType MessageType identifier which identifies the object.
   * @param contentType is a string classifying the object.  Applications are
   * allowed i nterpreter methods which classify objects as they see fit.
   */
  public ControllerID(String messageType, String contentType) {
    super(messageType);
    // The content type may be null; toString() then ends in ".null".
    m_contentType = contentType;
  }
  
  /**
   * Returns the contentType used to identify the object.
   */
  public String getContentType() {
    return m_contentType;
  }

  /**
   * Sets the contentType used to identify the object.
   * Mechanically, it completes the messageType.contentType naming construct.
   */
  public void setContentType(String type) {
    // Changing the content type changes toString(), so any lookup keyed on that string changes
    // too.
    m_contentType = type;
  }

  /**
   * String transform.
   * @return a string representing the object id, with format "messageType.contentType".
   */
  public String toString() {
    // Joins with one dot; a content type such as "text/html" keeps its slash, giving
    // "Cart.text/html".
    StringBuffer sb = new StringBuffer(super.toString());
    sb.append(".");
    sb.append(getContentType());
    return sb.toString();
  }
  
  /**
   * Hand check of both constructors; prints success or failure instead of throwing.
   */
  public static void main(String[] args) {
    String mt = "messageType";
    String ct = "contentType";
    
    System.out.print("Test ControllerID(mt) construction: ");
    ControllerID id = new ControllerID(mt);
    if (id.toString().equals(mt + "." + DEFAULT_CONTENT_TYPE)) {
      System.out.println("success");
    } else {
      System.out.println("failure");
    }
    
    System.out.print("Test ControllerID(messageType, contentType) construction: ");
    id = new ControllerID(mt,ct);
    if (id.toString().equals(mt + "." + ct)) {
      System.out.println("success");
    } else {
      System.out.println("failure");
    }
  }
}
