package net.sf.mpxj.planner.schema;

import java.util.List;

/**
 * Java content interface for properties element declaration.
 */
public interface Properties extends javax.xml.bind.Element
{
    /**
     * Raw list of the property children, so callers cast each entry themselves.
     */
    List getProperty();
}
