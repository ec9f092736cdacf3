package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for overridden-day-type element declaration.
 */
public interface OverriddenDayType extends javax.xml.bind.Element
{
    String getId();

    void setId(String value);

    /**
     * Intervals come only through this raw list, which has no setter.
     */
    List getInterval();
}
