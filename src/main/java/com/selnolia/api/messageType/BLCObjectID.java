package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A BLCObjectID represents a Buiness Logic Component language
 * object identifier.  These are believed to be messageType.version
 */

public class BLCObjectID extends ApplicationObjectID {
  private static final Logger log = LogManager.getLogger(BLCObjectID.class);
  protected static final String DEFAULT_VERSION ="1.0";
  /**
   * Version string for the object.
    */
  protected String m_version;

  /**
   * Constructs an ObjectID for the given messageType ontology id,
   * with the default version string.
   */
  public BLCObjectID(String messageType) {
    // With no version, toString() yields "name.1.0"; for example "Order" becomes "Order.1.0".
    this( messageType, DEFAULT_VERSION );
  }
  
  /**
   * Constructs an ObjectID which expresses the given MessageType name.
   * @param messageType MessageType identifier which identifies the object.
   * @param version is a string classifying the object.  Applications are
   * allowed i nterpreter methods which classify objects as they see fit.
   */
  public BLCObjectID(String messageType, String version) {
    super(messageType);
    // The version may be null; toString() then ends in ".null".
    m_version = version;
  }
  
  /**
   * Returns the version used to identify the object.
   */
  public String getVersion() {
    return m_version;
  }

  /**
   * Sets the version used to identify the object.
   * Mechanically, it completes the messageType.version naming construct.
   */
  public void setVersion(String type) {
    // Changing the version changes toString(), so any map keyed on that string must be rebuilt.
    m_version = type;
  }

  /**
   * String transform.
   * @return a string representing the object id, with format "messageType.version".
   */
  public String toString() {
    // Always joins with a single dot, even if the name or version already contains dots, so the
    // result cannot be split back reliably.
    StringBuffer sb = new StringBuffer(super.toString());
    sb.append(".");
    sb.append(getVersion());
    return sb.toString();
  }
  
  /**
   * Hand check of both constructors; prints success or failure instead of throwing.
   */
  public static void main(String[] args) {
    String mt = "messageType";
    String ct = "version";
    
    System.out.print("Test BLCObjectID(mt) construction: ");
    BLCObjectID id = new BLCObjectID(mt);
    if (id.toString().equals(mt + "." + DEFAULT_VERSION)) {
      System.out.println("success");
    } else {
      System.out.println("failure");
    }
    
    System.out.print("Test BLCObjectID(messageType, version) construction: ");
    id = new BLCObjectID(mt,ct);
    if (id.toString().equals(mt + "." + ct)) {
      System.out.println("success");
    } else {
      System.out.println("failure");
    }
  }
}
