package com.selnolia.api.messageType;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BaseMessageTypeRepository implements MessageTypeRepository {
    private static final Logger log = LogManager.getLogger(BaseMessageTypeRepository.class);

    /**
     * The three maps share one name space: a name may live in only one of them at a time.
     */
    private final Map m_messageTypes = new HashMap();
    private final Map m_messageGroups = new HashMap();
    /**
     * Holds references to names not yet defined; each entry is removed when its node arrives.
     */
    private final Map m_unresolvedReferences = new HashMap();
    /**
     * Verification runs over the maps once; later calls reuse the stored count.
     */
    private boolean m_verified = false;
    private int m_invalidNodeCount = 0;
    protected static final MessageGroup MESSAGE_GROUP_DEFAULTS = new MessageGroupImpl(
            "MessageGroupDefaults",
            "This MessageGroup defines default properties for the entire" + "repository.");

    BaseMessageTypeRepository() {
        try {
            // The defaults group is added first so any later node of the same name is rejected
            // unless it is an overlay.
            addNode(MESSAGE_GROUP_DEFAULTS);
        } catch (MessageTypeException ex) {
            log.error(ex, ex);
        }
    }

    BaseMessageTypeRepository(MTNode[] array) throws MessageTypeException {
        this();
        for (int i = 0; i < array.length; i++)
            addNode(array[i]);
    }

    public int getCountMessageTypes() {
        return m_messageTypes.size();
    }

    public int getCountMTNodes() {
        // Counts pending references too, so the total exceeds the defined nodes while forward
        // references remain.
        return m_messageTypes.size() + m_messageGroups.size() + m_unresolvedReferences.size();
    }

    public Collection getAllMessageTypes() {
        return m_messageTypes.values();
    }

    public Collection getAllMessageGroups() {
        return m_messageGroups.values();
    }

    public Collection getAllUnresolvedReferences() {
        return m_unresolvedReferences.values();
    }

    public MessageType lookUpMessageType(String name) {
        return (MessageType) m_messageTypes.get(name);
    }

    public MessageGroup lookUpMessageGroup(String name) {
        return (MessageGroup) m_messageGroups.get(name);
    }

    public String toString() {
        try {
            StringWriter sw = new StringWriter();
            sw.write("<MessageTypes>\n");
            Iterator iter = m_messageGroups.values().iterator();
            // Every group is written, whatever its parent; types and references below are written
            // only when they have no parent.
            while (iter.hasNext())
                sw.write(iter.next().toString());
            iter = m_messageTypes.values().iterator();
            while (iter.hasNext()) {
                MessageType mt = (MessageType) iter.next();
                // Only print those nodes who have no parent.
                if (mt.getParent() == null)
                    sw.write(mt.toString());
            }
            iter = m_unresolvedReferences.values().iterator();
            while (iter.hasNext()) {
                UnresolvedReference ur = (UnresolvedReference) iter.next();
                // Only print those nodes who have no parent.
                if (ur.getParent() == null)
                    sw.write(ur.toString());
            }
            sw.write("</MessageTypes>\n");
            sw.flush();
            sw.close();
            return sw.toString();
        } catch (IOException ex) {
            log.error(ex.toString());
        }
        return "";
    }

    public synchronized boolean verify() {
        // Node checks run only until the first successful verify; after a failure the counter
        // keeps its value, so a repeat call counts the same invalid nodes again.
        if (!m_verified) {
            Iterator iter = m_messageGroups.values().iterator();
            while (iter.hasNext()) {
                MTContentNode mtcn = (MTContentNode) iter.next();
                if (!mtcn.verifyProperties())
                    m_invalidNodeCount++;
            }

            iter = m_messageTypes.values().iterator();
            while (iter.hasNext()) {
                MTContentNode mtcn = (MTContentNode) iter.next();
                if (!mtcn.verifyProperties())
                    m_invalidNodeCount++;
            }
        }
        // Valid only when no node failed in any call so far.
        m_verified = m_invalidNodeCount == 0;
        return m_verified;
    }

    void addMessageType(MessageTypeImpl mt) throws MessageTypeException {
        String name = mt.getName();
        if (nodeDefined(name)) {
            // A repeated name is allowed only as an overlay onto an existing MessageType; an
            // overlay of a group name fails below.
            if (mt.isOverlay()) {
                MessageTypeImpl oldMT = (MessageTypeImpl) lookUpMessageType(name);
                if (oldMT == null) {
                    throw new MessageTypeException("MessageType " + name
                            + " defined as Overlay, but not seen previously.");
                }
                // The new node's content is merged into the stored node; the new object itself is
                // not stored.
                oldMT.overlay(mt);
            } else {
                throw new DuplicateNameException(name);
            }
        } else {
            // Does this MessageType have a parent-child forward reference?
            UnresolvedReference ref = (UnresolvedReference) m_unresolvedReferences.get(name);
            // A pending reference means a group already claimed this name as its child.
            if (ref != null) {
                // This guy has already been used.
                if (mt.getParent() != null) {
                    // It was already used elsewhere.
                    // Its parent is overwritten twice, so its ambiguous.
                    throw new AmbiguousHierarchyException(name);
                }
                if (ref.getRefType() != UnresolvedReference.MESSAGE_TYPE) {
                    // It was a MessageGroup used in a message type??
                    throw new DuplicateNameException(name);
                }
                // Its a messagetype, so set the properties and parentage.
                mt.setParent(ref.getParent());
                m_unresolvedReferences.remove(name);
            }
            m_messageTypes.put(name, mt);
        }
    }

    void addMessageGroup(MessageGroupImpl mg) throws MessageTypeException {
        String name = mg.getName();
        if (nodeDefined(name)) {
            // Same overlay rule as for MessageTypes, applied to groups.
            if (mg.isOverlay()) {
                MessageGroupImpl oldMG = (MessageGroupImpl) lookUpMessageGroup(name);
                if (oldMG == null) {
                    throw new MessageTypeException("MessageGroup " + name
                            + " defined as Overlay, but not seen previously.");
                }
                oldMG.overlay(mg);
            } else {
                throw new DuplicateNameException(name);
            }

        } else {
            // Does this MessageGroup have a parent-child forward reference?
            UnresolvedReference ref = (UnresolvedReference) m_unresolvedReferences.get(name);
            if (ref != null) {
                // This guy has already been used.
                if (mg.getParent() != null) {
                    // It was already used elsewhere.
                    // Its parent is overwritten twice, so its ambiguous.
                    throw new AmbiguousHierarchyException(name);
                }
                if (ref.getRefType() != UnresolvedReference.MESSAGE_GROUP) {
                    // It was a MessageType used as a message group??
                    throw new DuplicateNameException(name);
                }
                // Its a messageGroup, so set the properties and parentage.
                mg.setParent(ref.getParent());
                m_unresolvedReferences.remove(name);
            }
            m_messageGroups.put(name, mg);
        }
    }

    /**
     * Adds the forward reference to an MTNode.
     * ur is the UnresolvedReference which has been added to the tree.
     * Thus, its parent pointer must be set.  If a node with its name is
     * already defined, that node is attached to the reference's parent.
     */
    void addReference(UnresolvedReference ur) throws MessageTypeException {
        String name = ur.getName();
        // A reference must sit inside a group; a parentless one is rejected before any map lookup.
        if (ur.getParent() == null) {
            throw new BadReferenceException(name);
        }
        // A second pending reference to the same name would give the node two parents.
        if (m_unresolvedReferences.get(name) != null) {
            throw new DuplicateNameException(name);
        }
        if (nodeDefined(name)) {
            // We are going to add the UnresolvedReference,
            // but we already have either one MessageType
            // or MessageGroup with this name.
            MTContentNodeImpl node = null;
            if (ur.getRefType() == UnresolvedReference.MESSAGE_TYPE) {
                node = (MTContentNodeImpl) m_messageTypes.get(name);
            } else {
                node = (MTContentNodeImpl) m_messageGroups.get(name);
            }
            if (node == null) {
                // The name belongs to a node of the other kind.
                throw new DuplicateNameException(name);
            }
            // The node already has a parent, so this reference would place it twice.
            if (node.getParent() != null) {
                // They are both in use??
                throw new AmbiguousHierarchyException(name);
            } else {
                // Resolves at once: the existing node moves under the reference's group and the
                // reference is never stored.
                node.setParent(ur.getParent());
            }
        } else {
            // This is the first time we are seeing this guy.
            // Just add it to the node map.
            m_unresolvedReferences.put(name, ur);
        }
    }

    /**
     * Internal support to add subnodes declared generically.
     */
    private final void addNode(MTNode node) throws MessageTypeException {
        if (node instanceof MessageTypeImpl) {
            addMessageType((MessageTypeImpl) node);
        } else if (node instanceof MessageGroupImpl) {
            addMessageGroup((MessageGroupImpl) node);
        } else if (node instanceof UnresolvedReference) {
            addReference((UnresolvedReference) node);
        } else {
            // Only the three known implementations can be placed; any other MTNode is a
            // programming error, not a MessageTypeException.
            throw new RuntimeException("Unknown MTNode Type");
        }
    }

    boolean nodeDefined(String name) {
        // Pending references are not counted as defined, so a node may still be added for such a
        // name.
        if (m_messageTypes.get(name) != null)
            return true;
        if (m_messageGroups.get(name) != null)
            return true;
        return false;
    }
}
