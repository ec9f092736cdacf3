package net.sf.mpxj.planner.schema;

/**
 * Java content interface for constraint element declaration.
 */
public interface Constraint extends javax.xml.bind.Element
{
    String getType();

    void setType(String value);

    /**
     * The time is a plain String; this interface does no date parsing.
     */
    String getTime();

    void setTime(String value);
}
