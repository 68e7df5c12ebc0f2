package com.selnolia.api.messageType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An <code>UnresolvedReference</code> is a node in a <code>MessageGroup</code>
 * that names a <code>MessageType</code> or <code>MessageGroup</code>
 * which has not been resolved.
 */
public class UnresolvedReference  implements MTNode{

  private static final Logger log = LogManager.getLogger(UnresolvedReference.class);
  
    /**
     * Shared markers compared by identity; ReferenceType does not override equals.
     */
    static final ReferenceType MESSAGE_TYPE = new ReferenceType("MessageType");
    static final ReferenceType MESSAGE_GROUP = new ReferenceType("MessageGroup");
    String m_name;
    MessageGroup m_parent;
    ReferenceType m_refType;

    /**
     * <code>ReferenceType</code> tells whether the reference is to a
     * <code>MessageType</code> or a <code>MessageGroup</code>.
     */
    static class ReferenceType {
      private final String m_name;
      ReferenceType(String name)
      {
        m_name = name;
      }
      public String toString()
      {
        return m_name;
      }
      
    }
    
    /**
     * Leaves name, parent and type null; toString would then fail on the missing type.
     */
    UnresolvedReference() {}

    /**
     * @param refType one of {@link #MESSAGE_TYPE}
     * or {@link #MESSAGE_GROUP}
     * @param parent the group containing this reference; must not be null
     */
    UnresolvedReference(String name,
                        ReferenceType refType,
                        MessageGroup parent) {
      m_name = name;
      m_refType = refType;
      // Setting the parent also registers this node as a child of that group.
      setParent(parent);
    }

    public String getName() {
      return m_name;
    }

    public String getDescription() {
      // Says MessageType even when the reference type is MessageGroup.
      return "Reference to MessageType " + m_name;
    }
    
    public MessageGroup getParent() {
      return m_parent;
    }

    public ReferenceType getRefType() {
      return m_refType;
    }

    private final void setParent(MessageGroup parent) {
      if (parent == null) {
        throw new IllegalArgumentException("Parent must not be null");
      }
      // A parent may be set only once, so a reference can never belong to two groups.
      if (m_parent != null) {
        throw new IllegalStateException("Parent already set for this node(" +
                                        getName() + "): " + m_parent.getName());
      }
      m_parent = parent;
      m_parent.addChild(this);
    }

    public String toString()
    {
      StringBuffer buf = new StringBuffer("<");
      buf.append(getRefType().toString());
      buf.append(" Name=\"");
      buf.append(getName());
      buf.append("\"/>");
      return buf.toString();
    }

}
