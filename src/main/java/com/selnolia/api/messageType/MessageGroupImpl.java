/*
 * Message group node that keeps its children in a set and prints itself, its properties and its
 * children as nested XML-like text.
 */
package com.selnolia.api.messageType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MessageGroupImpl extends MTContentNodeImpl implements MessageGroup {

  private static final org.apache.logging.log4j.Logger log =
      org.apache.logging.log4j.LogManager.getLogger(MessageGroupImpl.class);

  /**
   * Filled by MTContentNodeImpl.setParent. The set ignores a child already present, and its order
   * is not fixed.
   */
  private Set m_children = new HashSet();

  MessageGroupImpl(String name, String description) {

    super(name, description);
  }

  MessageGroupImpl(String name, String description, MessageGroup parent) {

    super(name, description, parent);
  }

  public Collection getChildren() {

    return m_children;
  }

  public void addChild(MTNode mtNode) {

    m_children.add(mtNode);
  }

  public String toString() {

    StringBuffer buf = new StringBuffer("<MessageGroup Name=\"");
    buf.append(getName());
    buf.append("\"><!-- Parent=");
    buf.append(getParent() != null ? getParent().getName() : "null");
    buf.append("-->\n");

    Iterator iter = getAllProperties().iterator();
    while (iter.hasNext()) {

      buf.append(iter.next().toString());
    }

    // Each child prints through its own toString, so subgroups nest recursively inside this
    // element.
    iter = getChildren().iterator();
    while (iter.hasNext()) {

      buf.append(iter.next().toString());
    }

    buf.append("</MessageGroup>\n");

    return buf.toString();
  }

}
