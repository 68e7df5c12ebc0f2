package com.selnolia.api.messageType;

import java.util.Collection;

/**
 * MTContentNode is an expression of a non-reference node
 * in the MessageTypeRepository tree.  This represents a contentful
 * node, thus escaping the UnresolvedReference nodes which are used to recover
 * from a "forward child reference to a parent group".
 *
 */
public interface MTContentNode extends MTNode {
  /**
   * Returns a MessageTypeProperty for the specified MessageTypeProperty class.
   * @param type MessageTypeProperty class for which to search for a (name,MessageTypeProperty) mapping.
   * @return a (name,MessageTypeProperty) for the given MessageTypeProperty class if exists,
   *  null otherwise.
   */
  MessageTypeProperty getProperty(MTPropertyType type);
  
  /**
   * Returns a Collection of all MessageTypeProperties assigned to this MessageType.
   * @return a Collection of all MessageTypeProperties assigned to this MessageType.
   */
   Collection getAllProperties();
  
  /**
   * Returns a Collection of all MessageTypePropertyTypes assigned to this MessageType.
   * @return a Collection of all MessageTypePropertyTypes assigned to this MessageType.
   */
   Collection getAllPropertyTypes();
  
  /**
   * Validate this node, conditionally executing each of the internal
   * MessageTypeProperty validate methods, as they return true.
   * @return the conditional AND of the verify() of all the internal properties.
   */
  boolean verifyProperties();
}
