package net.sf.mpxj.planner.schema;

/**
 * Java content interface for allocation element declaration.
 */
public interface Allocation extends javax.xml.bind.Element
{
    String getTaskId();

    void setTaskId(String value);

    String getResourceId();

    void setResourceId(String value);

    /**
     * Units come as a String, not a number; any parsing is up to the caller.
     */
    String getUnits();

    void setUnits(String value);
}
