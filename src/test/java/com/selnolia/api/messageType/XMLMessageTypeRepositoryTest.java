/*
 * Builds XMLMessageTypeRepository instances from comma-separated URL lists, or from a Reader over
 * a body wrapped in a MessageTypes root, and checks the tree that results. The checks cover
 * counts, parents, unresolved references, overlays, the string dump and the loads that must fail.
 * Two JVM system properties switch validation and load-on-failure. Tests that set them rely on
 * clearPreferences running after each test, so every test starts with both unset. Each rejected
 * load is expected to surface as a MessageTypeParseException.
 */
package com.selnolia.api.messageType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.After;
import org.junit.Test;

/**
 * Loading message types from XML and the rules the repository keeps while it loads.
 */
public class XMLMessageTypeRepositoryTest {

  /**
   * Keys set with System.setProperty before a load, and read by the repository as preferences.
   */
  private static final String VALIDATE = "MessageType.messageTypeValidate";
  private static final String LOAD_ON_FAILURE = "MessageType.messageTypeLoadOnFailure";

  @After
  public void clearPreferences() {
    // Runs after every test, pass or fail. This is needed because system properties are JVM-wide
    // and would otherwise carry into later tests.
    System.clearProperty(VALIDATE);
    System.clearProperty(LOAD_ON_FAILURE);
  }

  private static XMLMessageTypeRepository load(String body) throws MessageTypeException {
    // Adds the MessageTypes root so that each test writes only the inner elements.
    return new XMLMessageTypeRepository(new StringReader("<MessageTypes>" + body + "</MessageTypes>"));
  }

  /**
   * A successful load reaches fail() with the body in its message. A MessageTypeException of any
   * other subclass fails the instanceof check, and other exceptions propagate.
   */
  private static void assertLoadFails(String body) {
    try {
      load(body);
      fail("loaded: " + body);
    } catch (MessageTypeException ex) {
      assertTrue(ex instanceof MessageTypeParseException);
    }
  }

  /**
   * Resolves the resource from the class path root to a URL string. A missing resource would throw
   * a NullPointerException here.
   */
  private static String url(String resource) {
    return XMLMessageTypeRepositoryTest.class.getResource("/" + resource).toString();
  }

  @Test
  public void loadFromUrlListAndReader() throws Exception {
    // Both URLs in the one string load into a single repository.
    XMLMessageTypeRepository repository = new XMLMessageTypeRepository(url("store.xml") + "," + url("help.xml"));
    assertEquals(6, repository.getCountMessageTypes());
    // Six types and the groups Shop, Account, Help and MessageGroupDefaults.
    assertEquals(10, repository.getCountMTNodes());
    assertEquals("Shop", repository.lookUpMessageGroup("Account").getParent().getName());
    // Account is a group, so a lookup as a type gives null; groups and types are looked up
    // separately.
    assertNull(repository.lookUpMessageType("Account"));
    String dump = repository.toString();
    // toString writes the tree back as XML, noting each type's parent in an XML comment and
    // putting each mapping on its own lines.
    assertTrue(dump.startsWith("<MessageTypes>\n"));
    assertTrue(dump.contains("<MessageType Name=\"Login\"> <!-- Parent=Account-->\n<BLCMapping>\njava.util.ArrayList\n</BLCMapping>\n</MessageType>\n"));

    // Without validation, a reference to the undefined group Later loads without error. It counts
    // as a node, giving 4 here (G, Later, T and MessageGroupDefaults), and it stays in the
    // unresolved list.
    repository = load("<MessageGroup Name=\"G\"><MessageGroupRef Name=\"Later\"/><MessageType Name=\"T\"/></MessageGroup>");
    assertEquals(1, repository.getCountMessageTypes());
    assertEquals(4, repository.getCountMTNodes());
    assertEquals("Later", ((MTNode) repository.getAllUnresolvedReferences().iterator().next()).getName());
  }

  @Test
  public void validationRejectsWhatDoesNotResolve() throws Exception {
    // With validation on, each of these fails: an unknown BLC class, a group default naming no
    // type, and a type reference naming no type.
    System.setProperty(VALIDATE, "true");
    assertLoadFails("<MessageType Name=\"T\"><BLCMapping>no.such.Blc</BLCMapping></MessageType>");
    assertLoadFails("<MessageGroup Name=\"G\"><GroupDefault Key=\".\" Value=\"Nope\"/></MessageGroup>");
    assertLoadFails("<MessageGroup Name=\"G\"><MessageTypeRef Name=\"Nope\"/></MessageGroup>");
    // This load succeeds even though the group reference Nope never resolves. The redirect to T
    // passes because T is defined.
    load("<MessageGroup Name=\"G\"><MessageGroupRef Name=\"Nope\"/>"
        + "<GroupDefault Key=\".\" Value=\"T\"/><MessageType Name=\"T\"><BLCMapping>java.util.ArrayList</BLCMapping></MessageType></MessageGroup>"
        + "<MessageType Name=\"U\"><FallbackRedirect><Redirect EntryPoint=\"a.jsp\">T</Redirect></FallbackRedirect></MessageType>");
    // A fallback redirect that names an undefined type does fail.
    assertLoadFails("<MessageType Name=\"U\"><FallbackRedirect><Redirect EntryPoint=\"a.jsp\">Nope</Redirect></FallbackRedirect></MessageType>");
  }

  @Test
  public void loadOnFailurePassesOverABadFile() throws Exception {
    // Without load-on-failure, one unreadable URL aborts the whole load, and the message names
    // that URL.
    String list = "file:/no/such/MessageTypes.xml," + url("help.xml");
    try {
      new XMLMessageTypeRepository(list);
      fail();
    } catch (MessageTypeParseException ex) {
      assertTrue(ex.getMessage().contains("file:/no/such/MessageTypes.xml"));
    }
    System.setProperty(LOAD_ON_FAILURE, "true");
    // With load-on-failure set, the bad entry is passed over, even when it is not a URL at all,
    // and help.xml still supplies its one type.
    assertEquals(1, new XMLMessageTypeRepository(list).getCountMessageTypes());
    assertEquals(1, new XMLMessageTypeRepository("no such url," + url("help.xml")).getCountMessageTypes());
  }

  @Test
  public void referencesPlaceTheirNodeInTheEnclosingGroup() throws Exception {
    // B and T end up under A, even though their definitions come after the references in the
    // input.
    XMLMessageTypeRepository repository = load("<MessageGroup Name=\"A\"><MessageGroupRef Name=\"B\"/><MessageTypeRef Name=\"T\"/></MessageGroup>"
        + "<MessageGroup Name=\"B\"/><MessageType Name=\"T\"/>");
    assertEquals("A", repository.lookUpMessageGroup("B").getParent().getName());
    assertEquals("A", repository.lookUpMessageType("T").getParent().getName());
    assertTrue(repository.getAllUnresolvedReferences().isEmpty());
  }

  @Test
  public void duplicateNamesAndNodesPlacedTwiceFailTheLoad() {
    // A name may be used only once across types and groups, and a node may sit in only one group,
    // whether it is placed there by nesting or by reference. Any breach fails the load.
    assertLoadFails("<MessageType Name=\"T\"/><MessageType Name=\"T\"/>");
    assertLoadFails("<MessageGroup Name=\"T\"/><MessageType Name=\"T\"/>");
    assertLoadFails("<MessageGroup Name=\"A\"><MessageTypeRef Name=\"X\"/><MessageTypeRef Name=\"X\"/></MessageGroup>");
    assertLoadFails("<MessageGroup Name=\"A\"><MessageType Name=\"T\"/></MessageGroup>"
        + "<MessageGroup Name=\"B\"><MessageTypeRef Name=\"T\"/></MessageGroup>");
    assertLoadFails("<MessageGroup Name=\"A\"><MessageGroup Name=\"G\"/></MessageGroup>"
        + "<MessageGroup Name=\"B\"><MessageGroupRef Name=\"G\"/></MessageGroup>");
  }

  @Test
  public void overlayMergesIntoTheEarlierNode() throws Exception {
    // The overlay replaces the JSP mapping, puts its description ahead of the old one after a
    // marker line, and keeps the security level it does not restate, so useHttp still gives the
    // http scheme.
    XMLMessageTypeRepository repository = load(
        "<MessageType Name=\"T\"><Description>old</Description><JSPMapping>/old.jsp</JSPMapping><SecurityLevel Level=\"useHttp\"/></MessageType>"
        + "<MessageType Name=\"T\" IsOverlay=\"true\"><Description>new</Description><JSPMapping>/new.jsp</JSPMapping></MessageType>");
    MessageType type = repository.lookUpMessageType("T");
    assertEquals("new\n\nOriginal Description:\nold", type.getDescription());
    assertEquals("/new.jsp", ((PathMapping) type.getProperty(MTPropertyType.JSP_MAPPING)).getRawMapping());
    assertEquals("http", ((SecurityLevel) type.getProperty(MTPropertyType.SECURITY_LEVEL)).getScheme());
    // An overlay must name an existing type; a group with that name does not count.
    assertLoadFails("<MessageGroup Name=\"G\"/><MessageType Name=\"G\" IsOverlay=\"true\"/>");
  }

  @Test
  public void nodesWithoutParentJoinMessageGroupDefaults() throws Exception {
    // Nodes at top level get the implicit MessageGroupDefaults group as their parent, and that
    // group itself has no parent.
    XMLMessageTypeRepository repository = load("<MessageGroup Name=\"G\"/><MessageType Name=\"T\"/>");
    assertEquals("MessageGroupDefaults", repository.lookUpMessageGroup("G").getParent().getName());
    assertEquals("MessageGroupDefaults", repository.lookUpMessageType("T").getParent().getName());
    assertNull(repository.lookUpMessageGroup("MessageGroupDefaults").getParent());
  }

  @Test
  public void badPropertiesFailTheLoad() {
    // An unknown element, an empty controller mapping and an unknown security level each fail the
    // load even with validation unset.
    assertLoadFails("<MessageType Name=\"T\"><Colour>red</Colour></MessageType>");
    assertLoadFails("<MessageType Name=\"T\"><ControllerMapping></ControllerMapping></MessageType>");
    assertLoadFails("<MessageType Name=\"T\"><SecurityLevel Level=\"sometimes\"/></MessageType>");
  }
}
