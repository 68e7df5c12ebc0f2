package com.selnolia.api.messageType;

import com.selnolia.api.xml.XMLUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;

/**
 * FallbackMessageTypeRef provides a simple MessageType reference.
 * in several contexts, such as referencing a Redirect location,
 * or providing a message to use when an anonymous user attempts
 * to access a too-new feature.  In both cases, an entry point is
 * specified, and a message is looked up by this entryPoint.
 * The simplest use only uses ".", which is used to match all
 * entry point names.
 */
public class FallbackMessageTypeRef implements MessageTypeProperty {
  private static final Logger log = LogManager.getLogger(FallbackMessageTypeRef.class);
    static final String ENTRY_POINT_ATTR = "Key" ;
    static final String MESSAGE_TYPE_REF_ATTR = "Value";
    private final MTContentNode m_containingNode;
    /**
     * Maps an entry point to a MessageType name; a later put for the same entry point replaces the
     * earlier one.
     */
    private final Map m_entryPointMap = new HashMap();
    private MessageTypeRepository m_repository;

    /**
     * Constructed by FallbackMessageTypeRefFactory.
     * m_containingNode is the node containing the property.
     */
    public FallbackMessageTypeRef(MTContentNode containingNode) {
	m_containingNode = containingNode;
    }

    /**
     * Constructed by the MessageTypeRepository as it loads.
     * Since all MessageTypeProperties must be added as they load, the
     * MessageTypeRepository cannot verify itself when first built.
     * Pre:
     * @param containingNode is the MTContentNode containing the property.
     * @param repository is used to resolve the MessageType references at
     * verify time.
     */
    public FallbackMessageTypeRef(MTContentNode containingNode, MessageTypeRepository repository) {
	m_containingNode = containingNode;
	// Goes through the setter so both construction paths store the repository the same way.
	setRepository(repository);
    }

    /**
     * Set the MessageTypeRepository to use whenever the verify() method is
     * called to validate the property.  This is only used to verify a
     * MessageTypeRepository tree which has been completely loaded.
     * Every property added along the way has not been verified.
     */
    final void setRepository(MessageTypeRepository repository) {
	m_repository = repository;
    }

    /**
     * Returns the MTContentNode which contains this property.
     */
    public MTContentNode getContainingNode() {
	return m_containingNode;
    }

  /**
   * Unconditionally validate the property.  If possible, provides an explanitory String.
   * If a MessageTypeRepository has been set, then the current Map of entry_point keys
   * and associated values are checked against the repository vocabulary.
   * If an explicit failure is encountered, a MessageTypeException is thrown.
   */
    public void verify() throws MessageTypeException {
	// If no repository was specified, there is no way to verify the
	// property; it is not possible for the low-level class to get
	// this information.
	if (m_repository == null) {
	    // Without a repository, names cannot be checked, so this always fails rather than passing
	    // unchecked.
	    throw new MessageTypeException(
	        "Cannot validate RedirectMessageTypeRef property, no repository");
	}
	boolean verified = true;
	StringBuffer buf = new StringBuffer();

	// All of the RedirectRefs must validate for the group default to
	// validate correctly.  Sometimes, it is nicer to have some reason
	// for this failure.  Therefore, we record the failure names.

	Iterator iter = m_entryPointMap.values().iterator();
	// Every entry is checked before throwing, so one exception lists all unknown names, separated
	// by spaces.
	while (iter.hasNext()) {
	    String mtName = (String) iter.next();
	    // "." is a legitimate placeholder in MessageTypes.xml
	    // This is used to handle residual requests for MessageType pages
	    // which cannot be found in higher level groups.
	    if (!mtName.equals(".") && m_repository.lookUpMessageType(mtName) == null) {
		verified = false;
		buf.append(mtName);
		buf.append(" ");
	    }
	}
	// Did anything fail after the repository is known?
	if (!verified) {
	    // The message is trimmed, so for unknown names "A" and "B" it reads GroupDefault failed to
	    // validate "A B".
	    throw new MessageTypeException(
		    "GroupDefault failed to validate \"" + buf.toString().trim() + "\"");
	}
    }

    /**
     * addEntryPointMap is the internal access to the Entry Point/MessageType
     * map stored in the property.
     * This property is used to support default message types, used to handle
     * simple exception cases or general entry point pages.
     * The entryPoint is a file name or path expression which corresponds to
     * the entry point request being converted into a MessageType based
     * content access.  Messages can use *.servlet.jsp expressions to refer
     * specifically to a particular entryPoint.  Alternatively, "." is the only
     * message supported for catching everything which does not have a
     * explicitly mapped MessageType.  When "." is used, in all likelihood,
     * only one MessageType will be specified.
     * Pre:
     * @param entryPoint is a controller file name or path expression, like *.servlet.jsp
     * @param messageTypeName is the name of the default MessageType to use.
     * Post:
     *  If it has a previous mapping, it is overwritten.
     */
    void addEntryPointMap(String entryPoint, String messageTypeName) {
	m_entryPointMap.put(entryPoint, messageTypeName);
    }

    /**
     * lookUpByEntryPoint provides the MessageType name mapped to a
     * particular entryPoint.  Since this only returns the name, the
     * MessageType has to be looked up with a MessageTypeRepository when
     * instantiation is required.
     * @param entryPoint is a controller file name or path expression, like *.servlet.jsp
     * @return the mapped MessageTypeName, or null.
     */
    String lookUpByEntryPoint(String entryPoint) {
	return (String) m_entryPointMap.get(entryPoint);
    }

    /**
     * factory is used to create MessageTypeProperty objects.
     */
    public static class FallbackMessageTypeRefFactory implements MTPropertyFactory {
	public MessageTypeProperty createMTProperty(MTContentNode node, Element elt)
		throws MessageTypeException {
	    // Switch for the right MessageTypeFactory interpreters.
	    String tag = elt.getTagName();
	    // Tag names are compared case-sensitively; any other tag is an IllegalStateException, not
	    // a MessageTypeException.
	    if (tag.equals("GroupDefault")) {
		return createMTPropertyFromGroupDefault(node, elt);
	    }
	    if (tag.equals("FallbackRedirect")) {
		return createMTPropertyFromFallbackRedirect(node, elt);
	    }
	    throw new IllegalStateException("FallbackMessageTypeRef.FallbackMessageTypeRefFactory.createMTProperty called with illegal XML Fragment: " + tag);
	}

	/**
	 * Interpret a GroupDefault tree, returning the MessageTypeProperty.
	 */
	MessageTypeProperty createMTPropertyFromGroupDefault(
	        MTContentNode node,
	        Element elt) throws MessageTypeException {
	    // A GroupDefault yields exactly one entry-point mapping; the repository is not set, so
	    // verify() fails until it is.
	    FallbackMessageTypeRef fmtr = new FallbackMessageTypeRef(node);
	    String entryPoint = elt.getAttribute(ENTRY_POINT_ATTR);
	    String ref = elt.getAttribute(MESSAGE_TYPE_REF_ATTR);
	    // DOM getAttribute returns an empty string for a missing attribute.
	    if (entryPoint.length() == 0 || ref.length() == 0) {
		// Fatal structural error.
		StringBuffer buf = new StringBuffer("GroupDefault syntax error: Node=");
		buf.append(node.getName());
		buf.append(" entryPoint: ");
		buf.append(entryPoint);
		throw new MessageTypeException(buf.toString());
	    } else {
		fmtr.addEntryPointMap(entryPoint, ref);
	    }
	    return fmtr;
	}

	/**
	 * Interpret a FallbackRedirect tree, returning the MessageTypeProperty.
	 */
	MessageTypeProperty createMTPropertyFromFallbackRedirect(
	        MTContentNode node,
	        Element elt) throws MessageTypeException {
	    FallbackMessageTypeRef fmtr = new FallbackMessageTypeRef(node);
	    // Only direct Redirect children are read; with none, the property is returned with an
	    // empty map.
	    List cnl = XMLUtils.getDirectChildElementsByTagName(elt, "Redirect");
	    for (int i=0; i < cnl.size(); ++i) {
		Element redirectElement = (Element) cnl.get(i);
		String entryPoint = redirectElement.getAttribute("EntryPoint");
		// The text is trimmed before storing, so surrounding whitespace in the XML does not reach
		// the MessageType name.
		String ref = XMLUtils.getElementText(redirectElement).trim();
	        if (entryPoint.length() == 0 || ref.length() == 0) {
		    // Fatal structural error.
		    StringBuffer buf = new StringBuffer("FallbackRedirect syntax error: Node=");
		    buf.append(node.getName());
		    buf.append(" entryPoint: ");
		    buf.append(entryPoint);
		    throw new MessageTypeException(buf.toString());
		} else {
		    // A repeated EntryPoint keeps only the last Redirect's value.
		    fmtr.addEntryPointMap(entryPoint, ref);
		}
	    }
	    return fmtr;
	}
    }
}
