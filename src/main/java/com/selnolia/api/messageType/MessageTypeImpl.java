/*
 * Message type node whose property lookup falls back through its ancestor groups, and which prints
 * itself as an XML-like element.
 */
package com.selnolia.api.messageType;

import java.util.Iterator;

public class MessageTypeImpl extends MTContentNodeImpl implements MessageType {

  public MessageTypeImpl(String name, String description) {

    super(name, description);
  }

  public MessageTypeImpl(String name, String description, MessageGroup parent) {

    super(name, description, parent);
  }

  public MessageTypeProperty lookUpProperty(MTPropertyType pType) {

    MessageTypeProperty prop = null;
    MTContentNode node = this;
    // Example: type T has no SecurityLevel, its parent G has none, and grandparent R has one. The
    // loop checks T, G, then R and returns R's. The nearest match wins, and null comes back after
    // passing the root.
    while (node != null) {
      prop = node.getProperty(pType);
      if (prop != null) {
        break;
      }
      node = node.getParent();
    }

    return prop;
  }

  public String toString() {

    StringBuffer buf = new StringBuffer("<MessageType Name=\"");
    buf.append(super.getName());
    buf.append("\"> <!-- Parent=");
    buf.append(getParent() != null ? getParent().getName() : "null");
    buf.append("-->\n");

    Iterator iter = getAllProperties().iterator();
    while (iter.hasNext()) {

      buf.append(iter.next().toString());
    }

    buf.append("</MessageType>\n");

    return buf.toString();
  }



}
