package com.selnolia.api.messageType;

import java.util.Collection;

/**
 * Read side of the parsed message type metadata, including references that never resolved.
 */
public interface MessageTypeRepository {

  /**
   * @return the number of message types registered.
   */
  int getCountMessageTypes();

  /**
   * @return the number of message type nodes in the metadata.
   */
  int getCountMTNodes();

  /**
   * @return a <code>Collection</code> of all
   * <code>MessageType</code>s in this repository.
   */
  Collection getAllMessageTypes();

  /**
   * @return a <code>Collection</code> of all
   * <code>MessageGroup</code>s in this repository.
   */
  Collection getAllMessageGroups();

  /**
   * @return a <code>Collection</code> of the
   * <code>UnresolvedReference</code>s in this repository.
   */
  Collection getAllUnresolvedReferences();

  /**
   * Looks up a MessageType that was parsed.
   * @return the message type, or <code>null</code> if it is not found
   */
  MessageType lookUpMessageType(String name);

  /**
   * Looks up a MessageGroup that was parsed.
   * @return the message group, or <code>null</code> if it is not found
   */
  MessageGroup lookUpMessageGroup(String name);

  /**
   * Verifies the mapping properties of every <code>MessageType</code>.
   * @return <code>true</code> if all mappings for all message types verify.
   */
  boolean verify();

}
