package net.sf.mpxj.planner.schema;

/**
 * Java content interface for interval element declaration.
 */
public interface Interval extends javax.xml.bind.Element
{
    /**
     * Start and end are plain Strings; their order is not checked here.
     */
    String getStart();

    void setStart(String value);

    String getEnd();

    void setEnd(String value);
}
