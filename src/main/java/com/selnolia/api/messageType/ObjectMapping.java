/*
 * Turns a mapping element's text into a class name and creates objects of that class. The nested
 * factory takes the property type from the element's tag name and the class name from its text,
 * and rejects unknown tags and empty text. resolve() loads the class through verify() the first
 * time it is needed, then makes a fresh instance with the no-argument constructor on each call.
 */
package com.selnolia.api.messageType;

import com.selnolia.api.xml.XMLUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;

/**
 * This class parses nodes that define Java classes to be instantiated for objects.
 * At runtime, <code>resolve()</code> produces objects of the 
 * <code>Class</code> named in the XML.
 */
public class ObjectMapping extends PathMapping {
  private static final Logger log = LogManager.getLogger(ObjectMapping.class);
  private Class m_mapClass = null;

  ObjectMapping(MTContentNode node, MTPropertyType type, String mapping) {
    super(node, type, mapping);
  }

  /**
   * Creates a new instance of the mapped class.
   */
  public Object resolve()
    throws MessageTypeInstantiationException {
    // The class is loaded on first use, so a missing class shows up here as
    // MessageTypeInstantiationException, not when the factory builds the mapping.
    if (m_mapClass == null) {
      verify();
    }

    try {
      // newInstance needs an accessible no-argument constructor; no instance is cached, so each
      // call returns a new object.
      return m_mapClass.newInstance();
    } catch (InstantiationException ex) {
      throw new MessageTypeInstantiationException(getRawMapping(), ex);
    } catch (IllegalAccessException ex) {
      throw new MessageTypeInstantiationException(getRawMapping(), ex);
    }
  }

  /**
   * Loads the mapped class, throwing an exception if it cannot be found.
   */
  synchronized public void verify() throws MessageTypeInstantiationException {

    // double checked lock
    if (m_mapClass == null) {
      try {
        // The raw text must be a fully qualified class name, e.g. "java.util.ArrayList" loads that
        // class; once the field is set, later calls skip the lookup.
        m_mapClass = Class.forName(getRawMapping());
      } catch (ClassNotFoundException ex) {
        throw new MessageTypeInstantiationException(getContainingNode(),
                                                    getRawMapping());
      }
    }
  }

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



    public static class ObjectMappingFactory implements MTPropertyFactory {
        public MessageTypeProperty createMTProperty(MTContentNode node, 
                                                    Element el) 
          throws MessageTypeException
        {
            String tagName = el.getTagName();
            // The tag name selects the property type, so an element whose tag is not a known type
            // fails before its text is read.
            MTPropertyType propertyType = MTPropertyType.lookUp(tagName);
            if (propertyType == null)
            {
              StringBuffer buf = new StringBuffer("Unrecognized PropertyType: ");
              buf.append(tagName);
              buf.append("in MessageType or MessageGroup ");
              buf.append(node.getName()); 
              log.error(buf.toString());
              throw new MessageTypeException(buf.toString());
            }
            String mapping = XMLUtils.getElementText(el);
            // Only null or zero-length text is rejected here; any other text is kept and only
            // checked as a class name later, in verify().
            if (mapping != null && mapping.length() != 0)
            {
                return new ObjectMapping(node, propertyType, mapping);
            }
            else
            {
              StringBuffer buf = new StringBuffer("Empty mapping. Property: ");
              buf.append(tagName);
              buf.append(" in MessageType or MessageGroup ");
              buf.append(node.getName());
              log.error(buf.toString());
              throw new MessageTypeException(buf.toString());
            }
        }       
      }
  }
