package net.sf.mpxj.planner.schema.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives the unmarshalling events of one element and fills its content object.
 * Names are interned, so a handler may compare them with {@code ==}.
 */
public interface UnmarshallingEventHandler
{
    /** @return the content object this handler fills */
    Object owner();

    /**
     * Called while this handler is current, including for the first event after its own element
     * ends, which it must forward.
     */
    void enterElement(String uri, String local, String qname, Attributes atts) throws SAXException;

    void leaveElement(String uri, String local, String qname) throws SAXException;

    void enterAttribute(String uri, String local, String qname) throws SAXException;

    void leaveAttribute(String uri, String local, String qname) throws SAXException;

    /**
     * Whitespace-only text arrives only when the element asked for it.
     */
    void text(String text) throws SAXException;
}
