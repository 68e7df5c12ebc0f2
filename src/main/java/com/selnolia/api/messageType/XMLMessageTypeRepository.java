/*
 * Builds a message-type repository from XML, either from a comma-separated list of URLs or from a
 * single Reader. Each document is scanned by tag name in four passes: groups, group references,
 * message-type references and message types. Then any group or type without a parent is attached
 * to the default group. Element-level problems are logged and raise a shared failure flag, which
 * makes that document's extraction throw once all passes finish. When a preference enables it,
 * validation after loading checks the types and rejects unresolved message-type references.
 */
package com.selnolia.api.messageType;

import com.selnolia.api.exception.SelnoliaException;
import com.selnolia.api.preferences.LegacyPreferences;
import com.selnolia.api.xml.XMLParser;
import com.selnolia.api.xml.XMLUtils;

import java.io.InputStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLMessageTypeRepository extends BaseMessageTypeRepository {

  private static final Logger log = LogManager.getLogger(XMLMessageTypeRepository.class);
  
  private static final String DESCRIPTION_TAG = "Description";
  private static final String MESSAGE_GROUP_REF_TAG = "MessageGroupRef";
  private static final String MESSAGE_GROUP_TAG = "MessageGroup";
  private static final String MESSAGE_TYPE_REF_TAG = "MessageTypeRef";
  private static final String MESSAGE_TYPE_TAG = "MessageType";
  private static final String NAME_ATTR = "Name";
  private static final String OVERLAY_ATTR = "IsOverlay";
  
  // Structural tags that are not read as properties
  private static final Set BASIC_TAGS = new HashSet();

  /**
   * Set by every logFailure overload and read by extractMTNodes after a document's passes, so one
   * bad element fails the whole document without stopping the other elements from loading.
   */
  boolean m_hasFailures = false;


  public XMLMessageTypeRepository(String xmlFileList) throws MessageTypeException {
    // The set is static but filled by each constructor, and HashSet ignores duplicates, so
    // repeated construction still leaves exactly these five tags.
    BASIC_TAGS.add(MESSAGE_GROUP_REF_TAG);
    BASIC_TAGS.add(MESSAGE_GROUP_TAG);
    BASIC_TAGS.add(MESSAGE_TYPE_REF_TAG);
    BASIC_TAGS.add(MESSAGE_TYPE_TAG);
    BASIC_TAGS.add(DESCRIPTION_TAG);

    // Defaults to false, so any failure aborts construction; when true, failing files are skipped
    // and errors from the post-load checks are only logged.
    boolean continueOnFailure = LegacyPreferences.getBoolean("MessageType.messageTypeLoadOnFailure", false);
    // Declared outside the try so the outer catch can report the last file it attempted.
    String path = null;
    try {
      // Tokens are used as they stand and must each be a full URL, for example
      // "file:/a.xml,file:/b.xml" gives two documents.
      StringTokenizer toks = new StringTokenizer(xmlFileList, ",");
      while (toks.hasMoreTokens()) {
        path = toks.nextToken();

        if (log.isDebugEnabled()) {
          log.debug("Parsing file: " + path);
        }
        // Returns the failure instead of throwing it, so this loop decides whether to stop. A token
        // that is not a URL counts as that file's failure.
        Exception loadError;
        try {
          loadError = extractMTNodesFromURL(new URL(path));
        } catch (MalformedURLException ex) {
          log.error(ex.toString());
          loadError = ex;
        }

        if (loadError != null && (!continueOnFailure)) {
          throw new MessageTypeParseException(path, loadError);
        }
      }
      // Validation runs once, after every file has been loaded, so references may point into
      // groups defined in later files.
      doPostLoadChecks();

    } catch (Exception ex) {
      log.error(ex.toString());
      if (!continueOnFailure) {
        throw new MessageTypeParseException(path, ex);
      }
    }
  }


  /**
   * Loads one document; "[Reader]" stands in for a file name in errors, and the failure preference
   * is read only when something fails.
   */
  public XMLMessageTypeRepository(Reader reader) throws MessageTypeParseException {
    BASIC_TAGS.add(MESSAGE_GROUP_REF_TAG);
    BASIC_TAGS.add(MESSAGE_GROUP_TAG);
    BASIC_TAGS.add(MESSAGE_TYPE_REF_TAG);
    BASIC_TAGS.add(MESSAGE_TYPE_TAG);
    BASIC_TAGS.add(DESCRIPTION_TAG);

    try {
      XMLParser parser = new XMLParser();
      Document doc = parser.parse(reader);
      extractMTNodes("[Reader]", doc);
      doPostLoadChecks();

    } catch (Exception ex) {
      log.error(ex.toString());
      boolean continueOnFailure = LegacyPreferences.getBoolean("MessageType.messageTypeLoadOnFailure", false);
      if (!continueOnFailure) {
        throw new MessageTypeParseException("[Reader]", ex);
      }
    }
  }


  /**
   * Does nothing unless the validation preference is true; verify() must pass before references
   * are checked.
   */
  final void doPostLoadChecks() throws MessageTypeException {
    boolean validate = LegacyPreferences.getBoolean("MessageType.messageTypeValidate", false);
    if (validate) {
      if (!verify()) {
        throw new MessageTypeException("Some MessageTypes Fail Validation");
      }
      checkUnresolvedReferences();
    }
  }


  /**
   * Only references to message types cause failure, so unresolved group references are tolerated;
   * every offending name is logged before the single exception is thrown.
   */
  private void checkUnresolvedReferences() throws MessageTypeException {
    Collection refs = getAllUnresolvedReferences();
    boolean fail = false;

    for (Iterator iter = refs.iterator(); iter.hasNext();) {
      UnresolvedReference ref = (UnresolvedReference) iter.next();

      if (ref.getRefType() == UnresolvedReference.MESSAGE_TYPE) {
        StringBuffer buf = new StringBuffer("Illegal Unresolved Reference to a MessageType: ");
        buf.append(ref.getName());
        log.error(buf.toString());
        fail = true;
      }
    }

    if (fail) {
      throw new MessageTypeException("Unresolved references inMessageTypeRepository, see logFailure().");
    }
  }


  /**
   * Returns null when no Description element is found, which the group and type constructors
   * receive as is.
   */
  private String extractDescription(Element el) {
    String desc = null;
    Element descEl = XMLUtils.getElementNamed(el, DESCRIPTION_TAG);
    if (descEl != null) {
      desc = XMLUtils.getElementText(descEl);
    }
    return desc;
  }


  /**
   * The parent is the group whose Name matches the enclosing element's Name attribute, looked up
   * among the groups already added, so the lookup works only for groups extracted earlier.
   */
  private MessageGroup extractParent(Element el) {
    MessageGroup parent = null;
    Element parentEl = (Element) el.getParentNode();
    if (parentEl != null) {
      String name = parentEl.getAttribute(NAME_ATTR);
      parent = lookUpMessageGroup(name);
    }
    return parent;
  }


  private String extractNameAttribute(Element el) {
    return el.getAttribute(NAME_ATTR);
  }


  /**
   * Boolean.valueOf yields true only for "true" in any case; a missing attribute reads as "" and
   * gives false.
   */
  private boolean extractOverlayAttribute(Element el) {
    String overlay = el.getAttribute(OVERLAY_ATTR);
    return Boolean.valueOf(overlay).booleanValue();
  }


  /**
   * Reports failure by returning the exception and success by returning null, leaving the caller
   * to decide whether to stop.
   */
  public Exception extractMTNodesFromFile(String fullPathToFile) throws MessageTypeParseException {
    try {
      XMLParser parser = new XMLParser();
      Document doc = parser.parseFile(fullPathToFile);
      extractMTNodes(fullPathToFile, doc);
      return null;
    } catch (Exception ex) {
      log.error(ex.toString());
      return ex;
    }
  }


  /**
   * Same contract as extractMTNodesFromFile, but reads the document from the URL's stream and
   * labels errors with the URL text.
   */
  public Exception extractMTNodesFromURL(URL url) throws MessageTypeParseException {
    try {
      XMLParser parser = new XMLParser();
      InputStream stream = url.openStream();
      Document doc = parser.parse(stream);
      extractMTNodes(url.toString(), doc);
      return null;
    } catch (Exception ex) {
      log.error(ex.toString());
      return ex;
    }
  }


  /**
   * Groups come first because references, types and nested groups find their parent by group name;
   * the default group is connected last so it only catches what remains unparented.
   */
  private void extractMTNodes(String source, Document doc) throws MessageTypeParseException {

    extractMessageGroups(doc);
    extractMessageGroupReferences(doc);
    extractMessageTypeReferences(doc);
    extractMessageTypes(doc);
    connectDefaultGroup();

    if (m_hasFailures) {
      throw new MessageTypeParseException(source);
    }
  }


  /**
   * Runs over every group and type held so far, not just those from this document. The default
   * group is skipped so it never becomes its own parent.
   */
  private void connectDefaultGroup() {
    for (Iterator iter = getAllMessageGroups().iterator(); iter.hasNext();) {
      MessageGroupImpl group = (MessageGroupImpl) iter.next();
      if (group.getParent() == null && group != MESSAGE_GROUP_DEFAULTS) {
        group.setParent(MESSAGE_GROUP_DEFAULTS);
      }
    }

    for (Iterator iter = getAllMessageTypes().iterator(); iter.hasNext();) {
      MessageTypeImpl messageType = (MessageTypeImpl) iter.next();
      if (messageType.getParent() == null) {
        messageType.setParent(MESSAGE_GROUP_DEFAULTS);
      }
    }
  }


  /**
   * getElementsByTagName returns elements in document order, so an outer group is added before the
   * groups nested in it and their parent lookup succeeds.
   */
  private void extractMessageGroups(Document doc) {
    NodeList nodeList = doc.getElementsByTagName(MESSAGE_GROUP_TAG);

    for (int i = 0; i < nodeList.getLength(); i++) {
      try {
        Element element = (Element) nodeList.item(i);
        MessageGroupImpl group = createMessageGroup(element);
        addMessageGroup(group);
      } catch (MessageTypeException ex) {
        logFailure(ex);
      }
    }
  }


  /**
   * Each reference is recorded with the group that encloses it; one without a known enclosing
   * group is logged as a failure and skipped.
   */
  private void extractMessageGroupReferences(Document doc) {
    NodeList nodeList = doc.getElementsByTagName(MESSAGE_GROUP_REF_TAG);

    for (int i = 0; i < nodeList.getLength(); i++) {
      try {
        Element element = (Element) nodeList.item(i);
        UnresolvedReference ref = createUnresolvedReference(element, UnresolvedReference.MESSAGE_GROUP);
        addReference(ref);
      } catch (MessageTypeException ex) {
        logFailure(ex);
      }
    }
  }


  private void extractMessageTypeReferences(Document doc) {
    NodeList nodeList = doc.getElementsByTagName(MESSAGE_TYPE_REF_TAG);

    for (int i = 0; i < nodeList.getLength(); i++) {
      try {
        Element element = (Element) nodeList.item(i);
        UnresolvedReference ref = createUnresolvedReference(element, UnresolvedReference.MESSAGE_TYPE);
        addReference(ref);
      } catch (MessageTypeException ex) {
        logFailure(ex);
      }
    }
  }


  /**
   * Unlike the other passes this catches any Exception, and names the type in the log when it was
   * built but could not be added.
   */
  private void extractMessageTypes(Document doc) {
    NodeList nodeList = doc.getElementsByTagName(MESSAGE_TYPE_TAG);

    for (int i = 0; i < nodeList.getLength(); i++) {
      Element element = null;
      MessageTypeImpl type = null;
      try {
        element = (Element) nodeList.item(i);
        type = createMessageType(element);
        addMessageType(type);

      } catch (Exception ex) {
        if (type != null) {
          logFailure(ex, type.getName());
        } else {
          logFailure(ex);
        }
      }
    }
  }


  private MessageGroupImpl createMessageGroup(Element el) {
    String name = extractNameAttribute(el);

    String desc = extractDescription(el);

    MessageGroup parent = extractParent(el);

    MessageGroupImpl group = null;
    // Both branches may leave the group without a parent; connectDefaultGroup assigns one later.
    if (parent == null) {
      group = new MessageGroupImpl(name, desc, null);
    } else {
      group = new MessageGroupImpl(name, desc, parent);
    }

    group.setOverlay(extractOverlayAttribute(el));

    findProperties(el, group);
    return group;
  }


  /**
   * Throws BadReferenceException when the enclosing element names no known group; the extract
   * loops log it and move on.
   */
  private UnresolvedReference createUnresolvedReference(Element el, UnresolvedReference.ReferenceType refType)
      throws MessageTypeException {
    String name = extractNameAttribute(el);
    MessageGroup parent = extractParent(el);

    if (parent == null) {
      throw new BadReferenceException(name);
    }
    return new UnresolvedReference(name, refType, parent);
  }


  private MessageTypeImpl createMessageType(Element el) {
    String name = extractNameAttribute(el);
    boolean isOverlay = extractOverlayAttribute(el);
    String desc = extractDescription(el);
    MessageGroup parent = extractParent(el);

    MessageTypeImpl mType = null;
    if (parent == null) {
      mType = new MessageTypeImpl(name, desc);
    } else {
      mType = new MessageTypeImpl(name, desc, parent);
    }
    mType.setOverlay(isOverlay);

    findProperties(el, mType);
    return mType;
  }


  /**
   * Only direct child elements are examined, and structural tags are skipped. An unknown tag or a
   * bad property is logged and the remaining children are still read.
   */
  private void findProperties(Element el, MTContentNodeImpl mtNode) {
    NodeList nodeList = el.getChildNodes();
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if (node instanceof Element) {
        Element child = (Element) node;
        String tag = child.getTagName();
        if (!BASIC_TAGS.contains(tag))
          try {
            MTPropertyType propType = MTPropertyType.lookUp(tag);
            if (propType == null) {
              logFailure("Unknown MessageType Property " + tag + " in MessageType or MessageGroup " + mtNode.getName());

            } else {
              // GroupDefault entries are merged into one property rather than each becoming a
              // separate property.
              if (propType == MTPropertyType.GROUP_DEFAULT) {
                handleGroupDefault(mtNode, child);
              } else {

                MessageTypeProperty prop = propType.createPropertyFromXMLNode(mtNode, child);
                // Redirect properties are given this repository, presumably so they can look up
                // their target type when used.
                if (propType == MTPropertyType.REDIRECT_MESSAGE_TYPE) {
                  ((FallbackMessageTypeRef) prop).setRepository(this);
                }
                mtNode.addProperty(propType, prop);
              }
            }
          } catch (MessageTypeException ex) {
            logFailure(ex);
          }
      }
    }
  }


  /**
   * Several GroupDefault children share one FallbackMessageTypeRef; for example, children with Key
   * "A" and Key "B" add two entry-point mappings to it.
   */
  private void handleGroupDefault(MTContentNodeImpl mtNode, Element elt)
      throws MessageTypeException {

    FallbackMessageTypeRef fallbackRef = (FallbackMessageTypeRef) mtNode.getProperty(MTPropertyType.GROUP_DEFAULT);
    if (fallbackRef == null) {
      fallbackRef = new FallbackMessageTypeRef(mtNode, this);
      mtNode.addProperty(MTPropertyType.GROUP_DEFAULT, fallbackRef);
    }

    String entryPoint = elt.getAttribute("Key");
    String refMessageType = elt.getAttribute("Value");

    // getAttribute returns "" for an absent attribute, so a missing Key or Value is rejected here.
    if (entryPoint.length() == 0 || refMessageType.length() == 0) {
      throw new MessageTypeException("GroupDefault syntax error");
    }
    fallbackRef.addEntryPointMap(entryPoint, refMessageType);
  }


  /**
   * Prefixes the log line with the object's name so a failing type can be identified.
   */
  private final void logFailure(Exception ex, String objName) {
    log.error(objName + ": " + ex.toString());
    // SelnoliaException is logged by message only. Other exceptions also get their stack trace.
    if (!(ex instanceof SelnoliaException)) {
      log.error(ex, ex);
    }
    m_hasFailures = true;
  }


  /**
   * Always logs the stack trace, whatever the exception's type.
   */
  private final void logFailure(Exception ex) {
    log.error(ex, ex);
    m_hasFailures = true;
  }


  /**
   * Used when there is no exception, such as an unknown property tag, yet it still marks the
   * document as failed.
   */
  private final void logFailure(String msg) {
    log.error(msg);
    m_hasFailures = true;
  }

}
