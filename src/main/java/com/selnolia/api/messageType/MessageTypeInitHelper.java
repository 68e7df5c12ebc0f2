/*
 * Initialisation hook that loads message type definitions into the shared MessageTypeObjectFactory
 * from the configured fragments.
 */
package com.selnolia.api.messageType;

import com.selnolia.api.initialization.InitManagerException;
import com.selnolia.api.initialization.Initable;
import com.selnolia.api.resourceLocator.ResourceLocator;

import java.util.Iterator;
import java.util.List;

public class MessageTypeInitHelper implements Initable {

  private static final org.apache.logging.log4j.Logger log =
      org.apache.logging.log4j.LogManager.getLogger(MessageTypeInitHelper.class);
  private MessageTypeObjectFactory apMgr = null;

  /**
   * Expects configFragments to hold Strings; any other element fails the cast.
   */
  public void init(List initParams, List configFragments, ResourceLocator resourceLocator) throws InitManagerException {

    log.info("Initializing MessageType ------------------------------------");
    log.info("  initParams=" + initParams);
    log.info("  configFragments=" + configFragments);
    log.info("  resourceLocator=" + resourceLocator);

    // also check the configFragments
    Iterator it = configFragments.iterator();
    log.info("ConfigFragments:");

    apMgr = MessageTypeObjectFactory.getMessageTypeObjectFactory();

    // Runs on re-initialisation, before the new fragments are added.
    if (apMgr.isInitialized()) {
      apMgr.reset();
    }

    String s;
    StringBuffer buf = new StringBuffer();

    // Joins fragment names with commas: ["a.xml", "b.xml"] becomes "a.xml,b.xml", and an empty
    // list gives an empty string.
    while (it.hasNext()) {
      s = (String) it.next();
      buf.append(s);
      if (it.hasNext()) {
        buf.append(',');
      }

      log.info("Message Type Fragment = " + s);
    }

    // All fragments go to the factory in one call, together with the resource locator.
    apMgr.addToMap(buf.toString(), resourceLocator);
    log.info("Finished Init MessageType --------------------------------------------------------");
  }

}
