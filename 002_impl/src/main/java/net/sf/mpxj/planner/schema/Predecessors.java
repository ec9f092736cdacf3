package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for predecessors element declaration.
 */
public interface Predecessors extends javax.xml.bind.Element
{
    /**
     * A raw list with no setter, so callers cast each predecessor.
     */
    List getPredecessor();
}
