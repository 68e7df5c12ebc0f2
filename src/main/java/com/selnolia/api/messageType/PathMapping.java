/*
 * Holds the text of a mapping element with the node and property type it belongs to, without
 * interpreting the text. The nested factory builds one from an element, taking the property type
 * from the tag name and the mapping from the element text, and fails on an unknown tag or empty
 * text. ObjectMapping extends this class and treats the stored text as a class name.
 */
package com.selnolia.api.messageType;

import com.selnolia.api.xml.XMLUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;

/**
 * A PathMapping holds a raw mapping string parsed from XML
 * for a property of a message type node.
 * @see ObjectMapping
 */
public class PathMapping implements MessageTypeProperty {

  private static final Logger log = LogManager.getLogger(PathMapping.class);
  /**
   * All three fields are final and set only by the constructor, so a mapping does not change after
   * it is built.
   */
  private final MTContentNode m_containingNode;
  private final MTPropertyType m_propertyType;
  private final String m_mapping;
  
  protected PathMapping(MTContentNode node, MTPropertyType type,
                        String mapping) {
    m_containingNode = node;
    m_propertyType   = type;
    m_mapping        = mapping;
  }
  
    public MTContentNode getContainingNode() {
        return m_containingNode;
    }
    
    public MTPropertyType getPropertyType() {
      return m_propertyType;
    }

    public String getRawMapping() {
      return m_mapping;
    }

    /**
     * Plain path mappings are not verified.
     */
    synchronized public void verify() throws MessageTypeInstantiationException
      {
      }

    /**
     * Writes the mapping back as an element, e.g. a property type named Foo with text a/b gives
     * "<Foo>\na/b\n</Foo>\n".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("<");
        buf.append(getPropertyType().getName());
        buf.append(">\n");
        buf.append(getRawMapping());
        buf.append("\n</");
        buf.append(getPropertyType().getName());
        buf.append(">\n");
        return buf.toString();
    }

    public static class PathMappingFactory implements MTPropertyFactory {

      public MessageTypeProperty createMTProperty(MTContentNode node, 
                                                  Element el) 
        throws MessageTypeException
    {
        String tagName = el.getTagName();
        // Same checks as ObjectMapping's factory, but errors here are thrown without being logged.
        MTPropertyType propertyType = MTPropertyType.lookUp(tagName);
        if (propertyType == null)
        {
          StringBuffer buf = new StringBuffer("Unrecognized PropertyType: ");
          buf.append(tagName);
          buf.append("in MessageType or MessageGroup ");
          buf.append(node.getName());      
          throw new MessageTypeException(buf.toString());
        }
        String mapping = XMLUtils.getElementText(el);
        // Only null and zero-length text are rejected; any other text is stored exactly as
        // returned.
        if (mapping != null && mapping.length() != 0)
        {
          return new PathMapping(node, propertyType,mapping);
        }
        else
        {
          StringBuffer buf = new StringBuffer("Empty mapping. Property: ");
          buf.append(tagName);
          buf.append(" in MessageType or MessageGroup ");
          buf.append(node.getName());      
          throw new MessageTypeException(buf.toString());
        }
        
      }
      
    }
    
  }
