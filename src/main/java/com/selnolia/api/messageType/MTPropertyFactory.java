/*
 * Builds a content node's property from its XML element, or raises MessageTypeException.
 */
package com.selnolia.api.messageType;

import org.w3c.dom.Element;

public interface MTPropertyFactory {

  public MessageTypeProperty createMTProperty(MTContentNode node, Element elem) throws MessageTypeException;
}
