package com.selnolia.api.messageType;

import com.selnolia.api.exception.ICCException;
import com.selnolia.api.i18nbase.SelnoliaI18N;
import com.selnolia.api.resourceLocator.ResourceEntry;
import com.selnolia.api.resourceLocator.ResourceLocator;
import com.selnolia.api.xml.XMLParser;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Singleton giving access to the message type repository: message types,
 * their mappings, object instances and protocol settings.
 */
public class MessageTypeObjectFactory {
  private static transient final Logger log = LogManager.
        getLogger(MessageTypeObjectFactory.class);
    
  /**
   * Set by addToMap once it has built a repository; reset() clears it.
   */
  private boolean m_bInitialized = false;
  private MTRepositoryGOFAdapter m_messageTypeRepository = null;
  /**
   * Lazily created by the synchronized getter, so every caller shares one repository.
   */
  private static MessageTypeObjectFactory factory = null;

  private MessageTypeObjectFactory() {
  }

  /**
   * Synchronized so two threads racing on first use cannot each create a factory.
   */
  public static synchronized MessageTypeObjectFactory
        getMessageTypeObjectFactory() {
    if (factory == null) {
      factory = new MessageTypeObjectFactory();
    }
    return factory;
  }

  public String toString() {
    // The opening brace is never closed; keep this in mind if anything parses this text.
    return "{MessageTypeRepository=" + m_messageTypeRepository;
  }

  public boolean isInitialized()
  {
    return m_bInitialized;
  }

  public void reset()
  {
    // Clears only the flag; the loaded repository stays in place and keeps answering lookups.
    m_bInitialized = false;
  }

  /**
   * Builds the message type repository from a comma separated list of
   * message type files.
   * @param fileList comma separated list of resource paths
   * @param resourceLocator used to resolve each path to a URL
   * @return <code>false</code> if the list is null or cannot be parsed
   */
  public synchronized boolean addToMap(
      String fileList, ResourceLocator resourceLocator)
  {
    if (fileList == null) {
      if (log.isDebugEnabled() ) {
        log.debug("Passed in AP map is null");
      }
      return false;
    } else {
      try {
        // An empty result is still passed on, so a list whose paths all fail to resolve yields a
        // repository built from no files.
        String newfileList = buildFileList(fileList, resourceLocator);
        // Each call replaces the previous repository rather than merging into it.
        m_messageTypeRepository = new MTRepositoryGOFAdapter(newfileList);
        m_bInitialized = true;

        return true;
      } catch (MessageTypeException e) {
        return false;
      }
    }
  }

  /**
   * Looks up the message type named by the given object ID.
   * @param objectID
   * @throws ICCException if the ID is null, the message type is unknown,
   * or no repository has been loaded.
   */
  public MessageType getMessageType(AbstractObjectID objectID)
          throws ICCException {
    if (objectID == null) {
      throw makeException(MTErrors.CMGT_E_INVALID_REQUEST, new String[] { "null" });
    }

    // No repository yet means addToMap has not succeeded, which is reported as a handler load
    // failure rather than a bad request.
    if (m_messageTypeRepository != null)
    {
      MessageType messageType =
              m_messageTypeRepository.getMessageType(
                      objectID.getMessageType());
      if (messageType != null) {
        return messageType;
      } else {
        throw makeException(MTErrors.CMGT_E_INVALID_REQUEST,
                            new String[] { objectID.getMessageType() });
      }
    } else {
      throw makeException(MTErrors.CMGT_E_CANNOT_LOAD_HANDLER, new String[] { "Any" });
    }
  }

  /**
   * Resolves the object mapping of a MessageType and returns the result.
   * @param messageType
   * @throws ICCException if no repository has been loaded.
   */
  public Object getObjectInstance(MessageType messageType,
                         AbstractObjectID objectID)
      throws ICCException
  {
    if (m_messageTypeRepository != null)
    {
      return  m_messageTypeRepository.getObjectInstance(messageType, objectID);
    }
    else
    {
      throw makeException(MTErrors.CMGT_E_CANNOT_LOAD_HANDLER, new String[] { "Any" });
    }
  }

  /**
   * Throws the same invalid request error whether the type is unknown, the mapping is missing, or
   * no repository is loaded.
   */
  public String getRawMapping(AbstractObjectID objectID)
      throws ICCException
  {
    String mapping = null;
    if (objectID == null) {
      throw makeException(MTErrors.CMGT_E_INVALID_REQUEST, new String[] { "null" });
    }
    if (m_messageTypeRepository != null)
    {
      MessageType messageType =
              m_messageTypeRepository.getMessageType(
                      objectID.getMessageType());
      if (messageType != null) {
        mapping = m_messageTypeRepository.getRawMapping(messageType,objectID);
      }
    }
    if (mapping == null)
    {
      throw makeException(MTErrors.CMGT_E_INVALID_REQUEST,
                          new String[] { objectID.getMessageType() });
    }
    return mapping;
  }
  
  public String getGroupDefault(String messageTypeName, String key)
  {
    // Unlike the lookups above, this and the other name based helpers below assume addToMap has
    // already succeeded and fail with NullPointerException otherwise.
    MessageType mType = m_messageTypeRepository.getMessageType(messageTypeName);
    if (mType == null)
    {
      return null;
    }
    return getGroupDefault(mType, key);
  }

  public String getGroupDefault(MessageType mType, String key)
  {
    return m_messageTypeRepository.getGroupDefault(mType, key);
  }

  public String getProtocol(String messageTypeName)
  {
    MessageType mType = m_messageTypeRepository.getMessageType(messageTypeName);
    if (mType == null)
    {
      if (log.isDebugEnabled())
      {
        log.debug("getProtocol(): message type \"" +
                  messageTypeName + "\" not found, returning null");
      }
      return null;
    }
    String protocol = m_messageTypeRepository.getProtocol(mType);
    if (log.isDebugEnabled())
    {
      log.debug("getProtocol(\"" + messageTypeName + "\"): " + protocol);
    }
    return protocol;
  }

  public String getProtocol(MessageType mType)
  {
    return m_messageTypeRepository.getProtocol(mType);
  }

  public boolean requiresSecureConnection(String messageTypeName)
  {
    // An unknown message type name never requires a secure connection.
    MessageType mType = m_messageTypeRepository.getMessageType(messageTypeName);
    if (mType == null)
    {
      return false;
    }
    return requiresSecureConnection(mType);
    
  }

  public boolean requiresSecureConnection(MessageType mType)
  {
    // Only requireHttps answers true; useHttps picks the https scheme but does not demand it.
    SecurityLevel level =
      (SecurityLevel) mType.lookUpProperty(MTPropertyType.SECURITY_LEVEL);
    if (level != null)
    {
      return level.requiresHttps();
    }
    else
    {
      return false;
    }
  }

  public MessageType getMessageType(String name)
  {
    return m_messageTypeRepository.getMessageType(name);
  }

  public MessageTypeRepository getMessageTypeRepository()
  {
    return m_messageTypeRepository;
  }

  /**
   * Verifies all message type mappings, reporting to standard output.
   */
  public void verifyAllMappings() {
    // Output goes straight to standard output, not to the logger.
    m_messageTypeRepository.verifyAllMessageTypeMappings(System.out);
  }

  protected ICCException
        makeException(String errorCode, String[] args) {
    ResourceBundle rb =
            SelnoliaI18N.getBundle(
                    "com.selnolia.api.messageType.MessageTypeResourceBundle");
    // The args fill the numbered placeholders of the bundle text, e.g. {0} becomes the message
    // type name.
    return new ICCException(MessageFormat.format(rb.getString(errorCode), (Object[]) args));
  }

  /**
   * Resolves each comma separated path to its resource URL and returns
   * the URLs as a comma separated list; unknown paths are skipped.
   */
  private String buildFileList(String xmlFileList,
                               ResourceLocator resourceLocator) {
    String path = null;
    String newpathlist = "";
    URL url = null;

    StringTokenizer toks = new StringTokenizer(xmlFileList, ",");

    while(toks.hasMoreTokens()) {
      // The parser instance is discarded immediately; only its construction runs.
      new XMLParser();
      path = toks.nextToken();
      if (log.isDebugEnabled())
    	  log.debug("Oldddd file: " + path);

      ResourceEntry re = resourceLocator.getResourceEntry(path);
      // Paths the locator cannot resolve are dropped silently apart from this missing log line.
      if (re != null) {
        url = re.getUrl();
        log.info("  URL for the fragment[" + path + "] is ["+ url +"]");
 	     // Every URL is followed by a comma, so "a,b" resolves to "urlA,urlB," with a trailing
 	     // comma.
 	     newpathlist += url.toString() + ",";
   
      }

    }
    return newpathlist;
  }
}
