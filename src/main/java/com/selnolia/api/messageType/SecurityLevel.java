/*
 * Reads a security level property from an element's Level attribute and reports which URL scheme a
 * message type should use. The factory looks up the attribute value in the LEVELS table, which
 * holds four shared Level constants, and rejects any other value. getScheme returns null for any,
 * https for useHttps and requireHttps, and http otherwise. requiresHttps is true only for
 * requireHttps.
 */
package com.selnolia.api.messageType;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Element;

/**
 * SecurityLevel is the message type property that selects the URL
 * scheme (http or https) to use for a message type.
 */
public class SecurityLevel implements MessageTypeProperty {

  private final static Logger LOGGER =
    LogManager.getLogger(SecurityLevel.class);
  
    private final MTContentNode m_node;
    private final Level m_level;
    
    SecurityLevel(MTContentNode containingNode,
                  Level level) {
      m_node = containingNode;
      m_level = level;
    }

    public MTContentNode getContainingNode() {
      return m_node;
    }

    public void verify() throws Exception {}

    /**
     * A return of <code>null</code> means that any scheme may be used.
     */
    public String getScheme() {
      // Levels built by the factory are the shared constants from LEVELS, so the identity checks
      // here match them.
      if (m_level == ANY_SCHEME)
      {
        return null;
      }
      else if (m_level == REQUIRE_HTTPS || m_level == USE_HTTPS)
      {
        return "https";
      }
      else
      {
        // Among the four constants, only USE_HTTP reaches this branch.
        return "http";
      }
    }

    public boolean requiresHttps() {
      // equals compares names, so a Level named requireHttps counts here even if it is not the
      // shared constant.
      return m_level.equals(REQUIRE_HTTPS);
    }

    public String toString() {
        return m_level.toString();
    }

    public static class SecurityLevelFactory implements MTPropertyFactory {

      public MessageTypeProperty createMTProperty(MTContentNode node,
                                                  Element propertyElement)
        throws MessageTypeException {
        // Keys are case-sensitive, e.g. "RequireHttps" finds nothing in LEVELS, and a missing
        // attribute finds nothing too, so both are rejected below.
        String levelName = propertyElement.getAttribute("Level");
        Level level = (Level) LEVELS.get(levelName);
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("Found security level for node" + node.getName() + ": " +
                       levelName + "/" + level);
        }
        if (level != null) {
          return new SecurityLevel(node, level);
        }
        else {
          throw new MessageTypeException(
                 "Unrecognized Value for Level attribute of SecurityLevel Property: " +
                       levelName + " for MessageType or Group: " +
                       node.getName());
        }
      }
    }

    static final Level ANY_SCHEME     = new Level("any");
    static final Level USE_HTTP       = new Level("useHttp");
    static final Level USE_HTTPS      = new Level("useHttps");
    static final Level REQUIRE_HTTPS  = new Level("requireHttps");
    /**
     * Maps each attribute value to its Level. The static block below fills it, and that block runs
     * after these constants are created because static initializers run in textual order.
     */
    static final Map LEVELS = new HashMap();

    static class Level {
      /**
       * @ivar m_name The Level attribute value naming this level.
       */
      String m_name ;
      
      Level(String levelName) {
        m_name = levelName;
      }

      public String toString() {
        return m_name;
      }

      /**
       * Equality and hashing use only the name, so two Levels with the same name count as equal
       * and hash alike.
       */
      public boolean equals(Object o) {
        if (o instanceof Level) {
          Level l = (Level) o;
          return l.m_name.equals(m_name);
        }
        else {
          return false;
        }
      }

      public int hashCode() {
        return m_name.hashCode();
      }
    }

    static {
      // Each key repeats its constant's name, so a level's toString gives back the attribute value
      // that selects it.
      LEVELS.put("any"        , ANY_SCHEME    );
      LEVELS.put("useHttp"    , USE_HTTP      );
      LEVELS.put("useHttps"   , USE_HTTPS     );
      LEVELS.put("requireHttps" , REQUIRE_HTTPS );
    }
 
  }
