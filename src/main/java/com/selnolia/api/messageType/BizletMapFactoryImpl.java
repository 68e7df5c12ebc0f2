package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;

public class BizletMapFactoryImpl implements BizletMapFactory {
    private static final Logger log = LogManager.getLogger(BizletMapFactoryImpl.class);

    /**
     * Construct a MessageTypeProperty from the XML tree.
     * This implementation creates no property and always returns null.
     * @param node is the node containing the property.
     * @param propertyElement is the DOM Element containing the property.
     * @throws MessageTypeException is thrown when the Bizlet property cannot be
     * created.
     */
    public MessageTypeProperty createMTProperty(MTContentNode node, Element propertyElement) throws MessageTypeException {
        // Always returns null, so callers must accept a null property from this factory.
        return null;
    }
}
