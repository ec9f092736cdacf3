package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for phases element declaration.
 */
public interface Phases extends javax.xml.bind.Element
{
    /**
     * Phases come only through this raw list, which has no setter.
     */
    List getPhase();
}
