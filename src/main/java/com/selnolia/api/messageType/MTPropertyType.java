/*
 * Fixed set of property kinds, each paired with the factory that builds its property from an XML
 * element. The private constructor means each kind exists as one shared instance, so it can serve
 * as a map key by identity. lookUp turns a configuration name such as "JSPMapping" into its
 * instance through a name map built once during class initialization.
 */
package com.selnolia.api.messageType;

import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.api.objmgr.ObjMgrException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class MTPropertyType {

  /**
   * Declared before the constants because building BIZLET_MAPPING may log through it during static
   * initialization.
   */
  private static final org.apache.logging.log4j.Logger log =
      org.apache.logging.log4j.LogManager.getLogger(MTPropertyType.class);

  private final String m_name;
  private final MTPropertyFactory m_factory;

  public static final MTPropertyType BIZLET_MAPPING = new MTPropertyType("BizletMapping", getBizletMapFactory());
  public static final MTPropertyType BLC_MAPPING = new MTPropertyType("BLCMapping", new ObjectMapping.ObjectMappingFactory());
  public static final MTPropertyType CONTROLLER_MAPPING =
      new MTPropertyType("ControllerMapping", new ObjectMapping.ObjectMappingFactory());
  public static final MTPropertyType GROUP_DEFAULT =
      new MTPropertyType("GroupDefault", new FallbackMessageTypeRef.FallbackMessageTypeRefFactory());
  public static final MTPropertyType REDIRECT_MESSAGE_TYPE =
      new MTPropertyType("FallbackRedirect", new FallbackMessageTypeRef.FallbackMessageTypeRefFactory());
  public static final MTPropertyType JSP_MAPPING = new MTPropertyType("JSPMapping", new PathMapping.PathMappingFactory());
  public static final MTPropertyType PLC_MAPPING = new MTPropertyType("PLCMapping", new ObjectMapping.ObjectMappingFactory());
  public static final MTPropertyType SELECTION_SCRIPT =
      new MTPropertyType("SelectionScript", new ObjectMapping.ObjectMappingFactory());
  public static final MTPropertyType TEMPLATE_MAPPING =
      new MTPropertyType("TemplateMapping", new ObjectMapping.ObjectMappingFactory());

  public static final MTPropertyType SECURITY_LEVEL =
      new MTPropertyType("SecurityLevel", new SecurityLevel.SecurityLevelFactory());

  /**
   * Must stay after the constants it lists, or it would hold nulls. PLC_MAPPING is not listed, so
   * lookUp and getAllMappings leave it out.
   */
  private static final MTPropertyType[] PROPERTY_TYPE_ARRAY =
      new MTPropertyType[] {BIZLET_MAPPING, BLC_MAPPING, CONTROLLER_MAPPING, GROUP_DEFAULT, JSP_MAPPING,
          REDIRECT_MESSAGE_TYPE, SECURITY_LEVEL, SELECTION_SCRIPT, TEMPLATE_MAPPING,};

  private static final Map NAME_MAP = createMap(PROPERTY_TYPE_ARRAY);

  public static Collection getAllMappings() {
    return NAME_MAP.values();
  }

  /**
   * Returns null for a name that is not in the map, for example lookUp("PLCMapping") or any
   * misspelt name.
   */
  public static MTPropertyType lookUp(String name) {
    return (MTPropertyType) NAME_MAP.get(name);
  }

  private static Map createMap(MTPropertyType[] propertyTypeArray) {

    Map map = new HashMap(propertyTypeArray.length);

    for (int i = 0; i < propertyTypeArray.length; i++) {

      // Names are unique across the array, so no entry overwrites another.
      map.put(propertyTypeArray[i].getName(), propertyTypeArray[i]);
    }

    return map;
  }

  private MTPropertyType(String name, MTPropertyFactory factory) {

    m_name = name;
    m_factory = factory;
  }

  public String getName() {

    return m_name;
  }

  public MessageTypeProperty createPropertyFromXMLNode(MTContentNode node, Element element) throws MessageTypeException {

    return m_factory.createMTProperty(node, element);
  }

  public String toString() {
    return m_name;
  }

  /**
   * Fetches the factory from the object manager. On ObjMgrException it logs and returns null,
   * which leaves BIZLET_MAPPING without a factory.
   */
  private static MTPropertyFactory getBizletMapFactory() {

    try {
      return (BizletMapFactory) OMWrapper.getObject(BizletMapFactory.class);
    } catch (ObjMgrException e) {

      log.error("Exception in MTPropertyType : Unable to find the ObjectMap " + "entry - " + e);
    }

    return null;
  }

}
