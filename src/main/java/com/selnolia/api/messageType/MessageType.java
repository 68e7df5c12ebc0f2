/*
 * Content node adding lookUpProperty, which MessageTypeImpl resolves through itself and then its
 * ancestor groups.
 */
package com.selnolia.api.messageType;

public interface MessageType extends MTContentNode {


  public MessageTypeProperty lookUpProperty(MTPropertyType pType);


}
