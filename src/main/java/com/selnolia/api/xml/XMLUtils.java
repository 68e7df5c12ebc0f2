package com.selnolia.api.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers that look at direct children only.
 */
public class XMLUtils {

  /**
   * Returns the first direct child element with the given tag, or null.
   */
  public static Element getElementNamed(Element el, String tag) {
    List children = getDirectChildElementsByTagName(el, tag);
    // Document order, so with repeated tags the earliest wins.
    return children.isEmpty() ? null : (Element) children.get(0);
  }

  /**
   * Returns the text of the element, untrimmed; an empty element gives "".
   */
  public static String getElementText(Element el) {
    // Concatenates the text of all descendants, not just the element's own text nodes.
    return el.getTextContent();
  }

  public static List getDirectChildElementsByTagName(Element el, String tag) {
    List result = new ArrayList();
    for (Node node = el.getFirstChild(); node != null; node = node.getNextSibling()) {
      // Exact tag match, prefix included; grandchildren are never visited.
      if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
        result.add(node);
      }
    }
    return result;
  }
}
