/*
 * JAXB content interface for a calendar element: id, name, overridden day types and nested
 * calendars.
 */
package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for calendar element declaration.
 */
public interface Calendar extends javax.xml.bind.Element
{
    String getId();

    void setId(String value);

    String getName();

    void setName(String value);

    OverriddenDayTypes getOverriddenDayTypes();

    void setOverriddenDayTypes(OverriddenDayTypes value);

    /**
     * Raw list of child calendars.
     */
    List getCalendar();
}
