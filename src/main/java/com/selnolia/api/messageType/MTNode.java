/*
 * Minimal node contract: a name, an optional parent group and a description.
 */
package com.selnolia.api.messageType;

public interface MTNode {

  public String getName();

  public MessageGroup getParent();

  public String getDescription();
}
