package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An ApplicationObjectID represents an object used by an application
 * It helps differentiate objects which have an application context.
 * Note that thechnically, everything represents an application, but
 * in this context, there is a singular architectural separation of
 * services (ofbl) versus branded application objects.
 */
public abstract class ApplicationObjectID extends AbstractObjectID {
  private static final Logger log = LogManager.getLogger(ApplicationObjectID.class);

  /**
   * Constructs an AbstractObjectID for the given messageType identifier.
   * @param messageType MessageType identifier which identifies the object.
   */
  public ApplicationObjectID(String messageType) {
    // Adds no state; only the type distinguishes application objects from other object ids.
    super(messageType);
  }
}
