/*
 * Answers message type queries on top of the wrapped repository. It maps an object ID's class to a
 * property type, finds that property on a message type, and extracts a resolved object, a raw
 * path, a protocol scheme or a fallback name. Counting, listing, lookup and verification go
 * straight to the wrapped repository.
 */
package com.selnolia.api.messageType;

import com.selnolia.api.exception.ICCException;

import java.io.OutputStream;
import java.util.Collection;

/**
 * Adapter that wraps an XMLMessageTypeRepository and delegates to it.
 */
public class MTRepositoryGOFAdapter implements MessageTypeRepository {

  private static final org.apache.logging.log4j.Logger log =
      org.apache.logging.log4j.LogManager.getLogger(MTRepositoryGOFAdapter.class);
  private MessageTypeRepository m_repository;

  public MTRepositoryGOFAdapter(String pathlist) throws MessageTypeException {

    m_repository = new XMLMessageTypeRepository(pathlist);
  }

  public MessageType getMessageType(String name) {

    return lookUpMessageType(name);
  }

  public Object getObjectInstance(MessageType messageType, AbstractObjectID objectID) throws ICCException {

    try {
      // With MessageTypeImpl, an unrecognised ID kind gives a null type, no property is found, and
      // the method returns null.
      MTPropertyType pType = determinePropertyType(objectID);
      // The property may come from an ancestor group, not only from the message type itself.
      ObjectMapping prop = (ObjectMapping) messageType.lookUpProperty(pType);

      if (prop == null) {
        return null;
      }

      return prop.resolve();
    } catch (MessageTypeException ex) {
      // Callers see only ICCException, with the original exception kept inside it.
      throw new ICCException(ex);
    }

  }

  public String getRawMapping(MessageType messageType, AbstractObjectID objectID) {
    MTPropertyType pType = determinePropertyType(objectID);
    PathMapping prop = (PathMapping) messageType.lookUpProperty(pType);

    if (prop != null) {
      return prop.getRawMapping();
    }

    return null;

  }

  public String getProtocol(MessageType messageType) {
    SecurityLevel securityLevelProperty = (SecurityLevel) messageType.lookUpProperty(MTPropertyType.SECURITY_LEVEL);

    if (securityLevelProperty == null) {
      return null;
    }

    // Inherited the same way: a type without its own SecurityLevel reports the scheme of the
    // nearest group that has one.
    return securityLevelProperty.getScheme();
  }

  public int getCountMessageTypes() {

    return m_repository.getCountMessageTypes();
  }

  public int getCountMTNodes() {

    return m_repository.getCountMTNodes();
  }

  public Collection getAllMessageTypes() {

    return m_repository.getAllMessageTypes();
  }

  public Collection getAllMessageGroups() {

    return m_repository.getAllMessageGroups();
  }

  public Collection getAllUnresolvedReferences() {

    return m_repository.getAllUnresolvedReferences();
  }

  public String getGroupDefault(MessageType type, String key) {
    String fallbackMT = null;
    FallbackMessageTypeRef fmtr = (FallbackMessageTypeRef) type.lookUpProperty(MTPropertyType.GROUP_DEFAULT);

    if (fmtr != null) {
      // The result is null when no GROUP_DEFAULT applies; otherwise it depends on the entry point
      // key.
      fallbackMT = fmtr.lookUpByEntryPoint(key);
    }

    return fallbackMT;
  }

  public boolean verifyAllMessageTypeMappings(OutputStream stream) {

    return verify();
  }

  //
  // MessageTypeRepository interface implementation
  // which simply delegates to the wrapped repository.
  //

  public MessageType lookUpMessageType(String name) {

    return m_repository.lookUpMessageType(name);
  }

  public MessageGroup lookUpMessageGroup(String name) {

    return m_repository.lookUpMessageGroup(name);
  }

  public boolean verify() {

    return m_repository.verify();
  }


  MTPropertyType determinePropertyType(AbstractObjectID id) {

    // Checks run in this order, so an ID matching several classes gets the first type, and any
    // other ID class gives null.
    if (id instanceof ControllerID) {

      return MTPropertyType.CONTROLLER_MAPPING;
    } else if (id instanceof BLCObjectID) {

      return MTPropertyType.BLC_MAPPING;
    } else if (id instanceof JSPObjectID) {

      return MTPropertyType.JSP_MAPPING;
    }

    return null;
  }

}
