/*
 * Exposes a property element as String getters and setters for its type, value, owner,
 * description, name and label, with getListItem returning nested list items as a raw List.
 */
package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for property element declaration.
 */
public interface Property extends javax.xml.bind.Element
{
    String getType();

    void setType(String value);

    String getValue();

    void setValue(String value);

    String getOwner();

    void setOwner(String value);

    String getDescription();

    void setDescription(String value);

    String getName();

    void setName(String value);

    String getLabel();

    void setLabel(String value);

    List getListItem();
}
