package net.sf.mpxj.planner.schema.impl.runtime;

import org.xml.sax.SAXException;

/**
 * A content object that can be written as XML through an {@link XMLSerializer}.
 */
public interface XMLSerializable
{
    /** Writes the object's own element. */
    void serializeBody(XMLSerializer serializer) throws SAXException;

    /** Writes the attributes the object adds to its parent's element. */
    void serializeAttributes(XMLSerializer serializer) throws SAXException;

    /** Declares the namespace URIs the object needs on its parent's element. */
    void serializeURIs(XMLSerializer serializer) throws SAXException;
}
