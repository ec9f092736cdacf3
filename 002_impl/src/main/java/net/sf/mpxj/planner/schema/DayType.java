/*
 * JAXB content interface for a day type: id, name, description and its intervals.
 */
package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for day-type element declaration.
 */
public interface DayType extends javax.xml.bind.Element
{
    /**
     * Raw list; its elements are untyped here.
     */
    List getInterval();

    String getDescription();

    void setDescription(String value);

    String getName();

    void setName(String value);

    String getId();

    void setId(String value);
}
