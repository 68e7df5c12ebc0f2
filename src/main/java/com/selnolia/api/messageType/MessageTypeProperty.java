package com.selnolia.api.messageType;

public interface MessageTypeProperty {
  /**
   * The message type or group that declared this property.
   */
  public MTContentNode getContainingNode();

  /**
   * Throws an exception if the property does not resolve
   * against its MessageType.
   */
  public void verify() throws Exception;
}
