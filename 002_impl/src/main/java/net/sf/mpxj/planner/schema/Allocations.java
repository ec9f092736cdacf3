package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for allocations element declaration.
 */
public interface Allocations extends javax.xml.bind.Element
{
    /**
     * No setter exists: allocations are reached only through this raw list.
     */
    List getAllocation();
}
