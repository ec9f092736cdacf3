package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for day-types element declaration.
 */
public interface DayTypes extends javax.xml.bind.Element
{
    /**
     * A raw list with no setter, so callers cast each day type entry.
     */
    List getDayType();
}
