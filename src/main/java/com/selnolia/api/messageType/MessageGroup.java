/*
 * Content node that also holds child nodes, which register themselves through addChild.
 */
package com.selnolia.api.messageType;

import java.util.Collection;

public interface MessageGroup extends MTContentNode {

  public Collection getChildren();

  public void addChild(MTNode mtNode);
}
