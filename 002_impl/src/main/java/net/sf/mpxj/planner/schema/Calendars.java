package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for calendars element declaration.
 */
public interface Calendars extends javax.xml.bind.Element
{
    /**
     * A raw list with no setter, so callers cast each calendar entry.
     */
    List getCalendar();

    DayTypes getDayTypes();

    void setDayTypes(DayTypes value);
}
