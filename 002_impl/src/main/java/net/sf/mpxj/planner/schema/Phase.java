package net.sf.mpxj.planner.schema;

/**
 * Java content interface for phase element declaration.
 */
public interface Phase extends javax.xml.bind.Element
{
    /**
     * A phase carries only its name, held as a String.
     */
    String getName();

    void setName(String value);
}
