/*
 * JAXB content interface for a predecessor link: its id, the predecessor's id, type and lag.
 */
package net.sf.mpxj.planner.schema;

/**
 * Java content interface for predecessor element declaration.
 */
public interface Predecessor extends javax.xml.bind.Element
{
    String getType();

    void setType(String value);

    String getPredecessorId();

    void setPredecessorId(String value);

    /**
     * The lag is kept as text.
     */
    String getLag();

    void setLag(String value);

    String getId();

    void setId(String value);
}
