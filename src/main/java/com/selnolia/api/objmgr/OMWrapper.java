package com.selnolia.api.objmgr;

import java.io.InputStream;
import java.util.Properties;

/**
 * Makes objects from the object map, ObjectMap.properties beside this class, which maps an
 * interface name to the name of the class that implements it.
 */
public class OMWrapper {

  private static final String OBJECT_MAP = "ObjectMap.properties";

  /**
   * Returns a new instance of the class that the object map names for the given interface.
   */
  public static Object getObject(Class type) throws ObjMgrException {
    String className = null;
    // The name resolves against this class's package, and the map is read again on every call. A
    // missing file gives a null stream, which load rejects, so it surfaces as "Cannot make null".
    try (InputStream in = OMWrapper.class.getResourceAsStream(OBJECT_MAP)) {
      Properties map = new Properties();
      map.load(in);
      className = map.getProperty(type.getName());
      if (className != null) {
        // The class needs an accessible no-argument constructor. A missing class, a failing
        // constructor or a LinkageError all become ObjMgrException with the cause kept.
        return Class.forName(className).newInstance();
      }
    } catch (Exception | LinkageError ex) {
      ObjMgrException ome = new ObjMgrException("Cannot make " + className + " for " + type.getName());
      ome.initCause(ex);
      throw ome;
    }
    // Reached only when the map loaded but has no entry for the interface name.
    throw new ObjMgrException("No ObjectMap entry for " + type.getName());
  }
}
