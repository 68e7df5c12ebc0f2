package com.selnolia.api.messageType;

/**
 * Used to instantiate BizletMapFactory objects.
 */
public interface BizletMapFactory extends MTPropertyFactory {
}
