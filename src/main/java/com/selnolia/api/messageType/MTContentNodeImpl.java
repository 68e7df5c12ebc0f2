/*
 * Base for nodes in the message type tree. Each node has a required name, an editable description,
 * at most one parent group that is fixed once set, and a map holding at most one property per
 * MTPropertyType. Setting a parent also registers the node as that group's child, so the tree is
 * linked both ways. Properties arrive through addProperty, can be replaced by overlay with another
 * node's values, and are checked together by verifyProperties.
 */
package com.selnolia.api.messageType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

abstract class MTContentNodeImpl implements MTContentNode {

  private static final org.apache.logging.log4j.Logger log =
      org.apache.logging.log4j.LogManager.getLogger(MTContentNodeImpl.class);

  private MessageGroup m_parent = null;
  /**
   * Keyed by the shared MTPropertyType instances, which compare by identity. Putting a second
   * property of the same type replaces the first.
   */
  private final Map m_properties = new HashMap();
  private boolean m_verified = false;
  /**
   * Counts failures found by verifyProperties; the node counts as verified only while this is
   * zero.
   */
  private int m_invalidPropertyCount = 0;

  private final String m_name;
  private String m_description;

  private boolean m_isOverlay;

  private static final String MESSAGE_TYPE_SUBSYSTEM = "MSGT";

  MTContentNodeImpl(String name, String description) {

    // Both null and empty names are rejected.
    if (name == null || name.length() == 0) {
      throw new IllegalArgumentException("Name must be non-null.");
    }

    m_name = name;
    m_description = description;
  }

  MTContentNodeImpl(String name, String description, MessageGroup parent) {

    this(name, description);

    // A null parent leaves the node parentless instead of reaching setParent, which would throw.
    if (parent != null) {
      setParent(parent);
    }
  }

  public String getName() {

    return m_name;
  }

  public String getDescription() {

    return m_description;
  }

  void setDescription(String description) {

    m_description = description;
  }

  public MessageGroup getParent() {

    return m_parent;
  }

  public synchronized MessageTypeProperty getProperty(MTPropertyType pType) {
    return (MessageTypeProperty) m_properties.get(pType);
  }

  public synchronized Collection getAllProperties() {

    // Returns the map's live values view, not a copy.
    return m_properties.values();
  }

  public Collection getAllPropertyTypes() {

    return m_properties.keySet();
  }



  // Cannot be set again if parent is already set.
  final void setParent(MessageGroup parent) {

    if (parent == null) {

      throw new IllegalArgumentException(
          "MTContentNode(" + getName() + "): Parent must not be null:");

    }

    // A parent can be set only once, even if the same group is passed again.
    if (m_parent != null) {
      throw new IllegalStateException(
          "MTContentNode(" + getName() + "): Parent already set for this node: " + m_parent.getName());
    }

    // Assigned before addChild, so getParent already returns the group when the group records the
    // child.
    m_parent = parent;
    m_parent.addChild(this);
  }

  public boolean isOverlay() {

    return m_isOverlay;
  }

  public void setOverlay(boolean isOverlay) {

    m_isOverlay = isOverlay;
  }

  public void overlay(MTContentNode overlayNode) {

    log.info("Overlaying Node: " + getName() + " Parent="
        + (m_parent != null ? m_parent.getName() : "\"\""));

    // Example: overlaying description "New" on original "Old" gives "New", a blank line, "Original
    // Description:", then "Old". A null overlay description keeps the original unchanged.
    String description = overlayNode.getDescription();
    if (description != null) {
      StringBuffer buf = new StringBuffer(description);
      buf.append("\n\nOriginal Description:\n");
      buf.append(getDescription());
      setDescription(buf.toString());
    }
    // Each property type present in the overlay replaces this node's entry; types that only this
    // node has are kept.
    Iterator iter = overlayNode.getAllPropertyTypes().iterator();
    while (iter.hasNext()) {
      MTPropertyType pType = (MTPropertyType) iter.next();
      if (log.isDebugEnabled())
        log.debug("Overlaying Property " + pType + ". Replacing " + "value: " + getProperty(pType)
            + " with value: " + overlayNode.getProperty(pType));
      addProperty(pType, overlayNode.getProperty(pType));
    }
  }

  public String toString() {

    StringBuffer buf = new StringBuffer("{name=\"");
    buf.append(getName());
    buf.append("\"");
    if (getParent() != null) {
      buf.append(" parent=\"");
      buf.append(getParent().getName());
      buf.append("\"");
    }
    Iterator iter = getAllProperties().iterator();
    while (iter.hasNext()) {
      buf.append(" ");
      buf.append(iter.next().toString());
    }
    buf.append("}");

    return buf.toString();
  }

  public synchronized boolean verifyProperties() {

    if (log.isDebugEnabled())
      log.debug("Verifing: " + getName());
    // Once a call has returned true, later calls skip the loop and return true again.
    if (!m_verified) {
      Iterator iter = m_properties.values().iterator();
      while (iter.hasNext()) {
        MessageTypeProperty mtm = (MessageTypeProperty) iter.next();

        // A failing property is logged and counted rather than stopping the loop, so every
        // property is checked.
        try {
          mtm.verify();
        } catch (MessageTypeException ex) {
          log.error(ex.toString());

          m_invalidPropertyCount++;
        } catch (Exception ex) {
          log.error(ex.toString());

          m_invalidPropertyCount++;
        }

      }
    }
    m_verified = m_invalidPropertyCount == 0;

    return m_verified;
  }

  synchronized void addProperty(MTPropertyType pType, MessageTypeProperty property) {

    m_properties.put(pType, property);
  }


}
