/*
 * Checks the answers that the message type factory gives application code after the init helper
 * has loaded it from store.xml, missing.xml and help.xml. The load runs once for the whole class,
 * and every test reads the one shared factory. The tests cover which types came in, lookups by
 * object ID and by name, raw JSP mappings, instances of mapped classes, group defaults, protocols,
 * and the string forms of the object IDs.
 */
package com.selnolia.api.messageType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnolia.api.exception.ICCException;
import com.selnolia.api.resourceLocator.ResourceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The questions that application code asks the factory once the init helper has loaded it.
 */
public class MessageTypeObjectFactoryTest {

  /**
   * Set once by start() and then read by every test.
   */
  private static MessageTypeObjectFactory factory;

  @BeforeClass
  public static void start() throws Exception {
    // The init parameter list is empty, so only the fragment paths and the locator steer the load.
    new MessageTypeInitHelper().init(new ArrayList(),
        Arrays.asList(new String[] {"store.xml", "missing.xml", "help.xml"}), new ResourceLocator());
    // The factory is fetched only after init has run, the same order LoadMessageTypes follows.
    factory = MessageTypeObjectFactory.getMessageTypeObjectFactory();
  }

  @Test
  public void initLoadsTheFragmentsTheLocatorFinds() {
    assertTrue(factory.isInitialized());
    Set names = new HashSet();
    for (Iterator iter = factory.getMessageTypeRepository().getAllMessageTypes().iterator(); iter.hasNext();) {
      names.add(((MessageType) iter.next()).getName());
    }
    // The whole set is compared, so a missing type and an extra type both fail the test.
    assertEquals(new HashSet(Arrays.asList(new String[] {"Home", "Browse", "Login", "Broken", "Plain", "Contact"})),
        names);
  }

  @Test
  public void getMessageTypeByObjectId() throws Exception {
    assertEquals("Login", factory.getMessageType(new JSPObjectID("Login")).getName());
    // An unknown name gives an ICCException whose message ends in that name. A null ID gives the
    // same message with "null" in its place.
    assertICCException("Invalid request: no message type named Nope", new JSPObjectID("Nope"));
    assertICCException("Invalid request: no message type named null", null);
  }

  /**
   * Passes only if the lookup throws an ICCException with exactly this message. A normal return
   * reaches fail().
   */
  private void assertICCException(String message, AbstractObjectID id) {
    try {
      factory.getMessageType(id);
      fail();
    } catch (ICCException ex) {
      assertEquals(message, ex.getMessage());
    }
  }

  @Test
  public void rawJspMappingOfTheTypeOrItsGroup() throws Exception {
    assertEquals("/home.jsp", factory.getRawMapping(new JSPObjectID("Home")));
    // Login expects /shop.jsp rather than a path of its own, which matches the test name's reading
    // that a group's mapping applies.
    assertEquals("/shop.jsp", factory.getRawMapping(new JSPObjectID("Login")));
  }

  @Test
  public void objectInstanceOfTheMappedClass() throws Exception {
    MessageType login = factory.getMessageType("Login");
    // The ID type picks the mapping: on Login, a ControllerID yields a HashMap and a BLCObjectID
    // yields an ArrayList. For Home, a BLCObjectID gives null rather than throwing.
    assertTrue(factory.getObjectInstance(login, new ControllerID("Login")) instanceof HashMap);
    assertTrue(factory.getObjectInstance(login, new BLCObjectID("Login")) instanceof ArrayList);
    assertNull(factory.getObjectInstance(factory.getMessageType("Home"), new BLCObjectID("Home")));
    try {
      factory.getObjectInstance(factory.getMessageType("Broken"), new ControllerID("Broken"));
      fail();
    } catch (ICCException ex) {
      // The cause is present because ICCException's Exception constructor chains the exception it
      // wraps.
      assertTrue(ex.getCause() instanceof MessageTypeInstantiationException);
    }
  }

  @Test
  public void groupDefaultFromTheNearestGroupThatHasOne() {
    // Browse resolves key shop.jsp to Home, and Login resolves account.jsp to Login.
    assertEquals("Home", factory.getGroupDefault("Browse", "shop.jsp"));
    assertEquals("Login", factory.getGroupDefault("Login", "account.jsp"));
    // Account's group default holds no shop.jsp key, and the search stops there.
    assertNull(factory.getGroupDefault("Login", "shop.jsp"));
    // An unknown type name gives null rather than an exception.
    assertNull(factory.getGroupDefault("Nope", "shop.jsp"));
  }

  @Test
  public void protocolAndSecureConnectionBySecurityLevel() {
    // Home and Contact give no protocol, Plain gives http, and Browse and Login give https. Only
    // Login requires a secure connection, so https alone does not decide that. An unknown name
    // gives false.
    assertNull(factory.getProtocol("Home"));
    assertEquals("http", factory.getProtocol("Plain"));
    assertEquals("https", factory.getProtocol("Browse"));
    assertFalse(factory.requiresSecureConnection("Browse"));
    assertEquals("https", factory.getProtocol("Login"));
    assertTrue(factory.requiresSecureConnection("Login"));
    assertNull(factory.getProtocol("Contact"));
    assertFalse(factory.requiresSecureConnection("Nope"));
  }

  @Test
  public void objectIdStringForms() {
    // Each ID prints its name and a second part, joined by a dot: 1.0 for a JSPObjectID built from
    // a name alone, the given 2 for a BLCObjectID, and text/html for a ControllerID.
    assertEquals("Home.1.0", new JSPObjectID("Home").toString());
    assertEquals("Order.2", new BLCObjectID("Order", "2").toString());
    assertEquals("Cart.text/html", new ControllerID("Cart").toString());
  }
}
