package net.sf.mpxj.planner.schema;

/**
 * Java content interface for list-item element declaration.
 */
public interface ListItem extends javax.xml.bind.Element
{
    /**
     * The value is text only; nothing here converts or validates it.
     */
    String getValue();

    void setValue(String value);
}
