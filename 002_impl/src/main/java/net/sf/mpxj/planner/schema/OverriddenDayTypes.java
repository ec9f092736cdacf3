package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for overridden-day-types element declaration.
 */
public interface OverriddenDayTypes extends javax.xml.bind.Element
{
    /**
     * A raw list with no setter, so callers cast each entry.
     */
    List getOverriddenDayType();
}
